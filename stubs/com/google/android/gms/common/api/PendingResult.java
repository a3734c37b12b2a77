// Stand-in for Google Play game services: a result that is answered later on the main thread.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
    void setResultCallback(ResultCallback<? super R> callback);
}

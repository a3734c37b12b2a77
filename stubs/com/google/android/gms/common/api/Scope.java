// Stand-in for Google Play game services: an access scope that a client asks for.
package com.google.android.gms.common.api;

public final class Scope {

    public Scope(String scopeUri) {
    }
}

// Stand-in for the Facebook SDK: login and posting without a network.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Does nothing here. The SDK's version sets the SDK up.
     */
    public static void sdkInitialize(Context applicationContext) {
    }
}

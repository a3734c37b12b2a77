// Stand-in for the Facebook SDK: login and posting without a network.
// There are no Facebook screens, so no activity result is ever handed on.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    /**
     * Always false here. The SDK's manager returns true when a registered callback handles the
     * request code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}

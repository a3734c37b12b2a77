// Stand-in for Google Play game services: the outcome of a failed connection, whose resolution
// signs the player in and opens the service's sign-in screen.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.games.internal.GamesService;

public class ConnectionResult {

    public static final int SIGN_IN_REQUIRED = 4;

    private final int mStatusCode;

    public ConnectionResult(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getErrorCode() {
        return mStatusCode;
    }

    /**
     * Here only SIGN_IN_REQUIRED has a resolution. The real class needs a pending intent for one.
     */
    public boolean hasResolution() {
        return mStatusCode == SIGN_IN_REQUIRED;
    }

    /**
     * Signs the player in and starts the sign-in screen; the device answers it with the result
     * for requestCode.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            return;
        }
        GamesService.signedIn = true;
        activity.startActivityForResult(new Intent(GamesService.ACTION_SIGN_IN), requestCode);
    }
}

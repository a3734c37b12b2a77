package com.melsaria.multiplayer.basegameutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helpers shared by the screens that use the game services.
 */
public class BaseGameUtils {

    /**
     * Starts the resolution of a failed connection for requestCode and answers true. Without a
     * resolution, fallbackErrorMessage is shown and the answer is false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                // Returning true means sign-in goes on in the activity's onActivityResult under
                // requestCode.
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution is gone; connecting again brings a new one.
                client.connect();
                // False tells the caller that no resolution is running.
                return false;
            }
        }
        // With no resolution at all, the player only gets the message and the caller gets false.
        makeSimpleDialog(activity, fallbackErrorMessage).show();
        return false;
    }

    public static Dialog makeSimpleDialog(Activity activity, String text) {
        // The button has no listener, so OK only dismisses the dialog.
        return new AlertDialog.Builder(activity).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    /**
     * Shows errorDescription after a sign-in screen returned without success.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
            int errorDescription) {
        makeSimpleDialog(activity, activity.getString(errorDescription)).show();
    }

    /**
     * Answers false, with a dialog, when one of the given string resources is still empty or a
     * placeholder.
     */
    public static boolean verifySampleSetup(Activity activity, int... resIds) {
        for (int resId : resIds) {
            String value = activity.getString(resId);
            // A value counts as unset when it is empty or starts with "YOUR_". The first unset one
            // ends the check with a single dialog.
            if (value.isEmpty() || value.startsWith("YOUR_")) {
                makeSimpleDialog(activity, "The game services are not set up: "
                        + activity.getResources().getResourceEntryName(resId) + " is missing.").show();
                return false;
            }
        }
        return true;
    }
}

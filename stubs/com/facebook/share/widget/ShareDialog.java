// Stand-in for the Facebook SDK: login and posting without a network.
// There is no Facebook app on this device, so the dialog can never be shown.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<Sharer.Result> callback) {
    }

    /**
     * Does nothing here. The SDK's show opens the share dialog.
     */
    public void show(ShareContent content) {
    }
}

// Stand-in for the Facebook SDK: login and posting without a network.
// Posts go to an in-memory wall, only while someone is logged in.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareApi {

    private static final List<ShareContent> wall = new ArrayList<>();

    private ShareApi() {
    }

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            if (callback != null) {
                callback.onError(new FacebookException("Not logged in to Facebook"));
            }
            return;
        }
        // This answers before share returns. The SDK answers after a network request.
        wall.add(content);
        String postId = accessToken.getUserId() + "_" + wall.size();
        if (callback != null) {
            callback.onSuccess(new Sharer.Result(postId));
        }
    }

    public static int getPostCount() {
        return wall.size();
    }
}

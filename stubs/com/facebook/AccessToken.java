// Stand-in for the Facebook SDK: login and posting without a network.
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;

    private final String userId;

    /**
     * Only a user id; the SDK token also carries token and expiry.
     */
    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken = currentAccessToken;
        currentAccessToken = accessToken;
        AccessTokenTracker.notifyTrackers(oldAccessToken, accessToken);
    }
}

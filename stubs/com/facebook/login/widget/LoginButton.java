// Stand-in for the Facebook SDK: login and posting without a network.
// A click logs a stand-in user in at once; no Facebook screen is shown.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) {
            setText("Log in");
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessToken accessToken = new AccessToken("stand-in-user");
                AccessToken.setCurrentAccessToken(accessToken);
                Profile.setCurrentProfile(new Profile("Stand-in User"));
                if (callback != null) {
                    callback.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }

    /**
     * callbackManager is ignored; the SDK routes login results through it from onActivityResult,
     * while here the click calls the callback directly.
     */
    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}

package com.melsaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melsaria.model.HAConstant;

/**
 * Shown on the way back from a screen: loads the interstitial ad, shows it, and finishes once it
 * is closed or fails to load, so the user lands on the screen below.
 */
public class HAInterstitialAdActivity extends Activity {

    InterstitialAd mInterstitialAd;

    HAConstant haConstant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        haConstant = (HAConstant) getApplicationContext();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(haConstant.getInterstitialAdId());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown as soon as it loads. This screen sets no content view, so only the ad is
                // ever seen.
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Finishing on a failed load as well keeps the user from being left on this empty
                // screen.
                finish();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}

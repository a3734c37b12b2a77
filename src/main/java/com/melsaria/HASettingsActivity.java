/*
 * Settings screen with two switches bound to the "sound" preferences. When ads are on and in-app
 * removal is enabled, it also shows a button that starts the store purchase through IabHelper. The
 * store's answer comes back through onActivityResult into mHelper, which calls
 * mPurchaseFinishedListener. Only a successful purchase of the remove-ads product writes the
 * "purchseadd" flag that this screen and the home screen read in onResume. Back leaves the same
 * way as on the home screen: through the interstitial ad screen unless ads are off or bought.
 */
package com.melsaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import bible.quiz.trivia.amaliadev.R;

import com.melsaria.model.HAConstant;
import com.melsaria.utils.IabHelper;
import com.melsaria.utils.IabResult;
import com.melsaria.utils.Purchase;

/**
 * Writes the preferences every screen reads: sound and explanations on or off, and the
 * remove-ads purchase, which is stored only after the store reports it as bought.
 */
public class HASettingsActivity extends Activity {

    private static final String TAG = "HASettings";
    /**
     * Request code handed to launchPurchaseFlow; the same code comes back in onActivityResult so
     * mHelper can match the purchase.
     */
    private static final int RC_REMOVE_ADS = 10002;

    HAConstant haConstant;

    Boolean isSoundOn;

    Boolean purchased;

    MediaPlayer mp;

    /**
     * Stays null when the remove-ads button is hidden, which is why onActivityResult checks it.
     */
    IabHelper mHelper;

    SharedPreferences soundPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);

        haConstant = (HAConstant) getApplicationContext();
        mp = MediaPlayer.create(getApplicationContext(), R.raw.tap);

        TextView titleText = (TextView) findViewById(R.id.settings_title);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue Thin.ttf"));
        titleText.setText(haConstant.getSettingsScreenTitle());

        // Must be assigned before bindSwitch and before onResume, which both read from it.
        soundPreference = getSharedPreferences("sound", Context.MODE_PRIVATE);
        bindSwitch(R.id.sound_switch, "turnOnOff");
        bindSwitch(R.id.explanation_switch, "explanationOnOff");

        Button removeAdsButton = (Button) findViewById(R.id.remove_ads_button);
        if (haConstant.getShowAds() == 1 && haConstant.isInAppPurchaseEnabledForRemovingAds()) {
            mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            // The setup result is only logged; the button is wired whatever it reports.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "In-app Billing setup: " + result);
                }
            });
            removeAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSoundOn) {
                        mp.start();
                    }
                    mHelper.launchPurchaseFlow(HASettingsActivity.this, haConstant.getRemoveAdsProductID(),
                            RC_REMOVE_ADS, mPurchaseFinishedListener, "");
                }
            });
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }

        findViewById(R.id.settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The switch shows the stored value and stores every change under key in the "sound"
     * preferences.
     */
    private void bindSwitch(int id, final String key) {
        Switch preferenceSwitch = (Switch) findViewById(id);
        // Unset keys read as false, so both switches start off on first run. Each change is
        // committed at once. isSoundOn here is reread only in onResume, so a sound switch change
        // affects this screen's tap sound from the next resume.
        preferenceSwitch.setChecked(soundPreference.getBoolean(key, false));
        preferenceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundPreference.edit().putBoolean(key, isChecked).commit();
            }
        });
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // A cancelled or failed purchase leaves the stored flag and purchased as they were.
            if (result.isFailure()) {
                Log.d(TAG, "Remove ads not purchased: " + result);
                return;
            }
            // Purchases of other products are ignored. Setting purchased as well as the preference
            // lets a back press from this screen skip the ad without waiting for onResume.
            if (purchase.getSku().equals(haConstant.getRemoveAdsProductID())) {
                getSharedPreferences("purchseadd", Context.MODE_PRIVATE).edit()
                        .putBoolean("purchase_add", true).commit();
                purchased = true;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees the result first; anything it does not claim, or any result when there
        // is no helper, goes to the default handling.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (isSoundOn) {
            mp.start();
        }
        // The exit rule is the same as on the home screen: ads on and not bought opens the ad
        // screen, 0 just finishes, and any other value stays.
        if (haConstant.getShowAds() == 1) {
            if (purchased) {
                finish();
            } else {
                startActivity(new Intent(this, HAInterstitialAdActivity.class));
                overridePendingTransition(0, 0);
                finish();
            }
        } else if (haConstant.getShowAds() == 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, defaulting to false when never stored.
        purchased = getSharedPreferences("purchseadd", Context.MODE_PRIVATE).getBoolean("purchase_add", false);
        isSoundOn = soundPreference.getBoolean("turnOnOff", false);
    }
}

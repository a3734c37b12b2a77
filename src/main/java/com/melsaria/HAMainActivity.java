/*
 * Home screen that sets its title and six button labels from the HAConstant application object and
 * sends each button tap to its screen. onResume rereads the sound switch and the remove-ads
 * purchase from preferences, so changes made on the settings screen count on return. onClick and
 * onBackPressed unbox those Boolean fields without a null check, relying on onResume having run
 * first.
 */
package com.melsaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import bible.quiz.trivia.amaliadev.R;

import com.melsaria.model.HAConstant;

/**
 * Home screen: one button per screen, each labelled with that screen's title from HAConstant.
 */
public class HAMainActivity extends Activity implements View.OnClickListener {

    /**
     * The application object, cast from getApplicationContext(); the app must run with HAConstant
     * as its Application class or this cast throws.
     */
    HAConstant haConstant;

    Boolean isSoundOn;

    Boolean purchased;

    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        haConstant = (HAConstant) getApplicationContext();
        // A single tap sound, created once per screen and restarted on each tap or back press
        // while sound is on.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.tap);

        TextView titleText = (TextView) findViewById(R.id.home_title);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue Thin.ttf"));
        titleText.setText(haConstant.getHomeScreenTitle());

        setScreenButton(R.id.categories_button, haConstant.getCategoriesScreenTitle());
        setScreenButton(R.id.multiplayer_button, haConstant.getMultiplayer1to1ScreenTitle());
        setScreenButton(R.id.world_score_button, haConstant.getWorldScoreScreenTitle());
        setScreenButton(R.id.more_categories_button, haConstant.getMoreCategoriesScreenTitle());
        setScreenButton(R.id.about_button, haConstant.getAboutScreenTitle());
        setScreenButton(R.id.settings_button, haConstant.getSettingsScreenTitle());
    }

    /**
     * Sets the label and sends clicks to onClick, which tells the six buttons apart by view id.
     */
    private void setScreenButton(int id, String title) {
        Button button = (Button) findViewById(id);
        button.setText(title);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Filled in onResume, which always runs before the screen can take a tap.
        if (isSoundOn) {
            mp.start();
        }
        switch (v.getId()) {
            case R.id.categories_button:
                startActivity(new Intent(this, Categories.class));
                break;
            case R.id.multiplayer_button:
                startActivity(new Intent(this, HAMultiplayerGame.class));
                break;
            case R.id.world_score_button:
                startActivity(new Intent(this, HAWorldScore.class));
                break;
            case R.id.more_categories_button:
                startActivity(new Intent(this, HANewMoreCategories.class));
                break;
            case R.id.about_button:
                startActivity(new Intent(this, HAAboutActivity.class));
                break;
            case R.id.settings_button:
                startActivity(new Intent(this, HASettingsActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isSoundOn) {
            mp.start();
        }
        // A getShowAds() of 1 means ads are on. A bought remove-ads closes the screen directly;
        // otherwise the ad screen starts with no transition and this one finishes, so closing the
        // ad lands below. A value of 0 just finishes, and any other value leaves the screen open.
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
        // Both flags default to false when never stored.
        purchased = getSharedPreferences("purchseadd", Context.MODE_PRIVATE).getBoolean("purchase_add", false);
        isSoundOn = getSharedPreferences("sound", Context.MODE_PRIVATE).getBoolean("turnOnOff", false);
    }
}

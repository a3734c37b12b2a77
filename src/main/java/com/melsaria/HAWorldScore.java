/*
 * Shows a screen with two buttons that open the Play Games achievements and leaderboards screens
 * once a GoogleApiClient connection to the Games API is up. The client is built in onCreate,
 * connected in onStart and disconnected in onStop. onConnected swaps the sign-in view for the
 * option view and slides the two buttons in one after the other. The first failed connection is
 * handed to BaseGameUtils for resolution under RC_SIGN_IN, and onActivityResult reconnects when
 * that flow returns RESULT_OK. Sound and purchase flags are reread from SharedPreferences on each
 * resume; they decide whether taps play a sound and whether leaving passes through an interstitial
 * ad screen.
 */
package com.melsaria;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import bible.quiz.trivia.amaliadev.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.melsaria.model.HAConstant;
import com.melsaria.multiplayer.basegameutil.BaseGameUtils;

public class HAWorldScore extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, Animation.AnimationListener{

    MediaPlayer mp;
    LinearLayout achievementButton, leaderButton;
    private static final String TAG = "HAWorldScore";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code that routes the sign-in resolution result back into onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code for the achievements and leaderboards screens; onActivityResult does nothing
     * for it.
     */
    private static final int RC_UNUSED = 5001;
    private boolean mResolvingConnectionFailure = false;//True if we're in the process of resolving a ConnectionResult
    /**
     * Together with mAutoStartSignInFlow, this lets onConnectionFailed start a resolution; both
     * are cleared there so a later failure is not resolved again automatically.
     */
    private boolean mSignInClicked = false;
    private boolean mAutoStartSignInFlow = true;//True to start the sign in flow automatically on the first connection failure
    HAConstant haConstant;
    Animation animMove1, animMove2, animMove3;
    AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
    /**
     * Loaded in onResume from the "purchseadd" preferences; when true, back navigation skips the
     * interstitial ad.
     */
    private boolean purchased;
    /**
     * Loaded in onResume; gates every tap sound in this activity.
     */
    private boolean isSoundOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The client is only built here; connect is left to onStart so the connection follows the
        // visible lifecycle.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
        setContentView(R.layout.activity_worldscore);


        // One shared player for all tap sounds in this screen, released in onDestroy.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.tap);
        // The application object is cast, so the app's application class must be HAConstant or a
        // subclass, or this throws ClassCastException.
        haConstant = (HAConstant) getApplicationContext();

        LinearLayout homeImage = (LinearLayout)findViewById(R.id.home_image_world_score);
        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home button goes through the same ad-aware exit path as the system back key.
                onBackPressed();
            }
        });

        achievementButton = (LinearLayout) findViewById(R.id.achievement_button);
        leaderButton = (LinearLayout) findViewById(R.id.leaderboards_button);

        // listener for button
        achievementButton.setOnClickListener(this);
        leaderButton.setOnClickListener(this);

    }

    private void laodAdsSharedPreference() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "purchseadd", Context.MODE_PRIVATE);
        // A missing key reads as false, so a device with no stored purchase is treated as not
        // purchased.
        purchased = sharedPreferences.getBoolean("purchase_add", false);

    }

    @Override
    public void onBackPressed(){
        if(isSoundOn){
            mp.start();
        }
        // With showAds 1 and no purchase, HAInterstitialAdActivity is opened before finishing;
        // showAds 0 or a purchase finishes directly; any other value leaves the activity open.
        if(haConstant.getShowAds()==1)
        {
            if(purchased){
                finish();

            }
            else{
                Intent addIntent = new Intent(HAWorldScore.this,
                        HAInterstitialAdActivity.class);
                startActivity(addIntent);
                // Passing 0, 0 turns off the transition animation, so the ad screen replaces this
                // one without a slide.
                overridePendingTransition(0, 0);
                finish();
            }
        }
        else if(haConstant.getShowAds()==0){
            finish();
        }
    }

    @Override
    protected void onStart(){
        Log.d(TAG, "onStart()");
        super.onStart();
        // The result arrives in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
        // This pairs with the connect in onStart, so each return to the foreground reconnects and
        // runs onConnected again, which replays the button animation.
        if (mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
    }

    @Override
    public void onConnected(Bundle bundle){
        // The option screen is made visible before the buttons are animated, so their slide-in can
        // be seen.
        setVisibilityViewSignIn();
        startMatchLayoutAnimation();
    }
    private void setVisibilityViewSignIn(){
        findViewById(R.id.sign_in_screen).setVisibility(View.GONE);
        findViewById(R.id.option_screen).setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        // Reconnecting leads to onConnected or onConnectionFailed again, like the first attempt.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Stops a second resolution from starting while one is outstanding; onActivityResult
        // clears the flag.
        if (mResolvingConnectionFailure){
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }
        if (mSignInClicked || mAutoStartSignInFlow){
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            // The return value records whether a resolution is now in progress.
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult, RC_SIGN_IN, getString(R.string.signin_other_error));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        laodAdsSharedPreference();
        loadSoundPreference();
    }

    @Override
    public void onClick(View view) {

        if(isSoundOn){
            mp.start();
        }
        switch (view.getId()) {

            case R.id.achievement_button:
                // achievement listener
                if (isSignedIn()) {
                    // RC_UNUSED is not handled in onActivityResult, so coming back from these
                    // screens changes nothing here.
                    startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),RC_UNUSED);
                }else {
                    BaseGameUtils.makeSimpleDialog(this,"not available").show();
                }
                break;
            case R.id.leaderboards_button:
                // leaderboard listener
                if (isSignedIn()) {
                    startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),RC_UNUSED);
                } else {
                    BaseGameUtils.makeSimpleDialog(this, getString(R.string.leaderboards_not_available)).show();
                }
                break;
        }

    }

    /**
     * Checks whether there's a connected {@link GoogleApiClient}.
     */
    private boolean isSignedIn() {
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }

    private void loadSoundPreference() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "sound", Context.MODE_PRIVATE);
        // Sound is off unless the preference has been set to true.
        isSoundOn = sharedPreferences.getBoolean("turnOnOff", false);
    }
    /**
     * The achievement button's reveal is posted about 100 ms after connection, and it schedules
     * the leaderboard button about 100 ms later, so the two slide in staggered. The Handler is
     * created on the UI thread and runs both runnables there.
     */
    private void startMatchLayoutAnimation() {
        animMove1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_fast);
        animMove1.setAnimationListener(HAWorldScore.this);
        int delay = 100;
        Handler mHandler1 = new Handler();
        Runnable mRunnable1 = new Runnable() {
            @Override
            public void run() {
                achievementButton.setVisibility(View.VISIBLE);
                achievementButton.startAnimation(animMove1);
                // Any running animation on the leaderboard button is cleared before its own
                // slide-in is scheduled.
                leaderButton.clearAnimation();
                startcheckMatchAnimation();
            }
        };
        mHandler1.postDelayed(mRunnable1, delay);
    }
    private void startcheckMatchAnimation() {
        animMove2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_fast);
        animMove2.setAnimationListener(HAWorldScore.this);
        int delay = 100;
        Handler mHandler2 = new Handler();
        Runnable mRunnable2 = new Runnable() {
            @Override
            public void run() {
                leaderButton.setVisibility(View.VISIBLE);
                leaderButton.startAnimation(animMove2);
            }
        };
        mHandler2.postDelayed(mRunnable2, delay);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode=" + responseCode + ", intent=" + intent);
            // Both flags are reset whatever the outcome, so a later failure is not ignored as
            // "already resolving".
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (responseCode == RESULT_OK) {
                // After a successful sign-in the client connects again, which leads to
                // onConnected.
                mGoogleApiClient.connect();
            } else {
                // Show an error dialog telling the user sign-in failed.
                BaseGameUtils.showActivityResultError(this, requestCode, responseCode, R.string.signin_other_error);
            }
        }
    }

    /**
     * Logs the given score and the outbox's current win count, then sets the win count to 30
     * whatever score is passed.
     */
    void updateLeaderboards(int finalScore) {
        Log.d("in update Score",String.valueOf(finalScore));
        Log.d("in update Score",String.valueOf(mOutbox.mTotalWins));
        mOutbox.mTotalWins = 30;
    }


    /**
     * isEmpty is true only when all four rank flags are false and both counters are negative;
     * mBoredSteps is not part of the check.
     */
    class AccomplishmentsOutbox {
        boolean mLieutenant = false;
        boolean mCaptain = false;
        boolean mMajor = false;
        boolean mLieutenantColonel = false;
        int mBoredSteps = 0;
        /**
         * A value of -1 counts as "nothing recorded" for isEmpty.
         */
        int mTotalWins = -1;
        int mCarsQuiz = -1;
        boolean isEmpty() {
            return !mLieutenant && !mCaptain && !mMajor && !mLieutenantColonel &&
                    mTotalWins < 0 && mCarsQuiz < 0;
        }

    }
}

/*
 * Shows the score of a finished quiz, keeps each category's best score on the device, adds the
 * score to the player's all-time total on that category's Play Games leaderboard, lists the best
 * offline score of each loaded category, and offers screenshot sharing to Facebook or
 * TwitterActivity. onCreate reads the "total_score" and "categoryID" extras and saves a new
 * offline best before the category list is built from the bundled JSON asset, so the list already
 * shows it. onStart connects the Games client, and onConnected submits the summed score at most
 * once per game, guarded by scoreSubmitted, which survives recreation. onResume reloads the sound,
 * ad-purchase and Facebook-login preferences that the click handlers and onBackPressed rely on.
 * Facebook login and share results return through onActivityResult, which forwards them to
 * callbackManager.
 */
package com.melsaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.melsaria.model.HACategory;
import com.melsaria.model.HAConstant;
import com.melsaria.multiplayer.basegameutil.BaseGameUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import bible.quiz.trivia.amaliadev.R;

/**
 * The activity is its own Games connection listener: the client built in onCreate reports to this
 * class's onConnected, onConnectionSuspended and onConnectionFailed.
 */
public class HAHighScoreActivity extends Activity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    // Prefix of the per-category offline high score keys.
    private static final String offline_string = "Quiz_Categories_Offline";
    ListView scoreListView;
    public HighScoreListAdapter adapter;
    int categoryLength;
    /**
     * Leaderboard of the played category, copied from the matching loaded category by
     * loadCategoriesFromAssets and again by getView; it is null until the list has been built,
     * which onCreate does before onStart connects.
     */
    String leaderBoardId;
    AdView mAdView;
    SharedPreferences scorePreferenceOffline;
    SharedPreferences.Editor scoreEditorOffline;
    SharedPreferences moreCategoryPurchasePreference;
    /**
     * Only receives the stored "more_categories_purchased" flag; the category filtering below
     * reads per-category flags from moreCategoryPurchasePreference instead.
     */
    Boolean showMoreCategories;
    /**
     * Score of the finished game as sent in the "total_score" extra; every comparison and sum
     * parses it with Integer.parseInt, so a value that is not a plain integer throws
     * NumberFormatException there.
     */
    String newScore;
    /**
     * Played category, compared as an integer against 1..getNumberOfCategories() and as text
     * against each category_id; for example "03" passes the integer checks for category 3 but
     * matches no category_id "3" in the leaderboard lookup.
     */
    String categoryID;
    boolean isFBLoggedIn = false;
    String score="0";
    int keycount=0;
    // Set once this game's score has gone to the leaderboard; kept across recreation.
    boolean scoreSubmitted = false;
    private GoogleApiClient mGoogleApiClient;
    private static final int RC_SIGN_IN = 9001;  // Request code used to invoke sign in user interactions.
    Profile profile;
    private static final String TAG = "HAHighScore";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_highscore);
        // Restoring the flag stops a rotation or other recreation from adding the same game score
        // to the leaderboard again, since onConnected runs after the new onStart.
        scoreSubmitted = savedInstanceState != null && savedInstanceState.getBoolean("scoreSubmitted");
        // The client is only built here; onStart connects it and every connection result comes
        // back to this activity's callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();


        haConstant = (HAConstant) getApplicationContext();
        // "score_offline" holds one int per category under offline_string plus the category
        // number; the editor is kept as a field and reused by putOfflinePointsSharedPreference.
        scorePreferenceOffline = getSharedPreferences("score_offline", Context.MODE_PRIVATE);
        scoreEditorOffline = scorePreferenceOffline.edit();
        mp = MediaPlayer.create(getApplicationContext(), R.raw.tap);
        final Intent scoreIntent = getIntent();
        newScore = scoreIntent.getStringExtra("total_score");
        categoryID = scoreIntent.getStringExtra("categoryID");
        title = scoreIntent.getStringExtra("title");
        // Saved before the list is filled and bound, so the played category's row already shows a
        // new record.
        putOfflinePointsSharedPreference();
        scoreListView = (ListView) findViewById(R.id.highscore_list);
        // The adapter gets the same list object that loadCategoriesFromAssets clears and refills;
        // it is bound while still empty and redrawn by that method's notifyDataSetChanged.
        adapter = new HighScoreListAdapter(this, scoreListCategory);
        showMoreCategories = laodCategorySharedPreference();
        scoreListView.setAdapter(adapter);
        // Must be set before loadCategoriesFromAssets, which reads the per-category purchase flags
        // from it when not all categories are shown.
        moreCategoryPurchasePreference = getSharedPreferences("purchasingCat", Context.MODE_PRIVATE);
        loadCategoriesFromAssets();
        loadOfflinePointsSharedPreference();
        Typeface text_face_thin = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue Thin.ttf");
        RelativeLayout highScoreBackgroundLayout = (RelativeLayout) findViewById(R.id.highscore_background_layout);
        // Background and, on Lollipop and later, the status bar use the app-wide color string from
        // HAConstant; Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        highScoreBackgroundLayout.setBackgroundColor(Color.parseColor(haConstant.getColor()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(haConstant.getColor()));
        }

        scoreTextView = (TextView) findViewById(R.id.score_text);
        titleTV = (TextView) findViewById(R.id.title_texthighscore);
        titleTV.setText(title);
        titleTV.setTypeface(text_face_thin);
        scoreTextView.setText("You scored " + newScore);
        loginButton = (LoginButton) findViewById(R.id.fblogin_btn);
        // Any Facebook session is ended each time the screen is created, so the login button
        // starts logged out; the stored "isFbLoginOk" flag is not changed here.
        LoginManager.getInstance().logOut();

        // Both trackers have empty handlers; they are started here and stopped in onDestroy.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {

            }
        };
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {

            }
        };
        accessTokenTracker.startTracking();
        profileTracker.startTracking();
        // Login and share results arrive through callbackManager, which onActivityResult feeds, so
        // both callbacks depend on that forwarding.
        loginButton.registerCallback(callbackManager, callback);

        // Computed once from ShareDialog.canShow for link content; postStatusUpdate uses it to
        // choose between the dialog and ShareApi.
        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        final ImageView homeImageView =(ImageView)findViewById(R.id.home_image1);
        homeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        facebookIMG = (ImageView)findViewById(R.id.facebook_img);
        facebookIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSoundOn) {
                    mp.start();
                }

                // The screenshot is also kept in screenShotImage, the bitmap postStatusUpdate
                // shares as a photo.
                screenShotImage = screenShot();
                String urlToShare = haConstant.getPlayStoreAppLink();
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The bitmap is saved into the shared image store so another app can open it
                // through the returned content URI.
                String path = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), screenShotImage, "", null);
                Uri screenshotUri = Uri.parse(path);

                boolean facebookAppFound = false;
                intent.putExtra(Intent.EXTRA_TEXT, "Hey view/download this image");
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                intent.setType("image/*");
                final PackageManager pm = getPackageManager();
                // Apps that accept an image send are scanned for the Facebook app package,
                // compared in lower case; the first match pins the intent to that app.
                final List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
                for (ResolveInfo app : activityList) {
                    if (app.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        intent.setPackage(app.activityInfo.packageName);
                        facebookAppFound = true;
                        break;
                    }
                }
                // Without that app the intent is replaced by a browser view of the web sharer with
                // the store link in its query, and the text and image extras are added again.
                if (!facebookAppFound) {
                    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                    intent.putExtra(Intent.EXTRA_TEXT, "Hey view/download this image");
                    intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                }
                startActivity(intent);
            }
        });
        twitterIMG = (ImageView)findViewById(R.id.twitter_img);
        twitterIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSoundOn) {
                    mp.start();
                }
                shareScoreOnTwitter();
            }
        });

    }
        /**
         * Sound defaults to off when never saved; onResume runs this before any tap handler can
         * read isSoundOn.
         */
        private void loadSoundPreference() {
            SharedPreferences soundPreference = getSharedPreferences("sound", MODE_PRIVATE);
            isSoundOn = soundPreference.getBoolean("turnOnOff", false);

        }

    /**
     * Runs from onConnected; the loop only checks that categoryID is one of
     * 1..getNumberOfCategories(), so at most one pass loads a score, and that load uses
     * leaderBoardId rather than j.
     */
    private void loadScoreOfLeaderBoard(){
                for(int j=1;j<=haConstant.getNumberOfCategories();j++) {
                    if (Integer.parseInt(categoryID) == j) {

                            /*
                            Adds the new score to the player's current all-time score on the
                            category's leader board and submits the sum.
                             */

                            PendingResult<Leaderboards.LoadPlayerScoreResult> result = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient,leaderBoardId, LeaderboardVariant.TIME_SPAN_ALL_TIME,
                            LeaderboardVariant.COLLECTION_PUBLIC);
                result.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                        // A missing result, a non-OK status or no score yet leaves mPoints at 0,
                        // so the player's first game submits only its own score.
                        long mPoints = 0;
                        if (scoreResult != null) {
                            if (scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                                if (scoreResult.getScore() != null) {
                                    // the player's current score on the leader board
                                    mPoints = scoreResult.getScore().getRawScore();
                                }
                            }
                        }
                        // Example: a stored all-time score of 120 and newScore "15" submit 135; a
                        // failed load submits 15.
                        int point = (int)mPoints+Integer.parseInt(newScore);
                        Games.Leaderboards.submitScore(mGoogleApiClient, leaderBoardId, point);
                        // Set once submitScore has been called in this callback, not when the
                        // leaderboard confirms the new value.
                        scoreSubmitted = true;

                    }
                });
            }
        }
    }

        private void loadOfflinePointsSharedPreference(){
            for(int j=1;j<=categoryLength;j++) {
                String key = offline_string+ j;
                int offlineHighScore=scorePreferenceOffline.getInt(key,0);
            }
        }
    /**
     * Keeps the higher of the stored and new score for the played category: stored 7 and new 10
     * stores 10, stored 7 and new 5 keeps 7; commit writes synchronously in both cases, and ids
     * outside 1..getNumberOfCategories() save nothing.
     */
    private void putOfflinePointsSharedPreference() {

        for(int j=1;j<=haConstant.getNumberOfCategories();j++) {
            if (Integer.parseInt(categoryID) == j) {
                String key= offline_string+j;
                int oldScoreOffline=scorePreferenceOffline.getInt(key,0);
                if(oldScoreOffline<Integer.parseInt(newScore)){
                    scoreEditorOffline.putInt(key, Integer.parseInt(newScore));}

                scoreEditorOffline.commit();
            }
        }
    }

    HAConstant haConstant;
    private TextView scoreTextView;
    private TextView titleTV;
    String title;
    ProfileTracker profileTracker;
    AccessTokenTracker accessTokenTracker;
    AccessToken accessToken;
    MediaPlayer mp;
    /**
     * Boxed and null until loadSoundPreference runs in onResume; the tap handlers and
     * onBackPressed unbox it.
     */
    Boolean isSoundOn;
    Boolean purchased;
    private ImageView facebookIMG;
    private ImageView twitterIMG;
    /**
     * Read on every resume, so a login saved by the login callback's onSuccess is seen when the
     * screen comes back.
     */
    protected void loadSharedFbLoginPreference() {

        SharedPreferences facebookPreference = getSharedPreferences("isFacebookok", MODE_PRIVATE);
        isFBLoggedIn = facebookPreference.getBoolean("isFbLoginOk", false);

    }

    /**
     * Defaults to false when no purchase was stored; the value is both written to
     * showMoreCategories and returned.
     */
    private Boolean laodCategorySharedPreference() {
        SharedPreferences categoryPreference = getSharedPreferences("purchsemoreCategories", MODE_PRIVATE);
        showMoreCategories = categoryPreference.getBoolean("more_categories_purchased", false);
        return showMoreCategories;
    }

    /**
     * Posts straight away when a login was saved, otherwise clicks the login button so the login
     * callback's onSuccess posts after signing in.
     */
    private void shareScoreOnFacebookWall() {
        if (isFBLoggedIn) {
            postStatusUpdate();
        } else {
            loginButton.performClick();
        }
    }

    /**
     * The screenshot is passed to TwitterActivity as PNG bytes inside the intent extra, together
     * with the score text. It is scaled down to at most 720 pixels wide first, because a
     * full-screen PNG of a large screen can exceed the binder transaction limit of the intent.
     */
    private void shareScoreOnTwitter() {

        Bitmap screenshotimage=screenShot();
        // Example: a 1080x1920 screenshot becomes 720x1280, since the height is multiplied by the
        // new width before dividing by the old one; a screenshot 600 pixels wide keeps its size.
        int width = Math.min(screenshotimage.getWidth(), 720);
        screenshotimage = Bitmap.createScaledBitmap(screenshotimage, width,
                screenshotimage.getHeight() * width / screenshotimage.getWidth(), true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        screenshotimage.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        Intent twitterIntent = new Intent(getApplicationContext(), TwitterActivity.class);
        twitterIntent.putExtra("score", "You scored "+newScore+"points");
        twitterIntent.putExtra("image", byteArray);
        startActivity(twitterIntent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded first because purchased is unboxed in the ad check below and again in
        // onBackPressed.
        laodAdsSharedPreference();
        loadSoundPreference();

        // With getShowAds() equal to 1 the banner loads unless ad removal by purchase is enabled
        // and was bought, in which case it is hidden; any other value leaves the banner view as
        // the layout defines it.
        if (haConstant.getShowAds() == 1) {
            mAdView = (AdView) findViewById(R.id.adView);
            Boolean showAds = true;
            if (haConstant.isInAppPurchaseEnabledForRemovingAds()) {
                if (purchased) {
                    Log.d("adsRemoved", "dont show ads");
                    mAdView.setVisibility(View.GONE);
                    showAds = false;
                }
            }
            if (showAds) {
                AdRequest adRequestBanner = new AdRequest.Builder().build();
                mAdView.loadAd(adRequestBanner);
            }
        }

        loadSharedFbLoginPreference();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting triggers onConnected, which submits the leaderboard score once, or
        // onConnectionFailed, which may start sign-in.
        mGoogleApiClient.connect();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart connects again when the screen comes back.
        if (mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("scoreSubmitted", scoreSubmitted);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the trackers started in onCreate and frees the tap sound; mp is checked because
        // MediaPlayer.create can return null.
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
        if (mp != null) {
            mp.release();
        }
    }

    private void laodAdsSharedPreference() {

        SharedPreferences adsPreference = getSharedPreferences("purchseadd", MODE_PRIVATE);
        purchased = adsPreference.getBoolean("purchase_add", false);
    }

    CallbackManager callbackManager;
    LoginButton loginButton;
    boolean canPresentShareDialog;
    ShareDialog shareDialog;
    Bitmap screenShotImage;
    /**
     * On login success the current profile is kept, the screenshot post is made, and "isFbLoginOk"
     * is saved so later visits post without logging in again.
     */
    FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            profile = Profile.getCurrentProfile();
            BitmapFactory.decodeResource(getApplicationContext().getResources(),
                    R.drawable.ic_launcher);
            postStatusUpdate();
            SharedPreferences facebookPreference = getSharedPreferences("isFacebookok", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = facebookPreference.edit();
            editor.putBoolean("isFbLoginOk", true);
            editor.commit();

        }

        @Override
        public void onCancel() {

            Log.d("Cancle", "Cancelled");

        }

        @Override
        public void onError(FacebookException error) {
            Log.d("Error", String.valueOf(error));

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Feeds the Facebook login and share callbacks registered in onCreate; the Games sign-in
        // result is told apart by its request code below.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                    + resultCode + ", intent=" + data);
            // Clearing the flag lets onConnectionFailed react to failures again; a successful
            // sign-in reconnects, and any other result shows an error dialog.
            mResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();

            } else {
                BaseGameUtils.showActivityResultError(this,requestCode,resultCode, R.string.signin_other_error);
            }
        }
    }
    /**
     * Shares the screenshot taken by the Facebook icon click as a captioned photo, first through
     * ShareApi with no callback, then through the share dialog when canPresentShareDialog is set,
     * or else through ShareApi with shareCallback when a profile is current.
     */
    private void postStatusUpdate() {
        Profile profile = Profile.getCurrentProfile();

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(screenShotImage)
                .setCaption("hello")
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ShareApi.share(content, null);

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle("QuizApp")
                .setContentDescription(
                        "You scored "+newScore+"points")
                .setContentUrl(Uri.parse(haConstant.getPlayStoreAppLink()))
                .build();

        if (canPresentShareDialog) {

            shareDialog.show(content);
        } else if (profile != null) {
            ShareApi.share(content, shareCallback);
        }
    }


    /**
     * Used by both the share dialog and ShareApi; errors and posts that return an id are shown in
     * an alert, and cancels are only logged.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
            String title = getString(R.string.error);
            String alertMessage = error.getMessage();
            showResult(title, alertMessage);
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("HelloFacebook", "Success!");
            // A success without a post id shows nothing.
            if (result.getPostId() != null) {
                String title = getString(R.string.success);
                String id = result.getPostId();
                String alertMessage = getString(R.string.successfully_posted_post, id);
                showResult(title, alertMessage);
            }
        }

        private void showResult(String title, String alertMessage) {
            new AlertDialog.Builder(HAHighScoreActivity.this)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    };

    /**
     * Draws the window's root view into a new ARGB_8888 bitmap of the same size; the view must
     * already be laid out, as Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap screenShot() {
        View view = getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Log.d("Bitmap", String.valueOf(bitmap));
        return bitmap;
    }

    /**
     * Plays the tap sound, then leaves: at once when ads are off or removed by purchase, or
     * through HAInterstitialAdActivity with no transition animation when ads are on and not
     * bought; a getShowAds() value other than 0 or 1 keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        if (isSoundOn) {
            mp.start();
        }
        if (haConstant.getShowAds() == 1) {
            if (purchased) {
                finish();
            } else {
                Intent addIntent = new Intent(HAHighScoreActivity.this, HAInterstitialAdActivity.class);
                startActivity(addIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        } else if (haConstant.getShowAds() == 0) {
            finish();
        }
    }

    /******************
     * Adapter for the high score ListView.
     * <p/>
     * Each row shows a category and its best offline score.
     ***********/

    public class HighScoreListAdapter extends BaseAdapter {
        Activity activity;
        private LayoutInflater inflater;
        private List<HACategory> categoryItems;


        public HighScoreListAdapter(Activity activity, List<HACategory> categoryItems) {
            this.categoryItems = categoryItems;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Counts every loaded category, including rows that getView collapses.
            return categoryItems.size();
        }

        @Override
        public Object getItem(int location) {
            // Returns the position itself, boxed, not the HACategory at that position.
            return location;
        }

        @Override
        public long getItemId(int position) {


            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            Typeface text_face_thin = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue Thin.ttf");
            final int categoryNumber;
            if (inflater == null)
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated once and then recycled, so every property below, visibility
            // included, is set again on each bind.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.score_row, null);

            final HACategory category = categoryItems.get(position);
            final LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.score_layout_rows);
            final LinearLayout rowMainLayout = (LinearLayout) convertView.findViewById(R.id.main_row_highscore);
            String ppi = category.getProductIdentifier();
            // Reset first because a recycled row may have been collapsed for another category.
            rowMainLayout.setVisibility(View.VISIBLE);
            // When not all categories are shown, a row with a product identifier is collapsed;
            // null, an empty string and the literal "null" all count as none.
            if(!haConstant.getShowAllCategories()) {
                if(ppi!=null&&!ppi.isEmpty()&&!ppi.equals("null")){
                    rowMainLayout.setVisibility(View.GONE);
                }
            }

                linearLayout.setBackgroundColor(Color.parseColor(category.getCategoryColor()));


            TextView categoryName = (TextView) convertView.findViewById(R.id.category_name);
            categoryName.setTypeface(text_face_thin);
            categoryName.setText(category.getCategoryName());



            final TextView categoryScore = (TextView) convertView.findViewById(R.id.category_score);
            // category_id must parse as an integer, or binding the row throws
            // NumberFormatException.
            categoryNumber = Integer.parseInt(category.getCategoryId());
            // The score for the row is read from the key of its category id, the number used when
            // saving. For example, category_id "1" reads "Quiz_Categories_Offline1".
            String key= offline_string+categoryNumber;
            categoryScore.setText(String.valueOf(scorePreferenceOffline.getInt(key, 0)));
            categoryScore.setTypeface(text_face_thin);
            if(categoryID.equalsIgnoreCase(category.getCategoryId())){
                leaderBoardId = category.getLeaderBoardId();
            }




            return convertView;
        }
    }
    // Called from onCreate only; it is not called again when the activity is resumed.
    private List<HACategory> scoreListCategory = new ArrayList<>();
    /**
     * Rebuilds scoreListCategory from the bundled "Quiz_Categories.json", whose "Categories" array
     * holds one object per category, then picks the played category's leaderboard and refreshes
     * the list; it returns the raw JSON text, or null after any failure, and onCreate does not use
     * the returned value.
     */
    private String loadCategoriesFromAssets() {
        String json = null;
        try {
            scoreListCategory.clear();
            InputStream is = getAssets().open("Quiz_Categories.json");

            // The buffer is sized by available() and filled by one read call, so the whole asset
            // is expected to arrive in that call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();
            json = new String(buffer, "UTF-8");
            Log.d("json", json);
            JSONObject obj = new JSONObject(json);
            JSONArray categories = obj.getJSONArray("Categories");
            // Counts every entry in the file, including entries left out of the list below.
            categoryLength = categories.length();
            Log.d("ArrayLength", String.valueOf(categories.length()));
            Log.d("Bool", String.valueOf(showMoreCategories));
            Log.d("Array", String.valueOf(categories));
            Log.d("ShowAllCategories", String.valueOf(haConstant.getShowAllCategories()));


            // Free-only mode: an entry with no product identifier is always listed, and a paid one
            // only when its "showMoreCategories" plus category_id flag is true, for example
            // "showMoreCategories5" for category_id "5"; no product identifier is stored on the
            // category in this mode.
            if(haConstant.getShowAllCategories()==false) {
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject jsonObj = categories.getJSONObject(i);
                    HACategory categorydata = new HACategory();
                    if(jsonObj.optString("productIdentifier").equalsIgnoreCase("")){
                        categorydata.setCategoryColor(jsonObj.getString("category_color"));
                        categorydata.setTimerRequired(jsonObj.getBoolean("timer_required"));
                        categorydata.setCategoryId(jsonObj.getString("category_id"));
                        categorydata.setCategoryName(jsonObj.getString("category_name"));
                        categorydata.setLeaderBoardId(jsonObj.getString("leaderboard_id"));
                        categorydata.setCategoryDescription(jsonObj.getString("category_description"));
                        categorydata.setCategoryImagePath(jsonObj.getString("category_image_path"));
                        categorydata.setCategoryQuestionLimit(jsonObj.getString("category_questions_max_limit"));
                        scoreListCategory.add(categorydata);
                    }
                    else{
                        int n =i-(keycount-1);
    String keyPurchaseOrnot = "showMoreCategories" + jsonObj.getString("category_id");
    Log.d("keyCat", keyPurchaseOrnot);

    // Not bought: the fields are filled but the category is not added to the list.
    if (moreCategoryPurchasePreference.getBoolean(keyPurchaseOrnot, false) == false) {


        categorydata.setCategoryColor(jsonObj.getString("category_color"));
        categorydata.setTimerRequired(jsonObj.getBoolean("timer_required"));
        categorydata.setCategoryId(jsonObj.getString("category_id"));
        categorydata.setCategoryName(jsonObj.getString("category_name"));
        categorydata.setLeaderBoardId(jsonObj.getString("leaderboard_id"));
        categorydata.setCategoryDescription(jsonObj.getString("category_description"));
        categorydata.setCategoryImagePath(jsonObj.getString("category_image_path"));
        categorydata.setCategoryQuestionLimit(jsonObj.getString("category_questions_max_limit"));

    } else {
        categorydata.setCategoryColor(jsonObj.getString("category_color"));
        categorydata.setTimerRequired(jsonObj.getBoolean("timer_required"));
        categorydata.setCategoryId(jsonObj.getString("category_id"));
        categorydata.setCategoryName(jsonObj.getString("category_name"));
        categorydata.setLeaderBoardId(jsonObj.getString("leaderboard_id"));
        categorydata.setCategoryDescription(jsonObj.getString("category_description"));
        categorydata.setCategoryImagePath(jsonObj.getString("category_image_path"));
        categorydata.setCategoryQuestionLimit(jsonObj.getString("category_questions_max_limit"));

        scoreListCategory.add(categorydata);

    }
                    }



                }
        }else{
                // Show-all mode lists every entry and stores its product identifier when present;
                // getView ignores it here, as it only collapses rows when not all categories are
                // shown.
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject jsonObj = categories.getJSONObject(i);
                    HACategory categorydata = new HACategory();





                    categorydata.setCategoryColor(jsonObj.getString("category_color"));
                    categorydata.setTimerRequired(jsonObj.getBoolean("timer_required"));
                    categorydata.setCategoryId(jsonObj.getString("category_id"));
                    categorydata.setCategoryName(jsonObj.getString("category_name"));
                    categorydata.setLeaderBoardId(jsonObj.getString("leaderboard_id"));
                    categorydata.setCategoryDescription(jsonObj.getString("category_description"));
                    categorydata.setCategoryImagePath(jsonObj.getString("category_image_path"));
                    categorydata.setCategoryQuestionLimit(jsonObj.getString("category_questions_max_limit"));

                    if(jsonObj.optString("productIdentifier").equalsIgnoreCase("")){

                        Log.d("Empty","Empty");       }
                    else{

                        String proidentefier= jsonObj.optString("productIdentifier");
                        categorydata.setProductIdentifier(proidentefier);

                    }

                    scoreListCategory.add(categorydata);
                }


        }

        } catch (Exception ex) {
            // Any I/O or JSON error, such as a missing required key, ends the build here, possibly
            // with part of the list filled, and skips the leaderboard lookup and refresh below.
            ex.printStackTrace();
            return null;
        }
        // The played category's leaderboard is taken here, as getView binds only the rows on
        // screen and may run after the connection has completed.
        for (HACategory category : scoreListCategory) {
            if (categoryID.equalsIgnoreCase(category.getCategoryId())) {
                leaderBoardId = category.getLeaderBoardId();
            }
        }
        adapter.notifyDataSetChanged();
        return json;
    }






    // Whether a connection failure is already being resolved
    private boolean mResolvingConnectionFailure = false;



    @Override
    public void onConnected(Bundle bundle) {

       // Runs on every connect, including reconnects after a suspension or a stop, but the summed
       // score is submitted only until this game's score has gone out once.
       if (!scoreSubmitted) {
           loadScoreOfLeaderBoard();
       }

    }


    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once; onConnected then runs again, and scoreSubmitted keeps it from
        // submitting a second time once the first submission has been made.
        mGoogleApiClient.connect();
    }




    private boolean mSignInClicked = false;
    private boolean mAutoStartSignInFlow = true;
    private static final int RC_UNUSED = 5001;

    /**
     * Only the first failure in this activity instance tries a resolution, since
     * mAutoStartSignInFlow is cleared at once; the returned flag makes failures during that
     * resolution return early until onActivityResult clears it, and later failures do nothing.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (mResolvingConnectionFailure) {

            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }
        if (mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, getString(R.string.signin_other_error));

        }



    }
}

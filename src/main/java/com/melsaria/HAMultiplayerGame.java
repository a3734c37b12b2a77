/*
 * Runs a two-player, turn-based quiz match on Google Play Games: the player signs in, starts or
 * opens a match, answers one round of questions in a category, and the score reaches the opponent
 * through the match data. The first player picks a category and answers randomly drawn,
 * non-repeating questions, whose indices are joined with dots into the turn data. On the second
 * player's turn the category list opens that same category by itself and replays those indices in
 * the same order. Games callbacks go through processResult and updateMatch, which unpack the match
 * data into score and name fields and set isDoingTurn, firstFF, matchCompleted and showResult.
 * setViewVisibility reads those flags to choose the sign-in, match menu, category, waiting or
 * result screen. Question text and options are loaded by a method called through reflection and
 * then read back from the shared application object.
 */
package com.melsaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import bible.quiz.trivia.amaliadev.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.melsaria.countdownanimation.CountDownProgress;
import com.melsaria.model.HACategory;
import com.melsaria.model.HAConstant;
import com.melsaria.multiplayer.basegameutil.BaseGameUtils;
import com.melsaria.service.BackGroundMusicService;
import com.melsaria.utils.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HAMultiplayerGame extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, Animation.AnimationListener, View.OnClickListener, OnInvitationReceivedListener,
        OnTurnBasedMatchUpdateReceivedListener {

    /**
     * Slide-in animations: animMove1 to animMove4 are loaded again before each use by the
     * menu-button and option-button animation helpers, with this activity as their listener.
     */
    Animation animMove1, animMove2, animMove3, animMove4, animMoveonResume1, animMoveonResume2, animMoveonResume3, animMoveonResume4;
    public static final String TAG = "MultipleGamePlayer";
    Typeface text_face_thin, text_face_medium, text_face_light;
    /**
     * Ring showing whole seconds left on a timed question; setPositivePoints reads its progress to
     * scale points by the time remaining.
     */
    CountDownProgress countDownProgress;
    private ListView listView;
    /**
     * Adapter over categoryList; categoryActivity creates a new one each time the category screen
     * is shown.
     */
    private CustomListAdapterMultiplayer adapter;
    /**
     * Category rows rebuilt from Quiz_Categories.json by loadCategoriesFromAssets; the adapter
     * holds this same list, so clearing it, refilling it and notifying the adapter refreshes the
     * screen.
     */
    private List<HACategory> categoryList = new ArrayList<HACategory>();
    /**
     * Number of the question about to be shown, starting at 1. loadQuestions displays it and then
     * increments it, so after the nth question it holds n + 1, which checkAndLoadQuesetion
     * compares with the limit as questionno - 1.
     */
    int questionno = 1;
    /**
     * Per-question timer created by countDownTimer(); checkAndLoadQuesetion and onDestroy cancel
     * it when it is non-null.
     */
    CountDownTimer timer = null;
    /**
     * Ring timer started for each timed question by loadCountDownAnimation and cancelled when the
     * question is answered or the activity is destroyed.
     */
    CountDownTimer countDownTimer;
    /**
     * Set by onFinishClicked after the second player's turn, so setViewVisibility draws the final
     * result from firstUserScore and secondUserScore; cleared when a new match or rematch starts.
     */
    Boolean showResult = false;
    RelativeLayout gameScreen;
    ImageView plusImage;
    CircleImageView questionImage;
    /**
     * Player for the right or wrong sound; the old one is released before a new one is created for
     * the next answer.
     */
    MediaPlayer mp;
    /**
     * Tap sound created in onCreate, played on button taps when sound is on and released in
     * onDestroy.
     */
    MediaPlayer mp2;
    private TextView option1, option2, option3, option4;
    private TextView questionTV, maxQuestionTV, maxTimeTV, atQuestionTv, skipQuestionTV;
    private LinearLayout optionLayout;
    TextView textPoint;
    private ImageView zoomImage;
    VideoView questioncircleVideoView;
    private TextView pointsTV;
    RelativeLayout zoomImageLayout;
    LinearLayout categoryScreen;
    /**
     * Id of the chosen or received category as text; parsed as a number to build the per-category
     * preference keys.
     */
    private String categoryId;
    int democount = 1;
    MediaController mediaController;
    private Context context;
    VideoView zoomVideoView;
    /**
     * Questions per turn, copied as text from the category's question limit and compared as text
     * with the count of questions shown.
     */
    private String maxQuestionLimit;
    /**
     * False until gameActivity runs; onClick uses it to tell sign-in taps from answer taps.
     */
    Boolean gameStarted = false;
    /**
     * Purchase flags for extra categories, read by loadCategoriesFromAssets.
     */
    SharedPreferences moreCategoryPurchasePreference;
    private String strtitle;
    /**
     * Whether the current category is timed; copied from timerReq when gameActivity starts and
     * read by scoring and question loading.
     */
    private Boolean timerRequired;
    private String colorCode;
    /**
     * Holds the size of nonDuplicateList just before an index is added in randomGenerator.
     */
    int size = 0;
    private boolean isSoundOn;
    HAConstant haConstant;
    CountDownTimer timer2;

    /**
     * One second in milliseconds, used for timer lengths and intervals and for the one-second tap
     * debounce.
     */
    int ONE_SECOND_IN_MS = 1000;

    /**
     * Time of the last accepted tap on the elapsedRealtime clock; also set when a question times
     * out, so the debounce covers both.
     */
    private long mLastClickTime = 0;
    /**
     * Set false when the waiting screen appears after the first turn.
     */
    Boolean exit = true;
    /**
     * Last dialog built by showWarning or by the sign-in failure path; setViewVisibility dismisses
     * it when the client is not connected.
     */
    private AlertDialog mAlertDialog;
    Boolean timerReq;
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a sign-in resolution started by onConnectionFailed is pending; onActivityResult
     * clears it for RC_SIGN_IN.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Set by the sign-in button so the next connection failure starts the sign-in flow; cleared
     * once that flow starts, on sign-out and on the sign-in result.
     */
    private boolean mSignInClicked = false;
    /**
     * Lets the first connection failure start the sign-in flow without a button tap; cleared after
     * that first attempt.
     */
    private boolean mAutoStartSignInFlow = true;
    private static final int RC_SIGN_IN = 9001;
    // Request codes for the UIs that we show with startActivityForResult:
    final static int RC_SELECT_PLAYERS = 10000;
    final static int RC_LOOK_AT_MATCHES = 10001;
    /**
     * True while this device plays its turn or shows a result reached through its turn;
     * setViewVisibility shows the category or result screen when it is set and the match menu when
     * it is not.
     */
    public boolean isDoingTurn = false;

    // Local convenience pointers
    public TurnBasedMatch mMatch;
    /**
     * Turn state exchanged through the match data: the first player's score in data, the second
     * player's in secondUserScoreddata, the category in id, the dotted question list in
     * playedQuestion and the turn count in turnCounter. Set to null after the first player's
     * takeTurn and in updateMatch when it is not this player's turn.
     */
    public PeerTurn mTurnData;
    /**
     * Match passed in through the connection hint in onConnected; cleared when sign-in is started
     * from the button.
     */
    private TurnBasedMatch mTurnBasedMatch;
    /**
     * Strings for the result screens: firstUserScore and secondUserScore come from local play, the
     * FF fields from the data of a finished or cancelled match, and leaderBoardId from the chosen
     * category.
     */
    String firstUserScore, secondUserScore, firstUserName, firstScoreFF, userNameFF, secondScoreFF, leaderBoardId;
    /**
     * Set after the first player's takeTurn so setViewVisibility shows the waiting screen once;
     * that screen clears it again.
     */
    Boolean firstTurnOver = false;
    /**
     * The four option texts in shuffled order; the text at index i is the one written into option
     * i + 1, which the answer checks rely on.
     */
    List<String> optionShuffelList;
    /**
     * Splits the first player's dotted question list; loadQuestions takes one index per question
     * during the second turn.
     */
    StringTokenizer tokens;
    String playedQuestionByFirstuser;
    /**
     * Question indices drawn during the first turn, in order; joined with dots into
     * mTurnData.playedQuestion when the turn ends.
     */
    ArrayList<String> playedQuestionbyFirstPlayerList;
    /**
     * Raw resource id of the current question's picture or video, opened full size by the plus
     * button.
     */
    int pictureId;
    int width = 0;
    int height = 0;
    /**
     * Question index read from the first player's list for the current question of the second
     * turn.
     */
    String playedQuestionIndex;
    /**
     * Last index visited by randomGenerator's loop; after a successful draw it is the newly drawn
     * question index used during the first turn.
     */
    String dupWord;
    /**
     * Draw lists for randomGenerator: nonDuplicateList keeps the indices used this turn, and
     * wordDulicateList holds at most the newest draw between calls.
     */
    ArrayList<String> wordDulicateList, nonDuplicateList;
    int turnFinish;
    int carNewScore, peopleNewScore, sportNewScore;
    String carOldScore, peopleOldScore, sportOldScore;
    /**
     * Per-category scores keyed by category number: best score, cumulative leaderboard total and
     * progress percentage; scorePreferenceOnlineEditor writes to it with commit.
     */
    SharedPreferences scorePreferenceOnline;
    SharedPreferences.Editor scorePreferenceOnlineEditor;
    ImageView winLoseImage;
    /**
     * Result headline set together with the result text and sent with the screenshot by
     * shareScoreOnTwitter.
     */
    String twitterData;
    /**
     * File extension of the current question's media, set by haSetQuestion and read by the plus
     * button to choose between video and image.
     */
    String extension;
    /**
     * Draws made this turn; compared with nonDuplicateList's size to detect a repeated index.
     */
    int counter = 0;
    /**
     * Set by updateMatch for a match whose own turn status is complete, so setViewVisibility shows
     * the final result from the match data.
     */
    Boolean matchCompleted = false;
    /**
     * Set by updateMatch for a completed match that still needed this player's finishMatch call;
     * setViewVisibility then shows the result inside its isDoingTurn branch.
     */
    Boolean firstFF = false;
    /**
     * Counts result renders in one game so a second player's win updates the wins leaderboard
     * once; gameActivity resets it to 1.
     */
    int countputdata = 1;
    /**
     * Ad-removal purchase flag loaded in onResume; onHomePressedListner skips the interstitial
     * when it is true.
     */
    Boolean purchased;
    /**
     * True from the start of a turn's category or game screen until the turn is sent; back and
     * home then leave the match.
     */
    Boolean currentlyPlaying = false;
    Boolean matchCanceled = false;
    /**
     * True while the match menu is shown; back then leaves the activity instead of reopening the
     * inbox.
     */
    Boolean matchUpLayout = false;
    /**
     * Menu buttons that slide in one after another once the client connects.
     */
    LinearLayout startMatchButton, checkMatchButton, signOutMatchButton;
    /**
     * Button that onBackPressed clicks to reopen the match inbox.
     */
    Button checkMatches;

    /**
     * Sets up fonts, preferences, sounds, views and the Games client without connecting it, since
     * onStart does that. Listeners for sign-in, sign-out and home are attached here, while answer
     * listeners wait for gameActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.multiple_game);
        // The application object is cast to HAConstant, which carries question data, settings and
        // category counts between methods; the cast throws if the app uses another Application
        // class.
        haConstant = (HAConstant) getApplicationContext();
        // Three weights of the same face are loaded from assets once and reused for titles, rows
        // and options.
        text_face_thin = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue Thin.ttf");
        text_face_medium = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue Medium.ttf");
        text_face_light = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue Light.ttf");

        // Screen size in pixels, kept in width and height.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        mp2 = MediaPlayer.create(getApplicationContext(), R.raw.tap);
        // One editor is kept for the activity's life; each write made with it is followed by
        // commit, which writes synchronously.
        scorePreferenceOnline = getSharedPreferences("score_online", Context.MODE_PRIVATE);
        scorePreferenceOnlineEditor = scorePreferenceOnline.edit();
        maxQuestionTV = (TextView) findViewById(R.id.maxquestion);
        atQuestionTv = (TextView) findViewById(R.id.atquestion);
        countDownProgress = (CountDownProgress) findViewById(R.id.donut_progress);
        mediaController = new MediaController(this);
        // Create the Google API Client with access to Games
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
        playedQuestionbyFirstPlayerList = new ArrayList<String>();
        // The sign-in button is handled by onClick, whose branch for it runs only while
        // gameStarted is false.
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        moreCategoryPurchasePreference = getSharedPreferences("purchasingCat",
                Context.MODE_PRIVATE);
        startMatchButton = (LinearLayout) findViewById(R.id.start_match_layout);
        checkMatchButton = (LinearLayout) findViewById(R.id.check_match_layout);
        signOutMatchButton = (LinearLayout) findViewById(R.id.sign_out_match_layout);
        // Sign-out plays the tap sound, signs out of Games, disconnects if connected and then
        // leaves the activity through onHomePressedListner.
        signOutMatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSoundOn)
                    mp2.start();
                // Cleared so a later connection failure is not treated as a requested sign-in.
                mSignInClicked = false;
                Games.signOut(mGoogleApiClient);
                if (mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.disconnect();
                }
                onHomePressedListner();
            }
        });
        Button playNow = (Button) findViewById(R.id.startMatchButton);
        playNow.setTypeface(text_face_light);
        checkMatches = (Button) findViewById(R.id.checkGamesButton);
        checkMatches.setTypeface(text_face_light);
        Button signOut = (Button) findViewById(R.id.sign_out_button);
        signOut.setTypeface(text_face_light);
        // The button inside the sign-out layout does the same as the layout itself, so either tap
        // signs out.
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSoundOn)
                    mp2.start();
                mSignInClicked = false;
                Games.signOut(mGoogleApiClient);
                if (mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.disconnect();
                }
                onHomePressedListner();
            }
        });
        // The three menu layouts are made clickable here; their slide-in is started from
        // onConnected.
        startMatchButton.setClickable(true);
        checkMatchButton.setClickable(true);
        signOutMatchButton.setClickable(true);
        winLoseImage = (ImageView) findViewById(R.id.win_lose_screen);
        categoryScreen = (LinearLayout) findViewById(R.id.category_screen);
        gameScreen = (RelativeLayout) findViewById(R.id.topRelativeLayout);
        pointsTV = (TextView) findViewById(R.id.maxpoints);
        pointsTV.setTypeface(text_face_light);
        option1 = (TextView) findViewById(R.id.first_option);
        option1.setTypeface(text_face_light);
        option2 = (TextView) findViewById(R.id.second_option);
        option2.setTypeface(text_face_light);
        option3 = (TextView) findViewById(R.id.third_option);
        option3.setTypeface(text_face_light);
        option4 = (TextView) findViewById(R.id.four_option);
        option4.setTypeface(text_face_light);

        LinearLayout homeImageMatchLayout = (LinearLayout) findViewById(R.id.match_layout_home);

        // Home from the match menu goes through onHomePressedListner, which also leaves a match in
        // progress.
        homeImageMatchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onHomePressedListner();

            }
        });
        wordDulicateList = new ArrayList<String>();
        nonDuplicateList = new ArrayList<String>();
    }

    /**
     * Shows the final result from the first player's side: firstScoreFF is this device's score,
     * and secondScoreFF with userNameFF the opponent's. The own score goes into the
     * second_player_points view and the opponent's into first_player_points. The higher score
     * wins; when that score is still below zero both are negative and the result reads as a tie,
     * for example -2 against -5. Scores at or below zero print as 0. Used for cancelled matches
     * and for completed matches whose last player is not this one.
     */
    void showFirstplayerResult() {
        LinearLayout resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        // Leaving the match menu state, so back reopens the inbox instead of going home.
        matchUpLayout = false;
        resultLayout.setClickable(false);
        findViewById(R.id.matchup_layout).setVisibility(View.GONE);
        TextView titleText = (TextView) findViewById(R.id.result_title_text);
        titleText.setTypeface(text_face_thin);
        TextView resultText = (TextView) findViewById(R.id.result_text);
        TextView secondPlayerScore = (TextView) findViewById(R.id.first_player_points);
        secondPlayerScore.setVisibility(View.VISIBLE);
        TextView firstPlayerScore = (TextView) findViewById(R.id.second_player_points);
        firstPlayerScore.setVisibility(View.VISIBLE);
        ImageView winLoseImage = (ImageView) findViewById(R.id.win_lose_screen);

        // Scores are compared as integers parsed from the stored strings, so a non-numeric score
        // throws NumberFormatException here.
        if (Integer.parseInt(firstScoreFF) > Integer.parseInt(secondScoreFF)) {
            if (Integer.parseInt(firstScoreFF) < 0) {
                resultText.setText("MATCH TIE!");
                winLoseImage.setImageResource(R.drawable.opponent);
                twitterData = "MATCH TIE!";
            } else {
                resultText.setText("YOU WON!");
                twitterData = "YOU WON!";
                winLoseImage.setImageResource(R.drawable.cup);
            }
            if (Integer.parseInt(firstScoreFF) > 0) {
                firstPlayerScore.setText("You scored : " + firstScoreFF + " points");
            } else {
                firstPlayerScore.setText("You scored : 0 points");
            }

            if (Integer.parseInt(secondScoreFF) > 0) {

                secondPlayerScore.setText(userNameFF + " scored : " + secondScoreFF + " points");
            } else {
                secondPlayerScore.setText(userNameFF + " scored : 0 points");
            }

        } else if (Integer.parseInt(firstScoreFF) < Integer.parseInt(secondScoreFF)) {
            if (Integer.parseInt(secondScoreFF) < 0) {
                resultText.setText("MATCH TIE!");
                twitterData = "MATCH TIE!";
                winLoseImage.setImageResource(R.drawable.opponent);
            } else {
                resultText.setText("YOU LOSE!");
                twitterData = "YOU LOSE!";
                winLoseImage.setImageResource(R.drawable.lose);
            }
            if (Integer.parseInt(firstScoreFF) > 0) {
                firstPlayerScore.setText("You scored : " + firstScoreFF + " points");
            } else {
                firstPlayerScore.setText("You scored : 0 points");
            }
            if (Integer.parseInt(secondScoreFF) > 0) {
                secondPlayerScore.setText(userNameFF + " scored : " + secondScoreFF + " points");
            } else {
                secondPlayerScore.setText(userNameFF + " scored : 0 points");
            }

        } else if (Integer.parseInt(firstScoreFF) == Integer.parseInt(secondScoreFF)) {
            resultText.setText("MATCH TIE!");
            twitterData = "MATCH TIE!";
            winLoseImage.setImageResource(R.drawable.opponent);

            // The scores are equal in this branch, so printing secondScoreFF as this device's
            // score gives the same number.
            if (Integer.parseInt(firstScoreFF) > 0) {
                firstPlayerScore.setText("You scored : " + secondScoreFF + " points");
            } else {
                firstPlayerScore.setText("You scored : 0 points");
            }
            if (Integer.parseInt(secondScoreFF) > 0) {

                secondPlayerScore.setText(userNameFF + " scored : " + secondScoreFF + " points");
            } else {
                secondPlayerScore.setText(userNameFF + " scored : 0 points");
            }

        }
        /*******
         * Set background colour
         ***************************/
        try {
            // Finds the match's category in Quiz_Categories.json to colour the result screen and
            // title it; the asset is read whole into a buffer sized by available().
            InputStream is = getAssets().open("Quiz_Categories.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            Log.d("json", json);
            JSONObject obj = new JSONObject(json);

            JSONArray m_jArry = obj.getJSONArray("Categories");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                // The entry whose id matches categoryId, ignoring case, sets the colour and name
                // and shows the screen; with no matching entry the layout keeps its earlier state.
                if (categoryId.equalsIgnoreCase(jo_inside.getString("category_id"))) {
                    resultLayout.setBackgroundColor(Color.parseColor(jo_inside.getString("category_color")));
                    titleText.setText(jo_inside.getString("category_name"));
                    resultLayout.setVisibility(View.VISIBLE);

                }
            }

        } catch (Exception e1) {
            // A failure here, such as a null categoryId or a bad colour string, is printed and the
            // screen keeps whatever was set before it.
            e1.printStackTrace();
        }
        LinearLayout backButton = (LinearLayout) findViewById(R.id.result_home_image1);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onHomePressedListner();
            }
        });
        // Sharing plays the tap sound when enabled, then sends a screenshot with the headline in
        // twitterData.
        ImageView twitterImage = (ImageView) findViewById(R.id.result_twitter_image);
        twitterImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSoundOn)
                    mp2.start();
                shareScoreOnTwitter();
            }
        });
        // The Facebook share uses the same kind of screenshot, saved to the media store first.
        ImageView facebookImage = (ImageView) findViewById(R.id.fb_image);
        facebookImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSoundOn)
                    mp2.start();
                shareToFacebook();
            }
        });
        // New match and rematch are hidden on this screen, so it offers home and sharing.
        Button startMatch = (Button) findViewById(R.id.new_match);
        startMatch.setVisibility(View.INVISIBLE);
        Button reMatch = (Button) findViewById(R.id.rematch);
        reMatch.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of showFirstplayerResult for the second player: secondScoreFF is this device's score,
     * shown in first_player_points, while firstUserName and firstScoreFF fill
     * second_player_points. setViewVisibility picks it when the name stored with the last turn
     * equals this player's display name. Example: first 8 and second 12 give YOU WON!, with the
     * opponent line showing their name and 8 points.
     */
    void showSecondPlayerResult() {
        LinearLayout resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        resultLayout.setClickable(false);
        findViewById(R.id.matchup_layout).setVisibility(View.GONE);
        matchUpLayout = false;
        TextView titleText = (TextView) findViewById(R.id.result_title_text);
        titleText.setTypeface(text_face_thin);
        TextView resultText = (TextView) findViewById(R.id.result_text);
        TextView secondPlayerScore = (TextView) findViewById(R.id.second_player_points);
        secondPlayerScore.setVisibility(View.VISIBLE);
        TextView firstPlayerScore = (TextView) findViewById(R.id.first_player_points);
        firstPlayerScore.setVisibility(View.VISIBLE);
        ImageView winLoseImage = (ImageView) findViewById(R.id.win_lose_screen);

        // A higher own score is a win unless it is below zero, which with the lower score also
        // negative is shown as a tie.
        if (Integer.parseInt(secondScoreFF) > Integer.parseInt(firstScoreFF)) {

            if (Integer.parseInt(secondScoreFF) < 0) {
                resultText.setText("MATCH TIE!");
                twitterData = "MATCH TIE!";
                winLoseImage.setImageResource(R.drawable.opponent);
            } else {
                resultText.setText("YOU WON!");
                twitterData = "YOU WON!";
                winLoseImage.setImageResource(R.drawable.cup);
            }
            if (Integer.parseInt(secondScoreFF) > 0) {
                firstPlayerScore.setText("You scored : " + secondScoreFF + " points");
            } else {
                firstPlayerScore.setText("You scored : 0 points");
            }
            if (Integer.parseInt(firstScoreFF) > 0) {
                secondPlayerScore.setText(firstUserName + " Scored : " + firstScoreFF + " points");
            } else {
                secondPlayerScore.setText(firstUserName + " Scored : 0 points");
            }
        } else if (Integer.parseInt(secondScoreFF) < Integer.parseInt(firstScoreFF)) {

            if (Integer.parseInt(firstScoreFF) < 0) {
                resultText.setText("MATCH TIE!");
                twitterData = "MATCH TIE!";
                winLoseImage.setImageResource(R.drawable.opponent);
            } else {
                resultText.setText("YOU LOSE!");
                twitterData = "YOU LOSE!";
                winLoseImage.setImageResource(R.drawable.lose);
            }
            if (Integer.parseInt(secondScoreFF) > 0) {
                firstPlayerScore.setText("You scored : " + secondScoreFF + " points");
            } else {
                firstPlayerScore.setText("You scored : 0 points");
            }
            if (Integer.parseInt(firstScoreFF) > 0) {
                secondPlayerScore.setText(firstUserName + " scored : " + firstScoreFF + " points");
            } else {
                secondPlayerScore.setText(firstUserName + " scored : 0 points");
            }
        } else if (Integer.parseInt(firstScoreFF) == Integer.parseInt(secondScoreFF)) {
            resultText.setText("MATCH TIE!");
            twitterData = "MATCH TIE!";
            winLoseImage.setImageResource(R.drawable.opponent);

            if (Integer.parseInt(secondScoreFF) > 0) {
                firstPlayerScore.setText("You scored : " + secondScoreFF + " points");
            } else {
                firstPlayerScore.setText("You scored : 0 points");
            }
            if (Integer.parseInt(firstScoreFF) > 0) {

                secondPlayerScore.setText(firstUserName + " scored : " + firstScoreFF + " points");
            } else {
                secondPlayerScore.setText(firstUserName + " scored : 0 points");
            }

        }
        // Same category lookup as the first player's result: colour, title and visibility come
        // from the matching Quiz_Categories.json entry.
        try {
            InputStream is = getAssets().open("Quiz_Categories.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            Log.d("json", json);
            JSONObject obj = new JSONObject(json);

            JSONArray m_jArry = obj.getJSONArray("Categories");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                if (categoryId.equalsIgnoreCase(jo_inside.getString("category_id"))) {
                    resultLayout.setBackgroundColor(Color.parseColor(jo_inside.getString("category_color")));
                    titleText.setText(jo_inside.getString("category_name"));
                    resultLayout.setVisibility(View.VISIBLE);

                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        LinearLayout backButton = (LinearLayout) findViewById(R.id.result_home_image1);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onHomePressedListner();
            }
        });
        ImageView twitterImage = (ImageView) findViewById(R.id.result_twitter_image);
        twitterImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSoundOn)
                    mp2.start();
                shareScoreOnTwitter();
            }
        });
        ImageView facebookImage = (ImageView) findViewById(R.id.fb_image);
        facebookImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSoundOn)
                    mp2.start();
                shareToFacebook();
            }
        });
        // Both match buttons are hidden here as well.
        Button startMatch = (Button) findViewById(R.id.new_match);
        startMatch.setVisibility(View.INVISIBLE);
        Button reMatch = (Button) findViewById(R.id.rematch);
        reMatch.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts a turn on the category screen: clears the previous turn's draw state, hides the
     * options and game screen, builds a fresh adapter over categoryList and fills it from assets.
     * On the second player's turn (turnCounter 1) the list stays hidden behind the spinner, since
     * the adapter opens the first player's category by itself. mTurnData must already be set, as
     * updateMatch does before setGameplayUI.
     */
    void categoryActivity() {
        // counter and the two draw lists start empty because randomGenerator compares the number
        // of draws with the number of distinct indices.
        counter = 0;
        if (playedQuestionbyFirstPlayerList.size() > 0)
            playedQuestionbyFirstPlayerList.clear();
        if (nonDuplicateList.size() > 0)
            nonDuplicateList.clear();
        if (wordDulicateList.size() > 0)
            wordDulicateList.clear();
        // Marks a turn in progress, so back or home leaves the match.
        currentlyPlaying = true;
        if (mTurnData.turnCounter == 1) {
            categoryScreen.setVisibility(View.INVISIBLE);
            showSpinner();
        }
        // Question numbering restarts at 1 for the turn.
        questionno = 1;
        option1.setVisibility(View.INVISIBLE);
        option2.setVisibility(View.INVISIBLE);
        option3.setVisibility(View.INVISIBLE);
        option4.setVisibility(View.INVISIBLE);
        gameScreen.setVisibility(View.GONE);
        // The first player sees the list; on the second player's turn it stays hidden.
        categoryScreen.setVisibility(mTurnData.turnCounter == 1 ? View.INVISIBLE : View.VISIBLE);
        TextView titleText = (TextView) findViewById(R.id.category_title_text);
        titleText.setTypeface(text_face_thin);
        // Get ListView object from xml
        listView = (ListView) findViewById(R.id.category_listview);
        // Create the list adapter and binds it to the array.
        // Sets the adapter for the ListView
        adapter = new CustomListAdapterMultiplayer(this, categoryList);
        // Rows slide down one after another, each starting 0.8 of the animation's length after the
        // previous row.
        LayoutAnimationController lac = new LayoutAnimationController(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down), .8f);
        listView.setLayoutAnimation(lac);
        listView.startLayoutAnimation();
        listView.setAdapter(adapter);
        // Runs after setAdapter because it ends with adapter.notifyDataSetChanged on the adapter
        // created above.
        loadCategoriesFromAssets();
        LinearLayout backButton = (LinearLayout) findViewById(R.id.back_buttonimage);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onHomePressedListner();
            }
        });
    }

    /**
     * During a turn or on the match menu, back acts as home and leaves the activity, leaving the
     * match first when a turn is in progress. From a result or waiting screen it clears the match
     * flags, hides the result, redraws the views and reopens the match inbox by clicking the
     * check-matches button.
     */
    @Override
    public void onBackPressed() {
        if (currentlyPlaying) {
            onHomePressedListner();

        } else if (matchUpLayout) {
            onHomePressedListner();

        } else {
            matchCompleted = false;
            showResult = false;
            isDoingTurn = false;
            firstFF = false;
            matchCanceled = false;
            findViewById(R.id.result_layout).setVisibility(View.GONE);
            setViewVisibility();
            checkMatches.performClick();
        }
    }

    /**
     * Preferences are read again on each resume, so ad purchase and sound changes made elsewhere
     * apply when the player returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        laodAdsSharedPreference();
        loadSoundPreference();
    }

    /**
     * Stores the ad-removal flag in purchased and returns it; false when it was never set.
     */
    private Boolean laodAdsSharedPreference() {
        SharedPreferences pref = getSharedPreferences("purchseadd",
                Context.MODE_PRIVATE);
        return purchased = pref.getBoolean("purchase_add", false);
    }

    /**
     * Rebuilds categoryList from Quiz_Categories.json and returns the raw JSON, or null when
     * reading or parsing fails. With getShowAllCategories set, every entry is listed. Otherwise
     * entries without a productIdentifier are listed, and those with one are listed when
     * showMoreCategories plus the category id is true in the purchase preferences. When the second
     * player receives a category that is locked on this device, a dialog says so and its OK leaves
     * the turn through onBackPressed.
     */
    private String loadCategoriesFromAssets() {
        String json = null;
        try {
            // Cleared first so repeated calls do not duplicate rows.
            categoryList.clear();
            InputStream is = getAssets().open("Quiz_Categories.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");
            JSONObject obj = new JSONObject(json);

            JSONArray m_jArry = obj.getJSONArray("Categories");
            // The entry count is stored for the loops that map categoryId to preference keys
            // numbered 1 to this count.
            haConstant.setNumberOfCategories(m_jArry.length());
            if (haConstant.getShowAllCategories()) {
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(i);

                    HACategory categorydata = new HACategory();
                    categorydata.setCategoryColor(jo_inside.getString("category_color"));
                    categorydata.setTimerRequired(jo_inside.getBoolean("timer_required"));
                    categorydata.setCategoryId(jo_inside.getString("category_id"));
                    categorydata.setCategoryName(jo_inside.getString("category_name"));
                    categorydata.setLeaderBoardId(jo_inside.getString("leaderboard_id"));
                    categorydata.setCategoryDescription(jo_inside.getString("category_description"));
                    categorydata.setCategoryImagePath(jo_inside.getString("category_image_path"));
                    categorydata.setCategoryQuestionLimit(jo_inside.getString("category_questions_max_limit"));
                    // optString yields an empty string when the key is missing, so a product id is
                    // recorded only for entries that have one.
                    if (!jo_inside.optString("productIdentifier").equalsIgnoreCase("")) {
                        String proidentefier = jo_inside.optString("productIdentifier");
                        categorydata.setProductIdentifier(proidentefier);
                    }

                    categoryList.add(categorydata);

                }
            } else {
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(i);

                    HACategory categorydata = new HACategory();

                    // Entries without a product id are listed as free.
                    if (jo_inside.optString("productIdentifier")
                            .equalsIgnoreCase("")) {

                        Log.d("Empty", "Empty");
                        categorydata.setCategoryColor(jo_inside.getString("category_color"));
                        categorydata.setTimerRequired(jo_inside.getBoolean("timer_required"));
                        categorydata.setCategoryId(jo_inside.getString("category_id"));
                        categorydata.setCategoryName(jo_inside.getString("category_name"));
                        categorydata.setLeaderBoardId(jo_inside.getString("leaderboard_id"));
                        categorydata.setCategoryDescription(jo_inside.getString("category_description"));
                        categorydata.setCategoryImagePath(jo_inside.getString("category_image_path"));
                        categorydata.setCategoryQuestionLimit(jo_inside.getString("category_questions_max_limit"));

                        categoryList.add(categorydata);

                    } else {
                        // Purchase state is stored per category under showMoreCategories followed
                        // by its id, and a missing value counts as not bought.
                        String keyPurchaseOrnot = "showMoreCategories"
                                + jo_inside.getString("category_id");
                        Log.d("keyHAMul", keyPurchaseOrnot);
                        Log.d("PurchaseOrNotCategory", String.valueOf(moreCategoryPurchasePreference
                                .getBoolean(keyPurchaseOrnot, false)));

                        if (!moreCategoryPurchasePreference.getBoolean(keyPurchaseOrnot,
                                false)) {

                            // The dialog appears on the second player's turn for the first
                            // player's category; on a first turn locked rows are just left out.
                            if (mTurnData.turnCounter == 1 && mTurnData.id.equals(jo_inside.getString("category_id"))) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                        HAMultiplayerGame.this);
                                alertDialog.setCancelable(false);
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater
                                        .inflate(R.layout.demo, null);
                                alertDialog.setView(layout);
                                alertDialog
                                        .setTitle("You have to purchase this category");

                                alertDialog.setPositiveButton("ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // currentlyPlaying is cleared before onBackPressed
                                                // so that call does not take its during-play path,
                                                // which leaves the match through home.
                                                currentlyPlaying = false;
                                                onBackPressed();
                                                if (isSoundOn)
                                                    mp2.start();
                                            }
                                        });
                                alertDialog.show();
                            }
                            // The locked entry's fields are filled but it is not added, so its row
                            // does not appear.
                            categorydata.setCategoryColor(jo_inside.getString("category_color"));
                            categorydata.setTimerRequired(jo_inside.getBoolean("timer_required"));
                            categorydata.setCategoryId(jo_inside.getString("category_id"));
                            categorydata.setCategoryName(jo_inside.getString("category_name"));
                            categorydata.setLeaderBoardId(jo_inside.getString("leaderboard_id"));
                            categorydata.setCategoryDescription(jo_inside.getString("category_description"));
                            categorydata.setCategoryImagePath(jo_inside.getString("category_image_path"));
                            categorydata.setCategoryQuestionLimit(jo_inside.getString("category_questions_max_limit"));

                        } else {
                            categorydata.setCategoryColor(jo_inside.getString("category_color"));
                            categorydata.setTimerRequired(jo_inside.getBoolean("timer_required"));
                            categorydata.setCategoryId(jo_inside.getString("category_id"));
                            categorydata.setCategoryName(jo_inside.getString("category_name"));
                            categorydata.setLeaderBoardId(jo_inside.getString("leaderboard_id"));
                            categorydata.setCategoryDescription(jo_inside.getString("category_description"));
                            categorydata.setCategoryImagePath(jo_inside.getString("category_image_path"));
                            categorydata.setCategoryQuestionLimit(jo_inside.getString("category_questions_max_limit"));
                            categoryList.add(categorydata);

                        }

                    }
                }
            }

        } catch (Exception e1) {
            // On failure the adapter is not notified and null is returned.
            e1.printStackTrace();
            return null;
        }
        // Tells the list to redraw from the refilled categoryList.
        adapter.notifyDataSetChanged();
        return json;
    }

    /**
     * Adds 25 to the current category's progress percentage after a correct answer. The key is
     * Quiz_Categories_Progress_Online followed by the category number, matched by parsing
     * categoryId; an id outside 1 to the category count changes nothing, and a non-numeric one
     * throws. Example: three correct answers raise 0 to 75, and a fifth makes 125, which the list
     * shows as 100%.
     */
    private void putProgressPreferenceOnline() {
        for (int i = 1; i <= haConstant.getNumberOfCategories(); i++) {
            if (Integer.parseInt(categoryId) == i) {
                String keyProgressPercentOnline = "Quiz_Categories_Progress_Online"
                        + i;
                int oldScoreOnline = scorePreferenceOnline.getInt(
                        keyProgressPercentOnline, 0);

                scorePreferenceOnlineEditor.putInt(keyProgressPercentOnline,
                        oldScoreOnline + 25);
                scorePreferenceOnlineEditor.commit();

            }
        }
    }

    /**
     * Shows the game screen for the category stored by the adapter in colorCode, strtitle,
     * maxQuestionLimit, timerReq and categoryId. It starts background music when sound is on,
     * wires the options and zoom layer to onClick, picks the timed or untimed score layout and
     * hides the back button. countDownTimer2 loads the first question one second later, with the
     * spinner covering the gap.
     */
    void gameActivity() {
        showSpinner();
        if (isSoundOn) {
            Intent svc = new Intent(HAMultiplayerGame.this,
                    BackGroundMusicService.class);
            startService(svc);
        }
        // From here the turn counts as in progress and taps are treated as answers.
        currentlyPlaying = true;
        // Reset so the wins leaderboard is loaded once for this game's result.
        countputdata = 1;
        gameStarted = true;
        gameScreen.setVisibility(View.GONE);
        categoryScreen.setVisibility(View.INVISIBLE);
        TextView titletext = (TextView) findViewById(R.id.titleText);
        titletext.setTypeface(text_face_thin);

        maxQuestionTV.setTypeface(text_face_light);
        maxTimeTV = (TextView) findViewById(R.id.maxtime);
        optionLayout = (LinearLayout) findViewById(R.id.bottom_option_layout);
        atQuestionTv.setTypeface(text_face_light);
        plusImage = (ImageView) findViewById(R.id.plus_image);
        questionImage = (CircleImageView) findViewById(R.id.questionImage);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);

        zoomImage = (ImageView) findViewById(R.id.zoom_image);
        zoomImageLayout = (RelativeLayout) findViewById(R.id.zoom_image_layout);
        zoomVideoView = (VideoView) findViewById(R.id.question_video_play);
        zoomImageLayout.setOnClickListener(this);
        zoomImageLayout.setVisibility(View.GONE);

        questionTV = (TextView) findViewById(R.id.question_text);

        textPoint = (TextView) findViewById(R.id.textPoints);

        // The category colour is also stored in the shared application object.
        haConstant.setColor(colorCode);
        questioncircleVideoView = (VideoView) findViewById(R.id.videoView);
        gameScreen.setBackgroundColor(Color.parseColor(colorCode));
        titletext.setText(strtitle);
        maxQuestionTV.setText(maxQuestionLimit);
        timerRequired = timerReq;
        // The plus button opens the current media full size: for an mp4 the raw video named by
        // pictureId plays with a media controller, otherwise the picture is shown. extension and
        // pictureId come from haSetQuestion.
        plusImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSoundOn)
                    mp2.start();
                zoomImageLayout.setVisibility(View.VISIBLE);
                if (extension.equalsIgnoreCase("mp4")) {

                    zoomVideoView = (VideoView) findViewById(R.id.question_video_play);
                    zoomImageLayout.setVisibility(View.VISIBLE);
                    zoomImage.setVisibility(View.GONE);
                    zoomVideoView.setVisibility(View.VISIBLE);

                    String uri = "android.resource://"
                            + haConstant.getPackageName() + "/" + pictureId;
                    mediaController.setAnchorView(zoomVideoView);
                    zoomVideoView.setVideoURI(Uri.parse(uri));
                    zoomVideoView.setMediaController(mediaController);
                    zoomVideoView.requestFocus();
                    zoomVideoView.start();
                } else {
                    zoomVideoView.setVisibility(View.GONE);
                    zoomImageLayout.setVisibility(View.VISIBLE);
                    zoomImage.setVisibility(View.VISIBLE);

                    zoomImage.setImageResource(pictureId);
                }

            }

        });
        // The score text starts at 0 for the turn; setPositivePoints and setNegativePoints parse
        // and rewrite it.
        pointsTV.setText("0");
        pointsTV.setVisibility(View.GONE);

        textPoint.setVisibility(View.GONE);

        countDownProgress.setVisibility(View.GONE);
        // Untimed categories move the score to a separate layout, and pointsTV and textPoint are
        // repointed to those views.
        if (!timerRequired) {
            countDownProgress.setVisibility(View.GONE);
            pointsTV = (TextView) findViewById(R.id.maxpoints_nontimer);
            pointsTV.setTypeface(text_face_light);
            pointsTV.setVisibility(View.VISIBLE);
            textPoint = (TextView) findViewById(R.id.textPoints_nontimer);
            textPoint.setVisibility(View.VISIBLE);
            findViewById(R.id.non_timer_pointsLayout).setVisibility(
                    View.VISIBLE);
        } else {
            countDownProgress.setVisibility(View.VISIBLE);
            pointsTV = (TextView) findViewById(R.id.maxpoints);
            pointsTV.setTypeface(text_face_light);
            textPoint = (TextView) findViewById(R.id.textPoints);
            findViewById(R.id.non_timer_pointsLayout).setVisibility(View.GONE);
            // In the timed layout the score views align to the parent's end, with a right margin
            // equal to the dimension in pixels divided by the screen density; for example a
            // dimension of 80 px at density 2.0 gives a 40 px margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointsTV
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            int margin = (int) (getResources().getDimension(
                    R.dimen.cfour_zero) / getResources().getDisplayMetrics().density);
            layoutParams.setMargins(0, 0, margin, 0);
            pointsTV.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) textPoint
                    .getLayoutParams();
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
            textPoint.setLayoutParams(layoutParams1);
            pointsTV.setVisibility(View.VISIBLE);
            textPoint.setVisibility(View.VISIBLE);
            countDownProgress.setVisibility(View.VISIBLE);
        }
        LinearLayout backImage = (LinearLayout) findViewById(R.id.back_buttonimage_game);
        // The back button is hidden and disabled while questions are shown.
        backImage.setClickable(false);
        backImage.setVisibility(View.INVISIBLE);

        // The application context is passed to the question loader and used to look up media
        // resources.
        context = getApplicationContext();
        countDownTimer2();
    }

    /**
     * Starts the ring timer for one question. The ring's maximum and starting value are the
     * duration in seconds, and the timer runs one second longer, so a duration of 10 gives 11000
     * ms. Each tick shows the whole seconds remaining; when a tick reports one second left, a post
     * one second later sets the ring to 0. When the timer ends, the question is skipped without
     * changing points.
     */
    private void loadCountDownAnimation() {
        countDownProgress.setMax(Integer.parseInt(haConstant.getDuration()));
        countDownProgress.setProgress(Integer.parseInt(haConstant.getDuration()));
        int duration = Integer.parseInt(haConstant.getDuration());

        countDownTimer = new CountDownTimer(
                duration * ONE_SECOND_IN_MS + ONE_SECOND_IN_MS,
                ONE_SECOND_IN_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
        /* AFTER EVERY 1 SECOND */
                int secondsRemaining = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
                countDownProgress.setProgress(secondsRemaining);

                if (secondsRemaining == 1) {

                    // The zero is posted a second later so the ring empties close to when the
                    // timer finishes.
                    Handler handler4 = new Handler();
                    Runnable runnable4 = new Runnable() {
                        @Override
                        public void run() {

                            countDownProgress.setProgress(0);
                        }
                    };
                    handler4.postDelayed(runnable4,
                            ONE_SECOND_IN_MS);
                }
            }

            @Override
            public void onFinish() {
                // A tap on the timed-out question in the next second is ignored, as after an answer.
                mLastClickTime = SystemClock.elapsedRealtime();
                // A zoomed image or video is closed before the next question.
                zoomImageLayout.setVisibility(View.GONE);
                checkAndLoadQuesetion();

                countDownProgress.setProgress(0);
            }
        }.start();
    }

    /**
     * Counts the questions in Quiz_Category_ followed by the id and .json, stores that count,
     * draws a uniform index from 0 to count - 1 and hands it to randomGenerator. If reading fails,
     * the count stored earlier is used; Random.nextInt throws IllegalArgumentException when that
     * count is not positive.
     */
    private void randomNumber() {

        String filename = "Quiz_Category_" + categoryId + ".json";
        String json = null;
        try {
            AssetManager am = haConstant.getApplicationContext().getAssets();

            InputStream is = am.open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("Questions");
            haConstant.setArraySize(m_jArry.length());
        } catch (Exception e) {
            e.printStackTrace();

        }
        Random random = new Random();
        int randomInt = random.nextInt(haConstant.getArraySize());
        Log.d("randomInt", String.valueOf(randomInt));
        randomGenerator(randomInt);

    }

    /**
     * Accepts a drawn index unless it was already used this turn. The index is appended to
     * wordDulicateList and counter rises; the loop moves indices not yet in nonDuplicateList there
     * and removes repeats. Example: used {5}, draw 3: the list [5, 3] drops 5 and keeps 3, used
     * becomes {5, 3}, and counter 2 equals size 2. Drawing 3 again removes both entries, counter 3
     * exceeds size 2, so it draws again. Once every question is used, a repeat is accepted and
     * dupWord keeps the repeated index.
     */
    private void randomGenerator(int randomInt) {
        wordDulicateList.add(String.valueOf(randomInt));
        counter++;

        Iterator<String> dupIter = wordDulicateList.iterator();

        /*
         * Move new question indices into nonDuplicateList, dropping repeats
		 */

        while (dupIter.hasNext()) {

            dupWord = dupIter.next();
            if (nonDuplicateList.contains(dupWord)) {
                dupIter.remove();
            } else {
                size = nonDuplicateList.size();
                nonDuplicateList.add(dupWord);

            }

        }

        // A repeated index was drawn: draw again until all questions are used
        if (counter > nonDuplicateList.size()
                && nonDuplicateList.size() != haConstant.getArraySize()) {
            // The rejected draw is uncounted before drawing again, which keeps counter equal to
            // the number of accepted indices.
            counter--;
            randomNumber();
        }
    }

    /**
     * Slides the three menu buttons in as a cascade: start match after 100 ms, then check matches
     * and sign out, each posted 100 ms after the previous one starts.
     */
    private void startMatchLayoutAnimation() {

        animMove1 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down_fast);
        animMove1.setAnimationListener(this);

        Handler handler1 = new Handler();
        Runnable runnable1 = new Runnable() {
            @Override
            public void run() {

                startMatchButton.setVisibility(View.VISIBLE);
                startMatchButton.startAnimation(animMove1);
                checkMatchButton.clearAnimation();
                signOutMatchButton.clearAnimation();
                startcheckMatchAnimation();

            }
        };
        handler1.postDelayed(runnable1, 100);

    }

    private void startcheckMatchAnimation() {
        animMove2 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down_fast);
        animMove2.setAnimationListener(this);

        Handler handler2 = new Handler();
        Runnable runnable2 = new Runnable() {
            @Override
            public void run() {

                checkMatchButton.setVisibility(View.VISIBLE);
                checkMatchButton.startAnimation(animMove2);
                signOutMatchButton.clearAnimation();
                startSignOutAnimation();
            }
        };
        handler2.postDelayed(runnable2, 100);

    }

    private void startSignOutAnimation() {
        animMove3 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down_fast);
        animMove3.setAnimationListener(this);

        Handler handler3 = new Handler();
        Runnable runnable3 = new Runnable() {
            @Override
            public void run() {

                signOutMatchButton.setVisibility(View.VISIBLE);
                signOutMatchButton.startAnimation(animMove3);

            }
        };
        handler3.postDelayed(runnable3, 100);

    }

    /**
     * Shows the first option 100 ms later with a slide from the left. For question type 4 it also
     * writes True; since this runs after haSetQuestion has set the option texts, it replaces them.
     */
    private void startfirstAnimation() {
        animMove1 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.movelefttoright);
        animMove1.setAnimationListener(this);

        Handler handler1 = new Handler();
        Runnable runnable1 = new Runnable() {
            @Override
            public void run() {
                if (haConstant.getQuestionType().equalsIgnoreCase("4")) {
                    option1.setText("True");

                }

                option1.setVisibility(View.VISIBLE);
                option1.startAnimation(animMove1);
                optionLayout.setVisibility(View.VISIBLE);
            }
        };
        handler1.postDelayed(runnable1, 100);

    }

    /**
     * Second option after 200 ms; for type 4 it reads False.
     */
    private void startSecondAnimation() {
        animMove2 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.movelefttoright);
        animMove2.setAnimationListener(this);

        Handler handler2 = new Handler();
        Runnable runnable2 = new Runnable() {
            @Override
            public void run() {
                if (haConstant.getQuestionType().equalsIgnoreCase("4")) {
                    option2.setText("False");
                    option2.setVisibility(View.VISIBLE);
                    option2.startAnimation(animMove2);
                } else {
                    option2.setVisibility(View.VISIBLE);
                    option2.startAnimation(animMove2);
                }

            }
        };
        handler2.postDelayed(runnable2, 200);

    }

    /**
     * Third option after 250 ms; for type 4 it stays hidden, leaving two choices.
     */
    private void startThirdAnimation() {
        animMove3 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.movelefttoright);
        animMove3.setAnimationListener(this);

        Handler handler3 = new Handler();
        Runnable runnable3 = new Runnable() {
            @Override
            public void run() {
                if (haConstant.getQuestionType().equalsIgnoreCase("4")) {
                    option3.setVisibility(View.INVISIBLE);

                } else {
                    option3.setVisibility(View.VISIBLE);
                    option3.startAnimation(animMove3);
                }

            }
        };
        handler3.postDelayed(runnable3, 250);

    }

    /**
     * Fourth option after 300 ms; hidden for type 4 like the third.
     */
    private void startFourAnimation() {
        animMove4 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.movelefttoright);
        animMove4.setAnimationListener(this);
        Handler handler4 = new Handler();
        Runnable runnable4 = new Runnable() {
            @Override
            public void run() {
                if (haConstant.getQuestionType().equalsIgnoreCase("4")) {
                    option4.setVisibility(View.INVISIBLE);

                } else {
                    option4.setVisibility(View.VISIBLE);
                    option4.startAnimation(animMove4);
                }
            }
        };
        handler4.postDelayed(runnable4, 300);
    }

    /**
     * Loads one question by reflection: finds class_name, its declared method with the given
     * parameter types, creates an instance through the no-argument constructor and invokes the
     * method. The question, type, options, answer and media are then read from the shared
     * application object. Types 2 and 3 show a picture or a video thumbnail, and other types hide
     * the media views. Options are posted to animate in, reset to grey and filled, shuffled when
     * getShuffelOptions is set. An exception is printed and the remaining steps are skipped.
     */
    private void haSetQuestion(String class_name, String methodName,
                               Class[] class_params, Object[] paramsObj) {
        try {
            Class<?> clazz = Class.forName(class_name);
            Method method = clazz.getDeclaredMethod(methodName, class_params);
            Object instance = clazz.newInstance();
            method.invoke(instance, paramsObj);

            questionTV.setText(String.valueOf(haConstant.getQuestion()));

            if (haConstant.getQuestionType().equalsIgnoreCase("2")
                    || haConstant.getQuestionType().equalsIgnoreCase("3")) {

                String pic = haConstant.getPictureORVideo();

                // The extension is the text after the last dot, so questions/q1.mp4 gives mp4; a
                // name without a dot gives the whole name.
                String[] filenameArray = pic.split("\\.");
                extension = filenameArray[filenameArray.length - 1];
                // An empty value or the text null means the question has no media.
                if (pic != null && !pic.isEmpty() && !pic.equals("null")) {
                    File f = new File(pic);
                    String name = f.getName();
                    int lastPeriodPos = name.lastIndexOf('.');
                    // The extension is stripped, so q1.png becomes q1, because resources are
                    // looked up by name; getIdentifier returns 0 when no raw resource has that
                    // name.
                    if (lastPeriodPos > 0) {
                        File renamed = new File(f.getParent(), name.substring(
                                0, lastPeriodPos));
                        Context contextImage = questionImage.getContext();
                        Context contextVideo = zoomVideoView.getContext();
                        String renamedImg = String.valueOf(renamed);

                        // For a video, the frame 100000 microseconds (0.1 s) in becomes the
                        // thumbnail, the retriever is released, and the play icon replaces the
                        // plus icon.
                        if (extension.equalsIgnoreCase("mp4")) {
                            int id = context
                                    .getResources()
                                    .getIdentifier(renamedImg, "raw",
                                            contextVideo.getPackageName());
                            pictureId = id;
                            questioncircleVideoView.setVisibility(View.GONE);

                            plusImage.setVisibility(View.VISIBLE);

                            Uri videoURI = Uri.parse("android.resource://"
                                    + haConstant.getPackageName() + "/"
                                    + pictureId);

                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                            retriever.setDataSource(this, videoURI);
                            Bitmap bitmap = retriever
                                    .getFrameAtTime(100000, 0);
                            retriever.release();

                            Drawable drawable = new BitmapDrawable(
                                    getResources(), bitmap);
                            questionImage.setVisibility(View.VISIBLE);
                            questionImage.setImageDrawable(drawable);
                            plusImage.setImageResource(R.drawable.playbtn);

                        } else {
                            // For a picture, the raw resource is shown directly, with the plus
                            // icon for zooming.
                            int id = context
                                    .getResources()
                                    .getIdentifier(renamedImg, "raw",
                                            contextImage.getPackageName());
                            pictureId = id;
                            questionImage.setImageResource(id);
                            questionImage.setVisibility(View.VISIBLE);
                            plusImage.setVisibility(View.VISIBLE);
                            plusImage.setImageResource(R.drawable.plusbtn);
                            questioncircleVideoView.setVisibility(View.GONE);

                        }
                        // The stored media path is cleared once the media has been set up.
                        haConstant.setPictureORVideo("");

                    }
                }

            } else {
                questionImage.setVisibility(View.INVISIBLE);
                plusImage.setVisibility(View.INVISIBLE);
                questioncircleVideoView.setVisibility(View.GONE);
            }
            // These posts run 100 to 300 ms later, after the option texts below are set.
            startfirstAnimation();
            startSecondAnimation();
            startThirdAnimation();
            startFourAnimation();
            // Grey clears the green or red left by the previous answer.
            option1.setBackgroundResource(R.drawable.optionbg_grey);
            option2.setBackgroundResource(R.drawable.optionbg_grey);
            option3.setBackgroundResource(R.drawable.optionbg_grey);
            option4.setBackgroundResource(R.drawable.optionbg_grey);

            // Shuffled mode: the four texts are shuffled and the slots cleared, then each item
            // fills the first empty slot. With four non-empty texts, item i lands in option i + 1,
            // which is why onClick can compare the tapped slot with optionShuffelList.get(i).
            if (haConstant.getShuffelOptions()) {
                optionShuffelList = new ArrayList<String>();
                optionShuffelList.add(0, haConstant.getFirstOption());
                optionShuffelList.add(1, haConstant.getSecondOption());
                optionShuffelList.add(2, haConstant.getThirdOption());
                optionShuffelList.add(3, haConstant.getFouroption());
                Collections.shuffle(optionShuffelList);
                Log.d("List", String.valueOf(optionShuffelList));
                option1.setText("");
                option2.setText("");
                option3.setText("");
                option4.setText("");
                for (String item : optionShuffelList) {
                    if (option1.getText().toString().equalsIgnoreCase("")) {
                        option1.setText(item);
                    } else if (option2.getText().toString()
                            .equalsIgnoreCase("")) {
                        option2.setText(item);
                    } else if (option3.getText().toString()
                            .equalsIgnoreCase("")) {
                        option3.setText(item);
                    } else if (option4.getText().toString()
                            .equalsIgnoreCase("")) {
                        option4.setText(item);
                    }
                }
            } else {

                // Unshuffled mode keeps the stored order, so option k is correct when the answer
                // is k - 1.
                option1.setText(haConstant.getFirstOption());
                option2.setText(haConstant.getSecondOption());
                option3.setText(haConstant.getThirdOption());
                option4.setText(haConstant.getFouroption());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the sign-in button before a game starts and answers afterwards. An answer tap that
     * passes the one-second debounce disables the other options, turns the tapped one green or
     * red, turns the correct one green after a wrong answer, adds or subtracts points and lets
     * checkAndLoadQuesetion move on. With shuffled options the answer index is turned into its
     * text and compared with the tapped slot's text; otherwise the tapped slot's position is
     * compared with the answer index directly.
     */
    @Override
    public void onClick(View v) {
        // Before a game starts, gameStarted is false and only the sign-in button is handled;
        // gameActivity sets it true so later clicks are read as answers.
        if (!gameStarted) {
            switch (v.getId()) {
                case R.id.sign_in_button:
                    // Warn when the app id setup looks wrong
                    if (!BaseGameUtils.verifySampleSetup(this, R.string.app_id)) {
                        Log.w(TAG, "*** Warning: setup problems detected. Sign in may not work!");
                    }

                    // Start the sign in flow:
                    mSignInClicked = true;
                    // A match from an earlier connection hint is dropped before connecting again.
                    mTurnBasedMatch = null;
                    // The button stays hidden while connecting; onConnected or onConnectionFailed
                    // continue from there.
                    findViewById(R.id.sign_in_button).setVisibility(View.GONE);
                    mGoogleApiClient.connect();
                    break;
                default:
                    break;
            }

        } else if (SystemClock.elapsedRealtime() - mLastClickTime >= ONE_SECOND_IN_MS) {
            // Taps less than a second after the last accepted one are dropped; after a tap at 5000
            // ms, a tap at 5600 ms is ignored and one at 6000 ms is accepted.
            mLastClickTime = SystemClock.elapsedRealtime();

            // Because the texts were shuffled, the answer index is resolved to the correct text,
            // and the comparison is by text, ignoring case.
            if (haConstant.getShuffelOptions()) {
                String answer = null;
                if (haConstant.getAnswer().equalsIgnoreCase("0")) {
                    answer = haConstant.getFirstOption();
                } else if (haConstant.getAnswer().equalsIgnoreCase("1")) {
                    answer = haConstant.getSecondOption();
                } else if (haConstant.getAnswer().equalsIgnoreCase("2")) {
                    answer = haConstant.getThirdOption();
                } else if (haConstant.getAnswer().equalsIgnoreCase("3")) {
                    answer = haConstant.getFouroption();
                }

                // Second player's turn: the current question index is playedQuestionIndex from the
                // first player's list.
                if (mTurnData.turnCounter == 1) {
                    switch (v.getId()) {
                        case R.id.first_option:

                            // Disabling the other three stops a second answer to the same
                            // question; checkAndLoadQuesetion enables all four again.
                            option2.setClickable(false);
                            option3.setClickable(false);
                            option4.setClickable(false);
                            // Index "0" is treated as a true/false question: the stored answer
                            // is compared with the text shown on the option.
                            if (playedQuestionIndex.equalsIgnoreCase("0")) {
                                if (answer.equalsIgnoreCase((option1
                                        .getText().toString()))) {
                                    option1.setBackgroundResource(R.drawable.optionbg_green);
                                    setPositivePoints();
                                    checkAndLoadQuesetion();
                                } else {
                                    // checkAndLoadQuesetion posts the next step 300 ms ahead, so
                                    // points deducted after it still change before the next
                                    // question appears.
                                    option1.setBackgroundResource(R.drawable.optionbg_red);

                                    checkAndLoadQuesetion();

                                    setNegativePoints();
                                }
                            } else {
                                // Otherwise the tapped slot's text is taken from the shuffled list
                                // at the slot's position.
                                if (answer.equalsIgnoreCase(String
                                        .valueOf(optionShuffelList.get(0)))) {
                                    option1.setBackgroundResource(R.drawable.optionbg_green);
                                    setPositivePoints();
                                    checkAndLoadQuesetion();
                                } else {
                                    option1.setBackgroundResource(R.drawable.optionbg_red);

                                    // The correct option is found by its text and coloured green
                                    // next to the red one.
                                    checkRightAnswerForShuffelOption(answer);
                                    setNegativePoints();
                                    checkAndLoadQuesetion();
                                }
                            }
                            break;
                        case R.id.second_option:
                            option1.setClickable(false);
                            option3.setClickable(false);
                            option4.setClickable(false);
                            if (playedQuestionIndex.equalsIgnoreCase("0")) {
                                if (answer.equalsIgnoreCase((option2
                                        .getText()).toString())) {

                                    option2.setBackgroundResource(R.drawable.optionbg_green);
                                    setPositivePoints();
                                    checkAndLoadQuesetion();
                                } else {
                                    option2.setBackgroundResource(R.drawable.optionbg_red);

                                    checkAndLoadQuesetion();

                                    setNegativePoints();
                                }
                            } else {
                                if (answer.equalsIgnoreCase(String
                                        .valueOf(optionShuffelList.get(1)))) {
                                    option2.setBackgroundResource(R.drawable.optionbg_green);
                                    setPositivePoints();
                                    checkAndLoadQuesetion();
                                } else {
                                    option2.setBackgroundResource(R.drawable.optionbg_red);

                                    checkRightAnswerForShuffelOption(answer);
                                    setNegativePoints();
                                    checkAndLoadQuesetion();
                                }
                            }
                            break;
                        case R.id.third_option:
                            option1.setClickable(false);
                            option2.setClickable(false);
                            option4.setClickable(false);
                            if (answer.equalsIgnoreCase(String.valueOf(optionShuffelList
                                    .get(2)))) {
                                option3.setBackgroundResource(R.drawable.optionbg_green);
                                setPositivePoints();
                                checkAndLoadQuesetion();
                            } else {
                                option3.setBackgroundResource(R.drawable.optionbg_red);

                                checkRightAnswerForShuffelOption(answer);
                                setNegativePoints();
                                checkAndLoadQuesetion();
                            }
                            break;
                        case R.id.four_option:
                            option1.setClickable(false);
                            option2.setClickable(false);
                            option3.setClickable(false);
                            if (answer.equalsIgnoreCase(String.valueOf(optionShuffelList
                                    .get(3)))) {
                                option4.setBackgroundResource(R.drawable.optionbg_green);
                                setPositivePoints();
                                checkAndLoadQuesetion();
                            } else {
                                option4.setBackgroundResource(R.drawable.optionbg_red);

                                checkRightAnswerForShuffelOption(answer);
                                setNegativePoints();
                                checkAndLoadQuesetion();
                            }

                            break;
                        // A tap on the zoom layer closes it or stops its video through
                        // previousLayout.
                        case R.id.zoom_image_layout:
                            previousLayout();
                            break;
                        default:
                            break;
                    }
                } else {
                    // First player's turn: the current index is dupWord, the index accepted by
                    // randomGenerator.
                    switch (v.getId()) {

                        case R.id.first_option:
                            option2.setClickable(false);
                            option3.setClickable(false);
                            option4.setClickable(false);
                            if (dupWord.equalsIgnoreCase("0")) {
                                if (answer.equalsIgnoreCase((option1
                                        .getText().toString()))) {
                                    option1.setBackgroundResource(R.drawable.optionbg_green);
                                    setPositivePoints();
                                    checkAndLoadQuesetion();
                                } else {
                                    option1.setBackgroundResource(R.drawable.optionbg_red);

                                    checkAndLoadQuesetion();
                                    setNegativePoints();
                                }
                            } else {
                                if (answer.equalsIgnoreCase(String
                                        .valueOf(optionShuffelList.get(0)))) {
                                    option1.setBackgroundResource(R.drawable.optionbg_green);
                                    setPositivePoints();
                                    checkAndLoadQuesetion();
                                } else {
                                    option1.setBackgroundResource(R.drawable.optionbg_red);

                                    checkRightAnswerForShuffelOption(answer);
                                    setNegativePoints();
                                    checkAndLoadQuesetion();
                                }
                            }
                            break;
                        case R.id.second_option:
                            option1.setClickable(false);
                            option3.setClickable(false);
                            option4.setClickable(false);
                            if (dupWord.equalsIgnoreCase("0")) {
                                if (answer.equalsIgnoreCase((option2
                                        .getText()).toString())) {

                                    option2.setBackgroundResource(R.drawable.optionbg_green);
                                    setPositivePoints();
                                    checkAndLoadQuesetion();
                                } else {
                                    option2.setBackgroundResource(R.drawable.optionbg_red);

                                    checkAndLoadQuesetion();

                                    setNegativePoints();
                                }
                            } else {
                                if (answer.equalsIgnoreCase(String
                                        .valueOf(optionShuffelList.get(1)))) {
                                    option2.setBackgroundResource(R.drawable.optionbg_green);
                                    setPositivePoints();
                                    checkAndLoadQuesetion();
                                } else {
                                    option2.setBackgroundResource(R.drawable.optionbg_red);

                                    checkRightAnswerForShuffelOption(answer);
                                    setNegativePoints();
                                    checkAndLoadQuesetion();
                                }
                            }
                            break;
                        case R.id.third_option:
                            option1.setClickable(false);
                            option2.setClickable(false);
                            option4.setClickable(false);
                            if (answer.equalsIgnoreCase(String.valueOf(optionShuffelList
                                    .get(2)))) {
                                option3.setBackgroundResource(R.drawable.optionbg_green);
                                setPositivePoints();
                                checkAndLoadQuesetion();
                            } else {
                                option3.setBackgroundResource(R.drawable.optionbg_red);

                                checkRightAnswerForShuffelOption(answer);
                                setNegativePoints();
                                checkAndLoadQuesetion();
                            }
                            break;
                        case R.id.four_option:
                            option1.setClickable(false);
                            option2.setClickable(false);
                            option3.setClickable(false);
                            if (answer.equalsIgnoreCase(String.valueOf(optionShuffelList
                                    .get(3)))) {
                                option4.setBackgroundResource(R.drawable.optionbg_green);
                                setPositivePoints();
                                checkAndLoadQuesetion();
                            } else {
                                option4.setBackgroundResource(R.drawable.optionbg_red);

                                checkRightAnswerForShuffelOption(answer);
                                setNegativePoints();
                                checkAndLoadQuesetion();
                            }

                            break;
                        case R.id.zoom_image_layout:
                            previousLayout();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Unshuffled options: slots 1 to 4 are correct when the answer string is 0 to 3,
                // and after a wrong tap checkrightanswer marks the right slot.
                switch (v.getId()) {

                    case R.id.first_option:
                        option2.setClickable(false);
                        option3.setClickable(false);
                        option4.setClickable(false);
                        if ("0".equalsIgnoreCase(haConstant.getAnswer())) {

                            option1.setBackgroundResource(R.drawable.optionbg_green);
                            setPositivePoints();
                            checkAndLoadQuesetion();
                        } else {
                            option1.setBackgroundResource(R.drawable.optionbg_red);

                            checkrightanswer();
                            setNegativePoints();
                            checkAndLoadQuesetion();
                        }
                        break;

                    case R.id.second_option:
                        option1.setClickable(false);
                        option3.setClickable(false);
                        option4.setClickable(false);
                        if ("1".equalsIgnoreCase(haConstant.getAnswer())) {
                            option2.setBackgroundResource(R.drawable.optionbg_green);
                            setPositivePoints();
                            checkAndLoadQuesetion();
                        } else {
                            option2.setBackgroundResource(R.drawable.optionbg_red);

                            checkrightanswer();
                            setNegativePoints();
                            checkAndLoadQuesetion();
                        }
                        break;

                    case R.id.third_option:
                        option1.setClickable(false);
                        option2.setClickable(false);
                        option4.setClickable(false);
                        if ("2".equalsIgnoreCase(haConstant.getAnswer())) {

                            option3.setBackgroundResource(R.drawable.optionbg_green);
                            setPositivePoints();
                            checkAndLoadQuesetion();

                        } else {
                            option3.setBackgroundResource(R.drawable.optionbg_red);

                            checkrightanswer();
                            setNegativePoints();
                            checkAndLoadQuesetion();
                        }
                        break;

                    case R.id.four_option:
                        option1.setClickable(false);
                        option2.setClickable(false);
                        option3.setClickable(false);
                        if ("3".equalsIgnoreCase(haConstant.getAnswer())) {

                            option4.setBackgroundResource(R.drawable.optionbg_green);
                            setPositivePoints();
                            checkAndLoadQuesetion();
                        } else {
                            option4.setBackgroundResource(R.drawable.optionbg_red);

                            checkrightanswer();
                            setNegativePoints();
                            checkAndLoadQuesetion();
                        }

                        break;

                    case R.id.zoom_image_layout:
                        previousLayout();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * A tap on the zoom layer stops a playing video first; the next tap then hides the layer.
     */
    private void previousLayout() {
        if (zoomVideoView.isPlaying()) {
            zoomVideoView.stopPlayback();
        } else {
            zoomImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the correct option green in unshuffled mode by walking indices up to the option count
     * and stopping at the one equal to the parsed answer; answer 2 with four options colours
     * option3. When the answer index is not below the option count, nothing is marked.
     */
    private void checkrightanswer() {

        for (int i = 0; i < haConstant.getOptionSize(); i++) {

            if (i == 0 && i == Integer.parseInt(haConstant.getAnswer())) {
                option1.setBackgroundResource(R.drawable.optionbg_green);
                break;
            } else if (i == 1 && i == Integer.parseInt(haConstant.getAnswer())) {
                option2.setBackgroundResource(R.drawable.optionbg_green);
                break;
            } else if (i == 2 && i == Integer.parseInt(haConstant.getAnswer())) {
                option3.setBackgroundResource(R.drawable.optionbg_green);
                break;
            } else if (i == 3 && i == Integer.parseInt(haConstant.getAnswer())) {
                option4.setBackgroundResource(R.drawable.optionbg_green);
                break;
            }
        }

    }

    /**
     * With shuffling, the slot whose text equals the answer is the one marked correct.
     */
    private void checkRightAnswerForShuffelOption(String answer) {
        // Each slot is tested separately, so every slot whose text equals the answer is marked.
        if (answer.equalsIgnoreCase(optionShuffelList.get(0))) {
            option1.setBackgroundResource(R.drawable.optionbg_green);
        }
        if (answer.equalsIgnoreCase(optionShuffelList.get(1))) {
            option2.setBackgroundResource(R.drawable.optionbg_green);
        }
        if (answer.equalsIgnoreCase(optionShuffelList.get(2))) {
            option3.setBackgroundResource(R.drawable.optionbg_green);
        }
        if (answer.equalsIgnoreCase(optionShuffelList.get(3))) {
            option4.setBackgroundResource(R.drawable.optionbg_green);
        }

    }

    /**
     * Plays the right-answer sound, adds the question's points to the shown score and raises the
     * category's progress. On timed categories with timer-based scoring the points shrink with the
     * time used; otherwise the full points are added.
     */
    private void setPositivePoints() {
        if (isSoundOn) {
            // The previous sound player is released before a new one is created.
            if (mp != null) {
                mp.release();
            }
            mp = MediaPlayer
                    .create(getApplicationContext(), R.raw.right);
            mp.start();
        }

        // The running score is kept as the score view's text and parsed back here.
        String total = pointsTV.getText().toString();

        int questionPoints = Integer.parseInt(haConstant.getPositivePoints());
        int subtotal;
        if (timerRequired) {
            if (haConstant.isEnableTimerBasedScoring()) {
                int duration = Integer.parseInt(haConstant.getDuration());

                // Seconds used are the duration minus the ring's remaining whole seconds.
                float lapsedTime = duration - countDownProgress.getProgress();
                // The points are scaled by the share of time remaining, truncated to int; for
                // example, 10 points with 6 of 10 seconds lapsed gives (int)(10 * 0.4) = 4.
                subtotal = (Integer.parseInt(total) + (int) ((float) questionPoints * (1.0 - lapsedTime
                        / duration)));
            } else {
                subtotal = Integer.parseInt(total) + questionPoints;
            }
        } else {
            subtotal = Integer.parseInt(total) + questionPoints;
        }
        pointsTV.setText(String.valueOf(subtotal));
        // Progress rises with each correct answer.
        putProgressPreferenceOnline();
    }

    /**
     * Plays the wrong-answer sound and subtracts the question's negative points; the score can
     * drop below zero, for example 0 - 5 gives -5, which the result screens print as 0.
     */
    private void setNegativePoints() {
        if (isSoundOn) {
            if (mp != null) {
                mp.release();
            }
            mp = MediaPlayer
                    .create(getApplicationContext(), R.raw.wrong);
            mp.start();
        }

        String total = pointsTV.getText().toString();

        int subtotal = (Integer.parseInt(total) - Integer.parseInt(haConstant
                .getNegativePoints()));

        pointsTV.setText(String.valueOf(subtotal));
    }

    /**
     * Ends the current question: clears option animations, enables the options again, cancels both
     * timers, then after 300 ms either ends the turn or hides the options and loads the next
     * question. The turn ends when the number of questions shown, questionno - 1, equals
     * maxQuestionLimit as text; with a limit of 10, the tenth question leaves questionno at 11, so
     * the check passes.
     */
    private void checkAndLoadQuesetion() {

        option1.clearAnimation();
        option2.clearAnimation();
        option3.clearAnimation();
        option4.clearAnimation();
        option1.setClickable(true);
        option2.setClickable(true);
        option3.setClickable(true);
        option4.setClickable(true);

        // The next step runs 300 ms after the answer, so the green or red option colour stays
        // visible briefly; both question timers are cancelled at once so they cannot fire for a
        // question that is already answered.
        if (timer != null) {
            timer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (maxQuestionLimit.equalsIgnoreCase(String.valueOf(questionno - 1))) {
                    // The turn is over, so back and home no longer leave the match.
                    currentlyPlaying = false;
                    Log.d("test", "allRight");
                    Log.d("categoryID", categoryId);
                    String listString = "";

                    // Indices are joined with a trailing dot, so 4, 7 and 1 give 4.7.1., which the
                    // second player's StringTokenizer splits back into the same three. During the
                    // second turn the list is empty, so an empty string is stored.
                    for (String s : playedQuestionbyFirstPlayerList) {
                        listString += s + ".";

                    }


                    mTurnData.playedQuestion = listString;

                    String latestscore = pointsTV.getText().toString();

                    // Only a score above zero is saved locally and submitted to the category
                    // leaderboard.
                    if (Integer.parseInt(latestscore) > 0) {
                        putOnlineLeaderBoardSharedPreference(latestscore);
                    }
                    // Sends the turn or finishes the match, depending on the turn counter.
                    onDoneClicked();
                } else {

                    option1.setVisibility(View.INVISIBLE);
                    option2.setVisibility(View.INVISIBLE);
                    option3.setVisibility(View.INVISIBLE);
                    option4.setVisibility(View.INVISIBLE);

                    loadQuestions();

                }

            }
        };

        handler.postDelayed(runnable, 300);
    }

    public void unlockAchievement(String achievement_id) {
        // unlock achievement on Google
        Games.Achievements.unlock(mGoogleApiClient, achievement_id);

    }

    /**
     * Saves a finished turn's score for the current category, numbered by parsing categoryId. The
     * best score under Quiz_Categories_Online plus the number is replaced by a higher score; the
     * total under the LeaderBoard key grows by every saved score, and that total goes to
     * leaderBoardId. Example: best 30, total 120 and a new 40 give best 40 and total 160, and 160
     * is submitted.
     */
    private void putOnlineLeaderBoardSharedPreference(String newScore) {
        for (int i = 1; i <= haConstant.getNumberOfCategories(); i++) {
            if (Integer.parseInt(categoryId) == i) {
                String keyLeaderBoard = "Quiz_Categories_Online_LeaderBoard" + i;
                String key = "Quiz_Categories_Online" + i;
                int oldScoreOnlineLeaderBoard = scorePreferenceOnline.getInt(
                        keyLeaderBoard, 0);
                int oldScoreOnline = scorePreferenceOnline.getInt(key, 0);
                if (Integer.parseInt(newScore) > oldScoreOnline) {
                    scorePreferenceOnlineEditor.putInt(key,
                            Integer.parseInt(newScore));
                    scorePreferenceOnlineEditor.commit();
                }
                /********* Submit points to google servers ***************/
                oldScoreOnlineLeaderBoard = oldScoreOnlineLeaderBoard
                        + Integer.parseInt(newScore);
                scorePreferenceOnlineEditor.putInt(keyLeaderBoard,
                        oldScoreOnlineLeaderBoard);
                scorePreferenceOnlineEditor.commit();

                // The submitted value is the running total just committed, read back from the
                // preferences.
                Games.Leaderboards.submitScore(mGoogleApiClient,
                        leaderBoardId, scorePreferenceOnline.getInt(
                                keyLeaderBoard, 0), "points");

            }
        }
    }

    /**
     * Records one more win: loads this player's all-time public score on the total-wins
     * leaderboard, treats a missing or failed result as 0, adds 1, unlocks every achievement in
     * LeaderBoard.json whose Wins value equals the new count, and submits the count. Example: a
     * stored 4 gives 5, unlocking the entry whose Wins is 5.
     */
    private void loadScoreOfLeaderBoard() {
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient,
                haConstant.getTotalWinsLeaderBoardId(),
                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
                new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

                    @Override
                    public void onResult(
                            final Leaderboards.LoadPlayerScoreResult scoreResult) {
                        long mPoints;
                        if (scoreResult != null
                                && scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK
                                && scoreResult.getScore() != null) {
                            mPoints = scoreResult.getScore().getRawScore();
                        } else {

                            mPoints = 0;
                        }
                        int point = (int) mPoints + 1;

                        try {
                            InputStream is = getAssets().open(
                                    "LeaderBoard.json");
                            int size = is.available();
                            byte[] buffer = new byte[size];
                            is.read(buffer);
                            is.close();
                            String json = new String(buffer, "UTF-8");
                            JSONObject obj = new JSONObject(json);
                            JSONArray m_jArryLeader = obj
                                    .getJSONArray("LeaderBoard_Settings");

                            Log.d("LeaderBoardArray:-",
                                    String.valueOf(m_jArryLeader));
                            for (int i = 0; i < m_jArryLeader.length(); i++) {
                                JSONObject jo_insideLeader = m_jArryLeader
                                        .getJSONObject(i);
                                // Wins is compared as a string with the new count.
                                if (jo_insideLeader.getString("Wins").equals(
                                        String.valueOf(point))) {
                                    unlockAchievement(jo_insideLeader
                                            .getString("Achievement_ID"));

                                }

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The new count is submitted even when reading the achievement list
                        // failed.
                        Games.Leaderboards
                                .submitScore(
                                        mGoogleApiClient,
                                        haConstant
                                                .getTotalWinsLeaderBoardId(),
                                        point);

                    }

                });
    }

    /**
     * Leaves the match during this player's turn and hands it to the participant from
     * getNextParticipantId, stopping background music first when sound is on. The result goes to
     * the LeaveMatchResult overload of processResult.
     */
    public void onLeaveClicked() {
        if (isSoundOn) {
            Intent svc = new Intent(HAMultiplayerGame.this,
                    BackGroundMusicService.class);
            stopService(svc);
        }
        showSpinner();
        String nextParticipantId = getNextParticipantId();

        Games.TurnBasedMultiplayer
                .leaveMatchDuringTurn(mGoogleApiClient, mMatch.getMatchId(),
                        nextParticipantId)
                .setResultCallback(
                        new ResultCallback<TurnBasedMultiplayer.LeaveMatchResult>() {
                            @Override
                            public void onResult(TurnBasedMultiplayer.LeaveMatchResult result) {
                                processResult(result);
                            }
                        });
    }

    /**
     * Cancels the match and redraws the views at once, without waiting for the callback, which
     * shows a notice once it arrives.
     */
    public void onCancelClicked() {
        showSpinner();

        Games.TurnBasedMultiplayer.cancelMatch(mGoogleApiClient,
                mMatch.getMatchId()).setResultCallback(
                new ResultCallback<TurnBasedMultiplayer.CancelMatchResult>() {
                    @Override
                    public void onResult(TurnBasedMultiplayer.CancelMatchResult result) {
                        processResult(result);
                    }
                });

        isDoingTurn = false;
        setViewVisibility();
    }

    /**
     * Sends the finished turn: stores this player's display name and raises turnCounter. A counter
     * of 1 means the first player has played, so their score, name and category go into the turn
     * data passed with takeTurn to the next participant. A counter of 2 means the second player
     * has played, so their score is stored and onFinishClicked ends the match. Example: a new
     * match holds 0, the first player's turn makes it 1, and the second player's turn makes it 2.
     */
    public void onDoneClicked() {

        if (isSoundOn) {
            Intent svc = new Intent(HAMultiplayerGame.this,
                    BackGroundMusicService.class);
            stopService(svc);
        }
        // Update the match
        showSpinner();

        // The next participant is computed before the data changes; it is null while automatching.
        String nextParticipantId = getNextParticipantId();

        /****** setting username ******/
        mTurnData.userName = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName();
        /******** increasing turn counter ********/
        mTurnData.turnCounter += 1;

        /*********** assigning user score according to turn counter ************/
        Log.d("mTurnData.turnCounter", String.valueOf(mTurnData.turnCounter));

        // The counter goes back to 0 before onFinishClicked persists the data, and firstUserName
        // is taken from the data for the result screen.
        if (mTurnData.turnCounter == 2) {
            /*** update the second player score and finish the match ************/
            secondUserScore = mTurnData.secondUserScoreddata = pointsTV.getText().toString();
            mTurnData.turnCounter = 0;
            firstUserName = mTurnData.firstUserName;
            onFinishClicked();
            Log.d("FirstUserScore", firstUserScore);
            Log.d("SecondUserScore", secondUserScore);

        } else if (mTurnData.turnCounter == 1) {
            /****** update the first player score and pass it to next player ************/
            firstUserScore = mTurnData.data = pointsTV.getText().toString();
            // The first player's name is stored so the second player's result can show it.
            mTurnData.firstUserName = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName();

            // The first player's score is also written to the firstUSS preferences under keytest.
            SharedPreferences firstscore = getSharedPreferences("firstUSS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = firstscore.edit();
            editor.putString("keytest", firstUserScore);
            editor.commit();

			/** passing category id for second player ***************/
            mTurnData.id = categoryId;
            showSpinner();
            // setViewVisibility, run when the takeTurn result arrives, sees this flag and shows
            // the waiting screen.
            firstTurnOver = true;
            Log.d("SetfirstTurnover", "true");

            Games.TurnBasedMultiplayer
                    .takeTurn(mGoogleApiClient, mMatch.getMatchId(),
                            mTurnData.persist(), nextParticipantId)
                    .setResultCallback(
                            new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {

                                @Override
                                public void onResult(
                                        TurnBasedMultiplayer.UpdateMatchResult result) {
                                    processResult(result);
                                }
                            });
            // The local turn data is dropped once sent; the next turn reads it back from the
            // match.
            mTurnData = null;

        }


    }

    /**
     * Finishes the match with the current turn data and, without waiting for the result, shows the
     * final result from the local scores by setting showResult and redrawing the views.
     */
    public void onFinishClicked() {
        showSpinner();

        Games.TurnBasedMultiplayer
                .finishMatch(mGoogleApiClient, mMatch.getMatchId(),
                        mTurnData.persist())
                .setResultCallback(
                        new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
                            @Override
                            public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
                                processResult(result);
                            }
                        });

        isDoingTurn = false;
        showResult = true;
        Log.d("onFinishedClick", "onfinishedClick");
        setViewVisibility();
    }

    /**
     * Shows the next question number and loads the question. On the second player's turn the index
     * comes from the first player's list, so that list must hold at least maxQuestionLimit
     * indices, or nextToken throws NoSuchElementException. On the first turn a new index is drawn
     * and recorded. The loader receives the category file name, the index as text and the context,
     * and timed categories then start the ring.
     */
    private void loadQuestions() {
        atQuestionTv.setText(String.valueOf(questionno));
        questionno++;
        if (mTurnData.turnCounter == 1) {


            // One index per question, in the order the first player saw them.
            playedQuestionIndex = tokens.nextToken();
            String categoryType = "Quiz_Category_" + categoryId + ".json";


            Object[] paramsObj = {categoryType, playedQuestionIndex, context};
            Class[] class_params = {String.class, String.class, Context.class};
            // The loader is JsonClass.jsonFunction taking String, String and Context, called
            // through haSetQuestion.
            haSetQuestion("com.melsaria.utils.JsonClass", "jsonFunction", class_params,
                    paramsObj);
            // Timed categories start the ring; untimed ones keep it hidden.
            if (timerRequired) {
                loadCountDownAnimation();
            } else {
                countDownProgress.setVisibility(View.GONE);
            }
        } else {
            // randomNumber leaves the accepted index in dupWord, which is recorded for the second
            // player.
            randomNumber();
            playedQuestionbyFirstPlayerList.add(dupWord);

            String categoryType = "Quiz_Category_" + categoryId + ".json";


            Object[] paramsObj = {categoryType, dupWord, context};
            Class[] class_params = {String.class, String.class, Context.class};
            haSetQuestion("com.melsaria.utils.JsonClass", "jsonFunction", class_params,
                    paramsObj);
            if (timerRequired) {
                loadCountDownAnimation();
            } else {
                countDownProgress.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Question timer that writes the seconds left into maxTimeTV; when it finishes it subtracts
     * points and moves on, unlike the ring timer, which leaves the score unchanged. maxTimeTV must
     * be set first, as gameActivity does.
     */
    private void countDownTimer() {

        timer = new CountDownTimer(
                Long.parseLong(haConstant.getDuration()) * ONE_SECOND_IN_MS, ONE_SECOND_IN_MS) {

            public void onTick(long millisUntilFinished) {
                maxTimeTV.setText(String.valueOf(millisUntilFinished / ONE_SECOND_IN_MS));
            }

            public void onFinish() {
                setNegativePoints();
                zoomImageLayout.setVisibility(View.GONE);
                checkAndLoadQuesetion();

            }

        }.start();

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

    /**
     * Stores the sound setting in isSoundOn and returns it; false when it was never set.
     */
    private Boolean loadSoundPreference() {
        SharedPreferences pref = getSharedPreferences("sound",
                Context.MODE_PRIVATE);
        return isSoundOn = pref.getBoolean("turnOnOff", false);
    }

    /**
     * Waits one second, then loads the first question, hides the spinner, shows the game screen
     * and posts the option animations again now that the screen is visible; the 500 ms ticks do
     * nothing.
     */
    private void countDownTimer2() {

        timer2 = new CountDownTimer(ONE_SECOND_IN_MS, 500) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                loadQuestions();
                dismissSpinner();
                gameScreen.setVisibility(View.VISIBLE);

                startfirstAnimation();
                startSecondAnimation();
                startThirdAnimation();
                startFourAnimation();

            }

        }.start();

    }

    /**
     * Connects the Games client on each start; onConnected or onConnectionFailed continue the
     * flow.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client, the players, the music service and all three timers so none fire
        // into a destroyed activity.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        if (mp != null) {
            mp.release();
        }
        if (mp2 != null) {
            mp2.release();
        }
        // The sound preference is read again so the music service is stopped according to the
        // current setting.
        boolean sound = loadSoundPreference();
        if (sound) {
            Intent svc = new Intent(HAMultiplayerGame.this,
                    BackGroundMusicService.class);
            stopService(svc);
        }
        option1.clearAnimation();
        option2.clearAnimation();
        option3.clearAnimation();
        option4.clearAnimation();
        if (timer != null) {
            timer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
    }

    /**
     * When the activity was opened for a specific match, the match in the connection hint goes
     * straight to updateMatch and nothing else is set up here. Otherwise the match menu is shown
     * with its slide-in, and the activity registers for invitation and match-update callbacks.
     */
    @Override
    public void onConnected(Bundle connectionHint) {


        if (connectionHint != null) {
            mTurnBasedMatch = connectionHint
                    .getParcelable(Multiplayer.EXTRA_TURN_BASED_MATCH);

            if (mTurnBasedMatch != null) {
                // This check only logs; updateMatch still runs.
                if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
                    Log.d(TAG,
                            "Warning: accessing TurnBasedMatch when not connected");
                }
                updateMatch(mTurnBasedMatch);
                return;
            }

        }
        // No match in the hint: show the screens for the signed-in player.
        setViewVisibility();

        startMatchLayoutAnimation();

        // Invitations that arrive while this screen is open are reported by onInvitationReceived.
        Games.Invitations.registerInvitationListener(mGoogleApiClient, this);

        // register listener so we are notified if we receive an invitation to
        // play
        // while we are in the game
        Games.TurnBasedMultiplayer.registerMatchUpdateListener(mGoogleApiClient, this);

    }

    /**
     * Reconnects at once and redraws the views for the disconnected state.
     */
    @Override
    public void onConnectionSuspended(int cause) {

        mGoogleApiClient.connect();

        setViewVisibility();

    }

    /**
     * Starts a sign-in resolution when none is pending: a pending one makes further failures
     * return early. The flow starts after a sign-in tap or on the first automatic attempt, and
     * both flags are cleared before it starts. The views are then drawn for the signed-out state.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed(): attempting to resolve");
        if (mResolvingConnectionFailure) {
            // already resolving
            Log.d(TAG,
                    "onConnectionFailed(): ignoring connection failure, already resolving.");
            return;
        }

        // if the sign-in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            // The result says whether a resolution was started; onActivityResult for RC_SIGN_IN
            // clears it.
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(
                    this, mGoogleApiClient, connectionResult, RC_SIGN_IN,
                    getString(R.string.signin_other_error));

        }

        setViewVisibility();
    }

    /**
     * Opens the match inbox when the last accepted tap is at least a second old; the chosen match
     * returns through onActivityResult with RC_LOOK_AT_MATCHES. The tap sound plays even for a
     * debounced tap.
     */
    public void onCheckGamesClicked(View view) {
        if (isSoundOn) {
            mp2.start();
        }
        if (SystemClock.elapsedRealtime() - mLastClickTime >= ONE_SECOND_IN_MS) {
            mLastClickTime = SystemClock.elapsedRealtime();
            Intent intent = Games.TurnBasedMultiplayer.getInboxIntent(mGoogleApiClient);
            startActivityForResult(intent, RC_LOOK_AT_MATCHES);
        }
    }

    /**
     * Hides a result screen and opens the opponent picker for exactly one opponent, with
     * automatching allowed; the picked players return with RC_SELECT_PLAYERS.
     */
    public void onStartMatchClicked(View view) {

        if (isSoundOn) {
            mp2.start();
        }
        // The result screen is hidden before the debounce check, so even a dropped tap hides it.
        findViewById(R.id.result_layout).setVisibility(View.GONE);
        if (SystemClock.elapsedRealtime() - mLastClickTime >= ONE_SECOND_IN_MS) {
            mLastClickTime = SystemClock.elapsedRealtime();
            Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(
                    mGoogleApiClient, 1, 1, true);
            startActivityForResult(intent, RC_SELECT_PLAYERS);
        }
    }

    /**
     * Creates a match with one automatched opponent and an exclusive role mask of 0; the result
     * goes to the InitiateMatchResult overload of processResult, with the same debounce as the
     * other buttons.
     */
    public void onQuickMatchClicked(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime >= ONE_SECOND_IN_MS) {
            mLastClickTime = SystemClock.elapsedRealtime();
            Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
            TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
                    .setAutoMatchCriteria(autoMatchCriteria).build();

            showSpinner();

            ResultCallback<TurnBasedMultiplayer.InitiateMatchResult> cb = new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
                @Override
                public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
                    processResult(result);
                }
            };

            PendingResult<TurnBasedMultiplayer.InitiateMatchResult> pendingResult = Games.TurnBasedMultiplayer
                    .createMatch(mGoogleApiClient, tbmc);
            pendingResult.setResultCallback(cb);
        }
    }

    /**
     * Chooses the screen from the connection and the match flags. Signed out: the login, menu and
     * category views are hidden and a warning dialog is dismissed. Signed in during a turn: a
     * completed match flagged by firstFF shows its result, otherwise the turn starts on the
     * category screen. Signed in outside a turn: the match menu is shown, then covered by the
     * waiting screen after a first turn, by the second player's result when showResult is set, or
     * by the final result of a completed match.
     */
    public void setViewVisibility() {
        boolean isSignedIn = (mGoogleApiClient != null)
                && (mGoogleApiClient.isConnected());

        if (!isSignedIn) {
            findViewById(R.id.login_layout).setVisibility(View.INVISIBLE);

            findViewById(R.id.sign_in_button).setVisibility(View.INVISIBLE);
            findViewById(R.id.matchup_layout).setVisibility(View.GONE);
            findViewById(R.id.category_screen).setVisibility(View.GONE);

            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
        } else {
            TextView userName = (TextView) findViewById(R.id.name_field);
            userName.setTypeface(text_face_light);
            // The greeting uses the signed-in player's display name.
            userName.setText("Hi "
                    + Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName());
            findViewById(R.id.login_layout).setVisibility(View.GONE);
            findViewById(R.id.result_layout).setVisibility(View.GONE);
            if (isDoingTurn) {
                findViewById(R.id.matchup_layout).setVisibility(View.GONE);
                // Result of a completed match opened on this player's turn: firstScoreFF is this
                // device's score, and userNameFF with secondScoreFF the opponent's, laid out as in
                // showFirstplayerResult but with working new-match and rematch buttons.
                if (firstFF) {

                    Log.d("data", firstScoreFF + "," + secondScoreFF + ","
                            + categoryId);

                    LinearLayout resultLayout = (LinearLayout) findViewById(R.id.result_layout);
                    resultLayout.setClickable(false);
                    findViewById(R.id.matchup_layout).setVisibility(View.GONE);
                    TextView titleText = (TextView) findViewById(R.id.result_title_text);
                    titleText.setTypeface(text_face_thin);
                    TextView resultText = (TextView) findViewById(R.id.result_text);
                    TextView secondPlayerScore = (TextView) findViewById(R.id.first_player_points);
                    secondPlayerScore.setVisibility(View.VISIBLE);
                    TextView firstPlayerScore = (TextView) findViewById(R.id.second_player_points);
                    firstPlayerScore.setVisibility(View.VISIBLE);
                    ImageView winLoseImage = (ImageView) findViewById(R.id.win_lose_screen);

                    if (Integer.parseInt(firstScoreFF) > Integer
                            .parseInt(secondScoreFF)) {

                        if (Integer.parseInt(firstScoreFF) < 0) {
                            resultText.setText("MATCH TIE!");
                            twitterData = "MATCH TIE!";
                            winLoseImage.setImageResource(R.drawable.opponent);
                        } else {
                            // A win here also counts one more win on the wins leaderboard through
                            // loadScoreOfLeaderBoard.
                            resultText.setText("YOU WON!");
                            twitterData = "YOU WON!";
                            winLoseImage.setImageResource(R.drawable.cup);
                            /*********
                             * Load score from google and unlock achievement
                             ***************************/
                            loadScoreOfLeaderBoard();

                        }
                        if (Integer.parseInt(firstScoreFF) > 0) {
                            firstPlayerScore.setText("You scored : "
                                    + firstScoreFF + " points");
                        } else {
                            firstPlayerScore.setText("You scored : 0 points");
                        }

                        if (Integer.parseInt(secondScoreFF) > 0) {
                            secondPlayerScore.setText(userNameFF
                                    + " Scored : " + secondScoreFF + " points");
                        } else {
                            secondPlayerScore.setText(userNameFF
                                    + " Scored : 0 points");
                        }

                    } else if (Integer.parseInt(firstScoreFF) < Integer
                            .parseInt(secondScoreFF)) {
                        if (Integer.parseInt(secondScoreFF) < 0) {
                            resultText.setText("MATCH TIE!");
                            twitterData = "MATCH TIE!";
                            winLoseImage.setImageResource(R.drawable.opponent);

                        } else {
                            resultText.setText("YOU LOSE!");
                            twitterData = "YOU LOSE!";
                            winLoseImage.setImageResource(R.drawable.lose);
                        }
                        if (Integer.parseInt(firstScoreFF) > 0) {
                            firstPlayerScore.setText("You scored : "
                                    + firstScoreFF + " points");
                        } else {
                            firstPlayerScore.setText("You scored : 0 points");
                        }
                        if (Integer.parseInt(secondScoreFF) > 0) {
                            secondPlayerScore.setText(userNameFF
                                    + " scored : " + secondScoreFF + " points");
                        } else {
                            secondPlayerScore.setText(userNameFF
                                    + " scored : 0 points");
                        }

                    } else if (Integer.parseInt(firstScoreFF) == Integer
                            .parseInt(secondScoreFF)) {
                        resultText.setText("MATCH TIE!");
                        twitterData = "MATCH TIE!";
                        winLoseImage.setImageResource(R.drawable.opponent);

                        if (Integer.parseInt(firstScoreFF) > 0) {
                            firstPlayerScore.setText("You scored : "
                                    + secondScoreFF + " points");
                        } else {
                            firstPlayerScore.setText("You scored : 0 points");
                        }
                        if (Integer.parseInt(secondScoreFF) > 0) {
                            secondPlayerScore.setText(userNameFF
                                    + " scored : " + secondScoreFF + " points");
                        } else {
                            secondPlayerScore.setText(userNameFF
                                    + " scored : 0 points");
                        }

                    }
                    /*******
                     * Set background colour
                     ***************************/
                    try {
                        // Colours and titles the result from the matching Quiz_Categories.json
                        // entry; a failure is printed and leaves the screen as it was.
                        InputStream is = getAssets().open(
                                "Quiz_Categories.json");
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();

                        String json = new String(buffer, "UTF-8");
                        Log.d("json", json);
                        JSONObject obj = new JSONObject(json);

                        JSONArray m_jArry = obj.getJSONArray("Categories");
                        for (int i = 0; i < m_jArry.length(); i++) {
                            JSONObject jo_inside = m_jArry.getJSONObject(i);
                            if (categoryId.equalsIgnoreCase(jo_inside
                                    .getString("category_id"))) {
                                resultLayout.setBackgroundColor(Color
                                        .parseColor(jo_inside
                                                .getString("category_color")));
                                titleText.setText(jo_inside
                                        .getString("category_name"));
                                resultLayout.setVisibility(View.VISIBLE);

                            }
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    LinearLayout backButton = (LinearLayout) findViewById(R.id.result_home_image1);
                    backButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onHomePressedListner();
                        }
                    });
                    // New match clears the first-turn and result flags before opening the opponent
                    // picker.
                    Button startMatch = (Button) findViewById(R.id.new_match);
                    startMatch
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    firstTurnOver = false;
                                    firstFF = false;
                                    showResult = false;
                                    onStartMatchClicked(v);
                                }
                            });

                    // Rematch asks for confirmation first.
                    Button reMatch = (Button) findViewById(R.id.rematch);
                    reMatch.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            askForRematch();

                        }
                    });
                    ImageView twitterImage = (ImageView) findViewById(R.id.result_twitter_image);
                    twitterImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (isSoundOn)
                                mp2.start();
                            shareScoreOnTwitter();
                        }
                    });
                    ImageView facebookImage = (ImageView) findViewById(R.id.fb_image);
                    facebookImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shareToFacebook();
                        }
                    });

                } else {
                    // Not a finished match: the turn begins on the category screen.
                    categoryActivity();
                }
            } else {
                findViewById(R.id.result_layout).setVisibility(View.GONE);
                // The match menu is shown first; the checks below can cover it with a result or
                // waiting screen.
                findViewById(R.id.matchup_layout).setVisibility(View.VISIBLE);
                matchUpLayout = true;

                findViewById(R.id.category_screen).setVisibility(View.GONE);

                findViewById(R.id.topRelativeLayout).setVisibility(
                        View.GONE);
                TextView titleTextMultiplayer = (TextView) findViewById(R.id.multiplayer_text);
                titleTextMultiplayer.setTypeface(text_face_thin);
                Log.d("FirstTurnover", String.valueOf(firstTurnOver));
                // After the first turn, shows a waiting screen with this player's score and a
                // new-match button, with rematch greyed out and disabled. firstTurnOver is cleared
                // so the screen appears once.
                if (firstTurnOver) {
                    matchUpLayout = false;
                    currentlyPlaying = false;
                    gameScreen.setVisibility(View.GONE);

                    LinearLayout resultLayout = (LinearLayout) findViewById(R.id.result_layout);

                    resultLayout.setVisibility(View.VISIBLE);

                    resultLayout.setClickable(false);

                    findViewById(R.id.matchup_layout).setVisibility(View.GONE);
                    resultLayout.setBackgroundColor(Color.parseColor(colorCode));
                    TextView resultText = (TextView) findViewById(R.id.result_text);
                    resultText.setText("NOW ITS OPPONENT'S TURN!");
                    TextView titleText = (TextView) findViewById(R.id.result_title_text);
                    titleText.setTypeface(text_face_thin);
                    titleText.setText(strtitle);

                    exit = false;
                    winLoseImage.setImageResource(R.drawable.opponent);

                    TextView secondPlayerScore = (TextView) findViewById(R.id.second_player_points);
                    secondPlayerScore.setVisibility(View.INVISIBLE);

                    TextView firstPlayerScore = (TextView) findViewById(R.id.first_player_points);
                    TextView firstPlayerName = (TextView) findViewById(R.id.first_user_name);
                    firstPlayerName.setVisibility(View.GONE);
                    firstTurnOver = false;

                    // The first player's own score, printed as 0 when it is not above zero.
                    if (Integer.parseInt(firstUserScore) > 0) {
                        firstPlayerScore.setText("You scored : "
                                + firstUserScore + " points");
                    } else {
                        firstPlayerScore.setText("You scored : 0 points");
                    }
                    Button startMatch = (Button) findViewById(R.id.new_match);
                    startMatch.setVisibility(View.VISIBLE);
                    startMatch.setBackgroundColor(Color.BLACK);

                    startMatch
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    firstTurnOver = false;
                                    firstFF = false;
                                    showResult = false;
                                    onStartMatchClicked(v);
                                }
                            });

                    Button reMatch = (Button) findViewById(R.id.rematch);
                    reMatch.setVisibility(View.VISIBLE);
                    reMatch.setBackgroundColor(getResources().getColor(R.color.fade_black));
                    reMatch.setClickable(false);
                    LinearLayout homeImage = (LinearLayout) findViewById(R.id.result_home_image1);
                    homeImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onHomePressedListner();

                        }
                    });

                }
                // After the second player's turn: firstUserScore is the opponent's score and
                // secondUserScore this device's, so a higher first score means a loss. A winning
                // score below zero is shown as a tie.
                if (showResult) {
                    matchUpLayout = false;
                    currentlyPlaying = false;

                    gameScreen.setVisibility(View.GONE);
                    LinearLayout resultLayout = (LinearLayout) findViewById(R.id.result_layout);
                    resultLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.matchup_layout).setVisibility(View.GONE);
                    resultLayout.setBackgroundColor(Color.parseColor(colorCode));
                    TextView resultText = (TextView) findViewById(R.id.result_text);
                    TextView titleText = (TextView) findViewById(R.id.result_title_text);
                    titleText.setTypeface(text_face_thin);
                    TextView secondPlayerScore = (TextView) findViewById(R.id.second_player_points);
                    secondPlayerScore.setVisibility(View.VISIBLE);
                    TextView firstPlayerScore = (TextView) findViewById(R.id.first_player_points);
                    firstPlayerScore.setVisibility(View.VISIBLE);
                    ImageView twitterImage = (ImageView) findViewById(R.id.result_twitter_image);
                    twitterImage
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (isSoundOn)
                                        mp2.start();
                                    shareScoreOnTwitter();
                                }
                            });
                    ImageView facebookImage = (ImageView) findViewById(R.id.fb_image);
                    facebookImage
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (isSoundOn)
                                        mp2.start();
                                    shareToFacebook();
                                }
                            });
                    Button startMatch = (Button) findViewById(R.id.new_match);
                    startMatch.setBackgroundColor(Color.BLACK);
                    startMatch.setVisibility(View.VISIBLE);
                    startMatch
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    firstTurnOver = false;

                                    showResult = false;

                                    onStartMatchClicked(v);
                                }
                            });
                    Button reMatch = (Button) findViewById(R.id.rematch);
                    reMatch.setVisibility(View.VISIBLE);
                    reMatch.setBackgroundColor(Color.BLACK);
                    reMatch.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (isSoundOn)
                                mp2.start();
                            askForRematch();

                        }
                    });

                    LinearLayout imageView = (LinearLayout) findViewById(R.id.result_home_image1);
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            onHomePressedListner();
                        }
                    });

                    if (Integer.parseInt(firstUserScore) > Integer
                            .parseInt(secondUserScore)) {
                        titleText.setText(strtitle);
                        if (Integer.parseInt(firstUserScore) < 0) {
                            resultText.setText("MATCH TIE!");
                            twitterData = "MATCH TIE!";
                            winLoseImage.setImageResource(R.drawable.opponent);

                        } else {
                            resultText.setText("YOU LOSE!");
                            twitterData = "YOU LOSE!";
                            winLoseImage.setImageResource(R.drawable.lose);

                        }
                        if (Integer.parseInt(secondUserScore) > 0) {
                            secondPlayerScore.setText("You scored : "
                                    + secondUserScore + " points");
                        } else {
                            secondPlayerScore.setText("You scored : 0 points");
                        }
                        if (Integer.parseInt(firstUserScore) > 0) {
                            firstPlayerScore.setText(firstUserName
                                    + " Scored : " + firstUserScore + " points");
                        } else {
                            firstPlayerScore.setText(firstUserName
                                    + " Scored : 0 points");
                        }
                    } else if (Integer.parseInt(firstUserScore) < Integer
                            .parseInt(secondUserScore)) {
                        titleText.setText(strtitle);
                        if (Integer.parseInt(secondUserScore) < 0) {
                            resultText.setText("MATCH TIE!");
                            twitterData = "MATCH TIE!";
                            winLoseImage.setImageResource(R.drawable.opponent);

                        } else {
                            // countputdata lets the first render of this win load the wins
                            // leaderboard: 1 triggers the load and becomes 2, so later redraws
                            // skip it.
                            if (countputdata == 1)

                                loadScoreOfLeaderBoard();
                            countputdata++;

                            resultText.setText("YOU WON!");
                            twitterData = "YOU WON!";
                            winLoseImage.setImageResource(R.drawable.cup);
                        }
                        if (Integer.parseInt(secondUserScore) > 0) {
                            secondPlayerScore.setText("You scored : "
                                    + secondUserScore + " points");
                        } else {
                            secondPlayerScore.setText("You scored : 0 points");
                        }
                        if (Integer.parseInt(firstUserScore) > 0) {
                            firstPlayerScore.setText(firstUserName
                                    + " scored : " + firstUserScore + " points");
                        } else {
                            firstPlayerScore.setText(firstUserName
                                    + " scored : 0 points");
                        }
                    } else if (Integer.parseInt(firstUserScore) == Integer
                            .parseInt(secondUserScore)) {
                        titleText.setText(strtitle);
                        resultText.setText("MATCH TIE!");
                        twitterData = "MATCH TIE!";
                        winLoseImage.setImageResource(R.drawable.opponent);

                        if (Integer.parseInt(secondUserScore) > 0) {
                            secondPlayerScore.setText("You scored : "
                                    + secondUserScore + " points");
                        } else {
                            secondPlayerScore.setText("You scored : 0 points");
                        }
                        if (Integer.parseInt(firstUserScore) > 0) {
                            firstPlayerScore.setText(firstUserName
                                    + " scored : " + firstUserScore + " points");
                        } else {
                            firstPlayerScore.setText(firstUserName
                                    + " scored : 0 points");
                        }

                        // In a tie the home button's listener is attached again.
                        imageView
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        onHomePressedListner();
                                    }
                                });

                    }
                }
                /********** Completed match result ****************/
                if (matchCompleted) {
                    // For a completed match, userNameFF is the name stored by whoever made the
                    // last turn, which is the second player; when it equals this player's name the
                    // second player's view is shown, otherwise the first player's.
                    matchUpLayout = false;
                    if (userNameFF.equalsIgnoreCase(Games.Players.getCurrentPlayer(
                            mGoogleApiClient).getDisplayName())) {
                        showSecondPlayerResult();

                    } else {
                        showFirstplayerResult();

                    }
                }

            }
        }
    }

    /**
     * Requests a rematch of mMatch; the new match goes to the InitiateMatchResult overload of
     * processResult. mMatch is cleared and turnCounter set to 0 afterwards, so mTurnData must not
     * be null here.
     */
    public void rematch() {
        if (isSoundOn) {
            mp2.start();
        }
        Games.TurnBasedMultiplayer.rematch(mGoogleApiClient, mMatch.getMatchId())
                .setResultCallback(
                        new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
                            @Override
                            public void onResult(
                                    TurnBasedMultiplayer.InitiateMatchResult result) {
                                processResult(result);
                            }
                        });
        mMatch = null;
        isDoingTurn = false;
        mTurnData.turnCounter = 0;
    }

    /**
     * Asks for confirmation: yes hides the result, shows the spinner, resets the turn counter and
     * result flags and calls rematch; no ends the turn state and redraws the menu.
     */
    public void askForRematch() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want a rematch?");
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Sure, rematch!",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // rematch!
                                findViewById(R.id.result_layout).setVisibility(
                                        View.GONE);
                                findViewById(R.id.progressLayout).setVisibility(
                                        View.VISIBLE);
                                mTurnData.turnCounter = 0;
                                showResult = false;
                                firstFF = false;
                                rematch();
                            }
                        })
                .setNegativeButton("No.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // cancel
                                if (isSoundOn) {
                                    mp2.start();
                                }

                                isDoingTurn = false;
                                setViewVisibility();
                            }
                        });
        alertDialogBuilder.show();
    }

    /**
     * Marks this player's turn and copies the first player's score from the turn data into
     * firstUserScore before redrawing. On a fresh match that value is the text set by startMatch,
     * and it is replaced when the first player's turn ends.
     */
    public void setGameplayUI() {

        // take turn
        // go to game play UI
        isDoingTurn = true;
        Log.d("Game Play UI", "first" + String.valueOf(isDoingTurn));

        firstUserScore = String.valueOf(mTurnData.data);

        setViewVisibility();
    }

    private void shareScoreOnTwitter() {
        // The whole window is captured, so the share shows the result screen as displayed.
        Bitmap screenshotimage = screenShot();
        // Scaled to at most 720 pixels wide, so the PNG stays within the intent's size limit.
        int scaledWidth = Math.min(screenshotimage.getWidth(), 720);
        // Example: a 1080 x 1920 capture becomes 720 x 1280, since 1920 * 720 / 1080 = 1280;
        // narrower captures keep their size.
        screenshotimage = Bitmap.createScaledBitmap(screenshotimage, scaledWidth,
                screenshotimage.getHeight() * scaledWidth / screenshotimage.getWidth(), true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        screenshotimage.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        // The headline and the PNG bytes go to TwitterActivity as extras.
        Intent twitterIntent = new Intent(getApplicationContext(),
                TwitterActivity.class);
        twitterIntent.putExtra("score", twitterData);
        twitterIntent.putExtra("image", byteArray);
        startActivity(twitterIntent);
    }

    /**
     * Draws the window's root view into a new ARGB_8888 bitmap of the same size; createBitmap
     * throws when the view has zero width or height, as before layout.
     */
    public Bitmap screenShot() {
        View v1 = getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);

        v1.draw(c);
        Log.d("Bitmap", String.valueOf(bitmap));
        return bitmap;
    }

    /**
     * The progress overlay is shown while a Games request is pending; the processResult overloads
     * hide it.
     */
    public void showSpinner() {
        findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
    }

    public void dismissSpinner() {
        findViewById(R.id.progressLayout).setVisibility(View.GONE);
    }

    // Generic warning/info dialog
    public void showWarning(String title, String message) {

        // Builds a non-cancellable dialog with one OK button and keeps it in mAlertDialog so
        // setViewVisibility can dismiss it after a disconnect.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title).setMessage(message);
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (isSoundOn)
                            mp2.start();
                    }
                });
        mAlertDialog = alertDialogBuilder.create();

        mAlertDialog.show();
    }

    /**
     * Handles the three screens this activity opens: sign-in resolution, the match inbox and the
     * opponent picker. A successful sign-in reconnects and a failed one offers to leave; a match
     * picked in the inbox goes to updateMatch; picked opponents start a new match. Cancelling the
     * inbox or the picker changes nothing.
     */
    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);

        if (request == RC_SIGN_IN) {
            // Both sign-in flags are cleared so a later failure can start a new resolution.
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (response == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        this);
                alertDialogBuilder
                        .setMessage(
                                "Sorry, there seems to be a problem. Please try again later.")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // OK leaves through home, since the match screens need a
                                        // signed-in client.
                                        onHomePressedListner();
                                    }
                                });
                mAlertDialog = alertDialogBuilder.create();
                mAlertDialog.show();
            }

        } else if (request == RC_LOOK_AT_MATCHES) {
            // Returning from the 'Select Match' dialog

            if (response != Activity.RESULT_OK) {
                // user canceled
                return;
            }

            TurnBasedMatch match = data
                    .getParcelableExtra(Multiplayer.EXTRA_TURN_BASED_MATCH);

            if (match != null) {

                updateMatch(match);
            } else {
                // A result with no match just shows a toast.
                Toast.makeText(getApplicationContext(), "finish",
                        Toast.LENGTH_LONG).show();
            }

        } else if (request == RC_SELECT_PLAYERS) {
            // Returning from 'Select players to Invite' dialog

            if (response != Activity.RESULT_OK) {
                // user canceled
                return;
            }

            // get the invitee list
            ArrayList<String> invitees = data
                    .getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

            // get automatch criteria
            Bundle autoMatchCriteria = null;

            // Automatch counts come from the picker's result; a minimum of 0 means no automatch
            // slots.
            int minAutoMatchPlayers = data.getIntExtra(
                    Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
            int maxAutoMatchPlayers = data.getIntExtra(
                    Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

            if (minAutoMatchPlayers > 0) {
                autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                        minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            } else {
                autoMatchCriteria = null;
            }

            // The match is created with the invited players and any automatch criteria, and
            // processResult then starts or updates it.
            TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
                    .addInvitedPlayers(invitees)
                    .setAutoMatchCriteria(autoMatchCriteria).build();
            Games.TurnBasedMultiplayer
                    .createMatch(mGoogleApiClient, tbmc)
                    .setResultCallback(
                            new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
                                @Override
                                public void onResult(
                                        TurnBasedMultiplayer.InitiateMatchResult result) {
                                    processResult(result);
                                }
                            });

            showSpinner();
        }
    }

    /**
     * Shares a screenshot of the result: the capture is saved to the media store and sent with
     * ACTION_SEND to the Facebook app when one is installed, matched by package name; otherwise a
     * browser opens the web sharer with a fixed link, with the text and image attached as extras.
     */
    public void shareToFacebook() {

        Bitmap screenShotImage = screenShot();
        String urlToShare = "http://stackoverflow.com/questions/7545254";
        Intent intent = new Intent(Intent.ACTION_SEND);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                screenShotImage, "", null);
        Uri screenshotUri = Uri.parse(path);
        intent.putExtra(Intent.EXTRA_TEXT, "Hey view/download this image");
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        intent.setType("image/*");

        // See if official Facebook app is found
        boolean facebookAppFound = false;
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(
                intent, 0);
        for (ResolveInfo info : matches) {
            // The first activity whose package name starts with the app's package is chosen, and
            // the intent is pinned to it.
            if (info.activityInfo.packageName.toLowerCase().startsWith(
                    "com.facebook.katana")) {
                intent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

        // As fallback, launch sharer.php in a browser
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
                    + urlToShare;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
            intent.putExtra(Intent.EXTRA_TEXT, "Hey view/download this image");
            intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        }

        startActivity(intent);
    }

    /**
     * Sets up a new match for its creator: fresh turn data with data first, category 0, question
     * list x, second score 0 and turn counter 0. takeTurn names this player as the next
     * participant, so the creator plays first; the UpdateMatchResult sees it is this player's turn
     * and goes through updateMatch to setGameplayUI.
     */
    public void startMatch(TurnBasedMatch match) {


        mTurnData = new PeerTurn();
        pointsTV.setText("0");
        mTurnData.data = "first";
        mTurnData.id = "0";
        mTurnData.playedQuestion = "x";
        mTurnData.secondUserScoreddata = "0";
        mTurnData.turnCounter = 0;


        // go to the gameplay UI
        mMatch = match;

        String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
        String myParticipantId = mMatch.getParticipantId(playerId);

        showSpinner();

        Games.TurnBasedMultiplayer
                .takeTurn(mGoogleApiClient, match.getMatchId(),
                        mTurnData.persist(), myParticipantId)
                .setResultCallback(
                        new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {

                            @Override
                            public void onResult(
                                    TurnBasedMultiplayer.UpdateMatchResult result) {
                                processResult(result);
                            }
                        });

    }

    /**
     * Get the next participant. In this function, we assume that we are
     * round-robin, with all known players going before all automatch players.
     *
     * @return participantId of next player, or null if automatching
     */
    public String getNextParticipantId() {

        // Returns the participant after this player in participant order, wrapping to the first
        // when no automatch slots remain, or null while slots are open. Example: with ids p1 and
        // p2, this player as p1 gets p2, and as p2 gets p1 once automatching is done. The current
        // player must be in the list, otherwise the index stays -1 and get throws.
        String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
        String myParticipantId = mMatch.getParticipantId(playerId);

        ArrayList<String> participantIds = mMatch.getParticipantIds();

        int desiredIndex = -1;

        for (int i = 0; i < participantIds.size(); i++) {
            if (participantIds.get(i).equals(myParticipantId)) {
                desiredIndex = i + 1;
            }
        }

        if (desiredIndex < participantIds.size()) {
            return participantIds.get(desiredIndex);
        }

        if (mMatch.getAvailableAutoMatchSlots() <= 0) {
            // You've run out of automatch slots, so we start over.
            return participantIds.get(0);
        } else {
            // You have not yet fully automatched, so null will find a new
            // person to play against.
            return null;
        }
    }

    /**
     * Applies a match's status: automatching and expired matches just warn; a cancelled match
     * shows the first player's result with the opponent at 0; a completed match copies the scores,
     * category and names out of the match data. Then, by turn status, this player's turn unpacks
     * the data and enters the turn, while other states warn or fall through. Outside this player's
     * turn the local data is cleared and the views redrawn.
     */
    public void updateMatch(TurnBasedMatch match) {
        mMatch = match;

        int status = match.getStatus();
        int turnStatus = match.getTurnStatus();
        Log.d("Status11", String.valueOf(status));
        Log.d("Status22", String.valueOf(turnStatus));

        switch (status) {
            case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
                showWarning("Waiting for auto-match...",
                        "We're still waiting for an automatch partner.");


                return;
            // A completed match whose turn status is also complete is read for the final result;
            // no case of the turn switch matches that status, so setViewVisibility shows it
            // through matchCompleted.
            case TurnBasedMatch.MATCH_STATUS_COMPLETE:

                // you can't take turns on a completed match
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE) {
                    matchCompleted = true;
                    mTurnData = PeerTurn.unpersist(mMatch.getData());
                    secondScoreFF = mTurnData.secondUserScoreddata;
                    firstScoreFF = mTurnData.data;
                    categoryId = mTurnData.id;
                    userNameFF = mTurnData.userName;
                    firstUserName = mTurnData.firstUserName;
                    break;
                }

                // Otherwise this player finishes the match without new data, and firstFF makes the
                // turn path show the result.
                if (status == TurnBasedMatch.MATCH_STATUS_COMPLETE) {
                    showSpinner();
                    mTurnData = PeerTurn.unpersist(mMatch.getData());
                    Games.TurnBasedMultiplayer.finishMatch(mGoogleApiClient,
                            mMatch.getMatchId());
                    userNameFF = mTurnData.userName;
                    secondScoreFF = mTurnData.secondUserScoreddata;
                    firstScoreFF = mTurnData.data;
                    categoryId = mTurnData.id;

                    currentlyPlaying = false;
                    firstFF = true;

                }
                break;
            case TurnBasedMatch.MATCH_STATUS_EXPIRED:
                showWarning("Expired!", "This game is expired.  So sad!");

                return;
            // The first player's data is read back and showFirstplayerResult shows it; the views
            // are not redrawn afterwards.
            case TurnBasedMatch.MATCH_STATUS_CANCELED:
                /**** when match has been cancelled **********/
                matchCanceled = true;
                mTurnData = PeerTurn.unpersist(mMatch.getData());
                // The opponent's score is shown as 0 in a cancelled match.
                secondScoreFF = "0";

                if (Integer.parseInt(mTurnData.data) < 0) {
                    firstScoreFF = mTurnData.data;
                } else {
                    firstScoreFF = mTurnData.data;
                }

                categoryId = mTurnData.id;
                userNameFF = mTurnData.userName;
                firstUserName = mTurnData.firstUserName;
                showFirstplayerResult();
                return;

        }

        // OK, it's active. Check on turn status.
        switch (turnStatus) {
            // This player's turn: the match data becomes mTurnData and the turn starts.
            case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
                mTurnData = PeerTurn.unpersist(mMatch.getData());

                setGameplayUI();
                return;
            case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN:
                showWarning("Alas...", "It's not your turn.");
                break;
            case TurnBasedMatch.MATCH_TURN_STATUS_INVITED:
                showWarning("Good inititative!",
                        "Still waiting for invitations.\n\nBe patient!");
        }

        // Outside this player's turn no local turn data is kept.
        mTurnData = null;

        setViewVisibility();
    }

    /**
     * After a cancel request: a bad status shows an error, otherwise the turn state ends and a
     * notice is shown.
     */
    private void processResult(
            TurnBasedMultiplayer.CancelMatchResult result) {
        dismissSpinner();

        if (!checkStatusCode(null, result.getStatus().getStatusCode())) {
            return;
        }
        isDoingTurn = false;
        showWarning("Match",
                "This match is canceled.  All other players will have their game ended.");
    }

    /**
     * After creating a match or a rematch: a match that already carries data goes through
     * updateMatch, and one with no data is set up by startMatch.
     */
    private void processResult(
            TurnBasedMultiplayer.InitiateMatchResult result) {
        TurnBasedMatch match = result.getMatch();
        dismissSpinner();

        if (!checkStatusCode(match, result.getStatus().getStatusCode())) {
            return;

        }
        if (match.getData() != null) {
            Log.d("UpdateMatch", "in update match");
            updateMatch(match);

            return;
        }
        startMatch(match);

    }

    /**
     * After leaving: shows a notice once the status is good.
     */
    private void processResult(TurnBasedMultiplayer.LeaveMatchResult result) {
        TurnBasedMatch match = result.getMatch();
        dismissSpinner();
        if (!checkStatusCode(match, result.getStatus().getStatusCode())) {
            return;
        }
        showWarning("Left", "You've left this match.");
    }

    /**
     * After a turn update: isDoingTurn follows whether it is still this player's turn; if so
     * updateMatch takes over, otherwise the views are redrawn, which shows the waiting or result
     * screen.
     */
    public void processResult(
            TurnBasedMultiplayer.UpdateMatchResult result) {
        TurnBasedMatch match = result.getMatch();
        dismissSpinner();
        if (!checkStatusCode(match, result.getStatus().getStatusCode())) {
            return;
        }
        if (match.canRematch()) {
            Log.d("CanRematch", "TRUE");
        }
        // The local turn flag follows the match's turn status from the result.
        isDoingTurn = (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
        Log.d("isDoingTurn", String.valueOf(isDoingTurn));

        if (isDoingTurn) {
            updateMatch(match);
            return;
        }
        setViewVisibility();
    }

    /**
     * Announces the inviter's name in a toast; the invitation is not accepted here.
     */
    @Override
    public void onInvitationReceived(Invitation invitation) {
        Toast.makeText(this,
                "An invitation has arrived from "
                        + invitation.getInviter().getDisplayName(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        Toast.makeText(this, "An invitation was removed.",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Each update shows a toast, and a cancelled match counts as one more win on the wins
     * leaderboard.
     */
    @Override
    public void onTurnBasedMatchReceived(TurnBasedMatch match) {
        Toast.makeText(this, "A match was updated.", Toast.LENGTH_SHORT)
                .show();
        if (match.getStatus() == TurnBasedMatch.MATCH_STATUS_CANCELED) {
            loadScoreOfLeaderBoard();
        }

    }

    @Override
    public void onTurnBasedMatchRemoved(String matchId) {
        Toast.makeText(this, "A match was removed.", Toast.LENGTH_SHORT).show();
    }

    // Helpful dialogs

    public void showErrorMessage(TurnBasedMatch match, int statusCode,
                                 int stringId) {

        // Shows the string resource as a warning; the match and status code do not change the
        // message.
        showWarning("Warning", getResources().getString(stringId));
    }

    // Checks the status of the request, and returns true for a good status.
    // Pops up an error message for a bad status, and returns false.

    private boolean checkStatusCode(TurnBasedMatch match, int statusCode) {
        // Codes other than OK and a deferred network operation show a message and return false;
        // codes not listed get the unexpected-status text.
        switch (statusCode) {
            case GamesStatusCodes.STATUS_OK:
            case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
                // This is OK; the action is stored by Google Play Services and will
                // be dealt with later.
                return true;
            case GamesStatusCodes.STATUS_INTERNAL_ERROR:
                showErrorMessage(match, statusCode, R.string.internal_error);
                break;
            case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
                showErrorMessage(match, statusCode,
                        R.string.client_reconnect_required);
                break;
            case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED:
                showErrorMessage(match, statusCode,
                        R.string.network_error_operation_failed);
                break;
            case GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER:
                showErrorMessage(match, statusCode,
                        R.string.status_multiplayer_error_not_trusted_tester);
                break;
            case GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH:
                showErrorMessage(match, statusCode,
                        R.string.match_error_inactive_match);
                break;
            case GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED:
                showErrorMessage(match, statusCode,
                        R.string.match_error_already_rematched);
                break;
            case GamesStatusCodes.STATUS_MATCH_ERROR_LOCALLY_MODIFIED:
                showErrorMessage(match, statusCode,
                        R.string.match_error_locally_modified);
                break;
            default:
                showErrorMessage(match, statusCode, R.string.unexpected_status);
                break;
        }
        return false;
    }

    /**
     * Leaves the activity: plays the tap sound, leaves a match in progress through onLeaveClicked,
     * then finishes. When getShowAds() is 1 and no purchase is recorded, the interstitial activity
     * starts first without a transition; when it is 0 the activity just finishes. Other values of
     * getShowAds do not finish it.
     */
    private void onHomePressedListner() {
        Log.d("haConstant", String.valueOf(haConstant.getShowAds()));
        Log.d("purchased", String.valueOf(purchased));
        if (isSoundOn) {
            mp2.start();
        }
        if (currentlyPlaying) {
            onLeaveClicked();
        }

        if (haConstant.getShowAds() == 1) {
            if (purchased) {
                finish();
            } else {

                Intent addIntent = new Intent(
                        HAMultiplayerGame.this,
                        HAInterstitialAdActivity.class);
                startActivity(addIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        } else if (haConstant.getShowAds() == 0) {
            finish();
        }
    }

    /**
     * Binds categoryItems to list rows: colour, name, description, icon, best score and progress
     * from the online score preferences. getItem returns the position rather than the category. On
     * the second player's turn the row of the first player's category starts the game by itself;
     * otherwise a row tap starts it.
     */
    public class CustomListAdapterMultiplayer extends BaseAdapter {

        private Activity activity;
        private LayoutInflater inflater;
        private List<HACategory> categoryItems;

        public CustomListAdapterMultiplayer(Activity activity,
                                            List<HACategory> categoryItems) {
            this.activity = activity;
            this.categoryItems = categoryItems;
        }

        @Override
        public int getCount() {
            return categoryItems.size();
        }

        @Override
        public Object getItem(int location) {
            return location;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater is fetched once, and recycled row views are reused.
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            if (convertView == null)
                convertView = inflater.inflate(R.layout.list_row, null);
            // Preference keys use the row position plus 1, while scoring uses the parsed
            // categoryId; the two agree when row n holds category n.
            int i = position + 1;
            String key = "Quiz_Categories_Online" + i;
            String keyProgressPercentOnline = "Quiz_Categories_Progress_Online"
                    + i;

            TextView title = (TextView) convertView
                    .findViewById(R.id.category_title);
            title.setTypeface(text_face_medium);
            TextView subTitle = (TextView) convertView
                    .findViewById(R.id.category_subtitle);
            subTitle.setTypeface(text_face_light);
            ImageView iv = (ImageView) convertView
                    .findViewById(R.id.category_image);
            TextView score = (TextView) convertView
                    .findViewById(R.id.score_text);
            score.setTypeface(text_face_light);
            // Best score for the category, 0 when none is saved.
            score.setText(String.valueOf(scorePreferenceOnline.getInt(key, 0)));
            TextView completePercentText = (TextView) convertView
                    .findViewById(R.id.complete_percent_text);
            completePercentText.setTypeface(text_face_light);
            ProgressBar progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progress_bar);
            getSharedPreferences("scorePreference_multiplayer", Context.MODE_PRIVATE);
            RelativeLayout cellLayout = (RelativeLayout) convertView
                    .findViewById(R.id.cell_layout);

            // getting HACategory data for the row
            final HACategory category = categoryItems
                    .get(position);

            // Setting cellLayout color
            cellLayout.setBackgroundColor(Color.parseColor(category
                    .getCategoryColor()));

            // categoryName
            title.setText(category.getCategoryName());

            // sub title
            subTitle.setText(category.getCategoryDescription());

            /**** Imageloading for image icon :- ******/
            String pic = category.getCategoryImagePath();
            Log.d("pic", pic);
            // The icon is a drawable looked up by the image path's name without its extension.
            if (pic != null && !pic.isEmpty() && !pic.equals("null")) {
                File f = new File(pic);
                String name = f.getName();
                int lastPeriodPos = name.lastIndexOf('.');
                if (lastPeriodPos > 0) {
                    File renamed = new File(f.getParent(), name.substring(0,
                            lastPeriodPos));
                    Context contextImage = iv.getContext();
                    String renamedImg = String.valueOf(renamed);

                    int id = activity
                            .getResources()
                            .getIdentifier(renamedImg, "drawable",
                                    contextImage.getPackageName());
                    iv.setImageResource(id);

                }
            }

			/*
			 * ****************************getting the percent score
			 * ***********************
			 */

            int percentScore = scorePreferenceOnline.getInt(
                    keyProgressPercentOnline, 0);
            // Progress above 100, such as 125 after five correct answers, is shown as 100%.
            if (percentScore <= 100) {
                completePercentText.setText(String.valueOf(percentScore) + "%");
                progressBar.setProgress(scorePreferenceOnline.getInt(
                        keyProgressPercentOnline, 0));
            } else {
                completePercentText.setText("100%");
                progressBar.setProgress(100);
            }
            // Second player: open the category chosen by the first player automatically
            if (mTurnData.turnCounter == 1 && String.valueOf(mTurnData.id).equals(category.getCategoryId())) {
                // The first player's dotted question list is tokenized here for loadQuestions.
                playedQuestionByFirstuser = mTurnData.playedQuestion;
                tokens = new StringTokenizer(playedQuestionByFirstuser, ".");
                findViewById(R.id.category_screen).setVisibility(View.INVISIBLE);
                colorCode = category.getCategoryColor();
                strtitle = category.getCategoryName();
                maxQuestionLimit = category.getCategoryQuestionLimit();
                timerReq = category.getTimerRequired();
                // The category's settings are copied into the fields gameActivity reads, and the
                // game starts 500 ms later.
                categoryId = mTurnData.id;
                leaderBoardId = category.getLeaderBoardId();


                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        setVisibleGameScreen();

                    }
                };
                handler.postDelayed(runnable, 500);

            }

            // A tap copies the category's settings into the activity's fields and starts the game.
            cellLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isSoundOn)
                        mp2.start();

                    colorCode = category.getCategoryColor();
                    strtitle = category.getCategoryName();
                    maxQuestionLimit = category.getCategoryQuestionLimit();
                    timerReq = category.getTimerRequired();
                    categoryId = category.getCategoryId();
                    leaderBoardId = category.getLeaderBoardId();
                    setVisibleGameScreen();

                }
            });

            return convertView;
        }

        /**
         * Starts the game screen for the category just copied into the activity's fields.
         */
        protected void setVisibleGameScreen() {
            gameActivity();
        }
    }
}

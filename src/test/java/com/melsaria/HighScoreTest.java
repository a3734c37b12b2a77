/*
 * Robolectric tests for HAHighScoreActivity, opened with the intent the quiz sends after its last
 * question. Each test may seed a best score in the GamesService bestScores map, keyed by player
 * and then by leaderboard, then opens the screen and idles the main looper. The tests check the
 * stored category score, the rows of the high score list, and what reaches the leaderboard. They
 * also check that the Google and Facebook clients are released across rotation and stop, and they
 * follow the Twitter and Facebook share paths.
 */
package com.melsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.share.ShareApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesService;
import com.melsaria.model.HAConstant;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import bible.quiz.trivia.amaliadev.R;

/** Job 5: the high score screen the quiz opens after its last question, and its sharing. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {

    private HAConstant app;

    @Before
    public void setUp() {
        app = (HAConstant) RuntimeEnvironment.getApplication();
        // As the category list and the quiz leave them.
        app.setNumberOfCategories(3);
        app.setColor("#6D4C41");
    }

    // The intent HAGameActivity sends after the last question.
    private ActivityController<HAHighScoreActivity> showScore(String score, String categoryId) {
        // The score and id travel as strings; title is the category name the screen shows.
        Intent intent = new Intent(app, HAHighScoreActivity.class)
                .putExtra("total_score", score)
                .putExtra("categoryID", categoryId)
                .putExtra("title", "New Testament");
        // setup runs create, start and resume; the idle afterwards lets posted work, such as the
        // leaderboard submit, run.
        ActivityController<HAHighScoreActivity> screen = Robolectric.buildActivity(HAHighScoreActivity.class, intent).setup();
        idle();
        return screen;
    }

    private HAHighScoreActivity finishQuiz(String score, String categoryId) {
        return showScore(score, categoryId).get();
    }

    private static void idle() {
        // Runs the main looper tasks due within the next 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void setBest(String leaderboard, long score) {
        GamesService.bestScores.computeIfAbsent(GamesService.playerId, k -> new HashMap<>()).put(leaderboard, score);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void keepsBestScoreListsCategoriesAndSubmitsToLeaderboard() {
        // A leaderboard best of 120 for category 2, and an offline score of 40.
        GamesService.bestScores.computeIfAbsent("player1", k -> new HashMap<>())
                .put("leaderboard_new_testament", 120L);
        SharedPreferences scores = app.getSharedPreferences("score_offline", 0);
        scores.edit().putInt("Quiz_Categories_Offline2", 40).commit();

        finishQuiz("35", "2");
        // 35 is below the stored 40, so the offline score stays, while the leaderboard gets 120
        // plus 35, that is 155.
        assertEquals(40, scores.getInt("Quiz_Categories_Offline2", 0));
        assertEquals(Long.valueOf(120 + 35), GamesService.getBestScore("player1", "leaderboard_new_testament"));

        HAHighScoreActivity activity = finishQuiz("55", "2");
        // 55 beats 40 and replaces it.
        assertEquals(55, scores.getInt("Quiz_Categories_Offline2", 0));
        assertEquals("You scored 55", text(activity.getWindow().getDecorView(), R.id.score_text));
        ListView list = activity.findViewById(R.id.highscore_list);
        // One row per category in order, each with its offline score; only category 2 has one.
        String[] rows = {"Old Testament 0", "New Testament 55", "Prophets 0"};
        assertEquals(rows.length, list.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i], text(row, R.id.category_name) + " " + text(row, R.id.category_score));
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void submitsToThePlayedCategorysLeaderboardWhenItsRowIsOffScreen() {
        // Category 3's best is 10; this game adds 35, for 45.
        setBest("leaderboard_prophets", 10);
        // In landscape the list lays out only its first row.
        ListView list = finishQuiz("35", "3").findViewById(R.id.highscore_list);
        // The played category's row is not laid out, so the submit must not depend on that row.
        assertTrue(list.getChildCount() < 3);
        assertEquals(Long.valueOf(45), GamesService.getBestScore(GamesService.playerId, "leaderboard_prophets"));
    }

    @Test
    public void addsTheGameOnceAcrossRotationAndStopAndLetsGoOfWhatItHolds() {
        setBest("leaderboard_old_testament", 100);
        ActivityController<HAHighScoreActivity> screen = showScore("20", "1");
        HAHighScoreActivity first = screen.get();
        // Read by reflection to watch the first instance's client after recreation.
        GoogleApiClient client = ReflectionHelpers.getField(first, "mGoogleApiClient");
        screen.recreate();
        idle();
        // After recreation, the first instance's client is disconnected and both of its Facebook
        // trackers have stopped.
        assertFalse(client.isConnected());
        assertFalse(first.accessTokenTracker.isTracking());
        assertFalse(first.profileTracker.isTracking());

        // As when a share screen covers it and the player comes back.
        client = ReflectionHelpers.getField(screen.get(), "mGoogleApiClient");
        // Stopping disconnects the current client; start and resume connect it again.
        screen.pause().stop();
        assertFalse(client.isConnected());
        screen.start().resume();
        idle();
        assertTrue(client.isConnected());
        // A best of 100 plus this game's 20 is 120, so despite the recreation and the restart the
        // game is added only once.
        assertEquals(Long.valueOf(120), GamesService.getBestScore(GamesService.playerId, "leaderboard_old_testament"));
    }

    @Test
    public void sharesByTwitterAndFacebookWebWithoutTheirApps() {
        HAHighScoreActivity activity = finishQuiz("30", "1");

        activity.findViewById(R.id.twitter_img).performClick();
        Intent twitter = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwitterActivity.class.getName(), twitter.getComponent().getClassName());
        // The share text is "You scored " plus the score plus "points", with no space before
        // "points".
        assertEquals("You scored 30points", twitter.getStringExtra("score"));
        assertNotNull(twitter.getByteArrayExtra("image"));
        TwitterActivity tweet = Robolectric.buildActivity(TwitterActivity.class, twitter).setup().get();
        Intent tweetPage = shadowOf(tweet).getNextStartedActivity();
        // With no Twitter app to match, TwitterActivity opens the web tweet page with the text
        // URL-encoded, spaces as %20, and finishes.
        assertEquals(Intent.ACTION_VIEW, tweetPage.getAction());
        assertEquals("https://twitter.com/intent/tweet?text=You%20scored%2030points", tweetPage.getDataString());
        assertTrue(tweet.isFinishing());

        activity.findViewById(R.id.facebook_img).performClick();
        Intent sharer = shadowOf(activity).getNextStartedActivity();
        // Without the Facebook app, the sharer page opens with the app's store link as its u
        // parameter.
        assertEquals(Intent.ACTION_VIEW, sharer.getAction());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + app.getPlayStoreAppLink(),
                sharer.getDataString());
    }

    @Test
    public void facebookLoginPostsAndShowsSuccess() {
        HAHighScoreActivity activity = finishQuiz("30", "1");
        int posts = ShareApi.getPostCount();

        activity.findViewById(R.id.fblogin_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the login button posts through ShareApi, which shows up as a higher post count
        // once the looper idles.
        assertTrue(ShareApi.getPostCount() > posts);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is successfully_posted_post formatted with a user name that ends in the
        // latest post count.
        assertEquals(activity.getString(R.string.successfully_posted_post, "stand-in-user_" + ShareApi.getPostCount()),
                shadowOf(dialog).getMessage().toString());
    }
}

/*
 * Opens HAWorldScore from the home screen, with GamesService's current player and sign-in state
 * set before each test. When signed in, the screen must show its option buttons, and those buttons
 * must start the achievements and leaderboards screens for result. When signed out, it must start
 * sign-in with request code 9001. An OK result shows the signed-in screen, and a cancelled one
 * shows the sign-in error dialog. One test checks that the button animation schedules nothing more
 * than a second ahead.
 */
package com.melsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import bible.quiz.trivia.amaliadev.R;

import com.google.android.gms.games.internal.GamesService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WorldScoreTest {

    @Before
    public void signIn() {
        // The player and the sign-in flag are static, so they are reset before every test. The
        // signed-out tests override the flag after this.
        GamesService.setCurrentPlayer("world1", "World One");
        GamesService.signedIn = true;
    }

    static void idle() {
        // 500 ms lets the screen's posted start-up work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the world score screen from the home screen, as a player does. */
    static HAWorldScore open() {
        Activity home = Robolectric.buildActivity(HAMainActivity.class).setup().get();
        home.findViewById(R.id.world_score_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        HAWorldScore screen = Robolectric.buildActivity(HAWorldScore.class, intent).setup().get();
        idle();
        return screen;
    }

    static void assertSignedInScreen(HAWorldScore screen) {
        assertEquals(View.GONE, screen.findViewById(R.id.sign_in_screen).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.option_screen).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.achievement_button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.leaderboards_button).getVisibility());
    }

    @Test
    public void signedInShowsButtonsThatOpenTheServiceScreens() {
        HAWorldScore screen = open();
        assertSignedInScreen(screen);

        screen.findViewById(R.id.achievement_button).performClick();
        // The achievements screen is started for result, so it is read from the for-result record.
        assertEquals(GamesService.ACTION_ACHIEVEMENTS,
                shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        screen.findViewById(R.id.leaderboards_button).performClick();
        assertEquals(GamesService.ACTION_LEADERBOARDS,
                shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void buttonAnimationQueuesNothingBeyondItsDelay() {
        open();
        // A post on wall-clock time would be due decades ahead of uptime.
        long last = shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis();
        // Compared against uptime plus one second: a delay measured on the wrong clock would land
        // far beyond that.
        assertTrue(last < SystemClock.uptimeMillis() + 1000);
    }

    @Test
    public void signedOutStartsSignInAndItsResultConnects() {
        // Signed out before open, so the screen starts sign-in while being created.
        GamesService.signedIn = false;
        HAWorldScore screen = open();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GamesService.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(9001, signIn.requestCode);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sign_in_screen).getVisibility());

        // RESULT_OK with null data is enough to connect and show the buttons.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        idle();
        assertSignedInScreen(screen);
    }

    @Test
    public void cancelledSignInShowsTheError() {
        GamesService.signedIn = false;
        HAWorldScore screen = open();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();

        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The expected text is read from the string resource, so the test follows that resource.
        assertEquals(screen.getString(R.string.signin_other_error), message.getText().toString());
        // After a cancelled sign-in the option buttons stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.option_screen).getVisibility());
    }
}

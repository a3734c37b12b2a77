/*
 * Plays turn-based two-player matches through HAMultiplayerGame. The current GamesService player
 * is switched between two ids, so one test plays both sides. Each helper follows the screens a
 * player passes: open enters from the home screen, startMatch picks the opponent and the first
 * category, checkGames and backToTheFinishedMatch take a match from the inbox, answer plays a turn
 * of three questions, and rematch confirms its dialog. Each helper ends by idling the main looper,
 * so the delayed loads have run before the next step. The tests cover winner and scores, sharing,
 * rematch, leaving mid-match, and the PeerTurn persist/unpersist round trip.
 */
package com.melsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bible.quiz.trivia.amaliadev.R;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesService;
import com.melsaria.model.HAConstant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

    /**
     * The four option views in screen order. answer scans all four and skips hidden ones.
     */
    static final int[] OPTIONS = {R.id.first_option, R.id.second_option, R.id.third_option, R.id.four_option};

    @Before
    public void signIn() {
        // signedIn is a static field, so it is set again before each test. Without it, open would
        // not reach the connected screen.
        GamesService.signedIn = true;
    }

    static void idle(long millis) {
        // idleFor advances the looper clock by millis and runs every task due by then. Delayed
        // posts run only once simulated time passes them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        // android.R.id.message is the standard message view of an AlertDialog.
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Opens the two-player screen from the home screen as the given player, connected. */
    static HAMultiplayerGame open(String playerId) {
        // The player must be set before the screen is built, because the screen connects as
        // whoever is current. The "Name " prefix is what the score texts asserted later show.
        GamesService.setCurrentPlayer(playerId, "Name " + playerId);
        Activity home = Robolectric.buildActivity(HAMainActivity.class).setup().get();
        home.findViewById(R.id.multiplayer_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        HAMultiplayerGame game = Robolectric.buildActivity(HAMultiplayerGame.class, intent).setup().get();
        idle(1100);
        return game;
    }

    /** Starts a match from the match-up buttons, inviting the other player in the picker. */
    static void startMatch(HAMultiplayerGame game, String opponentId) {
        game.findViewById(R.id.startMatchButton).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        // The match button must launch the opponent picker. Otherwise the test stops here, before
        // a malformed result is delivered.
        assertEquals(GamesService.ACTION_SELECT_OPPONENTS, picker.intent.getAction());
        // Builds the picker's reply: one opponent id listed under Games.EXTRA_PLAYER_IDS.
        Intent picked = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
                new ArrayList<String>(Arrays.asList(opponentId)));
        // receiveResult delivers the reply to onActivityResult with the request code the picker
        // was started with.
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        idle(500);
        ListView list = game.findViewById(R.id.category_listview);
        // No layout pass runs in the test, so the list has no child views until populateItems
        // creates them. Without it, getChildAt(0) is null.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.cell_layout).performClick();
    }

    /** Opens the inbox and hands its pick back as the device does. */
    static void checkGames(HAMultiplayerGame game) {
        idle(1100);
        game.findViewById(R.id.checkGamesButton).performClick();
        Intent inbox = shadowOf(game).getNextStartedActivityForResult().intent;
        // The inbox intent itself is handed back as the result data, so onActivityResult reads
        // whatever that intent carries.
        shadowOf(game).receiveResult(inbox, Activity.RESULT_OK, inbox);
        idle(500);
    }

    /** Answers the questions shown, right or wrong; returns the questions asked. */
    static List<String> answer(HAMultiplayerGame game, boolean right) {
        List<String> asked = new ArrayList<String>();
        HAConstant constant = (HAConstant) game.getApplication();
        // A turn is three questions. Three right answers give the 30 points asserted below.
        for (int q = 0; q < 3; q++) {
            idle(1100);
            asked.add(text(game, R.id.question_text));
            TextView chosen = null;
            for (int id : OPTIONS) {
                TextView option = game.findViewById(id);
                // The data lists the right answer first, so an option is right exactly when its
                // text equals getFirstOption. When several wrong options match, the last visible
                // one is kept.
                if (option.getVisibility() == View.VISIBLE
                        && constant.getFirstOption().equals(option.getText().toString()) == right) {
                    chosen = option;
                }
            }
            // If no visible option matched, chosen is still null and this throws.
            chosen.performClick();
        }
        // Gives the result screen time to appear after the third answer.
        idle(1100);
        return asked;
    }

    /** Back from the result as the given player, to the inbox, and into the finished match. */
    static void backToTheFinishedMatch(HAMultiplayerGame game, String playerId) {
        // The player is switched before back is pressed, because back opens the inbox for whoever
        // is current.
        GamesService.setCurrentPlayer(playerId, "Name " + playerId);
        game.onBackPressed();
        Intent inbox = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(inbox, Activity.RESULT_OK, inbox);
        idle(500);
    }

    static void rematch(HAMultiplayerGame game) {
        game.findViewById(R.id.rematch).performClick();
        // The positive button confirms the rematch. The idle then lets the new match load.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
    }

    @Test
    public void twoPlayersPlayAMatchToItsResult() {
        HAMultiplayerGame first = open("mpA");
        assertEquals(View.VISIBLE, first.findViewById(R.id.start_match_layout).getVisibility());
        startMatch(first, "mpB");
        List<String> asked = answer(first, true);
        assertEquals("NOW ITS OPPONENT'S TURN!", text(first, R.id.result_text));
        // Three right answers at 10 points each: 3 × 10 = 30.
        assertEquals("You scored : 30 points", text(first, R.id.first_player_points));

        HAMultiplayerGame second = open("mpB");
        checkGames(second);
        // The second player must be asked the same questions in the same order as the first.
        assertEquals(asked, answer(second, false));
        assertEquals("YOU LOSE!", text(second, R.id.result_text));
        // Second: three wrong answers total -15, below the opponent's 30, so "YOU LOSE!".
        assertEquals("Name mpA Scored : 30 points", text(second, R.id.first_player_points));
        second.findViewById(R.id.result_twitter_image).performClick();
        // The share intent carries the result text as its "score" extra.
        assertEquals("YOU LOSE!", shadowOf(second).getNextStartedActivity().getStringExtra("score"));
        second.findViewById(R.id.fb_image).performClick();
        assertTrue(shadowOf(second).getNextStartedActivity().getDataString()
                .startsWith("https://www.facebook.com/sharer/sharer.php"));

        // The first player sees the finished match only on returning, and the win is then posted:
        // total wins leaderboard = 1, plus the first-win achievement.
        backToTheFinishedMatch(first, "mpA");
        assertEquals("YOU WON!", text(first, R.id.result_text));
        String wins = ((HAConstant) first.getApplication()).getTotalWinsLeaderBoardId();
        assertEquals(Long.valueOf(1), GamesService.getBestScore("mpA", wins));
        assertTrue(GamesService.getUnlockedAchievements("mpA").contains("achievement_first_win"));

        // Both ask for a rematch of the finished match: only the first gets it.
        rematch(first);
        // A granted rematch returns the first player to category selection.
        assertEquals(View.VISIBLE, first.findViewById(R.id.category_screen).getVisibility());
        GamesService.setCurrentPlayer("mpB", "Name mpB");
        rematch(second);
        // The second request for the same match is refused with the already-rematched message.
        assertEquals(second.getString(R.string.match_error_already_rematched), dialogMessage());
    }

    @Test
    public void lowerScoreLosesEvenWhenTheOtherIsPositive() {
        HAMultiplayerGame first = open("lowA");
        startMatch(first, "lowB");
        // First: three wrong = -15. Second: three right = +30, so 30 beats -15.
        answer(first, false);
        HAMultiplayerGame second = open("lowB");
        checkGames(second);
        answer(second, true);
        assertEquals("YOU WON!", text(second, R.id.result_text));

        backToTheFinishedMatch(first, "lowA");
        assertEquals("YOU LOSE!", text(first, R.id.result_text));
    }

    @Test
    public void wrongShuffledAnswerShowsTheStoredAnswer() {
        HAMultiplayerGame game = open("greenA");
        startMatch(game, "greenB");
        // question 3, a text question, is drawn first
        for (int i = 0; i < 5; i++) {
            if (i != 3) {
                game.nonDuplicateList.add(String.valueOf(i));
            }
        }
        game.counter = 4;
        idle(1100);
        // QuizTest's check is static and takes any Activity, so it runs here on the multiplayer
        // screen unchanged.
        QuizTest.wrongAnswerShowsTheStoredAnswer(game);
    }

    @Test
    public void leavingMidGameCancelsTheMatchForTheOther() {
        // The opponent's screen is opened first, so it exists when the match is cancelled.
        HAMultiplayerGame other = open("leaveB");
        HAMultiplayerGame leaver = open("leaveA");
        startMatch(leaver, "leaveB");
        idle(1100);
        // Back while a question is showing leaves the match. A dialog and a toast report it.
        leaver.onBackPressed();
        idle(500);
        assertEquals("You've left this match.", dialogMessage());
        assertEquals("An invitation was removed.", ShadowToast.getTextOfLatestToast());

        GamesService.setCurrentPlayer("leaveB", "Name leaveB");
        checkGames(other);
        // When the other player checks games, the cancelled match surfaces as the "finish" toast.
        assertEquals("finish", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turnDataSurvivesTheRoundTrip() {
        PeerTurn turn = new PeerTurn();
        turn.data = "30";
        turn.turnCounter = 1;
        turn.id = "2";
        turn.playedQuestion = "4.0.2.";
        turn.secondUserScoreddata = "-15";
        turn.userName = "B";
        turn.firstUserName = "A";
        // Every field set above must come back unchanged through persist and unpersist, including
        // the int turnCounter.
        PeerTurn back = PeerTurn.unpersist(turn.persist());
        assertEquals(Arrays.asList("30", 1, "2", "4.0.2.", "-15", "B", "A"), Arrays.<Object>asList(back.data,
                back.turnCounter, back.id, back.playedQuestion, back.secondUserScoreddata, back.userName,
                back.firstUserName));

        // unpersist(null) yields empty strings and a zero counter rather than throwing.
        PeerTurn empty = PeerTurn.unpersist(null);
        assertEquals(Arrays.<Object>asList("", 0, ""), Arrays.<Object>asList(empty.data, empty.turnCounter,
                empty.id));
    }
}

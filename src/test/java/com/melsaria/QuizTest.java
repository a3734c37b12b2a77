/*
 * Plays the single-player quiz in HAGameActivity, started from the category list as a player
 * would. It checks scoring, the countdown, true/false and shuffled questions, explanations, and
 * picture/video zoom. steer rewrites the activity's draw state so a chosen question index loads
 * next. answer and optionShowing find options by text, because the option order can be shuffled.
 * idle advances the main looper, so delayed question loads and the timer run. The traced scores
 * are +10 for a right answer and -5 for a wrong one. wrongAnswerShowsTheStoredAnswer is static so
 * MultiplayerTest can reuse it.
 */
package com.melsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bible.quiz.trivia.amaliadev.R;

import com.melsaria.model.HAConstant;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    static final int[] OPTIONS = {R.id.first_option, R.id.second_option, R.id.third_option, R.id.four_option};

    /**
     * This cast works because the manifest's application class is HAConstant.
     */
    HAConstant haConstant = (HAConstant) RuntimeEnvironment.getApplication();

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the category list and taps the row, as a player does; answers the quiz it starts. */
    static HAGameActivity startQuiz(int row) {
        Categories list = Robolectric.buildActivity(Categories.class).setup().get();
        ListView listView = list.findViewById(R.id.category_listview);
        // Creates the list's row views, which do not exist without a layout pass.
        shadowOf(listView).populateItems();
        listView.getChildAt(row).findViewById(R.id.cell_layout).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Built from the intent Categories started, so the category extras reach the game.
        return Robolectric.buildActivity(HAGameActivity.class, intent).setup().get();
    }

    /** Leaves only question index to draw, so it is the next question loaded. */
    static void steer(HAGameActivity game, int index) {
        // Both lists are cleared, then every index from 0 to 4 except index is added and counter
        // is set to 4. That leaves index as the only question to draw. It works only for a
        // category whose questions are numbered 0 to 4.
        game.nonDuplicateList.clear();
        game.wordDulicateList.clear();
        for (int i = 0; i < 5; i++) {
            if (i != index) {
                game.nonDuplicateList.add(String.valueOf(i));
            }
        }
        game.counter = 4;
    }

    /** Taps the right or a wrong option of the question shown; the data lists the right one first. */
    void answer(Activity game, boolean right) {
        String rightText = haConstant.getFirstOption();
        for (int id : OPTIONS) {
            TextView option = game.findViewById(id);
            // For right=true this takes the option whose text is the first option. For right=false
            // it takes the first visible option that differs.
            if (option.getVisibility() == View.VISIBLE && option.getText().toString().equals(rightText) == right) {
                option.performClick();
                return;
            }
        }
        // Reached when no visible option matches, for example when only the right answer is shown
        // and a wrong one is wanted.
        fail("no such option shown");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static TextView optionShowing(Activity game, String text) {
        for (int id : OPTIONS) {
            TextView option = game.findViewById(id);
            // Matches by text alone, visible or not, because shuffling moves texts between the
            // four views.
            if (option.getText().toString().equals(text)) {
                return option;
            }
        }
        throw new AssertionError("no option shows " + text);
    }

    /** With shuffled options, a wrong tap marks the stored answer green, not the first option. */
    static void wrongAnswerShowsTheStoredAnswer(Activity game) {
        HAConstant constant = (HAConstant) game.getApplication();
        // Stored answer "1" is the second option's text, per the asserts below. Tapping the third
        // option makes a wrong answer.
        constant.setAnswer("1");
        optionShowing(game, constant.getThirdOption()).performClick();
        // getCreatedFromResId tells which drawable resource the background came from. The stored
        // answer turns green and the data's first option stays grey.
        assertEquals(R.drawable.optionbg_green,
                shadowOf(optionShowing(game, constant.getSecondOption()).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.optionbg_grey,
                shadowOf(optionShowing(game, constant.getFirstOption()).getBackground()).getCreatedFromResId());
    }

    @Test
    public void quizIsPlayedToTheHighScoreScreen() {
        HAGameActivity game = startQuiz(0);
        // Waits for the first question to load before tapping.
        idle(1500);
        assertEquals("Old Testament", text(game, R.id.titleText));
        answer(game, true);
        idle(1500);
        answer(game, false);
        idle(1500);
        answer(game, true);
        idle(1500);

        Intent score = shadowOf(game).getNextStartedActivity();
        assertEquals(HAHighScoreActivity.class.getName(), score.getComponent().getClassName());
        // Right, wrong, right: 10 - 5 + 10 = 15.
        assertEquals("15", score.getStringExtra("total_score"));
        // Row 0 is sent as category id "1".
        assertEquals("1", score.getStringExtra("categoryID"));
        // each right answer adds 25 to the category's progress
        assertEquals(50, game.getSharedPreferences("score_offline", Context.MODE_PRIVATE)
                .getInt("Quiz_Categories_Progress_Offline1", 0));
        // nothing is left queued to run long after the screen is gone
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                < SystemClock.uptimeMillis() + 60000);
    }

    @Test
    public void negativeTotalIsSentAsZero() {
        HAGameActivity game = startQuiz(0);
        for (int i = 0; i < 3; i++) {
            idle(1500);
            answer(game, false);
        }
        idle(1500);
        // Three wrong answers: 3 × -5 = -15 on screen. The total sent on is clamped to "0".
        assertEquals("-15", text(game, R.id.maxpoints));
        assertEquals("0", shadowOf(game).getNextStartedActivity().getStringExtra("total_score"));
    }

    @Test
    public void timedQuestionTimesOutAndSkipMovesOn() {
        // Row 1's questions are timed, so the countdown view shows.
        HAGameActivity game = startQuiz(1);
        idle(1500);
        assertEquals(View.VISIBLE, game.findViewById(R.id.donut_progress).getVisibility());
        assertEquals("1", text(game, R.id.atquestion));
        // 12 s is past the time-out, so question 2 loads with no tap.
        idle(12000);
        assertEquals("2", text(game, R.id.atquestion));
        game.findViewById(R.id.skip_text).performClick();
        idle(1500);
        // Skip moves on without scoring, so the total stays 0.
        assertEquals("3", text(game, R.id.atquestion));
        assertEquals("0", text(game, R.id.maxpoints));
    }

    static void idleToLastSecond(HAGameActivity game) {
        // Polls in 100 ms steps until the countdown reads 1, so the next idle starts a known time
        // before the time-out.
        while (game.countDownProgress.getProgress() != 1) {
            idle(100);
        }
    }

    @Test
    public void answerAtTheTimeOutLoadsOneQuestion() {
        HAGameActivity game = startQuiz(1);
        idle(1500);
        idleToLastSecond(game);
        // just before the time-out
        idle(850);
        // The tap lands 850 ms into the last second, just before the time-out fires.
        answer(game, true);
        idle(1500);
        assertEquals("2", text(game, R.id.atquestion));
        idleToLastSecond(game);
        // just after the time-out, before the next question shows
        idle(1150);
        // Two right taps bring the question only to 3 and the total only to 10. A tap that races
        // the time-out neither loads an extra question nor scores twice.
        answer(game, true);
        idle(1500);
        assertEquals("3", text(game, R.id.atquestion));
        assertEquals("10", text(game, R.id.maxpoints));
    }

    @Test
    public void wrongShuffledAnswerShowsTheStoredAnswer() {
        HAGameActivity game = startQuiz(0);
        steer(game, 3);
        idle(1500);
        wrongAnswerShowsTheStoredAnswer(game);
    }

    @Test
    public void trueFalseQuestionTakesTheStoredAnswer() {
        HAGameActivity game = startQuiz(0);
        // Index 0 is a true/false question: only two options show and they are not shuffled.
        steer(game, 0);
        idle(1500);
        assertEquals("True", text(game, R.id.first_option));
        assertEquals("False", text(game, R.id.second_option));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.third_option).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.four_option).getVisibility());
        game.findViewById(R.id.second_option).performClick();
        // In category row 0 the statement is false, so tapping "False" scores 10.
        assertEquals("10", text(game, R.id.maxpoints));

        // a true statement: "True" is right
        game = startQuiz(1);
        steer(game, 0);
        idle(1500);
        game.findViewById(R.id.first_option).performClick();
        assertEquals("10", text(game, R.id.maxpoints));
    }

    @Test
    public void explanationShowsOnlyWhenOnAndWritten() {
        // The preference is written before the quiz starts, because the screen reads it on
        // creation.
        setExplanations(false);
        HAGameActivity game = startQuiz(0);
        steer(game, 0);
        idle(1500);
        answer(game, true);
        // With explanations off, a right answer shows no pop-up.
        assertEquals(View.GONE, game.findViewById(R.id.pop_up_image).getVisibility());

        setExplanations(true);
        game = startQuiz(0);
        steer(game, 0);
        idle(1500);
        answer(game, false);
        View popUp = game.findViewById(R.id.pop_up_image);
        assertEquals(View.VISIBLE, popUp.getVisibility());
        assertEquals("The ark was made of gopher wood.", text(game, R.id.explanation_text));
        assertEquals("Wrong", text(game, R.id.answer_status));
        // Closing the pop-up lets question 2 load. steer runs before the idle so that question is
        // index 3.
        popUp.performClick();
        steer(game, 3);
        idle(1500);
        assertEquals(View.GONE, popUp.getVisibility());
        assertEquals("2", text(game, R.id.atquestion));
        // question 3 has no explanation: the next question follows without the pop-up
        answer(game, true);
        idle(1500);
        assertEquals(View.GONE, popUp.getVisibility());
        assertEquals("3", text(game, R.id.atquestion));
    }

    private void setExplanations(boolean explanationOn) {
        // commit stores synchronously, so the next startQuiz sees the new value.
        haConstant.getSharedPreferences("sound", Context.MODE_PRIVATE).edit()
                .putBoolean("explanationOnOff", explanationOn).commit();
    }

    @Test
    public void pictureAndVideoQuestionsZoom() {
        HAGameActivity game = startQuiz(0);
        // Index 1 is a picture question.
        steer(game, 1);
        idle(1500);
        assertEquals(View.VISIBLE, game.findViewById(R.id.questionImage).getVisibility());
        game.findViewById(R.id.plus_image).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.zoom_image_layout).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.zoom_image).getVisibility());
        // Tapping the zoomed layout closes it.
        game.findViewById(R.id.zoom_image_layout).performClick();
        assertEquals(View.GONE, game.findViewById(R.id.zoom_image_layout).getVisibility());

        idle(1100);
        answer(game, true);
        // Steered after answering but before the load delay passes, so the next question drawn is
        // index 2, the video one.
        steer(game, 2);
        // the device's first frame of the video resource is the question's still
        Bitmap still = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Registers the bitmap as the frame at 100000 µs of the raw video's resource URI. The
        // screen asks MediaMetadataRetriever for a frame of that same URI.
        ShadowMediaMetadataRetriever.addFrame(game, Uri.parse("android.resource://"
                + haConstant.getPackageName() + "/" + R.raw.question_video), 100000, still);
        idle(1500);
        ImageView questionImage = game.findViewById(R.id.questionImage);
        // sameAs compares pixels, so this proves the still came from the registered frame.
        assertTrue(still.sameAs(((BitmapDrawable) questionImage.getDrawable()).getBitmap()));
        game.findViewById(R.id.plus_image).performClick();
        // On a video question, zoom shows the play control instead of the zoom image.
        assertEquals(View.VISIBLE, game.findViewById(R.id.question_video_play).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.zoom_image).getVisibility());
    }
}

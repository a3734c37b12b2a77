/*
 * Robolectric tests for the Categories list. Each test writes scores, progress or purchase flags
 * into shared preferences, builds the activity, and then reads the list rows. They rely on the
 * bundled data holding three categories: the second is "New Testament" with id 2, a question limit
 * of 3 and a timer, and the third is "Prophets".
 */
package com.melsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bible.quiz.trivia.amaliadev.R;

import com.melsaria.model.HAConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * The test application, so preferences written through it are the ones the activity reads.
     */
    HAConstant haConstant = (HAConstant) RuntimeEnvironment.getApplication();

    ListView showList(Categories list) {
        ListView listView = list.findViewById(R.id.category_listview);
        // Robolectric does not lay out list rows by itself; populateItems creates them so
        // getChildAt returns views.
        shadowOf(listView).populateItems();
        return listView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsScoreAndProgressAndTapStartsTheQuiz() {
        // Keys end in the category id: a score of 40 and progress of 50 for category 2, which the
        // second row must show.
        haConstant.getSharedPreferences("score_offline", Context.MODE_PRIVATE).edit()
                .putInt("Quiz_Categories_Offline2", 40).putInt("Quiz_Categories_Progress_Offline2", 50).commit();
        Categories list = Robolectric.buildActivity(Categories.class).setup().get();
        ListView listView = showList(list);

        assertEquals(3, listView.getCount());
        View row = listView.getChildAt(1);
        assertEquals("New Testament", text(row, R.id.category_title));
        assertEquals("40", text(row, R.id.score_text));
        assertEquals("50%", text(row, R.id.complete_percent_text));
        assertEquals(50, ((ProgressBar) row.findViewById(R.id.progress_bar)).getProgress());
        // The first category has nothing stored, so its score reads 0.
        assertEquals("0", text(listView.getChildAt(0), R.id.score_text));

        row.findViewById(R.id.cell_layout).performClick();
        Intent quiz = shadowOf(list).getNextStartedActivity();
        assertEquals(HAGameActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("2", quiz.getStringExtra("categoryID"));
        assertEquals("3", quiz.getStringExtra("maxQuestion"));
        assertTrue(quiz.getBooleanExtra("timer", false));
        // Starting the quiz also finishes the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void progressIsShownCappedAt100() {
        // A stored progress of 125 must show as 100%, with the bar at 100.
        haConstant.getSharedPreferences("score_offline", Context.MODE_PRIVATE).edit()
                .putInt("Quiz_Categories_Progress_Offline1", 125).commit();
        View row = showList(Robolectric.buildActivity(Categories.class).setup().get()).getChildAt(0);
        assertEquals("100%", text(row, R.id.complete_percent_text));
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void paidCategoryIsLeftOutUntilBoughtWhenNotAllAreShown() {
        // With not all categories shown, the paid third category is left out until its
        // "showMoreCategories3" flag in "purchasingCat" is true. So a list is built before and
        // after setting that flag.
        haConstant.setShowAllCategories(false);
        assertEquals(2, showList(Robolectric.buildActivity(Categories.class).setup().get()).getCount());

        haConstant.getSharedPreferences("purchasingCat", Context.MODE_PRIVATE).edit()
                .putBoolean("showMoreCategories3", true).commit();
        ListView listView = showList(Robolectric.buildActivity(Categories.class).setup().get());
        assertEquals(3, listView.getCount());
        assertEquals("Prophets", text(listView.getChildAt(2), R.id.category_title));
    }
}

/*
 * Opens About and the more-categories store directly with explicit intents, as the home screen
 * does. The About tests check that setAboutUs switches between a web page and static text. The
 * store tests check that an unbought category lists with the price IabHelper reports, and that a
 * tap unlocks it only once the product is paid, closing the store. setUp takes the application and
 * resets IabHelper before each test, and openFromHome idles after setup so the store's delayed
 * load has run.
 */
package com.melsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsaria.model.HAConstant;
import com.melsaria.utils.IabHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bible.quiz.trivia.amaliadev.R;

/** Job 6 (About) and job 7 (More categories), opened as the home screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndAboutTest {

    private HAConstant app;

    @Before
    public void setUp() {
        app = (HAConstant) RuntimeEnvironment.getApplication();
        IabHelper.resetForTest();
    }

    private <T extends Activity> T openFromHome(Class<T> screen) {
        // Uses an explicit intent to the screen class, with no extras.
        T activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        idle();
        return activity;
    }

    // The store screen loads 500 ms after onResume and billing answers are posted.
    private static void idle() {
        // Two seconds comfortably cover the 500 ms load plus any billing replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsWebPageOrStaticText() {
        // Set before the screen is built, since the choice is read on creation.
        app.setAboutUs(1);
        HAAboutActivity web = openFromHome(HAAboutActivity.class);
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_view_layout).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.text_view_layout).getVisibility());
        WebView page = web.findViewById(R.id.fb_page_web_view);
        assertEquals(app.getAboutWebLink(), shadowOf(page).getLastLoadedUrl());

        app.setAboutUs(0);
        // The decor view lets the View-based text helper search the whole screen.
        View text = openFromHome(HAAboutActivity.class).getWindow().getDecorView();
        assertEquals(View.GONE, text.findViewById(R.id.web_view_layout).getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.text_view_layout).getVisibility());
        assertEquals(app.getAboutText(), text(text, R.id.about_text));
    }

    @Test
    public void listsUnboughtCategoryWithStorePriceAndUnpaidBuyUnlocksNothing() {
        // The price is set before opening, because the list is filled when the store loads.
        IabHelper.setPriceForTest("category_prophets", "$2.49");
        HANewMoreCategories store = openFromHome(HANewMoreCategories.class);
        ListView list = store.findViewById(R.id.more_categories_list);
        // Only "Prophets" is unbought, so the list holds a single row.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Prophets", text(row, R.id.more_category_title));
        assertEquals("$2.49", text(row, R.id.rs_text));

        row.findViewById(R.id.buy_layout).performClick();
        idle();
        SharedPreferences bought = app.getSharedPreferences("purchasingCat", 0);
        // Unpaid: "showMoreCategories3" stays false and the store stays open.
        assertFalse(bought.getBoolean("showMoreCategories3", false));
        assertFalse(store.isFinishing());
    }

    @Test
    public void paidBuyUnlocksCategoryAndClosesStoreWithNothingLeft() {
        HANewMoreCategories store = openFromHome(HANewMoreCategories.class);
        // Marked paid after the store loads but before the tap, so payment is checked at buy time.
        IabHelper.payForTest("category_prophets");
        ListView list = store.findViewById(R.id.more_categories_list);
        list.getChildAt(0).findViewById(R.id.buy_layout).performClick();
        idle();
        assertTrue(app.getSharedPreferences("purchasingCat", 0).getBoolean("showMoreCategories3", false));
        // Once the only category is bought nothing is left to sell, and the store finishes.
        assertTrue(store.isFinishing());
    }
}

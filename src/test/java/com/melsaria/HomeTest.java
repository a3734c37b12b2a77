/*
 * Checks the home screen under Robolectric: its title and multiplayer button text come from the
 * HAConstant application object, each of six buttons starts its own screen, and the settings
 * screen writes both switches to the "sound" preferences. It also checks that the remove-ads
 * button records "purchase_add" in the "purchseadd" preferences only after IabHelper.payForTest,
 * and that back from a screen passes through HAInterstitialAdActivity unless ads are bought or
 * showAds is 0. The helper open taps a button and takes the intent that tap started. Because one
 * test marks the product paid and another expects it unpaid, setUp resets IabHelper before every
 * test.
 */
package com.melsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.Switch;

import bible.quiz.trivia.amaliadev.R;

import com.melsaria.model.HAConstant;
import com.melsaria.utils.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The cast holds only because the manifest names HAConstant as the application class;
     * Robolectric builds that object for each test, so settings made on it here do not reach the
     * next test.
     */
    HAConstant haConstant = (HAConstant) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        IabHelper.resetForTest();
    }

    /** Taps the home screen's button and answers the screen it starts. */
    static Intent open(HAMainActivity home, int button) {
        // performClick runs the click listener at once, so any startActivity call has already been
        // recorded by the time the next line reads it.
        home.findViewById(button).performClick();
        // Takes the started intent off the shadow's record, or null if the click started nothing.
        // Because it is taken off, one home instance can be reused for many taps.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeOpensEachScreen() {
        HAMainActivity home = Robolectric.buildActivity(HAMainActivity.class).setup().get();
        assertEquals(haConstant.getHomeScreenTitle(), ((android.widget.TextView) home.findViewById(R.id.home_title)).getText());
        assertEquals(haConstant.getMultiplayer1to1ScreenTitle(), ((Button) home.findViewById(R.id.multiplayer_button)).getText());
        // buttons and screens are parallel arrays. Index i pairs a button with the activity class
        // it must start, so a new button needs an entry at the same position in both.
        int[] buttons = {R.id.categories_button, R.id.multiplayer_button, R.id.world_score_button,
                R.id.more_categories_button, R.id.about_button, R.id.settings_button};
        Class<?>[] screens = {Categories.class, HAMultiplayerGame.class, HAWorldScore.class,
                HANewMoreCategories.class, HAAboutActivity.class, HASettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Compares class names rather than Class objects, because the intent's component
            // carries only the name.
            assertEquals(screens[i].getName(), open(home, buttons[i]).getComponent().getClassName());
        }
    }

    @Test
    public void settingsStoreBothSwitchesAndRemovingAdsStaysUnpaid() {
        // commit writes synchronously, so the value is stored before the settings screen reads it
        // during setup.
        SharedPreferences sound = haConstant.getSharedPreferences("sound", Context.MODE_PRIVATE);
        sound.edit().putBoolean("explanationOnOff", true).commit();
        HAMainActivity home = Robolectric.buildActivity(HAMainActivity.class).setup().get();
        // Built from the intent that home really started, so the screen gets whatever extras home
        // adds.
        HASettingsActivity settings = Robolectric.buildActivity(HASettingsActivity.class,
                open(home, R.id.settings_button)).setup().get();

        Switch soundSwitch = settings.findViewById(R.id.sound_switch);
        Switch explanationSwitch = settings.findViewById(R.id.explanation_switch);
        // "turnOnOff" was never written, so the sound switch starts unchecked. The explanation
        // switch starts checked because of the true stored above.
        assertFalse(soundSwitch.isChecked());
        assertTrue(explanationSwitch.isChecked());
        soundSwitch.performClick();
        explanationSwitch.performClick();
        // One tap on each switch flips the stored values: sound goes from off to true and
        // explanation goes from true to false.
        assertTrue(sound.getBoolean("turnOnOff", false));
        assertFalse(sound.getBoolean("explanationOnOff", true));

        settings.findViewById(R.id.remove_ads_button).performClick();
        // Runs the tasks the click posted to the main looper, so the purchase result has been
        // handled before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(purchases().getBoolean("purchase_add", false));
    }

    SharedPreferences purchases() {
        return haConstant.getSharedPreferences("purchseadd", Context.MODE_PRIVATE);
    }

    @Test
    public void removeAdsIsStoredOnlyWhenTheStoreReportsItPaid() {
        // The product is marked paid before the screen exists, so the buy flow started by the tap
        // finds it paid.
        IabHelper.payForTest(haConstant.getRemoveAdsProductID());
        HASettingsActivity settings = Robolectric.buildActivity(HASettingsActivity.class).setup().get();
        settings.findViewById(R.id.remove_ads_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(purchases().getBoolean("purchase_add", false));

        // A fresh settings instance is built after setShowAds(0), because the button's visibility
        // is checked on a screen created after the change.
        haConstant.setShowAds(0);
        settings = Robolectric.buildActivity(HASettingsActivity.class).setup().get();
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.remove_ads_button).getVisibility());
    }

    @Test
    public void backGoesThroughTheInterstitialBackToHome() {
        HAAboutActivity about = Robolectric.buildActivity(HAAboutActivity.class).setup().get();
        // About's back handler starts the interstitial and finishes itself rather than simply
        // closing.
        about.onBackPressed();
        Intent ad = shadowOf(about).getNextStartedActivity();
        assertEquals(HAInterstitialAdActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(about.isFinishing());

        // no ad is ever filled: the ad screen closes itself
        Activity interstitial = Robolectric.buildActivity(HAInterstitialAdActivity.class, ad).setup().get();
        // Lets the ad screen's posted work run. With no ad loaded, it finishes itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void backSkipsTheInterstitialWhenAdsAreRemovedOrOff() {
        // Case 1: ads bought, so back must start nothing and finish directly.
        purchases().edit().putBoolean("purchase_add", true).commit();
        ActivityController<Categories> list = Robolectric.buildActivity(Categories.class).setup();
        list.get().onBackPressed();
        assertNull(shadowOf(list.get()).getNextStartedActivity());
        assertTrue(list.get().isFinishing());

        // Case 2: the purchase is cleared and showAds is set to 0, so this checks the ads-off path
        // on its own.
        purchases().edit().putBoolean("purchase_add", false).commit();
        haConstant.setShowAds(0);
        list = Robolectric.buildActivity(Categories.class).setup();
        list.get().onBackPressed();
        assertNull(shadowOf(list.get()).getNextStartedActivity());
        assertTrue(list.get().isFinishing());
    }
}

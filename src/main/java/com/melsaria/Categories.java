/*
 * Shows the quiz categories from a bundled JSON asset in a list, and plays a tap sound and may
 * show ads when the user leaves the screen. onCreate builds the list, adapter and row animation,
 * then fills the shared categoryList from the asset and refreshes the adapter. onResume reloads
 * the ad-purchase and sound flags from shared preferences and shows or hides the banner.
 * onBackPressed reads those same flags, so it relies on onResume having run first. Whether paid
 * categories appear depends on an application-wide flag and on per-category purchase flags stored
 * in the "purchasingCat" preferences.
 */
package com.melsaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bible.quiz.trivia.amaliadev.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melsaria.adapter.CustomListAdapter;
import com.melsaria.model.HACategory;
import com.melsaria.model.HAConstant;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Categories extends Activity {
    /**
     * Backing list handed to the adapter itself, not a copy; loadCategoriesFromAssets clears and
     * refills it, and the adapter shows the changes once notifyDataSetChanged is called.
     */
    private List<HACategory> categoryList = new ArrayList<HACategory>();
    private ListView listView;
    private CustomListAdapter adapter;
    /**
     * Preferences file "purchasingCat", holding one boolean per paid category under the key
     * "showMoreCategories" plus that category's id.
     */
    SharedPreferences moreCategoryPurchasePreference;


    /**
     * Application object shared across activities; supplies the ad mode and the
     * show-all-categories flag, and receives the category count.
     */
    HAConstant haConstant;

    /**
     * Both flags stay null until onResume loads them from preferences.
     */
    Boolean isSoundOn;
    Boolean purchased;

    MediaPlayer mp;

    AdView mAdView;

    int keycount = 0;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.categories_activity);

        // The cast only succeeds when the app's application class is HAConstant; otherwise it
        // throws ClassCastException.
        haConstant = (HAConstant) getApplicationContext();

        // Tap sound played on back navigation and released in onDestroy.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.tap);

        // Initializing variable
        listView = (ListView) findViewById(R.id.category_listview);
        moreCategoryPurchasePreference = getSharedPreferences("purchasingCat",
                Context.MODE_PRIVATE);
        adapter = new CustomListAdapter(Categories.this, categoryList);
        // Each row slides down, starting 0.8 of the animation's duration after the row before it.
        LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down), 0.80f);
        listView.setLayoutAnimation(controller);
        listView.startLayoutAnimation();
        listView.setAdapter(adapter);
        // Runs after setAdapter, so the notifyDataSetChanged at the end of the load refreshes the
        // list that is already attached.
        loadCategoriesFromAssets();

        TextView header_text = (TextView) findViewById(R.id.header_text);
        Typeface text_face_thin = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeue Thin.ttf");
        header_text.setTypeface(text_face_thin);

        LinearLayout back_buttonimage = (LinearLayout) findViewById(R.id.back_buttonimage);
        back_buttonimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The status bar calls below exist only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#2D2D2D"));
        }

        context = getApplicationContext();

    }

    @Override
    public void onBackPressed() {


        // Unboxes flags set in onResume; the sound plays only when the stored setting is on.
        if (isSoundOn) {
            mp.start();
        }
        // When showAds is 1, buyers of ad removal close directly and everyone else sees the
        // full-screen ad activity first; when it is 0 the screen closes at once; any other value
        // leaves the screen open.
        if (haConstant.getShowAds() == 1) {
            if (purchased) {
                Categories.this.finish();
            } else {
                Intent addIntent = new Intent(Categories.this, HAInterstitialAdActivity.class);
                startActivity(addIntent);
                // Zero enter and exit animations, so the switch to the ad screen has no visible
                // transition.
                overridePendingTransition(0, 0);
                Categories.this.finish();
            }
        } else if (haConstant.getShowAds() == 0) {
            Categories.this.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        laodAdsSharedPreference();

        loadSoundPreference();

        mAdView = (AdView) findViewById(R.id.adView);
        // When showAds is not 1 the banner is left as the layout defines it and no ad is
        // requested.
        if (haConstant.getShowAds() == 1) {
            if (purchased) {
                Log.d("Remove ADs", "Ads Removed");
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

    }

    /**
     * Reads "purchase_add" from "purchseadd", defaulting to false, so with nothing stored ads are
     * treated as not removed.
     */
    private void laodAdsSharedPreference() {
        SharedPreferences sharedpreferences = getSharedPreferences("purchseadd",
                Context.MODE_PRIVATE);
        purchased = sharedpreferences.getBoolean("purchase_add", false);
    }

    private void loadSoundPreference() {
        SharedPreferences sound = getSharedPreferences("sound",
                Context.MODE_PRIVATE);
        // Sound counts as off unless "turnOnOff" was stored as true.
        isSoundOn = sound.getBoolean("turnOnOff", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MediaPlayer.create returns null when it cannot create the player, hence the check.
        if (mp != null) {
            mp.release();
        }
    }

    /**
     * Returns the raw JSON text, or null when reading or parsing fails; on failure the adapter
     * refresh at the end is skipped.
     */
    private String loadCategoriesFromAssets() {
        String json = null;

        try {

            // Cleared first so that repeated calls do not duplicate rows.
            categoryList.clear();
            InputStream is = getAssets().open("Quiz_Categories.json");


            // available() is taken as the whole asset's size, and the file is read into the buffer
            // with a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
            Log.d("json", json);
            JSONObject customerObject = new JSONObject(json);
            JSONArray moduleArray = customerObject.getJSONArray("Categories");
            // Stores the total number of entries in the file, before any filtering, so it can be
            // larger than the number of rows shown.
            haConstant.setNumberOfCategories(moduleArray.length());
            Log.d("ArrayLength", String.valueOf(moduleArray.length()));
            // Filtered mode: free categories (no productIdentifier) are always listed, and paid
            // ones only once their purchase flag is true.
            if (haConstant.getShowAllCategories() != true) {
                for (int i = 0; i < moduleArray.length(); i++) {
                    keycount++;

                    JSONObject jsonObj = moduleArray.getJSONObject(i);
                    HACategory categorydata = new HACategory();


                    // optString gives "" for a missing key, so a missing and an empty
                    // productIdentifier both count as free.
                    if (jsonObj.optString("productIdentifier").equalsIgnoreCase("")) {
                        Log.d("Empty", "Empty");

                        categorydata.setCategoryColor(jsonObj
                                .getString("category_color"));

                        categorydata.setTimerRequired(jsonObj
                                .getBoolean("timer_required"));

                        categorydata.setCategoryId(jsonObj
                                .getString("category_id"));

                        categorydata.setCategoryName(jsonObj
                                .getString("category_name"));

                        categorydata.setLeaderBoardId(jsonObj
                                .getString("leaderboard_id"));

                        categorydata.setCategoryDescription(jsonObj
                                .getString("category_description"));

                        categorydata.setCategoryImagePath(jsonObj
                                .getString("category_image_path"));
                        categorydata.setCategoryQuestionLimit(jsonObj
                                .getString("category_questions_max_limit"));


                        categoryList.add(categorydata);
                    } else {
                        // For example, a category_id of "7" gives the key "showMoreCategories7".
                        String keyPurchaseOrnot = "showMoreCategories" + jsonObj.getString("category_id");
                        Log.d("keyCat", keyPurchaseOrnot);
                        Log.d("PurchaseOrNotCategory", String.valueOf(moreCategoryPurchasePreference.getBoolean(keyPurchaseOrnot, false)));
                        // Flag not set: the object is filled but never added, so the category
                        // stays hidden.
                        if (moreCategoryPurchasePreference.getBoolean(keyPurchaseOrnot, false) != true) {

                            categorydata.setCategoryColor(jsonObj
                                    .getString("category_color"));

                            categorydata.setTimerRequired(jsonObj
                                    .getBoolean("timer_required"));

                            categorydata.setCategoryId(jsonObj
                                    .getString("category_id"));

                            categorydata.setCategoryName(jsonObj
                                    .getString("category_name"));

                            categorydata.setLeaderBoardId(jsonObj
                                    .getString("leaderboard_id"));

                            categorydata.setCategoryDescription(jsonObj
                                    .getString("category_description"));

                            categorydata.setCategoryImagePath(jsonObj
                                    .getString("category_image_path"));
                            categorydata.setCategoryQuestionLimit(jsonObj
                                    .getString("category_questions_max_limit"));
                        } else {

                            categorydata.setCategoryColor(jsonObj
                                    .getString("category_color"));

                            categorydata.setTimerRequired(jsonObj
                                    .getBoolean("timer_required"));

                            categorydata.setCategoryId(jsonObj
                                    .getString("category_id"));

                            categorydata.setCategoryName(jsonObj
                                    .getString("category_name"));

                            categorydata.setLeaderBoardId(jsonObj
                                    .getString("leaderboard_id"));

                            categorydata.setCategoryDescription(jsonObj
                                    .getString("category_description"));

                            categorydata.setCategoryImagePath(jsonObj
                                    .getString("category_image_path"));
                            categorydata.setCategoryQuestionLimit(jsonObj
                                    .getString("category_questions_max_limit"));
                            // A purchased paid category is added here, without its
                            // productIdentifier being set on it.
                            categoryList.add(categorydata);
                        }
                    }// else

                }// for
            } else {
                // Show-all mode: every entry is added, and paid ones keep their productIdentifier
                // on the object.
                for (int i = 0; i < moduleArray.length(); i++) {

                    JSONObject jsonObj = moduleArray.getJSONObject(i);
                    HACategory categorydata = new HACategory();

                    categorydata.setCategoryColor(jsonObj
                            .getString("category_color"));

                    categorydata.setTimerRequired(jsonObj
                            .getBoolean("timer_required"));

                    categorydata.setCategoryId(jsonObj
                            .getString("category_id"));

                    categorydata.setCategoryName(jsonObj
                            .getString("category_name"));

                    categorydata.setLeaderBoardId(jsonObj
                            .getString("leaderboard_id"));

                    categorydata.setCategoryDescription(jsonObj
                            .getString("category_description"));

                    categorydata.setCategoryImagePath(jsonObj
                            .getString("category_image_path"));
                    // getString and getBoolean throw on a missing key, which jumps to the catch
                    // and abandons the rest of the load; entries added before it stay in the list.
                    categorydata.setCategoryQuestionLimit(jsonObj
                            .getString("category_questions_max_limit"));

                    if (jsonObj.optString("productIdentifier").equalsIgnoreCase("")) {
                        Log.d("Empty", "Empty");//Category productIdentifier
                    } else {
                        String proidentefier = jsonObj
                                .optString("productIdentifier");
                        categorydata.setProductIdentifier(proidentefier);
                    }

                    categoryList.add(categorydata);

                }

            }


        } catch (Exception ex) {
            // The failure is only logged; the method returns null without notifying the adapter.
            ex.printStackTrace();
            return null;
        }

        adapter.notifyDataSetChanged();
        return json;
    }


}

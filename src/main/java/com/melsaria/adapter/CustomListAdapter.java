/*
 * Binds a list of HACategory items to list_row views, showing each category's name, description,
 * background colour and drawable image, along with its saved offline score and completion
 * percentage. Tapping a row can play a tap sound, then starts HAGameActivity with the category's
 * colour, title, question limit, timer setting and id as extras, and finishes the hosting
 * activity. The sound preference is reread on every getView, and the click listener reads the
 * field when tapped.
 */
package com.melsaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.quiz.trivia.amaliadev.R;

import com.melsaria.HAGameActivity;
import com.melsaria.model.HACategory;

import java.io.File;
import java.util.List;

public class CustomListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<HACategory> categoryItems;
    ProgressBar progressBar;
    /**
     * Boxed Boolean, assigned at the start of every getView before any click listener is attached,
     * so unboxing it in onClick finds a value.
     */
    private Boolean isSoundOn;
    public CustomListAdapter(Activity activity, List<HACategory> categoryItems) {
        this.activity = activity;
        this.categoryItems = categoryItems;
    }

    @Override
    public int getCount() {
        return categoryItems.size();
    }

    @Override
    public Object getItem(int location) {
        // Returns the position itself, not the category; callers read categories from the list
        // directly.
        return location;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        loadSoundPreference();
        SharedPreferences sharedPreferencesScoreOffline = activity.getSharedPreferences(
                "score_offline", Context.MODE_PRIVATE);
        // Preference keys are the category id, the number the quiz saves under: category_id "1"
        // reads "Quiz_Categories_Offline1" and "Quiz_Categories_Progress_Offline1".
        int pos = Integer.parseInt(categoryItems.get(position).getCategoryId());
        String scoreTextPreferenceOffline = "Quiz_Categories_Offline" + pos;
        String scoreTextPreferenceProgressPercentOffline = "Quiz_Categories_Progress_Offline" + pos;

        // The inflater is fetched once and reused for all later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Recycled rows are reused, so every view below is reset for the current category,
        // including the image.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        // Both typefaces are loaded from assets again for each row.
        Typeface text_face_medium = Typeface.createFromAsset(activity.getAssets(), "fonts/HelveticaNeue Medium.ttf");
        Typeface text_face_light = Typeface.createFromAsset(activity.getAssets(), "fonts/HelveticaNeue Light.ttf");

        TextView categoryTitle = (TextView) convertView.findViewById(R.id.category_title);
        categoryTitle.setTypeface(text_face_medium);

        TextView categorySubTitle = (TextView) convertView.findViewById(R.id.category_subtitle);
        categorySubTitle.setTypeface(text_face_light);

        ImageView mImageView = (ImageView) convertView.findViewById(R.id.category_image);

        TextView scoreText = (TextView) convertView.findViewById(R.id.score_text);
        scoreText.setTypeface(text_face_light);
        scoreText.setText(String.valueOf(sharedPreferencesScoreOffline.getInt(scoreTextPreferenceOffline, 0)));

        TextView completePercentText = (TextView) convertView.findViewById(R.id.complete_percent_text);
        completePercentText.setTypeface(text_face_light);

        // ProgressBar
        progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
        // Stored percentages above 100 are clamped: a saved 130 shows "100%" and a full bar, while
        // values up to 100 are shown as stored.
        if (sharedPreferencesScoreOffline.getInt(scoreTextPreferenceProgressPercentOffline, 0) <= 100) {
            completePercentText.setText(String.valueOf(sharedPreferencesScoreOffline.getInt(scoreTextPreferenceProgressPercentOffline, 0)) + "%");
            progressBar.setProgress(sharedPreferencesScoreOffline.getInt(scoreTextPreferenceProgressPercentOffline, 0));
        }
        else {
            completePercentText.setText("100%");
            progressBar.setProgress(100);
        }


        RelativeLayout cellLayout = (RelativeLayout) convertView.findViewById(R.id.cell_layout);
        final HACategory category = categoryItems.get(position);
        // Color.parseColor throws IllegalArgumentException if the stored colour string is not a
        // recognised format.
        cellLayout.setBackgroundColor(Color.parseColor(category.getCategoryColor()));
        categoryTitle.setText(category.getCategoryName());
        categorySubTitle.setText(category.getCategoryDescription());

        String pic = category.getCategoryImagePath();
        Log.d("pic", String.valueOf(pic));
        // Cleared first, so a recycled row never keeps the previous category's picture when this
        // category has none or its lookup fails.
        mImageView.setImageDrawable(null);
        // The literal text "null" is treated like a missing path.
        if (pic != null && !pic.isEmpty() && !pic.equals("null")) {
            File f = new File(pic);
            // strip the extension to look the image up as a drawable
            String name = f.getName();
            // For a pic of "cat_1.png", the parent is null, pos1 is 5 and to becomes "cat_1",
            // which is the name passed to getIdentifier. A name with no dot, or one that starts
            // with its only dot, fails the pos1 > 0 test and gets no image.
            int pos1 = name.lastIndexOf('.');
            if (pos1 > 0) {
                File to = new File(f.getParent(), name.substring(0, pos1));
                Context mContext = mImageView.getContext();
                String imageName = String.valueOf(to);
                // getIdentifier returns 0 when no drawable of that name exists in the package.
                int id = activity.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());
                mImageView.setImageResource(id);
            }
        }
        cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSoundOn){
                    // A new MediaPlayer is created on every click and released when it has played.
                    MediaPlayer mp = MediaPlayer.create(activity.getApplicationContext(), R.raw.tap);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.start();
                }
                String colorcode = category.getCategoryColor();
                Intent quizIntent = new Intent(activity,
                        HAGameActivity.class);
                quizIntent.putExtra("colorcode", colorcode);
                quizIntent.putExtra("title", category.getCategoryName());
                // Together with the other extras, these are the values HAGameActivity receives for
                // the chosen category.
                quizIntent.putExtra("maxQuestion", category.getCategoryQuestionLimit());
                quizIntent.putExtra("timer", category.getTimerRequired());
                quizIntent.putExtra("categoryID", category.getCategoryId());
                activity.startActivity(quizIntent);
                // Finishing removes the list from the back stack once the game screen is launched.
                activity.finish();
            }
        });
        return convertView;
    }

    private void loadSoundPreference() {
        isSoundOn = activity.getSharedPreferences("sound",
                Context.MODE_PRIVATE).getBoolean("turnOnOff", false);
    }
}

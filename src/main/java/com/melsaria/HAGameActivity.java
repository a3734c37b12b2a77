/*
 * Runs one round of a multiple-choice quiz for one category. It counts the category's questions
 * from a JSON asset and draws question indices at random, without repeats until every index is
 * used. A reflectively invoked loader fills the shared HAConstant application object, and the
 * screen shows from it the question text, an optional image or video, and four options or
 * True/False. A tap on an option is scored against the stored answer, updates the running total
 * and the offline progress, may show an explanation, and then advances. Advancing cancels the
 * countdown and, 300 ms later, either loads the next question or opens the high-score screen once
 * the question limit is reached. The first question loads one second after onCreate, by which time
 * onResume has read the sound and explanation flags that scoring uses.
 */
package com.melsaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import bible.quiz.trivia.amaliadev.R;

import com.melsaria.countdownanimation.CountDownProgress;
import com.melsaria.model.HAConstant;
import com.melsaria.service.BackGroundMusicService;
import com.melsaria.utils.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the four options, the skip text and the zoom overlay, all routed
 * through onClick. The AnimationListener callbacks are attached to each option's slide-in and do
 * nothing.
 */
public class HAGameActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {
    /**
     * Application context, set near the end of onCreate before the first-question timer starts. It
     * is passed to the JSON loader and used to look up raw resource ids.
     */
    private Context context;
    private TextView maxQuestionTV, maxTimeTV, pointsTV, skipQuestionTV, atQuestionTv, explanationText, questionTV;
    TextView answerStatusTextView, textPoint;
    CircleImageView questionImage;
    ImageView plusImage;
    private TextView option1, option2, option3, option4;
    /**
     * Last drawn question index, from 0 to getArraySize() - 1; randomGenerator turns it into
     * dupWord.
     */
    private int randomInt;
    private int randomIntforoptions;
    /**
     * Index of the question now shown, as a string. After randomGenerator it holds the newest
     * draw, and loadQuestions passes it to the JSON loader.
     */
    String dupWord;
    String dupWordOptions;
    private ImageView zoomImage;
    RelativeLayout zoomImageLayout;
    RelativeLayout topLayout;
    /**
     * Number of the next question to show. loadQuestions displays it and then increments it, so
     * after question N is loaded it holds N + 1, which the limit check undoes with questionNo - 1.
     */
    int questionNo = 1;
    Animation animMove1;
    Animation animMove2;
    Animation animMove3;
    Animation animMove4;
    Animation animZoomIn;
    VideoView zoomVideoView;
    HAConstant haConstant;
    String categoryId;
    CountDownTimer timer = null;
    MediaController mediaController;
    private String maxQuestionLimit;
    VideoView questioncircleVideoView;
    RelativeLayout explanationLayout;
    String explanation;
    int width = 0, height = 0;
    CountDownProgress countDownProgress;
    /**
     * Player for the right and wrong sounds. Each answer releases the previous player before
     * creating a new one, and onDestroy releases the last.
     */
    MediaPlayer mp;
    private String colorCode;
    CountDownTimer countDownTimer;
    /**
     * Taken from the "timer" extra, default false. It decides whether the countdown ring shows,
     * where the points text sits, and whether scoring may depend on the time left.
     */
    private Boolean timerRequired;
    int size = 0;
    // resource id of the question image or video
    int pictureId;
    String extension;
    /**
     * Scratch list of draws. randomGenerator adds each new draw and removes every entry already in
     * nonDuplicateList, so after a call it holds at most the newest unrepeated index.
     */
    ArrayList<String> wordDulicateList;
    ArrayList<String> wordDulicateListOptions;
    /**
     * Every distinct question index drawn this round, in draw order; its size is compared with
     * counter to detect a repeat.
     */
    ArrayList<String> nonDuplicateList;
    ArrayList<String> nonDuplicateListOptions;
    CountDownTimer timer2;
    int ONE_SECOND_IN_MS = 1000;
    /**
     * Count of draws taken as questions. It runs one ahead of nonDuplicateList.size() exactly when
     * the newest draw repeated an earlier one.
     */
    int counter;
    int counterOptions;
    /**
     * Option texts in shuffled order, rebuilt for each question when shuffling is on. When all
     * four texts are non-empty, entry i is the text placed on option i + 1, and onClick compares
     * the answer text with it.
     */
    List<String> optionShuffelList;
    /**
     * Time of the last accepted tap, from elapsedRealtime. onClick ignores taps within one second
     * of it, and a countdown timeout also sets it.
     */
    private long mLastClickTime = 0;
    private LinearLayout optionLayout;
    /**
     * Tap sound played on back press when sound is on. It is created once in onCreate and released
     * in onDestroy.
     */
    MediaPlayer mp2;
    /**
     * Private "score_offline" preferences holding the per-category progress; the editor below
     * writes it on each correct answer.
     */
    SharedPreferences scorePreferenceOffline;
    SharedPreferences.Editor scorePreferenceOfflineEditor;
    private String title;
    private boolean isSoundOn;
    /**
     * Whether explanations may be shown after an answer; loadSoundPreference reads it, false when
     * unset.
     */
    private boolean isExplanationOn;
    /**
     * Purchase flag read in every onResume. onBackPressed uses it to skip the interstitial, and
     * the field stays null until the first onResume.
     */
    Boolean purchased;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; requesting it after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hagame);

        // The Application object is an HAConstant. It carries the current question's fields, the
        // colour, the question count and the settings between this activity and the JSON loader,
        // and it lives as long as the process.
        haConstant = (HAConstant) getApplicationContext();
        scorePreferenceOffline = this.getSharedPreferences("score_offline", Context.MODE_PRIVATE);
        scorePreferenceOfflineEditor = scorePreferenceOffline.edit();
        mp2 = MediaPlayer.create(getApplicationContext(), R.raw.tap);// media play  for onclick sound  or back button sound


        // set font
        Typeface text_face_thin = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeue Thin.ttf");
        Typeface text_face_light = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeue Light.ttf");
        TextView titletext = (TextView) findViewById(R.id.titleText);
        titletext.setTypeface(text_face_thin);
        maxQuestionTV = (TextView) findViewById(R.id.maxquestion);
        maxQuestionTV.setTypeface(text_face_light);
        maxTimeTV = (TextView) findViewById(R.id.maxtime);
        maxTimeTV.setTypeface(text_face_light);
        pointsTV = (TextView) findViewById(R.id.maxpoints);
        pointsTV.setTypeface(text_face_light);
        skipQuestionTV = (TextView) findViewById(R.id.skip_text);
        skipQuestionTV.setTypeface(text_face_light);
        optionLayout = (LinearLayout) findViewById(R.id.bottom_option_layout);
        atQuestionTv = (TextView) findViewById(R.id.atquestion);
        atQuestionTv.setTypeface(text_face_light);
        countDownProgress = (CountDownProgress) findViewById(R.id.donut_progress);
        plusImage = (ImageView) findViewById(R.id.plus_image);
        questionImage = (CircleImageView) findViewById(R.id.questionImage);
        explanationText = (TextView) findViewById(R.id.explanation_text);
        explanationText.setTypeface(text_face_light);
        answerStatusTextView = (TextView) findViewById(R.id.answer_status);
        option1 = (TextView) findViewById(R.id.first_option);
        option1.setTypeface(text_face_light);
        option2 = (TextView) findViewById(R.id.second_option);
        option2.setTypeface(text_face_light);
        option3 = (TextView) findViewById(R.id.third_option);
        option3.setTypeface(text_face_light);
        option4 = (TextView) findViewById(R.id.four_option);
        option4.setTypeface(text_face_light);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);
        skipQuestionTV.setOnClickListener(this);
        zoomImage = (ImageView) findViewById(R.id.zoom_image);
        zoomVideoView = (VideoView) findViewById(R.id.question_video_play);
        zoomImageLayout = (RelativeLayout) findViewById(R.id.zoom_image_layout);
        zoomImageLayout.setOnClickListener(this);
        zoomImageLayout.setVisibility(View.GONE);
        explanationLayout = (RelativeLayout) findViewById(R.id.pop_up_image);
        explanationLayout.setVisibility(View.GONE);
        mediaController = new MediaController(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        questionTV = (TextView) findViewById(R.id.question_text);
        questionTV.setTypeface(text_face_thin);
        textPoint = (TextView) findViewById(R.id.textPoints);
        textPoint.setTypeface(text_face_thin);

        TextView questionText = (TextView) findViewById(R.id.text_question);
        questionText.setTypeface(text_face_light);

        // Collecting extra intent from previous Activity

        Intent receiveIntent = getIntent();
        // The colour string must be one Color.parseColor accepts, because it is parsed below for
        // both the status bar and the top bar.
        colorCode = receiveIntent.getStringExtra("colorcode");
        haConstant.setColor(colorCode);
        title = receiveIntent.getStringExtra("title");
        categoryId = receiveIntent.getStringExtra("categoryID");
        // Kept as text and compared as text with questionNo - 1, so "10" ends the round after the
        // tenth question.
        maxQuestionLimit = receiveIntent.getStringExtra("maxQuestion");
        questioncircleVideoView = (VideoView) findViewById(R.id.videoView);

        // Loading total question size from Json file
        String filename = "Quiz_Category_" + categoryId + ".json";
        String jsonQuestion;
        try {

            AssetManager assetManage = haConstant.getApplicationContext()
                    .getAssets();
            InputStream stream = assetManage.open(filename);

            // available() is taken as the asset's full length and read into the buffer in one
            // call. Only the length of the Questions array is kept, as the bound for random draws.
            // On any failure the trace is printed and the array size in HAConstant keeps its
            // previous value.
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            jsonQuestion = new String(buffer, "UTF-8");
            JSONObject objectQuestion = new JSONObject(jsonQuestion);
            // Loading questions from Questions array...
            JSONArray questionArray = objectQuestion.getJSONArray("Questions");
            haConstant.setArraySize(questionArray.length());

        } catch (Exception e) {
            e.printStackTrace();
        }


        // A status bar colour can only be set from Lollipop on. The system-bar flag is added and
        // the translucent flag cleared so that the colour is actually drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(colorCode));
        }

        topLayout = (RelativeLayout) findViewById(R.id.topRelativeLayout);
        // The top bar stays hidden until startfirstAnimation shows it with the first question.
        topLayout.setVisibility(View.GONE);
        topLayout.setBackgroundColor(Color.parseColor(colorCode));
        titletext.setText(title);
        maxQuestionTV.setText(receiveIntent.getStringExtra("maxQuestion"));
        timerRequired = receiveIntent.getBooleanExtra("timer", false);

        //Zoom out Image or video on clicking plus button
        plusImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // extension and pictureId come from the last image or video question that
                // haSetQuestion set up. An mp4 plays its raw resource in the overlay with media
                // controls; anything else is shown there as an image.
                if (extension.equalsIgnoreCase("mp4")) {
                    zoomVideoView = (VideoView) findViewById(R.id.question_video_play);
                    zoomImageLayout.setVisibility(View.VISIBLE);
                    zoomImage.setVisibility(View.GONE);
                    zoomVideoView.setVisibility(View.VISIBLE);
                    String uri = "android.resource://" + haConstant.getPackageName() + "/" + pictureId;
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

        //If Timer is off for question
        if (!timerRequired) {
            // With no timer the ring is hidden and the points text is centred; with a timer, the
            // points align to the end with a right margin and the ring shows.
            countDownProgress.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) pointsTV.getLayoutParams();
            params7.addRule(RelativeLayout.CENTER_IN_PARENT);
            params7.setMargins(0, 0, 0, 0);
            pointsTV.setLayoutParams(params7);
            RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) textPoint.getLayoutParams();
            params8.addRule(RelativeLayout.CENTER_IN_PARENT);
            textPoint.setLayoutParams(params8);

        } else {
            RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) pointsTV.getLayoutParams();
            params7.addRule(RelativeLayout.ALIGN_PARENT_END);
            // getDimension returns pixels, and dividing by density gives the dp number. For
            // example, 80 px at density 2 gives 40, which setMargins then applies as 40 px.
            int dpValue = (int) (getResources().getDimension(R.dimen.cfour_zero) / getResources().getDisplayMetrics().density);
            params7.setMargins(0, 0, dpValue, 0);
            pointsTV.setLayoutParams(params7);
            RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) textPoint.getLayoutParams();
            params8.addRule(RelativeLayout.ALIGN_PARENT_END);
            textPoint.setLayoutParams(params8);
            countDownProgress.setVisibility(View.VISIBLE);
        }


        // The draw-tracking lists start empty for each activity, so each round can use every
        // question once.
        wordDulicateList = new ArrayList<String>();
        wordDulicateListOptions = new ArrayList<String>();
        nonDuplicateList = new ArrayList<String>();
        nonDuplicateListOptions = new ArrayList<String>();

        LinearLayout backImage = (LinearLayout) findViewById(R.id.back_buttonimage);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Calling Timer
        context = getApplicationContext();

        // The first question appears one second later, after onResume has run and loaded the sound
        // and explanation flags.
        countDownTimer2();

    }

    /**
     * Starts the per-question countdown of getDuration() seconds, which must parse as an int. The
     * ring's max and its start value are both the duration; on expiry the question counts as
     * skipped and the next one loads.
     */
    private void loadCountDownAnimation() {
        int time = Integer.parseInt(haConstant.getDuration());
        countDownProgress.setMax(Integer.parseInt(haConstant.getDuration()));
        countDownProgress.setProgress(Integer.parseInt(haConstant.getDuration()));

        // The extra second means the first tick, with just under time + 1 seconds left, truncates
        // to time, so the ring starts full. For example, time 20 runs for 21000 ms and the ring
        // steps 20, 19 and so on.
        countDownTimer = new CountDownTimer(ONE_SECOND_IN_MS * (time + 1), ONE_SECOND_IN_MS) {

            @Override
            public void onTick(long millisUntilFinished) {
                int passedSeconds = (int) (millisUntilFinished / ONE_SECOND_IN_MS);
                countDownProgress.setProgress(passedSeconds); // update the progress ring
                // When the ring reaches 1, a reset to 0 is posted one second later so that the
                // ring is empty at the moment the time runs out.
                if (passedSeconds == 1) {
                    long sDelay = ONE_SECOND_IN_MS;
                    Handler handler4 = new Handler();
                    Runnable runnable4 = new Runnable() {
                        public void run() {

                            countDownProgress.setProgress(0);
                        }
                    };
                    handler4.postDelayed(runnable4, sDelay);
                }
            }

            @Override
            public void onFinish() {
                // A tap on the timed-out question in the next second is ignored, as after an answer.
                mLastClickTime = SystemClock.elapsedRealtime();
                zoomImageLayout.setVisibility(View.GONE);
                checkQuestionLimitAndLoadQuesetion();
                countDownProgress.setProgress(0);
            }

        }.start();
    }


    // Fetching All question from Array size
    private void randomNumber() {

        // Draws an index from 0 to getArraySize() - 1. The size must be positive, because nextInt
        // rejects zero. The draw goes to randomGenerator, which may call back here to redraw.
        Random random = new Random();
        randomInt = random.nextInt(haConstant.getArraySize());
        randomGenerator();

    }

    /**
     * Takes randomInt as the next question unless it was drawn before. Each call appends the draw
     * and bumps counter. The loop drops entries already recorded and records new ones, and it
     * leaves dupWord as the last entry it saw, which is the newest draw.
     */
    private void randomGenerator() {

        wordDulicateList.add(String.valueOf(randomInt));
        counter++;

        Iterator<String> dupIter = wordDulicateList.iterator();
        // drop duplicates
        while (dupIter.hasNext()) {
            dupWord = dupIter.next();
            if (nonDuplicateList.contains(dupWord)) {
                dupIter.remove();
            } else {
                size = nonDuplicateList.size();
                nonDuplicateList.add(dupWord);

            }
        }

        // A repeat leaves counter above the recorded count, so counter steps back and another
        // index is drawn, recursively. For example, with 3 questions and "2" recorded, drawing 2
        // gives counter 2 against size 1, so a redraw follows; drawing 0 then records it and
        // dupWord becomes "0". Once every index is recorded there is no redraw, and the repeated
        // index is used.
        if (counter > nonDuplicateList.size() && nonDuplicateList.size() != haConstant.getArraySize()) {
            counter--;
            randomNumber();
        }

    }

    private void randomGeneratorForOtions() {

        wordDulicateListOptions.add(String.valueOf(randomIntforoptions));
        counterOptions++;

        Iterator<String> dupIter = wordDulicateListOptions.iterator();
        // drop duplicates
        while (dupIter.hasNext()) {
            dupWordOptions = dupIter.next();
            if (nonDuplicateListOptions.contains(dupWordOptions)) {
                dupIter.remove();
            } else {
                size = nonDuplicateListOptions.size();
                nonDuplicateListOptions.add(dupWordOptions);
                if (nonDuplicateListOptions.size() < 5) {
                    if (dupWordOptions.equalsIgnoreCase("0")) {
                        option1.setText(haConstant.getFirstOption());

                    } else if (dupWordOptions.equalsIgnoreCase("1")) {
                        option2.setText(haConstant.getSecondOption());
                    } else if (dupWordOptions.equalsIgnoreCase("2")) {
                        option3.setText(haConstant.getThirdOption());
                    } else if (dupWordOptions.equalsIgnoreCase("3")) {
                        option4.setText(haConstant.getFouroption());
                    }
                    randomNumberforoptions();
                }
            }


        }

        if (counterOptions > nonDuplicateListOptions.size()) {
            if (nonDuplicateListOptions.size() == 4) {

                Log.d("questionfinish", "OptionCompleted");

            } else {
                Log.d("repeat", "Repeat");
                counterOptions--;
                randomNumberforoptions();
            }


        }

    }

    private void randomNumberforoptions() {

        Random random = new Random();
        randomIntforoptions = random.nextInt(4);
        randomGeneratorForOtions();


    }

    /**
     * Shows the top bar and, 100 ms later, slides in the first option and shows the option row.
     * The other three methods follow at 200, 250 and 300 ms, so the options enter one after
     * another.
     */
    private void startfirstAnimation() {
        topLayout.setVisibility(View.VISIBLE);
        long sDelay = 100;
        animMove1 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.movelefttoright);
        animMove1.setAnimationListener(this);
        Handler handler1 = new Handler();
        Runnable runnable1 = new Runnable() {
            public void run() {
                // For type "4" this runnable runs after haSetQuestion has set the option texts, so
                // "True" replaces the first option's text.
                if (haConstant.getQuestionType().equalsIgnoreCase("4")) {
                    option1.setVisibility(View.VISIBLE);
                    option1.setText("True");
                    option1.startAnimation(animMove1);
                    optionLayout.setVisibility(View.VISIBLE);
                } else {
                    option1.setVisibility(View.VISIBLE);
                    option1.startAnimation(animMove1);
                    optionLayout.setVisibility(View.VISIBLE);
                }

            }
        };
        handler1.postDelayed(runnable1, sDelay);
    }

    private void startSecondAnimation() {
        animMove2 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.movelefttoright);
        animMove2.setAnimationListener(this);
        long sDelay = 200;
        Handler handler2 = new Handler();
        Runnable runnable2 = new Runnable() {
            public void run() {
                // Likewise, type "4" overwrites the second option with "False" after the texts
                // have been set.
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
        handler2.postDelayed(runnable2, sDelay);
    }

    private void startThirdAnimation() {
        animMove3 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.movelefttoright);
        animMove3.setAnimationListener(this);
        long sDelay = 250;
        Handler handler3 = new Handler();
        Runnable runnable3 = new Runnable() {
            public void run() {

                // Type "4" hides the third option. Any animation still attached from an earlier
                // question is cleared first.
                if (haConstant.getQuestionType().equalsIgnoreCase("4")) {
                    option3.clearAnimation();
                    option3.setVisibility(View.INVISIBLE);

                } else {
                    option3.setVisibility(View.VISIBLE);
                    option3.startAnimation(animMove3);
                }

            }
        };
        handler3.postDelayed(runnable3, sDelay);
    }

    private void startFourAnimation() {
        // All four options become clickable again at once, not after the delay. This undoes the
        // setClickable(false) calls made when the previous answer was chosen.
        option1.setClickable(true);
        option2.setClickable(true);
        option3.setClickable(true);
        option4.setClickable(true);
        animMove4 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.movelefttoright);
        animMove4.setAnimationListener(this);
        long sDelay = 300;
        Handler handler4 = new Handler();
        Runnable runnable4 = new Runnable() {
            public void run() {
                if (haConstant.getQuestionType().equalsIgnoreCase("4")) {
                    option4.clearAnimation();
                    option4.setVisibility(View.INVISIBLE);

                } else {
                    option4.setVisibility(View.VISIBLE);
                    option4.startAnimation(animMove4);
                }

            }
        };
        handler4.postDelayed(runnable4, sDelay);
    }

    // Method for setting Questions...
    @SuppressWarnings("rawtypes")
    private void haSetQuestion(final String class_name,
                               final String class_method, final Class[] class_params,
                               final Object[] paramsObj) {
        // Loads the named class, finds the method with the given parameter types, creates an
        // instance through its no-argument constructor and invokes the method. loadQuestions
        // passes jsonFunction with the asset name, the question index and the context. Everything
        // below reads the question from haConstant, so the invoked method must leave it there. Any
        // exception is printed, and the rest of the setup is skipped.
        try {
            Class<?> c = Class.forName(class_name);
            Method m = c.getDeclaredMethod(class_method, class_params);
            Object i = c.newInstance();

            m.invoke(i, paramsObj);
            questionTV.setText(String.valueOf(haConstant.getQuestion()));
            // image or video question or simple Text Question
            if (haConstant.getQuestionType().equalsIgnoreCase("2") || haConstant.getQuestionType().equalsIgnoreCase("3")) {
                // Reached only for types "2" and "3", which carry a media file name; every other
                // type hides the image, the plus button and the video view.
                String pic = haConstant.getPictureORVideo();
                // The extension is the text after the last dot, so for example "cross.mp4" gives
                // "mp4". A name with no dot at or after its second character gives a lastPeriodPos
                // of 0 or -1, and no resource is looked up.
                String[] filenameArray = pic.split("\\.");
                extension = filenameArray[filenameArray.length - 1];
                System.out.println(extension);
                if (pic != null && !pic.isEmpty() && !pic.equals("null")) {

                    File f = new File(pic);
                    String name = f.getName();
                    final int lastPeriodPos = name.lastIndexOf('.');
                    if (lastPeriodPos > 0) {
                        // The resource name is the media name without its extension, keeping any
                        // parent path. getIdentifier looks it up under "raw" and returns 0 when
                        // nothing matches.
                        File renamed = new File(f.getParent(), name.substring(0, lastPeriodPos));
                        if (extension.equalsIgnoreCase("mp4")) {
                            String s1 = String.valueOf(renamed);
                            Context contextVideo = questioncircleVideoView.getContext();
                            int id = context.getResources().getIdentifier(s1, "raw",
                                    contextVideo.getPackageName());
                            pictureId = id;
                            questioncircleVideoView.setVisibility(View.GONE);
                            plusImage.setVisibility(View.VISIBLE);
                            Uri videoURI = Uri.parse("android.resource://" + haConstant.getPackageName() + "/" + id);

                            // The circle shows a still frame taken 100000 microseconds (0.1 s)
                            // into the video, using option 0, the previous sync frame. The plus
                            // button becomes a play button that opens the video in the overlay.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(this, videoURI);
                            Bitmap bitmap = retriever.getFrameAtTime(100000, 0);
                            retriever.release();

                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            questionImage.setVisibility(View.VISIBLE);
                            questionImage.setImageDrawable(drawable);
                            plusImage.setImageResource(R.drawable.playbtn);

                        } else {
                            String s1 = String.valueOf(renamed);
                            Context contextImage = questionImage.getContext();
                            int id = context.getResources().getIdentifier(s1, "raw", contextImage.getPackageName());
                            pictureId = id;
                            questionImage.setImageResource(id);
                            questionImage.setVisibility(View.VISIBLE);
                            plusImage.setVisibility(View.VISIBLE);
                            plusImage.setImageResource(R.drawable.plusbtn);
                            questioncircleVideoView.setVisibility(View.GONE);
                        }

                        // The media name is cleared after use, so a later question that does not
                        // set it fails the empty check and gets no media set up.
                        haConstant.setPictureORVideo("");
                    }
                }
            } else {
                questionImage.setVisibility(View.INVISIBLE);
                plusImage.setVisibility(View.INVISIBLE);
                questioncircleVideoView.setVisibility(View.GONE);
            }
            // The four animations are only scheduled here. Their runnables run after the texts
            // below are set, which is why the type "4" labels end up shown.
            startfirstAnimation();
            startSecondAnimation();
            startThirdAnimation();
            startFourAnimation();
            option1.setBackgroundResource(R.drawable.optionbg_grey);
            option2.setBackgroundResource(R.drawable.optionbg_grey);
            option3.setBackgroundResource(R.drawable.optionbg_grey);
            option4.setBackgroundResource(R.drawable.optionbg_grey);

            // With shuffling on, the four texts are shuffled and written out in order, each to the
            // first option that is still empty. onClick then judges by text, because the answer
            // index no longer names a position.
            if (haConstant.getShuffelOptions()) {

                optionShuffelList = new ArrayList<String>();
                optionShuffelList.add(0, haConstant.getFirstOption());
                optionShuffelList.add(1, haConstant.getSecondOption());
                optionShuffelList.add(2, haConstant.getThirdOption());
                optionShuffelList.add(3, haConstant.getFouroption());
                Collections.shuffle(optionShuffelList);

                option1.setText("");
                option2.setText("");
                option3.setText("");
                option4.setText("");
                for (String item : optionShuffelList) {
                    if (option1.getText().toString().equalsIgnoreCase("")) {
                        option1.setText(item);
                    } else if (option2.getText().toString().equalsIgnoreCase("")) {
                        option2.setText(item);
                    } else if (option3.getText().toString().equalsIgnoreCase("")) {
                        option3.setText(item);
                    } else if (option4.getText().toString().equalsIgnoreCase("")) {
                        option4.setText(item);
                    }


                }

            } else {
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
     * Adds 25 to the stored progress for this category under Quiz_Categories_Progress_Offline
     * followed by the id; for example 50 becomes 75 for category 2. Only ids from 1 to
     * getNumberOfCategories() are written, categoryId must parse as an int, and the sum has no cap
     * here.
     */
    private void putProgressPreferenceOffline() {
        int oldScoreOffline;
        for (int i = 1; i <= haConstant.getNumberOfCategories(); i++) {
            if (Integer.parseInt(categoryId) == i) {
                String keyProgressPercentOffline = "Quiz_Categories_Progress_Offline" + i;
                oldScoreOffline = scorePreferenceOffline.getInt(keyProgressPercentOffline, 0);

                scorePreferenceOfflineEditor.putInt(keyProgressPercentOffline, oldScoreOffline + 25);
                scorePreferenceOfflineEditor.commit();
            }
        }

    }

    /**
     * After the one-second debounce, a tap on the overlay closes it and the skip text advances
     * without scoring. An option tap disables the other three options, colours the tapped one
     * green or red, marks the right one on a wrong answer, plays a sound, adjusts the points, and
     * then shows an explanation or advances.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // to avoid double clicks
        if (SystemClock.elapsedRealtime() - mLastClickTime < ONE_SECOND_IN_MS) {
            return;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
        }
        String answer = null;

        // With shuffling, the answer index "0" to "3" is first mapped to that option's original
        // text; for example, answer "2" gives getThirdOption(). Any other value leaves answer
        // null.
        if (haConstant.getShuffelOptions()) {

            if (haConstant.getAnswer().equalsIgnoreCase("0")) {
                answer = haConstant.getFirstOption();
            } else if (haConstant.getAnswer().equalsIgnoreCase("1")) {
                answer = haConstant.getSecondOption();
            } else if (haConstant.getAnswer().equalsIgnoreCase("2")) {
                answer = haConstant.getThirdOption();
            } else if (haConstant.getAnswer().equalsIgnoreCase("3")) {
                answer = haConstant.getFouroption();
            }

            switch (v.getId()) {
                case R.id.zoom_image_layout:

                    previousLayout();

                    break;
                case R.id.skip_text:

                    checkQuestionLimitAndLoadQuesetion();

                    break;

                case R.id.first_option:
                    option2.setClickable(false);
                    option3.setClickable(false);
                    option4.setClickable(false);
                    // This branch depends on dupWord, the current question's index, being "0". In
                    // that case the stored answer is compared with the text shown on the option.
                    if (dupWord.equalsIgnoreCase("0")) {
                        if (answer.equalsIgnoreCase(option1.getText().toString())) {
                            option1.setBackgroundResource(R.drawable.optionbg_green);
                            setPositivePoints();
                            correctAnsExplanation();

                        } else {

                            option1.setBackgroundResource(R.drawable.optionbg_red);
                            wrongAnsExplanation();
                            setNegativePoints();

                        }
                    } else {

                        // optionShuffelList.get(0) is the text the fill loop put on the first
                        // option, so this compares the answer text with what the tapped option
                        // shows.
                        if (answer.equalsIgnoreCase(String.valueOf(optionShuffelList.get(0)))) {
                            option1.setBackgroundResource(R.drawable.optionbg_green);
                            setPositivePoints();
                            correctAnsExplanation();

                        } else {
                            option1.setBackgroundResource(R.drawable.optionbg_red);
                            checkRightAnswerForShuffelOption(answer);
                            wrongAnsExplanation();
                            setNegativePoints();


                        }

                    }
                    break;
                case R.id.second_option:
                    option1.setClickable(false);
                    option3.setClickable(false);
                    option4.setClickable(false);
                    if (dupWord.equalsIgnoreCase("0")) {
                        if (answer.equalsIgnoreCase(option2.getText().toString())) {
                            option2.setBackgroundResource(R.drawable.optionbg_green);
                            setPositivePoints();
                            correctAnsExplanation();

                        } else {
                            option2.setBackgroundResource(R.drawable.optionbg_red);
                            wrongAnsExplanation();
                            setNegativePoints();

                        }
                    } else {
                        if (answer.equalsIgnoreCase(String.valueOf(optionShuffelList.get(1)))) {
                            option2.setBackgroundResource(R.drawable.optionbg_green);
                            setPositivePoints();
                            correctAnsExplanation();

                        } else {
                            option2.setBackgroundResource(R.drawable.optionbg_red);
                            checkRightAnswerForShuffelOption(answer);
                            wrongAnsExplanation();
                            setNegativePoints();

                        }

                    }


                    break;
                case R.id.third_option:
                    option1.setClickable(false);
                    option2.setClickable(false);
                    option4.setClickable(false);
                    if (answer.equalsIgnoreCase(String.valueOf(optionShuffelList.get(2)))) {
                        option3.setBackgroundResource(R.drawable.optionbg_green);
                        setPositivePoints();
                        correctAnsExplanation();

                    } else {

                        option3.setBackgroundResource(R.drawable.optionbg_red);
                        checkRightAnswerForShuffelOption(answer);
                        wrongAnsExplanation();
                        setNegativePoints();

                    }

                    break;
                case R.id.four_option:
                    option1.setClickable(false);
                    option2.setClickable(false);
                    option3.setClickable(false);

                    if (answer.equalsIgnoreCase(String.valueOf(optionShuffelList.get(3)))) {
                        option4.setBackgroundResource(R.drawable.optionbg_green);
                        setPositivePoints();
                        correctAnsExplanation();

                    } else {

                        option4.setBackgroundResource(R.drawable.optionbg_red);
                        checkRightAnswerForShuffelOption(answer);
                        wrongAnsExplanation();
                        setNegativePoints();

                    }

                    break;

                default:
                    break;

            }
        } else {


            // Without shuffling, positions match answer indices, so the tapped position is
            // compared directly with getAnswer(); for example, the third option is right when the
            // answer is "2".
            switch (v.getId()) {
                case R.id.zoom_image_layout:

                    previousLayout();

                    break;
                case R.id.skip_text:

                    checkQuestionLimitAndLoadQuesetion();

                    break;

                case R.id.first_option:
                    option2.setClickable(false);
                    option3.setClickable(false);
                    option4.setClickable(false);

                    if ("0".equalsIgnoreCase(haConstant.getAnswer())) {
                        option1.setBackgroundResource(R.drawable.optionbg_green);
                        setPositivePoints();
                        correctAnsExplanation();

                    } else {
                        option1.setBackgroundResource(R.drawable.optionbg_red);
                        checkrightanswer();
                        wrongAnsExplanation();
                        setNegativePoints();

                    }
                    break;
                case R.id.second_option:
                    option1.setClickable(false);
                    option3.setClickable(false);
                    option4.setClickable(false);
                    if ("1".equalsIgnoreCase(haConstant.getAnswer())) {
                        option2.setBackgroundResource(R.drawable.optionbg_green);
                        setPositivePoints();
                        correctAnsExplanation();

                    } else {
                        option2.setBackgroundResource(R.drawable.optionbg_red);
                        checkrightanswer();
                        setNegativePoints();
                        wrongAnsExplanation();


                    }

                    break;
                case R.id.third_option:
                    option1.setClickable(false);
                    option2.setClickable(false);
                    option4.setClickable(false);
                    if ("2".equalsIgnoreCase(haConstant.getAnswer())) {
                        option3.setBackgroundResource(R.drawable.optionbg_green);
                        setPositivePoints();
                        correctAnsExplanation();

                    } else {
                        option3.setBackgroundResource(R.drawable.optionbg_red);
                        checkrightanswer();
                        setNegativePoints();
                        wrongAnsExplanation();


                    }

                    break;

                case R.id.four_option:
                    option1.setClickable(false);
                    option2.setClickable(false);
                    option3.setClickable(false);
                    if ("3".equalsIgnoreCase(haConstant.getAnswer())) {
                        option4.setBackgroundResource(R.drawable.optionbg_green);
                        setPositivePoints();
                        correctAnsExplanation();

                    } else {
                        option4.setBackgroundResource(R.drawable.optionbg_red);
                        checkrightanswer();
                        setNegativePoints();
                        wrongAnsExplanation();

                    }
                    break;
            }
        }
    }

    /**
     * A tap on the overlay first stops a playing video and leaves the overlay open; with nothing
     * playing it closes the overlay, so a playing video needs two taps to dismiss.
     */
    private void previousLayout() {
        if (zoomVideoView.isPlaying()) {
            zoomVideoView.stopPlayback();
        } else {
            zoomImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The option whose text equals the answer is highlighted in green.
     */
    private void checkRightAnswerForShuffelOption(String answer) {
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
     * Turns green the option at position getAnswer(), checking indices below getOptionSize() and
     * stopping at the match. For example, answer "2" passes over i 0 and 1 and colours the third
     * option. getAnswer() must parse as an int.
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
     * Plays the right-answer sound when sound is on, then adds the question's points to the total
     * in pointsTV. That text is the only store of the running score, so it must always hold an
     * integer. The offline category progress is bumped afterwards.
     */
    private void setPositivePoints() {

        // set points for Positive Answers

        if (isSoundOn) {
            if (mp != null) {
                mp.release();
            }
            mp = MediaPlayer.create(getApplicationContext(), R.raw.right);
            mp.start();
        } else {
            Log.d("sound", "Sound is off");
        }
        int subtotal;
        String total = pointsTV.getText().toString();
        int questionPoints = Integer.parseInt(haConstant.getPositivePoints());

        // With timer-based scoring, points shrink with the seconds used. For example, 10 points,
        // duration 20 and the ring at 15 give 5 seconds lapsed and 10 × (1 − 5/20) = 7.5,
        // truncated to 7. Because lapsedTime is a float, the division is not integer division.
        if (timerRequired) {
            if (haConstant.isEnableTimerBasedScoring()) {

                int duration = Integer.parseInt(haConstant.getDuration());
                float lapsedTime = duration - countDownProgress.getProgress();
                subtotal = Integer.parseInt(total) + (int) (questionPoints * (1.0 - (lapsedTime / duration)));
            } else {
                subtotal = Integer.parseInt(total) + questionPoints;

            }
        } else {
            subtotal = Integer.parseInt(total) + questionPoints;
        }
        pointsTV.setText(String.valueOf(subtotal));
        putProgressPreferenceOffline();

    }

    /**
     * Plays the wrong-answer sound when sound is on and subtracts getNegativePoints() from the
     * total. The total may go below zero here; only the final score passed on is raised to 0.
     */
    private void setNegativePoints() {
        // set points for Negative Answers
        if (isSoundOn) {
            if (mp != null) {
                mp.release();
            }
            mp = MediaPlayer.create(getApplicationContext(), R.raw.wrong);
            mp.start();
        } else {
            Log.d("sound", "Sound is off");
        }
        int subtotal;
        String total = pointsTV.getText().toString();
        subtotal = Integer.parseInt(total) - Integer.parseInt(haConstant.getNegativePoints());
        pointsTV.setText(String.valueOf(subtotal));

    }

    /**
     * All timers are cancelled at once, and 300 ms later the code either finishes with the score
     * or loads the next question, so a pending countdown cannot fire onFinish in between.
     */
    private void checkQuestionLimitAndLoadQuesetion() {
        // Stopping the slide-ins lets the options be hidden and animated in afresh for the next
        // question.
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
        // To send new intent after last Question..
        long sDelay = 300;
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {

                // With maxQuestion "10", questionNo is 11 after the tenth question loads, so 11 -
                // 1 matches once that question is answered, skipped or timed out.
                if (maxQuestionLimit.equalsIgnoreCase(String.valueOf(questionNo - 1))) {

                    String finalScore = "0";
                    String score = pointsTV.getText().toString();
                    // A final score at or below zero is passed to the score screen as "0".
                    if (Integer.parseInt(score) > 0) {
                        finalScore = score;
                    }
                    Intent scoreIntent = new Intent(getApplicationContext(),
                            HAHighScoreActivity.class);
                    scoreIntent.putExtra("total_score", finalScore);
                    scoreIntent.putExtra("categoryID", categoryId);
                    scoreIntent.putExtra("title", title);
                    startActivity(scoreIntent);
                    finish();
                } else {
                    // The options are hidden before loading so the staggered slide-ins reveal them
                    // one by one.
                    option1.setVisibility(View.INVISIBLE);
                    option2.setVisibility(View.INVISIBLE);
                    option3.setVisibility(View.INVISIBLE);
                    option4.setVisibility(View.INVISIBLE);
                    loadQuestions();


                }

            }
        };
        handler.postDelayed(runnable, sDelay);

    }

    /**
     * Marks the answer correct and decides what follows. An explanation that is non-empty and not
     * the text "null" is cleared from haConstant together with the wrong-answer text, then shown
     * if explanations are on. In timed mode all timers are cancelled first so a timeout cannot
     * advance while it is read. In every other case the next question loads at once.
     */
    private void correctAnsExplanation() {

        explanation = haConstant.getCorrectAnsExp();
        answerStatusTextView.setText("Correct");

        if (explanation != null && !explanation.isEmpty() && !explanation.equals("null")) {
            haConstant.setCorrectAnsExp("");
            haConstant.setWrongAnsExp("");
            if (isExplanationOn) {
                if (timerRequired) {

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

                showExplanation();
            } else {
                checkQuestionLimitAndLoadQuesetion();
            }
        } else {
            checkQuestionLimitAndLoadQuesetion();

        }


    }

    /**
     * Same flow as correctAnsExplanation but with the wrong-answer text and status. Both stored
     * explanation texts are cleared before the explanation is shown.
     */
    private void wrongAnsExplanation() {

        explanation = haConstant.getWrongAnsExp();
        answerStatusTextView.setText("Wrong");

        if (explanation != null && !explanation.isEmpty() && !explanation.equals("null")) {
            haConstant.setCorrectAnsExp("");
            haConstant.setWrongAnsExp("");
            if (isExplanationOn) {

                if (timerRequired) {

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
                showExplanation();
            } else {
                checkQuestionLimitAndLoadQuesetion();
            }
        } else {
            checkQuestionLimitAndLoadQuesetion();

        }

    }

    /**
     * Locks all four options while the explanation is visible. Tapping the explanation panel hides
     * it and advances to the next question or to the score screen.
     */
    private void showExplanation() {

        option1.setClickable(false);
        option2.setClickable(false);
        option3.setClickable(false);
        option4.setClickable(false);

        explanationLayout.setVisibility(View.VISIBLE);
        explanationText.setVisibility(View.VISIBLE);
        explanationText.setText(explanation);

        explanationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                explanationLayout.setVisibility(View.GONE);
                checkQuestionLimitAndLoadQuesetion();
            }
        });
    }

    /**
     * Shows the question number, draws an unused index into dupWord, bumps questionNo, and has the
     * loader fill haConstant for that index before the screen is set up. It then resets the
     * option-draw lists and, in timed mode, starts a fresh countdown. The draw must come before
     * the loader call because dupWord is passed to it.
     */
    private void loadQuestions() {
        atQuestionTv.setText(String.valueOf(questionNo));
        randomNumber();
        questionNo++;
        String categoryType = "Quiz_Category_" + categoryId + ".json";
        Class[] class_params = new Class[]{String.class, String.class, Context.class};
        Object[] paramsObj = new Object[]{categoryType, dupWord, context};
        haSetQuestion("com.melsaria.utils.JsonClass", "jsonFunction", class_params, paramsObj);
        nonDuplicateListOptions.clear();
        wordDulicateListOptions.clear();
        if (timerRequired) {
            loadCountDownAnimation();
        } else {
            countDownProgress.setVisibility(View.GONE);
        }


    }

    /**
     * The listener is attached to each option's slide-in; none of its callbacks act.
     */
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
     * Releases both players, stops the music service when sound is on, clears the option
     * animations and cancels the countdowns so none of them finishes and loads a question
     * afterwards.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        Log.d("Destroy", "Destroy");
        if (mp != null) {
            mp.release();
        }
        if (mp2 != null) {
            mp2.release();
        }
        // loadSoundPreference re-reads the setting, so the service is stopped only if sound is
        // still on.
        boolean sound = loadSoundPreference();
        if (sound) {
            Intent svc = new Intent(this, BackGroundMusicService.class);
            stopService(svc);
        }
        //Clear animation of option layouts
        option1.clearAnimation();
        option2.clearAnimation();
        option3.clearAnimation();
        option4.clearAnimation();

        // cancel timer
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
     * Refreshes the purchase flag and the sound and explanation flags on every resume, and starts
     * the background music service when sound is on, so settings changed elsewhere apply when the
     * player returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        laodAdsSharedPreference();
        boolean sound = loadSoundPreference();
        if (sound) {
            Intent svc = new Intent(this, BackGroundMusicService.class);
            startService(svc);
        }

    }

    /**
     * The flag is false when it was never stored, so onBackPressed then takes the interstitial
     * path when ads are enabled.
     */
    private void laodAdsSharedPreference() {
        purchased = this.getSharedPreferences("purchseadd", Context.MODE_PRIVATE).getBoolean("purchase_add", false);
    }

    /**
     * Reads both switches from the "sound" preferences, each false when unset, and stores them in
     * the fields that scoring and explanations read. It returns the sound flag.
     */
    private Boolean loadSoundPreference() {

        SharedPreferences soundreferences = this.getSharedPreferences("sound", Context.MODE_PRIVATE);
        isSoundOn = soundreferences.getBoolean("turnOnOff", false);
        isExplanationOn = soundreferences.getBoolean("explanationOnOff", false);
        return isSoundOn;
    }

    /**
     * A one-shot delay of one second, ticking every 500 ms with nothing to do, after which the
     * first question loads and the options are scheduled to slide in.
     */
    private void countDownTimer2() {

        timer2 = new CountDownTimer(ONE_SECOND_IN_MS, 500) {
            public void onTick(long millisUntilFinished) {


            }

            public void onFinish() {
                loadQuestions();
                startfirstAnimation();
                startSecondAnimation();
                startThirdAnimation();
                startFourAnimation();

            }
        }.start();
    }


    /**
     * Plays the tap sound when sound is on, then leaves. With showAds 1, buyers finish directly
     * and everyone else goes to the interstitial first, with no transition animation. With showAds
     * 0 the activity simply finishes. Any other showAds value keeps the activity open.
     */
    @Override
    public void onBackPressed() {
        // redirect to Interstitials Ad Activity/Main Activity
        if (isSoundOn) {
            mp2.start();

        }
        if (haConstant.getShowAds() == 1) {
            if (purchased) {
                finish();
            } else {
                Intent addIntent = new Intent(HAGameActivity.this,
                        HAInterstitialAdActivity.class);
                startActivity(addIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        } else if (haConstant.getShowAds() == 0) {
            finish();

        }
    }
}

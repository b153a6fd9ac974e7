/*
 * Runs one lesson step in which the learner traces each word stroke by stroke and, for some steps,
 * first picks it from four quiz buttons. Words for the step come from SQLite into wordlist. For
 * the word at indexx, Load_WordImage_and_PronunciationVideo fills its stroke coordinates, part
 * images and video blobs, Match_PronunciationVideo writes the blobs to files, initGame shows the
 * images and resets the tracing view, and playQuiz chooses between a word preview, a quiz or
 * direct tracing; the navigation paths call them in that order. MyGraphicView turns touches into
 * finished strokes by testing pixels of the frame snapshot in screen and adds 4 to ondrawcount per
 * stroke. checkStrokeDone then swaps part images, plays part videos and marks the word done, while
 * indexx, ondrawcount, video_index, cursor and screen are shared by the buttons, handlers and the
 * view.
 */
package com.fensavik.hangulzzang_app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Keeps all lesson state in instance fields, so the click listeners, the two Handlers and the
 * inner MyGraphicView all read and change the same word position and stroke progress.
 */
public class StepActivity extends AppCompatActivity {
    /**
     * Each of these defaults is replaced in onCreate by an intent extra read with default false.
     * flagApplyLineup and flagTestExcludedWord therefore keep their true value only if reading the
     * intent throws; a missing extra turns them false.
     */
    boolean flagDebug = false;
    boolean flagApplyChecknow = false;
    boolean flagVideoDataEncoded = false;
    boolean flagApplyLineup = true;
    boolean flagIgnoreEncodingAndDecoding = false;
    boolean flagTestExcludedWord = true;
    boolean flagLiteVersion = false;


    Cursor cursor;
    FrameLayout frame, layoutGraphicViewBase, layoutVideoBase;
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    SoundPool mSound;
    ImageView f_img, m_img, l_img, word_img, videobackimg;
    static VideoView videoView;
    TextView smalltv, bigtv, translationtv, textviewTitle;
    Button btn_next, btn_last, homego, playbutton, slowplaybutton;
    Button[] Quizbtn = new Button[4];
    MyGraphicView graphicView;
    myDBHelper myHelper;
    SQLiteDatabase sqlDB = null;

    /**
     * Stroke coordinates stored in the database use this 754 by 934 reference space. MyGraphicView
     * maps them to its own size by scaling around the two centre constants with
     * rateCurViewOnBaseView.
     */
    final double widthBaseView = 754.0;
    final double heightBaseView = 934.0;
    final double xposBaseViewStartOnScreen = 26.0;
    final double yposBaseViewStartOnScreen = 120.0;
    final double xposCenterOfBaseViewOnScreen = 377.0;
    final double yposCenterOfBaseViewOnScreen = 467.0;
    /**
     * Filled in MyGraphicView.onSizeChanged and -1 until the view first gets a size, so no stroke
     * mapping is valid before then.
     */
    double widthCurView = -1, heightCurView = -1;
    double xposCurViewStartOnScreen = -1, yposCurViewStartOnScreen = -1, xposCenterOfCurViewOnScreen = -1, yposCenterOfCurViewOnScreen = -1;
    double rateCurViewOnBaseView = -1;

    /**
     * Reference screen size in pixels; rateWidth and rateHeight are the current screen's pixels
     * divided by these, and they are used with the fixed reference density to rescale layout
     * margins.
     */
    final double sizeBaseWidth = 1794.0, sizeBaseHeight = 1080.0; // baseWidth가 baseHeight보다 크도록 설정
    final double densityNexus5X = 2.625;
    double rateWidth = 1, rateHeight = 1, densityCurDevice = 1;

    /**
     * ondrawcount counts consumed stroke coordinates of the current character, four per finished
     * stroke. f_index, m_index and l_index pick the next partial image of each part. video_index
     * is -1 until a part finishes and then counts part videos across the whole word. indexx is the
     * position in wordlist.
     */
    int f_index = 0, m_index = 0, l_index = 0, video_index = -1, ondrawcount = 0, indexx = 0;
    int button_tag;
    File file_video_og = null, file_video_slow = null;
    /**
     * Slot i holds the file written from the current word's videos[i], or null when that blob is
     * null; checkStrokeDone and the play button index it with video_index.
     */
    File[] file_videos = {
            null, null, null,
            null, null, null,
            null, null, null,
            null};
    Bitmap pen;
    Pen objpen;

    /**
     * The line traced so far for the current stroke; it is reset whenever a stroke starts, fails
     * or completes.
     */
    Path path = new Path();
    View view;
    /**
     * Snapshot of frame's drawing cache. isPointInside reads its pixel colors, so it must show the
     * part images without the traced path drawn over them.
     */
    Bitmap screen = null;
    String logMsg = "", tempPointXYList = "";
    float tempLastPointX = 0.0f, tempLastPointY = 0.0f;
    /**
     * Indexed by button_tag from 0 to 19. Tags 8 to 19 come in pairs sharing one table, such as 8
     * and 9 both on step2_1, and the odd tag of each pair reads and writes the tested column
     * instead of studied.
     */
    String[] tableName = {
            "step1_1", "step1_2", "step1_3", "step1_4", "step1_5", "step1_6", "step1_7", "step1_8", "step2_1", "step2_1", "step2_3", "step2_3", "step2_5",
            "step2_5", "step2_7", "step2_7", "step3_1", "step3_1", "step3_3", "step3_3"
    };
    ArrayList<InformStep> wordlist = new ArrayList<>();
    /**
     * Compared with "ko" in initGame to hide the English translation for that device language.
     */
    String lang = Locale.getDefault().getLanguage();
    /**
     * flagRest is set when a dialog opens mid-lesson, so that onResume loads the word at indexx on
     * return; flagEnd makes onResume finish the activity.
     */
    boolean flagRest = false, flagEnd = false;
    /**
     * cntDone counts words whose doneFlag is set and is made negative once every word is done, so
     * the all-done dialog in btn_next fires only once. cntPass counts next presses for the break
     * offered on every tenth press.
     */
    int cntDone = 0, cntPass = 0;


    /**
     * Builds the screen, reads the step options from the intent, loads the step's words and
     * prepares the first word. The first playQuiz waits for the layout pass because the quiz
     * buttons are sized from graphicView's measured size.
     */
    @SuppressLint("Range")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Scale factors for this screen against the 1794 by 1080 reference size.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        rateWidth = dm.widthPixels / sizeBaseWidth;
        rateHeight = dm.heightPixels / sizeBaseHeight;
        densityCurDevice = dm.density;

        myHelper = new myDBHelper(this);
        sqlDB = myHelper.getReadableDatabase();

        smalltv = findViewById(R.id.word_text_view);
        translationtv = findViewById(R.id.translation_text_view);
        f_img = findViewById(R.id.f_img);
        m_img = findViewById(R.id.m_img);
        l_img = findViewById(R.id.l_img);
        word_img = findViewById(R.id.word_img);

        frame = findViewById(R.id.frameLayout1);
        btn_next = findViewById(R.id.next);
        btn_last = findViewById(R.id.button_last);
        playbutton = findViewById(R.id.play);
        slowplaybutton = findViewById(R.id.button_slow);
        homego = findViewById(R.id.home);
        videoView = findViewById(R.id.video_area);
        videobackimg = findViewById(R.id.videobackimg);
        bigtv = findViewById(R.id.bigtv);
        view = findViewById(android.R.id.content);
        // Created in code and added to frame, so its onSizeChanged, which sets the shared view
        // geometry, runs on frame's first layout.
        graphicView = new MyGraphicView(this);

        frame.addView(graphicView);

        layoutGraphicViewBase = findViewById(R.id.frameLayoutBase);
        LinearLayout.LayoutParams layoutParamsG = (LinearLayout.LayoutParams) layoutGraphicViewBase.getLayoutParams();
        // Converts the layout margin from pixels to dp, back to pixels at the reference density
        // 2.625, then scales it by the screen ratio. Example: a 105 px margin at density 3.0 on a
        // 2160 px wide screen gives 105 / 3 * 2.625 * (2160 / 1794), about 110.6, truncated to
        // 110.
        layoutParamsG.leftMargin = (int)(layoutParamsG.leftMargin/densityCurDevice * densityNexus5X * rateWidth);
        layoutParamsG.bottomMargin = (int)(layoutParamsG.bottomMargin/densityCurDevice * densityNexus5X * rateHeight);
        layoutGraphicViewBase.setLayoutParams(layoutParamsG);

        layoutVideoBase = findViewById(R.id.framevideo);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutVideoBase.getLayoutParams();
        layoutParams.leftMargin = (int)(layoutParams.leftMargin/densityCurDevice * densityNexus5X * rateWidth);
        layoutParams.bottomMargin = (int)(layoutParams.bottomMargin/densityCurDevice * densityNexus5X * rateHeight);
        layoutVideoBase.setLayoutParams(layoutParams);


        // Only the bottom margins of the three part images are rescaled, using the same formula
        // with rateHeight.
        FrameLayout.LayoutParams layoutParamsImage = (FrameLayout.LayoutParams) f_img.getLayoutParams();
        layoutParamsImage.bottomMargin = (int)(layoutParamsImage.bottomMargin/densityCurDevice * densityNexus5X * rateHeight);
        f_img.setLayoutParams(layoutParamsImage);

        layoutParamsImage = (FrameLayout.LayoutParams) m_img.getLayoutParams();
        layoutParamsImage.bottomMargin = (int)(layoutParamsImage.bottomMargin/densityCurDevice * densityNexus5X * rateHeight);
        m_img.setLayoutParams(layoutParamsImage);

        layoutParamsImage = (FrameLayout.LayoutParams) l_img.getLayoutParams();
        layoutParamsImage.bottomMargin = (int)(layoutParamsImage.bottomMargin/densityCurDevice * densityNexus5X * rateHeight);
        l_img.setLayoutParams(layoutParamsImage);

        // Any failure here leaves the field defaults in place; button_tag stays 0, which selects
        // the step1_1 table.
        try {
            Intent intent = getIntent();
            button_tag = intent.getIntExtra("btntag", 0);
            flagDebug = intent.getBooleanExtra("flagDebug", false);
            flagTestExcludedWord = intent.getBooleanExtra("exclusion", false);
            flagApplyChecknow = intent.getBooleanExtra("checknow", false);
            flagVideoDataEncoded = intent.getBooleanExtra("encoded", false);
            flagApplyLineup = intent.getBooleanExtra("sort", false);
            flagIgnoreEncodingAndDecoding = intent.getBooleanExtra("nocode", false);
            flagLiteVersion = intent.getBooleanExtra("verLite", false);
        }catch (Exception e){

        }

        indexx = 0;
        video_index = -1;
        videoView.setVisibility(View.VISIBLE);
        // Button ids are assumed to be consecutive from R.id.Quiz_btn1. onQuizButtonClick parses
        // each button's tag as its index into Quizbtn, so the layout tags must be 0 to 3 in the
        // same order.
        for (int i = 0; i < Quizbtn.length; i++){
            Quizbtn[i] = findViewById(R.id.Quiz_btn1+i);
            Quizbtn[i].setOnClickListener(onQuizButtonClick);
        }

        // Allows up to five streams at once. Each sound below is loaded again on use and played
        // from a listener that replaces the previous one.
        mSound = new SoundPool(5, AudioManager.STREAM_MUSIC, 1);

        // An empty result finishes the activity before any word is indexed, since every later step
        // reads wordlist.get(indexx).
        if (!LoadDataByStepFromDB()){
            finish();
            return;
        }

        // Order matters here. The load fills the blobs and coordinates of wordlist entry indexx,
        // the match step writes its videos to files, and initGame decodes the images and points
        // the tracing view at the first stroke.
        Load_WordImage_and_PronunciationVideo(false);
        Match_PronunciationVideo();
        initGame();

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new word restarts the part-video count, so the play button falls back to the
                // whole-word video.
                video_index = -1;
                indexx++;
                cntPass++;

                // True only when every word became done during this session, because a list
                // already fully done at load starts with a negative cntDone. Example: 3 words with
                // 2 done gives cntDone 2. Finishing the third makes it 3, dialog type 2 shows, and
                // cntDone becomes -3, so this branch cannot run again.
                if (cntDone == wordlist.size()){
                    cntDone = -cntDone;

                    // Playing from the load-complete listener means the sound starts only once
                    // SoundPool has finished loading it.
                    mSound.load(getApplicationContext(), R.raw.sound_finish_applause, 1);
                    mSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            soundPool.play(sampleId, 0.7f, 0.7f, 0, 0, 1);
                        }
                    });

                    try {
                        Intent intent = new Intent(getApplicationContext(), dialogView.class);
                        intent.putExtra("typeDialog", 2);
                        intent.putExtra("verLite", flagLiteVersion);
                        startActivity(intent);
                    }catch (Exception e) {

                    }
                    // indexx was already advanced, so reaching the list size here ends the lesson.
                    // Otherwise onResume loads the next word after the dialog closes.
                    if (indexx >= wordlist.size()){
                        btn_next.setEnabled(false);
                        flagEnd = true;
                    }
                    else{
                        flagRest = true;
                    }
                }

                else {
                    // Past the last word without every word done: dialog type 3 opens and the next
                    // button is disabled for good.
                    if (indexx >= wordlist.size()) {
                        mSound.load(getApplicationContext(), R.raw.sound_finish_applause, 1);
                        mSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                soundPool.play(sampleId, 0.7f, 0.7f, 0, 0, 1);
                            }
                        });

                        try {
                            Intent intent = new Intent(getApplicationContext(), dialogView.class);
                            intent.putExtra("typeDialog", 3);
                            intent.putExtra("verLite", flagLiteVersion);
                            startActivity(intent);
                        }catch (Exception e) {

                        }

                        btn_next.setEnabled(false);
                        flagEnd = true;
                    } else {
                        // Every tenth press offers a break, but only when more than five words
                        // remain. Example: with 20 words, the tenth press leaves indexx 10 and 10
                        // words remaining, so dialog type 1 opens and loading waits for onResume.
                        // With 14 words only 4 remain, cntPass is not reset, and the next check
                        // comes at press 20.
                        if (cntPass % 10 == 0){
                            if (wordlist.size() - indexx > 5){
                                cntPass = 0;

                                mSound.load(getApplicationContext(), R.raw.sound_answer_true_2, 1);
                                mSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                    @Override
                                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                        soundPool.play(sampleId, 0.7f, 0.7f, 0, 0, 1);
                                    }
                                });

                                try {
                                    Intent intent = new Intent(getApplicationContext(), dialogView.class);
                                    intent.putExtra("typeDialog", 1);
                                    intent.putExtra("verLite", flagLiteVersion);
                                    startActivity(intent);
                                }catch (Exception e) {

                                }
                                flagRest = true;
                                return;
                            }
                        }

                        // The same reload sequence as onResume and btn_last; path.reset drops any
                        // half-drawn stroke of the previous word.
                        path.reset();
                        Load_WordImage_and_PronunciationVideo(true);
                        Match_PronunciationVideo();
                        initGame();
                        playQuiz();
                        btn_last.setEnabled(true);
                    }
                }
            }
        });

        btn_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_last is disabled at load and below whenever indexx reaches 0, so stepping
                // back normally stops at the first word.
                video_index = -1;
                indexx--;
                if (indexx < 0) {
                    return;
                }

                path.reset();
                Load_WordImage_and_PronunciationVideo(true);
                Match_PronunciationVideo();
                initGame();
                playQuiz();

                if (indexx == 0){
                    btn_last.setEnabled(false);
                }
                btn_next.setEnabled(true);
            }
        });

        homego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the whole-word video before any part is finished (video_index -1) or once
                // every stroke of the current character is done; otherwise it replays the latest
                // part video.
                if (video_index == -1 || ondrawcount == wordlist.get(indexx).wordcnt) {
                    videoView.setVideoPath(file_video_og.getPath());
                    videoView.seekTo(10);
                    videoView.start();
                } else {
                    // A part without its own video reuses the previous slot's file; at slot 0
                    // nothing new is started.
                    if (file_videos[video_index] == null) {
                        if (video_index != 0) {
                            videoView.setVideoPath(file_videos[video_index - 1].getPath());
                            videoView.seekTo(10);
                            videoView.start();
                        }
                    } else {
                        videoView.setVideoPath(file_videos[video_index].getPath());
                        videoView.seekTo(10);
                        videoView.start();
                    }
                }
                videobackimg.setVisibility(View.INVISIBLE);
            }
        });

        slowplaybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // file_video_slow is rewritten for each word in Match_PronunciationVideo. This
                // button is enabled only after the word's last character is traced.
                videoView.setVideoPath(file_video_slow.getPath());
                videoView.seekTo(10);
                videoView.start();
            }
        });

        // Runs once after frame is laid out, because playQuiz needs graphicView.Swidth and Sheight
        // for the quiz buttons. The listener removes itself so that later layouts do not restart
        // the quiz.
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                playQuiz();
                removeOnGlobalLayoutListener(frame.getViewTreeObserver(), this);
            }
        };
        frame.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    protected void onResume() {
        // finish does not return from this method, so the code below still runs and calls
        // super.onResume.
        if (flagEnd){
            finish();
        }
        if (!flagRest){
            super.onResume();
            return;
        }

        // After a rest or all-done dialog, loads the word indexx already points to, since btn_next
        // advanced it before opening the dialog.
        path.reset();
        Load_WordImage_and_PronunciationVideo(true);
        Match_PronunciationVideo();
        initGame();
        playQuiz();
        flagRest = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The picture handler reads the database, so its pending message goes before the close.
        LoadPictureHandler.removeMessages(0);
        mSound.release();
        // Closing the helper also closes sqlDB, which was obtained from it in onCreate.
        myHelper.close();
        super.onDestroy();
    }

    /**
     * Detaches a global layout listener. Platforms before API level 16 only have the older method
     * name, so they use it instead. A null observer is ignored.
     */
    private static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener victim) {
        if (observer == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeGlobalOnLayoutListener(victim);
        }
        else {
            observer.removeOnGlobalLayoutListener(victim);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fills wordlist for button_tag and returns false when no rows match. Columns depend on the
     * tag: eng for 16 to 19, tested for the odd test tags 9 to 19, and vowel for 5 and 7. Tags 4,
     * 5 and 12 to 15 also require heldoff = 0. The filter and order depend on the mode: debug with
     * checknow, debug with exclusion, debug only, lite or full.
     */
    private boolean LoadDataByStepFromDB() {
        // At word 0 there is no previous word.
        btn_last.setEnabled(false);

        // 게임 종류에 따라 처리 다르게.. (강제지정/제한/필터링)

        if (flagDebug){//디버깅
            if (flagApplyChecknow){//디버깅&테스트 중
                // In this mode only words whose video_table row has checknow set are listed,
                // ordered with unstudied words first.
                if (button_tag >= 16 && button_tag <= 19) {
                    if (button_tag == 17 || button_tag == 19){
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.eng, a.studied, a.tested FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and b.checknow order by a.studied, a.name", null);
                    }
                    else{
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.eng, a.studied FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and b.checknow order by a.studied, a.name", null);
                    }
                }
                else if (button_tag == 5){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.vowel, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.checknow order by a.studied, a.vowel", null);
                }

                else if (button_tag == 7){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.vowel, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.checknow order by a.studied, a.vowel", null);
                }

                else if (button_tag == 4 || (button_tag >= 12 && button_tag <= 15)){
                    if (button_tag == 13 || button_tag == 15){
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied, a.tested FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.checknow order by a.studied, a.name", null);
                    }
                    else{
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.checknow order by a.studied, a.name", null);
                    }
                }

                else if (button_tag == 9 || button_tag == 11){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied, a.tested FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.checknow order by a.studied, a.name", null);
                }

                else {
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.checknow order by a.studied, a.name", null);
                }
            }
            else if (flagTestExcludedWord){// 디버깅&제외중인 영상
                if (button_tag >= 16 && button_tag <= 19) {
                    if (button_tag == 17 || button_tag == 19) {
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.eng, a.studied, a.tested FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and b.excluded order by a.studied, a.name", null);
                    }
                    else {
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.eng, a.studied FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and b.excluded order by a.studied, a.name", null);
                    }
                }

                else if (button_tag == 5) {
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.vowel, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded order by a.studied, a.vowel", null);
                }

                else if (button_tag == 7){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.vowel, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded order by a.studied, a.vowel", null);
                }

                else if (button_tag == 4 || (button_tag >= 12 && button_tag <= 15)) {
                    if (button_tag == 13 || button_tag == 15) {
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied, a.tested FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded order by a.studied, a.name", null);
                    }
                    else {
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded order by a.studied, a.name", null);
                    }
                }

                else if (button_tag == 9 || button_tag == 11){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied, a.tested FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded order by a.studied, a.name", null);
                }

                else {
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded order by a.studied, a.name", null);
                }
            }
            else{//디버깅만

                // Builds exactly the same queries as the full mode further down.
                if (button_tag >= 16 && button_tag <= 19) {
                    if (button_tag == 17 || button_tag == 19){
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.eng, a.studied, a.tested FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.studied", null);
                    }
                    else{
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.eng, a.studied FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.studied", null);
                    }
                }
                else if (button_tag == 5){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.vowel, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded = 0 order by a.studied, a.vowel", null);
                }

                else if (button_tag == 7){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.vowel, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.studied, a.vowel", null);
                }

                else if (button_tag == 4 || (button_tag >= 12 && button_tag <= 15)){
                    if (button_tag == 13 || button_tag == 15){
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied, a.tested FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded = 0 order by a.studied, a.name", null);
                    }
                    else{
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded = 0 order by a.studied, a.name", null);
                    }
                }

                else if (button_tag == 9 || button_tag == 11){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied, a.tested FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.studied, a.name", null);
                }

                else {
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.studied, a.name", null);
                }
            }
        }
        else{
            // Lite mode caps each query at seven rows and orders by name, eng or vowel instead of
            // by studied, so the selection does not depend on progress.
            if (flagLiteVersion){//lite
                String flagLimit = " limit " + 7;

                if (button_tag >= 16 && button_tag <= 19) {
                    if (button_tag == 17 || button_tag == 19){
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.eng, a.studied, a.tested FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.eng" + flagLimit, null);
                    }
                    else{
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.eng, a.studied FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.eng" + flagLimit, null);
                    }
                }
                else if (button_tag == 5){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.vowel, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded = 0 order by a.vowel, a.name" + flagLimit, null);
                }

                else if (button_tag == 7){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.vowel, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.vowel, a.name" + flagLimit, null);
                }

                else if (button_tag == 4 || (button_tag >= 12 && button_tag <= 15)){
                    if (button_tag == 13 || button_tag == 15){
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied, a.tested FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded = 0 order by a.name" + flagLimit, null);
                    }
                    else{
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded = 0 order by a.name" + flagLimit, null);
                    }
                }

                else if (button_tag == 9 || button_tag == 11){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied, a.tested FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.name" + flagLimit, null);
                }

                else {
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.name" + flagLimit, null);
                }
            }
            else{//full-all
                // Full mode lists every non-excluded word, with unstudied words first because
                // studied 0 sorts before 1.
                if (button_tag >= 16 && button_tag <= 19) {
                    if (button_tag == 17 || button_tag == 19){
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.eng, a.studied, a.tested FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.studied", null);
                    }
                    else{
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.eng, a.studied FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.studied", null);
                    }
                }
                else if (button_tag == 5){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.vowel, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded = 0 order by a.studied, a.vowel", null);
                }

                else if (button_tag == 7){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.vowel, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.studied, a.vowel", null);
                }

                else if (button_tag == 4 || (button_tag >= 12 && button_tag <= 15)){
                    if (button_tag == 13 || button_tag == 15){
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied, a.tested FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded = 0 order by a.studied, a.name", null);
                    }
                    else{
                        cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied FROM " + tableName[button_tag]
                                + " as a, video_table as b where a.name = b.name and a.heldoff = 0 and b.excluded = 0 order by a.studied, a.name", null);
                    }
                }

                else if (button_tag == 9 || button_tag == 11){
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied, a.tested FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.studied, a.name", null);
                }

                else {
                    cursor = this.sqlDB.rawQuery("SELECT a.name, a.studied FROM " + tableName[button_tag]
                            + " as a, video_table as b where a.name = b.name and b.excluded = 0 order by a.studied, a.name", null);
                }
            }
        }

        // A null or empty cursor is closed when present and reported as failure, which makes
        // onCreate finish the activity.
        if (cursor == null || cursor.getCount() < 1){
            if (cursor != null) cursor.close();
            return false;
        }

        cursor.moveToFirst();

        // In lite mode the loop also stops after seven rows, matching the query limit.
        int nCount = 0;
        do {

            InformStep word = new InformStep();
            word.word = cursor.getString(cursor.getColumnIndex("name"));
            word.word_length = word.word.length();

            if (button_tag >= 16 && button_tag <= 19) {
                word.eng = cursor.getString(cursor.getColumnIndex("eng"));
            }
            else {
                word.eng = null;
            }

            if (button_tag == 9 || button_tag == 11 || button_tag == 13 || button_tag == 15 || button_tag == 17 || button_tag == 19) { // 단원평가: tested 값으로 완료 여부 판단
                // Any value other than the string "1" counts as not done.
                if (cursor.getString(cursor.getColumnIndex("tested")).equals("1")) {
                    word.doneFlag = true;
                } else {
                    word.doneFlag = false;
                }
            }
            else{
                if (cursor.getString(cursor.getColumnIndex("studied")).equals("1")) {
                    word.doneFlag = true;
                } else {
                    word.doneFlag = false;
                }

            }
            wordlist.add(word);

            if (flagLiteVersion){
                nCount++;
                if (nCount >= 7){
                    break;
                }
            }
        }
        while(cursor.moveToNext());


        // The test tags and tags 16 to 19 are shuffled unless the sort extra was true; the
        // practice tags keep the query order.
        if (!flagApplyLineup){
            if (button_tag == 9 || button_tag == 11 || button_tag == 13 || button_tag == 15 || (button_tag >= 16 && button_tag <= 19)){
                Collections.shuffle(wordlist);
            }
        }

        cursor.close();

        // Counts words already done, so btn_next can tell when the last undone word is finished.
        for (int i = 0; i < wordlist.size(); i++){
            if (wordlist.get(i).doneFlag == true){
                cntDone++;
            }
        }
        // A step already fully done is made negative, so the all-done dialog does not open on the
        // first next press.
        if (cntDone == wordlist.size()){
            cntDone = -wordlist.size();
        }

        // With one word there is nothing to move to.
        if (wordlist.size() == 1){
            btn_next.setEnabled(false);
        }
        // wordlist = 단어들에 대한 리스트 (정보 추가)
        return true;
    }

    /**
     * Sets tested for the test steps and studied for all others, on the current step's table.
     * The word is a bound parameter.
     */
    void markFlagStudied_ForGivenWord(String word){
        String command = null;
        if (button_tag == 9 || button_tag == 11 || button_tag == 13 || button_tag == 15 || button_tag == 17 || button_tag == 19){
            command = "update " + tableName[button_tag] + " set tested = 1 where name = ?;";
        }
        else{
            command = "update " + tableName[button_tag] + " set studied = 1 where name = ?;";
        }
        // Called from checkStrokeDone each time the word's last character is traced, even if the
        // word was already done.
        this.sqlDB.execSQL(command, new Object[]{word});
    }

    /**
     * Fills the wordlist entry at indexx for the character selected by word_length: stroke
     * coordinates into location, counts, part images and every video blob. Passing true restarts
     * at the word's first character. checkStrokeDone passes false after shortening word_length,
     * which moves on to the next character.
     */
    private void Load_WordImage_and_PronunciationVideo(boolean flagNextWord) { // 이미지 불러오기(image_blob 파싱하여), 발음 영상 불러오기 (video 로부터)
        // An index past the end wraps to the first word.
        if (indexx > 0 && indexx >= wordlist.size()) {
            indexx = 0;
        }

        int len = 0;
        // Restoring the full length undoes the per-character decrements left by an earlier visit
        // to this word.
        if (flagNextWord){
            wordlist.get(indexx).word_length = wordlist.get(indexx).word.length();
        }
        len = wordlist.get(indexx).word_length;
        String word = wordlist.get(indexx).word;

        // typeT = 단어의 글자타입 테이블 이름, typeJ = 해당 글자타입 테이블에서 선별된 초,중,종성 글자들

        // 발음 모음 데이터베이스에서 필요한 정보 불러오기
        type_maker step_maker = null;
        // The second argument is the position of the current character. Example: a three-character
        // word starts with word_length 3, so the offset is 0. After its first character is traced,
        // word_length is 2 and the offset becomes 1.
        if (word.length() > 1) {
            step_maker = new type_maker(word, word.length() - len, button_tag);
        }
        else{
            step_maker = new type_maker(word, 0, button_tag);
        }

        // Cleared first because wordcnt is summed with += below, and a missing part must not keep
        // the previous character's data.
        wordlist.get(indexx).f_cnt = 0;
        wordlist.get(indexx).m_cnt = 0;
        wordlist.get(indexx).l_cnt = 0;
        wordlist.get(indexx).wordcnt = 0;
        wordlist.get(indexx).f_img_original = null;
        wordlist.get(indexx).m_img_original = null;
        wordlist.get(indexx).l_img_original = null;

        // The location strings of the present parts are joined with commas and later split into
        // one flat array. That array is read four values per stroke: start x, start y, end x, end
        // y. Example: a first part holding 8 values and a middle part holding 4 give 12 values, or
        // 3 strokes.
        String loc = "";
        for (int i = 0; i < 3; i++) {//초,중,종 순서로 루프
            String typeT = step_maker.typeTable[i];
            char typeJ = type_maker.jamo[i];
            if (typeT != null) {
                // typeTable[i] names the table for part i and is null when the character has no
                // such part; the row is looked up by the character type_maker.jamo[i].
                cursor = this.sqlDB.rawQuery("SELECT * FROM " + typeT + " where word_name = '" + typeJ + "'", null);
                cursor.moveToFirst();
                if (i == 0) {
                    // 초성 데이터
                    cursor.getColumnIndex("word_location");
                    loc += cursor.getString(cursor.getColumnIndex("word_location"));
                    // count is compared with ondrawcount, which grows by 4 per stroke, so it is
                    // measured in coordinate values rather than strokes; wordcnt is the sum over
                    // the parts.
                    wordlist.get(indexx).wordcnt += cursor.getInt(cursor.getColumnIndex("count"));
                    wordlist.get(indexx).f_cnt = cursor.getInt(cursor.getColumnIndex("count"));
                    wordlist.get(indexx).f_img_original = cursor.getBlob(cursor.getColumnIndex("pic_original"));
                    wordlist.get(indexx).f_img_full = cursor.getBlob(cursor.getColumnIndex("pic_full"));
                    wordlist.get(indexx).f_img[0] = cursor.getBlob(cursor.getColumnIndex("pic1"));
                    wordlist.get(indexx).f_img[1] = cursor.getBlob(cursor.getColumnIndex("pic2"));
                    wordlist.get(indexx).f_img[2] = cursor.getBlob(cursor.getColumnIndex("pic3"));
                    wordlist.get(indexx).f_img[3] = cursor.getBlob(cursor.getColumnIndex("pic4"));
                    wordlist.get(indexx).f_img[4] = cursor.getBlob(cursor.getColumnIndex("pic5"));
                    wordlist.get(indexx).f_img[5] = cursor.getBlob(cursor.getColumnIndex("pic6"));
                    wordlist.get(indexx).f_img[6] = cursor.getBlob(cursor.getColumnIndex("pic7"));
                } else if (i == 1) {
                    // A comma is needed only if a first part was appended before; the final part
                    // always adds a separator before its values.
                    if (step_maker.typeTable[0] != null){
                        loc += ",";
                    }
                    loc += cursor.getString(cursor.getColumnIndex("word_location"));
                    wordlist.get(indexx).wordcnt += cursor.getInt(cursor.getColumnIndex("count"));
                    wordlist.get(indexx).m_cnt = cursor.getInt(cursor.getColumnIndex("count"));
                    wordlist.get(indexx).m_img_original = cursor.getBlob(cursor.getColumnIndex("pic_original"));
                    wordlist.get(indexx).m_img_full = cursor.getBlob(cursor.getColumnIndex("pic_full"));
                    // The middle part's partial images start at column pic0, while the first and
                    // last parts start at pic1. checkStrokeDone shows m_img[0] as soon as the
                    // first part is complete.
                    wordlist.get(indexx).m_img[0] = cursor.getBlob(cursor.getColumnIndex("pic0"));
                    wordlist.get(indexx).m_img[1] = cursor.getBlob(cursor.getColumnIndex("pic1"));
                    wordlist.get(indexx).m_img[2] = cursor.getBlob(cursor.getColumnIndex("pic2"));
                    wordlist.get(indexx).m_img[3] = cursor.getBlob(cursor.getColumnIndex("pic3"));
                    wordlist.get(indexx).m_img[4] = cursor.getBlob(cursor.getColumnIndex("pic4"));
                    wordlist.get(indexx).m_img[5] = cursor.getBlob(cursor.getColumnIndex("pic5"));
                } else if (i == 2) {
                    loc += ",";
                    loc += cursor.getString(cursor.getColumnIndex("word_location"));
                    wordlist.get(indexx).wordcnt += cursor.getInt(cursor.getColumnIndex("count"));
                    wordlist.get(indexx).l_cnt = cursor.getInt(cursor.getColumnIndex("count"));
                    wordlist.get(indexx).l_img_original = cursor.getBlob(cursor.getColumnIndex("pic_original"));
                    wordlist.get(indexx).l_img_full = cursor.getBlob(cursor.getColumnIndex("pic_full"));
                    wordlist.get(indexx).l_img[0] = cursor.getBlob(cursor.getColumnIndex("pic1"));
                    wordlist.get(indexx).l_img[1] = cursor.getBlob(cursor.getColumnIndex("pic2"));
                    wordlist.get(indexx).l_img[2] = cursor.getBlob(cursor.getColumnIndex("pic3"));
                    wordlist.get(indexx).l_img[3] = cursor.getBlob(cursor.getColumnIndex("pic4"));
                    wordlist.get(indexx).l_img[4] = cursor.getBlob(cursor.getColumnIndex("pic5"));
                    wordlist.get(indexx).l_img[5] = cursor.getBlob(cursor.getColumnIndex("pic6"));
                    wordlist.get(indexx).l_img[6] = cursor.getBlob(cursor.getColumnIndex("pic7"));
                }
                cursor.close();
            }
        }
        // location is the flat coordinate list that MyGraphicView.init and onTouchEvent index with
        // ondrawcount.
        wordlist.get(indexx).location = loc.split(",");

        //// 앞서 알아낸 단어에 대한 영상 데이터를 미리 추출해두는 부분
        cursor = this.sqlDB.rawQuery("SELECT * FROM video_table where name = ?", new String[]{word});
        cursor.moveToFirst();

        // vid_original, vid_slow and the numbered vid columns are reordered in place by
        // decodeVideoData, but only when the encoded extra is set and nocode is not.
        wordlist.get(indexx).video_original = cursor.getBlob(cursor.getColumnIndex("vid_original"));
        if (flagVideoDataEncoded && !flagIgnoreEncodingAndDecoding) {
            decodeVideoData(wordlist.get(indexx).video_original);
        }

        wordlist.get(indexx).slowvideo = cursor.getBlob(cursor.getColumnIndex("vid_slow"));
        if (flagVideoDataEncoded && !flagIgnoreEncodingAndDecoding) {
            decodeVideoData(wordlist.get(indexx).slowvideo);
        }


        // The numbered video columns are read by position from vid1 onward, so they must be
        // adjacent and in order in the table.
        int video_col_index = cursor.getColumnIndex("vid1");
        for (int i = 0; i < wordlist.get(indexx).videos.length; i++){
            wordlist.get(indexx).videos[i] = cursor.getBlob(video_col_index + i);
            if (flagVideoDataEncoded && !flagIgnoreEncodingAndDecoding) {
                decodeVideoData(wordlist.get(indexx).videos[i]);
            }
        }
        cursor.close();
    }
    // 마지막 200바이트를 앞으로 옮겨 원래 순서로 복원
    void decodeVideoData(byte[] currentData) {
        if (currentData == null) {
            return;
        }

        // Rotates the blob in place, so the array stored in wordlist is changed and a second call
        // would rotate it again. Example: for 1000 bytes, bytes 800 to 999 move to 0 to 199 and
        // bytes 0 to 799 move to 200 to 999. The blob must hold at least 200 bytes.
        byte[] temp1 = Arrays.copyOfRange(currentData, 0, currentData.length - 200);
        byte[] temp2 = Arrays.copyOfRange(currentData, currentData.length - 200, currentData.length);
        System.arraycopy(temp2, 0, currentData, 0, temp2.length);
        System.arraycopy(temp1, 0, currentData, temp2.length, temp1.length);
    }

    /**
     * Resets the stroke state for the current character and shows its starting images. It runs
     * after every load, including between characters of one word, but leaves video_index alone so
     * part videos keep counting across the word.
     */
    private void initGame() {
        // Drops a pending word picture from the previous word so it cannot cover the new one.
        LoadPictureHandler.removeCallbacksAndMessages(null);
        slowplaybutton.setEnabled(false);

        // Back to the first stroke of the current character.
        ondrawcount = 0;
        f_index = 0;
        m_index = 0;
        l_index = 0;

        word_img.setVisibility(View.INVISIBLE);

        smalltv.setText(wordlist.get(indexx).word + " ");
        if (wordlist.get(indexx).eng != null){
            if (lang.equals("ko")){
                translationtv.setText("");
            }
            else {
                translationtv.setText("(" + wordlist.get(indexx).eng + ")");
            }
        }
        else {
            translationtv.setText("");
        }

        // init reads the first stroke from location and places the pen at its start.
        graphicView.init();
        graphicView.invalidate();

        // 실질적으로 DB에서 불러온 이미지를 ImageView에 입력해주는 부분
        Bitmap bitmap = null;
        // A part without an original image clears its view, so the previous character's image does
        // not remain.
        if (wordlist.get(indexx).f_img_original != null){
            bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).f_img_original, 0, wordlist.get(indexx).f_img_original.length);
            f_img.setImageBitmap(bitmap);
        }
        else{
            f_img.setImageBitmap(null);
        }

        if (wordlist.get(indexx).m_img_original != null){
            bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).m_img_original, 0, wordlist.get(indexx).m_img_original.length);
            m_img.setImageBitmap(bitmap);
        }
        else{
            m_img.setImageBitmap(null);
        }

        if (wordlist.get(indexx).l_img_original != null){
            bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).l_img_original, 0, wordlist.get(indexx).l_img_original.length);
            l_img.setImageBitmap(bitmap);
        }
        else{
            l_img.setImageBitmap(null);
        }

        f_img.setVisibility(View.VISIBLE);
        m_img.setVisibility(View.VISIBLE);
        l_img.setVisibility(View.VISIBLE);

        graphicView.invalidate();
        // Takes the snapshot that isPointInside tests against, after the new part images are set.
        frame.setDrawingCacheEnabled(true);
        screen = frame.getDrawingCache();

        tempPointXYList = "";
    }

    /**
     * Writes the current word's video blobs to files in app storage, reusing fixed names for every
     * word, and points videoView at the whole-word video. Write failures are only logged.
     */
    private void Match_PronunciationVideo() { // 영상 데이터를 파일로 저장하고 원본 영상을 VideoView에 지정
        // Eight names, used for the first eight entries of videos.
        String[] videoFileNames = new String[]{"vid1.mp4", "vid2.mp4", "vid3.mp4", "vid4.mp4", "vid5.mp4", "vid6.mp4", "vid7.mp4", "vid8.mp4"};
        try {
            for (int i = 0; i < wordlist.get(indexx).videos.length; i++){
                if (wordlist.get(indexx).videos[i] != null) {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(wordlist.get(indexx).videos[i]);
                    // getFileStreamPath resolves a name inside the app's private files directory;
                    // writing replaces the previous word's file of the same name.
                    file_videos[i] = getApplicationContext().getFileStreamPath(videoFileNames[i]);
                    OutputStream outputStream = new FileOutputStream(file_videos[i]);
                    // The buffer is as large as the blob, so the loop writes it in a single pass.
                    byte[] buf = new byte[wordlist.get(indexx).videos[i].length];
                    int len;
                    while ((len = byteArrayInputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.close();
                    byteArrayInputStream.close();
                }
                else{
                    file_videos[i] = null;
                }
            }

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(wordlist.get(indexx).video_original);
            file_video_og = getApplicationContext().getFileStreamPath("file_video_og.mp4");
            OutputStream outputStream = new FileOutputStream(file_video_og);
            byte[] buf = new byte[wordlist.get(indexx).video_original.length];
            int len;
            while ((len = byteArrayInputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            byteArrayInputStream.close();

            // videobackimg를 보이게 설정
            videobackimg.setVisibility(View.VISIBLE);
            // videobackimg is shown over the video until something plays; seekTo(10) positions
            // playback 10 ms in.
            videoView.setVideoPath(file_video_og.getPath());
            videoView.seekTo(10);

        } catch (IOException e) {
            e.printStackTrace();
        }

        //video slow

        try{
            // The slow video goes to its own file in a separate try, so a failure here does not
            // undo the files written above.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(wordlist.get(indexx).slowvideo);
            file_video_slow = getApplicationContext().getFileStreamPath("file_video_slow.mp4");
            OutputStream outputStream = new FileOutputStream(file_video_slow);
            byte[] buf = new byte[wordlist.get(indexx).slowvideo.length];
            int len;
            while ((len = byteArrayInputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            byteArrayInputStream.close();

        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides how the current word is presented, by tag. Preview tags show the word large for two
     * seconds before tracing, test tags show the quiz first and start the video, and other tags go
     * straight to tracing.
     */
    private void playQuiz(){
        // Preview for tags 4 to 7 and 18.
        if ((button_tag >= 4 && button_tag <= 7) || button_tag == 18){
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.pause();
                }
            }, 100);

            // A preview message left from the previous word must not reveal this one early.
            ShowTracingHandler.removeCallbacksAndMessages(null);
            graphicView.setVisibility(View.INVISIBLE);
            f_img.setVisibility(View.INVISIBLE);
            m_img.setVisibility(View.INVISIBLE);
            l_img.setVisibility(View.INVISIBLE);
            smalltv.setVisibility(View.INVISIBLE);
            translationtv.setVisibility(View.INVISIBLE);

            bigtv.setText(wordlist.get(indexx).word);
            // showTracing restores the hidden views after 2000 ms.
            ShowTracingHandler.sendEmptyMessageDelayed(0, 2000);
        }
        else if (button_tag == 9 || button_tag == 11 || button_tag == 13 || button_tag == 15 || button_tag == 17 || button_tag == 19){
            videobackimg.setVisibility(View.INVISIBLE);

            String word = wordlist.get(indexx).word;
            // A random character position from 0 to length - 1 is handed to WrongAnswer_Maker.
            int randomNum = (int)(Math.random() * word.length());

            WrongAnswer_Maker wrongAnswerMaker = new WrongAnswer_Maker(word, randomNum);
            ShowTracingHandler.removeCallbacksAndMessages(null);
            CreateQuizAnswerButton(wrongAnswerMaker.WrongAnswer);

            graphicView.setVisibility(View.INVISIBLE);
            f_img.setVisibility(View.INVISIBLE);
            m_img.setVisibility(View.INVISIBLE);
            l_img.setVisibility(View.INVISIBLE);
            smalltv.setVisibility(View.INVISIBLE);
            translationtv.setVisibility(View.INVISIBLE);

            videoView.seekTo(10);
            videoView.start();
        }
        else {
            // Other tags start tracing at once.
            graphicView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Puts the right word on a random button and fills the other three, in order, from
     * wrongAnswer, which must hold at least three entries.
     */
    private void CreateQuizAnswerButton(String[] wrongAnswer) {
        int rightAnswerIndex = (int)(Math.random() * Quizbtn.length);

        int wrongAnswerCnt = 0;
        for (int i = 0; i < Quizbtn.length; i++) {
            Quizbtn[i].setVisibility(View.VISIBLE);
            Quizbtn[i].setEnabled(true);
            // Each button gets half the tracing view's size minus 10 dp, so two fit across and two
            // down within that size.
            Quizbtn[i].setWidth((graphicView.Swidth - (int)(10.0 * densityCurDevice))/2);
            Quizbtn[i].setHeight((graphicView.Sheight - (int)(10.0 * densityCurDevice))/2);
            Quizbtn[i].setBackground(getResources().getDrawable(R.drawable.quizbtn));

            // Once the right slot is passed, wrongAnswerCnt shifts the index back by one. Example:
            // right slot 1 gives wrongAnswer[0], the right word, wrongAnswer[1], wrongAnswer[2].
            if (i == rightAnswerIndex){
                Quizbtn[i].setText(wordlist.get(indexx).word);
                wrongAnswerCnt++;
            }
            else{
                Quizbtn[i].setText(wrongAnswer[i-wrongAnswerCnt]);
            }
        }
    }
    /**
     * Checks the pressed button's text against the current word. A right choice shows one of five
     * images, plays a sound, and after one second hides the buttons and starts tracing. A wrong
     * choice shows one of five other images and leaves the quiz open.
     */
    View.OnClickListener onQuizButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Button tags are their indexes, as set up in onCreate.
            int index = Integer.parseInt(v.getTag().toString());
            if (Quizbtn[index].getText().toString().equals(wordlist.get(indexx).word)){
                // Picks 0 to 4 at random to choose one of five images.
                int randomNum = new Random().nextInt(5);

                if (randomNum == 0) {
                    Quizbtn[index].setBackground(getResources().getDrawable(R.drawable.answer_right1));
                }
                else if (randomNum == 1) {
                    Quizbtn[index].setBackground(getResources().getDrawable(R.drawable.answer_right2));
                }
                else if (randomNum == 2) {
                    Quizbtn[index].setBackground(getResources().getDrawable(R.drawable.answer_right3));
                }
                else if (randomNum == 3) {
                    Quizbtn[index].setBackground(getResources().getDrawable(R.drawable.answer_right4));
                }
                else {
                    Quizbtn[index].setBackground(getResources().getDrawable(R.drawable.answer_right5));
                }

                Quizbtn[index].setText("");

                mSound.load(getApplicationContext(), R.raw.sound_answer_true, 1);
                mSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        soundPool.play(sampleId, 0.6f, 0.6f, 0, 0, 1);
                    }
                });

                // cur_index records the word at the moment of the answer, so a timer that fires
                // after the learner has moved to another word does nothing.
                new CountDownTimer(1000, 1000) {
                    int cur_index = indexx;
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {
                        if (cur_index != indexx) return;
                        for (int i = 0; i < Quizbtn.length; i++) {
                            Quizbtn[i].setVisibility(View.INVISIBLE);
                        }
                        showTracing();
                    }
                }.start();
            }
            else {
                int randomNum = new Random().nextInt(5);

                if (randomNum == 0) {
                    Quizbtn[index].setBackground(getResources().getDrawable(R.drawable.answer_no1));
                }
                else if (randomNum == 1) {
                    Quizbtn[index].setBackground(getResources().getDrawable(R.drawable.answer_no2));
                }
                else if (randomNum == 2) {
                    Quizbtn[index].setBackground(getResources().getDrawable(R.drawable.answer_no3));
                }
                else if (randomNum == 3) {
                    Quizbtn[index].setBackground(getResources().getDrawable(R.drawable.answer_no4));
                }
                else {
                    Quizbtn[index].setBackground(getResources().getDrawable(R.drawable.answer_no5));
                }

                // The text is cleared so the image shows alone, and the button stays pressable for
                // another try.
                Quizbtn[index].setText("");
                Quizbtn[index].setEnabled(true);

                mSound.load(getApplicationContext(), R.raw.sound_answer_false, 1);
                mSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        soundPool.play(sampleId, 0.8f, 0.8f, 0, 0, 1);
                    }
                });
            }
        }
    };

    /**
     * Handles the delayed message from playQuiz by revealing the tracing views. It is created on
     * the UI thread without a looper argument, so it runs there.
     */
    Handler ShowTracingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showTracing();
        }
    };
    /**
     * Undoes the hiding done by playQuiz, for both the preview and the quiz.
     */
    void showTracing() {
        bigtv.setText("");
        f_img.setVisibility(View.VISIBLE);
        m_img.setVisibility(View.VISIBLE);
        l_img.setVisibility(View.VISIBLE);
        graphicView.setVisibility(View.VISIBLE);
        smalltv.setVisibility(View.VISIBLE);
        translationtv.setVisibility(View.VISIBLE);
    }

    /**
     * Called after each completed stroke, once ondrawcount has grown by 4, and decides which part
     * that stroke belongs to. Mid-part it shows the next partial image. At a part boundary it
     * shows the finished part and the next part's first image, and plays that part's video. At the
     * end of a character it either loads the next character or, on the last one, marks the word
     * done and plays the whole word.
     */
    private void checkStrokeDone() {
        // 필기단위 획 수를 모두 그었다면.. 즉 "획수로 단어의 쓰기 결과를 검사한다"
        Bitmap f_bitmap = null;
        Bitmap m_bitmap = null;
        Bitmap l_bitmap = null;

        int wordcnt = wordlist.get(indexx).wordcnt;
        int m_cnt = wordlist.get(indexx).m_cnt;
        int l_cnt = wordlist.get(indexx).l_cnt;
        // Worked example with a first part of 8, a middle of 4 and a last of 0, so wordcnt is 12.
        // After stroke one, ondrawcount 4 lies in the first range and f_img[0] shows. After stroke
        // two, 8 equals 12 - 4, so the full first image, m_img[0] and the part video come up.
        // After stroke three, 12 equals wordcnt and this branch runs.
        if (ondrawcount == wordcnt) { // < ------- 필기단위 획 수를 모두 그었다
            // Stops touch handling until init, called through initGame, turns it back on.
            graphicView.flagDuringChecking = false;

            videobackimg.setVisibility(View.INVISIBLE); // video 뷰 보이게 해서 화면 상에 보여주는 부분

            // More characters remain, so word_length is shortened by one and the next load picks
            // the following character. The return skips the snapshot step below, because initGame
            // takes its own.
            if (wordlist.get(indexx).word_length > 1) {
                video_index++;
                // 발음 비디오 화면에 출력하는 부분
                if (wordlist.get(indexx).videos[video_index] != null) {
                    videoView.setVideoPath(file_videos[video_index].getPath());
                    videoView.seekTo(10);
                    videoView.start();
                }

                wordlist.get(indexx).word_length--;

                wordlist.get(indexx).wordcnt = 0;
                wordlist.get(indexx).l_cnt = 0;
                wordlist.get(indexx).l_img_original = null;
                wordlist.get(indexx).l_img_full = null;
                for (int i = 0; i < wordlist.get(indexx).l_img.length; i++) {
                    wordlist.get(indexx).l_img[i] = null;
                }
                // false keeps the shortened word_length.
                Load_WordImage_and_PronunciationVideo(false);
                initGame();
                return;
            }

            // cntDone grows only the first time a word becomes done, so it stays a count of
            // distinct words.
            if (!wordlist.get(indexx).doneFlag) {
                wordlist.get(indexx).doneFlag = true;
                cntDone++;
            }
            markFlagStudied_ForGivenWord(wordlist.get(indexx).word);


            if (wordlist.get(indexx).f_img_full != null) {
                f_bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).f_img_full, 0, wordlist.get(indexx).f_img_full.length);
            }
            if (wordlist.get(indexx).m_img_full != null) {
                m_bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).m_img_full, 0, wordlist.get(indexx).m_img_full.length);
            }
            if (wordlist.get(indexx).l_img_full != null) {
                l_bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).l_img_full, 0, wordlist.get(indexx).l_img_full.length);
            }


            // For tags 16 to 19 the word's picture replaces the part images two seconds later.
            // Both navigation buttons stay disabled until LoadPictureHandler re-enables them.
            if (button_tag >= 16 && button_tag <= 19){
                LoadPictureHandler.removeCallbacksAndMessages(null);
                btn_next.setEnabled(false);
                btn_last.setEnabled(false);

                LoadPictureHandler.sendEmptyMessageDelayed(0, 2000);
            }


            // Whole-word video after the last stroke; the slow version is available from here on.
            videoView.setVideoPath(file_video_og.getPath());
            videoView.seekTo(10);
            videoView.start();

            graphicView.setVisibility(View.INVISIBLE);
            slowplaybutton.setEnabled(true);
        } else {// 아직 필기단위 획 수를 모두 그은 것은 아니라는뜻
            // Strokes are laid out first part, then middle, then last. The ranges of ondrawcount
            // are therefore up to wordcnt - (m_cnt + l_cnt), then up to wordcnt - l_cnt, then
            // beyond.
            if (ondrawcount <= wordcnt - (m_cnt + l_cnt)) {
                // The first part has just ended: show it complete with the middle part's first
                // image, and play the next part video when it has one.
                if (ondrawcount == (wordcnt - (m_cnt + l_cnt))) {
                    video_index++;

                    f_bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).f_img_full, 0, wordlist.get(indexx).f_img_full.length);
                    m_bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).m_img[0], 0, wordlist.get(indexx).m_img[0].length);

                    if (wordlist.get(indexx).videos[video_index] != null) {
                        videoView.setVideoPath(file_videos[video_index].getPath());
                        videoView.seekTo(10);
                        videoView.start();
                        videobackimg.setVisibility(View.INVISIBLE);
                    }

                    // Appends a separator at each part boundary; initGame clears the list.
                    tempPointXYList += " ";
                } else {
                    // Inside the first part, the f_index-th partial image follows each stroke; a
                    // null or empty blob leaves the image and f_index unchanged.
                    if (wordlist.get(indexx).f_img[f_index] != null && wordlist.get(indexx).f_img[f_index].length > 0) {
                        f_bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).f_img[f_index], 0, wordlist.get(indexx).f_img[f_index].length);

                        f_index++;
                    }
                }
            } else if (ondrawcount > wordcnt - (m_cnt + l_cnt) && ondrawcount <= wordcnt - l_cnt) {
                // True when the middle part has just ended. Otherwise the next middle image is
                // shown; m_index started at 0, and m_img[0] was already shown at the boundary.
                if (ondrawcount == wordcnt - l_cnt) {
                    video_index++;
                    m_bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).m_img_full, 0, wordlist.get(indexx).m_img_full.length);
                    l_bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).l_img[0], 0, wordlist.get(indexx).l_img[0].length);

                    if (wordlist.get(indexx).videos[video_index] != null) {
                        videoView.setVideoPath(file_videos[video_index].getPath());
                        videoView.seekTo(10);
                        videoView.start();
                    }

                    tempPointXYList += " ";
                } else {
                    m_index++;
                    m_bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).m_img[m_index], 0, wordlist.get(indexx).m_img[m_index].length);
                }
            } else if (ondrawcount > wordcnt - l_cnt ){
                // Inside the last part, l_index is advanced first because l_img[0] was shown when
                // the middle part ended.
                l_index++;
                l_bitmap = BitmapFactory.decodeByteArray(wordlist.get(indexx).l_img[l_index], 0, wordlist.get(indexx).l_img[l_index].length);
            }
        }

        // Only parts that changed get a new bitmap.
        if (f_bitmap != null){
            f_img.setImageBitmap(f_bitmap);
        }
        if (m_bitmap != null){
            m_img.setImageBitmap(m_bitmap);
        }
        if (l_bitmap != null){
            l_img.setImageBitmap(l_bitmap);
        }

        // The tracing view is hidden while frame is snapshotted, so the pen and path stay out of
        // the pixels isPointInside reads. It is shown again only if tracing continues.
        graphicView.setVisibility(View.INVISIBLE);
        frame.setDrawingCacheEnabled(true);
        screen = frame.getDrawingCache();

        if (graphicView.flagDuringChecking){
            graphicView.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Shows the word's own picture from the step table in place of the part images, then
     * re-enables the navigation that checkStrokeDone disabled.
     */
    Handler LoadPictureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Reads the pic column of the current word from the step table selected by button_tag.
            cursor = sqlDB.rawQuery("SELECT pic FROM " + tableName[button_tag] + " where name = ?", new String[]{wordlist.get(indexx).word});
            cursor.moveToFirst();
            byte[] bytes = cursor.getBlob(cursor.getColumnIndex("pic"));

            word_img.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            f_img.setVisibility(View.INVISIBLE);
            m_img.setVisibility(View.INVISIBLE);
            l_img.setVisibility(View.INVISIBLE);
            word_img.setVisibility(View.VISIBLE);

            cursor.close();

            // next is re-enabled for any valid index, and last only when there is a previous word.
            if (indexx < wordlist.size()){
                btn_next.setEnabled(true);
            }
            if (indexx > 0){
                btn_last.setEnabled(true);
            }
        }
    };


    /**
     * Writes a mutable copy of the bitmap as a full-quality PNG into the app's private files under
     * fileName, replacing any existing file.
     */
    private void tempSaveAndCheckFrameImage(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        Bitmap b = bitmap.copy(bitmap.getConfig(), true);
        FileOutputStream outputStream = null;
        try {
            outputStream = this.openFileOutput(fileName, MODE_PRIVATE);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Guides and checks tracing of the current stroke. It maps the stroke's stored start and end
     * into its own pixels and keeps the drawn line on allowed pixels of the screen snapshot. It
     * reports each finished stroke by adding 4 to ondrawcount and calling checkStrokeDone.
     */
    public class MyGraphicView extends View {
        Context context;
        int tchX = -1, tchY = -1;
        int corX = 1, corY = -1;
        int startX = -1, startY = -1;
        int stopX = -1, stopY = -1;
        int iniX = -1, iniY = -1;
        /**
         * x1,y1 and x2,y2 are the current stroke's start and end in view pixels; x and y carry the
         * result of the two point-finding methods.
         */
        int x1 = -1,y1 = -1,x2 = -1,y2 = -1,x4 = -1,y4 = -1, x = -1, y = -1;
        double r1 = -1, r2 = -1, r3 = -1, r4 = -1;
        /**
         * Computed on the first touch from rateCurViewOnBaseView: a 50-unit box around the start,
         * 70 units around the end, and a 55-unit line width.
         */
        public int rangeRadiusX = 0, rangeRadiusY = 0, range2RadiusX = 0, range2RadiusY = 0, widthPoint = 0;
        /**
         * Touches are ignored while this is false; init sets it, and checkStrokeDone clears it
         * when the character is done.
         */
        public boolean flagDuringChecking = false;
        final static int RED_STATE = 0;
        int rgb;
        boolean flagInsideTemp = false;
        float touchX=-1, touchY=-1;
        boolean isdraw=false;
        int Swidth=0, Sheight=0;

        public MyGraphicView(Context context) {
            super(context);
            this.context = context;

        }

        public MyGraphicView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;

        }

        /**
         * Stores the size for the quiz buttons and derives the mapping from the 754 by 934
         * reference space, scaling by height and centring on the view. Example: with height 700
         * the rate is 700 / 934, about 0.75, so a stored x of 477 lands about 75 px right of the
         * view's centre.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            Swidth=w;
            Sheight=h;

            widthCurView = getWidth();
            heightCurView = getHeight();
            rateCurViewOnBaseView = heightCurView / heightBaseView;
            xposCenterOfCurViewOnScreen = widthCurView / 2.0;
            yposCenterOfCurViewOnScreen = heightCurView / 2.0;

            init();
            invalidate();
        }
        /**
         * Starts checking the stroke at ondrawcount: converts its stored start and end into view
         * pixels and places the pen at the start.
         */
        public void init() {
            flagDuringChecking = true;

            // When ondrawcount has passed the end of location, the previous stroke's values in r1
            // to r4 are reused.
            if (ondrawcount < wordlist.get(indexx).location.length){
                r1 = Double.parseDouble(wordlist.get(indexx).location[ondrawcount + 0]);
                r2 = Double.parseDouble(wordlist.get(indexx).location[ondrawcount + 1]);
                r3 = Double.parseDouble(wordlist.get(indexx).location[ondrawcount + 2]);
                r4 = Double.parseDouble(wordlist.get(indexx).location[ondrawcount + 3]);
            }

            // View pixel = (stored value - reference centre) * rate + view centre, on each axis.
            x1 = (int)((r1 - xposCenterOfBaseViewOnScreen) * rateCurViewOnBaseView + xposCenterOfCurViewOnScreen);
            y1 = (int)((r2 - yposCenterOfBaseViewOnScreen) * rateCurViewOnBaseView + yposCenterOfCurViewOnScreen);
            x2 = (int)((r3 - xposCenterOfBaseViewOnScreen) * rateCurViewOnBaseView + xposCenterOfCurViewOnScreen);
            y2 = (int)((r4 - yposCenterOfBaseViewOnScreen) * rateCurViewOnBaseView + yposCenterOfCurViewOnScreen);

            objpen = new Pen(context, x1, y1);
            objpen.update_pen(x1, y1);
            invalidate();
        }
        void testMultiTouch(MotionEvent event){
            int pointerCount = event.getPointerCount();
            float[] x=new float[10];
            float[] y=new float[10];
            for(int i=0;i<pointerCount;i++){
                x[i]=event.getX(i);
                y[i]=event.getY();
            }
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // After the last stroke of a character the gesture is swallowed without drawing.
            if (!flagDuringChecking) {
                return true;
            }

            double dist = 0, dist2 = 0, dist3 = 0;

            // Computed once, on the first touch, since the rate is known only after onSizeChanged.
            if (rangeRadiusX == 0){
                rangeRadiusX = (int)(50.0 * rateCurViewOnBaseView);
                rangeRadiusY = (int)(50.0 * rateCurViewOnBaseView);

                range2RadiusX = (int)(70.0 * rateCurViewOnBaseView);
                range2RadiusY = (int)(70.0 * rateCurViewOnBaseView);

                widthPoint = (int)(55.0 * rateCurViewOnBaseView);
            }

            touchX = event.getX();
            touchY = event.getY();
            tchX = (int) touchX;
            tchY = (int) touchY;


            // The stroke is read again on every event, because checkStrokeDone may have advanced
            // ondrawcount since the last one.
            if (ondrawcount < wordlist.get(indexx).location.length){
                r1 = Double.parseDouble(wordlist.get(indexx).location[ondrawcount + 0]);
                r2 = Double.parseDouble(wordlist.get(indexx).location[ondrawcount + 1]);
                r3 = Double.parseDouble(wordlist.get(indexx).location[ondrawcount + 2]);
                r4 = Double.parseDouble(wordlist.get(indexx).location[ondrawcount + 3]);
            }

            x1 = (int)((r1 - xposCenterOfBaseViewOnScreen) * rateCurViewOnBaseView + xposCenterOfCurViewOnScreen);
            y1 = (int)((r2 - yposCenterOfBaseViewOnScreen) * rateCurViewOnBaseView + yposCenterOfCurViewOnScreen);
            x2 = (int)((r3 - xposCenterOfBaseViewOnScreen) * rateCurViewOnBaseView + xposCenterOfCurViewOnScreen);
            y2 = (int)((r4 - yposCenterOfBaseViewOnScreen) * rateCurViewOnBaseView + yposCenterOfCurViewOnScreen);
            objpen.update_pen(x1, y1);


            if (screen == null){
                // 실시간 그려진 오버레이내용을 구분하지  않기위해 처음에 스크린상태를 읽어둔 사본을 복제해두는 부분
                frame.setDrawingCacheEnabled(true);
                screen = frame.getDrawingCache();
            }

            // 시작점-끝점 거리, 터치점-시작점 거리, 터치점-끝점 거리
            dist =  Math.sqrt((y2-y1)*(y2-y1) + (x2-x1)*(x2-x1));
            // The touch counts only inside the ellipse whose foci are the stroke's ends and whose
            // distance sum is twice the stroke length. Example: for a 100 px stroke, touching the
            // start gives 0 + 100 and is accepted; a point 60 px past the end on the same line
            // gives 160 + 60 = 220 > 200 and is rejected.
            dist2 =  Math.sqrt((tchY-y1)*(tchY-y1) + (tchX-x1)*(tchX-x1));
            dist3 =  Math.sqrt((y2-tchY)*(y2-tchY) + (x2-tchX)*(x2-tchX));

            // 터치좌표가 화면범위 안이고 획 주변 타원 안이어야 적용
            if (tchX >= screen.getWidth() || tchX < 0 || tchY >= screen.getHeight() || tchY < 0 || dist2+dist3 > 2.0 * (dist)){
                // Leaving the screen or the ellipse cancels the stroke: the pen returns to the
                // start and the path is dropped, so drawing must begin again from the start box.
                objpen.move_pen(x1, y1);
                path.reset();
                isdraw = false;
                invalidate();
                return true;
            }


            // The touch is first projected onto the stroke segment, unless its own pixel is
            // already allowed. A search between that point and the touch then finds an allowed
            // pixel at the edge, which gives corX and corY, the point the drawn path may reach.
            find_NextDrawingPoint_BetweenTwoPoints(tchX, tchY);
            iniX = x;
            iniY = y;


            find_NextDrawingPoint_OnStrokeBorder(tchX, tchY);
            corX = x;
            corY = y;

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:// 처음 시작
                    path.reset();
                    path.moveTo(x1, y1);

                    // Drawing starts only when the finger goes down within rangeRadius of the
                    // start point on each axis; otherwise it can still start later in ACTION_MOVE.
                    if (tchX <= x1 + rangeRadiusX && tchX >= x1 - rangeRadiusX && tchY <= y1 + rangeRadiusY && tchY >= y1 - rangeRadiusY) {
                        isdraw = true;
                        invalidate();
                        break;
                    }

                    break;


                case MotionEvent.ACTION_UP:
                    path.lineTo(corX, corY);
                    objpen.move_pen(corX, corY);
                    // On lift, the stroke completes only if drawing had started and the
                    // constrained point corX, corY lies within range2Radius of the end; otherwise
                    // the pen goes back to the start.
                    if (isdraw == true && (corX <= x2 + range2RadiusX) && corX >= x2 - range2RadiusX &&
                            corY <= y2 + range2RadiusY && corY >= y2 - range2RadiusY ){
                        // Four coordinate values per stroke, so this moves init and onTouchEvent
                        // on to the next stroke's entries.
                        ondrawcount += 4;
                        path.reset();
                        isdraw = false;
                        checkStrokeDone();
                    }
                    else{
                        objpen.move_pen(x1, y1);

                        path.reset();
                        isdraw = false;
                    }

                    invalidate();

                    break;


                case MotionEvent.ACTION_MOVE:
                    // Entering the start box mid-gesture begins a fresh path from the start point.
                    if (isdraw == false && tchX <= x1 + rangeRadiusX && tchX >= x1 - rangeRadiusX && tchY <= y1 + rangeRadiusY && tchY >= y1 - rangeRadiusY) {
                        path.reset();
                        path.moveTo(x1, y1);
                        isdraw = true;
                    }

                    path.lineTo(corX, corY);
                    objpen.move_pen(corX, corY);
                    // Unlike ACTION_UP, completion here tests the raw touch against the end box,
                    // so a stroke can finish without lifting the finger.
                    if (isdraw == true && (tchX <= x2 + range2RadiusX) && tchX >= x2 - range2RadiusX &&
                            tchY <= y2 + range2RadiusY && tchY >= y2 - range2RadiusY) {
                        ondrawcount += 4;
                        path.reset();
                        isdraw = false;
                        checkStrokeDone();

                    }
                    invalidate();

                    break;
            }

            return true;
        }

        /**
         * Draws the traced path, plus a dot at the stroke start, only while a stroke is in
         * progress. It then draws the pen bitmap positioned so the pen point falls at 34% of its
         * width and 97% of its height.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Paint paint = new Paint();
            paint.setARGB(0xff, 0xff, 0x94, 0x36);
            paint.setStrokeWidth(widthPoint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);

            if (isdraw) {
                canvas.drawPath(path, paint);
                paint.setStrokeWidth(widthPoint);
                canvas.drawPoint(x1, y1, paint);
            }
            //ObjPen 포인트
            canvas.drawBitmap(objpen.pen, objpen.x -(int)(objpen.width*0.34),objpen.y -(int)(objpen.height*0.97), null);
            super.onDraw(canvas);
        }

        /**
         * Sets x and y to where the drawn line may reach for this touch. That is the touch itself
         * if its snapshot pixel is allowed; otherwise it is the foot of the perpendicular from the
         * touch to the stroke line, clamped to the segment between the two ends.
         */
        private void find_NextDrawingPoint_BetweenTwoPoints(int pointX, int pointY){
            if (isPointInside(pointX, pointY)){
                x = pointX;
                y = pointY;
                return;
            }

            // Vertical and horizontal strokes are handled separately, because one of the slopes
            // below would divide by zero.
            if (x2 == x1){
                x = x1;
                y = pointY;
            }
            else if (y2 == y1){
                y = y1;
                x = pointX;
            }
            else {
                // 획 직선과, 터치점을 지나는 수직선의 교점
                double mA =  (double)(y2 - y1) / (double)(x2 - x1);
                double b = y1 - x1 * mA;

                double mB = -(double)(x2 - x1) / (double)(y2 - y1);

                double bNew = pointY - pointX * mB;

                // Intersection of the stroke line y = mA x + b with the perpendicular y = mB x +
                // bNew through the touch. Example: stroke (0,0) to (10,10) and touch (10,0) give
                // mA 1, mB -1 and bNew 10, so x = 5 and y = 5.
                x = (int)((bNew - y1 + x1*mA)/(mA - mB));
                y = (int)((bNew * mA - b * mB)/(mA - mB));

            }

            // Clamping: a vertical stroke limits y to the range between y1 and y2. Any other
            // stroke limits x to its x range and snaps to the matching end point. Example: for
            // (0,0) to (10,10), a projection at x 12 becomes (10,10).
            if (x1 == x2){
                //x1과 x2가 같으면 x를 확정할 수 있슴, 그럼 y만 특정해주면되.. y1 y2 대소관계체크해가면서.
                x = x1;
                if (y1 > y2) {
                    if (y > y1) {
                        y = y1;
                    } else if (y < y2) {
                        y = y2;
                    }
                }
                else {
                    if (y > y2) {
                        y = y2;
                    } else if (y < y1) {
                        y = y1;
                    }
                }

            }
            else if (x1 > x2) {
                if (x > x1) {
                    x = x1;
                    y = y1;
                } else if (x < x2) {
                    x = x2;
                    y = y2;
                }
            } else {
                if (x > x2) {
                    x = x2;
                    y = y2;
                } else if (x < x1) {
                    x = x1;
                    y = y1;
                }
            }

        }

        /**
         * Bisects between the point found by the projection step (a, b) and the touch (new_a,
         * new_b), keeping the half whose midpoint is allowed, until the two ends are within 1 px
         * on both axes; the allowed end is the result. Example: from (0,0) toward (8,0) with
         * pixels allowed up to x 5, the midpoints 4, 6 and 5 leave a at 5 and new_a at 6, giving
         * (5,0).
         */
        private void find_NextDrawingPoint_OnStrokeBorder(int new_a, int new_b){
            // Stroke 선 위에 그릴수있는좌표 찾는 함수!!!
            // x.y : 유효한 좌표
            // new_a, new_b : 새로 입력되는 좌표

            int a = x, b = y;
            while(Math.abs(a - new_a) > 1 || Math.abs(b - new_b) > 1) {
                int mid_a = (a + new_a)/2, mid_b = (b + new_b)/2;
                if (isPointInside(mid_a, mid_b)){
                    a = mid_a;
                    b = mid_b;
                }
                else{
                    new_a = mid_a;
                    new_b = mid_b;
                }
            }
            x = a;
            y = b;
        }



        /**
         * A pixel counts as allowed only when its value in the screen snapshot equals one of the
         * two exact ARGB constants below; every other value is outside and is logged in hex. The
         * coordinates must lie within the snapshot, since getPixel throws for points outside it.
         */
        private boolean isPointInside(int pointX, int pointY){
            rgb = screen.getPixel(pointX, pointY);
            if(rgb == 0xFF5BCAFF || rgb == 0xFFFFFFFF){
                flagInsideTemp = true;
                return true;
            }
            Log.d("Flag2", Integer.toHexString(rgb));
            flagInsideTemp = false;
            return false;
        }
    }

}

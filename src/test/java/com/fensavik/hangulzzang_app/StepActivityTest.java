/*
 * Exercises StepActivity along the path a user takes. A step is opened by clicking MainActivity's
 * button and replaying the Intent it started. The tracing view is then driven with synthetic
 * touches until strokes, syllables and words complete. The tests check word lists per step, the
 * lite limit, tracing and its database flags, the picture and quiz steps, navigation to the end
 * dialogs, and which decoded video file plays. The main activity and the step controller live in
 * fields so that helpers and later steps share them within one test.
 */
package com.fensavik.hangulzzang_app;

import static com.fensavik.hangulzzang_app.MainActivityTest.count;
import static com.fensavik.hangulzzang_app.MainActivityTest.label;
import static com.fensavik.hangulzzang_app.MainActivityTest.originalVideo;
import static com.fensavik.hangulzzang_app.MainActivityTest.resId;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

// Native graphics, so the tracing view hit-tests the real pixels of the jamo pictures.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StepActivityTest {

    /**
     * Created on the first openStep unless a test builds it first to change the database. JUnit
     * makes a new instance per test, so this never carries over between tests.
     */
    MainActivity main;
    /**
     * Controller of the step opened last, used to drive its lifecycle.
     */
    ActivityController<StepActivity> controller;

    /** Opens the step as MainActivity's button does, and lays it out. */
    StepActivity openStep(int tag) {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Step button ids are consecutive from btn1_1, so tag 0..19 picks the button.
        main.findViewById(R.id.btn1_1 + tag).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(StepActivity.class, intent).setup();
        // Runs tasks posted during setup at the current clock, so the step's posted work is done
        // before the test touches it.
        idle(0);
        return controller.get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(StepActivity step, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and metaState is 0. The event goes straight to
        // the graphic view, so x and y are in that view's own space.
        step.graphicView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the pen from the current stroke's start to its end (a first touch lets the view place the stroke). */
    static void stroke(StepActivity step) {
        StepActivity.MyGraphicView view = step.graphicView;
        touch(step, MotionEvent.ACTION_DOWN, 0, 0);
        touch(step, MotionEvent.ACTION_DOWN, view.x1, view.y1);
        touch(step, MotionEvent.ACTION_MOVE, view.x2, view.y2);
        touch(step, MotionEvent.ACTION_UP, view.x2, view.y2);
    }

    static void traceWord(StepActivity step) {
        // Tries at most 40 strokes; if the word is still not done, the assertion fails instead of
        // looping forever.
        for (int n = 0; n < 40 && !step.wordlist.get(step.indexx).doneFlag; n++) stroke(step);
        assertTrue(step.wordlist.get(step.indexx).doneFlag);
    }

    static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    static String videoPath() {
        // videoView is static, so this reads whichever step set it last.
        return shadowOf(StepActivity.videoView).getVideoPath();
    }

    @Test
    public void everyStepLoadsItsWordsJamoAndVideos() throws Exception {
        // Expected word names per tag, in stored order or sorted.
        String[][] words = {{"ㄱ", "ㄴ"}, {"ㅏ", "ㅗ"}, {"ㄲ", "ㄸ"}, {"ㅐ", "ㅘ"}, {"가", "나"}, {"가", "고"}, {"까", "따"},
                {"개", "과"}, {"가", "노"}, {"가", "노"}, {"개", "과"}, {"개", "과"}, {"각", "곤"}, {"각", "곤"}, {"객", "광"},
                {"객", "광"}, {"개", "눈"}, {"개", "눈"}, {"가구", "나비"}, {"가구", "나비"}};
        byte[] original = originalVideo("vid_original");
        for (int tag = 0; tag < 20; tag++) {
            StepActivity step = openStep(tag);
            List<String> names = new ArrayList<>();
            for (InformStep word : step.wordlist) names.add(word.word);
            // Test and picture steps are shuffled.
            if ((tag >= 9 && tag % 2 == 1) || tag >= 16) Collections.sort(names);
            assertEquals("tag " + tag, Arrays.asList(words[tag]), names);

            InformStep first = step.wordlist.get(0);
            // location has one entry per wordcnt, and each picture slot is loaded exactly when its
            // count is non-zero.
            assertTrue(first.wordcnt > 0);
            assertEquals(first.wordcnt, first.location.length);
            assertEquals(first.f_cnt > 0, first.f_img_original != null);
            assertEquals(first.m_cnt > 0, first.m_img_original != null);
            assertEquals(first.l_cnt > 0, first.l_img_original != null);
            // The decoded file for play must equal the shipped, unrotated blob, so decoding fully
            // undoes the first start's rotation.
            assertArrayEquals(original, bytes(step.file_video_og.getPath()));
            // Finished before the next tag opens a new step from the same MainActivity.
            step.finish();
        }
    }

    @Test
    public void theLiteBuildShowsAtMostSevenWords() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Adds every other video name to step 1-1: 21 rows plus ㄱ and ㄴ make 23.
        main.sqlDBinMainActivity.execSQL("insert into step1_1 (name, studied) select name, 0 from video_table where name not in ('ㄱ', 'ㄴ')");
        assertEquals(23, count(main.sqlDBinMainActivity, "select count(*) from step1_1"));
        assertEquals(7, openStep(0).wordlist.size());
    }

    @Test
    public void tracingCompletesStrokesAndMarksTheWordStudied() {
        StepActivity step = openStep(0);
        StepActivity.MyGraphicView view = step.graphicView;
        Object picture = step.f_img.getDrawable();
        // The first touch lets the view place the stroke, so x1..y2 are valid afterwards.
        touch(step, MotionEvent.ACTION_DOWN, 0, 0);
        // A drag that stops short of the stroke's end does not count.
        touch(step, MotionEvent.ACTION_DOWN, view.x1, view.y1);
        touch(step, MotionEvent.ACTION_MOVE, (view.x1 + view.x2) / 2, (view.y1 + view.y2) / 2);
        touch(step, MotionEvent.ACTION_UP, (view.x1 + view.x2) / 2, (view.y1 + view.y2) / 2);
        assertEquals(0, step.ondrawcount);
        // Nor does one that starts away from the pen.
        touch(step, MotionEvent.ACTION_DOWN, (view.x1 + view.x2) / 2, (view.y1 + view.y2) / 2);
        touch(step, MotionEvent.ACTION_MOVE, view.x2, view.y2);
        assertEquals(0, step.ondrawcount);

        stroke(step);
        // A full stroke changes the consonant picture's drawable, while slow play stays disabled
        // until the jamo is complete.
        assertEquals(4, step.ondrawcount);
        assertNotSame(picture, step.f_img.getDrawable());
        assertFalse(step.slowplaybutton.isEnabled());
        stroke(step);
        // The second stroke finishes ㄱ. Only its row is flagged studied, and the view then hides
        // while the original video is loaded.
        assertEquals(1, count(step.sqlDB, "select studied from step1_1 where name = 'ㄱ'"));
        assertEquals(0, count(step.sqlDB, "select studied from step1_1 where name = 'ㄴ'"));
        assertTrue(step.slowplaybutton.isEnabled());
        assertEquals(step.file_video_og.getPath(), videoPath());
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void pictureStepShowsTheWordLargeThenTracesEverySyllableThenShowsThePicture() {
        // The first syllable ends on the second video slot, which may be empty.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sqlDBinMainActivity.execSQL("update video_table set vid2 = NULL where name in ('가구', '나비')");
        StepActivity step = openStep(18);
        InformStep word = step.wordlist.get(0);
        // The word shows in large text first with tracing hidden. After 2 seconds of looper time
        // the text clears and the view appears.
        assertEquals(word.word, step.bigtv.getText().toString());
        assertEquals(View.INVISIBLE, step.graphicView.getVisibility());
        idle(2000);
        assertEquals("", step.bigtv.getText().toString());
        assertEquals(View.VISIBLE, step.graphicView.getVisibility());

        // word_length drops from 2 to 1 once the first syllable is traced, and the word is not
        // done yet; this gives up after 20 strokes.
        for (int n = 0; n < 20 && word.word_length == 2; n++) stroke(step);
        assertEquals(1, word.word_length);
        assertFalse(word.doneFlag);
        traceWord(step);
        assertEquals(1, count(step.sqlDB, "select studied from step3_3 where name = '" + word.word + "'"));
        // For 2 seconds after the last stroke, Next stays disabled and the picture stays hidden.
        // Then the picture replaces the traced letters.
        assertFalse(step.btn_next.isEnabled());
        assertEquals(View.INVISIBLE, step.word_img.getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, step.word_img.getVisibility());
        assertEquals(View.INVISIBLE, step.f_img.getVisibility());
        assertTrue(step.btn_next.isEnabled());
    }

    @Test
    public void quizShowsTheWordAmongThreeWrongAnswers() {
        StepActivity step = openStep(9);
        String word = step.wordlist.get(0).word;
        Button right = null, wrong = null;
        HashSet<String> texts = new HashSet<>();
        for (Button button : step.Quizbtn) {
            assertEquals(View.VISIBLE, button.getVisibility());
            texts.add(button.getText().toString());
            if (button.getText().toString().equals(word)) right = button;
            else wrong = button;
        }
        // Four distinct texts: the word plus three different wrong answers.
        assertEquals(4, texts.size());
        assertTrue(texts.contains(word));
        assertEquals(View.INVISIBLE, step.graphicView.getVisibility());

        // A wrong answer gets one of five answer_no backgrounds and leaves the right button
        // showing. The right answer gets one of five answer_right backgrounds, and a second later
        // all four buttons hide and tracing begins.
        wrong.performClick();
        assertTrue(Arrays.asList(R.drawable.answer_no1, R.drawable.answer_no2, R.drawable.answer_no3, R.drawable.answer_no4,
                R.drawable.answer_no5).contains(resId(wrong.getBackground())));
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertTrue(Arrays.asList(R.drawable.answer_right1, R.drawable.answer_right2, R.drawable.answer_right3,
                R.drawable.answer_right4, R.drawable.answer_right5).contains(resId(right.getBackground())));
        idle(1000);
        for (Button button : step.Quizbtn) assertEquals(View.INVISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, step.graphicView.getVisibility());

        // A traced quiz word counts as tested, in the quiz step's label only, until the reset.
        traceWord(step);
        assertEquals(1, count(step.sqlDB, "select tested from step2_1 where name = '" + word + "'"));
        assertEquals(0, count(step.sqlDB, "select sum(studied) from step2_1"));
        // Opening the step set curTag to 9, and curTag -1 recounts every label. Tags 8 and 9 both
        // read step2_1: tag 9's label follows tested, and tag 8's follows studied.
        main.showStudyProgressRate();
        assertEquals("Consonant + Vowel  (50%)", label(main, 9));
        main.curTag = -1;
        main.showStudyProgressRate();
        assertEquals("Consonant + Vowel  (50%)", label(main, 9));
        assertEquals("Consonant + Vowel  (0%)", label(main, 8));
        // The reset clears tested as well as studied.
        main.initializeDB_ToRestartStudying();
        assertEquals(0, count(step.sqlDB, "select sum(tested) from step2_1"));
    }

    @Test
    public void navigationMovesBetweenWordsAndOpensTheDialogs() {
        StepActivity step = openStep(0);
        // On the first word the back button is disabled.
        assertFalse(step.btn_last.isEnabled());
        step.btn_next.performClick();
        // smalltv shows the word followed by a space.
        assertEquals("ㄴ ", step.smalltv.getText().toString());
        assertTrue(step.btn_last.isEnabled());
        step.btn_last.performClick();
        assertEquals("ㄱ ", step.smalltv.getText().toString());
        assertFalse(step.btn_last.isEnabled());

        traceWord(step);
        step.btn_next.performClick();
        // Next on a word that is not the last only moves on; no activity starts.
        assertNull(shadowOf(step).getNextStartedActivity());
        traceWord(step);
        step.btn_next.performClick();
        // Next on the last word, with every word traced, starts dialogView with type 2 and the
        // lite flag, and disables itself.
        Intent done = shadowOf(step).getNextStartedActivity();
        assertEquals(dialogView.class.getName(), done.getComponent().getClassName());
        assertEquals(2, done.getIntExtra("typeDialog", 0));
        assertTrue(done.getBooleanExtra("verLite", false));
        assertFalse(step.btn_next.isEnabled());
        List<String> calls = new ArrayList<>();
        // The proxy records lifecycle callback names; every callback returns void, so null is a
        // valid return.
        step.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                Application.class.getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        // Resuming the step after the dialog runs its resume and then finishes it.
        controller.pause().resume();
        assertTrue(calls.contains("onActivityResumed"));
        assertTrue(step.isFinishing());

        step = openStep(1);
        // With nothing traced, stepping past tag 1's last word gives type 3 instead.
        step.btn_next.performClick();
        step.btn_next.performClick();
        assertEquals(3, shadowOf(step).getNextStartedActivity().getIntExtra("typeDialog", 0));

        step = openStep(2);
        // Home and back each finish the step.
        step.homego.performClick();
        assertTrue(step.isFinishing());
        step = openStep(3);
        step.onBackPressed();
        assertTrue(step.isFinishing());
    }

    @Test
    public void playAndSlowPlayUseTheDecodedVideos() throws Exception {
        StepActivity step = openStep(8);
        step.playbutton.performClick();
        // Play first loads the decoded original, and slow play loads the decoded slow video. Each
        // must match its shipped blob before rotation.
        assertEquals(step.file_video_og.getPath(), videoPath());
        assertArrayEquals(originalVideo("vid_original"), bytes(videoPath()));
        step.slowplaybutton.performClick();
        assertArrayEquals(originalVideo("vid_slow"), bytes(videoPath()));

        // Once the initial consonant is traced, play gives its segment video.
        for (int n = 0; n < 20 && step.video_index < 0; n++) stroke(step);
        step.playbutton.performClick();
        assertArrayEquals(originalVideo("vid1"), bytes(videoPath()));
    }
}

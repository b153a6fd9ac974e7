/*
 * Drives MainActivity under Robolectric against the database it builds from the bundled
 * KoreanHangul asset. The first start rotates the video blobs once and records that it did.
 * Progress labels are recounted from the studied rows of each step table. The settings, language,
 * debug, old-database and denied dialogs either act on that database or end the activity. Static
 * helpers read single values through cursors, find the latest AlertDialog and click its buttons,
 * and StepActivityTest reuses several of them.
 */
package com.fensavik.hangulzzang_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A video blob of the shipped asset, as it is before the first start rotates it. */
    static byte[] originalVideo(String column) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // SQLite opens only a file path, so the packaged asset is first streamed into the cache
        // directory in 64 KiB chunks; each call overwrites the previous copy.
        File copy = new File(context.getCacheDir(), "asset-copy");
        try (InputStream in = context.getAssets().open("KoreanHangul"); FileOutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        // Opened read-only and closed before returning, so the blob comes back exactly as shipped,
        // before any rotation.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        byte[] blob = blob(db, "SELECT " + column + " FROM video_table where name = 'ㄱ'");
        db.close();
        return blob;
    }

    /**
     * Returns column 0 of the first row. With no rows, moveToFirst leaves the cursor before any
     * row and getBlob throws rather than returning null.
     */
    static byte[] blob(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        byte[] blob = c.getBlob(0);
        c.close();
        return blob;
    }

    /**
     * Same first-row read as blob, for a single integer such as a count, a sum or one flag.
     */
    static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    static AlertDialog latestDialog() {
        // With no dialog shown this returns null; a dialog that is not a support AlertDialog makes
        // the cast throw.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Button clicks post their work to the main looper; idling it runs the listener, the
        // dismissal and any toast before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String label(MainActivity main, int tag) {
        return main.tagButtonDescription[tag].getText().toString();
    }

    @Test
    public void firstStartCopiesAndRotatesOnceThenKeepsTheDatabase() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        // A fresh database has no studied rows, so every label ends in 0%.
        assertEquals("Basic Consonant  (0%)", label(main, 0));
        assertEquals("1 Syllable Word  (0%)", label(main, 17));
        assertEquals("Warning!!! (Code 1201)", message(latestDialog()));
        assertTrue(main.flagVideoDataEncoded);
        // The one-time rotation is recorded in the progress table, and the second start below
        // leaves the blob as it is.
        assertEquals(1, count(main.sqlDBinMainActivity, "SELECT total FROM progress where step = 'flagVideoDataEncoded'"));
        byte[] original = originalVideo("vid8");
        byte[] rotated = blob(main.sqlDBinMainActivity, "SELECT vid8 FROM video_table where name = '가구'");
        // Expected rotation: the blob moves left by 200 bytes and its first 200 bytes wrap to the
        // end. For a 1000-byte blob, bytes 200..999 land at 0..799 and bytes 0..199 land at
        // 800..999.
        byte[] expected = Arrays.copyOf(Arrays.copyOfRange(original, 200, original.length), original.length);
        System.arraycopy(original, 0, expected, original.length - 200, 200);
        assertArrayEquals(expected, rotated);

        // Step 1-1 holds two words, ㄱ and ㄴ, so one of them studied should read as 50% on the next
        // start.
        main.sqlDBinMainActivity.execSQL("update step1_1 set studied = 1 where name = 'ㄱ'");
        first.pause().stop().destroy();
        // Clears the recorded dialogs so the final null check sees only dialogs from the second
        // start.
        ShadowDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Basic Consonant  (50%)", label(again, 0));
        assertArrayEquals(rotated, blob(again.sqlDBinMainActivity, "SELECT vid8 FROM video_table where name = '가구'"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void switchingTabsPaintsTheSelectedTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabHost = main.findViewById(R.id.tab_host);
        // The selected tab wears round3 and the others round2; tab 0 is selected at start.
        assertEquals(R.drawable.round3, resId(tabHost.getTabWidget().getChildAt(0).getBackground()));
        tabHost.setCurrentTab(2);
        assertEquals(R.drawable.round2, resId(tabHost.getTabWidget().getChildAt(0).getBackground()));
        assertEquals(R.drawable.round2, resId(tabHost.getTabWidget().getChildAt(1).getBackground()));
        assertEquals(R.drawable.round3, resId(tabHost.getTabWidget().getChildAt(2).getBackground()));
        // isShown needs every ancestor to be visible, so it tells which tab's content is on
        // screen.
        assertTrue(main.findViewById(R.id.btn3_1).isShown());
        assertFalse(main.findViewById(R.id.btn1_1).isShown());
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "+ko")
    public void koreanDeviceGetsKoreanTabsAndLabels() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabHost = main.findViewById(R.id.tab_host);
        assertEquals("1단계", ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        assertEquals("기본자음  (0%)", label(main, 0));
    }

    @Test
    public void settingsDialogClearsProgressOnOkOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sqlDBinMainActivity.execSQL("update step1_1 set studied = 1");
        main.sqlDBinMainActivity.execSQL("update step3_3 set studied = 1 where name = '가구'");
        main.findViewById(R.id.settingbtn).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("You want to initialize the database to restart studying from the beginning?", message(dialog));
        // Cancel keeps all three flags: two in step1_1 plus the one for 가구 in step3_3.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, count(main.sqlDBinMainActivity, "select (select sum(studied) from step1_1) + (select sum(studied) from step3_3)"));

        main.findViewById(R.id.settingbtn).performClick();
        // OK clears the flags in every step table and redraws the labels, down to tag 19.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(main.sqlDBinMainActivity, "select (select sum(studied) from step1_1) + (select sum(studied) from step3_3)"));
        assertEquals("Basic Consonant  (0%)", label(main, 0));
        assertEquals("2~3 Syllable Word  (0%)", label(main, 19));
        assertEquals("You clicked on OK", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepButtonOpensTheStepAndComingBackRecountsItsLabel() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btn2_1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StepActivity.class.getName(), intent.getComponent().getClassName());
        // btn2_1 is the ninth step button, so its tag is 8. The extras carry the encoded flag set
        // by the first start, the lite flag, and two flags that stay false.
        assertEquals(8, intent.getIntExtra("btntag", -1));
        assertTrue(intent.getBooleanExtra("encoded", false));
        assertTrue(intent.getBooleanExtra("verLite", false));
        assertFalse(intent.getBooleanExtra("flagDebug", true));
        assertFalse(intent.getBooleanExtra("nocode", true));

        // Robolectric only records startActivity, so the step is built by hand from the captured
        // Intent.
        StepActivity step = Robolectric.buildActivity(StepActivity.class, intent).setup().get();
        StepActivityTest.traceWord(step);
        step.onBackPressed();
        // The label is read only after MainActivity comes back through restart and resume. One of
        // tag 8's two words traced gives 50%.
        controller.pause().stop().restart().start().resume();
        assertEquals("Consonant + Vowel  (50%)", label(main, 8));
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows a toast. A second press within two seconds kills the
        // process, which the shadow records instead of ending the test run.
        main.onBackPressed();
        assertEquals("한번 더 누르시면 앱이 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void otherPublicCallsShowTheirDialogs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called through ReflectionHelpers, which reaches the method whatever its access modifier.
        ReflectionHelpers.callInstanceMethod(main, "showAlertViewForOldDB");
        assertEquals("The existing database is not compatible. You need to remove and reinstall this app.", message(latestDialog()));

        main.showAlertViewForDebugMode();
        assertEquals("Debugging Mode입니다.", message(latestDialog()));

        // Marks both words of step 1-2 studied so the two buttons can be told apart: NO keeps the
        // sum at 2, OK resets it to 0.
        main.sqlDBinMainActivity.execSQL("update step1_2 set studied = 1");
        main.showAlertViewForLang();
        assertEquals("You could change the user interface language to Korean.", message(latestDialog()));
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("You clicked on NO", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(main.sqlDBinMainActivity, "select sum(studied) from step1_2"));
        main.showAlertViewForLang();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count(main.sqlDBinMainActivity, "select sum(studied) from step1_2"));
        assertEquals("Basic Vowel  (0%)", label(main, 1));

        WifiInfo info = ShadowWifiInfo.newInstance();
        // The shadow Wi-Fi manager reports a fixed address, and getMacAddress returns it with the
        // suffix checked below.
        shadowOf(info).setMacAddress("0A:1B:2C:3D:4E:5F");
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        main.macAddress = main.getMacAddress();
        assertEquals("0A:1B:2C:3D:4E:5F by A", main.macAddress);
        // The denied dialog names the stored address; its negative button finishes the activity.
        main.showAlertViewForExecutionDenied();
        assertEquals("Execution for 0A:1B:2C:3D:4E:5F by A is Denied.", message(latestDialog()));
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }
}

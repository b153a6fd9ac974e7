/*
 * Runs the app's start screen. It sets the locale and a fullscreen landscape layout with three
 * tabs, prepares the bundled SQLite database, and lists 20 study steps whose labels show a
 * completion percentage. At startup onCreate copies the database again when its version row does
 * not match strVerDB. It then rearranges the bytes of the stored video blobs once, records that in
 * the progress table, and fills the step labels. Tapping a step button stores its tag in curTag
 * and opens StepActivity with the flags as extras; on return onRestart recounts only that step,
 * while the settings button can reset all studied and tested marks.
 */
package com.fensavik.hangulzzang_app;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    //flagDistributionVersion = true 이면, onCreate() 함수 초반에 디버그용 flag들을 false 로 정리합니다.
    //flagDistributionVersion = false 이면, 다른 flag 들을 개별적으로 제어할 수 있습니다.
    boolean flagDistributionVersion = true;

    private TabHost tabHost;
    //true 이면 video_table 의 동영상데이터(BLOB) 인코딩을 생략한다.
    boolean flagIgnoreEncodingAndDecoding = false;

    //progress 테이블(step_tag = 200)의 step 값과 비교하여 사용자 디비의 버전을 확인하는 값.
    String strVerDB = "20190207-1339";

    //======================================================================================================
    //===>  이 아래의 flag 들은 StepActivity 로 전달되는 디버그/설정용 글로벌변수임.
    boolean flagDebug = true;

    /**
     * Sent to StepActivity as the "exclusion" extra; the distribution branch does not clear it,
     * and when true it forces flagDebug on.
     */
    boolean flagTestExcludedWord = false;

    /**
     * Sent as the "checknow" extra; cleared in a distribution build.
     */
    boolean flagApplyChecknow = false;

    //myDBHelper 로 전달되어 데이터베이스 복사 여부를 제어한다.
    boolean flagAlwaysCopyDB = true;

    /**
     * Sent as the "sort" extra; cleared in a distribution build.
     */
    boolean flagApplyLineup = true;

    /**
     * Sent as the "verLite" extra; no branch in this class changes it, so StepActivity receives
     * the declared value.
     */
    boolean flagLiteVersion = true;
    //===================================================================================


    private long lastTimeBackPressed;
    /**
     * The single database handle used by every query and update in this class; opened in onCreate
     * and reopened after a version-mismatch copy.
     */
    SQLiteDatabase  sqlDBinMainActivity = null;
    /**
     * Reused by showStudyProgressRate for each count query; every cursor is closed right after
     * getCount, so no result stays open between calls.
     */
    Cursor cursorInMainActivity;
    ImageButton btnSetting;
    Button btn1_1, btn1_2, btn1_3, btn1_4, btn1_5, btn1_6, btn1_7, btn1_8;
    Button btn2_1, btn2_2, btn2_3, btn2_4, btn2_5, btn2_6, btn2_7, btn2_8;
    Button btn3_1, btn3_2, btn3_3, btn3_4;

    /**
     * From index 8 on, steps come in pairs that share one table: indices 8 and 9 both read
     * step2_1, the even index counting studied rows and the odd index counting tested rows.
     */
    String[] tableName = {"step1_1", "step1_2", "step1_3", "step1_4",
            "step1_5", "step1_6", "step1_7", "step1_8",
            "step2_1", "step2_1", "step2_3", "step2_3",
            "step2_5", "step2_5", "step2_7", "step2_7",
            "step3_1", "step3_1", "step3_3", "step3_3"};

    /**
     * English label for each step; showStudyProgressRate appends the percentage after two spaces.
     */
    String[] bInfo = {"Basic Consonant", "Basic Vowel", "Compound Consonant", "Compount Vowel",
            "Basic Consonant\nin Syllable", "Basic Vowel\nin Syllable", "Compound Consonant\nin Syllable", "Compount Vowel\nin Syllable",
            "Consonant + Vowel", "Consonant + Vowel", "Consonant + Vowel'", "Consonant + Vowel'",
            "Consonant + Vowel + Consonant\n", "Consonant + Vowel + Consonant\n", "Consonant + Vowel' + Consonant\n", "Consonant + Vowel' + Consonant\n",
            "1 Syllable Word", "1 Syllable Word", "2~3 Syllable Word", "2~3 Syllable Word"};

    /**
     * Korean labels, used instead of bInfo when lang is "ko".
     */
    String[] bInfo_ko = {"기본자음", "기본모음", "복합자음", "복합모음",
            "음절속 기본자음", "음절속 기본모음", "음절속 복합자음", "음절속 복합모음",
            "자음 + 기본모음", "자음 + 기본모음", "자음 + 복합모음", "자음 + 복합모음",
            "자음 + 기본모음 + 자음", "자음 + 기본모음 + 자음", "자음 + 복합모음 + 자음", "자음 + 복합모음 + 자음",
            "1 음절 단어", "1 음절 단어", "2~3 음절 단어", "2~3 음절 단어"};

    /**
     * total_at_step, studied_at_step, tableName, bInfo, bInfo_ko and tagButtonDescription are
     * parallel arrays of 20 entries, indexed by the button tag.
     */
    long[] total_at_step = {0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0};

    /**
     * Rows marked studied, or marked tested for indices 9, 11, 13, 15, 17 and 19; only its ratio
     * to total_at_step is displayed.
     */
    long[] studied_at_step = {0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0,
            0, 0, 0, 0};

    /**
     * Filled from the destag01..destag20 views when showStudyProgressRate runs with curTag -1;
     * until then every entry is null, so the first refresh must be a full one, which onCreate
     * ensures.
     */
    TextView[] tagButtonDescription = new TextView[20];

    /**
     * -1 means refresh every step; 0..19 is the step last opened, set by onButtonClick so
     * onRestart recounts only that step.
     */
    int curTag = -1;

    /**
     * Buffer shared between camouflageVideoData and updateVideoData: the caller loads a blob here
     * before each updateVideoData call, and encodeVideoData rearranges it in place.
     */
    byte[] videoData = null;
    /**
     * Set by confirmVideoDataEncoded from the progress table and sent to StepActivity as the
     * "encoded" extra.
     */
    boolean flagVideoDataEncoded = false;
    /**
     * Two-letter language code of the default locale; "ko" selects the Korean texts in dialogs and
     * labels.
     */
    String lang = "";
    /**
     * Shown in the message of the execution-denied dialog.
     */
    String macAddress = "111";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In a distribution build, the behaviour flags are forced off here, before anything reads
        // them; flagTestExcludedWord and flagLiteVersion keep their declared values.
        if (flagDistributionVersion)
            {
            flagDebug = false;
            flagApplyChecknow = false;
            flagAlwaysCopyDB = false;
            flagApplyLineup =  false;
            flagIgnoreEncodingAndDecoding = false;
            }


        //모음 플래그 어딘가에 조작이 들어가면, flagDebug 도 true 로 조작함.
        if(flagTestExcludedWord || flagApplyChecknow || flagAlwaysCopyDB || flagApplyLineup || flagIgnoreEncodingAndDecoding)
            flagDebug = true;

        // The language is applied before setContentView, so the layout and the getString tab
        // labels resolve against that locale's resources.
        lang = Locale.getDefault().getLanguage();
        setLocale(lang);
        setContentView(R.layout.activity_main);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); //가로모드로 고정한다.
        // While this screen is shown, the hardware volume keys adjust the media stream instead of
        // the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 노티바(상태표시줄)를 숨김
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // All tab code below uses this local tabHost, including the change listener, which needs
        // it final so it can capture it.
        final TabHost tabHost = findViewById(R.id.tab_host);
        tabHost.setup();

        TabHost.TabSpec spec = tabHost.newTabSpec("Tab1");
        spec.setIndicator(getString(R.string.tab1));
        spec.setContent(R.id.tab_view1);
        tabHost.addTab(spec);

        TabHost.TabSpec spec2 = tabHost.newTabSpec("Tab2");
        spec2.setIndicator(getString(R.string.tab2));
        spec2.setContent(R.id.tab_view2);
        tabHost.addTab(spec2);

        TabHost.TabSpec spec3 = tabHost.newTabSpec("Tab3");
        spec3.setIndicator(getString(R.string.tab3));
        spec3.setContent(R.id.tab_view3);
        tabHost.addTab(spec3);


        // Every tab starts with the round2 background before a tab is selected.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost .getTabWidget()
                    .getChildAt(i)
                    .setBackground(getResources().getDrawable(R.drawable.round2));
        }

        // setCurrentTab(0) runs before the change listener is attached, so no callback repaints
        // the first tab and the next line marks it round3 by hand.
        tabHost.setCurrentTab(0);
        tabHost .getTabWidget().getChildAt(0).setBackground(getResources().getDrawable(R.drawable.round3));

        // 탭이 변경되면 모든 탭의 배경은 round2 로, 현재 선택된 탭의 배경은 round3 로 변경
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Every tab is reset first, so the previously selected tab loses round3 before the
                // new current tab receives it.
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    tabHost .getTabWidget()  // 탭 전체 위젯에서
                            .getChildAt(i)  // i번째 서브 위젯(i번째 탭) 읽어온 후
                            .setBackground(getResources().getDrawable(R.drawable.round2));// 배경 설정
                }

                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackground(getResources().getDrawable(R.drawable.round3));
            }
        });

        //20개의 단계 버튼은 연속된 id 를 가진다.
        for (int i = 0; i <= 19; i++)
            findViewById(R.id.btn1_1 + i).setOnClickListener(onButtonClick);


        // Logs the screen density factor under the tag "dpi".
        Log.d("dpi", String.valueOf(getResources().getDisplayMetrics().density));

        // The copy flag is handed to the helper before any create or open call. A failure to
        // create the database becomes an Error and ends startup, since nothing below can run
        // without the database.
        myDBHelper myHelper = new myDBHelper(this);
        myHelper.flagAlwaysCopyDB = flagAlwaysCopyDB;
        try {myHelper.createDataBase();
        } catch (IOException ioe) {    throw new Error("Unable to create database");}

        // The version check runs on this first handle. A false result, meaning a different version
        // string or no step_tag 200 row, closes the helper, copies the bundled database over it
        // and opens a fresh handle.
        sqlDBinMainActivity = myHelper.getReadableDatabase();
        if(!checkDatabaseVersionOK()){myHelper.close();//데이터베이스 copy 부분

            // A failed copy is only printed; createDataBase and the reopen still run after it.
            try {  myHelper.copyDataBase();
            } catch (IOException e) {  e.printStackTrace();}
            try {myHelper.createDataBase();
            } catch (IOException ioe) { throw new Error("Unable to create database");}

            sqlDBinMainActivity = myHelper.getReadableDatabase();
        }


        // Encoding is skipped only when flagIgnoreEncodingAndDecoding is set.
        // confirmVideoDataEncoded runs afterwards in either case, so the "encoded" extra always
        // reflects the stored flag.
        if(!flagIgnoreEncodingAndDecoding) {
        //아직 인코딩되지 않은 동영상 데이터를 인코딩하는 부분:
            camouflageVideoData();
        }
        confirmVideoDataEncoded();
        // curTag is still -1 here, so this call binds all 20 label views and fills every
        // percentage.
        showStudyProgressRate();

        btnSetting = findViewById(R.id.settingbtn);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAlertView();
            }
        });

        // The notice appears only when some flag has left flagDebug true after the distribution
        // branch.
        if(flagDebug)
            showAlertViewForDebugMode();

    }

    /**
     * Returns true only when the progress row with step_tag 200 exists and its step text equals
     * strVerDB exactly. A missing row also returns false, so onCreate recopies the database in
     * that case as well.
     */
    public boolean checkDatabaseVersionOK() {
        boolean yn = false;
        Cursor c = sqlDBinMainActivity.rawQuery("SELECT step FROM progress where step_tag = 200;",null );
        if (c.getCount() > 0){
            c.moveToFirst();
            if (!c.getString(c.getColumnIndex("step")).equals(strVerDB) ){//이 구간에 들어오면 데이터베이스를 카피
                yn = false;
            }else {
                yn = true;
            }
        }
        c.close();
        return yn;
    }
    /**
     * Builds a one-button notice in Korean or English, depending on lang; its OK button only
     * dismisses it.
     */
    private void showAlertViewForOldDB(){
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        AlertDialog dialog = alert.create();
        if(lang.equals("ko")) {
            dialog.setTitle("알림창");
            dialog.setMessage("남아 있는 데이터베이스가 구버전입니다. 새버전을 적용하시려면 앱을 삭제하고 다시 설치하시기 바랍니다.");
        }else {
            dialog.setTitle("Alert Dialog");
            dialog.setMessage("The existing database is not compatible. You need to remove and reinstall this app.");
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Runs at most once per database. It reads the progress row whose step is
     * "flagVideoDataEncoded" and returns if its total is 1; otherwise it rewrites every blob
     * column of every video_table row through updateVideoData and then sets total to 1. The
     * progress row must exist, because the first cursor is read without checking the result of
     * moveToFirst.
     */
    public void camouflageVideoData() {
        ArrayList<String> names = new ArrayList<>();

        Cursor cursor = sqlDBinMainActivity.rawQuery("SELECT total FROM progress where step = \"flagVideoDataEncoded\";", null);
        cursor.moveToFirst();

        int alreadyVideoDataEncoded = cursor.getInt(cursor.getColumnIndex("total"));
        cursor.close();
        // The warning dialog does not block: show returns at once, and the encoding below proceeds
        // while the dialog is displayed.
        if(alreadyVideoDataEncoded == 1)
            return;                         //이미 인코딩된 경우 리턴.
        else{
            // NOT Encoded yet. Do encoding !!!
            showAlertViewForNotEnCoded();
        }

        // video_table must hold at least one row, because the do-while reads the first row before
        // moveToNext is ever checked.
        cursor = sqlDBinMainActivity.rawQuery("SELECT a.name FROM video_table as a", null);
        cursor.moveToFirst();

        do {names.add(cursor.getString(cursor.getColumnIndex("name")));
        } while (cursor.moveToNext());
        cursor.close();


        // Each row is fetched again by name so that all ten blob columns can be read from one
        // cursor. Every blob is loaded into videoData just before the matching updateVideoData
        // call, which depends on that order.
        for(int k=0; k<names.size(); k++){
            cursor = sqlDBinMainActivity.rawQuery("SELECT * FROM video_table where name = ?", new String[]{names.get(k)});
            cursor.moveToFirst();

            videoData = cursor.getBlob(cursor.getColumnIndex("vid_original"));
            updateVideoData(names.get(k), "vid_original");
            videoData = cursor.getBlob(cursor.getColumnIndex("vid_slow"));
            updateVideoData(names.get(k), "vid_slow");

            //vid1 ~ vid8 컬럼은 연속되어 있다.
            int offset = cursor.getColumnIndex("vid1");
            // offset+i reaches column vid(i+1), and the column name is built the same way; for i =
            // 3 both refer to vid4.
            for(int i=0; i<8; i++) {
                videoData = cursor.getBlob(offset+i);
                updateVideoData(names.get(k), "vid" +String.valueOf(i+1));
            }
            cursor.close();


        }

        // The flag is written only after every row has been processed.
        sqlDBinMainActivity.execSQL("update progress set total = 1 where step = \"flagVideoDataEncoded\";");
    }

    /**
     * Dismiss-only notice, shown when camouflageVideoData finds the stored flag at 0.
     */
    private void showAlertViewForNotEnCoded(){
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        AlertDialog dialog = alert.create();
        dialog.setTitle("Alert Dialog");
        dialog.setMessage("Warning!!! (Code 1201)");
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }
    /**
     * Blobs that are null or at most 200 bytes are left untouched. Larger blobs are rearranged in
     * place and written to the given column of the row with that name. The 200-byte floor keeps
     * encodeVideoData from passing copyOfRange a start index beyond the array's length, which
     * would throw.
     */
    public void updateVideoData(String name, String column){
        if (videoData != null) {
            if(videoData.length > 200) {
                encodeVideoData(videoData);
                ContentValues args = new ContentValues();
                args.put(column, videoData);
                sqlDBinMainActivity.update("video_table", args, "name = ?", new String[]{name});
                Log.d("update", name);

            }
        }
    }

    /**
     * Rotates the array left by 200 bytes in place, working from copies so the overlapping writes
     * cannot overwrite unread data. Example with 500 bytes: bytes 200..499 move to 0..299 and the
     * old bytes 0..199 land at 300..499, so moving the last 200 bytes back to the front restores
     * the original. The array must hold at least 200 bytes.
     */
    void encodeVideoData(byte[] _videoData) {
        //앞의 200바이트와 나머지로 토막을 낸다.

        byte[] temp1 = Arrays.copyOfRange(_videoData, 0, 200);
        byte[] temp2 = Arrays.copyOfRange(_videoData, 200, _videoData.length);
        //앞의 200바이트를 맨 뒤로 보내 합체임.
        System.arraycopy(temp2, 0, _videoData, 0, temp2.length);
        System.arraycopy(temp1, 0, _videoData, temp2.length, temp1.length);


    }

    /**
     * Copies the stored flag into flagVideoDataEncoded: a total of 0 clears it and shows warning
     * 1203, and any other value sets it. It reads the same progress row as camouflageVideoData, so
     * it must run after that method has had its chance to set total to 1.
     */
    private void confirmVideoDataEncoded() {
        Cursor c = sqlDBinMainActivity.rawQuery("SELECT total FROM progress where step = \"flagVideoDataEncoded\";",null );
        c.moveToFirst();
        int alreadyVideoDataEncoded = c.getInt(c.getColumnIndex("total"));
        c.close();
        if(alreadyVideoDataEncoded == 0){
            flagVideoDataEncoded = false;
            showAlertViewForNoEnCoded();
        }
        else
            flagVideoDataEncoded = true;

    }

    /**
     * Dismiss-only notice, shown by confirmVideoDataEncoded when the stored flag is still 0.
     */
    private void showAlertViewForNoEnCoded(){
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        AlertDialog dialog = alert.create();
        dialog.setTitle("Alert Dialog");
        dialog.setMessage("Warning!!! (Code 1203)");
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Tries WifiManager first and accepts its answer unless it is null, empty or
     * 02:00:00:00:00:00, tagging the result " by A". Otherwise it scans the network interfaces for
     * one named wlan0, formats its hardware address and tags it " by B". It returns an empty
     * string when wlan0 has no hardware address, and 02:00:00:00:00:00 when no wlan0 is found or
     * the scan throws.
     */
    public String getMacAddress() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        //MAC address 정보를 알아낸다.
        String address = wm.getConnectionInfo().getMacAddress();

        if(address != null &&  !address.equals("02:00:00:00:00:00") && address.length() > 0 ) {
            return wm.getConnectionInfo().getMacAddress() + " by A";
        }
        else{

            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : interfaces) {
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            return "";
                        }

                        // Each byte becomes two uppercase hex digits plus a colon, and the
                        // trailing colon is then dropped; the bytes {0x0A, 0xFF} give "0A:FF".
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        return res1.toString() + " by B";
                    }
                }
            } catch (Exception ex) {
            }

            return "02:00:00:00:00:00";
        }

    }

    /**
     * OK calls finish, so the dialog closes this activity rather than only dismissing itself.
     */
    public void showAlertViewForExecutionDenied(){
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        AlertDialog dialog = alert.create();
        dialog.setTitle("Alert Dialog");
        dialog.setMessage("Execution for "+ macAddress+" is Denied.");
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        dialog.show();
    }

    /**
     * The positive button clears the progress marks and recounts every step, as the OK button in
     * showAlertView does; the negative button only shows a toast.
     */
    public void showAlertViewForLang(){
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        AlertDialog dialog = alert.create();
        dialog.setTitle("Alert Dialog");
        dialog.setMessage("You could change the user interface language to Korean.");
        dialog.setIcon (R.drawable.radiobtn);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "I don't want", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),"You clicked on OK", Toast.LENGTH_SHORT).show();
                initializeDB_ToRestartStudying();
                curTag = -1;
                showStudyProgressRate();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "I want", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),"You clicked on NO", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }
    /**
     * Dismiss-only notice, shown from onCreate when flagDebug ends up true.
     */
    public void showAlertViewForDebugMode(){
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        AlertDialog dialog = alert.create();
        dialog.setTitle("Alert Dialog");
        dialog.setMessage("Debugging Mode입니다.");
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }


    /**
     * Replaces the locale in the app Resources configuration, so resource lookups made after this
     * call resolve against lang; views that are already inflated keep their text.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Runs when the user comes back, for example from StepActivity. Because the last button tap
     * set curTag, only that step's label is recounted.
     */
    @Override
    protected void onRestart() {
        showStudyProgressRate();
        super.onRestart();
    }

    /**
     * Counts, for one step or for all of them, how many words are due and how many are marked
     * done, then writes the label with the integer percentage. Example: 7 marked rows out of 24
     * due gives 100*7/24 = 29, shown as the label followed by "  (29%)". A step with no due words
     * shows the bare label, which also avoids a division by zero.
     */
    public void showStudyProgressRate(){

        if(curTag > -1) {
            //
            //현재 공부가 되어야 할 단어들의 수를 구한다.
            //
            cursorInMainActivity =  sqlDBinMainActivity.rawQuery("SELECT a.name FROM " + tableName[curTag] + " as a, video_table as b where a.name = b.name and b.excluded = 0", null);
            total_at_step[curTag] = cursorInMainActivity.getCount();
            cursorInMainActivity.close();
            // The odd tags from 9 up are the second member of each shared-table pair and count the
            // tested column; every other tag counts studied.
            if(curTag == 9 || curTag == 11 || curTag == 13 || curTag == 15 || curTag == 17 || curTag == 19)
                cursorInMainActivity =  sqlDBinMainActivity.rawQuery("SELECT a.name FROM " + tableName[curTag] + " as a where a.tested = 1", null);
            else
                cursorInMainActivity =  sqlDBinMainActivity.rawQuery("SELECT a.name FROM " + tableName[curTag] + " as a where a.studied = 1", null);

            studied_at_step[curTag] = cursorInMainActivity.getCount();
            cursorInMainActivity.close();

            //업데이트된 값으로 texteview 갱신
            if (lang.equals("ko")) {
                if (total_at_step[curTag] > 0)
                    tagButtonDescription[curTag].setText(bInfo_ko[curTag] + "  (" + String.valueOf(100 * studied_at_step[curTag] / total_at_step[curTag]) + "%)");
                else
                    tagButtonDescription[curTag].setText(bInfo_ko[curTag]);
            } else {
                if (total_at_step[curTag] > 0)
                    tagButtonDescription[curTag].setText(bInfo[curTag] + "  (" + String.valueOf(100 * studied_at_step[curTag] / total_at_step[curTag]) + "%)");
                else
                    tagButtonDescription[curTag].setText(bInfo[curTag]);
            }
        }else {
            // The views are bound only on this full-refresh branch, so a single-step refresh made
            // before it would reach a null entry.
            tagButtonDescription[0] = findViewById(R.id.destag01);
            tagButtonDescription[1] = findViewById(R.id.destag02);
            tagButtonDescription[2] = findViewById(R.id.destag03);
            tagButtonDescription[3] = findViewById(R.id.destag04);
            tagButtonDescription[4] = findViewById(R.id.destag05);
            tagButtonDescription[5] = findViewById(R.id.destag06);
            tagButtonDescription[6] = findViewById(R.id.destag07);
            tagButtonDescription[7] = findViewById(R.id.destag08);
            tagButtonDescription[8] = findViewById(R.id.destag09);
            tagButtonDescription[9] = findViewById(R.id.destag10);
            tagButtonDescription[10] = findViewById(R.id.destag11);
            tagButtonDescription[11] = findViewById(R.id.destag12);
            tagButtonDescription[12] = findViewById(R.id.destag13);
            tagButtonDescription[13] = findViewById(R.id.destag14);
            tagButtonDescription[14] = findViewById(R.id.destag15);
            tagButtonDescription[15] = findViewById(R.id.destag16);
            tagButtonDescription[16] = findViewById(R.id.destag17);
            tagButtonDescription[17] = findViewById(R.id.destag18);
            tagButtonDescription[18] = findViewById(R.id.destag19);
            tagButtonDescription[19] = findViewById(R.id.destag20);

            //
            //현재 공부가 되어야 할 단어들의 수를 구한다.
            //
            for (int i = 0; i < tagButtonDescription.length; i++) {
                cursorInMainActivity = sqlDBinMainActivity.rawQuery("SELECT a.name FROM " + tableName[i] + " as a, video_table as b where a.name = b.name and b.excluded = 0", null);
                total_at_step[i] = cursorInMainActivity.getCount();
                cursorInMainActivity.close();

                if (i == 9 || i == 11 || i == 13 || i == 15 || i == 17 || i == 19)
                    cursorInMainActivity = sqlDBinMainActivity.rawQuery("SELECT a.name FROM " + tableName[i] + " as a where a.tested = 1", null);
                else
                    cursorInMainActivity = sqlDBinMainActivity.rawQuery("SELECT a.name FROM " + tableName[i] + " as a where a.studied = 1", null);

                studied_at_step[i] = cursorInMainActivity.getCount();
                cursorInMainActivity.close();

                //업데이트된 값으로 texteview 갱신
                if (lang.equals("ko")) {
                    if (total_at_step[i] > 0)
                        tagButtonDescription[i].setText(bInfo_ko[i] + "  (" + String.valueOf(100 * studied_at_step[i] / total_at_step[i]) + "%)");
                    else
                        tagButtonDescription[i].setText(bInfo_ko[i]);
                } else {
                    if (total_at_step[i] > 0)
                        tagButtonDescription[i].setText(bInfo[i] + "  (" + String.valueOf(100 * studied_at_step[i] / total_at_step[i]) + "%)");
                    else
                        tagButtonDescription[i].setText(bInfo[i]);
                }
            }


        }
    }
    /**
     * A second press within 2000 ms kills the process outright instead of finishing the activity;
     * otherwise the method shows a toast and records the time. lastTimeBackPressed starts at 0, so
     * the first press always only shows the toast.
     */
    @Override
    public void onBackPressed() {

        if (System.currentTimeMillis() - lastTimeBackPressed < 2000) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }

        Toast.makeText(this, "한번 더 누르시면 앱이 종료됩니다.", Toast.LENGTH_SHORT).show();

        lastTimeBackPressed = System.currentTimeMillis();
    }

    /**
     * OK clears every progress mark, sets curTag to -1 and recounts every step; NO only shows a
     * toast.
     */
    public void showAlertView(){
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        AlertDialog dialog = alert.create();
        dialog.setTitle("Alert Dialog");

        if(lang.equals("ko"))
            dialog.setMessage("처음부터 다시 시작하기 위해 데이터베이스를 초기화합니다.");
        else
            dialog.setMessage("You want to initialize the database to restart studying from the beginning?");

        dialog.setIcon (R.drawable.radiobtn);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),"You clicked on OK", Toast.LENGTH_SHORT).show();
                initializeDB_ToRestartStudying();
                // Without -1, the refresh would update only the last opened step and leave the
                // other labels showing old percentages.
                curTag = -1;
                showStudyProgressRate();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),"You clicked on NO", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }
    /**
     * Walks all 20 entries, clearing tested for the odd tags from 9 up and studied for the rest.
     * Because pairs share a table, step2_1 has studied cleared at index 8 and tested cleared at
     * index 9.
     */
    void initializeDB_ToRestartStudying(){
        for(int i=0; i<tableName.length; i++){
            String strSQLm = "";
            if(i == 9 || i == 11 || i == 13 || i == 15 || i == 17 || i == 19)
                strSQLm =  "update " + tableName[i] + " set tested = 0;";
            else
                strSQLm =  "update " + tableName[i] + " set studied = 0;";
            sqlDBinMainActivity.execSQL(strSQLm);
        }
    }

    /**
     * Each step button's tag must be an integer string from 0 to 19, because it indexes the
     * parallel arrays; the same value goes to StepActivity as "btntag" along with the flag extras.
     * Any exception while starting the activity is caught and dropped, so the user stays on this
     * screen.
     */
    View.OnClickListener onButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //버튼클릭시 설정된 tag값을 StepActivity 로 전달(intent)함
            int curSelectedButton = Integer.parseInt(v.getTag().toString());
            curTag = curSelectedButton; // showStudyProgressRate() uses this on restart to refresh only this step.
            try {
                Intent intent = new Intent(getApplicationContext(), StepActivity.class);
                //tag값 전달
                intent.putExtra("btntag", curSelectedButton);
                intent.putExtra("flagDebug", flagDebug);
                intent.putExtra("exclusion", flagTestExcludedWord);
                intent.putExtra("checknow", flagApplyChecknow);
                intent.putExtra("encoded", flagVideoDataEncoded);
                intent.putExtra("sort", flagApplyLineup);
                intent.putExtra("nocode", flagIgnoreEncodingAndDecoding);
                intent.putExtra("verLite", flagLiteVersion);
                startActivity(intent);
            }catch(Exception ex) {
            }
        }
    };

}

/*
 * Full-screen activity shown as a message dialog. onCreate picks one of seventeen GIFs at random
 * and reads the "typeDialog" and "verLite" extras from the launching intent to choose the text of
 * its single button. Tapping that button calls finish(), which closes the activity. The text
 * language follows the device locale, which is read when the activity object is built.
 */
package com.fensavik.hangulzzang_app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.Locale;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public class dialogView extends AppCompatActivity {

    GifImageView view_gif;
    Button btn_rest;
    String msg="";
    /**
     * Read once per instance. "ko" selects Korean text, and languages not matched by any branch
     * get English.
     */
    String lang = Locale.getDefault().getLanguage();

    @SuppressLint("Range")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_layout);
        // Orientation is locked to sensor landscape only below Android O (API 26). On newer
        // versions the call is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); //가로방향 고정
        }

        // While this screen shows, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //화면꽉차게

        view_gif = findViewById(R.id.viewGIF);

        // nextInt(17) yields 0 through 16. Values 0 to 15 map to their own branches, and 16 falls
        // into the final else.
        int check = new Random().nextInt(17);
        if(check == 0){ view_gif.setImageResource(R.drawable.rimage01_fan); }
        else if(check ==1){ view_gif.setImageResource(R.drawable.rimage02_music); }
        else if(check ==2){ view_gif.setImageResource(R.drawable.rimage03_pumba); }
        else if(check ==3){ view_gif.setImageResource(R.drawable.rimage04_peacock); }
        else if(check ==4){ view_gif.setImageResource(R.drawable.rimage05_swing); }
        else if(check ==5){ view_gif.setImageResource(R.drawable.rimage06_seasaw); }
        else if(check ==6){ view_gif.setImageResource(R.drawable.rimage07_squirrel); }
        else if(check ==7) { view_gif.setImageResource(R.drawable.rimage08_snail); }
        else if(check ==8) { view_gif.setImageResource(R.drawable.rimage09_duck); }
        else if(check ==9) { view_gif.setImageResource(R.drawable.rimage10_music); }
        else if(check ==10) { view_gif.setImageResource(R.drawable.rimage11_dragonfly); }
        else if(check ==11) { view_gif.setImageResource(R.drawable.rimage12_janggu); }
        else if(check ==12) { view_gif.setImageResource(R.drawable.rimage13_cello); }
        else if(check ==13) { view_gif.setImageResource(R.drawable.rimage14_calbecar); }
        else if(check ==14) { view_gif.setImageResource(R.drawable.rimage15_dance); }
        else if(check ==15) { view_gif.setImageResource(R.drawable.rimage16_piano); }
        else{view_gif.setImageResource(R.drawable.rimage17_drawing); }

        // Missing extras default to 0 and false. Any exception leaves msg at its field
        // initializer.
        try{
            Intent intent = getIntent();
           // 1 selects the pause text, 2 selects the completion text, and every other value,
           // including the default 0, selects the end text.
           int x = intent.getIntExtra("typeDialog", 0); // 1: pause, 2: Complete, 3: end
           boolean flag = intent.getBooleanExtra("verLite", false);

           if(x == 1){
               if(lang.equals("ko")){
                   msg = "잠깐 쉴까요?                    계속 할래요!";
               }else if(lang.equals("")){
                    msg = "";
               }else{  msg = "Take a break?             I'll keep going!"; }

           }else if(x ==2){
               if(lang.equals("ko")){
                   msg = "완료!! 축하합니다.                    확인!";
               }else if(lang.equals("")){
                   msg = "Đã hoàn thành. Xin chúc mừng          tốt!";
               }else{ msg = "Done. Congratulations!!                OK!"; }
           }else{
               if(lang.equals("ko")){
                   msg = "끝까지 왔습니다.                      확인!";
               }else if(lang.equals("")){
                   msg = "";
               }else{msg = "Reached the end.                    I see!";}
           }

           // A true "verLite" replaces whichever message was chosen above, so the trial notice
           // wins over the dialog type.
           if(flag == true){
               if(lang.equals("ko")){
                   msg = "미안합니다. 체험버전은 각 단계별로 콘텐츠가 한정되어 있습니다.";
               }else{ msg = "Sorry, your trial version is limited."; }
           }
        }catch (Exception ex){
        }

        // The button itself carries the message, so the whole prompt is the dismiss target.
        btn_rest = findViewById(R.id.btnRest);
        btn_rest.setText(msg);
        btn_rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}

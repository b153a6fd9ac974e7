/*
 * Renders the real main screen under Robolectric's native graphics. It starts MainActivity through
 * its full lifecycle and prints each step button's text beside its progress label. It then draws
 * the window's decor view into a bitmap and writes that bitmap out as a PNG.
 */
package com.fensavik.hangulzzang_app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start: run with the README's start command. Starts the real MainActivity, prints the 20 step
// labels and saves the window as target/main-screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            // Button ids are used as consecutive integers from btn1_1, so index i reaches the i-th
            // of the 20 step buttons.
            Button button = main.findViewById(R.id.btn1_1 + i);
            System.out.println(button.getText() + "  " + main.tagButtonDescription[i].getText());
        }
        View decor = main.getWindow().getDecorView();
        // The decor view has been laid out by setup(), so it has a real size; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}

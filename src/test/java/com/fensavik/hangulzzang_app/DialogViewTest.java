/*
 * Checks dialogView, the activity that takes a dialog type and a trial flag in its Intent. For
 * each combination it compares the text shown on btn_rest under the default and the Korean locale.
 * It also checks that the dialog carries a picture and finishes when that button is pressed.
 */
package com.fensavik.hangulzzang_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DialogViewTest {

    /**
     * Builds the dialog through its full lifecycle from an Intent with the two extras it reads,
     * typeDialog and verLite. These are the same keys StepActivity sends when a step ends.
     */
    static dialogView open(int type, boolean lite) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), dialogView.class);
        intent.putExtra("typeDialog", type);
        intent.putExtra("verLite", lite);
        return Robolectric.buildActivity(dialogView.class, intent).setup().get();
    }

    static String message(int type, boolean lite) {
        // Runs of spaces collapse to one, so the comparison ignores how the message is padded
        // between its parts.
        return open(type, lite).btn_rest.getText().toString().replaceAll(" +", " ");
    }

    @Test
    public void showsTheMessageARewardPictureAndClosesOnItsButton() {
        assertEquals("Take a break? I'll keep going!", message(1, false));
        assertEquals("Done. Congratulations!! OK!", message(2, false));
        assertEquals("Reached the end. I see!", message(3, false));
        // With the trial flag set, type 2 shows the trial limit text in place of the completion
        // message.
        assertEquals("Sorry, your trial version is limited.", message(2, true));

        dialogView dialog = open(1, false);
        assertNotNull(dialog.view_gif.getDrawable());
        dialog.btn_rest.performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    @Config(qualifiers = "+ko")
    public void showsKoreanMessagesUnderTheKoreanLocale() {
        assertEquals("잠깐 쉴까요? 계속 할래요!", message(1, false));
        assertEquals("완료!! 축하합니다. 확인!", message(2, false));
        assertEquals("끝까지 왔습니다. 확인!", message(3, false));
        assertEquals("미안합니다. 체험버전은 각 단계별로 콘텐츠가 한정되어 있습니다.", message(3, true));
    }
}

/*
 * Checks rules that need no screen. type_maker chooses layout slots and jamo for one syllable of a
 * word. WrongAnswer_Maker builds three distractors. encodeVideoData in MainActivity applies a byte
 * rotation that decodeVideoData in StepActivity reverses. The wrong-answer tests repeat each case
 * 20 or 30 times, and one of them caps log output so that a loop which never stops fails instead
 * of hanging.
 */
package com.fensavik.hangulzzang_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * jamo is a static array, so it holds this construction's result only until the next one.
     * Empty slots are NUL characters, printed as '-'.
     */
    static String layout(String word, int pos, int tag) {
        type_maker maker = new type_maker(word, pos, tag);
        return Arrays.toString(maker.typeTable) + " " + new String(type_maker.jamo).replace('\0', '-');
    }

    @Test
    public void typeMakerPicksTheLayoutAndJamo() {
        // A lone jamo fills one slot and leaves the other two NUL, so ㄲ gives 'ㄲ--'. A syllable
        // without a final consonant puts a space in the third slot instead, as in 'ㄱㅏ '.
        assertEquals("[type_1_f, null, null] ㄲ--", layout("ㄲ", 0, 2));
        assertEquals("[null, type_1_m, null] -ㅘ-", layout("ㅘ", 0, 3));
        // Steps 1-5..1-8 trace only the consonant (even tags) or only the vowel (odd tags) of a syllable.
        assertEquals("[type_1_f, null, null] ㄱㅏ ", layout("가", 0, 4));
        assertEquals("[null, type_1_m, null] ㄱㅗ ", layout("고", 0, 5));
        // The position picks the syllable: 나비 at 1 decomposes 비 into ㅂ and ㅣ.
        assertEquals("[type_2_f, type_2_m, null] ㅂㅣ ", layout("나비", 1, 18));
        assertEquals("[type_3_f, type_3_m, null] ㄴㅗ ", layout("노", 0, 8));
        assertEquals("[type_4_f, type_4_m, null] ㄱㅘ ", layout("과", 0, 10));
        assertEquals("[type_5_f, type_5_m, type_5_l] ㄱㅐㄱ", layout("객", 0, 14));
        assertEquals("[type_6_f, type_6_m, type_6_l] ㄴㅜㄴ", layout("눈", 0, 16));
        assertEquals("[type_7_f, type_7_m, type_7_l] ㄱㅘㅇ", layout("광", 0, 15));
        assertEquals("[type_2_f, type_2_m, null] ㅎㅏ ", layout("하", 0, 8));
        assertEquals("[type_5_f, type_5_m, type_5_l] ㅉㅣㅎ", layout("찧", 0, 12));
    }

    @Test
    public void wrongAnswersAreThreeDifferentOtherWords() {
        // Each case is a word and the index of the syllable to change.
        String[][] cases = {{"가", "0"}, {"객", "0"}, {"광", "0"}, {"나비", "1"}, {"가구", "0"}};
        for (int n = 0; n < 20; n++) {
            for (String[] c : cases) {
                int at = Integer.parseInt(c[1]);
                String[] wrong = new WrongAnswer_Maker(c[0], at).WrongAnswer;
                // The set keeps all 3 answers only if no two are equal.
                assertEquals(3, new HashSet<>(Arrays.asList(wrong)).size());
                for (String answer : wrong) {
                    assertNotEquals(c[0], answer);
                    assertEquals(c[0].length(), answer.length());
                    // Only the chosen syllable changes.
                    for (int i = 0; i < answer.length(); i++) {
                        // The changed character must stay inside the precomposed Hangul syllable
                        // block U+AC00..U+D7A3.
                        if (i != at) assertEquals(c[0].charAt(i), answer.charAt(i));
                        else assertFalse(answer.charAt(i) < 0xAC00 || answer.charAt(i) > 0xD7A3);
                    }
                }
            }
        }
    }

    @Test
    public void wrongAnswersForALoneJamoEnd() {
        // Each pass of the answer loop logs, so a log that gives up after a megabyte ends a loop that would not.
        PrintStream log = ShadowLog.stream;
        // Discards log bytes but counts them down from 1 << 20 = 1,048,576; the write that takes
        // the count below zero throws and fails the test.
        ShadowLog.stream = new PrintStream(new OutputStream() {
            int left = 1 << 20;
            @Override
            public void write(int b) {
                if (--left < 0) throw new IllegalStateException("the wrong answers never end");
            }
        });
        // A jamo has no final consonant to change.
        try {
            for (int n = 0; n < 30; n++) {
                HashSet<String> wrong = new HashSet<>(Arrays.asList(new WrongAnswer_Maker("ㄱ", 0).WrongAnswer));
                assertEquals(3, wrong.size());
                // A "\0" answer would be an unfilled slot, and ㄱ itself would be the right answer.
                assertFalse(wrong.contains("ㄱ") || wrong.contains("\0"));
            }
        } finally {
            // Restored in finally so a failure here does not leave later tests with the throwing
            // stream.
            ShadowLog.stream = log;
        }
    }

    @Test
    public void decodingUndoesTheVideoRotation() {
        byte[] original = new byte[1000];
        // A fixed seed makes the 1000 bytes the same on every run.
        new Random(7).nextBytes(original);
        byte[] video = original.clone();
        // The activity is built but not created, so only the encoding runs, in place on the array;
        // StepActivity's decoding below works the same way.
        Robolectric.buildActivity(MainActivity.class).get().encodeVideoData(video);
        assertFalse(Arrays.equals(original, video));
        Robolectric.buildActivity(StepActivity.class).get().decodeVideoData(video);
        assertArrayEquals(original, video);
    }
}

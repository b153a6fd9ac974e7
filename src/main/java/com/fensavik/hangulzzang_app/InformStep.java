/*
 * A container with no behaviour: every field is public and mutable, so callers fill and read it
 * directly. It holds a word string, counters, single byte arrays, fixed-size tables of byte arrays
 * whose slots start null (seven, six, eleven and eight slots), a string array, a string and a
 * completion flag.
 */
package com.fensavik.hangulzzang_app;

public class InformStep {
    public String word = "";
    public int wordcnt;
    public int f_cnt = 0;
    public int m_cnt = 0;
    public int l_cnt = 0;
    public int word_length = 0;

    public byte[] f_img_full = null;
    public byte[][] f_img = {null, null, null, null, null, null, null};
    public byte[] m_img_full = null;
    public byte[][] m_img = {null, null, null, null, null, null};
    public byte[] l_img_full = null;
    public byte[][] l_img = {null, null, null, null, null, null, null, null, null, null, null};

    public byte[] f_img_original;
    public byte[] m_img_original;
    public byte[] l_img_original;
    public byte[] video_original = null;
    public byte[] slowvideo = null;
    public byte[][] videos = {null, null, null, null, null, null, null, null};


    public String[] location;
    public String eng = "";

    public boolean doneFlag = false;
}

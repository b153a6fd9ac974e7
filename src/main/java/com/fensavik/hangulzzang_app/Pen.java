/*
 * Loads the pen drawable once, when the object is built, and keeps a mutable position. move_pen,
 * update_pen and initpen all just overwrite x and y, so the bitmap and its size never change after
 * the constructor.
 */
package com.fensavik.hangulzzang_app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Pen {

    public int x;
    public int y;
    public int height;
    public int width;
    Bitmap pen;

    public Pen (Context context,int x, int y){
        pen = BitmapFactory.decodeResource(context.getResources(),R.drawable.pen); //그림 불러오는중
        this.x = x;
        this.y = y;
        this.height = pen.getHeight();
        // The stored width is half the bitmap's pixel width, while height is the full height.
        // Integer division drops an odd pixel, so a bitmap 41 px wide gives 20.
        this.width = pen.getWidth()/2;
    }

    public void move_pen(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void update_pen(int x, int y){
        this.x = x;
        this.y = y;
    }
    public void initpen(int x, int y){
        this.x = x;
        this.y = y;
    }
}

package com.pelletro.mylibrary.Enity;

import android.graphics.Bitmap;

/**
 * One row of Chu_Recyle_Adapter01: an icon (a drawable id or a bitmap), a title and a message.
 */
public class Chu_Recyle01 {
    private int icon;
    private Bitmap bitmap;
    private String title;
    private String msg;

    public Chu_Recyle01(int icon, String title, String msg) {
        this.icon = icon;
        this.title = title;
        this.msg = msg;
    }

    public Chu_Recyle01(Bitmap bitmap, String title, String msg) {
        this.bitmap = bitmap;
        this.title = title;
        this.msg = msg;
    }

    public int getIcon() {
        return icon;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}

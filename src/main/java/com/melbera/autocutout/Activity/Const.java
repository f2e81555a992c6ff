/*
 * Static holder for bitmaps, flags and text settings that other screens share across the process.
 * Writes through `setBitmap` or `insertBitmap` replace the single `mBitmap` reference that
 * `getBitmap` returns.
 */
package com.melbera.autocutout.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

public class Const {
    public static int HEIGHT;
    public static Bitmap erase_bmp_view;
    protected static Bitmap frame;
    public static Bitmap mBitmap2;
    public static String mBmp2;
    public static Bitmap mBmperaseview;
    public static Bitmap mbmp1;
    public static String ALLSUIT_FACE = "allsuit face";
    public static Bitmap cropimg = null;
    public static Bitmap mBitmap = null;
    public static boolean mBmppress = false;
    public static boolean mBoolrise = false;
    public static int rotation = 0;
    public static boolean stop = true;
    /**
     * Text drawing defaults to black at size 24 with no typeface until a caller replaces them.
     */
    public static int tcolor = Color.BLACK;
    public static Typeface tface = null;
    public static float tsize = 24.0f;
    public static boolean viewstop = true;

    public static Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Same effect as `setBitmap`, since it only forwards the argument.
     */
    public static void insertBitmap(Bitmap bmp) {
        setBitmap(bmp);
    }

    public static void setBitmap(Bitmap pBitmap) {
        mBitmap = pBitmap;
    }
}

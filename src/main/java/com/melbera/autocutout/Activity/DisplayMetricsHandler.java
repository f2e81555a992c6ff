/*
 * Gives the whole screen's pixel width from system resources, needing no context or activity.
 */
package com.melbera.autocutout.Activity;

import android.content.res.Resources;

public class DisplayMetricsHandler {
    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

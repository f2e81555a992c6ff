package com.melbera.autocutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FreeCropViewTest {
    FreeCropView view = new FreeCropView(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

    void touch(int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void outlineKeepsInsideImageAndCloses() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 150, 50);
        assertEquals(1, FreeCropView.points.size());
        // Near the start with fewer than 10 points: only a point.
        touch(MotionEvent.ACTION_MOVE, 11, 11);
        for (int i = 2; i < 10; i++) {
            touch(MotionEvent.ACTION_MOVE, 11, 10 + 5 * i);
        }
        assertEquals(10, FreeCropView.points.size());
        // Within 3 px of the start with 10 points: the start closes the outline.
        touch(MotionEvent.ACTION_MOVE, 12, 12);
        assertEquals(11, FreeCropView.points.size());
        assertSame(FreeCropView.points.get(0), FreeCropView.points.get(10));
        assertFalse(view.drawing);
        touch(MotionEvent.ACTION_MOVE, 50, 50);
        assertEquals(11, FreeCropView.points.size());
    }

    @Test
    public void liftingAfterTwelvePointsCloses() {
        for (int i = 0; i < 13; i++) {
            touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10 + 5 * i, 10);
        }
        touch(MotionEvent.ACTION_UP, 80, 10);
        assertEquals(15, FreeCropView.points.size());
        assertSame(FreeCropView.points.get(0), FreeCropView.points.get(14));
        assertFalse(view.drawing);
    }
}

/*
 * Drives a FreeCropView over a blank 100x100 bitmap with synthetic one- and two-finger events,
 * then checks the static FreeCropView.points list, the view's drawing flag and what the view
 * paints. One test closes an outline by coming back near its start, the other by lifting the
 * finger.
 */
package com.melbera.autocutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

    void pinch(int action, int x0, int x1) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = x0;
        b.x = x1;
        a.y = b.y = 50;
        // Two pointers with ids 0 and 1, both at y 50, so the span is x1 minus x0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, new int[]{0, 1},
                new MotionEvent.PointerCoords[]{a, b}, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void outlineKeepsInsideImageAndCloses() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // (150, 50) lies past the 100-pixel width, and the count staying at 1 shows the move was
        // dropped.
        touch(MotionEvent.ACTION_MOVE, 150, 50);
        assertEquals(1, FreeCropView.points.size());
        // Near the start with fewer than 10 points: only a point.
        touch(MotionEvent.ACTION_MOVE, 11, 11);
        // Eight moves down the line x = 11, 5 px apart from y 20 to y 55, bring the count to 10.
        for (int i = 2; i < 10; i++) {
            touch(MotionEvent.ACTION_MOVE, 11, 10 + 5 * i);
        }
        assertEquals(10, FreeCropView.points.size());
        // Within 3 px of the start with 10 points: the start closes the outline.
        touch(MotionEvent.ACTION_MOVE, 12, 12);
        assertEquals(11, FreeCropView.points.size());
        assertSame(FreeCropView.points.get(0), FreeCropView.points.get(10));
        assertFalse(view.drawing);
        // Once the outline is closed, further moves add nothing.
        touch(MotionEvent.ACTION_MOVE, 50, 50);
        assertEquals(11, FreeCropView.points.size());
        // Once closed, a pinch that goes on from 250 to 500 px apart draws the photo twice as large.
        pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 200);
        pinch(MotionEvent.ACTION_MOVE, 0, 250);
        pinch(MotionEvent.ACTION_MOVE, 0, 500);
        // The screen pixel (150, 150) is past the photo's unscaled 100x100 size.
        FreeCropView.sourceBitmap.eraseColor(Color.RED);
        Bitmap screen = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(150, 150));
    }

    @Test
    public void liftingAfterTwelvePointsCloses() {
        // Thirteen points along y = 10, from x 10 to x 70 in 5 px steps, none of them coming back
        // within 3 px of the start.
        for (int i = 0; i < 13; i++) {
            touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10 + 5 * i, 10);
        }
        // The lift at (80, 10) becomes the 14th point, and the start repeated as the 15th closes
        // the outline.
        touch(MotionEvent.ACTION_UP, 80, 10);
        assertEquals(15, FreeCropView.points.size());
        assertSame(FreeCropView.points.get(0), FreeCropView.points.get(14));
        assertFalse(view.drawing);
    }
}

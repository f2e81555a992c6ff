/*
 * Exercises the editor end to end under Robolectric: open() writes the photo as profile.png into a
 * temporary folder, starts ImageEditorActivity1 with that folder as "cropfile", and takes the
 * HoverView from mainLayout. Helpers turn photo pixels into touches, read pixels through save(),
 * select tabs and move seek bars. The tests cover erasing, magic erase, repair, zoom, undo
 * history, panel toggles, the cut round trip through FreeCropActivity, Done and Back.
 */
package com.melbera.autocutout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melbera.autocutout.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Opens the editor on a 200x100 photo, left half A and right half B, two near colours. On the
 * test screen it is fitted to 320x160.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivity1Test {
    /**
     * A and B differ only in red, by 6; HoverView's magic erase stops at any channel differing by
     * more than magicThreshold, so a tap on A reaches B only once the threshold is 6 or more.
     */
    static final int A = Color.rgb(200, 40, 40), B = Color.rgb(206, 40, 40);
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ImageEditorActivity1 activity;
    HoverView hover;

    @Before
    public void open() throws Exception {
        int[] pixels = new int[200 * 100];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % 200 < 100 ? A : B;
        }
        Bitmap photo = Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "profile.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setup() brings the activity to a resumed, visible state; the extra names the folder the
        // editor reads profile.png from.
        activity = Robolectric.buildActivity(ImageEditorActivity1.class, new Intent(RuntimeEnvironment.getApplication(),
                ImageEditorActivity1.class).putExtra("cropfile", folder.getRoot().getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        hover = (HoverView) ((RelativeLayout) activity.findViewById(R.id.mainLayout)).getChildAt(0);
    }

    /** A finger at the photo's pixel (x, y) as the editor first shows it, centred in the HoverView. */
    void touch(int action, float x, float y) {
        // The offset is HoverView's starting translation, half the spare width and height, so
        // before any zoom the touch lands on photo pixel (x, y); erase and repair still shift the
        // brush up by the offset setting.
        hover.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + (hover.getWidth() - activity.final_width) / 2f,
                y + (hover.getHeight() - Const.HEIGHT) / 2f, 0));
    }

    /**
     * A down, one move and an up make one stroke: the down records one undo step and the up
     * refreshes the undo and redo buttons.
     */
    void stroke(float fromX, float toX, float y) {
        touch(MotionEvent.ACTION_DOWN, fromX, y);
        touch(MotionEvent.ACTION_MOVE, toX, y);
        touch(MotionEvent.ACTION_UP, toX, y);
    }

    int pixel(int x, int y) {
        return hover.save().getPixel(x, y);
    }

    void tab(int position) {
        activity.<TabLayout>findViewById(R.id.simpleTabLayout).getTabAt(position).select();
    }

    void progress(int id, int progress) {
        activity.<SeekBar>findViewById(id).setProgress(progress);
    }

    String text(int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    /** Enabled and alpha of undo, then of redo: "1.0 0.3" is undo on, redo off. */
    String history() {
        View undo = activity.findViewById(R.id.imgundo), redo = activity.findViewById(R.id.imgredo);
        assertEquals(undo.getAlpha() == 1f, undo.isEnabled());
        assertEquals(redo.getAlpha() == 1f, redo.isEnabled());
        return undo.getAlpha() + " " + redo.getAlpha();
    }

    @Test
    public void opensPhotoFittedWithErasePanel() {
        assertSame(hover.getParent(), activity.findViewById(R.id.mainLayout));
        assertEquals(activity.findViewById(R.id.mainLayout).getHeight(), hover.getHeight());
        assertEquals(320, hover.save().getWidth());
        assertEquals(160, hover.save().getHeight());
        // A 200x100 photo fitted to 320x160 is scaled 1.6 times, so its right half B covers x 160
        // to 319 and (300, 100) reads B.
        assertEquals(B, pixel(300, 100));
        TabLayout tabs = activity.findViewById(R.id.simpleTabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("25", text(R.id.txtEraseSizeCount));
        assertEquals(5, activity.<SeekBar>findViewById(R.id.sb_Smooth).getProgress());
        assertEquals("0.3 0.3", history());
    }

    @Test
    public void eraseFollowsSizeOffsetAndSmooth() {
        progress(R.id.sbEraseSize, 20);
        progress(R.id.sb_Offset, 40);
        progress(R.id.sb_Smooth, 0);
        assertEquals("10 10 00", text(R.id.txtEraseSizeCount) + " " + text(R.id.txtOffsetCount) + " " + text(R.id.txtSmoothCount));
        // The brush, 20 wide, sits 40 px above the finger.
        stroke(40, 120, 80);
        // The brush centre sits 40 px above the finger at y 40, and its half width of 10 covers y
        // 30 to 50: (80, 54) is 4 px past that edge, and the finger's own row at y 80 keeps A.
        assertEquals(0, Color.alpha(pixel(80, 40)));
        assertEquals(255, Color.alpha(pixel(80, 54)));
        assertEquals(A, pixel(80, 80));
        // A soft edge leaves partial alpha where the hard one left the photo.
        progress(R.id.sb_Smooth, 10);
        // This stroke's brush centre lies at y 120, so a hard edge would end at y 130 and (80,
        // 134) is again 4 px beyond it.
        stroke(40, 120, 160);
        int edge = Color.alpha(pixel(80, 134));
        assertTrue(edge > 0 && edge < 255);
    }

    @Test
    public void magicEraseGrowsAndShrinksWithThreshold() {
        tab(1);
        assertEquals("Select Color You Want Erase", text(R.id.txtTitleText));
        // With no brush offset in magic mode, the tap is photo pixel (40, 80) in A, which covers x
        // 0 to 159 after the 1.6 scale: (150, 100) goes, while (170, 100) in B stays.
        touch(MotionEvent.ACTION_DOWN, 40, 80);
        touch(MotionEvent.ACTION_UP, 40, 80);
        assertEquals(0, Color.alpha(pixel(150, 100)));
        assertEquals(B, pixel(170, 100));
        // Moving the bar reruns the erase from the image before the tap, with no new tap, so at 7
        // it spreads into B and back at 5 it shrinks again.
        progress(R.id.sb_AutoErasePortion, 7);
        assertEquals("07", text(R.id.txtAutoEraseCount));
        assertEquals(0, Color.alpha(pixel(170, 100)));
        progress(R.id.sb_AutoErasePortion, 5);
        assertEquals(0, Color.alpha(pixel(150, 100)));
        assertEquals(B, pixel(170, 100));
        // The tap is one undo step, and the threshold changes add none.
        assertEquals("1.0 0.3", history());
    }

    @Test
    public void repairBringsPhotoBack() {
        stroke(40, 120, 80);
        assertEquals(0, Color.alpha(pixel(80, 80)));
        tab(3);
        assertEquals("Repair Erased Image", text(R.id.txtTitleText));
        // Repair paints the opened photo back through the brush, so the same stroke restores A
        // exactly.
        stroke(40, 120, 80);
        assertEquals(A, pixel(80, 80));
    }

    /** Fingers 0 and 1 at the HoverView's centre, span apart. */
    void pinch(int action, int fingers, float span) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = hover.getWidth() / 2f - span / 2;
        b.x = a.x + span;
        a.y = b.y = hover.getHeight() / 2f;
        hover.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers, new int[]{0, 1},
                new MotionEvent.PointerCoords[]{a, b}, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void strokeAfterZoomAndMoveLandsOnMappedPixels() {
        tab(4);
        assertEquals("Zoom & Move", text(R.id.txtTitleText));
        pinch(MotionEvent.ACTION_DOWN, 1, 200);
        pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 200);
        // The first move past the span slop starts the pinch, the second one zooms 2x.
        pinch(MotionEvent.ACTION_MOVE, 2, 240);
        pinch(MotionEvent.ACTION_MOVE, 2, 480);
        pinch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 480);
        pinch(MotionEvent.ACTION_UP, 1, 480);
        // Still in Zoom & Move, this is a one-finger drag from x 50 to x 10, which moves the photo
        // by -40.
        stroke(50, 10, 50);
        tab(2);
        // Zoomed 2x about the photo's centre (160, 80), then moved by (-40, 0): the finger over
        // (40, 60) lies over the photo's pixel (120, 70).
        stroke(40, 41, 60);
        // Undoing the mapping: x = (40 + 40 − 160) / 2 + 160 = 120 and y = (60 − 80) / 2 + 80 =
        // 70; (40, 60) keeping A shows the finger's unmapped spot is untouched.
        assertEquals(0, Color.alpha(pixel(120, 70)));
        assertEquals(A, pixel(40, 60));
    }

    @Test
    public void undoRedoResetFollowSteps() {
        stroke(40, 120, 80);
        assertEquals("1.0 0.3", history());
        // Undo saves the current image for redo and shows the one from before the stroke.
        activity.findViewById(R.id.imgundo).performClick();
        assertEquals(A, pixel(80, 80));
        assertEquals("0.3 1.0", history());
        activity.findViewById(R.id.imgredo).performClick();
        assertEquals(0, Color.alpha(pixel(80, 80)));
        assertEquals("1.0 0.3", history());
        // A stroke in B's half, x 200 to 240, so reset must restore both halves; it also empties
        // both lists.
        stroke(200, 240, 80);
        activity.findViewById(R.id.imgreset).performClick();
        assertEquals(A, pixel(80, 80));
        assertEquals(B, pixel(220, 80));
        assertEquals("0.3 0.3", history());
    }

    @Test
    public void newStrokeAfterUndoClearsRedo() {
        stroke(40, 120, 80);
        activity.findViewById(R.id.imgundo).performClick();
        // The new stroke records a step and empties the redo list, so the redo click below does
        // nothing and (80, 80) stays restored.
        stroke(200, 240, 80);
        assertEquals("1.0 0.3", history());
        activity.findViewById(R.id.imgredo).performClick();
        assertEquals(A, pixel(80, 80));
    }

    String panels() {
        String shown = "";
        // One letter per panel, in the order offsetlayer, Layout6, Layout7, lnvEraseHeader, with V
        // when visible.
        for (int id : new int[]{R.id.offsetlayer, R.id.Layout6, R.id.Layout7, R.id.lnvEraseHeader}) {
            shown += activity.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "-";
        }
        return shown;
    }

    @Test
    public void panelTogglesShowAndHide() {
        String shown = "";
        for (int id : new int[]{R.id.btnoff, R.id.btsmt, R.id.btbrsh, R.id.btbrsh, R.id.btnoff, R.id.btsmt}) {
            activity.findViewById(id).performClick();
            shown += panels() + " ";
        }
        // The first clicks on btnoff, btsmt and btbrsh each show offsetlayer with Layout6, Layout7
        // or lnvEraseHeader; a repeat click on btbrsh hides offsetlayer, and the next btnoff click
        // shows it with Layout6 again.
        assertEquals("VV-- V-V- V--V -VV- VV-- V-V- ", shown);
    }

    @Test
    public void cutTracesOutlineAndReopensEditor() throws Exception {
        tab(0);
        // By the time tab 0 starts the cut, Const.erase_bmp_view has the HoverView's fitted width.
        assertEquals(hover.save().getWidth(), Const.erase_bmp_view.getWidth());
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropActivity = Robolectric.buildActivity(FreeCropActivity.class, crop).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) cropActivity.findViewById(android.R.id.content)).getChildAt(0);
        View outline = layout.getChildAt(0);
        int[][] corners = {{60, 40}, {200, 40}, {200, 120}, {60, 120}};
        outline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 40, 0));
        // Four points per side at quarter steps around the rectangle from (60, 40) to (200, 120):
        // with the down, 14 moves give 15 points, and the first lift comes at (60, 60), 20 px
        // short of the start.
        for (int i = 0; i < 16; i++) {
            int[] from = corners[i / 4], to = corners[(i / 4 + 1) % 4];
            float x = from[0] + (to[0] - from[0]) * (i % 4 + 1) / 4f, y = from[1] + (to[1] - from[1]) * (i % 4 + 1) / 4f;
            outline.dispatchTouchEvent(MotionEvent.obtain(0, 0, i < 14 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
        }
        layout.getChildAt(1).performClick();
        Intent editor = shadowOf(cropActivity).getNextStartedActivity();
        assertEquals(ImageEditorActivity1.class.getName(), editor.getComponent().getClassName());
        assertTrue(cropActivity.isFinishing());
        Bitmap cut = BitmapFactory.decodeStream(new FileInputStream(new File(editor.getStringExtra("cropfile"), "profile.png")));
        // Inside the rectangle, (100, 80) keeps A and (180, 80) keeps B; (30, 80) to its left and
        // (100, 140) below it are transparent.
        assertEquals(A, cut.getPixel(100, 80));
        assertEquals(B, cut.getPixel(180, 80));
        assertEquals(0, Color.alpha(cut.getPixel(30, 80)));
        assertEquals(0, Color.alpha(cut.getPixel(100, 140)));
    }

    @Test
    public void doneOpensEditActivityOnTheEdit() {
        stroke(40, 120, 80);
        activity.findViewById(R.id.imgDone).performClick();
        // Done puts the edit in Const.erase_bmp_view, erased pixel included, and EditActivity
        // shows that same bitmap object.
        assertEquals(0, Color.alpha(Const.erase_bmp_view.getPixel(80, 80)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Activity edit = Robolectric.buildActivity(EditActivity.class, next).setup().get();
        ImageView shown = (ImageView) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(Const.erase_bmp_view, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void backCancelsAndFinishes() {
        activity.findViewById(R.id.imgBack).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}

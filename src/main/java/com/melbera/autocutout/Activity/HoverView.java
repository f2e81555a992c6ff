package com.melbera.autocutout.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The editor's drawing view. Mode 0 erases along finger strokes, UNERASE_MODE repairs them from
 * the opened photo, MAGIC_MODE erases the colour around a tap, MOVING_MODE zooms and moves. Each
 * finished stroke or magic erase is one step of the undo/redo history.
 */
public class HoverView extends View {
    public static final int MAGIC_MODE = 1;
    public static final int UNERASE_MODE = 2;
    public static final int MOVING_MODE = 3;
    public static final int MAGIC_MODE_RESTORE = 4;

    private Bitmap original, bitmap;
    private Canvas bitmapCanvas;
    private Paint copyPaint = new Paint();
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint brush;
    private Path path = new Path();
    // Maps the photo's pixels to the view: centred at first, then zoomed and moved.
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private ArrayList<Bitmap> undoList = new ArrayList<>();
    private ArrayList<Bitmap> redoList = new ArrayList<>();
    private int mode, eraseSize, circleSpace, eraseSmooth, magicThreshold;
    // Where the brush sits in the photo while the finger is down, else null.
    private float[] brushPoint;
    private float lastX, lastY;
    // The image before the current magic erase, null when there is none to redo, and its tap.
    private Bitmap magicBase;
    private int magicX, magicY;

    public HoverView(Context context, Bitmap bitmap, int width, int height, int viewWidth, int viewHeight) {
        super(context);
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(this.bitmap);
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.RED);
        matrix.setTranslate((viewWidth - width) / 2f, (viewHeight - height) / 2f);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void switchMode(int mode) {
        this.mode = mode;
        magicBase = null;
    }

    public int getMode() {
        return mode;
    }

    /**
     * The brush diameter in the photo's pixels.
     */
    public void setEraseOffset(int eraseSize) {
        this.eraseSize = eraseSize;
    }

    /**
     * The brush sits this many pixels above the finger.
     */
    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
    }

    /**
     * The blur radius of the brush edge; 0 gives a hard edge.
     */
    public void setEraseSmooth(int eraseSmooth) {
        this.eraseSmooth = eraseSmooth;
    }

    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MOVING_MODE) {
            scaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                invalidate();
            }
            // The drag goes on from the finger that stays when another one lifts.
            int stay = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(stay);
            lastY = event.getY(stay);
            return true;
        }
        boolean magic = mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE;
        float[] point = {event.getX(), magic ? event.getY() : event.getY() - circleSpace};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(point);
        if (magic) {
            int x = (int) point[0], y = (int) point[1];
            if (event.getAction() == MotionEvent.ACTION_DOWN && x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) {
                addStep();
                magicBase = undoList.get(undoList.size() - 1);
                magicX = x;
                magicY = y;
                magic(mode == MAGIC_MODE_RESTORE);
                updateButtons();
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                addStep();
                brush = newBrush();
                path.reset();
                path.moveTo(point[0], point[1]);
                // fall through: the stroke starts with a dot under the brush
            case MotionEvent.ACTION_MOVE:
                // The whole stroke is drawn again over the image from before it, so a soft edge
                // is not applied twice.
                path.lineTo(point[0], point[1]);
                show(undoList.get(undoList.size() - 1));
                bitmapCanvas.drawPath(path, brush);
                brushPoint = point;
                break;
            case MotionEvent.ACTION_UP:
                brushPoint = null;
                updateButtons();
                invalidate();
                break;
        }
        return true;
    }

    private Paint newBrush() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(eraseSize);
        if (eraseSmooth > 0) {
            paint.setMaskFilter(new BlurMaskFilter(eraseSmooth, BlurMaskFilter.Blur.NORMAL));
        }
        if (mode == UNERASE_MODE) {
            paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    public void magicEraseBitmap() {
        magic(false);
    }

    public void magicRestoreBitmap() {
        magic(true);
    }

    /**
     * Starting from magicBase, clears (or restores from the opened photo) the pixels connected to
     * the tap whose red, green and blue each lie within magicThreshold of the tapped colour.
     */
    private void magic(boolean restore) {
        if (magicBase == null) {
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] from = new int[w * h], pixels = new int[w * h];
        (restore ? original : magicBase).getPixels(from, 0, w, 0, 0, w, h);
        magicBase.getPixels(pixels, 0, w, 0, 0, w, h);
        int color = from[magicY * w + magicX];
        boolean[] seen = new boolean[w * h];
        ArrayDeque<Integer> todo = new ArrayDeque<>();
        todo.push(magicY * w + magicX);
        while (!todo.isEmpty()) {
            int i = todo.pop();
            if (seen[i] || Math.abs(Color.red(from[i]) - Color.red(color)) > magicThreshold
                    || Math.abs(Color.green(from[i]) - Color.green(color)) > magicThreshold
                    || Math.abs(Color.blue(from[i]) - Color.blue(color)) > magicThreshold) {
                continue;
            }
            seen[i] = true;
            pixels[i] = restore ? from[i] : Color.TRANSPARENT;
            if (i % w > 0) todo.push(i - 1);
            if (i % w < w - 1) todo.push(i + 1);
            if (i >= w) todo.push(i - w);
            if (i + w < w * h) todo.push(i + w);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        invalidate();
    }

    private void addStep() {
        undoList.add(save());
        redoList.clear();
    }

    private void updateButtons() {
        ImageEditorActivity1 activity = (ImageEditorActivity1) getContext();
        activity.updateUndoButton();
        activity.updateRedoButton();
    }

    private void show(Bitmap image) {
        magicBase = null;
        bitmapCanvas.drawBitmap(image, 0, 0, copyPaint);
        invalidate();
    }

    public void undo() {
        if (checkUndoEnable()) {
            redoList.add(save());
            show(undoList.remove(undoList.size() - 1));
        }
    }

    public void redo() {
        if (checkRedoEnable()) {
            undoList.add(save());
            show(redoList.remove(redoList.size() - 1));
        }
    }

    public boolean checkUndoEnable() {
        return !undoList.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !redoList.isEmpty();
    }

    public void reset() {
        undoList.clear();
        redoList.clear();
        show(original);
    }

    /**
     * The edited photo at its opened size, erased pixels transparent.
     */
    public Bitmap save() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void invalidateView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (brushPoint != null) {
            canvas.drawCircle(brushPoint[0], brushPoint[1], eraseSize / 2f, circlePaint);
        }
    }
}

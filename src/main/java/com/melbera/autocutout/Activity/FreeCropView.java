/*
 * Freehand lasso view over a bitmap: touches are recorded as image-bounded points until the
 * outline returns near its start or is released, and then later touches only zoom. Each draw
 * rebuilds a dashed, shadowed path from the shared `points` list and scales it with the same
 * matrix as the bitmap, so outline and image zoom together. Constructing a view replaces the
 * static `points` list, so only the newest instance's outline is kept there.
 */
package com.melbera.autocutout.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.melbera.autocutout.R;

import java.util.ArrayList;
import java.util.List;

public class FreeCropView extends View implements View.OnTouchListener {
    private ScaleGestureDetector scaleDetector;
    private float scale = 1.f;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Pinch factors multiply into the running scale, and the clamp bounds it to 0.05–5.0,
            // so 4.0 × 1.5 = 6.0 is stored as 5.0. `setScale` replaces the whole matrix rather
            // than composing with it.
            scale *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            scale = Math.max(0.05f, Math.min(scale, 5.0f));
            matrix.setScale(scale, scale);

            invalidate();
            return true;
        }
    }

    public boolean getBooleanValue() {
        return cropDone;
    }

    Context context;
    Paint fillPaint;
    private Paint strokePaint;
    static Bitmap sourceBitmap;
    Path path;
    int spacing = 2;
    boolean cropDone = false;
    public static List<Point> points;
    boolean firstPointSet = false;
    boolean drawing = true;
    Matrix matrix = new Matrix();
    Point startPoint = null, endPoint = null;
    private HoverView canvas;
    private Bitmap clippedBitmap;

    int imageWidth, imageHeight, screenWidth, screenHeight, marginX, marginY;
    ViewGroup.LayoutParams layoutParams;

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);

        this.sourceBitmap = bitmap;

        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();

        System.out.println("img_width" + imageWidth+"img_height"+imageHeight);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        if (imageWidth <= screenWidth) {
            marginX = (screenWidth - imageWidth);
        }
        if (imageHeight <= screenHeight) {
            marginY = (screenHeight - imageHeight);
        }


        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);

        fillPaint = new Paint();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Dashes are 10 px on and 20 px off, starting 5 px into the pattern.
        strokePaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 5));
        strokePaint.setStrokeWidth(5);
        strokePaint.setColor(Color.WHITE);
        // Shadow layers on shapes and bitmaps need software rendering, so the view's layer is
        // switched before `setShadowLayer` is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, strokePaint);
        }
        strokePaint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);

        layoutParams = new ViewGroup.LayoutParams(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        setOnTouchListener(this);

        points = new ArrayList<Point>();
        firstPointSet = false;

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public static boolean isPathComplete() {
        return true;
    }

    private Bitmap clippedBitmap1;

    @Override
    public void onDraw(Canvas canvas) {
        clippedBitmap1 = sourceBitmap;
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_transparent_dark);
        Log.d("matrix: " + matrix, "matrix: " + matrix);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(sourceBitmap, matrix, strokePaint);

        path = new Path();

        Point point = null;

        boolean isFirst = true;
        // Stored points are consumed in pairs: an even index is the quadratic control point and
        // the next index is its end. With five points, p0 is the `moveTo`, then `quadTo(p2, p3)`,
        // then `lineTo(p4)`; p1 is skipped because the loop starts its steps after the first
        // point.
        for (int i = 0; i < points.size(); i += 2) {
            point = points.get(i);
            if (isFirst) {
                path.moveTo(point.x, point.y);
                isFirst = false;
            } else if (i < points.size() - 1) {
                Point next = points.get(i + 1);
                path.quadTo(point.x, point.y, next.x, next.y);
            } else {
                endPoint = points.get(i);
                path.lineTo(point.x, point.y);
            }
        }
        // Points are kept in untransformed view coordinates, so the path is scaled here to line up
        // with the matrix-drawn bitmap.
        path.transform(matrix);
        canvas.drawPath(path, strokePaint);
        Log.d("path: " + path, "path: " + path);
    }

    public void resetPath() {
        // Clearing `path` stops only the current frame, since `onDraw` builds a new path from
        // `points` and the list itself is left intact.
        path.reset();
        path = null;
        this.invalidate();
    }

    private boolean isNear(Point p1, Point p2) {

        // A point is near only if it lies strictly within 3 px of `p2` on both axes, so each
        // integer difference is at most 2, and only once at least 10 points exist. From a start of
        // (100,100), (102,98) is near and (103,100) is not.
        return p2.x - 3 < p1.x && p1.x < p2.x + 3 && p2.y - 3 < p1.y && p1.y < p2.y + 3
                && points.size() >= 10;
    }

    public boolean onTouch(View v, MotionEvent event) {

        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();

        // Down, move and up events all add points while drawing. Points past the image's width or
        // height are dropped, though the first event still becomes `startPoint` either way.
        if (drawing) {
            if (firstPointSet) {
                if (isNear(startPoint, point)) {
                    // Appending `startPoint` closes the outline, and clearing `drawing` sends
                    // every later touch to the pinch detector instead.
                    points.add(startPoint);
                    drawing = false;
                    isPathComplete();
                } else if (point.x <= imageWidth && point.y <= imageHeight) {
                    points.add(point);
                }
            } else if (point.x <= imageWidth && point.y <= imageHeight) {
                points.add(point);
            }
            if (!firstPointSet) {
                startPoint = point;
                firstPointSet = true;
            }
        } else {
            scaleDetector.onTouchEvent(event);
        }

        this.invalidate();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            endPoint = point;
            // Lifting the finger also closes the outline, provided it has more than 12 points and
            // the lift point was not already near the start; a near lift was handled by the branch
            // above.
            if (drawing && points.size() > 12 && !isNear(startPoint, endPoint)) {
                drawing = false;
                points.add(startPoint);
                isPathComplete();
            }
        }
        return true;
    }
}

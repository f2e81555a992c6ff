/*
 * Shows the tracing view over Const.erase_bmp_view with a Done button in the bottom-right corner.
 * Done turns FreeCropView.points into a path, fills it, and keeps the photo's pixels only inside
 * the fill. It writes the result as profile.png into the private "cropDir" directory, starts
 * ImageEditorActivity1 with that directory as "cropfile", then finishes. The points are read only
 * at that click, so the tracing view must have filled them by then.
 */
package com.melbera.autocutout.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The Cut tab's screen: the user traces an outline over Const.erase_bmp_view, and Done cuts the
 * photo to it and reopens the editor on the cut photo.
 */
public class FreeCropActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        // At the layout's top left, so the view's coordinates are the photo's pixels.
        layout.addView(new FreeCropView(this, Const.erase_bmp_view));
        Button done = new Button(this);
        done.setText("Done");
        layout.addView(done, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        setContentView(layout);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outline is filled, then the photo is kept only where the fill is.
                Bitmap cut = Bitmap.createBitmap(Const.erase_bmp_view.getWidth(), Const.erase_bmp_view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cut);
                Path path = new Path();
                // The first point starts the contour and each later one adds a straight segment;
                // with no points the path stays empty and the whole cut stays transparent.
                for (Point point : FreeCropView.points) {
                    if (path.isEmpty()) {
                        path.moveTo(point.x, point.y);
                    } else {
                        path.lineTo(point.x, point.y);
                    }
                }
                // The default fill style closes the contour when filling, and anti-aliasing gives
                // the outline's border partial alpha, which SRC_IN then carries onto the photo's
                // pixels.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                canvas.drawPath(path, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(Const.erase_bmp_view, 0, 0, paint);

                File directory = getDir("cropDir", MODE_PRIVATE);
                try (FileOutputStream out = new FileOutputStream(new File(directory, "profile.png"))) {
                    cut.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(FreeCropActivity.this, ImageEditorActivity1.class)
                        .putExtra("cropfile", directory.getPath()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}

package com.melbera.autocutout;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melbera.autocutout.Activity.ImageEditorActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start, not a test (`mvn -q test` leaves it out): does the host's part. The photo named by
 * -Dphoto goes where the launched editor reads it, as profile.png in the app's "imageDir"; the
 * launcher's activity starts, the layout pass runs, and the screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        File directory = RuntimeEnvironment.getApplication().getDir("imageDir", Context.MODE_PRIVATE);
        Files.copy(new File(System.getProperty("photo")).toPath(), new File(directory, "profile.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        View screen = Robolectric.buildActivity(ImageEditorActivity1.class).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

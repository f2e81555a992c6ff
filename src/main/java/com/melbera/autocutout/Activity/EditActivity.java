package com.melbera.autocutout.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * The screen that the editor's Done opens: it shows the finished cut-out, Const.erase_bmp_view.
 */
public class EditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(Const.erase_bmp_view);
        setContentView(imageView);
    }
}

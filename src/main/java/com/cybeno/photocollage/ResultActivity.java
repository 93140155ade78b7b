/*
 * Decodes the collage file named by the "imagepath" extra at full size and shows it in a plain
 * ImageView. FIT_CENTER scales the image to fit the screen while keeping its aspect ratio.
 */
package com.cybeno.photocollage;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a saved collage, the file at the extra "imagepath", fit to the screen.
 */
public class ResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // If the file can't be decoded, decodeFile gives null and the screen is left blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagepath")));
        setContentView(imageView);
    }
}

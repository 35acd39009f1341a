/*
 * Shows the file named by the "path" extra through Glide in a ProportionalImageView, with a back
 * button.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.jalmevan.location.camera.classes.ProportionalImageView;

/**
 * Shows one saved photo, at extra "path", at its own proportions.
 */
public class ImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        ProportionalImageView img = findViewById(R.id.img);
        // The extra is read as a String, so a caller has to put a String path, not a Uri.
        Glide.with(this).load(getIntent().getStringExtra("path")).into(img);

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}

/*
 * Entry menu: each of the three buttons plays the push animation and starts its screen, with the
 * settings flag cleared first. A static field exposes the running instance.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen after Start: it opens the camera flow, the gallery flow and the stamp settings.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Set in onCreate and never cleared here.
     */
    public static Activity home_activity;
    Animation push_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        home_activity = this;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        Open(R.id.rl_camera, CameraActivity.class);
        Open(R.id.rl_gallery, GalleryActivity.class);
        Open(R.id.rl_settings, SettingsActivity.class);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds one button to one screen. The screen class is final so the anonymous listener can
     * capture it.
     */
    private void Open(int view_id, final Class<? extends Activity> screen) {
        findViewById(view_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // Settings opened from here must not offer the current place's address parts.
                // CameraActivity sets the flag back to true only when it opens the settings
                // itself.
                SettingsActivity.active_camera_activity = false;
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}

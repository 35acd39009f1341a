package com.jalmevan.location.camera;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CameraActivity extends AppCompatActivity {
    public static Activity camera_activity;
    public static String country, state, city, soc, area, area_soc, area_city, area_city_code, placename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        camera_activity = this;
    }
}

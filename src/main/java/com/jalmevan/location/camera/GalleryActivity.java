/*
 * Opens the system picker once on a fresh create, and again on every tap of the pick button. A
 * successful result is decoded from the returned content Uri and stamped through
 * PhotoStamp.StampAndSave with the type "gallery". The place comes from the ADDRESS that
 * CameraActivity stored earlier, and only the date-time is refreshed here.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.jalmevan.location.camera.classes.PhotoStamp;
import com.jalmevan.location.camera.classes.PrefManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gallery flow: a photo picked from the gallery is stamped with the stored place and the current
 * date-time, then saved like a camera photo.
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the running instance and never cleared here.
     */
    public static Activity gallery_activity;
    static final int REQUEST_GALLERY = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        gallery_activity = this;

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.rl_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickPhoto();
            }
        });
        // Only on a fresh start, so recreating the screen after a rotation does not open a second
        // picker over the first.
        if (savedInstanceState == null) {
            PickPhoto();
        }
    }

    private void PickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No gallery app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK) {
            return;
        }
        Bitmap photo = null;
        // A picker can return OK without data, and any read failure leaves photo null for the
        // single check below.
        if (data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (photo == null) {
            Toast.makeText(this, "The picked photo could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a warning: the photo is still stamped, and Lines then leaves out the address line
        // unless the sample address switch is on.
        if (FastSave.getInstance().getString(PrefManager.ADDRESS, "").isEmpty()) {
            Toast.makeText(this, "No place known yet: open the camera once to find it", Toast.LENGTH_SHORT).show();
        }
        // The stamp shows when the photo was picked, not when the place was found.
        FastSave.getInstance().saveString(PrefManager.DATETIME, PhotoStamp.Now());
        PhotoStamp.StampAndSave(this, photo, "gallery");
    }
}

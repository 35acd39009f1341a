/*
 * A headless screen with no layout: it starts the gallery picker at once and finishes as soon as
 * the result is handled. Only option 1 is accepted; any other option cancels straight away.
 * CropAndSave decodes the picked image, optionally centre-crops it to aspect_ratio_x by
 * aspect_ratio_Y, writes a PNG to the cache and hands back a file Uri. Every failure, whether
 * cancel, unreadable image or write error, becomes RESULT_CANCELED.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image for the caller (option 1: from the gallery), crops it to the asked aspect
 * ratio when that is locked, saves it in the cache and returns its Uri as extra "path".
 */
public class ImagePickerActivity extends Activity {
    /**
     * Request code that onActivityResult checks.
     */
    static final int REQUEST_PICK = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the picker is already open, so it is not started a second time.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getIntExtra("image_picker_option", -1) != 1) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No gallery app found", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null on every failure path, so one check below decides between cancel and OK.
        Uri cropped = null;
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            cropped = CropAndSave(data.getData());
        }
        if (cropped == null) {
            setResult(RESULT_CANCELED);
        } else {
            // The extra is a Uri, not a String, so callers must read it as a Parcelable.
            setResult(RESULT_OK, new Intent().putExtra("path", cropped));
        }
        finish();
    }

    /**
     * The largest centred part of the image with the locked aspect ratio, saved as a PNG in the
     * cache. Returns null when the image can't be read or saved.
     */
    private Uri CropAndSave(Uri uri) {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
        if (image == null) {
            Toast.makeText(this, "The picked image could not be read", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (getIntent().getBooleanExtra("lock_aspect_ratio", false)) {
            // Both default to 1, so a locked ratio without sizes gives a square. The y key is read
            // as "aspect_ratio_Y" and must be sent with that spelling.
            int ratio_x = getIntent().getIntExtra("aspect_ratio_x", 1);
            int ratio_y = getIntent().getIntExtra("aspect_ratio_Y", 1);
            // Integer maths takes the full height if the width allows it. For example, 4000x3000
            // at 1:1 gives width min(4000, 3000) = 3000, height 3000, and offsets (500, 0).
            int width = Math.min(image.getWidth(), image.getHeight() * ratio_x / ratio_y);
            // For 16:9 on a 3000x4000 image: width = min(3000, 7111) = 3000, height = 3000*9/16 =
            // 1687, top offset (4000-1687)/2 = 1156.
            int height = width * ratio_y / ratio_x;
            image = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
        }
        // The millisecond time stamp gives each pick its own file, so earlier results are not
        // overwritten.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on it.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }
}

/*
 * Holds one static bitmap that PhotoStamp.StampAndSave sets after a successful save.
 */
package com.jalmevan.location.camera;

import android.graphics.Bitmap;

/**
 * The last stamped photo, kept while FinalActivity shows it.
 */
public class CommonResources {
    public static Bitmap finalimage;
}

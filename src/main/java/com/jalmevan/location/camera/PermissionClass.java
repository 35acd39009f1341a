/*
 * Requests, checks and explains the app's camera, location and image-storage permissions from
 * static methods that all use one shared Activity, which the constructor stores. The constructor
 * must therefore run before any other call. The permission set depends on the API level: from API
 * 33 (TIRAMISU) READ_MEDIA_IMAGES takes the place of the read and write external-storage
 * permissions. HasPermission and checkRequestPermissionRationale test the same set that
 * permissions() returns, and openSettingDialog offers a path to the app's system settings page.
 */
package com.jalmevan.location.camera;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionClass
{
    /**
     * Every static method reads this field. It stays null until the constructor runs, and each new
     * instance replaces it, so the most recently passed Activity is the one used.
     */
    public static Activity activity;
    /**
     * Passed with the request so that the Activity's permission-result callback gets this value
     * back and can tell this request apart.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Permission set for devices below API 33, which still ask for the broad external-storage read
     * and write permissions.
     */
    public static String[] location_permissions = new String[]{
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
            CAMERA,
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION,
    };

    /**
     * Permission set for API 33 and up, where READ_MEDIA_IMAGES replaces both external-storage
     * permissions.
     */
    public static String[] location_permissions_33 = new String[]{
            READ_MEDIA_IMAGES,
            CAMERA,
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION,
    };

    /**
     * Picks one array by the running API level; for example, on API 33 it returns the four-entry
     * array. It returns the public static arrays themselves, so a caller that edits the result
     * changes every later request and check.
     */
    public static String[] permissions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            return location_permissions_33;
        }
        else
        {
            return location_permissions;
        }
    }

    /**
     * Only stores the given Activity in the shared static field; nothing else is set up.
     */
    public PermissionClass(Activity activity)
    {
        PermissionClass.activity = activity;
    }

    /**
     * Asks for the whole set in one request. The user's answer arrives later in the Activity's
     * result callback. Any exception is printed and swallowed, so the caller gets no sign of
     * failure.
     */
    public static void RequestPermissions()
    {
        try
        {
            ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE_PERMISSION);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True only when every permission in the level's set is granted; the && chain stops at the
     * first denied one. It repeats the arrays' contents by hand, so it must be kept in step with
     * them.
     */
    public static boolean HasPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            return ContextCompat.checkSelfPermission(activity, READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        }
        else
        {
            return ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * True if any one permission in the set should show a rationale; the || chain stops at the
     * first true. The platform also returns false before the first request and after the user
     * declines for good, so false alone does not tell those cases apart.
     */
    public static boolean checkRequestPermissionRationale()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    READ_MEDIA_IMAGES) || ActivityCompat
                    .shouldShowRequestPermissionRationale(activity, CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_COARSE_LOCATION);
        }
        else
        {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    READ_EXTERNAL_STORAGE) || ActivityCompat
                    .shouldShowRequestPermissionRationale(activity, WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(activity, CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Builds a title-less dialog from dialog_permissions, which must contain both button ids
     * looked up below, or the listener calls fail on null.
     */
    public static void openSettingDialog()
    {
        final Dialog conform_dialog = new Dialog(activity, R.style.NewDialog);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_permissions);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        btn_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Opens the system details page for this app, where the user can grant
                    // permissions by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The "package" scheme with this app's package name selects this app's own
                    // details page.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // If no activity handles the intent, the error is printed and the dialog still
                    // closes below.
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
}

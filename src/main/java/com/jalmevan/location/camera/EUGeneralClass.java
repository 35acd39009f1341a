/*
 * Static helpers that take the calling Activity and do their work on it, keeping no state of their
 * own. The exit dialog builds and shows a fresh Dialog on each call. The share and rate helpers
 * send system intents built from the package name and the app_name string.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Helpers shared by the screens: the network check, the exit dialog, sharing and rating the app.
 */
public class EUGeneralClass {

    /**
     * Delegates entirely to Utils.isInternetConnected.
     */
    public static boolean isOnline(Context context) {
        return Utils.isInternetConnected(context);
    }

    /**
     * Reuses the dialog_rate layout. Yes ends the app by finishing every screen of its task; No
     * only closes the dialog.
     */
    public static void ExitDialog(Activity activity, final Activity finish_activity) {
        // A new dialog is built on every call, so two quick calls can show two dialogs.
        final Dialog conform_dialog = new Dialog(activity, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        // The ids come from dialog_rate, so this works only while that layout keeps these four
        // views.
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Exit");
        txt_message.setText("Are you sure you want to exit?");
        btn_yes.setText("Exit");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
                // finishAffinity is called on finish_activity, not on the activity that hosts the
                // dialog, so a caller can show the dialog on one screen and close the task through
                // another.
                finish_activity.finishAffinity();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * The system share sheet with the app's name and its store address, the text FinalActivity
     * shares with a photo.
     */
    public static void ShareApp(Activity activity) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The app name is both the subject and the start of the text, for receivers that show only
        // one of them.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " Try it Now : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser makes the system show its picker every time instead of reusing a default
        // target.
        activity.startActivity(Intent.createChooser(sharingIntent, "Share App"));
    }

    /**
     * Opens this package's page in the store app, or on the web when no store app answers.
     */
    public static void RateApp(Activity activity) {
        // The market scheme opens the store app directly. The catch covers devices without one,
        // falling back to the same page in a browser.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}

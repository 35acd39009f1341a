/*
 * Does for the tests what a device, its user or the system would do for the app. It hands out the
 * one application, creates the startup provider and resets FileProvider's cache. It sets network
 * state and install source, moves simulated time on, starts explicit intents as activities,
 * follows the starts they make, and renders a screen to PNG. Every method is static and works on
 * the single application Robolectric creates per test. start also sets the choreographer and
 * external storage each time it runs.
 */
package com.jalmevan.location.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** What the Android host does for the app: the parts a device, its user or the system play. */
final class Host {
    private Host() {
    }

    /**
     * The one application object of the current test. Every helper goes through it.
     */
    static FireBaseInitializeApp app() {
        return (FireBaseInitializeApp) RuntimeEnvironment.getApplication();
    }

    /** Creates the manifest's startup provider, which Robolectric leaves out. */
    static void startProviders() {
        // The authority is the package name plus ".androidx-startup", the one the merged manifest
        // gives androidx startup's InitializationProvider.
        Robolectric.setupContentProvider(InitializationProvider.class, app().getPackageName() + ".androidx-startup");
    }

    /**
     * FileProvider keeps the paths it resolved per authority for the life of the process, while
     * each test gets a new data folder: a new test is a new process on a device.
     */
    static void newProcessForFileProvider() throws ReflectiveOperationException {
        // sCache is a private static map inside FileProvider, reached by reflection. If the field
        // is absent, getDeclaredField throws NoSuchFieldException, which propagates as the
        // declared ReflectiveOperationException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Only the mobile network is changed. A wifi state set earlier in the same test stays as it
     * was.
     */
    static void setOnline(boolean online) {
        NetworkInfo.DetailedState state = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, 0, true, online));
    }

    /** Installs the app from a store (or not) and starts it again, as a new process would. */
    static void installFrom(String installer) {
        // A null installer stands for an install from outside any store. onCreate then reruns
        // start-up as a new process would, and the idle lets the work it posted run.
        shadowOf(app().getPackageManager()).setInstallSourceInfo(app().getPackageName(), null, installer);
        app().onCreate();
        idle(Duration.ZERO);
    }

    /** Lets simulated time pass in small steps, so that work posted on the way runs in time. */
    static void idle(Duration duration) {
        // Time moves in 50 ms steps. For example, 100 ms gives steps at 0 and 50, and anything
        // under 50 ms gives none. The final idle runs whatever is due without moving the clock.
        for (long ms = 0; ms < duration.toMillis(); ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher entry of the manifest, resolved through the package manager. */
    static Intent launcherIntent() {
        // Returns null when the manifest has no launcher activity. start would then fail on the
        // missing component.
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /**
     * Only explicit intents work: a null component throws NullPointerException, and a class that
     * cannot be loaded becomes an IllegalStateException. setup takes the activity through create,
     * start, resume and visible.
     */
    static Activity start(Intent intent) {
        // Frames come at the display's pace as simulated time passes, so a screen that holds back
        // its first frame (the splash) waits rather than asking for the next frame at once.
        ShadowChoreographer.setPaused(true);
        // The device's shared storage is there, and holds its public folders such as DCIM.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder lies under Robolectric's per-test temp directory, so every test sees empty
        // shared storage.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files"));
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts every activity that the given one asked for, in turn, and returns the last. */
    static Activity follow(Activity activity) {
        Intent next;
        // The loop stops at the first request with no component, such as a chooser or a web link.
        // That activity is not started, and the last started screen is returned.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = start(next);
        }
        return activity;
    }

    /** Draws the activity's window into a PNG file and returns the file. */
    static File screenshot(Activity activity, File file) throws IOException {
        // The window may never have been laid out. It is measured and laid out exactly at the
        // display size before drawing, so the bitmap covers the whole screen.
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

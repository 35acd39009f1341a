/*
 * Covers FinalActivity, MyWorkActivity and ImagePreviewActivity on real JPEG files written to
 * DCIM/My Photo Stamp in shared storage. Glide decodes on background threads that simulated time
 * does not drive. waitForPhoto therefore mixes real sleeps with simulated time until the ImageView
 * holds a drawable with the photo's 4:3 proportions. FileProvider's cache is cleared before every
 * test, because each test gets a new storage folder.
 */
package com.jalmevan.location.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The final screen, My Work and the preview. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    /**
     * Without this, FileProvider keeps the root paths it resolved for an earlier test's folder,
     * and sharing a file in this test's folder would fail.
     */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        Host.newProcessForFileProvider();
    }

    private static File savePhoto(String name) throws IOException {
        // The folder the app lists and saves into. mkdirs makes it if this is the first photo of
        // the test.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/My Photo Stamp/");
        folder.mkdirs();
        File file = new File(folder, name);
        // 64x48 grey pixels. showsPhoto recognises the photo by these proportions.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Lets Glide load in the background until the view, laid out with room, shows the saved photo. */
    private static void waitForPhoto(ImageView view) throws InterruptedException {
        // Tries up to 500 times, about 5 s of real time at most. Each round gives Glide's threads
        // 10 ms of real time and the main looper 20 ms of simulated time to deliver the result.
        for (int i = 0; i < 500 && !showsPhoto(view); i++) {
            Thread.sleep(10);
            Host.idle(Duration.ofMillis(20));
        }
        assertTrue("laid out " + view.getWidth() + " x " + view.getHeight(), view.getHeight() > 0);
        assertTrue("shows " + view.getDrawable(), showsPhoto(view));
    }

    /** The photo is 64 x 48: a drawable of other proportions, or none, is not it. */
    private static boolean showsPhoto(ImageView view) {
        Drawable shown = view.getDrawable();
        // The ratio is compared by cross-multiplying, without division. A 640x480 drawable gives
        // 30720 on both sides and matches. A 100x100 placeholder gives 4800 against 6400 and is
        // rejected. 64x47 differs by exactly 64 and still passes, which allows for rounding.
        return shown != null && Math.abs(shown.getIntrinsicWidth() * 48 - shown.getIntrinsicHeight() * 64) <= 64;
    }

    private static Activity finalScreen(File photo) {
        // activity_type "gallery" and an absolute path are the extras the final screen is opened
        // with here.
        Activity result = Host.start(new Intent(Host.app(), FinalActivity.class)
                .putExtra("activity_type", "gallery").putExtra("path", photo.getAbsolutePath()));
        Host.idle(Duration.ofMillis(100));
        return result;
    }

    @Test
    public void finalScreenShowsSharesAndLeaves() throws Exception {
        File photo = savePhoto("IMG_1.jpg");
        Activity result = finalScreen(photo);
        // On a default start, with no store install source, the ad area is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.ad_layout).getVisibility());
        waitForPhoto(result.findViewById(R.id.img));

        result.findViewById(R.id.share).performClick();
        // The share intent sits inside a chooser. Its stream is a content URI from the package's
        // ".provider" authority, so the file is never exposed by its path.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.jalmevan.location.camera.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/IMG_1.jpg"));

        // Home and settings are opened first, so the tap can be seen closing them. Opening My Work
        // finishes all three screens.
        Activity home = Host.start(new Intent(Host.app(), HomeActivity.class));
        Activity settings = Host.start(new Intent(Host.app(), SettingsActivity.class));
        result.findViewById(R.id.folder).performClick();
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(result.isFinishing());
        assertEquals(MyWorkActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // The home button also finishes the running home screen and the final screen before
        // starting a new HomeActivity.
        home = Host.start(new Intent(Host.app(), HomeActivity.class));
        result = finalScreen(photo);
        result.findViewById(R.id.home).performClick();
        assertTrue(home.isFinishing());
        assertTrue(result.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myWorkListsPhotosNewestFirstAndOpensThePreview() throws Exception {
        // With no photos, the folder may not even exist yet, and the no-data view must show.
        Activity empty = Host.start(new Intent(Host.app(), MyWorkActivity.class));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_nodata).getVisibility());

        savePhoto("IMG_1.jpg");
        savePhoto("IMG_2.jpg");
        savePhoto("IMG_3.jpg");
        // The order listFiles gives is kept, so the expected paths can be compared with the grid.
        File[] listed = savePhoto("IMG_4.jpg").getParentFile().listFiles();
        Activity work = Host.start(new Intent(Host.app(), MyWorkActivity.class));
        Host.idle(Duration.ofMillis(100));
        assertEquals(View.GONE, work.findViewById(R.id.rl_nodata).getVisibility());
        RecyclerView grid = work.findViewById(R.id.mRecyclerview);
        assertEquals(4, grid.getAdapter().getItemCount());

        // Rows can be looked up by position because setup laid the grid out, and all four rows fit
        // on screen.
        View first = grid.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.cv_img).performClick();
        Intent preview = shadowOf(work).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The grid shows the listing reversed: position 0 opens the last listed file, and position
        // 3 the first.
        assertEquals(listed[listed.length - 1].getAbsolutePath(), preview.getStringExtra("path"));
        grid.getLayoutManager().findViewByPosition(3).findViewById(R.id.cv_img).performClick();
        assertEquals(listed[0].getAbsolutePath(), shadowOf(work).getNextStartedActivity().getStringExtra("path"));

        // The preview is started from the recorded intent. Its back button must finish only the
        // preview and leave My Work open.
        Activity shown = Host.start(preview);
        waitForPhoto(shown.findViewById(R.id.img));
        shown.findViewById(R.id.rl_back).performClick();
        assertTrue(shown.isFinishing());
        assertFalse(work.isFinishing());
    }
}

/*
 * Walks a photo from HomeActivity through CameraActivity or the gallery picker to FinalActivity,
 * then decodes the saved file and counts bright pixels to see where the stamp landed. The tests
 * play both the device and the other apps: they grant permissions, feed a geocoder answer and a
 * GPS fix, write the photo file the camera would have written, and deliver activity results by
 * hand. The photo is black, so every bright pixel comes from the stamp. Position, logo and address
 * reach the stamp through PrefManager and FastSave settings written before the activity opens.
 * CameraActivity publishes the address parts in static fields, and the settings screen reads those
 * too.
 */
package com.jalmevan.location.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.jalmevan.location.camera.classes.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

/** From HomeActivity, a camera and a gallery photo stamped and saved. */
@RunWith(RobolectricTestRunner.class)
public class StampFlowTest {
    private final Context app = Host.app();

    @Before
    public void newProcess() throws ReflectiveOperationException {
        Host.newProcessForFileProvider();
    }

    /** Opens the camera from HomeActivity; the device then reports where it is. */
    private CameraActivity openCameraAtAPlace() {
        // Permissions and an enabled GPS provider come first, because CameraActivity checks
        // location permission as it opens; without them it shows the toast seen in
        // missingLocationAndPhotoShowMessages.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        CameraActivity camera = (CameraActivity) open(Host.start(new Intent(app, HomeActivity.class)), R.id.rl_camera);
        // The geocoder answer is installed before the fix is simulated, so the lookup done for
        // that fix returns this one address with every part filled in.
        Address address = new Address(Locale.US);
        address.setCountryName("India");
        address.setAdminArea("Gujarat");
        address.setLocality("Ahmedabad");
        address.setSubLocality("Navrangpura");
        address.setFeatureName("Sunrise Society");
        address.setPostalCode("380009");
        address.setAddressLine(0, "Sunrise Society, Navrangpura, Ahmedabad, Gujarat 380009, India");
        shadowOf(camera.geocoder).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.022505);
        location.setLongitude(72.571365);
        location.setAccuracy(5);
        // Time and elapsed realtime are set to now so the fix is complete and current; one
        // simulated second then lets the activity handle it and the geocoding that follows.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(camera.location_manager).simulateLocation(location);
        Host.idle(java.time.Duration.ofSeconds(1));
        return camera;
    }

    /**
     * Clicks the button and starts the activity that the click asked for; the click's intent is
     * consumed, so the caller sees only intents started afterwards.
     */
    private static Activity open(Activity from, int button) {
        from.findViewById(button).performClick();
        return Host.start(shadowOf(from).getNextStartedActivity());
    }

    private static void writePhoto(File file) throws IOException {
        // A black 720 by 540 image, so every bright pixel found later is stamp text; PNG keeps the
        // colours exact, and the quality argument has no effect on PNG.
        Bitmap photo = Bitmap.createBitmap(720, 540, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Checks the started FinalActivity intent and returns the saved, decoded photo. */
    private static Bitmap savedPhoto(Activity flow, String type) {
        Intent result = shadowOf(flow).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(type, result.getStringExtra("activity_type"));
        File saved = new File(result.getStringExtra("path"));
        // The file must land in the stamp subfolder of the public DCIM folder, and the save must
        // also have set the static CommonResources.finalimage.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/My Photo Stamp"),
                saved.getParentFile());
        assertNotNull(CommonResources.finalimage);
        return BitmapFactory.decodeFile(saved.getAbsolutePath());
    }

    /**
     * Counts pixels in the half-open box [left, right) by [top, bottom) whose red and green both
     * exceed 128: white or yellow text counts, while the black background and a strongly red mark
     * do not.
     */
    private static int brightPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (Color.red(bitmap.getPixel(x, y)) > 128 && Color.green(bitmap.getPixel(x, y)) > 128) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void cameraPhotoIsStampedTopLeftWithLogoAndSaved() throws IOException {
        // These settings are written before the camera opens: the stamp goes at top left, and the
        // logo is stored as Base64 of a PNG re-encoding of ic_logo_1, switched on by LOGO_ON.
        PrefManager.setPrefPosition("PREF_POSITION", "top_left", app);
        Bitmap logo = BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_logo_1);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        PrefManager.setPrefLogoUri("PREF_LOGO_URL", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), app);
        FastSave.getInstance().saveBoolean(PrefManager.LOGO_ON, true);

        Activity camera = openCameraAtAPlace();
        // The address parts are static fields on CameraActivity. area_soc joins sub-locality,
        // feature name and locality; area_city joins sub-locality and locality; area_city_code
        // adds the postal code. DEGREE and DATETIME go to FastSave, and DATETIME starts with two
        // digits, two digits and four digits separated by slashes.
        assertEquals("India", CameraActivity.country);
        assertEquals("Gujarat", CameraActivity.state);
        assertEquals("Ahmedabad", CameraActivity.city);
        assertEquals("Sunrise Society", CameraActivity.soc);
        assertEquals("Navrangpura", CameraActivity.area);
        assertEquals("Navrangpura, Sunrise Society, Ahmedabad", CameraActivity.area_soc);
        assertEquals("Navrangpura, Ahmedabad", CameraActivity.area_city);
        assertEquals("Navrangpura, Ahmedabad, 380009", CameraActivity.area_city_code);
        assertEquals("Sunrise Society, Navrangpura, Ahmedabad, Gujarat 380009, India", FastSave.getInstance().getString(PrefManager.ADDRESS, ""));
        assertEquals("Lat 23.022505° Long 72.571365°", FastSave.getInstance().getString(PrefManager.DEGREE, ""));
        assertTrue(FastSave.getInstance().getString(PrefManager.DATETIME, "").matches("\\d\\d/\\d\\d/\\d{4} .*"));

        camera.findViewById(R.id.rl_capture).performClick();
        // The capture intent carries a content URI under the app's ".provider" authority. The test
        // writes the photo into the cache directory under that URI's last segment and returns
        // RESULT_OK with no data, so the activity must read the photo from the output URI and not
        // from the result.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        writePhoto(new File(app.getCacheDir(), output.getLastPathSegment()));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

        Bitmap saved = savedPhoto(camera, "camera");
        // The box 0..360 by 0..135 is the left half and top quarter of the 720 by 540 photo, where
        // top_left text must give over 200 bright pixels; the opposite box 360..720 by 405..540
        // must have none.
        assertTrue(brightPixels(saved, 0, 0, 360, 135) > 200);
        assertEquals(0, brightPixels(saved, 360, 405, 720, 540));
        // (720 - 20 - 60, 20 + 60) = (640, 80), which is 80 px in from the top and right edges; a
        // strongly red pixel there can only come from the logo drawn on the black photo.
        int center = saved.getPixel(720 - 20 - 60, 20 + 60);
        assertTrue(Color.red(center) > 200 && Color.green(center) < 100);
    }

    @Test
    public void galleryPhotoIsStampedBottomRightAndSaved() throws IOException {
        PrefManager.setPrefPosition("PREF_POSITION", "bottom_right", app);
        // No location flow runs for the gallery, so the address text is put in FastSave directly.
        FastSave.getInstance().saveString(PrefManager.ADDRESS, "Navrangpura, Ahmedabad");

        Activity gallery = open(Host.start(new Intent(app, HomeActivity.class)), R.id.rl_gallery);
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        writePhoto(picked);
        // The test answers the pick itself with a file URI to a photo it wrote into the cache
        // directory.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Bitmap saved = savedPhoto(gallery, "gallery");
        // This mirrors the camera check: the bottom-right box holds the text and the top-left box
        // has none.
        assertTrue(brightPixels(saved, 360, 405, 720, 540) > 200);
        assertEquals(0, brightPixels(saved, 0, 0, 360, 135));
    }

    @Test
    public void settingsFromTheCameraOfferTheLiveAddressParts() {
        // Opening settings from the live camera shows that the address dialog reads
        // CameraActivity's static fields, including placename for the full line.
        Activity settings = open(openCameraAtAPlace(), R.id.rl_settings);
        settings.findViewById(R.id.rl_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("India", ((TextView) dialog.findViewById(R.id.tv_country)).getText().toString());
        assertEquals("Navrangpura, Ahmedabad, 380009", ((TextView) dialog.findViewById(R.id.tv_area_city_code)).getText().toString());
        assertEquals(CameraActivity.placename, ((TextView) dialog.findViewById(R.id.tv_full)).getText().toString());
    }

    @Test
    public void missingLocationAndPhotoShowMessages() {
        // No permissions are granted here, so opening the camera only toasts. Capture still
        // starts, and a RESULT_OK with no photo file written gives the no-photo toast.
        Activity camera = open(Host.start(new Intent(app, HomeActivity.class)), R.id.rl_camera);
        assertEquals("Location permission is needed for the stamp", ShadowToast.getTextOfLatestToast());

        camera.findViewById(R.id.rl_capture).performClick();
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("No photo was taken", ShadowToast.getTextOfLatestToast());

        Activity gallery = open(Host.start(new Intent(app, HomeActivity.class)), R.id.rl_gallery);
        // A picked URI that points at a nonexistent file must give the read-failure toast and not
        // reach FinalActivity.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "missing.png"))));
        assertEquals("The picked photo could not be read", ShadowToast.getTextOfLatestToast());
    }
}

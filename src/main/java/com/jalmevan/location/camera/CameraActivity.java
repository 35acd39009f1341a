/*
 * Looks up the device's place when created: first the last known fix of any enabled provider,
 * otherwise one fresh fix from the best enabled provider. SetLocation turns that fix into stored
 * coordinates, a date-time and the static address parts, and SaveAddress picks one part by the
 * FS_ADDRESS_TYPE setting, stores it as ADDRESS and shows it. SaveAddress runs again on every
 * resume, so a format chosen in the settings takes effect on return. The capture button hands a
 * cache file to the system camera. An OK result is decoded from that file, given a fresh date-time
 * and passed to PhotoStamp.StampAndSave.
 */
package com.jalmevan.location.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.appizona.yehiahd.fastsave.FastSave;
import com.jalmevan.location.camera.classes.PhotoStamp;
import com.jalmevan.location.camera.classes.PrefManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Camera flow: finds where the device is, publishes the address parts the stamp settings offer,
 * takes a photo with the device camera and stamps it.
 */
public class CameraActivity extends AppCompatActivity {
    /**
     * Set to the running instance in onCreate and never cleared here, so it can still point at a
     * finished screen.
     */
    public static Activity camera_activity;
    /**
     * The address parts of the current place, one per format of the address dialog.
     */
    public static String country, state, city, soc, area, area_soc, area_city, area_city_code, placename;
    /**
     * Request code that onActivityResult checks, so results of other requests are ignored.
     */
    static final int REQUEST_CAMERA = 200;

    Animation push_animation;
    TextView tv_address;
    LocationManager location_manager;
    Geocoder geocoder;
    /**
     * The same cache file is reused for every capture, so each photo overwrites the previous one
     * before it is decoded.
     */
    File photo_file;

    /**
     * Removes itself on the first fix, so one request gives exactly one SetLocation call and no
     * stream of updates.
     */
    private final LocationListener location_listener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            location_manager.removeUpdates(this);
            SetLocation(location);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Static handle to this screen, kept for code outside this class.
        camera_activity = this;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        tv_address = findViewById(R.id.tv_address);
        // Lives in the app's cache dir, which the camera app can only reach through the
        // FileProvider Uri built in TakePhoto.
        photo_file = new File(getCacheDir(), "capture.jpg");
        geocoder = new Geocoder(this, Locale.getDefault());

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.rl_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // The address dialog then offers this place's parts.
                SettingsActivity.active_camera_activity = true;
                startActivity(new Intent(CameraActivity.this, SettingsActivity.class));
            }
        });
        findViewById(R.id.rl_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                TakePhoto();
            }
        });

        // Runs after the click handlers are set, so the buttons work even when no place can be
        // found.
        FindLocation();
    }

    /**
     * The last known place of any enabled provider, else the first fix of the best one.
     */
    private void FindLocation() {
        // The manager is kept in a field because the listener needs it later to remove itself.
        location_manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Either fine or coarse permission is enough. With neither, the method only shows a toast
        // and returns without asking for permission, so the address stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Location permission is needed for the stamp", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only enabled providers are returned, and the first one that has a cached fix wins,
        // however old that fix is.
        List<String> providers = location_manager.getProviders(true);
        for (String provider : providers) {
            Location location = location_manager.getLastKnownLocation(provider);
            if (location != null) {
                SetLocation(location);
                return;
            }
        }
        // An empty Criteria sets no requirement, and true limits the choice to enabled providers,
        // so null here means location is off.
        String provider = location_manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            Toast.makeText(this, "Location not found: turn on location", Toast.LENGTH_SHORT).show();
            return;
        }
        // Zero time and zero distance ask for the first fix as soon as possible. The listener
        // drops the request after it.
        location_manager.requestLocationUpdates(provider, 0, 0, location_listener);
    }

    /**
     * Stores the coordinates and the date-time, then the address parts from the geocoder.
     */
    private void SetLocation(Location location) {
        // Locale.US keeps the decimal point whatever the device language, for example Lat
        // 12.345678° Long -98.765432°, always with six decimals.
        FastSave.getInstance().saveString(PrefManager.DEGREE, String.format(Locale.US, "Lat %.6f° Long %.6f°",
                location.getLatitude(), location.getLongitude()));
        // The date-time of the fix; onActivityResult writes it again at capture time.
        FastSave.getInstance().saveString(PrefManager.DATETIME, PhotoStamp.Now());
        try {
            // Asks for at most one result. The call runs synchronously on this thread, and a
            // network or service failure arrives as the IOException caught below.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                Toast.makeText(this, "Address not found for this place", Toast.LENGTH_SHORT).show();
                return;
            }
            Address address = addresses.get(0);
            country = address.getCountryName();
            state = address.getAdminArea();
            city = address.getLocality();
            soc = address.getFeatureName();
            area = address.getSubLocality();
            // Join skips null and empty parts, so an address with area A, no feature name and city
            // C gives "A, C".
            area_soc = Join(area, soc, city);
            area_city = Join(area, city);
            area_city_code = Join(area, city, address.getPostalCode());
            placename = address.getAddressLine(0);
            // Runs only on success, so a failed lookup leaves ADDRESS and the static parts as they
            // were.
            SaveAddress();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(this, "Address not found for this place", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the non-empty parts with ", ". If every part is null or empty the result is an empty
     * string, never null.
     */
    private static String Join(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                // The separator is added only once something has been written, so no leading comma
                // appears when early parts are missing.
                joined.append(joined.length() == 0 ? "" : ", ").append(part);
            }
        }
        return joined.toString();
    }

    /**
     * Stores ADDRESS in the format FS_ADDRESS_TYPE names.
     */
    private void SaveAddress() {
        // placename is set only by a successful geocode, so until then this leaves the stored
        // ADDRESS untouched. That matters on the first onResume, which runs before any fix.
        if (placename == null) {
            return;
        }
        String address;
        // Any value that is not listed, including the default "full", falls through to the full
        // first address line.
        switch (FastSave.getInstance().getString(PrefManager.FS_ADDRESS_TYPE, "full")) {
            case "country": address = country; break;
            case "state": address = state; break;
            case "city": address = city; break;
            case "soc": address = soc; break;
            case "area": address = area; break;
            case "area_soc": address = area_soc; break;
            case "area_city": address = area_city; break;
            case "area_city_code": address = area_city_code; break;
            default: address = placename; break;
        }
        // A missing part, such as a null state, is stored as an empty string, which
        // PhotoStamp.Lines then drops from the stamp.
        FastSave.getInstance().saveString(PrefManager.ADDRESS, address == null ? "" : address);
        tv_address.setText(address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The format may have been changed in the stamp settings.
        SaveAddress();
    }

    /**
     * The system camera app writes the photo into this app's own file through the FileProvider.
     */
    private void TakePhoto() {
        // The authority must match the provider declared for this package, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo_file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the receiving camera app write to the Uri, which it needs because it only gets a
        // content Uri and not the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or another request code changes nothing, and the old file contents
        // are not read.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
            return;
        }
        // The camera app wrote the full-size image into photo_file. Null means nothing decodable
        // was written there.
        Bitmap photo = BitmapFactory.decodeFile(photo_file.getAbsolutePath());
        if (photo == null) {
            Toast.makeText(this, "No photo was taken", Toast.LENGTH_SHORT).show();
            return;
        }
        // Overwrites the fix's date-time, so the stamp shows when the photo was taken.
        FastSave.getInstance().saveString(PrefManager.DATETIME, PhotoStamp.Now());
        PhotoStamp.StampAndSave(this, photo, "camera");
    }
}

/*
 * Checks the public helpers directly, without any screen: the connectivity and Play Services
 * checks of both Utils classes, SplashActivity.md5, the measuring of ProportionalImageView,
 * PrefManager defaults and list storage, and the remark table of DBHelper. Network state is set
 * per network type on the ConnectivityManager shadow, and each check reads it fresh. PrefManager
 * and DBHelper start empty in every test, so the defaults seen here are the ones used on first
 * run.
 */
package com.jalmevan.location.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.jalmevan.location.camera.classes.DBHelper;
import com.jalmevan.location.camera.classes.PrefManager;
import com.jalmevan.location.camera.classes.ProportionalImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

/** The rules of the public helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context app = Host.app();

    /**
     * Sets one network type's info on the shadow. The detailed state is looked up by the coarse
     * state's name, which works for CONNECTED, CONNECTING and DISCONNECTED. State.UNKNOWN has no
     * such name and would throw.
     */
    private void network(int type, NetworkInfo.State state) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
    }

    @Test
    public void bothUtilsCountOnlyMobileAndWifiConnectingOrConnected() {
        // The same sequence runs against the Utils of this package and the one in classes, so the
        // two must agree on every case.
        for (Predicate<Context> online : Arrays.<Predicate<Context>>asList(
                Utils::isInternetConnected, com.jalmevan.location.camera.classes.Utils::isInternetConnected)) {
            // Mobile connected with wifi down counts as online. Then mobile down with wifi down
            // counts as offline.
            network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
            network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
            assertTrue(online.test(app));
            network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
            assertFalse(online.test(app));
            // A wifi network that is still connecting already counts as online.
            network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
            assertTrue(online.test(app));
            network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
            // Only mobile and wifi are looked at: a connected ethernet network alone still reads
            // as offline.
            network(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED);
            assertFalse(online.test(app));
        }
    }

    @Test
    public void withoutPlayServicesBothUtilsShowTheErrorDialog() {
        // A bare activity is enough, because the check only needs an Activity to show its error
        // dialog on.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Utils.isGooglePlayServicesAvailable(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first dialog is dismissed, so the second assertion only passes if the classes Utils
        // shows a dialog of its own.
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(com.jalmevan.location.camera.classes.Utils.isGooglePlayServicesAvailable(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void md5IsLowercaseHexPaddedToTwoDigitsPerByte() {
        // Each digest is 32 lowercase hex characters, two per byte of the 16-byte hash. The second
        // one starts with "0c", so a byte below 0x10 must keep its leading zero.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SplashActivity.md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", SplashActivity.md5("a"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SplashActivity.md5("abc"));
    }

    /**
     * Builds a view that shows an image of the given intrinsic size, or no image at all when width
     * is 0. It measures the view with AT_MOST limits and returns the measured width and height.
     */
    private static int[] measure(int width, int height, int widthSpec, int heightSpec) {
        ProportionalImageView view = new ProportionalImageView(Host.app());
        if (width > 0) {
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.setIntrinsicWidth(width);
            drawable.setIntrinsicHeight(height);
            view.setImageDrawable(drawable);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.AT_MOST));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void proportionalImageViewKeepsTheImageProportions() {
        // A 400x200 image in a 1000 wide box fills the width, with height 1000*200/400 = 500. A
        // 300x600 image in a box 900 high fills the height, with width 900*300/600 = 450. A 3x3
        // image gives 333x333 even though the height limit is 100. With no image the size is 0x0.
        assertEquals(Arrays.toString(new int[]{1000, 500}), Arrays.toString(measure(400, 200, 1000, 2000)));
        assertEquals(Arrays.toString(new int[]{450, 900}), Arrays.toString(measure(300, 600, 2000, 900)));
        assertEquals(Arrays.toString(new int[]{333, 333}), Arrays.toString(measure(3, 3, 333, 100)));
        assertEquals(Arrays.toString(new int[]{0, 0}), Arrays.toString(measure(0, 0, 500, 500)));
    }

    @Test
    public void prefManagerDefaultsAndListRoundTrip() {
        // These are the values each getter returns when nothing has been stored yet. getArrayList
        // and getOrderType return null rather than an empty list.
        assertEquals("bottom_left", PrefManager.getPrefPosition("PREF_POSITION", app));
        assertEquals("none", PrefManager.getPrefFont("PREF_FONT", app));
        assertEquals(10, PrefManager.getPrefTextSize("PREF_TEXT_SIZE", app));
        assertEquals("Photo Stamp", PrefManager.getPrefRemarkText("PREF_REMARK_TEXT", app));
        assertFalse(PrefManager.getPrefRemarkOnOff("PREF_REMARK_ONOFF", app));
        assertFalse(PrefManager.getPrefDegreeOnOff("PREF_DEGREE_ONOFF", app));
        assertEquals("Top Right", PrefManager.getPrefLogoPosition("PREF_LOGO_POSITION", app));
        assertEquals("", PrefManager.getPrefLogoUri("PREF_LOGO_URL", app));
        assertEquals("255", PrefManager.getPrefLogoOp("PREF_LOGO_OP", app));
        assertNull(PrefManager.getArrayList("PREF_ORDER_INFO", app));
        assertNull(PrefManager.getOrderType("PREF_ORDER_INFO_TYPE", app));

        // The entries hold a comma followed by a space, and quote marks. Storage must therefore
        // keep each entry whole, and the round trip must give back an equal list.
        ArrayList<String> list = new ArrayList<>(Arrays.asList("A", "B, C", "\"D\""));
        PrefManager.setArrayList("PREF_ORDER_INFO", list, app);
        assertEquals(list, PrefManager.getArrayList("PREF_ORDER_INFO", app));
        // setOrderType writes a list that getArrayList can read back under the same key, so both
        // use one format.
        PrefManager.setOrderType("PREF_ORDER_INFO_TYPE", list, app);
        assertEquals(list, PrefManager.getArrayList("PREF_ORDER_INFO_TYPE", app));
    }

    @Test
    public void dbHelperStoresListsAndDeletesRemarks() {
        DBHelper db = new DBHelper(app);
        long home = db.insert_remark("Home");
        long site = db.insert_remark("Site");
        // get_array_remark returns one flat list that alternates id and name, in insertion order.
        assertEquals(Arrays.asList(String.valueOf(home), "Home", String.valueOf(site), "Site"), db.get_array_remark());
        Cursor one = db.get_remark(String.valueOf(site));
        assertTrue(one.moveToFirst());
        assertEquals("Site", one.getString(one.getColumnIndex("remark_name")));
        one.close();

        assertTrue(db.check_data_exist("Home"));
        // Name lookup is case sensitive: "home" does not match the stored "Home".
        assertFalse(db.check_data_exist("home"));
        // An id with leading zeros still deletes the row, so the id is matched as a number. The
        // Integer result is the count of rows removed.
        assertEquals(Integer.valueOf(1), db.delete_remark("00" + home));
        assertFalse(db.check_data_exist("Home"));
        assertEquals(1, db.get_all_remark().getCount());
    }
}

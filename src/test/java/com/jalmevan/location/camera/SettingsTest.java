/*
 * Drives SettingsActivity and StampOrderActivity with clicks, touches and dialog buttons as a user
 * would. Results are read back through PrefManager, FastSave and DBHelper. Each tap helper idles
 * simulated time afterwards, so posted saves and dialog changes land before the assertions.
 * Choices made in a dialog are kept only when it is confirmed with OK, and cancel leaves the
 * stored value. The remark list is loaded in the background and waited for. An imported logo goes
 * through ImagePickerActivity, whose results the test delivers by hand in both directions.
 */
package com.jalmevan.location.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.jalmevan.location.camera.adapter.StampOrderAdapter;
import com.jalmevan.location.camera.classes.DBHelper;
import com.jalmevan.location.camera.classes.PrefManager;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/** The stamp settings and the order screen, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = Host.app();

    /**
     * Every call starts a fresh settings screen, so state comes only from what was stored.
     */
    private static Activity settings() {
        return Host.start(new Intent(Host.app(), SettingsActivity.class));
    }

    /** Taps a row of the screen and returns the dialog it opens. */
    private static Dialog tap(Activity screen, int row) {
        screen.findViewById(row).performClick();
        Host.idle(Duration.ofMillis(100));
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int view) {
        dialog.findViewById(view).performClick();
        Host.idle(Duration.ofMillis(100));
    }

    private static void tap(View view) {
        // Sends a real down and up touch at the view's centre, for widgets such as SwitchButton
        // that react to touches rather than performClick. The half second of idling lets any
        // animation and the save it leads to finish. A view of size 0 is touched at (0, 0).
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle(Duration.ofMillis(500));
    }

    /** Waits for the remark list, loaded in the background, to be shown. */
    private static RecyclerView remarkList(Dialog dialog) throws InterruptedException {
        // Polls while the loader is visible, up to about 5 s of real time. The extra 100 ms
        // afterwards lets the adapter lay out its rows.
        for (int i = 0; i < 500 && dialog.findViewById(R.id.loader).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            Host.idle(Duration.ofMillis(20));
        }
        Host.idle(Duration.ofMillis(100));
        return dialog.findViewById(R.id.rv_remark);
    }

    @Test
    public void colourFontPositionAndSizeAreSavedOnOkOnly() {
        Activity screen = settings();
        screen.findViewById(R.id.relSetNameColor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The colour picker is an AlertDialog with a custom view. Child 1 of its first row is one
        // colour swatch, and only the positive button stores it.
        ViewGroup rows = (ViewGroup) shadowOf(picker).getView();
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(Duration.ofMillis(100));
        assertEquals(Color.parseColor("#a276eb"), FastSave.getInstance().getInt(PrefManager.FS_TEXT_COLOR, 0));

        Dialog font = tap(screen, R.id.relSetNameFont);
        // Picking font 5 and then cancelling must leave the stored font at its default. The same
        // pick confirmed with OK stores "font5".
        tap(font, R.id.rl_f5);
        tap(font, R.id.rl_cancel);
        assertEquals("none", PrefManager.getPrefFont("PREF_FONT", Host.app()));
        font = tap(screen, R.id.relSetNameFont);
        tap(font, R.id.rl_f5);
        tap(font, R.id.rl_ok);
        assertEquals("font5", PrefManager.getPrefFont("PREF_FONT", Host.app()));

        Dialog position = tap(screen, R.id.rl_position);
        // The dialog marks the stored position, bottom-left by default, when it opens.
        assertEquals(View.VISIBLE, position.findViewById(R.id.img_bl_selected).getVisibility());
        tap(position, R.id.rl_tr);
        tap(position, R.id.rl_ok);
        assertEquals("top_right", PrefManager.getPrefPosition("PREF_POSITION", Host.app()));

        Dialog size = tap(screen, R.id.rl_text_size);
        // The big size stores 15, against the default of 10.
        tap(size, R.id.rl_big);
        tap(size, R.id.rl_ok);
        assertEquals(15, PrefManager.getPrefTextSize("PREF_TEXT_SIZE", Host.app()));
    }

    @Test
    public void remarksAreAddedListedPickedAndDeleted() throws InterruptedException {
        Activity screen = settings();
        DBHelper db = new DBHelper(app);
        Dialog remark = tap(screen, R.id.rl_add_remark);
        ((EditText) remark.findViewById(R.id.txt_remark)).setText("   ");
        // Text of only spaces counts as empty: a toast appears and the dialog stays open.
        tap(remark, R.id.rl_yes);
        assertEquals("Enter name", ShadowToast.getTextOfLatestToast());
        assertTrue(remark.isShowing());

        ((EditText) remark.findViewById(R.id.txt_remark)).setText(" Site A ");
        // Surrounding spaces are trimmed before saving. The trimmed text becomes the default
        // remark shown on the screen.
        tap(remark, R.id.rl_yes);
        assertFalse(remark.isShowing());
        assertEquals("Site A", PrefManager.getPrefRemarkText("PREF_REMARK_TEXT", app));
        assertEquals("Default Remark : Site A", ((TextView) screen.findViewById(R.id.tv_remark1)).getText().toString());

        remark = tap(screen, R.id.rl_add_remark);
        ((EditText) remark.findViewById(R.id.txt_remark)).setText("Site A");
        // This is the third save, but only two rows exist. The repeated "Site A" was not inserted
        // a second time.
        tap(remark, R.id.rl_yes);
        remark = tap(screen, R.id.rl_add_remark);
        ((EditText) remark.findViewById(R.id.txt_remark)).setText("Site B");
        tap(remark, R.id.rl_yes);
        assertEquals(2, db.get_all_remark().getCount());

        remark = tap(screen, R.id.rl_add_remark);
        // Once remarks exist, the dialog also shows the saved list, in insertion order. Tapping a
        // row copies its name into the text field.
        RecyclerView list = remarkList(remark);
        assertEquals(View.VISIBLE, remark.findViewById(R.id.rl_select_remark).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Site B", ((TextView) second.findViewById(R.id.tv_remark_name)).getText().toString());
        second.performClick();
        assertEquals("Site B", ((TextView) remark.findViewById(R.id.txt_remark)).getText().toString());

        View delete = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_delete);
        // Two quick taps on the same delete button remove only one row: "Site A" goes and "Site B"
        // stays.
        delete.performClick();
        delete.performClick();  // a quick second tap on the row being removed
        Host.idle(Duration.ofMillis(100));
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(db.check_data_exist("Site A"));
        assertTrue(db.check_data_exist("Site B"));
    }

    private static String base64Png(Bitmap bitmap) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Base64.DEFAULT inserts line breaks. The stored logo matches this string only if the app
        // encodes the PNG the same way.
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }

    /** Imports a 300x200 image through ImagePickerActivity into the open logo dialog. */
    private Bitmap importLogo(Activity screen, Dialog logo) throws IOException {
        // The logo dialog starts ImagePickerActivity, which starts its own pick request when
        // created. The test answers that request with a file URI to a 300x200 PNG. The picker
        // crops it to 200x200, finishes with RESULT_OK and a "path" Uri, and that result is then
        // delivered to the settings screen as the reply to its request.
        tap(logo, R.id.rl_import_logo);
        Intent toPicker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());
        Activity picker = Host.start(toPicker);
        Intent pick = shadowOf(picker).getNextStartedActivity();
        File picked = new File(app.getCacheDir(), "logo.png");
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        Uri path = result.getParcelableExtra("path");
        Bitmap cropped = BitmapFactory.decodeFile(path.getPath());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, result);
        return cropped;
    }

    @Test
    public void logoPresetImportPositionAndOpacity() throws IOException {
        Activity screen = settings();
        Dialog logo = tap(screen, R.id.rl_add_logo);
        tap(logo, R.id.rl_logo2);
        // Tapping a preset stores it at once, with no OK. The stored value is the preset drawable
        // as a base64 PNG.
        String preset = base64Png(BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_logo_2));
        assertEquals(preset, PrefManager.getPrefLogoUri("PREF_LOGO_URL", app));

        importLogo(screen, logo);
        // An imported logo is only kept on OK, so cancelling leaves the preset stored.
        tap(logo, R.id.rl_cancel);
        assertEquals(preset, PrefManager.getPrefLogoUri("PREF_LOGO_URL", app));

        logo = tap(screen, R.id.rl_add_logo);
        importLogo(screen, logo);
        logo.findViewById(R.id.spinner_position).performClick();
        // List item 2 of the position spinner is "Bottom Left".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        SeekBar opacity = logo.findViewById(R.id.seek_logo_op);
        opacity.setProgress(100);
        // setProgress does not call onStopTrackingTouch, which is where the opacity is taken. It
        // is called by hand here, so 100 replaces the default "255".
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        tap(logo, R.id.rl_ok);
        assertNotEquals(preset, PrefManager.getPrefLogoUri("PREF_LOGO_URL", app));
        assertEquals("Bottom Left", PrefManager.getPrefLogoPosition("PREF_LOGO_POSITION", app));
        assertEquals("100", PrefManager.getPrefLogoOp("PREF_LOGO_OP", app));

        logo = tap(screen, R.id.rl_add_logo);
        // Picking the preset again replaces the imported logo.
        tap(logo, R.id.rl_logo2);
        tap(logo, R.id.rl_ok);
        assertEquals(preset, PrefManager.getPrefLogoUri("PREF_LOGO_URL", app));
    }

    @Test
    public void switchesAndAddressFormatAreSaved() {
        Activity screen = settings();
        // Turning the remark switch on puts "remark" first in the order. Turning it off and on
        // again does not add a second entry, so the order keeps three entries.
        tap(screen.findViewById(R.id.switch_btn_remark));
        assertTrue(PrefManager.getPrefRemarkOnOff("PREF_REMARK_ONOFF", app));
        assertEquals(Arrays.asList("remark", "datetime", "address"), PrefManager.getOrderType("PREF_ORDER_INFO_TYPE", app));
        assertEquals(3, PrefManager.getArrayList("PREF_ORDER_INFO", app).size());
        tap(screen.findViewById(R.id.switch_btn_remark));
        assertFalse(PrefManager.getPrefRemarkOnOff("PREF_REMARK_ONOFF", app));
        tap(screen.findViewById(R.id.switch_btn_remark));
        assertTrue(PrefManager.getPrefRemarkOnOff("PREF_REMARK_ONOFF", app));
        assertEquals(Arrays.asList("remark", "datetime", "address"), PrefManager.getOrderType("PREF_ORDER_INFO_TYPE", app));
        tap(screen.findViewById(R.id.switch_btn_logo));
        assertTrue(FastSave.getInstance().getBoolean(PrefManager.LOGO_ON, false));
        tap(screen.findViewById(R.id.switch_btn_degree));
        assertTrue(PrefManager.getPrefDegreeOnOff("PREF_DEGREE_ONOFF", app));
        tap(screen.findViewById(R.id.switch_btn_address));
        assertTrue(FastSave.getInstance().getBoolean(PrefManager.SAMPLE_ADDRESS, false));
        // The degree switch is tapped a second time, so it ends off.
        tap(screen.findViewById(R.id.switch_btn_degree));
        assertFalse(PrefManager.getPrefDegreeOnOff("PREF_DEGREE_ONOFF", app));

        Dialog address = tap(screen, R.id.rl_address);
        // The address dialog marks the full format as selected by default. Choosing city and
        // pressing OK stores "city".
        assertEquals("Only Country", ((TextView) address.findViewById(R.id.tv_country)).getText().toString());
        assertEquals(View.VISIBLE, address.findViewById(R.id.img_full_selected).getVisibility());
        tap(address, R.id.rl_city);
        tap(address, R.id.rl_ok);
        assertEquals("city", FastSave.getInstance().getString(PrefManager.FS_ADDRESS_TYPE, ""));
    }

    @Test
    public void orderScreenShowsSavedOrderSavesDragsAndRemembersTheHint() {
        FastSave.getInstance().saveString(PrefManager.ADDRESS, "Navrangpura, Ahmedabad");
        // The saved order lists four types, but the degree switch is off by default.
        PrefManager.setPrefRemarkOnoff("PREF_REMARK_ONOFF", true, app);
        PrefManager.setOrderType("PREF_ORDER_INFO_TYPE", new java.util.ArrayList<>(Arrays.asList("remark", "degree", "address", "datetime")), app);
        Activity screen = settings();
        screen.findViewById(R.id.rl_userinfo).performClick();
        Activity order = Host.start(shadowOf(screen).getNextStartedActivity());
        Host.idle(Duration.ofMillis(100));
        RecyclerView rows = order.findViewById(R.id.rv_userinfo);
        // Only three rows appear, because the degree entry is hidden. Row 0 shows the default
        // remark and row 1 the stored address.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Remark : Photo Stamp", ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv)).getText().toString());
        assertEquals("Navrangpura, Ahmedabad", ((TextView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv)).getText().toString());

        ((StampOrderAdapter) rows.getAdapter()).onItemMove(0, 1);
        // Moving row 0 to 1 saves the new order at once, without the hidden degree entry.
        // Dismissing the address row and moving again leaves only datetime and remark.
        Host.idle(Duration.ofMillis(100));
        assertEquals(Arrays.asList("address", "remark", "datetime"), PrefManager.getOrderType("PREF_ORDER_INFO_TYPE", app));
        ((StampOrderAdapter) rows.getAdapter()).onItemDismiss(0, ItemTouchHelper.END);
        ((StampOrderAdapter) rows.getAdapter()).onItemMove(0, 1);
        Host.idle(Duration.ofMillis(100));
        assertEquals(Arrays.asList("datetime", "remark"), PrefManager.getOrderType("PREF_ORDER_INFO_TYPE", app));

        // The drag hint shows until "got it" is tapped. That choice is remembered, so a new order
        // screen starts without the hint.
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_hint).getVisibility());
        order.findViewById(R.id.rl_gotit).performClick();
        assertEquals(View.GONE, order.findViewById(R.id.rl_hint).getVisibility());
        order = Host.start(new Intent(app, StampOrderActivity.class));
        assertEquals(View.GONE, order.findViewById(R.id.rl_hint).getVisibility());
    }
}

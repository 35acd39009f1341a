/*
 * Settings screen for a camera stamp: each row either flips a switch or opens a dialog, and every
 * choice is stored through PrefManager or FastSave for other screens to read. onCreate restores
 * the switch states, attaches the listeners and resets the shared StampOrderAdapter lists, which
 * the remark switch rebuilds and saves as the stamp order. The position, font, text-size and
 * address dialogs copy the stored value into a main_* field when they open, change that field on
 * taps and store it only on OK. The colour picker and the preset logos save at once. The logo
 * dialog shares img_logo and imageurl with onActivityResult, Async_Remark fills two parallel lists
 * for the remark dialog, onResume loads the ads, and onBackPressed chooses between an interstitial
 * and finishing through BackScreen.
 */
package com.jalmevan.location.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.bumptech.glide.Glide;
import com.jalmevan.location.camera.adapter.StampOrderAdapter;
import com.jalmevan.location.camera.appads.AdNetworkClass;
import com.jalmevan.location.camera.appads.MyInterstitialAdsManager;
import com.jalmevan.location.camera.classes.DBHelper;
import com.jalmevan.location.camera.classes.PrefManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.suke.widget.SwitchButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * Implements RemarkAdapter.ItemClickListener so that set_adapter can hand this activity to the
 * adapter as its click listener; the callback itself does nothing.
 */
public class SettingsActivity extends AppCompatActivity implements RemarkAdapter.ItemClickListener {

    /**
     * Created in onCreate. The remark dialog uses it to check for and insert remarks, and
     * Async_Remark uses it to read all of them, so no dialog may open before onCreate has run.
     */
    DBHelper db;
    /**
     * Copy of the SAMPLE_ADDRESS flag read in onCreate, used only to set the address switch's
     * first state; the switch handler writes FastSave directly and leaves this field alone.
     */
    boolean pref_add;
    /**
     * Logo opacity last set with the seek bar. It starts at 0 and keeps its value across openings
     * of the logo dialog, and 0 also means "not chosen", so OK never stores an opacity of 0.
     */
    int mAlpha;
    /**
     * Spinner entries for the logo corner. Because it is a field that outlives each dialog,
     * Dialog_Logo clears it before adding the four names; without the clear, every opening would
     * append another four.
     */
    ArrayList<String> groupArray = new ArrayList<>();
    RelativeLayout rl_color, rl_back, rl_font, rl_position, rl_text_size;
    RelativeLayout rl_add_remark, rl_select_remark, rl_add_logo,rl_userinfo;
    TextView tv_remark1;
    RecyclerView rv_remark;
    RemarkAdapter adapter;
    /**
     * Text field of the most recently built remark dialog. Being static, it keeps that reference
     * after the dialog closes, until the next Dialog_Remark replaces it.
     */
    public static TextView txt_remark;
    /**
     * Assigned this activity in onCreate; as a static field it keeps referring to that instance
     * after it finishes, until a new instance replaces it.
     */
    public static Activity setting_activity;
    boolean pref_degree_onoff;
    String pref_font, pref_remark_text;
    /**
     * Read here only by Dialog_Address: when true the address rows show the address parts held in
     * CameraActivity's static fields, when false they show fixed sample labels. Nothing in this
     * class assigns it.
     */
    public static boolean active_camera_activity;
    /**
     * Request code sent with the image picker intent; onActivityResult ignores results that carry
     * any other code.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Both survive between openings of the logo dialog. Once set, they are written again on every
     * later OK in this screen; picking a preset clears imageurl.
     */
    String imageurl, logo_position;
    /**
     * img_logo is reassigned each time Dialog_Logo opens, so onActivityResult draws an imported
     * image into the logo dialog that was opened last.
     */
    ImageView  img_logo,img_back;
    /**
     * Progress indicator of the current remark dialog; Async_Remark shows it before the query and
     * hides it when the query ends.
     */
    SpinKitView loader;
    Animation push_animation;
    /**
     * Pending choices of the position, font and address dialogs. Each dialog copies the stored
     * value in when it opens, the row handlers overwrite it, and only OK writes it back. They live
     * across openings, so a stored value that matches no row leaves whatever the field already
     * held, null on first use.
     */
    String main_position, main_font, main_address;
    /**
     * Pending size for Dialog_Text_Size: 10, 12, 14 or 15 once any case has matched or a row was
     * tapped; it starts at 0.
     */
    int main_textsize;
    /**
     * Parallel lists filled by Async_Remark: index i in each belongs to the same database row, and
     * set_adapter passes both to RemarkAdapter.
     */
    ArrayList<String> array_remark_id = new ArrayList<>();
    ArrayList<String> array_remark_name = new ArrayList<>();
    SwitchButton switch_btn_degree, switch_btn_remark, switch_btn_logo, switch_btn_address;
    /**
     * Copies of the remark and logo flags read in onCreate to set each switch's first state; the
     * switch handlers write storage directly and do not update these fields.
     */
    boolean pref_remark_onoff = false, pref_logo_onoff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // A VmPolicy built with no detections enabled replaces whatever VM policy the process had,
        // so no VM-level StrictMode checks are active after this line.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Loaded once and reused by every button on the screen and in the dialogs, so each tap
        // starts the same press animation before its action runs.
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        setting_activity = this;
        // The helper is created before any listener is attached, so every remark action triggered
        // from this screen finds db set.
        db = new DBHelper(this);

        rl_color = findViewById(R.id.relSetNameColor);
        rl_back = findViewById(R.id.rl_back);
        img_back = findViewById(R.id.img_back);
        rl_font = findViewById(R.id.relSetNameFont);
        rl_position = findViewById(R.id.rl_position);
        rl_text_size = findViewById(R.id.rl_text_size);
        rl_add_remark = findViewById(R.id.rl_add_remark);
        tv_remark1 = findViewById(R.id.tv_remark1);
        rl_add_logo = findViewById(R.id.rl_add_logo);
        rl_userinfo = findViewById(R.id.rl_userinfo);

        switch_btn_remark = findViewById(R.id.switch_btn_remark);
        switch_btn_logo = findViewById(R.id.switch_btn_logo);
        switch_btn_degree = findViewById(R.id.switch_btn_degree);
        switch_btn_address = findViewById(R.id.switch_btn_address);

        // Both back controls route through onBackPressed instead of calling finish, so the
        // interstitial logic there also applies to on-screen back taps.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                onBackPressed();
            }
        });

        // Each settings row plays the shared press animation and then opens its dialog; the
        // dialogs build new views on every opening, so nothing from an earlier opening is reused
        // except the activity fields.
        rl_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                Dialog_Position();
            }
        });


        rl_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                Dialog_Color();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                onBackPressed();
            }
        });

        // Each switch gets its stored state before its listener is attached, so these setChecked
        // calls cannot run the handlers below and rewrite the saved order or flags while the
        // screen is being restored.
        pref_remark_onoff = PrefManager.getPrefRemarkOnOff("PREF_REMARK_ONOFF", SettingsActivity.this);
        if (pref_remark_onoff) {
            switch_btn_remark.setChecked(true);
        } else {
            switch_btn_remark.setChecked(false);
        }

        // The address switch reads its flag from FastSave under SAMPLE_ADDRESS with a default of
        // false, so a first launch shows the switch off.
        pref_add = FastSave.getInstance().getBoolean(PrefManager.SAMPLE_ADDRESS, false);
        if (pref_add) {
            switch_btn_address.setChecked(true);
        } else {
            switch_btn_address.setChecked(false);
        }

        // Fresh empty lists on every creation of this screen, so the first time the remark switch
        // is turned on here it finds size 0 and rebuilds the whole order, unless other code has
        // filled the lists in the meantime.
        StampOrderAdapter.dataList = new ArrayList<>();
        StampOrderAdapter.datatypeList = new ArrayList<>();

        // Turning the switch on always saves both order lists and sets the remark flag; turning it
        // off only clears the flag and leaves the saved order as it was.
        switch_btn_remark.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {

                    // With empty lists the full order is built in stamp order. Worked case with
                    // degree on: dataList becomes [remark text, datetime, address type, degree]
                    // and datatypeList [remark, datetime, address, degree], four aligned pairs;
                    // with degree off both lists hold three entries.
                    if (StampOrderAdapter.dataList.size() == 0){

                        String db_remark = PrefManager.getPrefRemarkText("PREF_REMARK_TEXT", SettingsActivity.this);
                        StampOrderAdapter.dataList.add(db_remark);
                        StampOrderAdapter.datatypeList.add("remark");

                        // The datetime and address values are appended before their two type
                        // names, which still leaves index 1 as the datetime pair and index 2 as
                        // the address pair because both lists grow in the same order.
                        StampOrderAdapter.dataList.add(FastSave.getInstance().getString(PrefManager.DATETIME, ""));
                        String address_type = FastSave.getInstance().getString(PrefManager.FS_ADDRESS_TYPE, "full");
                        // The address entry stores the chosen address format from FS_ADDRESS_TYPE,
                        // defaulting to full, rather than the address text itself.
                        StampOrderAdapter.dataList.add(address_type);
                        StampOrderAdapter.datatypeList.add("datetime");
                        StampOrderAdapter.datatypeList.add("address");

                        // pref_degree_onoff is read from storage further down in onCreate, and the
                        // degree switch handler writes only the preference, so this check sees the
                        // value loaded when the screen opened.
                        if (pref_degree_onoff) {
                            StampOrderAdapter.dataList.add(FastSave.getInstance().getString(PrefManager.DEGREE, ""));
                            StampOrderAdapter.datatypeList.add("degree");
                        }
                        // Both lists are stored under separate keys, and readers pair them by
                        // index, so any change here must add or remove entries in both lists
                        // together.
                        PrefManager.setArrayList("PREF_ORDER_INFO", StampOrderAdapter.dataList, SettingsActivity.this);
                        PrefManager.setOrderType("PREF_ORDER_INFO_TYPE", StampOrderAdapter.datatypeList, SettingsActivity.this);

                        // The flag is saved together with the lists, and the label under the
                        // remark row is shown with the current default remark, which may be empty.
                        PrefManager.setPrefRemarkOnoff("PREF_REMARK_ONOFF", true, SettingsActivity.this);
                        tv_remark1.setVisibility(View.VISIBLE);
                        tv_remark1.setText("Default Remark : " + db_remark);

                    }else {

                        // The existing order gets one remark pair in both lists unless its type
                        // list already holds one; the lists are then saved and the flag set.
                        String db_remark = PrefManager.getPrefRemarkText("PREF_REMARK_TEXT", SettingsActivity.this);
                        if (!StampOrderAdapter.datatypeList.contains("remark")){
                            StampOrderAdapter.dataList.add(db_remark);
                            StampOrderAdapter.datatypeList.add("remark");
                        }

                        PrefManager.setArrayList("PREF_ORDER_INFO", StampOrderAdapter.dataList, SettingsActivity.this);
                        PrefManager.setOrderType("PREF_ORDER_INFO_TYPE", StampOrderAdapter.datatypeList, SettingsActivity.this);

                        PrefManager.setPrefRemarkOnoff("PREF_REMARK_ONOFF", true, SettingsActivity.this);
                        tv_remark1.setVisibility(View.VISIBLE);
                        tv_remark1.setText("Default Remark : " + db_remark);
                    }

                } else {
                    // Switching off stores only the flag; the remark pair stays in both order
                    // lists and in the saved order, so turning it on again takes the branch that
                    // skips adding a second remark.
                    PrefManager.setPrefRemarkOnoff("PREF_REMARK_ONOFF", false, SettingsActivity.this);
                }
            }
        });


        // The logo switch is backed by FastSave under LOGO_ON, default false; each toggle
        // overwrites that flag and touches no other logo setting.
        pref_logo_onoff = FastSave.getInstance().getBoolean(PrefManager.LOGO_ON, false);
        if (pref_logo_onoff) {
            switch_btn_logo.setChecked(true);
        } else {
            switch_btn_logo.setChecked(false);
        }

        switch_btn_logo.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    FastSave.getInstance().saveBoolean(PrefManager.LOGO_ON, true);
                } else {
                    FastSave.getInstance().saveBoolean(PrefManager.LOGO_ON, false);
                }
            }
        });


        // Each toggle stores the new state under SAMPLE_ADDRESS straight away; there is no confirm
        // step for any of the four switches.
        switch_btn_address.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    FastSave.getInstance().saveBoolean(PrefManager.SAMPLE_ADDRESS, true);
                } else {
                    FastSave.getInstance().saveBoolean(PrefManager.SAMPLE_ADDRESS, false);
                }
            }
        });


        // Read after the remark listener has been attached but before any user toggle can happen,
        // so the remark handler always finds the stored degree flag in this field.
        pref_degree_onoff = PrefManager.getPrefDegreeOnOff("PREF_DEGREE_ONOFF", SettingsActivity.this);
        if (pref_degree_onoff) {
            switch_btn_degree.setChecked(true);
        } else {
            switch_btn_degree.setChecked(false);
        }

        // Each toggle stores the new degree state under PREF_DEGREE_ONOFF straight away.
        switch_btn_degree.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    PrefManager.setPrefDegreeOnoff("PREF_DEGREE_ONOFF", true, SettingsActivity.this);
                } else {
                    PrefManager.setPrefDegreeOnoff("PREF_DEGREE_ONOFF", false, SettingsActivity.this);
                }
            }
        });


        // equals is called on the stored text, so getPrefRemarkText must never return null here;
        // an empty text hides the label, any other text shows it with the "Default Remark : "
        // prefix.
        pref_remark_text = PrefManager.getPrefRemarkText("PREF_REMARK_TEXT", SettingsActivity.this);
        if (pref_remark_text.equals("")) {
            tv_remark1.setVisibility(View.GONE);
        } else if (!pref_remark_text.equals("")){
            tv_remark1.setVisibility(View.VISIBLE);
            tv_remark1.setText("Default Remark : " + pref_remark_text);
        }

        rl_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                Dialog_Font();
            }
        });


        rl_text_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                Dialog_Text_Size();
            }
        });

        // The address row is looked up inline because no other code here needs a reference to it.
        findViewById(R.id.rl_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                Dialog_Address();
            }
        });

        rl_add_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                Dialog_Remark();
            }
        });


        rl_add_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                Dialog_Logo();
            }
        });

        // Reads the four stamp values and opens StampOrderActivity when any of them is not null;
        // the values themselves are not passed to it.
        rl_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                String address = FastSave.getInstance().getString(PrefManager.ADDRESS, "");
                String datetime = FastSave.getInstance().getString(PrefManager.DATETIME, "");
                String degree = FastSave.getInstance().getString(PrefManager.DEGREE, "");
                String remark = PrefManager.getPrefRemarkText("PREF_REMARK_TEXT", SettingsActivity.this);

                if (address != null || datetime != null || degree != null || remark != null){
                    Intent intent = new Intent(SettingsActivity.this, StampOrderActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Builds a new logo dialog on every call: it loads the stored image, opacity and corner, lets
     * the user import an image, pick one of three presets, move the opacity bar or choose a
     * corner, and saves on OK. Presets are written as soon as they are tapped; imports, opacity
     * and corner wait for OK.
     */
    private void Dialog_Logo() {
        final Dialog dialog_logo = new Dialog(SettingsActivity.this);

        // requestWindowFeature has to run before setContentView, since a window feature cannot be
        // requested once content has been added; the transparent background lets the layout's own
        // shape show.
        dialog_logo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_logo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_logo.setContentView(R.layout.dialog_logo);

        RelativeLayout rl_import_logo = dialog_logo.findViewById(R.id.rl_import_logo);
        img_logo = dialog_logo.findViewById(R.id.img_logo);
        final AwesomeSpinner spinner = dialog_logo.findViewById(R.id.spinner_position);
        final SeekBar seek_logo_op = dialog_logo.findViewById(R.id.seek_logo_op);
        RelativeLayout rl_ok = dialog_logo.findViewById(R.id.rl_ok);
        RelativeLayout rl_cancel = dialog_logo.findViewById(R.id.rl_cancel);
        final RelativeLayout rl_logo1 = dialog_logo.findViewById(R.id.rl_logo1);
        final RelativeLayout rl_logo2 = dialog_logo.findViewById(R.id.rl_logo2);
        final RelativeLayout rl_logo3 = dialog_logo.findViewById(R.id.rl_logo3);

        // All three stored values are read once per opening; OK compares against the fields
        // instead of these locals.
        final String stored_position = PrefManager.getPrefLogoPosition("PREF_LOGO_POSITION", SettingsActivity.this);
        final String stored_logo_url = PrefManager.getPrefLogoUri("PREF_LOGO_URL", SettingsActivity.this);
        final String stored_op = PrefManager.getPrefLogoOp("PREF_LOGO_OP", SettingsActivity.this);

        // The stored logo is a Base64 string turned back into a Bitmap by StringToBitMap, which
        // yields null for a string it cannot decode.
        Glide.with(SettingsActivity.this).load(StringToBitMap(stored_logo_url)).into(img_logo);
        // The stored opacity has to be a decimal integer string, or parseInt throws and the dialog
        // never appears; the same number sets both the image alpha and the seek bar so they start
        // in step.
        img_logo.setAlpha(Integer.parseInt(stored_op));
        seek_logo_op.setProgress(Integer.parseInt(stored_op));

        rl_import_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                // Pick an image and crop it to a square
                Intent intent = new Intent(SettingsActivity.this, ImagePickerActivity.class);
                intent.putExtra("image_picker_option", 1);

                intent.putExtra("lock_aspect_ratio", true);
                intent.putExtra("aspect_ratio_x", 1);
                intent.putExtra("aspect_ratio_Y", 1);

                // The cropped result comes back in onActivityResult under REQUEST_IMAGE, which
                // updates img_logo and imageurl but stores nothing until OK.
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });


        seek_logo_op.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new opacity is taken only when the finger lifts, so dragging shows no
                // preview; mAlpha then keeps that value until the next drag, even across openings.
                mAlpha = seek_logo_op.getProgress();
                img_logo.setAlpha(mAlpha);
            }
        });

        rl_logo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // Only the tapped preset gets the selection background; the other two are cleared
                // so at most one looks chosen.
                rl_logo1.setBackground(getResources().getDrawable(R.drawable.drawable_selected_logo));
                rl_logo2.setBackground(null);
                rl_logo3.setBackground(null);
                final Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_1);
                // Written straight away, so Cancel does not undo a preset choice. An image imported
                // earlier is dropped, so a later OK does not write it over the preset.
                PrefManager.setPrefLogoUri("PREF_LOGO_URL", BitMapToString(bit), SettingsActivity.this);
                imageurl = null;
                Glide.with(SettingsActivity.this).load(bit).into(img_logo);
            }
        });

        // Same steps as the first preset with the second drawable: mark it, store it as Base64 at
        // once, drop any pending import and show it.
        rl_logo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                rl_logo1.setBackground(null);
                rl_logo2.setBackground(getResources().getDrawable(R.drawable.drawable_selected_logo));
                rl_logo3.setBackground(null);
                final Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_2);
                PrefManager.setPrefLogoUri("PREF_LOGO_URL", BitMapToString(bit), SettingsActivity.this);
                imageurl = null;
                Glide.with(SettingsActivity.this).load(bit).into(img_logo);
            }
        });

        // Same steps again for the third preset drawable.
        rl_logo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                rl_logo1.setBackground(null);
                rl_logo2.setBackground(null);
                rl_logo3.setBackground(getResources().getDrawable(R.drawable.drawable_selected_logo));
                final Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_3);
                PrefManager.setPrefLogoUri("PREF_LOGO_URL", BitMapToString(bit), SettingsActivity.this);
                imageurl = null;
                Glide.with(SettingsActivity.this).load(bit).into(img_logo);
            }
        });


        groupArray.clear();
        groupArray.add("Top Left");
        groupArray.add("Top Right");
        groupArray.add("Bottom Left");
        groupArray.add("Bottom Right");

        // The four corner names become the spinner items; the stored corner is shown as the hint,
        // so the spinner shows the current setting even though no item is selected.
        spinner.setAdapter(new ArrayAdapter<>(SettingsActivity.this, android.R.layout.simple_spinner_item, groupArray));
        spinner.setSelected(true);
        spinner.setSpinnerHint(stored_position);
        spinner.setHintTextColor(getResources().getColor(R.color.white));
        spinner.setDownArrowTintColor(getResources().getColor(R.color.arrow_color));
        spinner.setSelectedItemHintColor(getResources().getColor(R.color.white));

        spinner.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int i, String selected_position) {
                // Only a tap stores a corner in logo_position; if no item is tapped in any
                // opening, the field stays null and OK leaves the stored corner alone.
                logo_position = selected_position;
            }
        });


        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // The dialog is dismissed before saving; each of the three values below is written
                // only when its field holds a choice.
                dialog_logo.dismiss();

                // logo_position stays set after this OK, so later OKs write the same corner again
                // even if the spinner is not touched.
                if (logo_position != null){
                    PrefManager.setPrefLogoPosition("PREF_LOGO_POSITION", logo_position, SettingsActivity.this);
                }

                // An imported image replaces the stored logo here; a preset tapped after the
                // import has already set imageurl back to null, so it is not overwritten.
                if (imageurl != null){
                    PrefManager.setPrefLogoUri("PREF_LOGO_URL", imageurl, SettingsActivity.this);
                }

                // Worked case: a drag that ends at 128 sets mAlpha to 128 and OK stores "128"; a
                // dialog where the bar was never moved since the activity started leaves mAlpha 0
                // and the stored opacity unchanged.
                if (mAlpha != 0){
                    PrefManager.setPrefLogoOp("PREF_LOGO_OP", String.valueOf(mAlpha), SettingsActivity.this);
                }

            }
        });

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // Cancel writes nothing, but presets tapped in this opening are already stored,
                // and the field values it leaves are saved by the next OK.
                dialog_logo.dismiss();
            }
        });

        dialog_logo.show();
    }

    /**
     * Builds a remark dialog on each call. The saved remarks load in the background through
     * Async_Remark, and OK requires a non-blank text, adds it to the database only if it is new,
     * makes it the default remark and updates the label on the screen.
     */
    private void Dialog_Remark() {

        final Dialog dialog_remark = new Dialog(SettingsActivity.this);

        dialog_remark.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_remark.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_remark.setContentView(R.layout.dialog_remark);

        txt_remark = dialog_remark.findViewById(R.id.txt_remark);
        RelativeLayout rl_yes = dialog_remark.findViewById(R.id.rl_yes);
        RelativeLayout rl_no = dialog_remark.findViewById(R.id.rl_no);

        rv_remark = dialog_remark.findViewById(R.id.rv_remark);
        loader = dialog_remark.findViewById(R.id.loader);
        rl_select_remark = dialog_remark.findViewById(R.id.rl_select_remark);

        // The task is started before show and fills loader, rv_remark and rl_select_remark, all
        // just assigned above, so these assignments must stay ahead of execute.
        Async_Remark async_remark = new Async_Remark();
        async_remark.execute();

        rl_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // The text is trimmed before the check, so text made only of spaces counts as
                // empty, shows the toast and keeps the dialog open.
                if (txt_remark.getText().toString().trim().length() == 0) {
                    Toast.makeText(SettingsActivity.this, "Enter name", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog_remark.dismiss();

                // check_data_exist guards the insert, so saving an existing remark again does not
                // add a second row; either way it becomes the default.
                if (!db.check_data_exist(txt_remark.getText().toString().trim())){
                    db.insert_remark(txt_remark.getText().toString().trim());
                }

                tv_remark1.setVisibility(View.VISIBLE);
                tv_remark1.setText("Default Remark : "+txt_remark.getText().toString().trim());
                // Only the default remark text is stored; the order lists saved by the remark
                // switch keep the remark text they had when they were built.
                PrefManager.setPrefRemarkText("PREF_REMARK_TEXT", txt_remark.getText().toString().trim(), SettingsActivity.this);
            }
        });

        rl_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                dialog_remark.dismiss();
            }
        });

        dialog_remark.show();
    }

    /**
     * Base64-decodes the string and decodes the bytes as an image. Any exception, such as null
     * input or invalid Base64, returns null, and bytes that are not an image also give null from
     * decodeByteArray, so callers must accept a null bitmap.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Shows a colour picker whose choice is stored at once under FS_TEXT_COLOR; cancelling keeps
     * the stored colour. Fifteen swatches laid out in five columns fill three rows.
     */
    private void Dialog_Color() {
        ColorPicker colorPicker = new ColorPicker(SettingsActivity.this);
        final ArrayList<String> colors = new ArrayList<>();
        colors.add("#82B926");
        colors.add("#a276eb");
        colors.add("#6a3ab2");
        colors.add("#666666");
        colors.add("#FFFF00");
        colors.add("#3C8D2F");
        colors.add("#FA9F00");
        colors.add("#FF0000");
        colors.add("#000000");
        colors.add("#FFFFFF");
        colors.add("#2062AF");
        colors.add("#DD3E48");
        colors.add("#8C47FB");
        colors.add("#58AEB7");
        colors.add("#F4B528");

        // The stored colour marks the default button, and white is used when no colour has been
        // saved yet.
        int text_color = FastSave.getInstance().getInt(PrefManager.FS_TEXT_COLOR, Color.parseColor("#FFFFFF"));

        colorPicker.setDefaultColorButton(text_color).setColors(colors)
                .setColumns(5).setRoundColorButton(true).setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                // The picker reports the colour as an int, and that int is stored directly; the
                // position of the swatch is not kept.
                FastSave.getInstance().saveInt(PrefManager.FS_TEXT_COLOR, color);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Text-size dialog with four rows that map to 10, 12, 14 and 15. Worked case: stored 12 ticks
     * the small row and sets main_textsize 12; tapping big sets 15; OK stores 15, while Cancel
     * keeps 12 stored.
     */
    private void Dialog_Text_Size() {

        final Dialog dialog_text_size = new Dialog(SettingsActivity.this);

        dialog_text_size.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_text_size.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps do nothing and the dialog closes only through
        // OK or Cancel.
        dialog_text_size.setCancelable(false);
        dialog_text_size.setContentView(R.layout.dialog_text_size);

        RelativeLayout rl_tiny = dialog_text_size.findViewById(R.id.rl_tiny);
        RelativeLayout rl_small = dialog_text_size.findViewById(R.id.rl_small);
        RelativeLayout rl_medium = dialog_text_size.findViewById(R.id.rl_medium);
        RelativeLayout rl_big = dialog_text_size.findViewById(R.id.rl_big);

        final ImageView img_tiny_selected = dialog_text_size.findViewById(R.id.img_tiny_selected);
        final ImageView img_small_selected = dialog_text_size.findViewById(R.id.img_small_selected);
        final ImageView img_medium_selected = dialog_text_size.findViewById(R.id.img_medium_selected);
        final ImageView img_big_selected = dialog_text_size.findViewById(R.id.img_big_selected);

        RelativeLayout rl_ok = dialog_text_size.findViewById(R.id.rl_ok);
        RelativeLayout rl_cancel = dialog_text_size.findViewById(R.id.rl_cancel);

        // A stored size other than the four listed matches no branch: no tick is shown and
        // main_textsize keeps its previous value, 0 the first time, which OK would then store.
        int text_size = PrefManager.getPrefTextSize("PREF_TEXT_SIZE", SettingsActivity.this);

        if (text_size == 10) {
            img_tiny_selected.setVisibility(View.VISIBLE);
            img_small_selected.setVisibility(View.INVISIBLE);
            img_medium_selected.setVisibility(View.INVISIBLE);
            img_big_selected.setVisibility(View.INVISIBLE);
            main_textsize = 10;
        } else if (text_size == 12) {
            img_tiny_selected.setVisibility(View.INVISIBLE);
            img_small_selected.setVisibility(View.VISIBLE);
            img_medium_selected.setVisibility(View.INVISIBLE);
            img_big_selected.setVisibility(View.INVISIBLE);
            main_textsize = 12;
        } else if (text_size == 14) {
            img_tiny_selected.setVisibility(View.INVISIBLE);
            img_small_selected.setVisibility(View.INVISIBLE);
            img_medium_selected.setVisibility(View.VISIBLE);
            img_big_selected.setVisibility(View.INVISIBLE);
            main_textsize = 14;
        } else if (text_size == 15) {
            img_tiny_selected.setVisibility(View.INVISIBLE);
            img_small_selected.setVisibility(View.INVISIBLE);
            img_medium_selected.setVisibility(View.INVISIBLE);
            img_big_selected.setVisibility(View.VISIBLE);
            main_textsize = 15;
        }

        rl_tiny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_tiny_selected.setVisibility(View.VISIBLE);
                img_small_selected.setVisibility(View.INVISIBLE);
                img_medium_selected.setVisibility(View.INVISIBLE);
                img_big_selected.setVisibility(View.INVISIBLE);
                main_textsize = 10;
            }
        });

        rl_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_tiny_selected.setVisibility(View.INVISIBLE);
                img_small_selected.setVisibility(View.VISIBLE);
                img_medium_selected.setVisibility(View.INVISIBLE);
                img_big_selected.setVisibility(View.INVISIBLE);
                main_textsize = 12;
            }
        });

        rl_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_tiny_selected.setVisibility(View.INVISIBLE);
                img_small_selected.setVisibility(View.INVISIBLE);
                img_medium_selected.setVisibility(View.VISIBLE);
                img_big_selected.setVisibility(View.INVISIBLE);
                main_textsize = 14;
            }
        });

        rl_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_tiny_selected.setVisibility(View.INVISIBLE);
                img_small_selected.setVisibility(View.INVISIBLE);
                img_medium_selected.setVisibility(View.INVISIBLE);
                img_big_selected.setVisibility(View.VISIBLE);
                main_textsize = 15;
            }
        });


        // OK stores main_textsize even when no row was tapped, which re-saves the value the dialog
        // opened with.
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                dialog_text_size.dismiss();
                PrefManager.setPrefTextSize("PREF_TEXT_SIZE", main_textsize, SettingsActivity.this);
            }
        });

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                dialog_text_size.dismiss();
            }
        });

        dialog_text_size.show();
    }

    /**
     * Address-format dialog with nine rows, each tied to a key from country to full. The stored
     * key ticks its row and sets main_address, row taps change both, OK stores the key in FastSave
     * and Cancel stores nothing.
     */
    private void Dialog_Address() {

        final Dialog dialog = new Dialog(SettingsActivity.this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only OK and Cancel close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_address);

        RelativeLayout rl_country = dialog.findViewById(R.id.rl_country);
        RelativeLayout rl_state = dialog.findViewById(R.id.rl_state);
        RelativeLayout rl_city = dialog.findViewById(R.id.rl_city);
        RelativeLayout rl_soc = dialog.findViewById(R.id.rl_soc);
        RelativeLayout rl_area = dialog.findViewById(R.id.rl_area);
        RelativeLayout rl_area_soc = dialog.findViewById(R.id.rl_area_soc);
        RelativeLayout rl_area_city = dialog.findViewById(R.id.rl_area_city);
        RelativeLayout rl_area_city_code = dialog.findViewById(R.id.rl_area_city_code);
        RelativeLayout rl_full = dialog.findViewById(R.id.rl_full);

        final TextView tv_country = dialog.findViewById(R.id.tv_country);
        final TextView tv_state = dialog.findViewById(R.id.tv_state);
        final TextView tv_city = dialog.findViewById(R.id.tv_city);
        final TextView tv_soc = dialog.findViewById(R.id.tv_soc);
        final TextView tv_area = dialog.findViewById(R.id.tv_area);
        final TextView tv_area_soc = dialog.findViewById(R.id.tv_area_soc);
        final TextView tv_area_city = dialog.findViewById(R.id.tv_area_city);
        final TextView tv_area_city_code = dialog.findViewById(R.id.tv_area_city_code);
        final TextView tv_full = dialog.findViewById(R.id.tv_full);

        final ImageView img_country_selected = dialog.findViewById(R.id.img_country_selected);
        final ImageView img_state_selected = dialog.findViewById(R.id.img_state_selected);
        final ImageView img_city_selected = dialog.findViewById(R.id.img_city_selected);
        final ImageView img_soc_selected = dialog.findViewById(R.id.img_soc_selected);
        final ImageView img_area_selected = dialog.findViewById(R.id.img_area_selected);
        final ImageView img_area_soc_selected = dialog.findViewById(R.id.img_area_soc_selected);
        final ImageView img_area_city_selected = dialog.findViewById(R.id.img_area_city_selected);
        final ImageView img_area_city_code_selected = dialog.findViewById(R.id.img_area_city_code_selected);
        final ImageView img_full_selected = dialog.findViewById(R.id.img_full_selected);

        RelativeLayout rl_ok = dialog.findViewById(R.id.rl_ok);
        RelativeLayout rl_cancel = dialog.findViewById(R.id.rl_cancel);

        // The stored key defaults to full, so with nothing saved the full-address row is ticked; a
        // key matching none of the nine branches shows no tick and leaves main_address as it was.
        String address_type = FastSave.getInstance().getString(PrefManager.FS_ADDRESS_TYPE,"full");
        if (address_type.equals("country")) {
            img_country_selected.setVisibility(View.VISIBLE);
            img_state_selected.setVisibility(View.INVISIBLE);
            img_city_selected.setVisibility(View.INVISIBLE);
            img_soc_selected.setVisibility(View.INVISIBLE);
            img_area_selected.setVisibility(View.INVISIBLE);
            img_area_soc_selected.setVisibility(View.INVISIBLE);
            img_area_city_selected.setVisibility(View.INVISIBLE);
            img_area_city_code_selected.setVisibility(View.INVISIBLE);
            img_full_selected.setVisibility(View.INVISIBLE);
            main_address = "country";
        } else if (address_type.equals("state")) {
            img_country_selected.setVisibility(View.INVISIBLE);
            img_state_selected.setVisibility(View.VISIBLE);
            img_city_selected.setVisibility(View.INVISIBLE);
            img_soc_selected.setVisibility(View.INVISIBLE);
            img_area_selected.setVisibility(View.INVISIBLE);
            img_area_soc_selected.setVisibility(View.INVISIBLE);
            img_area_city_selected.setVisibility(View.INVISIBLE);
            img_area_city_code_selected.setVisibility(View.INVISIBLE);
            img_full_selected.setVisibility(View.INVISIBLE);
            main_address = "state";
        } else if (address_type.equals("city")) {
            img_country_selected.setVisibility(View.INVISIBLE);
            img_state_selected.setVisibility(View.INVISIBLE);
            img_city_selected.setVisibility(View.VISIBLE);
            img_soc_selected.setVisibility(View.INVISIBLE);
            img_area_selected.setVisibility(View.INVISIBLE);
            img_area_soc_selected.setVisibility(View.INVISIBLE);
            img_area_city_selected.setVisibility(View.INVISIBLE);
            img_area_city_code_selected.setVisibility(View.INVISIBLE);
            img_full_selected.setVisibility(View.INVISIBLE);
            main_address = "city";
        } else if (address_type.equals("soc")) {
            img_country_selected.setVisibility(View.INVISIBLE);
            img_state_selected.setVisibility(View.INVISIBLE);
            img_city_selected.setVisibility(View.INVISIBLE);
            img_soc_selected.setVisibility(View.VISIBLE);
            img_area_selected.setVisibility(View.INVISIBLE);
            img_area_soc_selected.setVisibility(View.INVISIBLE);
            img_area_city_selected.setVisibility(View.INVISIBLE);
            img_area_city_code_selected.setVisibility(View.INVISIBLE);
            img_full_selected.setVisibility(View.INVISIBLE);
            main_address = "soc";
        } else if (address_type.equals("area")) {
            img_country_selected.setVisibility(View.INVISIBLE);
            img_state_selected.setVisibility(View.INVISIBLE);
            img_city_selected.setVisibility(View.INVISIBLE);
            img_soc_selected.setVisibility(View.INVISIBLE);
            img_area_selected.setVisibility(View.VISIBLE);
            img_area_soc_selected.setVisibility(View.INVISIBLE);
            img_area_city_selected.setVisibility(View.INVISIBLE);
            img_area_city_code_selected.setVisibility(View.INVISIBLE);
            img_full_selected.setVisibility(View.INVISIBLE);
            main_address = "area";
        } else if (address_type.equals("area_soc")) {
            img_country_selected.setVisibility(View.INVISIBLE);
            img_state_selected.setVisibility(View.INVISIBLE);
            img_city_selected.setVisibility(View.INVISIBLE);
            img_soc_selected.setVisibility(View.INVISIBLE);
            img_area_selected.setVisibility(View.INVISIBLE);
            img_area_soc_selected.setVisibility(View.VISIBLE);
            img_area_city_selected.setVisibility(View.INVISIBLE);
            img_area_city_code_selected.setVisibility(View.INVISIBLE);
            img_full_selected.setVisibility(View.INVISIBLE);
            main_address = "area_soc";
        } else if (address_type.equals("area_city")) {
            img_country_selected.setVisibility(View.INVISIBLE);
            img_state_selected.setVisibility(View.INVISIBLE);
            img_city_selected.setVisibility(View.INVISIBLE);
            img_soc_selected.setVisibility(View.INVISIBLE);
            img_area_selected.setVisibility(View.INVISIBLE);
            img_area_soc_selected.setVisibility(View.INVISIBLE);
            img_area_city_selected.setVisibility(View.VISIBLE);
            img_area_city_code_selected.setVisibility(View.INVISIBLE);
            img_full_selected.setVisibility(View.INVISIBLE);
            main_address = "area_city";
        } else if (address_type.equals("area_city_code")) {
            img_country_selected.setVisibility(View.INVISIBLE);
            img_state_selected.setVisibility(View.INVISIBLE);
            img_city_selected.setVisibility(View.INVISIBLE);
            img_soc_selected.setVisibility(View.INVISIBLE);
            img_area_selected.setVisibility(View.INVISIBLE);
            img_area_soc_selected.setVisibility(View.INVISIBLE);
            img_area_city_selected.setVisibility(View.INVISIBLE);
            img_area_city_code_selected.setVisibility(View.VISIBLE);
            img_full_selected.setVisibility(View.INVISIBLE);
            main_address = "area_city_code";
        } else if (address_type.equals("full")) {
            img_country_selected.setVisibility(View.INVISIBLE);
            img_state_selected.setVisibility(View.INVISIBLE);
            img_city_selected.setVisibility(View.INVISIBLE);
            img_soc_selected.setVisibility(View.INVISIBLE);
            img_area_selected.setVisibility(View.INVISIBLE);
            img_area_soc_selected.setVisibility(View.INVISIBLE);
            img_area_city_selected.setVisibility(View.INVISIBLE);
            img_area_city_code_selected.setVisibility(View.INVISIBLE);
            img_full_selected.setVisibility(View.VISIBLE);
            main_address = "full";
        }


        // When the flag is set, each row previews the matching part of the current address from
        // CameraActivity's static fields; otherwise every row shows a fixed description of its
        // format.
        if (active_camera_activity){
            tv_country.setText(CameraActivity.country);
            tv_state.setText(CameraActivity.state);
            tv_city.setText(CameraActivity.city);
            tv_soc.setText(CameraActivity.soc);
            tv_area.setText(CameraActivity.area);
            tv_area_soc.setText(CameraActivity.area_soc);
            tv_area_city.setText(CameraActivity.area_city);
            tv_area_city_code.setText(CameraActivity.area_city_code);
            tv_full.setText(CameraActivity.placename);
        }else{
            tv_country.setText("Only Country");
            tv_state.setText("Only State");
            tv_city.setText("Only City");
            tv_soc.setText("Only Society");
            tv_area.setText("Only Area");
            tv_area_soc.setText("Area Soc. City");
            tv_area_city.setText("Area, City");
            tv_area_city_code.setText("Area, City, Pincode");
            tv_full.setText("Full Address");
        }

        rl_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_country_selected.setVisibility(View.VISIBLE);
                img_state_selected.setVisibility(View.INVISIBLE);
                img_city_selected.setVisibility(View.INVISIBLE);
                img_soc_selected.setVisibility(View.INVISIBLE);
                img_area_selected.setVisibility(View.INVISIBLE);
                img_area_soc_selected.setVisibility(View.INVISIBLE);
                img_area_city_selected.setVisibility(View.INVISIBLE);
                img_area_city_code_selected.setVisibility(View.INVISIBLE);
                img_full_selected.setVisibility(View.INVISIBLE);
                main_address = "country";
            }
        });

        rl_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_country_selected.setVisibility(View.INVISIBLE);
                img_state_selected.setVisibility(View.VISIBLE);
                img_city_selected.setVisibility(View.INVISIBLE);
                img_soc_selected.setVisibility(View.INVISIBLE);
                img_area_selected.setVisibility(View.INVISIBLE);
                img_area_soc_selected.setVisibility(View.INVISIBLE);
                img_area_city_selected.setVisibility(View.INVISIBLE);
                img_area_city_code_selected.setVisibility(View.INVISIBLE);
                img_full_selected.setVisibility(View.INVISIBLE);
                main_address = "state";
            }
        });

        rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_country_selected.setVisibility(View.INVISIBLE);
                img_state_selected.setVisibility(View.INVISIBLE);
                img_city_selected.setVisibility(View.VISIBLE);
                img_soc_selected.setVisibility(View.INVISIBLE);
                img_area_selected.setVisibility(View.INVISIBLE);
                img_area_soc_selected.setVisibility(View.INVISIBLE);
                img_area_city_selected.setVisibility(View.INVISIBLE);
                img_area_city_code_selected.setVisibility(View.INVISIBLE);
                img_full_selected.setVisibility(View.INVISIBLE);
                main_address = "city";
            }
        });

        rl_soc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_country_selected.setVisibility(View.INVISIBLE);
                img_state_selected.setVisibility(View.INVISIBLE);
                img_city_selected.setVisibility(View.INVISIBLE);
                img_soc_selected.setVisibility(View.VISIBLE);
                img_area_selected.setVisibility(View.INVISIBLE);
                img_area_soc_selected.setVisibility(View.INVISIBLE);
                img_area_city_selected.setVisibility(View.INVISIBLE);
                img_area_city_code_selected.setVisibility(View.INVISIBLE);
                img_full_selected.setVisibility(View.INVISIBLE);
                main_address = "soc";
            }
        });

        rl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_country_selected.setVisibility(View.INVISIBLE);
                img_state_selected.setVisibility(View.INVISIBLE);
                img_city_selected.setVisibility(View.INVISIBLE);
                img_soc_selected.setVisibility(View.INVISIBLE);
                img_area_selected.setVisibility(View.VISIBLE);
                img_area_soc_selected.setVisibility(View.INVISIBLE);
                img_area_city_selected.setVisibility(View.INVISIBLE);
                img_area_city_code_selected.setVisibility(View.INVISIBLE);
                img_full_selected.setVisibility(View.INVISIBLE);
                main_address = "area";
            }
        });

        rl_area_soc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_country_selected.setVisibility(View.INVISIBLE);
                img_state_selected.setVisibility(View.INVISIBLE);
                img_city_selected.setVisibility(View.INVISIBLE);
                img_soc_selected.setVisibility(View.INVISIBLE);
                img_area_selected.setVisibility(View.INVISIBLE);
                img_area_soc_selected.setVisibility(View.VISIBLE);
                img_area_city_selected.setVisibility(View.INVISIBLE);
                img_area_city_code_selected.setVisibility(View.INVISIBLE);
                img_full_selected.setVisibility(View.INVISIBLE);
                main_address = "area_soc";
            }
        });

        rl_area_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_country_selected.setVisibility(View.INVISIBLE);
                img_state_selected.setVisibility(View.INVISIBLE);
                img_city_selected.setVisibility(View.INVISIBLE);
                img_soc_selected.setVisibility(View.INVISIBLE);
                img_area_selected.setVisibility(View.INVISIBLE);
                img_area_soc_selected.setVisibility(View.INVISIBLE);
                img_area_city_selected.setVisibility(View.VISIBLE);
                img_area_city_code_selected.setVisibility(View.INVISIBLE);
                img_full_selected.setVisibility(View.INVISIBLE);
                main_address = "area_city";
            }
        });

        rl_area_city_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_country_selected.setVisibility(View.INVISIBLE);
                img_state_selected.setVisibility(View.INVISIBLE);
                img_city_selected.setVisibility(View.INVISIBLE);
                img_soc_selected.setVisibility(View.INVISIBLE);
                img_area_selected.setVisibility(View.INVISIBLE);
                img_area_soc_selected.setVisibility(View.INVISIBLE);
                img_area_city_selected.setVisibility(View.INVISIBLE);
                img_area_city_code_selected.setVisibility(View.VISIBLE);
                img_full_selected.setVisibility(View.INVISIBLE);
                main_address = "area_city_code";
            }
        });

        rl_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_country_selected.setVisibility(View.INVISIBLE);
                img_state_selected.setVisibility(View.INVISIBLE);
                img_city_selected.setVisibility(View.INVISIBLE);
                img_soc_selected.setVisibility(View.INVISIBLE);
                img_area_selected.setVisibility(View.INVISIBLE);
                img_area_soc_selected.setVisibility(View.INVISIBLE);
                img_area_city_selected.setVisibility(View.INVISIBLE);
                img_area_city_code_selected.setVisibility(View.INVISIBLE);
                img_full_selected.setVisibility(View.VISIBLE);
                main_address = "full";
            }
        });

        // Worked case: stored "area_city" ticks its row; tapping country sets main_address to
        // "country"; OK stores "country", which the remark switch later copies into the address
        // entry of the order list.
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FastSave.getInstance().saveString(PrefManager.FS_ADDRESS_TYPE, main_address);
                dialog.dismiss();
            }
        });

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Stamp position dialog with seven rows, from bottom right to center. The stored key ticks its
     * row and sets main_position, taps change both, and OK stores main_position under
     * PREF_POSITION.
     */
    private void Dialog_Position() {

        final Dialog dialog = new Dialog(SettingsActivity.this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only OK and Cancel close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_position);

        RelativeLayout rl_br = dialog.findViewById(R.id.rl_br);
        RelativeLayout rl_bl = dialog.findViewById(R.id.rl_bl);
        RelativeLayout rl_bc = dialog.findViewById(R.id.rl_bc);
        RelativeLayout rl_tr = dialog.findViewById(R.id.rl_tr);
        RelativeLayout rl_tl = dialog.findViewById(R.id.rl_tl);
        RelativeLayout rl_tc = dialog.findViewById(R.id.rl_tc);
        RelativeLayout rl_center = dialog.findViewById(R.id.rl_center);

        final ImageView img_br_selected = dialog.findViewById(R.id.img_br_selected);
        final ImageView img_bl_selected = dialog.findViewById(R.id.img_bl_selected);
        final ImageView img_bc_selected = dialog.findViewById(R.id.img_bc_selected);
        final ImageView img_tr_selected = dialog.findViewById(R.id.img_tr_selected);
        final ImageView img_tl_selected = dialog.findViewById(R.id.img_tl_selected);
        final ImageView img_tc_selected = dialog.findViewById(R.id.img_tc_selected);
        final ImageView img_center_selected = dialog.findViewById(R.id.img_center_selected);

        RelativeLayout rl_ok = dialog.findViewById(R.id.rl_ok);
        RelativeLayout rl_cancel = dialog.findViewById(R.id.rl_cancel);

        // equals is called on the stored key, so getPrefPosition must not return null; a key
        // matching none of the seven leaves every tick as the layout set it and main_position
        // unchanged.
        String stored_position = PrefManager.getPrefPosition("PREF_POSITION", SettingsActivity.this);

        if (stored_position.equals("bottom_right")) {
            img_br_selected.setVisibility(View.VISIBLE);
            img_bl_selected.setVisibility(View.INVISIBLE);
            img_bc_selected.setVisibility(View.INVISIBLE);
            img_tr_selected.setVisibility(View.INVISIBLE);
            img_tl_selected.setVisibility(View.INVISIBLE);
            img_tc_selected.setVisibility(View.INVISIBLE);
            img_center_selected.setVisibility(View.INVISIBLE);
            main_position = "bottom_right";
        } else if (stored_position.equals("bottom_left")) {
            img_br_selected.setVisibility(View.INVISIBLE);
            img_bl_selected.setVisibility(View.VISIBLE);
            img_bc_selected.setVisibility(View.INVISIBLE);
            img_tr_selected.setVisibility(View.INVISIBLE);
            img_tl_selected.setVisibility(View.INVISIBLE);
            img_tc_selected.setVisibility(View.INVISIBLE);
            img_center_selected.setVisibility(View.INVISIBLE);
            main_position = "bottom_left";
        } else if (stored_position.equals("bottom_center")) {
            img_br_selected.setVisibility(View.INVISIBLE);
            img_bl_selected.setVisibility(View.INVISIBLE);
            img_bc_selected.setVisibility(View.VISIBLE);
            img_tr_selected.setVisibility(View.INVISIBLE);
            img_tl_selected.setVisibility(View.INVISIBLE);
            img_tc_selected.setVisibility(View.INVISIBLE);
            img_center_selected.setVisibility(View.INVISIBLE);
            main_position = "bottom_center";
        } else if (stored_position.equals("top_right")) {
            img_br_selected.setVisibility(View.INVISIBLE);
            img_bl_selected.setVisibility(View.INVISIBLE);
            img_bc_selected.setVisibility(View.INVISIBLE);
            img_tr_selected.setVisibility(View.VISIBLE);
            img_tl_selected.setVisibility(View.INVISIBLE);
            img_tc_selected.setVisibility(View.INVISIBLE);
            img_center_selected.setVisibility(View.INVISIBLE);
            main_position = "top_right";
        } else if (stored_position.equals("top_left")) {
            img_br_selected.setVisibility(View.INVISIBLE);
            img_bl_selected.setVisibility(View.INVISIBLE);
            img_bc_selected.setVisibility(View.INVISIBLE);
            img_tr_selected.setVisibility(View.INVISIBLE);
            img_tl_selected.setVisibility(View.VISIBLE);
            img_tc_selected.setVisibility(View.INVISIBLE);
            img_center_selected.setVisibility(View.INVISIBLE);
            main_position = "top_left";
        } else if (stored_position.equals("top_center")) {
            img_br_selected.setVisibility(View.INVISIBLE);
            img_bl_selected.setVisibility(View.INVISIBLE);
            img_bc_selected.setVisibility(View.INVISIBLE);
            img_tr_selected.setVisibility(View.INVISIBLE);
            img_tl_selected.setVisibility(View.INVISIBLE);
            img_tc_selected.setVisibility(View.VISIBLE);
            img_center_selected.setVisibility(View.INVISIBLE);
            main_position = "top_center";
        } else if (stored_position.equals("center")) {
            img_br_selected.setVisibility(View.INVISIBLE);
            img_bl_selected.setVisibility(View.INVISIBLE);
            img_bc_selected.setVisibility(View.INVISIBLE);
            img_tr_selected.setVisibility(View.INVISIBLE);
            img_tl_selected.setVisibility(View.INVISIBLE);
            img_tc_selected.setVisibility(View.INVISIBLE);
            img_center_selected.setVisibility(View.VISIBLE);
            main_position = "center";
        }

        rl_br.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_br_selected.setVisibility(View.VISIBLE);
                img_bl_selected.setVisibility(View.INVISIBLE);
                img_bc_selected.setVisibility(View.INVISIBLE);
                img_tr_selected.setVisibility(View.INVISIBLE);
                img_tl_selected.setVisibility(View.INVISIBLE);
                img_tc_selected.setVisibility(View.INVISIBLE);
                img_center_selected.setVisibility(View.INVISIBLE);
                main_position = "bottom_right";
            }
        });

        rl_bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_br_selected.setVisibility(View.INVISIBLE);
                img_bl_selected.setVisibility(View.VISIBLE);
                img_bc_selected.setVisibility(View.INVISIBLE);
                img_tr_selected.setVisibility(View.INVISIBLE);
                img_tl_selected.setVisibility(View.INVISIBLE);
                img_tc_selected.setVisibility(View.INVISIBLE);
                img_center_selected.setVisibility(View.INVISIBLE);
                main_position = "bottom_left";
            }
        });

        rl_bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_br_selected.setVisibility(View.INVISIBLE);
                img_bl_selected.setVisibility(View.INVISIBLE);
                img_bc_selected.setVisibility(View.VISIBLE);
                img_tr_selected.setVisibility(View.INVISIBLE);
                img_tl_selected.setVisibility(View.INVISIBLE);
                img_tc_selected.setVisibility(View.INVISIBLE);
                img_center_selected.setVisibility(View.INVISIBLE);
                main_position = "bottom_center";
            }
        });

        rl_tr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_br_selected.setVisibility(View.INVISIBLE);
                img_bl_selected.setVisibility(View.INVISIBLE);
                img_bc_selected.setVisibility(View.INVISIBLE);
                img_tr_selected.setVisibility(View.VISIBLE);
                img_tl_selected.setVisibility(View.INVISIBLE);
                img_tc_selected.setVisibility(View.INVISIBLE);
                img_center_selected.setVisibility(View.INVISIBLE);
                main_position = "top_right";
            }
        });

        rl_tl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_br_selected.setVisibility(View.INVISIBLE);
                img_bl_selected.setVisibility(View.INVISIBLE);
                img_bc_selected.setVisibility(View.INVISIBLE);
                img_tr_selected.setVisibility(View.INVISIBLE);
                img_tl_selected.setVisibility(View.VISIBLE);
                img_tc_selected.setVisibility(View.INVISIBLE);
                img_center_selected.setVisibility(View.INVISIBLE);
                main_position = "top_left";
            }
        });

        rl_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_br_selected.setVisibility(View.INVISIBLE);
                img_bl_selected.setVisibility(View.INVISIBLE);
                img_bc_selected.setVisibility(View.INVISIBLE);
                img_tr_selected.setVisibility(View.INVISIBLE);
                img_tl_selected.setVisibility(View.INVISIBLE);
                img_tc_selected.setVisibility(View.VISIBLE);
                img_center_selected.setVisibility(View.INVISIBLE);
                main_position = "top_center";
            }
        });

        rl_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_br_selected.setVisibility(View.INVISIBLE);
                img_bl_selected.setVisibility(View.INVISIBLE);
                img_bc_selected.setVisibility(View.INVISIBLE);
                img_tr_selected.setVisibility(View.INVISIBLE);
                img_tl_selected.setVisibility(View.INVISIBLE);
                img_tc_selected.setVisibility(View.INVISIBLE);
                img_center_selected.setVisibility(View.VISIBLE);
                main_position = "center";
            }
        });


        // OK stores main_position even if no row was tapped, so reopening and confirming re-saves
        // the value it opened with.
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                dialog.dismiss();
                PrefManager.setPrefPosition("PREF_POSITION", main_position, SettingsActivity.this);
            }
        });

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Font dialog with a "None" row and eleven sample rows, each drawn in its own asset font. The
     * key for the stored font ticks its row and sets main_font, taps change both, and OK stores
     * main_font under PREF_FONT.
     */
    private void Dialog_Font() {

        final Dialog dialog = new Dialog(SettingsActivity.this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_font);

        RelativeLayout rl_none = dialog.findViewById(R.id.rl_none);
        RelativeLayout rl_f1 = dialog.findViewById(R.id.rl_f1);
        RelativeLayout rl_f2 = dialog.findViewById(R.id.rl_f2);
        RelativeLayout rl_f3 = dialog.findViewById(R.id.rl_f3);
        RelativeLayout rl_f4 = dialog.findViewById(R.id.rl_f4);
        RelativeLayout rl_f5 = dialog.findViewById(R.id.rl_f5);
        RelativeLayout rl_f6 = dialog.findViewById(R.id.rl_f6);
        RelativeLayout rl_f7 = dialog.findViewById(R.id.rl_f7);
        RelativeLayout rl_f8 = dialog.findViewById(R.id.rl_f8);
        RelativeLayout rl_f9 = dialog.findViewById(R.id.rl_f9);
        RelativeLayout rl_f10 = dialog.findViewById(R.id.rl_f10);
        RelativeLayout rl_f11 = dialog.findViewById(R.id.rl_f11);

        RelativeLayout rl_ok = dialog.findViewById(R.id.rl_ok);
        RelativeLayout rl_cancel = dialog.findViewById(R.id.rl_cancel);

        final TextView tv_none = dialog.findViewById(R.id.tv_none);
        final TextView tv_f1 = dialog.findViewById(R.id.tv_f1);
        final TextView tv_f2 = dialog.findViewById(R.id.tv_f2);
        final TextView tv_f3 = dialog.findViewById(R.id.tv_f3);
        final TextView tv_f4 = dialog.findViewById(R.id.tv_f4);
        final TextView tv_f5 = dialog.findViewById(R.id.tv_f5);
        final TextView tv_f6 = dialog.findViewById(R.id.tv_f6);
        final TextView tv_f7 = dialog.findViewById(R.id.tv_f7);
        final TextView tv_f8 = dialog.findViewById(R.id.tv_f8);
        final TextView tv_f9 = dialog.findViewById(R.id.tv_f9);
        final TextView tv_f10 = dialog.findViewById(R.id.tv_f10);
        final TextView tv_f11 = dialog.findViewById(R.id.tv_f11);

        final ImageView img_none_selected = dialog.findViewById(R.id.img_none_selected);
        final ImageView img_f1_selected = dialog.findViewById(R.id.img_f1_selected);
        final ImageView img_f2_selected = dialog.findViewById(R.id.img_f2_selected);
        final ImageView img_f3_selected = dialog.findViewById(R.id.img_f3_selected);
        final ImageView img_f4_selected = dialog.findViewById(R.id.img_f4_selected);
        final ImageView img_f5_selected = dialog.findViewById(R.id.img_f5_selected);
        final ImageView img_f6_selected = dialog.findViewById(R.id.img_f6_selected);
        final ImageView img_f7_selected = dialog.findViewById(R.id.img_f7_selected);
        final ImageView img_f8_selected = dialog.findViewById(R.id.img_f8_selected);
        final ImageView img_f9_selected = dialog.findViewById(R.id.img_f9_selected);
        final ImageView img_f10_selected = dialog.findViewById(R.id.img_f10_selected);
        final ImageView img_f11_selected = dialog.findViewById(R.id.img_f11_selected);


        tv_none.setText("None");
        tv_f1.setText("Sample Text");
        tv_f2.setText("Sample Text");
        tv_f3.setText("Sample Text");
        tv_f4.setText("Sample Text");
        tv_f5.setText("Sample Text");
        tv_f6.setText("Sample Text");
        tv_f7.setText("Sample Text");
        tv_f8.setText("Sample Text");
        tv_f9.setText("Sample Text");
        tv_f10.setText("Sample Text");
        tv_f11.setText("Sample Text");


        // Each asset file must be present; the Nth face previews the row whose key is fontN, so
        // reordering these lines changes which face a saved key is shown with here.
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "alice.ttf");
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "quantico.ttf");
        Typeface typeface3 = Typeface.createFromAsset(getAssets(), "pontano_sans.ttf");
        Typeface typeface4 = Typeface.createFromAsset(getAssets(), "biryani_extralight.ttf");
        Typeface typeface5 = Typeface.createFromAsset(getAssets(), "sofia.ttf");
        Typeface typeface6 = Typeface.createFromAsset(getAssets(), "space_mono.ttf");
        Typeface typeface7 = Typeface.createFromAsset(getAssets(), "graduate.ttf");
        Typeface typeface8 = Typeface.createFromAsset(getAssets(), "happy_monkey.ttf");
        Typeface typeface9 = Typeface.createFromAsset(getAssets(), "open_sans.ttf");
        Typeface typeface10 = Typeface.createFromAsset(getAssets(), "voces.ttf");
        Typeface typeface11 = Typeface.createFromAsset(getAssets(), "yanone_kaffeesatz.ttf");


        tv_f1.setTypeface(typeface1);
        tv_f2.setTypeface(typeface2);
        tv_f3.setTypeface(typeface3);
        tv_f4.setTypeface(typeface4);
        tv_f5.setTypeface(typeface5);
        tv_f6.setTypeface(typeface6);
        tv_f7.setTypeface(typeface7);
        tv_f8.setTypeface(typeface8);
        tv_f9.setTypeface(typeface9);
        tv_f10.setTypeface(typeface10);
        tv_f11.setTypeface(typeface11);


        // A switch on a String throws NullPointerException for null, so getPrefFont must return a
        // value; an unmatched key shows no tick from this code and leaves main_font as it was.
        pref_font = PrefManager.getPrefFont("PREF_FONT", SettingsActivity.this);

        switch (pref_font) {
            case "none":
                // The font ticks use GONE rather than INVISIBLE, so a hidden tick takes no room in
                // its row.
                img_none_selected.setVisibility(View.VISIBLE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "none";
                break;
            case "font1":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.VISIBLE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font1";
                break;
            case "font2":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.VISIBLE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font2";
                break;
            case "font3":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.VISIBLE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font3";
                break;
            case "font4":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.VISIBLE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font4";
                break;
            case "font5":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.VISIBLE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font5";
                break;
            case "font6":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.VISIBLE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font6";
                break;
            case "font7":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.VISIBLE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font7";
                break;
            case "font8":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.VISIBLE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font8";
                break;
            case "font9":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.VISIBLE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font9";
                break;
            case "font10":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.VISIBLE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font10";
                break;
            case "font11":
                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.VISIBLE);
                main_font = "font11";
                break;
        }


        rl_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.VISIBLE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "none";
            }
        });

        rl_f1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.VISIBLE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font1";
            }
        });

        rl_f2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.VISIBLE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font2";
            }
        });

        rl_f3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.VISIBLE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font3";
            }
        });

        rl_f4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.VISIBLE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font4";
            }
        });

        rl_f5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.VISIBLE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font5";
            }
        });

        rl_f6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.VISIBLE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font6";
            }
        });

        rl_f7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.VISIBLE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font7";
            }
        });

        rl_f8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.VISIBLE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font8";
            }
        });

        rl_f9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.VISIBLE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font9";
            }
        });

        rl_f10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.VISIBLE);
                img_f11_selected.setVisibility(View.GONE);
                main_font = "font10";
            }
        });

        rl_f11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_none_selected.setVisibility(View.GONE);
                img_f1_selected.setVisibility(View.GONE);
                img_f2_selected.setVisibility(View.GONE);
                img_f3_selected.setVisibility(View.GONE);
                img_f4_selected.setVisibility(View.GONE);
                img_f5_selected.setVisibility(View.GONE);
                img_f6_selected.setVisibility(View.GONE);
                img_f7_selected.setVisibility(View.GONE);
                img_f8_selected.setVisibility(View.GONE);
                img_f9_selected.setVisibility(View.GONE);
                img_f10_selected.setVisibility(View.GONE);
                img_f11_selected.setVisibility(View.VISIBLE);
                main_font = "font11";
            }
        });


        // Unlike the other dialogs, this OK stores the choice before dismissing; for the font the
        // order has no visible effect since both run in the same click.
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                PrefManager.setPrefFont("PREF_FONT", main_font, SettingsActivity.this);
                dialog.dismiss();
            }
        });

        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Handles the image picker result for the logo dialog: on RESULT_OK it reads the chosen image,
     * shows it in the last logo dialog's img_logo and keeps it Base64-encoded in imageurl for the
     * next OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker has to return its result Intent with a Uri stored under "path".
                Uri uri = data.getParcelableExtra("path");
                try {
                    // If reading the image fails, the IOException is printed and imageurl keeps
                    // its earlier value, so the next OK stores whatever was pending before.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    Glide.with(SettingsActivity.this).load(bitmap).into(img_logo);
                    // The image is encoded once here, so OK only has to copy the string into
                    // PrefManager.
                    imageurl = BitMapToString(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compresses the bitmap to PNG and returns the bytes as Base64, the format StringToBitMap
     * reads back; a null bitmap makes compress throw.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // DEFAULT flags insert line breaks in long output, and decoding with DEFAULT in
        // StringToBitMap accepts them.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * set_adapter registers this activity as the RemarkAdapter click listener; a tap on a saved
     * remark reaches this method and changes nothing.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Loads all saved remarks into the two parallel lists. onPreExecute and onPostExecute run on
     * the main thread and doInBackground on a worker thread, so the lists are only filled while no
     * adapter is attached to them.
     */
    @SuppressLint("StaticFieldLeak")
    public class Async_Remark extends AsyncTask<Void, Void, Void> {
        /**
         * Row count of the last query, written on the worker thread and read in onPostExecute to
         * choose which views to show.
         */
        int count;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing both lists first means each run shows the current rows only, without copies
            // from earlier openings.
            loader.setVisibility(View.VISIBLE);
            array_remark_id.clear();
            array_remark_name.clear();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            // The cursor is read to the end and closed in the same method, so no cursor stays open
            // after the task.
            Cursor res = db.get_all_remark();
            int rows_left = res.getCount();
            count = res.getCount();

            if (rows_left > 0) {
                res.moveToFirst();
                // Counting rows_left down from getCount visits each row once; a 3-row cursor adds
                // entries at indices 0, 1 and 2 of both lists, keeping ids and names paired.
                while (rows_left > 0) {
                    array_remark_id.add(res.getString(res.getColumnIndex("remark_id")));
                    array_remark_name.add(res.getString(res.getColumnIndex("remark_name")));
                    res.moveToNext();
                    rows_left--;
                }
            }
            res.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loader.setVisibility(View.GONE);
            // Zero rows hides the saved-remarks block so only the text field remains; one or more
            // rows shows it and attaches the adapter.
            if (count == 0) {
                rl_select_remark.setVisibility(View.GONE);
            } else if (count > 0) {
                rl_select_remark.setVisibility(View.VISIBLE);
                set_adapter();
            }
        }
    }

    /**
     * Attaches a vertical list to the current dialog's rv_remark with one divider decoration. Each
     * Dialog_Remark creates a new view, so decorations do not pile up across openings.
     */
    private void set_adapter() {
        rv_remark.setLayoutManager(new LinearLayoutManager(this));
        rv_remark.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter gets the two lists directly, so it shows whatever Async_Remark put into
        // them.
        adapter = new RemarkAdapter(this, array_remark_id, array_remark_name);
        adapter.setClickListener(this);
        rv_remark.setAdapter(adapter);
    }

    /**
     * The banner is reloaded and a new interstitial manager created on every resume, not only on
     * the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Runs the banner load and then the interstitial setup, in that order.
     */
    private void AdMobConsent() {

        LoadBannerAd();
        LoadInterstitialAd();
    }


    /**
     * The banner is placed into the ad_layout container of this screen's own layout.
     */
    private void LoadBannerAd() {
        RelativeLayout adContainerView=findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(SettingsActivity.this, adContainerView);
    }

    /**
     * Set on every onResume; onBackPressed uses it when it is not null.
     */
    MyInterstitialAdsManager interstitialAdManager;

    /**
     * Creates the interstitial manager with two callbacks: the success callback closes the screen
     * through BackScreen and clears is_show_interstitial_ad, and the failure callback only sets
     * that flag.
     */
    private void LoadInterstitialAd() {
        //Initialize Interstitial ad
        interstitialAdManager = new MyInterstitialAdsManager(SettingsActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad=false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad=true;
            }
        };
    }


    /**
     * Back handling depends on EUGeneralHelper.is_come_from_first: when false it shows the
     * interstitial if the manager exists, or finishes through BackScreen otherwise; when true it
     * only runs BackScreen.
     */
    @Override
    public void onBackPressed() {
        if (!EUGeneralHelper.is_come_from_first) {
            // onResume assigns interstitialAdManager, so the else branch runs only when back is
            // pressed before the first onResume.
            if (interstitialAdManager!=null) {
                interstitialAdManager.ShowInterstitialAd(SettingsActivity.this);
            }else {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad=true;
            }
            // super.onBackPressed runs straight after, without waiting for the ad callbacks, and
            // overridePendingTransition(0, 0) removes the exit animation.
            super.onBackPressed();
            overridePendingTransition(0, 0);
        }else {
            BackScreen();
        }
    }

    /**
     * Sets is_show_open_ad, finishes the activity and turns off the closing animation; both back
     * paths and the ad success callback end here.
     */
    private void BackScreen(){
        EUGeneralHelper.is_show_open_ad=true;
        finish();
        overridePendingTransition(0, 0);
    }

}

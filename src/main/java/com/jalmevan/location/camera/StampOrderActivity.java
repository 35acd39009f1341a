/*
 * Shows the parts of a photo stamp (degree, address, date-time and remark) as rows in a list that
 * can be reordered by touch, with a one-time hint and a native ad. onCreate reads the stored
 * values and the stored order through FastSave and PrefManager, and writes the default order first
 * if none is saved. It then builds two parallel lists, one of display text and one of type keys,
 * in that order and hands both to StampOrderAdapter. The lifecycle methods load, pause and destroy
 * the native ad through AdNetworkClass.
 */
package com.jalmevan.location.camera;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.jalmevan.location.camera.adapter.StampOrderAdapter;
import com.jalmevan.location.camera.appads.AdNetworkClass;
import com.jalmevan.location.camera.classes.PrefManager;
import com.google.android.gms.ads.nativead.NativeAdView;

import github.nisrulz.recyclerviewhelper.RVHItemClickListener;
import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback;

import java.util.ArrayList;

public class StampOrderActivity extends AppCompatActivity {
    RecyclerView rv_user_info;
    RelativeLayout rl_back, rl_hint, rl_gotit;
    String pref_address, pref_datetime, pref_degree, pref_remark;
    boolean pref_degree_onoff, pref_remark_onoff;
    StampOrderAdapter adapter;
    ArrayList<String> default_position = new ArrayList<>();
    ArrayList<String> pref_array_type;
    ArrayList<String> pref_array_info;
    /**
     * Display text for each row; it always has the same length and index order as data_type,
     * because every switch case adds to both lists under the same condition.
     */
    ArrayList<String> data;
    ArrayList<String> data_type;
    Boolean pref_swipe_hint;

    public static Activity stamp_order_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp_order);

        // Held in a public static field, so the instance stays reachable from outside until the
        // field is reassigned or this screen is destroyed.
        stamp_order_activity = this;
        // A VmPolicy built from an empty builder enables no checks, so this replaces whatever VM
        // policy was set before with one that detects nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        rv_user_info = findViewById(R.id.rv_userinfo);
        rl_hint = findViewById(R.id.rl_hint);
        rl_gotit = findViewById(R.id.rl_gotit);
        rl_back = findViewById(R.id.rl_back);

        // The hint shows until "got it" is tapped once; that tap stores true under FS_SWIPE_HINT,
        // so the hint stays hidden on every later visit.
        pref_swipe_hint = FastSave.getInstance().getBoolean(PrefManager.FS_SWIPE_HINT, false);
        if (pref_swipe_hint) {
            rl_hint.setVisibility(View.GONE);
        } else {
            rl_hint.setVisibility(View.VISIBLE);
        }
        rl_gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FastSave.getInstance().saveBoolean(PrefManager.FS_SWIPE_HINT, true);
                rl_hint.setVisibility(View.GONE);
            }
        });

        // An empty string is the fallback for a missing value, and the row builder below turns
        // empty values into placeholder labels.
        pref_address = FastSave.getInstance().getString(PrefManager.ADDRESS, "");
        pref_datetime = FastSave.getInstance().getString(PrefManager.DATETIME, "");
        pref_degree = FastSave.getInstance().getString(PrefManager.DEGREE, "");
        pref_remark = PrefManager.getPrefRemarkText("PREF_REMARK_TEXT", StampOrderActivity.this);
        pref_remark_onoff = PrefManager.getPrefRemarkOnOff("PREF_REMARK_ONOFF", StampOrderActivity.this);
        pref_degree_onoff = PrefManager.getPrefDegreeOnOff("PREF_DEGREE_ONOFF", StampOrderActivity.this);

        pref_array_type = PrefManager.getOrderType("PREF_ORDER_INFO_TYPE", StampOrderActivity.this);
        pref_array_info = PrefManager.getArrayList("PREF_ORDER_INFO", StampOrderActivity.this);

        default_position.add("degree");
        default_position.add("address");
        default_position.add("datetime");
        default_position.add("remark");

        // When no order has been saved yet, the default order degree, address, datetime, remark is
        // stored, and the list is then read back, so pref_array_type comes from storage in both
        // cases.
        if (pref_array_type == null) {
            PrefManager.setOrderType("PREF_ORDER_INFO_TYPE", default_position, StampOrderActivity.this);
        }
        pref_array_type = PrefManager.getOrderType("PREF_ORDER_INFO_TYPE", StampOrderActivity.this);

        data = new ArrayList<>();
        data_type = new ArrayList<>();
        // Rows follow the stored order; a type string that matches no case adds nothing. Example:
        // order [degree, address, datetime, remark] with degree off, address "", datetime "10:00"
        // and remark on with text "Hi" gives data [Address, 10:00, Remark : Hi] and data_type
        // [address, datetime, remark].
        for (int i = 0; i < pref_array_type.size(); i++) {
            switch (pref_array_type.get(i)) {
                case "address":
                    if ("".equals(pref_address)) {
                        data.add("Address");
                    } else {
                        data.add(pref_address);
                    }
                    data_type.add("address");
                    break;

                // The degree row appears only when degree is switched on, and the address and
                // datetime rows always appear.
                case "degree":
                    if (pref_degree_onoff) {
                        if ("".equals(pref_degree)) {
                            data.add("Degree");
                        } else {
                            data.add(pref_degree);
                        }
                    }


                    if (pref_degree_onoff) {
                        data_type.add("degree");
                    }
                    break;
                case "datetime":
                    if ("".equals(pref_datetime)) {
                        data.add("Date time");
                    } else {
                        data.add(pref_datetime);
                    }

                    data_type.add("datetime");
                    break;
                // The remark row is prefixed with "Remark : " and is added only when remark is
                // switched on; an empty remark still gives the row "Remark : ".
                case "remark":
                    if (pref_remark_onoff) {
                        data.add("Remark : " + pref_remark);
                    }

                    if (pref_remark_onoff) {
                        data_type.add("remark");
                    }
                    break;
            }
        }
        adapter = new StampOrderAdapter(StampOrderActivity.this, data, data_type);

        rv_user_info.setHasFixedSize(true);
        rv_user_info.setLayoutManager(new LinearLayoutManager(this));
        rv_user_info.setAdapter(adapter);

        // The touch helper takes its move callbacks from the adapter, so any row reordering passes
        // through StampOrderAdapter.
        RVHItemTouchHelperCallback callback =
                new RVHItemTouchHelperCallback(adapter, true, false, false);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rv_user_info);

        rv_user_info.addOnItemTouchListener(
                new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes data and data_type together, which works because both
                        // lists have the same length.
                        Log.d("TAG", "Clicked Item " + data.get(position) + " at " + position + "type" + data_type.get(position));
                    }
                })
        );


        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The native ad is inflated and requested again on every resume, so it is reloaded each time
     * this screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadNativeAd();
    }

    private void LoadNativeAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);

        AdNetworkClass.ShowNativeAd(StampOrderActivity.this, frameLayout, ad_layout, nativeAdView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
        // The static field is cleared only if it still points to this instance, so a newer
        // instance that has already replaced it is left in place.
        if (stamp_order_activity == this) {
            stamp_order_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Sets the shared is_show_open_ad flag to true before finishing, and passes 0, 0 to
     * overridePendingTransition so the screen closes without a transition animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;

        finish();
        overridePendingTransition(0, 0);
    }
}

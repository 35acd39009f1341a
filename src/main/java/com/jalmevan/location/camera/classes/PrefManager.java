/*
 * Reads and writes single settings in the app's default SharedPreferences through static pairs of
 * setters and getters. Every method takes its key from the caller, so the constants only name
 * keys, and matching keys to methods is left to callers. Each getter returns a fixed default when
 * the key was never written. Scalar setters save with commit, which blocks until written, while
 * the list setters store Gson JSON with apply, which writes in the background.
 */
package com.jalmevan.location.camera.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManager {
    /**
     * Any of these keys can be passed to any setter or getter; reading a key with a getter of a
     * different type than the one that wrote it makes SharedPreferences throw ClassCastException.
     */
    public static final String PREF_POSITION = "PREF_POSITION";
    public static final String PREF_FONT = "PREF_FONT";
    public static final String PREF_TEXT_SIZE = "PREF_TEXT_SIZE";
    public static final String PREF_DEGREE_ONOFF = "PREF_DEGREE_ONOFF";
    public static final String PREF_REMARK_TEXT = "PREF_REMARK_TEXT";
    public static final String PREF_REMARK_ONOFF = "PREF_REMARK_ONOFF";
    public static final String PREF_LOGO_URL = "PREF_LOGO_URL";
    public static final String PREF_LOGO_POSITION = "PREF_LOGO_POSITION";
    public static final String PREF_LOGO_OP = "PREF_LOGO_OP";
    public static final String PREF_ORDER_INFO = "PREF_ORDER_INFO";
    public static final String PREF_ORDER_INFO_TYPE = "PREF_ORDER_INFO_TYPE";
    /**
     * These keys are not final, so reassigning one makes every later call read and write a
     * different preference.
     */
    public static String LOGO_ON = "LOGO_ON";
    public static String DEGREE = "DEGREE";
    public static String ADDRESS = "ADDRESS";
    public static String SAMPLE_ADDRESS = "SAMPLE_ADDRESS";
    public static String DATETIME = "DATETIME";
    public static String FS_TEXT_COLOR = "FS_TEXT_COLOR";
    public static String FS_ADDRESS_TYPE = "FS_ADDRESS_TYPE";
    public static String FS_CUSTOM_ADDRESS = "FS_CUSTOM_ADDRESS";
    public static String FS_ADDRESS_GALLERY_TYPE = "FS_ADDRESS_GALLERY_TYPE";
    public static String FS_SWIPE_HINT = "FS_SWIPE_HINT";

    /**
     * Synchronous commit: the value is on disk when this returns, and the boolean result is
     * ignored.
     */
    public static void setPrefPosition(String key, String position, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        SharedPreferences.Editor edit = p.edit();
        edit.putString(key, position);
        edit.commit();
    }

    public static String getPrefPosition(String key, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        // Returns "bottom_left" when no position was saved.
        return p.getString(key, "bottom_left");

    }

    public static void setPrefFont(String key, String position, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        SharedPreferences.Editor edit = p.edit();
        edit.putString(key, position);
        edit.commit();
    }

    public static String getPrefFont(String key, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        // Returns the string "none" when unset.
        return p.getString(key, "none");
    }

    public static void setPrefTextSize(String key, int textsize, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        SharedPreferences.Editor edit = p.edit();
        edit.putInt(key, textsize);
        edit.commit();
    }

    public static int getPrefTextSize(String key, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        // Returns 10 when no size was saved.
        return p.getInt(key, 10);
    }

    public static void setPrefRemarkText(String key, String position, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        SharedPreferences.Editor edit = p.edit();
        edit.putString(key, position);
        edit.commit();
    }

    public static String getPrefRemarkText(String key, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        // Returns "Photo Stamp" until a remark text is saved.
        return p.getString(key, "Photo Stamp");
    }

    public static void setPrefRemarkOnoff(String key, boolean status, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        SharedPreferences.Editor edit = p.edit();
        edit.putBoolean(key, status);
        edit.commit();
    }

    public static boolean getPrefRemarkOnOff(String key, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        // Off by default.
        return p.getBoolean(key, false);
    }

    public static void setPrefLogoPosition(String key, String position, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        SharedPreferences.Editor edit = p.edit();
        edit.putString(key, position);
        edit.commit();
    }

    public static String getPrefLogoPosition(String key, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        // Returns "Top Right" when unset.
        return p.getString(key, "Top Right");
    }

    public static void setPrefLogoUri(String key, String uri, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        SharedPreferences.Editor edit = p.edit();
        edit.putString(key, uri);
        edit.commit();
    }

    public static String getPrefLogoUri(String key, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        // Returns an empty string, not null, when nothing was saved, so callers test for empty.
        return p.getString(key, "");
    }

    /**
     * Stored as a string even though the getter's default, "255", is numeric, so readers get text
     * to convert themselves.
     */
    public static void setPrefLogoOp(String key, String position, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        SharedPreferences.Editor edit = p.edit();
        edit.putString(key, position);
        edit.commit();
    }

    public static String getPrefLogoOp(String key, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        return p.getString(key, "255");
    }

    public static void setPrefDegreeOnoff(String key, boolean status, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        SharedPreferences.Editor edit = p.edit();
        edit.putBoolean(key, status);
        edit.commit();
    }

    public static boolean getPrefDegreeOnOff(String key, Context cntx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cntx);
        // Off by default.
        return p.getBoolean(key, false);
    }

    /**
     * Serialises the list to JSON, so [a, b] is stored as ["a","b"]; apply returns before the disk
     * write, though later reads in this process already see the new value.
     */
    public static void setArrayList(String key, ArrayList<String> list, Context context) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = p.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        edit.putString(key, json);
        edit.apply();
    }

    public static ArrayList<String> getArrayList(String key, Context context) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // With nothing stored the json is null and Gson returns null, so callers get null rather
        // than an empty list.
        String json = p.getString(key, null);
        // The anonymous TypeToken subclass keeps the ArrayList<String> type at runtime, so Gson
        // builds String elements.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Stores data the same way as setArrayList; the two pairs differ only in name and in the key
     * callers pass.
     */
    public static void setOrderType(String key, ArrayList<String> list, Context context) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = p.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        edit.putString(key, json);
        edit.apply();
    }

    /**
     * Like getArrayList, returns null when the key was never written.
     */
    public static ArrayList<String> getOrderType(String key, Context context) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = p.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

}

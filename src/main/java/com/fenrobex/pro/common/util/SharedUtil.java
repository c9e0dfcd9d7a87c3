/*
 * Stores app settings and small objects in one private SharedPreferences file, always reached
 * through the application context so that every caller reads the same store. Typed setters write
 * with apply. The launch-ad and UUID accessors are named wrappers over fixed keys, and their
 * getters give null when a key is unset.
 */
package com.fenrobex.pro.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fenrobex.pro.base.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Key/value store of the app in one SharedPreferences file. Objects are kept as Base64 text of their
 * Java serialised form.
 */
public class SharedUtil {

    private static final String PREFS_NAME = "fenrobex_pro";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_LAUNCH_AD = "launch_ad";
    private static final String KEY_LAUNCH_AD_LINK = "launch_ad_link";
    private static final String KEY_LAUNCH_AD_NAME = "launch_ad_name";

    /**
     * Looked up on each call, so MyApplication must exist before any read or write.
     */
    private static SharedPreferences getPrefs() {
        return MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        // apply updates memory at once, so a following get sees the value, and writes the file in
        // the background without reporting failure.
        getPrefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        // A key stored under another type makes the typed getters throw ClassCastException.
        return getPrefs().getString(key, defValue);
    }

    public static void setInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void setLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void setFloat(String key, float value) {
        getPrefs().edit().putFloat(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return getPrefs().getFloat(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void removeData(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /** Stores a Serializable object under key. */
    public static void serialize(Object obj, String key) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // obj and everything it refers to must be Serializable, or writeObject throws
        // NotSerializableException.
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        try {
            oos.writeObject(obj);
            oos.flush();
        } finally {
            // Closing before toByteArray flushes all buffered stream data into bos.
            oos.close();
        }
        // NO_WRAP keeps the text on one line, and deSerialize decodes with the same flag.
        setString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
    }

    /** Reads back what serialize stored under key; null when nothing is stored. */
    public static Object deSerialize(String key) throws IOException, ClassNotFoundException {
        String text = getString(key, null);
        // An empty stored string is treated like a missing key.
        if (text == null || text.length() == 0) {
            return null;
        }
        ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            // The caller casts the result. A class changed since storing can throw
            // InvalidClassException, which is an IOException.
            return ois.readObject();
        } finally {
            ois.close();
        }
    }

    public static String getUUID() {
        return getString(KEY_UUID, null);
    }

    public static void setUUID(String uuid) {
        setString(KEY_UUID, uuid);
    }

    public static String getLaunchAd() {
        return getString(KEY_LAUNCH_AD, null);
    }

    public static void saveLaunchAd(String img) {
        setString(KEY_LAUNCH_AD, img);
    }

    public static String getLaunchAdLink() {
        return getString(KEY_LAUNCH_AD_LINK, null);
    }

    /**
     * The three launch-ad values are stored under separate keys, so each save replaces only its
     * own value.
     */
    public static void saveLaunchAdLink(String link) {
        setString(KEY_LAUNCH_AD_LINK, link);
    }

    public static String getLaunchAdName() {
        return getString(KEY_LAUNCH_AD_NAME, null);
    }

    public static void saveLaunchAdName(String name) {
        setString(KEY_LAUNCH_AD_NAME, name);
    }
}

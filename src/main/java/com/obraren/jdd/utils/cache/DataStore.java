/*
 * Stores byte arrays as Base64 text in one private preferences file; every get call makes a new
 * wrapper, yet all of them share that file.
 */
package com.obraren.jdd.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Small private key-value store for byte values (the gesture password hash), kept Base64 encoded
 * in its own preferences file.
 */
public class DataStore {

    private final SharedPreferences prefs;

    private DataStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("data_store", Context.MODE_PRIVATE);
    }

    public static DataStore get(Context context) {
        return new DataStore(context);
    }

    /** Same as get. */
    public static DataStore getInstance(Context context) {
        return get(context);
    }

    public void put(String key, byte[] value) {
        // A null value stores a null string, which clears the key; apply saves in the background
        // and returns at once.
        prefs.edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)).apply();
    }

    /** null when nothing is stored under the key. */
    public byte[] getBytes(String key) {
        String value = prefs.getString(key, null);
        // NO_WRAP must match the flag used in put.
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}

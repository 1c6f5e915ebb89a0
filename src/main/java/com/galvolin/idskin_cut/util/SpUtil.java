package com.galvolin.idskin_cut.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's own preference file.
 */
public class SpUtil {
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    // A light wrapper: the system caches the preference file itself.
    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    /** The stored value, or "" when none is stored. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}

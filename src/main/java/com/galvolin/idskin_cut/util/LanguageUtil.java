package com.galvolin.idskin_cut.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies a locale code from LanguageType ("de", "zh_TW") to a context.
 */
public class LanguageUtil {

    public static Locale getLocale(String language) {
        String[] parts = language.split("_");
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
    }

    /** Changes the configuration of the context's resources in place (the way before Android 7.0). */
    @SuppressWarnings("deprecation")
    public static void changeAppLanguage(Context context, String language) {
        if (TextUtils.isEmpty(language)) return;
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.locale = getLocale(language);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** A context in the given locale; the context itself when no language is given. */
    public static Context attachBaseContext(Context context, String language) {
        if (TextUtils.isEmpty(language)) return context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            changeAppLanguage(context, language);
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale(language));
        return context.createConfigurationContext(config);
    }
}

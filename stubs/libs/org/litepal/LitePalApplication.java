// Stand-in for LitePal's LitePalApplication (the library is not served): only what this app calls.
package org.litepal;

import android.app.Application;
import android.content.Context;

/** Keeps the application as the context DataSupport opens its database with. */
public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}

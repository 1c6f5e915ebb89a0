/*
 * Static helpers: a shared cached thread pool for background work and a logging directory creator.
 */
package com.galvolin.idskin_cut.btutil;

import android.util.Log;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Util {
    private final static String TAG = Util.class.getSimpleName();

    public static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static void mkdirs(String dirs) {
        File file = new File(dirs);
        // Also false when the directory already exists.
        boolean oK = file.mkdirs();
        Log.d(TAG, "mkdirs: " + oK);
    }
}

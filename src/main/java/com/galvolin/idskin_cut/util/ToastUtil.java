/*
 * Shows text as a short toast, reusing one shared Toast built from the application context, so
 * each call replaces the previous text.
 */
package com.galvolin.idskin_cut.util;

import android.widget.Toast;

import com.galvolin.idskin_cut.app.App;

public class ToastUtil {
    public static Toast toast;

    public static void setToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(App.getmContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}

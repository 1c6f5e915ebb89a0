package com.galvolin.idskin_cut.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;

/**
 * Files and bitmaps of the picture editing: new files in the edit folder, rotation and scaling.
 */
public class FileUtils {

    /**
     * A new, not yet written PNG file in the edit folder, which is created when missing.
     */
    @SuppressLint("SdCardPath")
    public static File genEditFile() {
        File dir = new File("/sdcard/Pictures/xinlanedit/");
        dir.mkdirs();
        return new File(dir, "edit_" + System.currentTimeMillis() + ".png");
    }

    /**
     * The bitmap turned clockwise by angle degrees.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap stretched to newWidth x newHeight.
     */
    public static Bitmap scaleImage(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}

package com.galvolin.idskin_cut.serialport;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes to a serial device through its device file (the line settings are left as the system set
 * them).
 */
public class SerialPortManager {
    private static final String TAG = "SerialPortManager";
    private static SerialPortManager sInstance;
    private OutputStream mOut;
    private SerialPortManagerInterface mListener;

    public interface SerialPortManagerInterface {
        void toLog(String s);

        void toSendSuccessful();
    }

    public static synchronized SerialPortManager instance() {
        if (sInstance == null) sInstance = new SerialPortManager();
        return sInstance;
    }

    /** Opens the device file for writing; null when it cannot be opened. */
    public synchronized OutputStream open(Device device, SerialPortManagerInterface listener) {
        try {
            mOut = new FileOutputStream(device.path);
            mListener = listener;
            return mOut;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "open " + device.path, e);
            return null;
        }
    }

    /** Copies the file at path to the open port on a worker thread, then reports success. */
    public void sendPlt(String path) {
        final OutputStream out = mOut;
        final SerialPortManagerInterface listener = mListener;
        if (out == null) return;
        new Thread(() -> {
            listener.toLog("send " + path);
            try (InputStream in = new FileInputStream(path)) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                out.flush();
                listener.toSendSuccessful();
            } catch (IOException e) {
                Log.e(TAG, "send " + path, e);
            }
        }).start();
    }

    public synchronized void closes() {
        try {
            if (mOut != null) mOut.close();
        } catch (IOException e) {
            Log.e(TAG, "close", e);
        }
        mOut = null;
    }
}

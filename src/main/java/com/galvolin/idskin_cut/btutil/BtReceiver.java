/*
 * Listens for Bluetooth broadcasts. The constructor registers it for found devices and for the end
 * of discovery, and onReceive passes each found device to the listener. When discovery finishes,
 * it closes the scanning dialog, but only if the listener also implements BtDevAdapter.Listener.
 * Whoever builds it must unregister it with the same context, since registration happens here.
 */
package com.galvolin.idskin_cut.btutil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galvolin.idskin_cut.bt.BtDevAdapter;

/**
 * Registers itself when built for the found-device and discovery broadcasts; the owner
 * unregisters it.
 */
public class BtReceiver extends BroadcastReceiver {
    private final Listener mListener;

    public BtReceiver(Context context, Listener listener) {
        mListener = listener;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registering in the constructor means broadcasts can arrive as soon as the object exists,
        // so the listener must be ready before construction.
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A found broadcast without a device is ignored.
            if (dev != null) mListener.foundDev(dev);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)
                && mListener instanceof BtDevAdapter.Listener) {
            // The scan is over: close the scanning dialog.
            ((BtDevAdapter.Listener) mListener).isCloseDalog();
        }
    }

    public interface Listener {
        void foundDev(BluetoothDevice dev);
    }
}

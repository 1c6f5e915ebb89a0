/*
 * Client side of the link: connect builds an RFCOMM socket to the device for SPP_UUID and runs
 * loopRead on Util.EXECUTOR, so connecting, reading and frame handling happen off the caller's
 * thread.
 */
package com.galvolin.idskin_cut.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.galvolin.idskin_cut.btutil.Util;

public class BtClient extends BtBase {

    public BtClient(Listener listener) {
        super(listener);
    }

    /**
     * 作为客户端连接设备
     *
     * @param device
     */
    public void connect(final BluetoothDevice device) {
        try {
            final BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            Util.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    loopRead(socket);
                }
            });
        } catch (Throwable e) {
            // If the socket can't be created, close() still posts DISCONNECTED.
            close();
        }
    }
}

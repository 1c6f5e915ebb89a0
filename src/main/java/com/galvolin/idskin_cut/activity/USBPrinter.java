/*
 * Keeps one USB connection to a printer-class device for the whole app. initPrinter searches the
 * attached devices for a printer interface with a bulk OUT endpoint, claims it and stores the
 * connection in the single shared instance. printText then writes text lines to that endpoint, so
 * initPrinter must have succeeded first. Every failure is reported as an IllegalStateException
 * rather than a return value.
 */
package com.galvolin.idskin_cut.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.nio.charset.Charset;

/**
 * The cutter attached as a USB printer: initPrinter claims its printer interface, printText sends
 * a line over the bulk-out endpoint. A missing or failing printer throws.
 */
public class USBPrinter {

    /**
     * The only instance: initPrinter fills its fields and getInstance hands it out.
     */
    private static final USBPrinter INSTANCE = new USBPrinter();
    private UsbDeviceConnection connection;
    private UsbEndpoint endpoint;

    public static USBPrinter getInstance() {
        return INSTANCE;
    }

    public static void initPrinter(Context context) {
        // Any earlier connection is released first, so a failed search leaves no printer connected
        // rather than the old one.
        INSTANCE.close();
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER) continue;
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint ep = usbInterface.getEndpoint(e);
                    // Only a bulk endpoint going from host to device can carry the print data; the
                    // first such endpoint found on a printer interface is the one used.
                    if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK || ep.getDirection() != UsbConstants.USB_DIR_OUT) continue;
                    if (!manager.hasPermission(device)) {
                        // The user's answer comes too late for this attempt; the next one can use it.
                        manager.requestPermission(device, PendingIntent.getBroadcast(context, 0, new Intent("com.galvolin.idskin_cut.USB_PERMISSION"), 0));
                        throw new IllegalStateException("no permission for the USB printer");
                    }
                    UsbDeviceConnection c = manager.openDevice(device);
                    // The claim passes true to force it, detaching any kernel driver holding the
                    // interface; if opening or claiming fails, the connection is closed so it does
                    // not stay open.
                    if (c == null || !c.claimInterface(usbInterface, true)) {
                        if (c != null) c.close();
                        throw new IllegalStateException("USB printer cannot be opened");
                    }
                    INSTANCE.connection = c;
                    INSTANCE.endpoint = ep;
                    return;
                }
            }
        }
        throw new IllegalStateException("no USB printer attached");
    }

    public void printText(String text) {
        if (connection == null) throw new IllegalStateException("USB printer not ready");
        // Each call sends one line: the text plus a newline, encoded as GBK. For example, "AB"
        // becomes three bytes.
        byte[] data = (text + "\n").getBytes(Charset.forName("GBK"));
        // bulkTransfer returns the number of bytes sent, or a negative value on error or on the
        // 3000 ms timeout; anything short of the full length counts as failure.
        if (connection.bulkTransfer(endpoint, data, data.length, 3000) != data.length) {
            throw new IllegalStateException("USB printer did not take the data");
        }
    }

    private void close() {
        if (connection != null) connection.close();
        connection = null;
        endpoint = null;
    }
}

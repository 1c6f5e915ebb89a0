package com.galvolin.idskin_cut.serialport;

/**
 * A serial device: its file path and baud rate.
 */
public class Device {
    public final String path;
    public final String baud;

    public Device(String path, String baud) {
        this.path = path;
        this.baud = baud;
    }
}

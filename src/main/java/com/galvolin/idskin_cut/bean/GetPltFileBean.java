package com.galvolin.idskin_cut.bean;

/**
 * The test plt file's path on the server and the size it draws.
 */
public class GetPltFileBean {
    private String pltFile;
    private int width;
    private int height;

    public String getPltFile() {
        return pltFile;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

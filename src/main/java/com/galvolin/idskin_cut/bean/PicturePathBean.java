package com.galvolin.idskin_cut.bean;

/**
 * A model's back-film picture: its path on the server and its size.
 */
public class PicturePathBean {
    private String picturepath;
    private int width;
    private int height;

    public String getPicturepath() {
        return picturepath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

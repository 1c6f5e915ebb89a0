/*
 * Pairs a display name with the resource id of its image; both are fixed when built and only read
 * afterwards.
 */
package com.galvolin.idskin_cut.bean;

/**
 * A model name with its picture.
 */
public class Beauty {
    private String name;
    private int imageId;

    public Beauty(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}

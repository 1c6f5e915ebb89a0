/*
 * Stores the cutter's origin as integer x and y in the LitePal database through DataSupport; the
 * no-argument constructor lets LitePal build the objects it reads back.
 */
package com.galvolin.idskin_cut.bean;

import org.litepal.crud.DataSupport;

/**
 * The cutter's origin (x, y), stored through DataSupport.
 */
public class YuanDianBean extends DataSupport {
    private int x;
    private int y;

    public YuanDianBean() {
    }

    public YuanDianBean(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}

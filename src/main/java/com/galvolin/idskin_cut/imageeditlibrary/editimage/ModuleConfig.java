/*
 * Holds two public int index constants, 0 and 1, in a final class.
 */
package com.galvolin.idskin_cut.imageeditlibrary.editimage;

public final class ModuleConfig {


    /**
     * 配色
     */
    public static final int INDEX_MAIN = 0;
    /**
     * 花字
     */
    public static final int INDEX_STICKER = 1;


}

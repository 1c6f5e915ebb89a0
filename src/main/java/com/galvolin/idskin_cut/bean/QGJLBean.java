/*
 * Holds the cutting margin as a string, as sent, so callers parse it themselves.
 */
package com.galvolin.idskin_cut.bean;

/**
 * The cutting margin.
 */
public class QGJLBean {
    private String qgjl;

    public String getQgjl() {
        return qgjl;
    }
}

package com.galvolin.idskin_cut.bean;

/**
 * The caller's IP address and place, as the IP look-up (cityjson) returns them.
 */
public class LocalBean {
    private String cip;
    private String cid;
    private String cname;

    public String getCip() {
        return cip;
    }

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }
}

package com.galvolin.idskin_cut.api;

/**
 * Holds the base URL that App passes to APIFactory when the app starts.
 */
public class API {
    /**
     * 其它接口; the system property idskin.server points it at another server.
     */
    public static final String OTHER_API_URL = System.getProperty("idskin.server", "http://203.0.113.10:8090");

}

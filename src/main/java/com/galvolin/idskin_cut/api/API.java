package com.galvolin.idskin_cut.api;

/**
 * Holds the base URL that App passes to APIFactory when the app starts.
 */
public class API {
    /**
     * 其它接口
     */
    public static final String OTHER_API_URL = "http://203.0.113.10:8090";

}

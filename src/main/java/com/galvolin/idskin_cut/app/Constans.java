/*
 * Holds a fixed service base URL as a constant.
 */
package com.galvolin.idskin_cut.app;

public class Constans {

    //服务器链接
    public static final String APP_SERVICE_URL = "http://service.example";


}

package com.galvolin.idskin_cut.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 自定义接口
 */
public interface ApiLocationService {
    // The IP look-up answers from the idskin.server setting's server when that is set.
    String BASE_URL = System.getProperty("idskin.server") != null ? System.getProperty("idskin.server") + "/" : "http://pv.sohu.com/";
    String BASE_URL1 = "http://ip-api.com/";
    /**
     * http://pv.sohu.com/cityjson
     */
    @GET("cityjson")
    Call<ResponseBody> getAddress();
    @GET("json")
    Call<ResponseBody> getAddress1();
}

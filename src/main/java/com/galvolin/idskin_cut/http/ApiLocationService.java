package com.galvolin.idskin_cut.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 自定义接口
 */
public interface ApiLocationService {
    String BASE_URL = "http://pv.sohu.com/";
    String BASE_URL1 = "http://ip-api.com/";
    /**
     * http://pv.sohu.com/cityjson
     */
    @GET("cityjson")
    Call<ResponseBody> getAddress();
    @GET("json")
    Call<ResponseBody> getAddress1();
}

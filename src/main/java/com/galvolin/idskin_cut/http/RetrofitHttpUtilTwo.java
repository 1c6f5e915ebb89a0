/*
 * Builds an OkHttp client and a Retrofit instance for a base URL made from a host string, and
 * creates an APIServiceTwo proxy from them. Call init before using the service: it stores the
 * context, sets the base URL, builds the client, then Retrofit, then the service. One interceptor
 * picks network or cache for each request and rewrites caching headers on responses. toSubscribe
 * runs an Observable on io threads and delivers results on the Android main thread. Retrofit, the
 * client and the base URL are static, so every init replaces them for all instances.
 */
package com.galvolin.idskin_cut.http;

import android.content.Context;

import com.galvolin.idskin_cut.util.AppUtil;
import com.galvolin.idskin_cut.util.ToastUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 封装网络访问框架的类，就在这里对Retrofit进行各种配置
 */
public class RetrofitHttpUtilTwo {
    /**
     * Builds the proxy lazily once any init has created retrofit, and returns null if none has.
     */
    public APIServiceTwo getService() {
        if (apiService == null && retrofit != null) {
            apiService = retrofit.create(APIServiceTwo.class);
        }
        return apiService;
    }


    public APIServiceTwo apiService;
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    private Context mContext;
    /**
     * Seconds written into the response max-age header; for example, 60 gives "public,max-age=60".
     */
    private int maxCacheTime = 60;
    /**
     * Defaults to false, so a connected device goes to the network.
     */
    private boolean isUseCache;
    public void setMaxCacheTime(int maxCacheTime) {
        this.maxCacheTime = maxCacheTime;
    }

    public void setUseCache(boolean isUseCache) {
        this.isUseCache = isUseCache;
    }


    public void init(Context context, String ip) {

        this.mContext = context;
        BASE_URL = "http://" + ip + "/";
        initOkHttp();
        initRetrofit();
        // Creates the service only when this instance has none yet.
        if (apiService == null) {
                apiService = retrofit.create(APIServiceTwo.class);
        }
    }



    // 网络请求地址
    private static String BASE_URL = "";

    /**
     * 初始化OkHttpClient
     */
    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // When the device is offline or caching is enabled, the request is forced to the
                // cache only and a toast is shown. OkHttp answers 504 for such a request when
                // nothing is cached.
                if (AppUtil.isNetworkConnected(mContext) && !isUseCache) {
                    if (AppUtil.isNetworkConnected(mContext) && !isUseCache) {
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                    }
                } else {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    ToastUtil.setToast("网络不可用,请检查！");
                }
                Response response = chain.proceed(request);

                if (AppUtil.isNetworkConnected(mContext)) {
                    response = response.newBuilder()
                            .header("Cache-Control", "public,max-age=" + maxCacheTime)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };
        // The same interceptor is registered as both an application and a network interceptor, so
        // it runs around the whole call and again on the request sent over the wire.
        builder.interceptors().add(interceptor);
        builder.networkInterceptors().add(interceptor);
        // The connect, read and write timeouts are each 300 seconds.
        builder.connectTimeout(300, TimeUnit.SECONDS);
        builder.readTimeout(300, TimeUnit.SECONDS);
        builder.writeTimeout(300, TimeUnit.SECONDS);
        // 设置出现错误进行重新连接。
        builder.retryOnConnectionFailure(true);
        okHttpClient = builder.build();
    }

    /**
     * 初始化Retrofit的配置
     */
    private void initRetrofit() {
        retrofit = new Retrofit.Builder()
                // 请求的结果转为实体类
                .addConverterFactory(GsonConverterFactory.create())
                // 适配Rxjava
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // 网络请求的 base url
                .baseUrl(BASE_URL)
                // okhttp
                .client(okHttpClient)
                .build();
    }

    /**
     * 用于发送RxAndroid格式数据的网络请求
     *
     * @param o          the o
     * @param subscriber the subscriber
     */
    public <T> void toSubscribe(Observable<T> o, Subscriber<T> subscriber) {
        // Subscription work runs on io threads and callbacks run on the main thread, so a
        // subscriber such as ProgressSubscriber can update the UI.
        o.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

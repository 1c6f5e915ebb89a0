/*
 * Makes Glide fetch every GlideUrl through an OkHttp client carrying ProgressInterceptor, so image
 * loads whose URL has a registered listener report progress. applyOptions changes nothing and
 * leaves Glide's defaults.
 */
package com.galvolin.idskin_cut.glideprogress;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Declared in the manifest: Glide loads URLs through an OkHttp client that reports progress.
 */
public class ProgressGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ProgressInterceptor()).build();
        // This replaces Glide's default URL loader; without it the interceptor never sees image
        // requests.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}

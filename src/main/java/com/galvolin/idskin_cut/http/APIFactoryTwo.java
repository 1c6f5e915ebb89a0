/*
 * Single shared instance of a RetrofitHttpUtilTwo subclass, created on the first getInstance call;
 * it adds no methods.
 */
package com.galvolin.idskin_cut.http;

public class APIFactoryTwo extends RetrofitHttpUtilTwo {

    public static APIFactoryTwo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final APIFactoryTwo INSTANCE = new APIFactoryTwo();
    }
}

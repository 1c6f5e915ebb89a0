package com.galvolin.idskin_cut.http;

public interface SubscriberOnNextListener<T> {
    /**
     * 成功时的回调
     *
     * @param t the t
     */
    void onNext(T t);

    /**
     * 失败时的回调
     *
     * @param resultCode the result code
     * @param msg        the msg
     */
    void onError(int resultCode, String msg);
}

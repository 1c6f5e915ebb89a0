package com.galvolin.idskin_cut.http;

//回调监听，可以通过这个回调类获取下载的进度
public abstract class HttpProgressOnNextListener<T> {

    //成功后的回调
    public abstract void onNext(T t);

    //开始下载时候的回调
    public abstract void onStart();

    //完成下载时候的回调
    public abstract void onComplete();

    //下载暂停的时候回调（保留方法）
    public void onPuase(){

    }

    //下载停止时的回调（保留）
    public void onStop(){

    }

    //下载进度的回调
    public abstract void updateProgress(long readLength, long countLength);

    //失败或错误信息的回调
    public void onError(Throwable e){

    }
}

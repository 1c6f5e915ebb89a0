/*
 * Wraps an RxJava Subscriber so that one request's results reach a SubscriberOnNextListener while
 * a progress dialog is on screen. onStart asks a ProgressDialogHandler to show the dialog, and
 * onCompleted or onError asks it to dismiss. This subscriber is also the handler's
 * ProgressCancelListener, so cancelling the dialog unsubscribes from the stream.
 */
package com.galvolin.idskin_cut.http;

import android.content.Context;

import com.galvolin.idskin_cut.util.APIException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener{

    private SubscriberOnNextListener mSubscriberOnNextListener;
    private ProgressDialogHandler mProgressDialogHandler;
    private Context context;

    /**
     * The show flag and this subscriber are passed straight to the handler, and what the flags do
     * is decided inside ProgressDialogHandler.
     */
    public ProgressSubscriber(SubscriberOnNextListener subscriberOnNextListener, Context context, boolean show) {
        this.mSubscriberOnNextListener = subscriberOnNextListener;
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true, show);
    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    /**
     * The handler is nulled after the dismiss message is posted, so later show or dismiss calls do
     * nothing and the dismissal is sent only once.
     */
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Timeouts and refused connections share code -1000 and a fixed message, an APIException
        // keeps its own code and message, and any other throwable becomes -1001 with its message.
        if (e instanceof SocketTimeoutException) {
            if (mSubscriberOnNextListener != null)
                mSubscriberOnNextListener.onError(-1000, "网络中断，请检查您的网络状态");
        } else if (e instanceof ConnectException) {
            if (mSubscriberOnNextListener != null)
                mSubscriberOnNextListener.onError(-1000, "网络中断，请检查您的网络状态");
        } else if (e instanceof APIException) {
            if (mSubscriberOnNextListener != null) {
                APIException apiException = ((APIException)e);
                mSubscriberOnNextListener.onError(apiException.getCode(), apiException.getMessage());
            }

        } else {
            if (mSubscriberOnNextListener != null) {
                mSubscriberOnNextListener.onError(-1001, e.getMessage());
            }
        }
        dismissProgressDialog();
    }

    @Override
    public void onNext(T t) {
        if (mSubscriberOnNextListener != null)
            mSubscriberOnNextListener.onNext(t);
    }

    /**
     * Runs when the dialog is cancelled; it only stops delivery and does not post a dismiss
     * message itself.
     */
    @Override
    public void onCancelProgress() {
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}

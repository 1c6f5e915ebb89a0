/*
 * Android Handler that shows or dismisses one ProgressDialog when it receives the SHOW or DISMISS
 * message code. Because of this, callers can post those codes from any thread and the dialog is
 * touched on the thread that created the handler. Each show builds the dialog from the stored
 * title, cancelability and cancel listener. Dismissal drops the dialog, so the next show builds a
 * fresh one.
 */
package com.galvolin.idskin_cut.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;
    /**
     * An empty value means no title is set. Keep it non-null, because initProgressDialog calls
     * equals on it.
     */
    private String mTitle="";

    private boolean cancelable;
    /**
     * When false, the dialog is still built but never shown.
     */
    private boolean show;
    private ProgressDialog pd;
    private Context context;
    private ProgressCancelListener mProgressCancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable,boolean show) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        this.show=show;
    }
    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable,boolean show, String mTitle) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        this.show=show;
        this.mTitle=mTitle;
    }

    public void initProgressDialog() {
        // A SHOW that arrives while a dialog exists does nothing, so repeated shows never stack
        // dialogs.
        if (pd == null) {
            pd = new ProgressDialog(context);
            if(!mTitle.equals("")){
                pd.setTitle(mTitle);
            }
            pd.setCancelable(cancelable);
            // The listener is attached only when the dialog is cancelable, since otherwise the
            // user cannot cancel it.
            if (cancelable && mProgressCancelListener != null) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }
            if (!pd.isShowing()&&show) {
                pd.show();
            }
        }
    }

    public void dismissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
            // Clearing pd lets the next SHOW build a new dialog.
            pd = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                try {
                    dismissProgressDialog();
                }catch (Exception e){
                    //窗口可能已销毁，忽略异常
                }
                break;
        }
    }
}

/*
 * Serves as the base for the app's activities, giving them a fixed setup order and a shared
 * progress dialog. attachBaseContext wraps the context with the saved language. onCreate registers
 * the activity in App.activities and calls init. It then inflates provideContentViewId, binds
 * views, calls initView, initData and initListener, sets orientation, and builds the dialog.
 * onDestroy unregisters the activity and cancels subscriptions.
 */
package com.galvolin.idskin_cut.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.http.APIFactory;
import com.galvolin.idskin_cut.util.LanguageUtil;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;
import com.galvolin.idskin_cut.util.SpUtil;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
    public SweetAlertDialog MsgDialog = null;
    public Context mBaseContext;
    private CompositeSubscription mCompositeSubscription;
    public final static APIFactory retrofitUtil = APIFactory.getInstance();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate and reads preferences through App.getmContext, so App.onCreate must
        // already have run.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, SpUtil.getInstance(App.getmContext()).getString("language")));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.activities.add(this);
        // Runs before the layout is set and before mBaseContext is assigned, so views are unbound
        // and mBaseContext is still null here.
        init();
        setContentView(provideContentViewId());
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        mBaseContext = this;
        initView();
        initData();
        initListener();
        // An unset "heng" reads as false and selects portrait; the stored value is written back
        // unchanged.
        if (SharedPreferencesUtil.getBoolean(mBaseContext, "heng", false)) {
            SharedPreferencesUtil.putBoolean(mBaseContext, "heng", true);
            //横
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            SharedPreferencesUtil.putBoolean(mBaseContext, "heng", false);
            //竖
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The progress dialog is built only after the hooks, so hooks that need it call
        // initMsgDialog first; a dialog they built is kept.
        if (MsgDialog == null) {
            MsgDialog = new SweetAlertDialog(mBaseContext, SweetAlertDialog.PROGRESS_TYPE);
            MsgDialog.setCancelable(false);
        }

    }
    /**
     * Builds the dialog only when none exists, so calling it twice keeps the first one; exceptions
     * are printed and swallowed, and it returns this for chaining.
     */
    public BaseActivity initMsgDialog() {
        try {
            if (MsgDialog == null) {
                MsgDialog = new SweetAlertDialog(mBaseContext, SweetAlertDialog.PROGRESS_TYPE);
                MsgDialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
    public BaseActivity setMsgDialogTitle(String title) {
        return this;
    }

    /**
     * Needs MsgDialog non-null, which holds after onCreate finishes.
     */
    public BaseActivity dismissMsgDialog() {
        MsgDialog.dismiss();
        return this;
    }

    public BaseActivity showMsgDialog() {
        return this;
    }

    protected abstract int provideContentViewId();

    public void init() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public String getStr(int id) {
        return getString(id);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity so App.exit does not finish it again.
        App.activities.remove(this);
        if (mCompositeSubscription != null)
            mCompositeSubscription.unsubscribe();
    }

}

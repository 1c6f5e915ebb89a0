/*
 * Runs the account page. initView fills the top bar and the user's name from App.username and
 * finds the balance and code views. initData asks the server for the balance, and initListener
 * wires the password and recharge actions. Both server calls go through retrofitUtil with a
 * ProgressSubscriber, and errors show only as a toast and a log line. A successful recharge clears
 * the code field and asks for the balance again, so the shown number follows the new total.
 */
package com.galvolin.idskin_cut.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.GetDSBena;
import com.galvolin.idskin_cut.bean.RechargeFromCodeBean;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.util.ToastUtil;

/**
 * User page: the logged-in name, the point balance, a recharge code and the way to change the password.
 */
public class User_Activity extends BaseActivity {
    /**
     * Assigned in initView; getDS writes the balance here, which needs initView to have run first.
     */
    TextView tv_balance;
    EditText et_code;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_user;
    }

    @Override
    public void initView() {
        QMUITopBar topBar = findViewById(R.id.mTopBarLayout);
        // The back arrow only closes this page.
        topBar.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im).setOnClickListener(v -> finish());
        topBar.setBackgroundResource(R.color.main);
        topBar.setTitle(getStr(R.string.account_03)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_user_name)).setText(App.username);
        tv_balance = findViewById(R.id.tv_user_balance);
        et_code = findViewById(R.id.et_user_code);
    }

    @Override
    public void initData() {
        getDS();
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_user_pwd).setOnClickListener(v -> startActivity(new Intent(mBaseContext, ResetPassword_Activity.class)));
        findViewById(R.id.btn_user_recharge).setOnClickListener(v -> {
            // The code is trimmed, so a code of only spaces counts as empty and never reaches the
            // server.
            String code = et_code.getText().toString().trim();
            if (code.equals("")) {
                ToastUtil.setToast(getStr(R.string.account_04));
                return;
            }
            retrofitUtil.RechargeFromCode(new ProgressSubscriber<RechargeFromCodeBean>(new SubscriberOnNextListener<RechargeFromCodeBean>() {
                @Override
                public void onNext(RechargeFromCodeBean bean) {
                    // State 0 is the only success; any other value shows the failure text but
                    // leaves the code in the field for another try.
                    if (bean.getState() == 0) {
                        ToastUtil.setToast(getStr(R.string.account_07));
                        et_code.setText("");
                        // Fetches the balance again so the page shows the total after the
                        // recharge.
                        getDS();
                    } else {
                        ToastUtil.setToast(getStr(R.string.account_08));
                    }
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtil.setToast(message);
                    Log.e("onError", message);
                }
            }, mBaseContext, true), App.username, code);
        });
    }

    // Shows the balance that getDS answers for the logged-in user.
    void getDS() {
        retrofitUtil.GetDS(new ProgressSubscriber<GetDSBena>(new SubscriberOnNextListener<GetDSBena>() {
            @Override
            public void onNext(GetDSBena bean) {
                // The balance arrives in the answer's state field and fills account_06's
                // placeholder: state 25 gives that text with "25" in it.
                tv_balance.setText(getString(R.string.account_06, String.valueOf(bean.getState())));
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.setToast(message);
                Log.e("onError", message);
            }
        }, mBaseContext, true), App.username);
    }
}

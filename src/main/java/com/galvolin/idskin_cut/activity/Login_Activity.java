/*
 * Signs a user in and, when the device is online at startup, looks up the device's public location
 * so each successful login can be recorded with it. initData prefills stored credentials and
 * starts the lookup, whose parsed result is kept in localBean. onViewClicked validates the input
 * and sends the login; on success addLogininfo reports the username with the looked-up location
 * before the screen closes. The register and forgot-password buttons just open their screens, and
 * onRestart refills the fields from values held on App.
 */
package com.galvolin.idskin_cut.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.LocalBean;
import com.galvolin.idskin_cut.bean.LoginBean;
import com.galvolin.idskin_cut.http.ApiLocationService;
import com.galvolin.idskin_cut.http.ProgressDialogHandler;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.util.LogUtils;
import com.galvolin.idskin_cut.util.NetWorkUtils;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;
import com.galvolin.idskin_cut.util.ToastUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Login_Activity extends BaseActivity {

    /**
     * Set only when the location response parses; it stays null when the device was offline or the
     * lookup failed, and then addLogininfo sends nothing.
     */
    private LocalBean localBean;
    /**
     * Runs on the main thread; message 0 shows the details_07 toast, and other message codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.setToast(getStr(R.string.details_07));
                    break;
            }
        }
    };
    private static final String TAG = "TAG";
    /**
     * Drives the progress dialog during the location lookup; it is nulled after the first dismiss
     * so only one dismiss message is ever sent.
     */
    private ProgressDialogHandler mProgressDialogHandler;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_pwd)
    EditText et_pwd;

    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;

    List<Uri> mSelected;
    private int REQUEST_CODE_CHOOSE = 1;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        initTopBar();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Prefill runs before the network check, so stored values appear even when offline.
        et_account.setText(SharedPreferencesUtil.getUSER_MESSAGE(Login_Activity.this, "username"));
        et_pwd.setText(SharedPreferencesUtil.getUSER_MESSAGE(Login_Activity.this, "password"));
        // Returning here skips the location lookup entirely, which leaves localBean null for the
        // rest of the screen's life.
        if (!NetWorkUtils.checkEnable(mBaseContext)) {
            ToastUtil.setToast(getStr(R.string.home_31));
            return;
        }

        mProgressDialogHandler = new ProgressDialogHandler(this, null, false, true, getResources().getString(R.string.sys_01));
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }

        // This Retrofit instance has no converter, so the answer arrives as a raw ResponseBody
        // that is parsed by hand below.
        new Retrofit.Builder().baseUrl(ApiLocationService.BASE_URL).build().create(ApiLocationService.class).getAddress().enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissal comes before the body check so the dialog closes even when the body is
                // empty.
                if (null != mProgressDialogHandler) {
                    mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
                    mProgressDialogHandler = null;
                }
                if (null == response.body()) {
                    return;
                }

                // Logs the body object itself, not its text; string() below is the single read of
                // the content.
                LogUtils.e(response.body().toString());


                try {
                    String body = response.body().string();
                    // Keeps the first '{' through the first '}' inclusive, so a body like
                    // cb({"a":1}); yields {"a":1}; a nested object is cut at its first '}', and a
                    // missing brace makes substring throw StringIndexOutOfBoundsException, caught
                    // below.
                    String json = body.substring(body.indexOf("{"), body.indexOf("}") + 1);
                    if (null != json) {
                        localBean = new Gson().fromJson(json, LocalBean.class);
                        if (null != localBean) {
                            LogUtils.e(localBean.getCip());
                            LogUtils.e(localBean.getCname());
                        } else {
                            LogUtils.e("查询失败");
                        }
                    }
                } catch (IOException | StringIndexOutOfBoundsException e) {
                    LogUtils.e("查询失败" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != mProgressDialogHandler) {
                    mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
                    mProgressDialogHandler = null;
                }
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.main_btn_login, R.id.main_btn_registered,R.id.tv_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_btn_login:
                //登录
                final String account = et_account.getText().toString().trim();
                // Input is trimmed first, so a whitespace-only account or password counts as
                // empty.
                if (account.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.login_01), Toast.LENGTH_LONG).show();
                    return;
                }
                final String pwd = et_pwd.getText().toString().trim();
                if (pwd.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.login_02), Toast.LENGTH_LONG).show();
                    return;
                }

                SubscriberOnNextListener listener = new SubscriberOnNextListener<LoginBean>() {

                    @Override
                    public void onNext(LoginBean bean) {
                        // State 0 means success: the name is recorded on App, the login location
                        // is reported, the account and password are stored, and the screen closes.
                        // States 1 and 2 show the same login_03 message, and any other state does
                        // nothing.
                        if (bean.getState() == 0) {
                            App.username = account;
                            addLogininfo(account);
                            SharedPreferencesUtil.putUSER_MESSAGE(Login_Activity.this, account, pwd);
                            finish();
                        } else if (bean.getState() == 1) {
                            Toast.makeText(Login_Activity.this, getResources().getString(R.string.login_03), Toast.LENGTH_LONG).show();
                        } else if (bean.getState() == 2) {
                            Toast.makeText(Login_Activity.this, getResources().getString(R.string.login_03), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.setToast(message);
                        Log.e("onError", message);
                    }
                };

                retrofitUtil.Login(new ProgressSubscriber(listener, mBaseContext, true), account, pwd);
                break;
            case R.id.main_btn_registered:
                startActivity(new Intent(Login_Activity.this, Registered_Activity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(Login_Activity.this, ForgetPw_Activity.class));
                break;
        }
    }

    private void addLogininfo(String username) {
        // Without a parsed location there is nothing to report, so the call is skipped.
        if (null == localBean) {
            return;
        }

        SubscriberOnNextListener listener = new SubscriberOnNextListener<LoginBean>() {

            @Override
            public void onNext(LoginBean bean) {

            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.setToast(message);
                Log.e("onError", message);
            }
        };

        // Sends the username with the city name and IP fields from the lookup; a successful reply
        // is ignored and only errors are shown.
        retrofitUtil.addLoginInfo(new ProgressSubscriber(listener, mBaseContext, true), username, localBean.getCname(), localBean.getCip());
    }

    private void initTopBar() {
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        qmuiTopBarLayout.setBackgroundResource(R.color.main);
        qmuiTopBarLayout.setTitle(getStr(R.string.login_05)).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The checks run in order, so non-empty lUsername and lPassword overwrite what username
        // and password set; empty values leave the fields as they were.
        if (!App.username.equals("")) {
            et_account.setText(App.username);
        }
        if (!App.password.equals("")) {
            et_pwd.setText(App.password);
        }
        if (!App.lUsername.equals("")) {
            et_account.setText(App.lUsername);
        }
        if (!App.lPassword.equals("")) {
            et_pwd.setText(App.lPassword);
        }
    }
}

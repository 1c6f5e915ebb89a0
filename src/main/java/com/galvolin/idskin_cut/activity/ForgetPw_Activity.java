/*
 * Lets a user ask for a password reset by sending a user name and an email address to the server.
 * The base class drives the lifecycle: it is assumed to call initView and initListener, and it
 * supplies the layout through provideContentViewId. The send button checks both fields and then
 * calls retrofitUtil.FindPwd. The reply's state code decides which message is shown and whether
 * the screen closes.
 */
package com.galvolin.idskin_cut.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.LoginBean;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.util.ToastUtil;

public class ForgetPw_Activity extends BaseActivity {
    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;
    LinearLayout ll_title_statusbar;
    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.tv_reg)
    TextView tv_reg;

    @Override
    public void initView() {
        initTopBar();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Both fields are checked in order, and each check stops at the first empty one, so at
        // most one message is shown for each tap.
        tv_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_username.getText().toString().trim();
                // The text is trimmed first, so a field holding only spaces counts as empty.
                if (name.equals("")) {
                    ToastUtil.setToast(getResources().getString(R.string.forget_01));
                    return;
                }
                String email = et_email.getText().toString().trim();
                if (email.equals("")) {
                    ToastUtil.setToast(getResources().getString(R.string.forget_02));
                    return;
                }
                // The ProgressSubscriber is built with mBaseContext and true, and it delivers
                // either onNext or onError. The trimmed name and email go as the last two
                // arguments.
                retrofitUtil.FindPwd(new ProgressSubscriber<LoginBean>(new SubscriberOnNextListener<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        // Only state 0 closes the screen. States 1 and 2 show their own message
                        // and leave the form open so the input can be corrected. Any other state
                        // shows nothing.
                        if (loginBean.getState() == 0) {
                            ToastUtil.setToast(getResources().getString(R.string.forget_03));
                            finish();
                        } else if (loginBean.getState() == 1) {
                            ToastUtil.setToast(getResources().getString(R.string.forget_04));
                        } else if (loginBean.getState() == 2) {
                            ToastUtil.setToast(getResources().getString(R.string.forget_05));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The server or transport message is shown as it is, and it is also
                        // logged.
                        ToastUtil.setToast(message);
                        Log.e("onError", message);
                    }
                }, mBaseContext, true), name, email);
            }
        });
    }

    private void initTopBar() {
        // The left back button gets the id R.id.img_im and only closes this activity.
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        qmuiTopBarLayout.setBackgroundResource(R.color.main);
        qmuiTopBarLayout.setTitle(getResources().getString(R.string.forget_06)).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void init() {

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_forgetpassword;
    }
}

/*
 * Collects registration fields, checks them in a fixed order and sends them through
 * retrofitUtil.RegUser. The first failing check shows a toast and stops. The spinner sets type,
 * which decides whether the two extra fields are required. On a reply with state 0 the username
 * and password are stored in App and the screen closes; any other state shows a message. isMobile
 * is a phone-pattern check.
 */
package com.galvolin.idskin_cut.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.LoginBean;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class Registered_Activity extends BaseActivity {
    @BindView(R.id.nice_spinner)
    NiceSpinner niceSpinner;
    /**
     * The spinner's entries; the listener looks up the selected position in this same list.
     */
    private List<String> mTenants_data_list;
    @BindView(R.id.et_reg_accout)
    EditText et_account;
    @BindView(R.id.et_reg_pwd)
    EditText et_pwd;
    @BindView(R.id.et_reg_queren_pwd)
    EditText et_reg_queren_pwd;
    @BindView(R.id.et_reg_queren_email)
    EditText et_reg_queren_email;
    @BindView(R.id.et_reg_queren_phone)
    EditText et_reg_queren_phone;
    @BindView(R.id.et_reg_queren_emailpwd)
    EditText et_reg_queren_emailpwd;
    @BindView(R.id.et_reg_jiamigou)
    EditText et_reg_jiamigou;
    LinearLayout ll_title_statusbar;
    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;
    @BindView(R.id.et_reg_ganghuamo)
    EditText et_reg_ganghuamo;
    @BindView(R.id.et_reg_shebeiId)
    EditText et_reg_shebeiId;
    /**
     * Starts as "2" and changes only when a spinner selection arrives. "2" makes jiamigou and
     * ganghuamo required.
     */
    private String type = "2";
    private String sex = "男";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_registered;
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initTopBar();
        niceSpinner.setTextColor(getResources().getColor(R.color.qmui_config_color_50_pure_black));
        niceSpinner.setTintColor(R.color.qmui_config_color_50_pure_black);
        mTenants_data_list = new ArrayList<>();
        mTenants_data_list.add(getStr(R.string.registered_02));
        // The list holds a single entry, taken from a string resource.
        niceSpinner.attachDataSource(mTenants_data_list);
    }

    @Override
    public void initListener() {
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = mTenants_data_list.get(position);
                // Exact text comparison: type becomes "1" only if the selected entry equals "个人",
                // and anything else sets "2".
                if (selected.equals("个人")) {
                    type = "1";
                } else {
                    type = "2";
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnClick(R.id.ev_reg)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ev_reg) {
            String username = et_account.getText().toString().trim();
            String email = et_reg_queren_email.getText().toString().trim();
            String phone = et_reg_queren_phone.getText().toString().trim();
            String emailPwd = et_reg_queren_emailpwd.getText().toString().trim();
            String jiamigou = et_reg_jiamigou.getText().toString().trim();
            String ganghuamo = et_reg_ganghuamo.getText().toString().trim();
            String shebeiId = et_reg_shebeiId.getText().toString().trim();


            // Each check returns after its toast, so only the first problem shows. For example, an
            // empty username and an empty password report only registered_03.
            if (username.equals("")) {
                Toast.makeText(Registered_Activity.this, getStr(R.string.registered_03), Toast.LENGTH_LONG).show();
                return;
            }
            // Values are trimmed, so a password of only spaces counts as empty, and the trimmed
            // text is what gets compared and sent.
            String pwd = et_pwd.getText().toString().trim();
            if (pwd.equals("")) {
                Toast.makeText(Registered_Activity.this, getStr(R.string.registered_04), Toast.LENGTH_LONG).show();
                return;
            }
            String rePwd = et_reg_queren_pwd.getText().toString().trim();

            if (rePwd.equals("")) {
                Toast.makeText(Registered_Activity.this, getStr(R.string.registered_05), Toast.LENGTH_LONG).show();
                return;
            }
            if (!rePwd.equals(pwd)) {
                Toast.makeText(Registered_Activity.this, getStr(R.string.registered_06), Toast.LENGTH_LONG).show();
                return;
            }
            if (email.equals("")) {
                Toast.makeText(Registered_Activity.this, getStr(R.string.registered_07), Toast.LENGTH_LONG).show();
                return;
            }
            if (!isEmail(email)) {
                Toast.makeText(Registered_Activity.this, getStr(R.string.registered_08), Toast.LENGTH_LONG).show();
                return;
            }
            if (phone.equals("")) {
                Toast.makeText(Registered_Activity.this, getStr(R.string.registered_09), Toast.LENGTH_LONG).show();
                return;
            }
            // For type "1" both fields are replaced with "1" before sending, whatever the user
            // typed.
            if (type.equals("2")) {
                if (jiamigou.equals("")) {
                    Toast.makeText(Registered_Activity.this, getStr(R.string.registered_24), Toast.LENGTH_LONG).show();
                    return;
                }
                if (ganghuamo.equals("")) {
                    Toast.makeText(Registered_Activity.this, getStr(R.string.registered_25), Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                jiamigou = "1";
                ganghuamo = "1";
            }
            // The device id is required for both types.
            if (shebeiId.equals("")) {
                Toast.makeText(Registered_Activity.this, getStr(R.string.registered_27), Toast.LENGTH_LONG).show();
                return;
            }
            // The arguments go in this order: type, username, pwd, phone, email, emailPwd,
            // jiamigou, ganghuamo, shebeiId. emailPwd is sent without a check and may be empty.
            retrofitUtil.RegUser(new ProgressSubscriber<LoginBean>(new SubscriberOnNextListener<LoginBean>() {
                @Override
                public void onNext(LoginBean loginBean) {
                    // State 0 counts as success: the credentials are copied to App's static fields
                    // before finish. State 2 has its own message, and every other state shares
                    // registered_14.
                    if (loginBean.getState() == 0) {
                        Toast.makeText(mBaseContext, getStr(R.string.registered_12), Toast.LENGTH_LONG).show();
                        App.lUsername = username;
                        App.lPassword = pwd;
                        finish();
                    } else if (loginBean.getState() == 2) {

                        Toast.makeText(Registered_Activity.this, getStr(R.string.registered_13), Toast.LENGTH_LONG).show();

                    } else {

                        Toast.makeText(Registered_Activity.this, getStr(R.string.registered_14), Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void onError(int code, String message) {
                    // The error's own message text is shown to the user as is and also logged.
                    ToastUtil.setToast(message);
                    Log.e("onError", message);
                }
            }, mBaseContext, true), type, username, pwd, phone, email, emailPwd, jiamigou, ganghuamo, shebeiId);

        }
    }

    /**
     * @param value
     * @return
     * @Title: isMobile
     * @Description: 手机号验证
     */
    public static boolean isMobile(String value) {
        // Null or empty input returns false before the regex runs. matches() needs the whole
        // string to fit: 11 digits, starting with 1, with a second digit of 3, 5, 8, 4 or 7.
        // "13812345678" passes, "12812345678" fails.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String regExp = "[1][35847]\\d{9}";
        if (value.matches(regExp)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param value
     * @return
     * @Title: isEmail
     * @Description: 邮件格式验证
     */
    public static boolean isEmail(String value) {
        String emailPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

        if (TextUtils.isEmpty(emailPattern)) {
            return false;
        }
        String regExp = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (value.matches(regExp)) {
            return true;
        } else {
            return false;
        }
    }

    private void initTopBar() {
        // The back arrow only finishes the activity, so nothing typed is kept.
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qmuiTopBarLayout.setBackgroundResource(R.color.main);
        qmuiTopBarLayout.setTitle(getStr(R.string.registered_15)).setTextColor(getResources().getColor(R.color.white));
    }

}

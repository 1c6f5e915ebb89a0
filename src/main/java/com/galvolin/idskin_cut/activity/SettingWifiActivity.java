/*
 * Shows the device's Wi-Fi state as an icon, lets the user switch Wi-Fi on or off by tapping it,
 * and lists scan results in a ListView. Tapping a row stores that network's SSID in the ssid field
 * and opens a password dialog that is built once in initDialog. The dialog's confirm button saves
 * the password under that SSID in private preferences, then asks WifiAdmin to add the network.
 * mWifiList is shared by the adapter and the row click handler, so scanWifi replaces it together
 * with the adapter, and turning Wi-Fi off clears it together with the adapter.
 */
package com.galvolin.idskin_cut.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.util.ToastUtil;
import com.galvolin.idskin_cut.wifi.WifiAdmin;

import java.util.List;

/**
 * 设置wifi
 */
@SuppressLint("WifiManagerLeak")
public class SettingWifiActivity extends BaseActivity {

    /**
     * Log tag used by the adapter when it renders each row.
     */
    public static final String TAG = "MainActivity";
    @BindView(R.id.iv_wifiState)
    ImageView iv_wifiState;
    @BindView(R.id.wifi_list)
    ListView mlistView;
    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;

    /**
     * Latest scan results; the row click handler indexes into this list by position, so it must
     * stay in step with the adapter shown in mlistView.
     */
    private List<ScanResult> mWifiList;
    private Dialog mDialog;
    private EditText et_wifiPassword;
    private TextView dialogTitle;
    /**
     * SSID of the last tapped row; the dialog's confirm button reads it later as both the
     * preference key and the network name.
     */
    protected String ssid;
    public int level; // 信号强度
    WifiInfo mWifiInfo;
    /**
     * Show-password state for the dialog; each tap on the eye control flips it.
     */
    private Boolean isChecked = false;
    /**
     * Created in initData and used by the toggle listener and the dialog, so those handlers depend
     * on initData having created it first.
     */
    protected WifiAdmin mWifiAdmin;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_wifi;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        initTopBar();
        initDialog();
    }

    @Override
    public void initData() {
        // Any exception from WifiAdmin or the views is only printed, so a failure here also skips
        // listItemOnClick and leaves the rows without a click handler.
        try {
            mWifiAdmin = new WifiAdmin(mBaseContext);
            int code = mWifiAdmin.checkState(mBaseContext);
            // Only WIFI_STATE_ENABLED shows the on icon and starts a scan; disabling, disabled,
            // enabling and unknown states all show the off icon and do not scan.
            if (code == WifiManager.WIFI_STATE_DISABLING) {
                iv_wifiState.setImageResource(R.mipmap.wifi_false);
            } else if (code == WifiManager.WIFI_STATE_DISABLED) {
                iv_wifiState.setImageResource(R.mipmap.wifi_false);
            } else if (code == WifiManager.WIFI_STATE_ENABLING) {
                iv_wifiState.setImageResource(R.mipmap.wifi_false);
            } else if (code == WifiManager.WIFI_STATE_ENABLED) {
                iv_wifiState.setImageResource(R.mipmap.wifi_true);
                scanWifi();
            } else {
                iv_wifiState.setImageResource(R.mipmap.wifi_false);
            }
            listItemOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        /**
         * 点击事件
         */
        iv_wifiState.setOnClickListener((v) -> {
            //获取当前WiFi开关状态
            int code = mWifiAdmin.checkState(mBaseContext);
            // Only the two settled states act: disabled turns Wi-Fi on and enabled turns it off,
            // while the transitional and unknown states just show the off icon.
            if (code == WifiManager.WIFI_STATE_DISABLED) {
                //如果没开
                if (mWifiAdmin.openWifi(mBaseContext) == 0) {
                    //如果打开成功
                    iv_wifiState.setImageResource(R.mipmap.wifi_true);
                    //开启线程
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits 3000 ms on a background thread before scanning, so the UI
                                // is not blocked during the delay; an interrupt only cuts the wait
                                // short.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // scanWifi touches the ListView, so it is posted back to the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //调用扫描方法
                                    scanWifi();
                                }
                            });
                        }
                    }).start();
                } else {
                    // Any return from openWifi other than 0 is reported as a failure toast.
                    ToastUtil.setToast(getStr(R.string.wifi05));
                }
            } else if (code == WifiManager.WIFI_STATE_ENABLED) {
                //如果是打开的
                iv_wifiState.setImageResource(R.mipmap.wifi_false);
                //关闭wifi
                if (mWifiAdmin.closeWifi(mBaseContext) == 2) {
                    // A return of 2 from closeWifi is treated as success, and only then is the
                    // list emptied.
                    iv_wifiState.setImageResource(R.mipmap.wifi_false);
                    // mWifiList is still null if no scan has run yet, and then there are no rows
                    // to clear.
                    if (mWifiList != null) {
                        mWifiList.clear();
                        //清空wifi列表
                        mlistView.setAdapter(new MyAdapter(mBaseContext, mWifiList));
                    }
                } else {
                    ToastUtil.setToast(getStr(R.string.wifi06));
                }
            } else {
                iv_wifiState.setImageResource(R.mipmap.wifi_false);
            }
        });
    }

    private void initDialog() {
        // Passwords are stored per network in this private preferences file, keyed by SSID.
        SharedPreferences sharedPreferences = getSharedPreferences("wifi_password", Context.MODE_PRIVATE);
        // Built once and reused for every row tap; the row handler only refreshes the title and
        // password field before showing it.
        mDialog = new Dialog(mBaseContext, R.style.Theme_AppCompat_Dialog_Alert);
        //获取布局
        View view = View.inflate(mBaseContext, R.layout.loca_wifi_dialog, null);
        dialogTitle = view.findViewById(R.id.tv_wifiTitle);
        et_wifiPassword = view.findViewById(R.id.et_wifiPassword);
        view.findViewById(R.id.ll_yanjing).setOnClickListener((v) -> {
            //点击了显示密码按钮
            //取反
            isChecked = !isChecked;
            // HideReturnsTransformationMethod shows the typed characters;
            // PasswordTransformationMethod masks them.
            if (isChecked) {
                //如果选中，显示密码
                et_wifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //否则隐藏密码
                et_wifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        //拿到控件，取消
        view.findViewById(R.id.tv_cancel).setOnClickListener((v) -> mDialog.dismiss());
        //确定
        view.findViewById(R.id.tv_loca).setOnClickListener((v) -> {
            //获取用户输入的密码
            String password = et_wifiPassword.getText().toString();
            // Rejects passwords shorter than 8 characters; for example, a 7-character entry shows
            // a toast and leaves the dialog open.
            if (password == null || password.length() < 8) {
                //密码长度不能小于8
                Toast.makeText(mBaseContext, getText(R.string.wifi03), Toast.LENGTH_SHORT).show();
                return;
            }
            // The password is saved before the connection attempt, so it stays stored even if
            // addNetwork fails.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(ssid, password);
            // commit writes synchronously on the UI thread, and its result is not checked.
            editor.commit();
            //连接wifi
            if (mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(ssid, password, 3))) {
                // The dialog closes only when addNetwork reports success; otherwise it stays open
                // and shows an error toast.
                mDialog.dismiss();
            } else {
                Toast.makeText(mBaseContext, getText(R.string.wifi04), Toast.LENGTH_SHORT).show();
            }
        });
        //填充对话框的布局
        mDialog.setContentView(view);
    }

    /**
     * Each row tap resets the password field and its masking before showing the shared dialog.
     */
    private void listItemOnClick() {
        //条目点击事件
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position maps directly into mWifiList because the adapter was built from the
            // same list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //拿到ssid值
                ssid = mWifiList.get(position).SSID;
                //如果该对话框不为空
                if (mDialog != null) {
                    //设置对话框标题
                    dialogTitle.setText(ssid);
                    //输入框文本清空
                    et_wifiPassword.setText("");
                    //密码键入框的密码显示样式
                    et_wifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //让对话框显示出来
                    mDialog.show();
                }
            }
        });
    }

    /**
     * 扫描wifi
     */
    private void scanWifi() {
        //开启扫描
        mWifiAdmin.startScan(mBaseContext);
        //获取wifi信息
        mWifiList = mWifiAdmin.getWifiList();
        // Only a non-null result replaces the adapter; a null result keeps whatever list was shown
        // before.
        if (mWifiList != null) {
            //将获取到的systemWifi信息，保存到mlistView
            mlistView.setAdapter(new MyAdapter(mBaseContext, mWifiList));
        }

    }


    /**
     * Renders scan results as rows that show only the SSID.
     */
    public class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<ScanResult> list;

        public MyAdapter(Context context, List<ScanResult> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        public int getCount() {
            // The row count follows the shared list, so clearing mWifiList empties the view once a
            // new adapter is attached.
            return list.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the ScanResult; the click handler reads
            // mWifiList directly instead.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * SuppressLint("ViewHolder") 是忽略 ViewHolder 报错
         */
        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on every call instead of reusing convertView, which is
            // what the suppressed ViewHolder warning refers to.
            convertView = inflater.inflate(R.layout.wifi_listitem, null);
            ScanResult scanResult = list.get(position);
            TextView wifi_ssid = convertView.findViewById(R.id.ssid);
            ImageView wifi_level = convertView.findViewById(R.id.wifi_level);
            wifi_ssid.setText(scanResult.SSID);
            Log.i(TAG, "scanResult.SSID=" + scanResult);
            return convertView;
        }
    }

    /**
     * 初始化Top—Bar
     */
    private void initTopBar() {

        //自定义顶部标题栏
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back button on the top bar closes this activity.
                        finish();
                    }
                });
        qmuiTopBarLayout.setBackgroundResource(R.color.main);
        qmuiTopBarLayout.setTitle(getResources().getString(R.string.wifi01))
                .setTextColor(getResources().getColor(R.color.white));

    }
}

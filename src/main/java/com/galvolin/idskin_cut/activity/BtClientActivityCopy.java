/*
 * Runs a Bluetooth client screen. It lists nearby devices, connects to the one the user taps, and
 * sends the file whose path arrives in the "pltPath" intent extra. Device discovery comes in
 * through BtReceiver and BtDevAdapter callbacks, and connection events come back through
 * socketNotify. Once connected, the device address is saved, and the user confirms a send through
 * the same flow that the sendFile button uses. One non-cancelable progress dialog is shared by
 * scanning, connecting and sending through initLoadingDialog. A 15-second timer closes it after a
 * rescan, and a successful send returns result code 299 and finishes.
 */
package com.galvolin.idskin_cut.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.bt.BtBase;
import com.galvolin.idskin_cut.bt.BtClient;
import com.galvolin.idskin_cut.bt.BtDevAdapter;
import com.galvolin.idskin_cut.btutil.BtReceiver;
import com.galvolin.idskin_cut.interfaces.SendFileListener;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;
import com.galvolin.idskin_cut.util.ToastUtil;

import java.io.File;

public class BtClientActivityCopy extends Activity implements BtBase.Listener, BtReceiver.Listener, BtDevAdapter.Listener {
    private BtReceiver mBtReceiver;
    /**
     * The adapter is created with this activity as its listener, but setContext is only called
     * once location permission is known to be granted.
     */
    private final BtDevAdapter mBtDevAdapter = new BtDevAdapter(this);
    private final BtClient mClient = new BtClient(this);
    private TextView mTips;
    private TextView mLogs;
    private SweetAlertDialog pDialog;
    private String mScanTitle = "扫描设备，请稍等";
    private String mIsConntioning = "正在连接...";
    private String mIsSending = "发送中";
    /**
     * True while myCountDownTimer is running, so that repeated reScan taps do not restart it;
     * onFinish resets it.
     */
    private boolean mDownTimer = false;
    private QMUITopBar qmuiTopBarLayout;
    private LinearLayout ll_rvb;
    public static int isFailureCoed = 298;
    /**
     * Set through setResult after a successful file send, just before finish, so the calling
     * screen can tell the file went out.
     */
    public static int isFinshCoed = 299;
    public static int isNoConntionedCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btclient);

        // A non-empty "dev" entry means saveDeviceAddress stored a device from an earlier
        // connection, so the scanning dialog is shown straight away.
        if (!SharedPreferencesUtil.getStrings(this, "dev", "").equals("")) {
            initLoadingDialog(mScanTitle).show();
        }

        mTips = findViewById(R.id.tv_tips);
        mLogs = findViewById(R.id.tv_log);
        qmuiTopBarLayout=findViewById(R.id.mTopBarLayout);
        ll_rvb=findViewById(R.id.ll_rvb);
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        qmuiTopBarLayout.setBackgroundResource(R.color.main);
        qmuiTopBarLayout.setTitle(getStr(R.string.bluetooth_01)).setTextColor(getResources().getColor(R.color.white));

        // May be null if the extra is absent; sendFile checks it with TextUtils.isEmpty and
        // File.isFile before offering the send.
        pltPath=getIntent().getStringExtra("pltPath");

        RecyclerView devLv = findViewById(R.id.rv_bt);
        devLv.setLayoutManager(new LinearLayoutManager(this));
        devLv.setAdapter(mBtDevAdapter);
        // The receiver reports discovered devices through foundDev, and it is unregistered in
        // onDestroy.
        mBtReceiver = new BtReceiver(this,this);
        requestPermission();
    }
    /**
     * 15000 ms total with 1000 ms ticks; onTick does nothing, so only onFinish matters, firing
     * about 15 seconds after start.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(15000, 1000);
    public class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时的总时长，单位毫秒
         * @param countDownInterval 调用 onTick 的间隔，单位毫秒
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // pDialog is shared, so this dismisses whatever it currently shows, whether the scan,
            // connecting or sending title.
            mDownTimer = false;
            if (pDialog!=null){
                pDialog.dismiss();
            }
        }
    }
    /**
     * Creates the dialog lazily once and reuses it afterwards. An empty title leaves the previous
     * text unchanged, which is why callers that only want to dismiss pass "". setCancelable(false)
     * stops the back key from closing it.
     */
    private SweetAlertDialog initLoadingDialog(String title) {
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(BtClientActivityCopy.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.setCancelable(false);
        }
        if (!title.equals("")) {
            pDialog.setTitleText(title);
        }
        return pDialog;
    }
    /**
     * Request code that onRequestPermissionsResult matches to recognise this request's answer.
     */
    final int REQUEST_PERMISSION_ACCESS_LOCATION = 9999;
    /**
     * 动态申请定位权限
     */
    private void requestPermission() {
        // Runtime permission checks exist from API 23; below that, permissions are granted at
        // install, so the adapter gets its context directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
//判断是否具有权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
//请求权限
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_PERMISSION_ACCESS_LOCATION);
                Log.e(getPackageName(), "没有权限，请求权限");
            } else {
//已经拥有该权限
                mBtDevAdapter.setContext(this);
            }
        } else {
            mBtDevAdapter.setContext(this);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_PERMISSION_ACCESS_LOCATION) {
            // An empty grantResults array, as when the request is interrupted, is treated like a
            // denial, and the adapter then never receives its context.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许
                Log.e(getPackageName(), "开启权限permission granted!");
                mBtDevAdapter.setContext(this);
            } else {//不允许
                Log.e(getPackageName(), "没有定位权限，请先开启!");
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so onFinish cannot touch the dialog after destruction; the
        // client's listener is detached before the connection is closed.
        myCountDownTimer.cancel();
        unregisterReceiver(mBtReceiver);
        mClient.unListener();
        mClient.close();
    }

    @Override
    public void onItemClick(BluetoothDevice bt) {
        // Tapping a device that is already connected only shows a toast, with no second connect.
        if (mClient.isConnected(bt)) {
            App.toast(getStr(R.string.bluetooth_08), Toast.LENGTH_SHORT);
            return;
        }
        mClient.connect(bt);
        // The connecting dialog stays up until a later callback dismisses it, for example
        // DISCONNECTED or isCloseDalog.
        initLoadingDialog(mIsConntioning).show();
        if (mTips != null) {
            mTips.append(getStr(R.string.bluetooth_07));
        }

    }

    @Override
    public void onVisL(boolean isVis) {
       if (isVis){
           ll_rvb.setVisibility(View.VISIBLE);
       }else {
           ll_rvb.setVisibility(View.GONE);
       }
    }

    @Override
    public void isCloseDalog() {
        // Passing "" keeps the current title; if no dialog exists yet, one is created and
        // dismissed.
        initLoadingDialog("").dismiss();
    }

    private void saveDeviceAddress(String address){
        SharedPreferencesUtil.putString(this,"dev",address);
    }
    @Override
    public void foundDev(BluetoothDevice bt) {
        mBtDevAdapter.add(bt);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void socketNotify(int cmd, Object o) {
        // Socket callbacks can arrive after the activity is gone; isDestroyed requires API 17,
        // hence the RequiresApi annotation.
        if (isDestroyed())return;
        switch (cmd) {
            case DISCONNECTED: {
                // 连接断开：显示设备列表
                initLoadingDialog("").dismiss();
                ll_rvb.setVisibility(View.VISIBLE);
                String msg = getStr(R.string.bluetooth_06);
                ToastUtil.setToast(msg);
                mTips.setText(msg);

            }
            break;
            case MSG:
                // 错误信息
                ToastUtil.setToast(String.format("%s", o));
                break;
            case CONNECTED: {
                // 已连接：询问是否发送文件
                BluetoothDevice dev = (BluetoothDevice) o;
                saveDeviceAddress(dev.getAddress());
                // Produces the device name followed by its address in parentheses, then the
                // resource text, e.g. name "Cutter" with address A gives "Cutter(A)" plus that
                // text.
                String msg = String.format("%s(%s)"+getStr(R.string.bluetooth_05), dev.getName(), dev.getAddress());

                mTips.setText(msg);
                ll_rvb.setVisibility(View.GONE);

                // The dialog is not cancelable, so the user must choose. Cancel closes the screen
                // without a result code, and confirm switches the shared dialog to the sending
                // title and sends pltPath.
                SweetAlertDialog dialog = new SweetAlertDialog(BtClientActivityCopy.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getStr(R.string.msg))
                        .setContentText(getStr(R.string.details_16))
                        .setCancelText(getStr(R.string.cancel))
                        .setConfirmText(getStr(R.string.confirm))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                initLoadingDialog(mIsSending).show();
                                mClient.sendFile(pltPath,new SendFileListener() {
                                    @Override
                                    public void sendSuccessful() {
                                        // On success, the result code 299 is returned and the
                                        // screen closes; on failure, only the dialog closes, so
                                        // the user stays here and can try again.
                                        ToastUtil.setToast("发送成功");
                                        initLoadingDialog("").dismiss();
                                        Intent intent = new Intent();
                                        setResult(isFinshCoed,intent);
                                        finish();
                                    }

                                    @Override
                                    public void sendFailure() {
                                        ToastUtil.setToast("发送失败");
                                        initLoadingDialog("").dismiss();
                                    }
                                });
                            }
                        });
                dialog.setCancelable(false);
                dialog.show();
            }
            break;
        }
    }

    public void reScan(View v) {
        initLoadingDialog(mScanTitle).show();
        // Only the first tap starts the timer, so the dialog closes 15 seconds after that tap even
        // if reScan is pressed again meanwhile.
        if (!mDownTimer){
            myCountDownTimer.start();
            mDownTimer = true;
        }
        mBtDevAdapter.reScan();
    }

    public void sendMsg(View v) {
        // Sends a fixed text message over the current connection, or shows a toast when there is
        // none.
        if (mClient.isConnected(null)) {
            String txt = "how are you";
            if (TextUtils.isEmpty(txt)) {
                App.toast("消息不能空", Toast.LENGTH_SHORT);
            } else {
                mClient.sendMsg(txt);
            }
        } else {
            App.toast("没有连接", Toast.LENGTH_SHORT);
        }
    }
    private String pltPath="";
    public void sendFile(View v) {

        if (mClient.isConnected(null)) {
                // The path must be non-empty and point to an existing regular file; otherwise only
                // a toast is shown and no dialog appears.
                if (!TextUtils.isEmpty(pltPath)&&new File(pltPath).isFile()) {
                    SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getStr(R.string.msg))
                            .setContentText(getStr(R.string.details_16))
                            .setCancelText(getStr(R.string.cancel))
                            .showCancelButton(true)
                            .setConfirmText(getStr(R.string.confirm))
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finish();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    initLoadingDialog(mIsSending).show();
                                    mClient.sendFile(pltPath,new SendFileListener() {
                                        @Override
                                        public void sendSuccessful() {
                                            ToastUtil.setToast("发送成功");
                                            initLoadingDialog("").dismiss();
                                            Intent intent = new Intent();
                                            setResult(isFinshCoed,intent);
                                            finish();
                                        }

                                        @Override
                                        public void sendFailure() {
                                            ToastUtil.setToast("发送失败");
                                            initLoadingDialog("").dismiss();
                                        }
                                    });
                                }
                            });
                    // Unlike the dialog shown on CONNECTED, this one is left cancelable, so it can
                    // be dismissed without choosing either button.
                    dialog.show();
                } else {
                    App.toast(getStr(R.string.bluetooth_03), Toast.LENGTH_SHORT);
                }

        } else {
            App.toast(getStr(R.string.bluetooth_04), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Thin wrapper over getString, used for every resource string on this screen.
     */
    public String getStr(int id) {
        return getString(id);
    }

}

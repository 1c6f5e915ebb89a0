/*
 * Runs a Bluetooth client screen with three jobs: list nearby devices, connect to one, then act on
 * the intent extras. socketNotify is the hub. On CONNECTED it stores the device address and sets
 * connType to 1, then does one of three things: shows the origin-adjust arrows, sends one
 * instruction pair and closes, or offers to send the file at pltPath. One lazily built loading
 * dialog, pDialog, is shared by scanning, connecting and sending. A 15-second countdown closes it
 * unless a transfer is running. The arrow buttons shift the stored origin in YuanDianBean row 1
 * and send each move prefixed with that origin.
 */
package com.galvolin.idskin_cut.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.YuanDianBean;
import com.galvolin.idskin_cut.bt.BtBase;
import com.galvolin.idskin_cut.bt.BtClient;
import com.galvolin.idskin_cut.bt.BtDevAdapter;
import com.galvolin.idskin_cut.btutil.BtReceiver;
import com.galvolin.idskin_cut.interfaces.SendFileListener;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;
import com.galvolin.idskin_cut.util.ToastUtil;

import java.io.File;

import org.litepal.crud.DataSupport;

public class BtClientActivityCopy0113 extends BaseActivity implements BtBase.Listener, BtReceiver.Listener, BtDevAdapter.Listener {
    @BindView(R.id.btn_sendFile)
    Button btn_sendFile;
    @BindView(R.id.sv_bt)
    ScrollView sv_bt;
    @BindView(R.id.rl_yd)
    RelativeLayout rl_yd;
    @BindView(R.id.tv_Left)
    TextView tv_Left;
    @BindView(R.id.tv_Right)
    TextView tv_Right;
    @BindView(R.id.tv_Bottom)
    TextView tv_Bottom;
    @BindView(R.id.tv_Top)
    TextView tv_Top;

    //返回码
    public static int isFailureCoed = 298;
    /**
     * 299 is handed back to the caller by finishs after a file transfer reports success.
     */
    public static int isFinshCoed = 299;

    private TextView mTips;

    private TextView mLogs;
    private String pltPath = "";

    /**
     * Built in the constructor rather than initData because both take this activity as their
     * listener.
     */
    private final BtDevAdapter mBtDevAdapter;
    private final BtClient mClient;
    private BtReceiver mBtReceiver;

    private String mScanTitle = "";
    private String mIsConntioning = "";
    private String mIsSending = "";
    /**
     * True while the countdown runs, so that a second tap in onItemClick or reScan does not
     * restart the 15 seconds; onFinish clears it.
     */
    private boolean mDownTimer = false;
    /**
     * Set when a file transfer starts and cleared on failure; while it is true, the countdown's
     * onFinish leaves the loading dialog open.
     */
    private boolean isSending = false;

    /**
     * 15秒倒计时，结束时若未在发送则关闭加载框
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(15000, 1000);
    /**
     * Post-connection confirmation dialog, kept in a field so onDestroy can dismiss it.
     */
    private SweetAlertDialog sad;

    /**
     * When true, a connection sends btString01 and btString02 instead of offering the file.
     */
    private boolean isInstruction = false;
    public static int isNoConntionedCount = 0;
    private String btString01 = "";
    private String btString02 = "";
    private QMUITopBar qmuiTopBarLayout;
    private LinearLayout ll_rvb;

    /**
     * 0 before any connection, 1 after CONNECTED, 2 after DISCONNECTED; the arrow handler acts
     * only on 1.
     */
    private int connType = 0;
    private boolean isYuanDianSetting = false;
    /**
     * Current origin, loaded from YuanDianBean row 1 and written back after each arrow press.
     */
    private int ydX = 0, ydY = 0;

    public BtClientActivityCopy0113() {
        mBtDevAdapter = new BtDevAdapter(this);
        mClient = new BtClient(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_btclient;
    }

    @Override
    public void initData() {
        super.initData();

        mScanTitle = getStr(R.string.bluetooth_11);
        mIsConntioning = getStr(R.string.bluetooth_12);
        mIsSending = getStr(R.string.bluetooth_09);
        isInstruction = getIntent().getBooleanExtra("isInstruction", false);
        btString01 = getIntent().getStringExtra("btString01");
        btString02 = getIntent().getStringExtra("btString02");
        isYuanDianSetting = getIntent().getBooleanExtra("yd", false);
        // A saved "dev" address exists only after an earlier CONNECTED (see saveDeviceAddress),
        // and only then does the screen open with the scanning dialog.
        if (!SharedPreferencesUtil.getStrings(this, "dev", "").equals("")) {
            initLoadingDialog(mScanTitle).show();
        }

        mTips = findViewById(R.id.tv_tips);
        mLogs = findViewById(R.id.tv_log);
        qmuiTopBarLayout = findViewById(R.id.mTopBarLayout);
        ll_rvb = findViewById(R.id.ll_rvb);
        // The top bar's back arrow closes the screen without setting a result.
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        qmuiTopBarLayout.setBackgroundResource(R.color.main);
        qmuiTopBarLayout.setTitle(getStr(R.string.bluetooth_01)).setTextColor(getResources().getColor(R.color.white));
        pltPath = getIntent().getStringExtra("pltPath");
        RecyclerView devLv = findViewById(R.id.rv_bt);
        devLv.setLayoutManager(new LinearLayoutManager(this));
        devLv.setAdapter(mBtDevAdapter);

        // Devices found by the receiver come back through foundDev and are added to the same
        // adapter.
        mBtReceiver = new BtReceiver(this, this);

        requestPermission();

        // Row id 1 is treated as the single origin record. If it is missing, a (0,0) record is
        // saved and ydX and ydY stay at 0.
        YuanDianBean yuanDianBean = DataSupport.find(YuanDianBean.class, 1);
        if (yuanDianBean == null) {
            new YuanDianBean(0, 0).save();
        } else {
            // Moves go on from the stored origin.
            ydX = yuanDianBean.getX();
            ydY = yuanDianBean.getY();
            // Top and Bottom both show Y; Left and Right both show X.
            tv_Top.setText(yuanDianBean.getY() + "");
            tv_Bottom.setText(yuanDianBean.getY() + "");
            tv_Left.setText(yuanDianBean.getX() + "");
            tv_Right.setText(yuanDianBean.getX() + "");
        }
    }

    @OnClick({R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5})
    public void click(View v) {
        final YuanDianBean yuanDianBean = DataSupport.find(YuanDianBean.class, 1);
        // Without an active connection nothing is sent or saved, and the screen falls back to the
        // device list.
        if (connType != 1) {
            ToastUtil.setToast(getStr(R.string.setting41));
            sv_bt.setVisibility(View.VISIBLE);
            rl_yd.setVisibility(View.GONE);
            return;
        }
        switch (v.getId()) {
            case R.id.imageView2:
                // The counter moves before the send so that geiYDZhiLing carries the new origin,
                // and sendFailure undoes the move. sendMsg reports back before it returns, so the
                // labels and the saved record below show the move only when it went out.
                ydY = ydY + 1;
                // The four buttons differ only in which coordinate moves by one and the command
                // sent: imageView2 is Y+1, imageView3 is Y−1, imageView4 is X+1 and imageView5 is
                // X−1.
                mClient.sendMsg(geiYDZhiLing("BD:100,3;BD:100,6;"), "", new SendFileListener() {
                    @Override
                    public void sendSuccessful() {
                        ToastUtil.setToast(getStr(R.string.setting22));
                    }

                    @Override
                    public void sendFailure() {
                        ydY = ydY - 1;
                        ToastUtil.setToast(getStr(R.string.setting23));
                    }
                });
                break;
            case R.id.imageView3:
                ydY = ydY - 1;
                mClient.sendMsg(geiYDZhiLing("BD:100,4;BD:100,6;"), "", new SendFileListener() {
                    @Override
                    public void sendSuccessful() {
                        ToastUtil.setToast(getStr(R.string.setting22));
                    }

                    @Override
                    public void sendFailure() {
                        ydY = ydY + 1;
                        ToastUtil.setToast(getStr(R.string.setting23));
                    }
                });
                break;
            case R.id.imageView4:
                ydX = ydX + 1;
                mClient.sendMsg(geiYDZhiLing("BD:100,1;BD:100,6;"), "", new SendFileListener() {
                    @Override
                    public void sendSuccessful() {
                        ToastUtil.setToast(getStr(R.string.setting22));
                    }

                    @Override
                    public void sendFailure() {
                        ydX = ydX - 1;
                        ToastUtil.setToast(getStr(R.string.setting23));
                    }
                });
                break;
            case R.id.imageView5:
                ydX = ydX - 1;
                mClient.sendMsg(geiYDZhiLing("BD:100,2;BD:100,6;"), "", new SendFileListener() {
                    @Override
                    public void sendSuccessful() {
                        ToastUtil.setToast(getStr(R.string.setting22));
                    }

                    @Override
                    public void sendFailure() {
                        ydX = ydX + 1;
                        ToastUtil.setToast(getStr(R.string.setting23));
                    }
                });
                break;
        }

        // These lines use whatever ydX and ydY hold once sendMsg returns. For example, a press on
        // imageView4 at (0,0) shows 1 on Left and Right and saves (1,0), unless sendFailure has
        // already put X back to 0.
        tv_Top.setText(ydY + "");
        tv_Bottom.setText(ydY + "");
        tv_Left.setText(ydX + "");
        tv_Right.setText(ydX + "");
        yuanDianBean.setX(ydX);
        yuanDianBean.setY(ydY);
        yuanDianBean.save();
    }

    // 在指令前加上当前原点坐标
    private String geiYDZhiLing(String command) {
        // Given ydX 3, ydY -2 and "BD:100,3;BD:100,6;", this returns
        // "BD:32,3,-2;BD:100,3;BD:100,6;".
        return "BD:32," + ydX + "," + ydY + ";" + command;
    }

    private SweetAlertDialog pDialog;

    /**
     * Creates the progress dialog once and reuses it. A non-empty title replaces the shown text;
     * "" keeps the old text, which lets callers fetch the same dialog just to dismiss it. Any
     * exception is only printed.
     */
    private SweetAlertDialog initLoadingDialog(String title) {
        try {
            if (pDialog == null) {
                pDialog = new SweetAlertDialog(mBaseContext, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.setCancelable(false);
            }
            if (!title.equals("")) pDialog.setTitleText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pDialog;
    }

    /**
     * Before API 23 the adapter gets its context at once. From API 23 on, it gets it only once
     * ACCESS_FINE_LOCATION is held, either here or later in onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_ACCESS_LOCATION);
            } else {
                if (mBtDevAdapter != null) {
                    mBtDevAdapter.setContext(this);
                }
            }
        } else {
            if (mBtDevAdapter != null) {
                mBtDevAdapter.setContext(this);
            }
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise this screen's location
     * request.
     */
    final int REQUEST_PERMISSION_ACCESS_LOCATION = 9999;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (requestCode == REQUEST_PERMISSION_ACCESS_LOCATION) {

                // grantResults can be empty if the request was interrupted; the length check
                // covers that.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mBtDevAdapter.setContext(this);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed and the timer cancelled here, so that onFinish cannot touch the
        // dialog after the activity is gone. The client's listener is dropped before the socket is
        // closed.
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
        if (sad != null) sad.dismiss();
        myCountDownTimer.cancel();
        unregisterReceiver(mBtReceiver);
        mClient.unListener();
        mClient.close();
    }

    @Override
    public void onItemClick(BluetoothDevice dev) {
        // Tapping a device that is already connected only shows a toast; no second connection is
        // started.
        if (mClient.isConnected(dev)) {
            App.toast(getStr(R.string.bluetooth_08), Toast.LENGTH_SHORT);
            return;
        }
        mClient.connect(dev);
        // The connecting dialog is closed by socketNotify on CONNECTED or DISCONNECTED, or by the
        // countdown after 15 s.
        initLoadingDialog(mIsConntioning).show();
        if (!mDownTimer) {
            myCountDownTimer.start();
            mDownTimer = true;
        }
        if (mTips != null) {
            mTips.append(getStr(R.string.bluetooth_07));
        }
    }

    /**
     * Counts down 15 s in 1 s steps. Only the end matters: onTick does nothing.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mDownTimer = false;
            if (pDialog != null) {
                // During a transfer the dialog stays up; the file callbacks dismiss it instead.
                if (!isSending) pDialog.dismiss();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void onVisL(boolean isVis) {
        // Shows or hides the container around the device list.
        if (isVis) {
            ll_rvb.setVisibility(View.VISIBLE);
        } else {
            ll_rvb.setVisibility(View.GONE);
        }
    }

    @Override
    public void isCloseDalog() {
        // Uses "" so the shared dialog is dismissed without its title being changed.
        initLoadingDialog("").dismiss();
    }

    /**
     * Save connected device's address.
     *
     * @param address remote device's address
     */
    private void saveDeviceAddress(String address) {
        // The key "dev" is the one initData checks to decide whether to show the scanning dialog.
        SharedPreferencesUtil.putString(this, "dev", address);
    }

    /**
     * See {@link BtReceiver}.
     *
     * Found a device, add it to the list.
     *
     * @param dev Bluetooth device
     */
    @Override
    public void foundDev(BluetoothDevice dev) {
        // Called for each device the receiver reports; duplicate handling is up to the adapter.
        mBtDevAdapter.add(dev);
    }

    /**
     * Click scan button, re-scan for devices.
     *
     * @param view
     */
    public void reScan(View view) {
        // Takes a View so it can serve as a click handler. It shows the scanning dialog and starts
        // the countdown only if it is not already running.
        initLoadingDialog(mScanTitle).show();
        if (!mDownTimer) {
            myCountDownTimer.start();
            mDownTimer = true;
        }
        if (mBtDevAdapter != null) {
            mBtDevAdapter.reScan();
        }
    }

    /**
     * Click send message.
     *
     * @param view
     */
    public void sendMsg(View view) {
        String msg = "how are you";
        // Sends a fixed text only when the client reports a connection; otherwise it shows a
        // toast.
        if (mClient.isConnected(null)) {
            if (TextUtils.isEmpty(msg)) {
                App.toast("消息不能空", Toast.LENGTH_SHORT);
            } else {
                mClient.sendMsg(msg);
            }
        } else {
            App.toast("没有连接", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Click send file.
     */
    public void sendFile(View view) {
        if (mClient.isConnected(null)) {
            // pltPath must name an existing regular file, not just a non-empty path.
            if (TextUtils.isEmpty(pltPath) || !new File(pltPath).isFile()) {
                App.toast(getStr(R.string.bluetooth_03), Toast.LENGTH_SHORT);
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getStr(R.string.msg))
                        .setContentText(getStr(R.string.details_16))
                        .setCancelText(getStr(R.string.cancel))
                        .showCancelButton(true)
                        .setConfirmText(getStr(R.string.confirm))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Cancel closes the whole activity, not only the dialog.
                                finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Set before the loading dialog is shown, so a countdown still
                                // running cannot close it mid-transfer.
                                isSending = true;
                                initLoadingDialog(mIsSending).show();
                                mClient.sendFile(pltPath, new SendFileListener() {
                                    @Override
                                    public void sendSuccessful() {
                                        ToastUtil.setToast(getStr(R.string.setting22));
                                        // On success the loading dialog is closed and the caller
                                        // receives result code 299.
                                        finishs();
                                    }

                                    @Override
                                    public void sendFailure() {
                                        isSending = false;
                                        ToastUtil.setToast(getStr(R.string.setting23));
                                        // On failure the screen stays open so the user can retry.
                                        initLoadingDialog("").dismiss();
                                    }
                                });
                            }
                        })
                        .show();
            }
        } else {
            App.toast(getStr(R.string.bluetooth_04), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public String getStr(int id) {
        return getString(id);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void socketNotify(int state, Object msg) {
        // Callbacks that arrive after the activity is destroyed are dropped. isDestroyed needs API
        // 17, hence the annotation.
        if (isDestroyed()) return;
        // State 1 means connected and 0 means disconnected. State 2 only formats msg and does
        // nothing else.
        switch (state) {
            case MSG:
                String text = String.format("%s", msg);
                break;
            case CONNECTED:
                connType = 1;
                BluetoothDevice dev = (BluetoothDevice) msg;
                // Storing the address makes the next launch open with the scanning dialog.
                saveDeviceAddress(dev.getAddress());
                // The device name is followed by its address in parentheses, then the bluetooth_05
                // text.
                String title = String.format("%s(%s)" + getStr(R.string.bluetooth_05), dev.getName(), dev.getAddress());
                if (pDialog != null) pDialog.dismiss();

                // Branch order matters: origin setting wins over instruction mode, and either one
                // returns before the file dialog is built.
                if (isYuanDianSetting) {
                    sv_bt.setVisibility(View.GONE);
                    rl_yd.setVisibility(View.VISIBLE);
                    return;
                }

                if (isInstruction) {
                    if (!btString01.equals("")) {
                        // Whether this succeeds or fails, the activity closes. Only success shows
                        // a toast.
                        mClient.sendMsg(btString01, btString02, new SendFileListener() {
                            @Override
                            public void sendSuccessful() {
                                ToastUtil.setToast(getStr(R.string.setting22));
                                finish();
                            }

                            @Override
                            public void sendFailure() {
                                finish();
                            }
                        });
                    }
                    // Instruction mode never offers the file send button.
                    btn_sendFile.setVisibility(View.GONE);
                    return;
                }

                mTips.setText(title);
                ll_rvb.setVisibility(View.GONE);
                // Same confirm-and-send flow as sendFile, shown automatically after connecting.
                sad = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getStr(R.string.msg))
                        .setContentText(getStr(R.string.details_16))
                        .setCancelText(getStr(R.string.cancel))
                        .setConfirmText(getStr(R.string.confirm))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                isSending = true;
                                initLoadingDialog(mIsSending).show();
                                mClient.sendFile(pltPath, new SendFileListener() {
                                    @Override
                                    public void sendSuccessful() {
                                        ToastUtil.setToast(getStr(R.string.setting22));
                                        finishs();
                                    }

                                    @Override
                                    public void sendFailure() {
                                        isSending = false;
                                        ToastUtil.setToast(getStr(R.string.setting23));
                                        initLoadingDialog("").dismiss();
                                    }
                                });
                            }
                        });
                // Not cancelable, so the user must choose send or cancel; cancel closes the
                // activity.
                sad.setCancelable(false);
                sad.show();
                break;
            case DISCONNECTED:
                // Setting 2 makes later arrow presses return the user to the device list.
                connType = 2;
                initLoadingDialog("").dismiss();
                ll_rvb.setVisibility(View.VISIBLE);
                String disconnected = getStr(R.string.bluetooth_06);
                ToastUtil.setToast(disconnected);
                mTips.setText(disconnected);
                break;
        }
    }

    /**
     * Closes the loading dialog before finishing and returns isFinshCoed with an empty intent.
     */
    void finishs() {
        initLoadingDialog("").dismiss();
        Intent intent = new Intent();
        setResult(isFinshCoed, intent);
        finish();
    }

}

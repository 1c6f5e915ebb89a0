/*
 * Settings screen for a cutter: five parameters are tuned with seek bars and plus/minus buttons,
 * and each value is sent to BtClientActivity as a command string of the form
 * "BD:100,<index>,<value>;" through intent extras. Length and width calibration depends on an
 * earlier plt download: getPlt stores the design height and width from the server reply, then
 * downloads the plt file on a worker thread. The Handler reports the download result back to the
 * activity, and on success opens BtClientActivity with the saved file path. When the activity is
 * destroyed, the serial port is closed and the downloaded file is deleted.
 */
package com.galvolin.idskin_cut.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.api.API;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.GetPltFileBean;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.serialport.Device;
import com.galvolin.idskin_cut.serialport.SerialPortManager;
import com.galvolin.idskin_cut.util.LogUtils;
import com.galvolin.idskin_cut.util.ToastUtil;
import com.galvolin.idskin_cut.view.MySeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 设置界面
 */

public class Setting_Activity extends BaseActivity {
    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;
    /**
     * Each of the five bars has a label showing its progress. The X and Y scale labels show the
     * progress plus blXY instead of the raw progress.
     */
    @BindView(R.id.sb_kp)
    MySeekBar sb_kp;
    @BindView(R.id.sb_qg)
    MySeekBar sb_qg;
    @BindView(R.id.sb_dy)
    MySeekBar sb_dy;
    @BindView(R.id.sb_blX)
    MySeekBar sb_blX;
    @BindView(R.id.sb_blY)
    MySeekBar sb_blY;
    @BindView(R.id.tv_kp)
    TextView tv_kp;
    @BindView(R.id.tv_qg)
    TextView tv_qg;
    @BindView(R.id.tv_dy)
    TextView tv_dy;
    @BindView(R.id.tv_blX)
    TextView tv_blX;
    @BindView(R.id.tv_blY)
    TextView tv_blY;
    @BindView(R.id.et_setting06) EditText et_setting06; //长度
    @BindView(R.id.et_setting07) EditText et_setting07; //宽度

    /**
     * kp, qg and dy follow the progress of their seek bars. onClicks reads them back from the bars
     * at the start of every click, so the field and the bar agree before any step or send.
     */
    private int kp = 1;  //刀压
    private int qg = 1;  //切割
    private int dy = 1;  //滤膜
    /**
     * blX and blY are offsets from blXY. The plus/minus buttons keep them within 0..100, so the
     * values shown and sent fall in 9950..10050.
     */
    private int blX = 0;  //X 比例
    private int blY = 0;  //Y 比例
    /**
     * Base value for both scale parameters. For example, an X progress of 30 is shown and sent as
     * 9980.
     */
    private int blXY = 9950;

    /**
     * Set by downloadPltFile before any I/O starts. deleteFile reads it, and an empty value means
     * no download was ever attempted.
     */
    private String pltfilePath="";  //保存文件路径
    private String name="testplt";  //保存文件名字


    /**
     * These stay 0 until a getPlt reply arrives. btn_setting01 refuses to run while either is 0,
     * which also keeps its divisions from dividing by zero.
     */
    private int designHeight = 0;  //设计页 高度
    private int designWidth =0;  //设计页 宽度


    /**
     * Holds the outcome of the last switchSerialPort call.
     */
    private boolean mOpened = false;
    /**
     * Device path and baud rate passed to SerialPortManager.open.
     */
    private Device mDevice = new Device("/dev/ttyS1", "115200");
    private String mLoadMsg = "12382677768614951445453535154591238267776861495144545353515459";
    private String testText = "82677768614950444859";

    StringBuffer s = new StringBuffer("82677768614950444859");

    private String testText1 = "82677768614950444859";
    private String testText2 = "82677768614950444859";

    @Override
    public void initView() {
        // The labels are filled in by hand here because initSeekBarListeners, which keeps them in
        // step afterwards, is attached only at the end of this method.
        initTopBar();
        sb_kp.setProgress(kp);
        sb_qg.setProgress(qg);
        sb_dy.setProgress(dy);
        sb_blX.setProgress(blX);
        sb_blY.setProgress(blY);

        tv_kp.setText(""+kp);
        tv_qg.setText(""+qg);
        tv_dy.setText(""+dy);
        tv_blX.setText(""+(blX+blXY));
        tv_blY.setText(""+(blY+blXY));

        initSeekBarListeners();
    }

    /**
     * seekBar 拖动改变监听
     * */
    void initSeekBarListeners(){

        // Every listener ignores fromUser. Progress set from code, such as by the plus/minus
        // buttons, runs through the same path as a drag and rewrites the field and label. The
        // tracking callbacks do nothing.
        sb_kp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                kp = progress;
                tv_kp.setText(""+kp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb_qg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                qg = progress;
                tv_qg.setText(""+qg);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb_dy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dy = progress;
                tv_dy.setText(""+dy);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Shows the offset plus blXY, matching the value that btn_setting05 sends.
        sb_blX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.e(""+progress);
                blX = progress;
                tv_blX.setText(""+(blXY+blX));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb_blY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.e(""+progress);
                blY = progress;
                tv_blY.setText(""+(blXY+blY));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void switchSerialPort() {

        // Any open port is closed before the reopen, so repeated calls do not stack connections.
        // open counts as successful only when it returns non-null.
        SerialPortManager.instance().closes();
        mOpened = false;
        mOpened = SerialPortManager.instance().open(mDevice, new SerialPortManager.SerialPortManagerInterface() {
            @Override
            public void toLog(final String s) {
                // Log messages from the manager are posted to the UI thread but dropped there.
                Setting_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void toSendSuccessful() {
                // The success toast goes through runOnUiThread so that it shows on the UI thread
                // whatever thread the manager calls from.
                Setting_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.setToast(getStr(R.string.setting22));
                    }
                });
            }
        }) != null;

        // 不能打开串口，弹出对话框
        if (!mOpened) {
            // The dialog's retry button calls switchSerialPort again, so a port that keeps failing
            // leads to another dialog each time until the user cancels.
            openErrorDialog();
        }
    }

    // 不能打开串口，弹出对话框
    void openErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mBaseContext);
        builder.setTitle(getStr(R.string.msg));
        builder.setMessage(getStr(R.string.seriaport02));
        // Retry re-enters switchSerialPort. Cancel only closes the dialog.
        builder.setPositiveButton(getStr(R.string.seriaport03), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchSerialPort();
            }
        });
        builder.setNegativeButton(getStr(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }

    /**
     * 监听点击
     * */
    @OnClick({R.id.ll_setting06,R.id.iv_kpJian, R.id.iv_kpJia, R.id.iv_qgJian,
            R.id.iv_qgJia,R.id.iv_dyJian, R.id.iv_dyJia, R.id.iv_blXJian,
            R.id.iv_blXJia,R.id.iv_blYJian, R.id.iv_blYJia,R.id.btn_setting01,
            R.id.btn_setting02, R.id.btn_setting03, R.id.btn_setting04,R.id.btn_setting05,
            R.id.btn_setting06, R.id.btn_setting07})
    public void onClicks(View v) {
        // Fields are refreshed from the bars before the switch, so the step checks and the sent
        // values use the current bar positions.
        kp = sb_kp.getProgress();
        qg = sb_qg.getProgress();
        dy = sb_dy.getProgress();
        blX = sb_blX.getProgress();
        blY = sb_blY.getProgress();
        switch (v.getId()) {
            // Sends the length ratio as index 13 and the width ratio as index 14, the same indexes
            // the X and Y scale buttons use. Both ratios are scaled by 10000.
            case R.id.btn_setting01:  //长宽

                double height =0;
                double width =0;

                // designHeight and designWidth are set only by a successful getPlt reply, so
                // ll_setting06 must be used first.
                if(designHeight ==0 || designWidth==0){
                    ToastUtil.setToast(getStr(R.string.setting20));
                    return;
                }

                String lengthText = et_setting06.getText().toString().trim();
                String widthText = et_setting07.getText().toString().trim();
                if(lengthText.equals("")){
                    ToastUtil.setToast(getStr(R.string.setting18));
                    return;
                }else if(widthText.equals("")){
                    ToastUtil.setToast(getStr(R.string.setting19));
                    return;
                }

                // A value that is no number stays -1 and is refused below.
                double lengthValue = -1, widthValue = -1;
                // If the length parses but the width does not, widthValue stays -1 and is refused
                // with the width message.
                try {
                    lengthValue = Double.parseDouble(lengthText);
                    widthValue = Double.parseDouble(widthText);
                } catch (NumberFormatException e) {
                }

                // Zero and negative values are refused along with values that failed to parse.
                if(lengthValue<=0){
                    ToastUtil.setToast(getStr(R.string.setting18));
                    return;
                }else if(widthValue<=0){
                    ToastUtil.setToast(getStr(R.string.setting19));
                    return;
                }


                // Example: design height 200 and typed length 201 gives 201/200*10000 = 10050.
                height = (lengthValue/designHeight)*10000; //高度
                width = (widthValue/designWidth)*10000;  //宽度
                // Clamping to the 9950..10050 range that the scale bars allow. A typed length of
                // 150 against a design height of 200 gives 7500, which is raised to 9950.
                if(height < 9950) height = 9950;
                if(height > 10050) height = 10050;
                if(width < 9950) width = 9950;
                if(width > 10050) width = 10050;


                // The (int) cast truncates, so 10012.7 is sent as 10012.
                sendCmd("BD:100,13,"+(int)height+";", "BD:100,14,"+(int)width+";");

                break;
            case R.id.btn_setting02:  //刀压
                // An empty second string means this click sends a single command.
                sendCmd("BD:100,10,"+kp+";","");

                break;
            case R.id.btn_setting03:  //切割
                sendCmd("BD:100,11,"+qg+";","");
                break;
            case R.id.btn_setting04: //滤膜
                sendCmd("BD:100,12,"+dy+";","");
                break;
            case R.id.btn_setting05: //X 比例
                sendCmd("BD:100,13,"+(blX+blXY)+";","");
                break;
            case R.id.btn_setting06: //Y 比例
                sendCmd("BD:100,14,"+(blY+blXY)+";","");
                break;
            // Upper limits are 13 for kp and qg, 130 for dy and 100 for the offsets. Lower limits
            // are 1, or 0 for the offsets. The field is changed before setProgress, and the
            // listener then writes the same value again.
            case R.id.iv_kpJia: //刀压 +
                if(kp>=13)return;
                sb_kp.setProgress(++kp);
                tv_kp.setText(""+kp);
                break;
            case R.id.iv_kpJian:
                if(kp<=1)return;
                sb_kp.setProgress(--kp);
                tv_kp.setText(""+kp);
                break;
            case R.id.iv_qgJia://切割
                if(qg>=13)return;
                sb_qg.setProgress(++qg);
                tv_qg.setText(""+qg);
                break;
            case R.id.iv_qgJian:
                if(qg<=1)return;
                sb_qg.setProgress(--qg);
                tv_qg.setText(""+qg);
                break;
            case R.id.iv_dyJia: //滤膜 +
                if(dy>=130)return;
                sb_dy.setProgress(++dy);
                tv_dy.setText(""+dy);
                break;
            case R.id.iv_dyJian:
                if(dy<=1)return;
                sb_dy.setProgress(--dy);
                tv_dy.setText(""+dy);
                break;
            case R.id.iv_blXJia: //X 比例 +
                if(blX>=100)return;
                sb_blX.setProgress(++blX);
                tv_blX.setText(""+(blXY+blX));
                break;
            case R.id.iv_blXJian:
                if(blX<=0)return;
                sb_blX.setProgress(--blX);
                tv_blX.setText(""+(blXY+blX));
                break;
            case R.id.iv_blYJia: //Y 比例 +
                if(blY>=100)return;
                sb_blY.setProgress(++blY);
                tv_blY.setText(""+(blXY+blY));
                break;
            case R.id.iv_blYJian:
                if(blY<=0)return;
                sb_blY.setProgress(--blY);
                tv_blY.setText(""+(blXY+blY));
                break;
            case R.id.btn_setting07: //一键调压

                // Opens BtClientActivity with only the "yd" flag and no command strings.
                Intent intents = new Intent(mBaseContext, BtClientActivity.class);
                intents.putExtra("yd", true);
                startActivity(intents);

                break;
            case R.id.ll_setting06: //最后渲染图
                // Download the plt file; this is also what enables btn_setting01.
                getPlt(); //下载plt文件
                break;
        }
    }

    /**
     *     蓝牙指令
     * */
    private void sendCmd(String btString01,String btString02){
        // Nothing is sent here. Both strings and the isInstruction flag travel to
        // BtClientActivity, which does the sending.
        Intent intents = new Intent(mBaseContext, BtClientActivity.class);
        intents.putExtra("isInstruction", true);
        intents.putExtra("btString01", btString01);
        intents.putExtra("btString02", btString02);
        startActivity(intents);
    }

    /**
     * 获取
     * */
    public void getPlt() {
        // ProgressSubscriber receives the reply, with mBaseContext and true as its further
        // arguments. An empty or missing file name gives a toast, and the design size is left
        // unchanged.
        retrofitUtil.GetPltFile(new ProgressSubscriber<GetPltFileBean>(new SubscriberOnNextListener<GetPltFileBean>() {
            @Override
            public void onNext(GetPltFileBean result) {
                if(null == result.getPltFile() || "".equals(result.getPltFile())){
                    ToastUtil.setToast(getStr(R.string.details_06));
                }else{
                    // The design size is stored before the download starts, so it stays set even
                    // if the download later fails.
                    designHeight = result.getHeight();
                    designWidth = result.getWidth();
                    // The download runs on a new thread because Android refuses network access on
                    // the main thread. The thread reports back only through handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String baseUrl = API.OTHER_API_URL;
                            String pltFile =result.getPltFile();
                            Setting_Activity.this.downloadPltFile(baseUrl+pltFile);
                        }
                    }).start();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The server's message is both toasted and logged.
                ToastUtil.setToast(msg);
                Log.e("onError", msg);
            }
        },mBaseContext,true));
    }


    /**
     * Created together with the activity, so messages sent from the download thread are handled on
     * that creating thread. what 0 reports failure; what 1 opens BtClientActivity with the saved
     * plt path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.setToast(getStr(R.string.details_07));
                    break;
                case 1:
                    Intent intents = new Intent(mBaseContext, BtClientActivity.class);
                    intents.putExtra("pltPath", pltfilePath);
                    startActivity(intents);
                    break;
            }

        }
    };

    public void downloadPltFile(String link) {
        try {
            // Every download writes to the same file, folderPath/name, so each one replaces the
            // previous plt.
            String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DQ/image/plt";
            // The path is recorded before the connection opens, so a failed download still leaves
            // it set. deleteFile checks that the file exists before deleting it.
            this.pltfilePath=folderPath+"/"+name;
            File folder = new File(folderPath);

            String fileName = link.substring(link.lastIndexOf("/") + 1);
            URL url = new URL(link);
            URLConnection conn = url.openConnection();
            conn.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            InputStream input = null;
            input = conn.getInputStream();
            int lengthOfFile = conn.getContentLength();


            // The folder is created before the output stream opens, because FileOutputStream
            // cannot create missing parent directories.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(folderPath + "/" + name);

            byte data[] = new byte[1024];


            int count = 0;
            // Copies the response in chunks of up to 1024 bytes until read returns -1 at end of
            // stream.
            while ((count = input.read(data)) != -1) {

                fos.write(data, 0, count);
            }
            fos.close();
            // The success message is sent only after fos.close, so the file is complete when
            // BtClientActivity receives its path.
            handler.sendEmptyMessage(1);
            input.close();

        }catch (Exception e){
            // Any exception, from the URL, the connection or storage, is reported through message
            // 0.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Empty BaseActivity hooks; the screen's setup is done in initView.
     */
    @Override
    public void init() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    @Override
    protected int provideContentViewId() {
        // Layout that supplies every view ID bound above.
        return R.layout.activity_setting;
    }

    private void initTopBar() {
        qmuiTopBarLayout.setBackgroundResource(R.color.home_type_top);
        qmuiTopBarLayout.setTitle(getResources().getString(R.string.setting16)).setTextColor(getResources().getColor(R.color.white));
        // The back arrow finishes this screen.
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button button = qmuiTopBarLayout.addRightTextButton(getStr(R.string.setting39), R.id.btn_newSetting);
        button.setTextColor(getResources().getColor(R.color.white));
        // The right-hand text button opens EditSettingActivity.
        button.setOnClickListener(view -> {
            startActivity(new Intent(mBaseContext, EditSettingActivity.class));
        });
    }

    /**
     * 删除文件
     * */
    public void deleteFile(){
        // Skips the delete when no download was attempted. Otherwise removes the saved plt if it
        // exists.
        if(!this.pltfilePath.equals("")){
            File fileDelete = new File(this.pltfilePath);
            if (fileDelete.exists()) {
                fileDelete.delete();
                LogUtils.e("\u5220\u9664\u6210\u529f");
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Destroying the screen closes the serial port and removes the downloaded plt file.
        super.onDestroy();

        /** 关闭串口 */
        SerialPortManager.instance().closes();

        /** 删除文件*/
        deleteFile();
    }
}

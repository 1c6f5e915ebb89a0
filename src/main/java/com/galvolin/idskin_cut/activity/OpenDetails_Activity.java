/*
 * Shows a back-cover template image fetched from the server, lets the user replace it with a photo
 * or gallery pick or edit it, and then sends a cut file to a printer. initData looks up the
 * picture by the "name" extra, loads it with Glide and snapshots the view to a PNG; the edit flow
 * passes that PNG to EditImageActivity, and its result goes through LoadImageTask, which frames
 * the bitmap with a server-supplied margin and corner marks. The cut buttons check login and
 * balance, fetch and download a plt file on a worker thread, then report back through handler
 * codes. Code 1 routes the file to USB or Bluetooth printing according to a stored connection
 * type. The later codes delete the downloaded file.
 */
package com.galvolin.idskin_cut.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.api.API;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.LoginBean;
import com.galvolin.idskin_cut.bean.PicturePathBean;
import com.galvolin.idskin_cut.bean.PltBean;
import com.galvolin.idskin_cut.bean.QGJLBean;
import com.galvolin.idskin_cut.bean.Zhuangshi;
import com.galvolin.idskin_cut.glideprogress.ProgressInterceptor;
import com.galvolin.idskin_cut.glideprogress.ProgressListener;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.imageeditlibrary.editimage.EditImageActivity;
import com.galvolin.idskin_cut.imageeditlibrary.editimage.utils.BitmapUtils;
import com.galvolin.idskin_cut.imageeditlibrary.picchooser.SelectPictureActivity;
import com.galvolin.idskin_cut.serialport.Device;
import com.galvolin.idskin_cut.serialport.SerialPortManager;
import com.galvolin.idskin_cut.util.FileUtils;
import com.galvolin.idskin_cut.util.LogUtils;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;
import com.galvolin.idskin_cut.util.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Fills in the BaseActivity hooks (layout id, initView, initData, initListener, init) and is also
 * the click listener for the album, camera and edit views.
 */
public class OpenDetails_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * 读写权限
     */
    public static final int REQUEST_PERMISSON_SORAGE = 1;
    /**
     * 请求相机
     */
    public static final int REQUEST_PERMISSON_CAMERA = 2;
    /**
     * 图片选取
     */
    public static final int SELECT_GALLERY_IMAGE_CODE = 7;

    /**
     * 拍照
     */
    public static final int TAKE_PHOTO_CODE = 8;

    /**
     * 编辑图片
     */
    public static final int ACTION_REQUEST_EDITIMAGE = 9;

    /**
     * 贴图
     */
    public static final int ACTION_STICKERS_IMAGE = 10;
    /**
     * Overwritten in initData's success callback before it is used as both the Glide load URL and
     * the ProgressInterceptor listener key.
     */
    String url = "http://i1.umei.cc/uploads/tu/201805/9999/97e71841de.jpg";

    private View openAblum;
    private ImageView imgView;
    private View editImage;
    private Button but_dayin;
    private Button but_qiege;
    /**
     * Self-reference set in initView, so that anonymous callbacks can pass the activity as a
     * Context.
     */
    private OpenDetails_Activity context;
    /**
     * Image file path that is current at the moment: set by the Glide snapshot, editImageClick,
     * the camera and gallery handlers and the camera-permission result; startLoadTask decodes it.
     */
    private String path;
    // 拍照获取的图片 uri
    private Uri photoURI = null;

    // 选择了多图
    List<Uri> mSelected;
    /**
     * The previous bitmap is recycled in onPostExecute before this is replaced, so any other
     * holder of the old reference must not draw it afterwards.
     */
    public Bitmap mainBitmap;
    @BindView(R.id.et_log)
    EditText et_log;
    /**
     * Screen size in pixels, used by LoadImageTask as the sampling bound when decoding large
     * files.
     */
    private int imageWidth, imageHeight;

    /**
     * 套壳
     */
    public static Zhuangshi zs;
    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;
    /**
     * The "name" extra. It is the key for the picture request and the plt request, the file name
     * of the downloaded plt and the file name of the view snapshot.
     */
    private String name;
    /**
     * Editor output path from handleEditorImage; the print button sends this file, so it is empty
     * until an edit result arrives.
     */
    private String newfilePath = "";
    /**
     * 割刀
     */
    private String pltfilePath = "";
    private FragmentManager mFragmentManager;
    /**
     * Chooser between USB and Bluetooth printing, shown by handler code 1 only while no connection
     * type has been stored.
     */
    private Dialog kefuDialog;
    /**
     * Filled by the Glide ready callback. editImageClick builds its own local output path instead
     * of reading this one.
     */
    private String outputPath = "";
    /**
     * Written on the background thread in doInBackground and read in the margin callback, which
     * overwrites that file with the framed bitmap.
     */
    String loadedImagePath = "";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_opendetails;
    }

    @Override
    public void initView() {

        // Must be set before the click listeners below run, because they pass context to
        // ProgressSubscriber and printPicture.
        context = OpenDetails_Activity.this;

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        imageWidth = dm.widthPixels;
        imageHeight = dm.heightPixels;
        //先设置弹框
        initKefuDialog();

        imgView = this.findViewById(R.id.img);
        openAblum = this.findViewById(R.id.select_ablum);
        openAblum.setOnClickListener(this);
        findViewById(R.id.take_photo).setOnClickListener(this);
        editImage = this.findViewById(R.id.edit_image);
        editImage.setOnClickListener(this);
        initTopBar();

        // This horizontal dialog is what the Glide progress listener updates. showProgressDialog
        // later replaces the field with a new dialog, so calls made after that update the newer
        // one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getStr(R.string.details_01));



        but_dayin = findViewById(R.id.but_dayin);
        but_qiege = findViewById(R.id.but_qiege);
        //打印默认隐藏，切割默认显示
        but_dayin.setVisibility(View.GONE);
        but_qiege.setVisibility(View.VISIBLE);
        but_dayin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File editedFile = new File(newfilePath);
                printPicture(editedFile, context);
            }
        });

        but_qiege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否登录
                if (!App.username.equals("")) {
                    retrofitUtil.GetcheckYE(new ProgressSubscriber<LoginBean>(new SubscriberOnNextListener<LoginBean>() {
                        @Override
                        public void onNext(LoginBean loginBean) {
                            //判断余额
                            if (loginBean.getState() == 0) {//有余额
                                getPlt();
                            } else if (loginBean.getState() == 1) {
                                ToastUtil.setToast(getStr(R.string.details_23));
                            } else if (loginBean.getState() == 2) {
                                ToastUtil.setToast(getStr(R.string.details_02));
                            } else if (loginBean.getState() == 3) {
                                ToastUtil.setToast(getStr(R.string.details_24));
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtil.setToast(getStr(R.string.details_04));
                            Log.e("onError", msg);
                        }
                    }, context, true));
                } else {
                    startActivity(new Intent(mBaseContext, Login_Activity.class));
                }
            }
        });
    }

    /**
     * Each option stores its connection type (1 = USB, 2 = Bluetooth) under prefs file
     * "M_CONNECTION_TYPE", key "type". After that, handler code 1 goes straight to that path
     * without showing this dialog again.
     */
    private void initKefuDialog() {
        //切割弹框
        kefuDialog = new Dialog(mBaseContext, R.style.Theme_AppCompat_Dialog_Alert);
        View dialogView = View.inflate(mBaseContext, R.layout.dialog_kefu, null);
        kefuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //弹框赋值
        TextView tv_kefu_title = dialogView.findViewById(R.id.tv_kefu_title);
        TextView tv_kefuItem01 = dialogView.findViewById(R.id.tv_kefuItem01);
        TextView tv_kefuItem02 = dialogView.findViewById(R.id.tv_kefuItem02);
        tv_kefu_title.setText(getStr(R.string.details_22));
        LinearLayout ll_kefuItem01 = dialogView.findViewById(R.id.ll_kefuItem01);
        LinearLayout ll_kefuItem02 = dialogView.findViewById(R.id.ll_kefuItem02);
        //USB 打印
        ll_kefuItem01.setOnClickListener(view -> {
            SharedPreferencesUtil.putInt(mBaseContext, "M_CONNECTION_TYPE", "type", 1);
            File file = new File(pltfilePath);
            readSaveFile(file);
        });
        //蓝牙打印
        ll_kefuItem02.setOnClickListener(view -> {
            SharedPreferencesUtil.putInt(mBaseContext, "M_CONNECTION_TYPE", "type", 2);
            Intent intent = new Intent(mBaseContext, BtClientActivity.class);
            intent.putExtra("pltPath", pltfilePath);
            intent.putExtra("name", name);
            // onActivityResult compares the returned result code with BtClientActivity.isFinshCoed
            // and isFailureCoed, whatever the request code was.
            startActivityForResult(intent, BtClientActivity.isFinshCoed);
        });

        //弹框的关闭按钮
        ImageView iv_kefu_close = dialogView.findViewById(R.id.iv_kefu_close);
        iv_kefu_close.setOnClickListener(view -> {
            if (kefuDialog != null) kefuDialog.dismiss();
        });

        kefuDialog.setContentView(dialogView);
    }

    /**
     * Asks the server for the plt file that matches name. A usable result shows a progress dialog
     * and downloads on a new thread, because network I/O is not allowed on the main thread;
     * downloadPltFile then reports back through handler.
     */
    public void getPlt() {
        retrofitUtil.GetPltFromType(new ProgressSubscriber<PltBean>(new SubscriberOnNextListener<PltBean>() {
            @Override
            public void onNext(PltBean result) {
                // Only an empty file name shows the missing-file toast. Any other value, including
                // null, takes the download branch.
                if ("".equals(result.getPltFile()) && result.getPltFile().toString().length() <= 0) {
                    ToastUtil.setToast(getStr(R.string.details_06));
                } else {
                    showProgressDialog(getStr(R.string.details_05));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadPltFile(API.OTHER_API_URL + result.getPltFile());
                        }
                    }).start();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.setToast(msg);
                Log.e("onError", msg);

            }
        }, context, true), name);
    }


    /**
     * Set from the result of SerialPortManager.open; onDestroy clears it.
     */
    private boolean mOpened = false;
    /**
     * Serial device node and baud rate string handed to SerialPortManager.open.
     */
    private Device mDevice = new Device("/dev/ttyS1", "115200");

    /**
     * Closes any port already open, then reopens mDevice. open returning non-null counts as
     * success and the plt is sent; otherwise the retry dialog is shown, and its positive button
     * calls this method again.
     */
    private void switchSerialPort(String pltPath) {
        SerialPortManager.instance().closes();
        mOpened = false;
        mOpened = SerialPortManager.instance().open(mDevice, new SerialPortManager.SerialPortManagerInterface() {
            @Override
            public void toLog(String line) {
                // The manager's callbacks are posted to the UI thread before they touch dialogs.
                // The log line itself is not shown; the dialog shows a fixed message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialog progressDialog = null;
                        if (progressDialog == null) {
                            showProgressDialog(getStr(R.string.bluetooth_09));
                        } else {
                            progressDialog.dismiss();
                        }
                        setMsg(getStr(R.string.bluetooth_09));
                    }
                });
            }

            @Override
            public void toSendSuccessful() {
                // Once the plt has been sent, the port is closed and the activity finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialog progressDialog = null;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        SerialPortManager.instance().closes();
                        finish();
                    }
                });
            }
        }) != null;
        if (!mOpened) {
            openErrorDialog(pltPath);
        } else {
            SerialPortManager.instance().sendPlt(pltPath);
        }
    }

    /**
     * Dismisses the current progress dialog first. Retry reruns switchSerialPort with the same plt
     * path, and cancel finishes the activity.
     */
    void openErrorDialog(String pltPath) {
        dismissProgressDialog();
        final AlertDialog.Builder builder = new AlertDialog.Builder(mBaseContext);
        builder.setTitle(getStr(R.string.msg));
        builder.setMessage(getStr(R.string.seriaport02));
        builder.setPositiveButton(getStr(R.string.seriaport03), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchSerialPort(pltPath);
            }
        });
        builder.setNegativeButton(getStr(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Removes the downloaded plt file. Handler codes 2, 3 and 4 call it once a print attempt has
     * finished; onDestroy does the same thing inline.
     */
    public void deleteFile() {
        if (!pltfilePath.equals("")) {
            File file = new File(pltfilePath);
            //如果文件存在
            if (file.exists()) {
                file.delete();
                LogUtils.e("删除成功");
            }
        }
    }


    ProgressDialog progressDialog;

    /**
     * Creates and shows a new non-cancelable dialog on each call and stores it in progressDialog.
     * A dialog shown earlier is not dismissed here, so dismissProgressDialog reaches only the
     * latest one. A failure to show is printed, and the dialog is still returned.
     */
    public ProgressDialog showProgressDialog(String msg) {
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progressDialog;
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed on the main
     * thread, so messages sent from the download thread are handled on the main thread. Codes: 0
     * download failed, 1 file ready to print, 2 print done, 3 and 4 print failures; codes 2 to 4
     * delete the plt file.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ToastUtil.setToast(getStr(R.string.details_07));
            } else if (msg.what == 1) {
                // Defaults to 0 when nothing is stored, which leads to the chooser dialog.
                int type = SharedPreferencesUtil.getInt(mBaseContext, "M_CONNECTION_TYPE", "type", 0);
                if (type == 0) {//尚未选择打印方式，弹框选择
                    if (kefuDialog != null) {
                        kefuDialog.show();
                    }
                } else if (type == 1) {
                    File file = new File(pltfilePath);
                    readSaveFile(file);
                } else if (type == 2) {
                    Intent intent = new Intent(mBaseContext, BtClientActivity.class);
                    intent.putExtra("pltPath", pltfilePath);
                    intent.putExtra("name", name);
                    //请求蓝牙打印
                    startActivityForResult(intent, BtClientActivity.isFinshCoed);
                }
            } else if (msg.what == 2) {
                deleteFile();

            } else if (msg.what == 3) {
                ToastUtil.setToast(getStr(R.string.details_13));
                deleteFile();

            } else if (msg.what == 4) {
                ToastUtil.setToast(getStr(R.string.details_14));
                deleteFile();

            }
            //关闭进度显示
            dismissProgressDialog();
        }
    };

    /**
     * Does nothing when no dialog has been created yet; otherwise it changes the text and shows
     * the dialog again.
     */
    private void setMsg(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }


    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }


    /**
     * 读入图纸文件
     *
     * @param file 文件
     */
    private String readSaveFile(File file) {
        // Initialising the printer posts 4 and returns "" on failure. Lines are then sent one by
        // one, and any RuntimeException from the printer stops printing, posts 4 and returns "".
        // This is reached from the handler and the chooser dialog, so it runs on the main thread.
        USBPrinter printer = null;
        // getInstance comes before initPrinter, so a failure in either one is reported as code 4
        // and no file is opened.
        try {
            printer = USBPrinter.getInstance();
            USBPrinter.initPrinter(this);
        } catch (Exception e) {
            handler.sendEmptyMessage(4);
            return "";
        }
        // Holds all lines joined without separators. For example, the lines "A" and "B" give "AB",
        // and a non-empty result is what selects code 2 over code 3.
        String content = "";

        try {
            InputStream f_in = new FileInputStream(file);
            if (f_in != null) {
                //按行读取数据
                InputStreamReader reader = new InputStreamReader(f_in, "GBK");
                BufferedReader bufferedReader = new BufferedReader(reader);

                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    try {
                        printer.printText(line); //使用该方式输出数据到打印机
                        content += line;
                    } catch (RuntimeException e) {
                        handler.sendEmptyMessage(4);
                        LogUtils.e(e.toString());
                        f_in.close();
                        return "";
                    }
                }
                // Reached only when every line was accepted. A file with no lines leaves content
                // empty and posts code 3.
                f_in.close();
                if (content.length() > 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }

            Log.d("msg", "readSaveFile: " + "\n" + content);
            return content;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            handler.sendEmptyMessage(3);
            return content;
        }
    }

    /**
     * Runs on the worker thread started by getPlt. The file is saved to <external
     * storage>/DQ/image/plt/<name>, so a name of "abc" gives ".../DQ/image/plt/abc"; a second
     * download for the same name replaces it.
     */
    public void downloadPltFile(String urlStr) {

        InputStream inputStream = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String DOWNLOAD_PATH = path + "/DQ/image/plt";
            // Set before connecting, so a partly written file can still be removed by deleteFile
            // or onDestroy.
            pltfilePath = DOWNLOAD_PATH + "/" + name;
            String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
            URL url = new URL(urlStr);
            URLConnection conn;
            conn = url.openConnection();
            conn.connect();
            inputStream = conn.getInputStream();
            int fileSize = conn.getContentLength();
            FileOutputStream fos = null;
            File downloadDir = new File(DOWNLOAD_PATH);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            fos = new FileOutputStream(DOWNLOAD_PATH + "/" + name);
            //读写对拷
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = inputStream.read(buffer)) != -1) {
                //对文件进行写入
                fos.write(buffer, 0, byteCount);
            }
            fos.close();
            Log.i("DOWNLOAD", "download success");

            // Posted only after fos is closed, so the handler reads a complete file. Any exception
            // posts code 0 instead.
            handler.sendEmptyMessage(1);
            inputStream.close();
        } catch (Exception e) {
            Log.e("DOWNLOAD", "error: " + e.getMessage(), e);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Hands the image file to an external print app, named by its explicit component, as an
     * ACTION_VIEW with read and write URI grants. If that app is not installed,
     * ActivityNotFoundException is caught and a toast is shown.
     */
    public void printPicture(File file, Context context) {
        Log.e("test", "printPicture");

        Intent i = new Intent();
        i.setComponent(new ComponentName("com.dynamixsoftware.printershare", "com.dynamixsoftware.printershare.ActivityPrintPictures"));
        i.setAction(Intent.ACTION_VIEW);
        i.setType("application/picture");
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.galvolin.idskin_cut.provider",file);//注意provider的名字
        } else {
            uri = Uri.fromFile(file);
        }
        i.setData(uri);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            ToastUtil.setToast(getResources().getString(R.string.details_15));
        }
    }

    /**
     * Walks from the runtime class up through its superclasses, stopping before Object, and
     * returns the first method declared with this name and these parameter types, private ones
     * included. For example, a method declared only in the parent class is found on the second
     * pass. null means it was not found.
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        // 寻找对应class中声明的方法
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                // 这里虽然可能会捕获到错误，但是可以忽略这个堆栈去寻找父类里面的方法
            }
        }
        return null;
    }


    /**
     * Writes the bitmap as PNG to /sdcard/Pictures/xinlanedit/<bitName>.png, replacing any
     * existing file; the directory is not created here. The quality argument has no effect for
     * PNG. A compress failure returns the marker string, and callers store it in path.
     */
    @SuppressLint("SdCardPath")
    public static String saveMyBitmap(String bitName, Bitmap mBitmap) {
        File f = new File("/sdcard/Pictures/xinlanedit/" + bitName + ".png");
        try {
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            System.out.println("在保存图片时出错：" + e.toString());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (Exception e) {
            return "create_bitmap_error";
        }
        try {
            fOut.flush();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            fOut.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "/sdcard/Pictures/xinlanedit/" + bitName + ".png";
    }


    /**
     * Reads the "name" extra and, if it is non-empty, requests that picture. On success it loads
     * the picture into imgView with progress reporting and saves a snapshot of the rendered view
     * as <name>.png in path. A request failure finishes the activity.
     */
    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        name = bundle.getString("name");
        Log.e("Tag", name + "");
        if (!name.equals("")) {
            retrofitUtil.GetCADPicture(new ProgressSubscriber<>(new SubscriberOnNextListener<PicturePathBean>() {
                @Override
                public void onNext(PicturePathBean picturePathBean) {

                    // The server returns a relative path; API.OTHER_API_URL is put in front to
                    // build the full URL.
                    url = API.OTHER_API_URL + picturePathBean.getPicturepath();

                    Log.e("url", url + "");
                    if (picturePathBean.getPicturepath().equals("")) {
                        ToastUtil.setToast("无背膜数据！");
                    } else {
                        if (!url.trim().equals("")) {

                            //绑定监听器
                            ProgressInterceptor.addListener(url, new ProgressListener() {
                                @Override
                                public void onProgress(int progress) {
                                    Log.e("onProgress", progress + "");
                                    progressDialog.setProgress(progress);
                                }
                            });

                            // 背膜详情数据
                            App.picturePathBean = picturePathBean;

                            imgView.setMaxWidth(picturePathBean.getWidth());
                            imgView.setMaxHeight(picturePathBean.getHeight());

                            // Disk caching is off and the original size is requested, so each
                            // visit downloads the full image again and progress is reported from
                            // the network.
                            Glide.with(context).load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)// 不做磁盘缓存
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .into(new GlideDrawableImageViewTarget(imgView) {
                                        @Override
                                        public void onLoadStarted(Drawable placeholder) {
                                            super.onLoadStarted(placeholder);
                                            progressDialog.show();//显示进度对话框
                                        }

                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                            super.onResourceReady(resource, animation);
                                            progressDialog.dismiss();//进度对话框消失
                                            Log.e("Tag", "加载完成");
                                            try {
                                                ProgressInterceptor.removeListener(url);
                                                // 编辑完后的地址
                                                File file = FileUtils.genEditFile();
                                                outputPath = file.getAbsolutePath();

                                                // The drawing cache captures the view as drawn, not
                                                // the source file. It is copied because disabling
                                                // the cache destroys it.
                                                imgView.setDrawingCacheEnabled(true);
                                                Bitmap drawingCache = Bitmap.createBitmap(imgView.getDrawingCache());
                                                imgView.setDrawingCacheEnabled(false);
                                                path = saveMyBitmap(name, drawingCache);
                                            } catch (Exception e) {
                                                ThrowableExtension.printStackTrace(e);
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            progressDialog.dismiss();
                                            ProgressInterceptor.removeListener(url);
                                        }
                                    });
                        } else {
                            Toast toast = Toast.makeText(context, "手机背壳获取出错", Toast.LENGTH_LONG);
                            toast.show();
                            finish();
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Toast toast = Toast.makeText(context, "手机背壳获取出错", Toast.LENGTH_LONG);
                    toast.show();
                    finish();
                    Log.e("onError2", msg);

                }
            }, mBaseContext, true), name);
        }
    }


    private void initTopBar() {

        // The back button just finishes the activity.
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        //右边的切割按钮
        Button cutButton = qmuiTopBarLayout.addRightTextButton(R.string.details_20, R.id.but_qiege);
        cutButton.setTextColor(getResources().getColor(R.color.white));
        cutButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否登录
                if (!App.username.equals("")) {
                    retrofitUtil.GetcheckYE(new ProgressSubscriber<LoginBean>(new SubscriberOnNextListener<LoginBean>() {
                        @Override
                        public void onNext(LoginBean loginBean) {
                            //判断余额
                            if (loginBean.getState() == 0) {//有余额
                                getPlt();
                            } else if (loginBean.getState() == 1) {
                                ToastUtil.setToast(getStr(R.string.details_23));
                            } else if (loginBean.getState() == 2) {
                                ToastUtil.setToast(getStr(R.string.details_02));
                            } else if (loginBean.getState() == 3) {
                                ToastUtil.setToast(getStr(R.string.details_24));
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastUtil.setToast(getStr(R.string.details_04));
                            Log.e("onError", msg);
                        }
                    }, context, true));
                } else {
                    startActivity(new Intent(mBaseContext, Login_Activity.class));
                }
            }
        }));

        //设置背景
        qmuiTopBarLayout.setBackgroundResource(R.color.main);
        int color = getResources().getColor(R.color.white);
        qmuiTopBarLayout.setTitle(getStr(R.string.details_19)).setTextColor(color);
    }

    /**
     * Type 1 keeps Java field names, so field width is written as "width". Type 2 capitalises the
     * first letter, giving "Width". Any other type returns "".
     */
    private String toJson(Object body, int type) {
        String json = "";
        if (type == 1) {
            Gson gson = new Gson();
            json = gson.toJson(body);
        } else if (type == 2) {
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            json = gson.toJson(body);//配置成功
        }
        return json;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_ablum:
                selectFromAblum();
                break;
            case R.id.take_photo:
                takePhotoClick();
                break;
            case R.id.edit_image:
                editImageClick();
                break;
            default:
                break;
        }
    }

    /**
     * 选择相机拍摄
     */
    protected void takePhotoClick() {
        // checkPermission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestTakePhotoPermissions();
        } else {
            doTakePhoto();
        }
    }

    /**
     * Dismisses the progress dialog so its window does not outlive the activity, then removes any
     * downloaded plt file, the same way deleteFile does.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        mOpened = false;
        if (!pltfilePath.equals("")) {
            File file = new File(pltfilePath);
            //如果文件存在
            if (file.exists()) {
                file.delete();
                LogUtils.e("删除成功");
            }
        }
    }


    /**
     * 请求拍照权限
     */
    private void requestTakePhotoPermissions() {

        int cameraPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            // 申请授权，弹出对话框
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSON_CAMERA);
            return;
        } else {
            doTakePhoto();
        }
    }


    /**
     * 拍照方法
     */
    private void doTakePhoto() {
        // If no app can handle image capture, nothing happens and no feedback is shown.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            // create photo file
            File photoFile = FileUtils.genEditFile();
            if (photoFile != null) {
                photoURI = Uri.fromFile(photoFile);
                // From Android 7 a file:// URI may not leave the app, so the camera gets the provider's.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.galvolin.idskin_cut.provider", photoFile) : photoURI);
                // Lets the camera app write to the provider URI passed as EXTRA_OUTPUT.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE);
            }
        }
    }


    /**
     * 编辑当前图片
     */
    private void editImageClick() {

        // 编辑完后的地址
        File file = FileUtils.genEditFile();
        String outputPath = file.getAbsolutePath();
        imgView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = Bitmap.createBitmap(imgView.getDrawingCache());
        imgView.setDrawingCacheEnabled(false);
        path = saveMyBitmap(name, drawingCache);

        //传输的数据很多时使用
        EditImageActivity.start(this, path, outputPath, ACTION_REQUEST_EDITIMAGE, toJson(zs, 1), toJson(App.picturePathBean, 1));


    }

    /**
     * 从相册选择
     */
    private void selectFromAblum() {
        // checkPermission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openAblumWithPermissionsCheck();
        } else {
            openAblum();
        }
    }

    /**
     * 打开相册
     */
    private void openAblum() {
        startActivityForResult(new Intent(this, SelectPictureActivity.class), SELECT_GALLERY_IMAGE_CODE);
    }

    /**
     * 打开相册时候，检查权限
     */
    private void openAblumWithPermissionsCheck() {
        int storagePermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            // 申请授权，弹出对话框
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSON_SORAGE);
            return;
        } else {
            openAblum();
        }
    }

    /**
     * 权限申请回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        //granted permission
        if (requestCode == REQUEST_PERMISSON_SORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAblum();
        } else if (requestCode == REQUEST_PERMISSON_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // For the camera code, a grant saves the bundled "ipone6" drawable as ipone6.png and
            // stores that path; it does not start a capture.
            path = saveMyBitmap("ipone6", BitmapFactory.decodeResource(getResources(), R.drawable.ipone6));

        } else {
            return;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Bluetooth result codes are checked first, whatever the request code. After that, any
        // result that is not RESULT_OK, including a cancel from the camera, gallery or editor,
        // finishes this activity.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == BtClientActivity.isFinshCoed) {
            handler.sendEmptyMessage(2);
        } else if (resultCode == BtClientActivity.isFailureCoed) {
            handler.sendEmptyMessage(3);
        }

        if (resultCode == Activity.RESULT_OK) {
            //req
            switch (requestCode) {
                case TAKE_PHOTO_CODE:
                    handleTakePhoto(data);
                    break;
                case ACTION_REQUEST_EDITIMAGE:
                    handleEditorImage(data);
                    // After an edit, both print and cut are offered and editing is hidden.
                    but_dayin.setVisibility(View.VISIBLE);
                    but_qiege.setVisibility(View.VISIBLE);
                    editImage.setVisibility(View.INVISIBLE);////编辑后的只能切割和打印
                    break;
                case SELECT_GALLERY_IMAGE_CODE:
                    handleSelectFromAblum(data);
                    break;
                default:
                    break;
            }
        } else {
            //返回退出
            finish();
        }

    }

    /**
     * 处理拍照获取的图片数据
     *
     * @param data
     */
    private void handleTakePhoto(Intent data) {
        // Reads the path from the stored photoURI, because a capture started with EXTRA_OUTPUT
        // writes to that file rather than returning the image in data.
        if (photoURI != null) {
            path = photoURI.getPath();
            startLoadTask();
        }
    }

    /**
     * 处理编辑后的图片数据
     *
     * @param data
     */
    private void handleEditorImage(Intent data) {
        // The editor returns its file in "extra_output" and whether anything changed in
        // "image_is_edit". If nothing was edited, the activity finishes.
        String newFilePath = data.getStringExtra("extra_output");
        newfilePath = newFilePath;
        boolean isImageEdit = data.getBooleanExtra("image_is_edit", false);
        LogUtils.e("newFilePath>>>" + newFilePath);
        if (isImageEdit) {
            Log.d("image is edit", isImageEdit + "");
            new LoadImageTask().execute(newFilePath);
        } else {
            finish();
        }
    }

    /**
     * 处理选择的图片数据(相册)
     *
     * @param data
     */
    private void handleSelectFromAblum(Intent data) {
        path = data.getStringExtra("imgPath");
        startLoadTask();
    }

    /**
     * Decodes the given file on a background thread, downsampled to the screen size.
     * onPostExecute, on the main thread, keeps a plain copy and then fetches the margin and builds
     * a framed bitmap in its callback.
     */
    private final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            loadedImagePath = params[0];
            return BitmapUtils.getSampledBitmap(params[0], imageWidth, imageHeight);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            super.onPostExecute(result);

            //原图片地址
            String path = "/storage/emulated/0/Pictures/xinlanedit/old.png";
            // The plain sampled bitmap is saved to old.png; the preview set later in onNext is
            // read back from this file.
            saveBitmap(path, result);
            if (mainBitmap != null) {
                mainBitmap.recycle();
                mainBitmap = null;
                System.gc();
            }
            retrofitUtil.getQGJL(new ProgressSubscriber<>(new SubscriberOnNextListener<QGJLBean>() {
                @Override
                public void onNext(QGJLBean qgjlBean) {
                    LogUtils.e("qgjlBean.getQgjl()>>" + qgjlBean.getQgjl());
                    // Margin used when the response is empty or cannot be parsed; a parse failure
                    // keeps 12.
                    int BoundaryDistance = 12;
                    try {
                        if (qgjlBean.getQgjl() != null && !qgjlBean.getQgjl().toString().equals("")) {
                            BoundaryDistance = Integer.parseInt(qgjlBean.getQgjl());
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    LogUtils.e("BoundaryDistance>>" + BoundaryDistance);

                    mainBitmap = result;
                    // Rotated 270 degrees, so on the canvas below the height-derived size runs
                    // along x and the width-derived size along y.
                    mainBitmap = FileUtils.rotaingImageView(270, mainBitmap);
                    // For example, a width of 100 gives round(384.615...) = 385 and a height of
                    // 200 gives round(769.23...) = 769.
                    int targetW = (int) Math.round(App.picturePathBean.getWidth() * 3.846153846);
                    int targetH = (int) Math.round(App.picturePathBean.getHeight() * 3.846153846);

                    Bitmap scaledBitmap = FileUtils.scaleImage(mainBitmap, targetH, targetW);

                    // 边距先取整再换算
                    double additionalSize = (int) Math.round(BoundaryDistance * 3.5) * 3.846153846;
                    int newImageWidth = (int) Math.round(targetH + additionalSize);
                    int newImageHehght = (int) Math.round(additionalSize + targetW);

                    Bitmap mTargetBitmap = Bitmap.createBitmap(newImageWidth, newImageHehght, Bitmap.Config.ARGB_8888);

                    // 开始拼接
                    Canvas mCanvas = new Canvas(mTargetBitmap);
                    mCanvas.drawColor(Color.WHITE);
                    // 画边线
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);

                    // Each corner gets two 50 px lines forming an L. With margin 12, the near edge
                    // is round(46.15) = 46 and the far offset is round(138.46) = 138. So the
                    // top-left lines are (46,46)→(96,46) and (46,46)→(46,96), the right edge is at
                    // x = 138+769 = 907, and the bottom edge is at y = 138+385 = 523.
                    float startX;
                    float startY;
                    float stopX;
                    float stopY;
                    startX = (int) Math.round(BoundaryDistance * 3.846153846);//左上
                    startY = (int) Math.round(BoundaryDistance * 3.846153846);//左上
                    stopX = (int) Math.round(BoundaryDistance * 3.846153846) + 50;//左上
                    stopY = (int) Math.round(BoundaryDistance * 3.846153846);//左上
                    mCanvas.drawLine(startX, startY, stopX, stopY, paint);
                    startX = (int) Math.round(BoundaryDistance * 3.846153846);//左上
                    startY = (int) Math.round(BoundaryDistance * 3.846153846);//左上
                    stopX = (int) Math.round(BoundaryDistance * 3.846153846);//左上
                    stopY = (int) Math.round(BoundaryDistance * 3.846153846) + 50;//左上
                    mCanvas.drawLine(startX, startY, stopX, stopY, paint);


                    startX = (int) Math.round(BoundaryDistance * 3.846153846);//左下
                    startY = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetW;//左下
                    stopX = (int) Math.round(BoundaryDistance * 3.846153846) + 50;//左下
                    stopY = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetW;//左下
                    mCanvas.drawLine(startX, startY, stopX, stopY, paint);
                    startX = (int) Math.round(BoundaryDistance * 3.846153846);//左下
                    startY = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetW - 50;//左下
                    stopX = (int) Math.round(BoundaryDistance * 3.846153846);//左下
                    stopY = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetW;//左下
                    mCanvas.drawLine(startX, startY, stopX, stopY, paint);

                    startX = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetH - 50;//右上
                    startY = (int) Math.round(BoundaryDistance * 3.846153846);//右上
                    stopX = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetH;//右上
                    stopY = (int) Math.round(BoundaryDistance * 3.846153846);//右上
                    mCanvas.drawLine(startX, startY, stopX, stopY, paint);
                    startX = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetH;//右上
                    startY = (int) Math.round(BoundaryDistance * 3.846153846);//右上
                    stopX = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetH;//右上
                    stopY = (int) Math.round(BoundaryDistance * 3.846153846) + 50;//右上
                    mCanvas.drawLine(startX, startY, stopX, stopY, paint);


                    startX = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetH - 50;//右下
                    startY = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetW;//右下
                    stopX = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetH;//右下
                    stopY = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetW;//右下
                    mCanvas.drawLine(startX, startY, stopX, stopY, paint);
                    startX = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetH;//右下
                    startY = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetW;//右下
                    stopX = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetH;//右下
                    stopY = (int) Math.round(BoundaryDistance * 3 * 3.846153846) + targetW - 50;//右下
                    mCanvas.drawLine(startX, startY, stopX, stopY, paint);

                    // With margin 12 this is round(92.31) = 92. A 769 × 385 image then spans x
                    // 92–861 and y 92–477, 46 px inside each mark, and the marks sit 24 px inside
                    // the 931 × 547 canvas.
                    int pictureOffset = (int) Math.round(BoundaryDistance * 2 * 3.846153846);
                    // 把图片画到上面
                    mCanvas.drawBitmap(scaledBitmap, pictureOffset, pictureOffset, paint);
                    mCanvas.save();
                    // This overwrites the file the task was started with, loadedImagePath, with the
                    // framed bitmap. For an edited image that is the editor's output path.
                    Boolean saved = saveBitmap(loadedImagePath, mTargetBitmap);

                    // The preview shows the unframed copy from old.png; the framed result exists
                    // only in the file. If that read fails, the log records whether the framed
                    // save succeeded.
                    try {
                        String path = "/storage/emulated/0/Pictures/xinlanedit/old.png";
                        FileInputStream stream = new FileInputStream(path);
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        imgView.setImageBitmap(bitmap);

                    } catch (Exception e) {
                        if (saved)
                            Log.e("saveBitmap", "true");
                        else {
                            Log.e("saveBitmap", "false");
                        }
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Toast toast = Toast.makeText(context, getStr(R.string.details_18), Toast.LENGTH_LONG);
                    toast.show();
                    // If the margin request fails, the unframed bitmap is shown and nothing is
                    // written back to loadedImagePath.
                    imgView.setImageBitmap(result);
                }
            }, mBaseContext, true));

        }
    }


    /**
     * Draws foreground over background at the origin on a new ARGB canvas the size of background,
     * so anything in foreground beyond those bounds is clipped. A null background returns null.
     */
    public Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }

        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();

        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbmp);

        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, 0, 0, null);

        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存

        canvas.restore();// 存储

        return newbmp;
    }


    /**
     * Replaces any file at filePath with a PNG of the bitmap. It returns false only when compress
     * throws, and then closes the stream. Failures to flush or close are printed, and true is
     * still returned.
     */
    @SuppressLint("SdCardPath")
    public static Boolean saveBitmap(String filePath, Bitmap mBitmap) {
        File f = new File(filePath);
        try {
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            System.out.println("在保存图片时出错：" + e.toString());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (Exception e) {
            try {
                fOut.close();
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
            }
            return false;
        }
        try {
            fOut.flush();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            fOut.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    /**
     * 开始加载图片
     */
    private void startLoadTask() {
        new LoadImageTask().execute(path);
    }

}

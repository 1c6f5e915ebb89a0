/*
 * Downloads an app update APK and launches its install. The constructor fixes the file name and
 * removes any earlier copy. toSDK_INT_Version_Update shows a confirm dialog; on confirm it queues
 * the download with the system DownloadManager, registers a progress observer and a completion
 * receiver, and then swaps in a progress dialog. The observer reads byte counts for mId and posts
 * runnableUi on the supplied handler to refresh that dialog. On completion, the receiver checks
 * that the APK's package and signatures match this app, then starts the installer in the way the
 * API level needs. The context must be a HomeMenuTypeList_Activity.
 */
package com.galvolin.idskin_cut.util;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.api.API;
import com.galvolin.idskin_cut.activity.HomeMenuTypeList_Activity;
import com.galvolin.idskin_cut.bean.GetAppVerBean;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class AppVersionUtil {

    /**
     * The same object as activity; it is used for resources, system services and registering
     * listeners.
     */
    private Context mBaseContext;
    private DownloadManager mDownloadManager;
    /**
     * The download id returned by enqueue. Both the observer's query and the receiver's id check
     * depend on it, and it stays 0 until the update button is pressed.
     */
    private  long mId;
    private QMUIProgressBar mProgressBar;
    private TextView mPrecent;
    private TextView mComplete;
    /**
     * percent is a fraction, progress is that fraction floored to a 0–100 value, and totalSize is
     * in bytes. The observer writes them and runnableUi reads them.
     */
    private float percent;
    private float progress;
    private int totalSize;
    private Handler handler;
    private   Dialog mDialog,mProgressDialog;
    private GetAppVerBean appVersionBean;
    private String appName = "";
    private HomeMenuTypeList_Activity activity;
    private MyContentObserver myContentObserver;

    public AppVersionUtil(Context context,Handler handler,GetAppVerBean appVerBean)
    {
        // Any other context type makes this cast throw ClassCastException.
        activity=(HomeMenuTypeList_Activity)context;
        this.mBaseContext=context;
        this.handler=handler;
        this.appVersionBean=appVerBean;
        // The constructor's delete, the download destination and the install lookup all use this
        // name, so they must stay equal. For example, version name "1.2" gives the fixed prefix
        // followed by "1.2.apk".
        appName="2131755043"+appVersionBean.getData().getVName()+".apk";
        //先删除应用程序目录下的安装包

        File oldApk = mBaseContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS+"/" + appName);
        // Removes a file left at the same path by an earlier run before a new download is written
        // there.
        if (oldApk.exists()){
            oldApk.delete();
        }
    }
    public String getStr(int id){
        return mBaseContext.getResources().getString(id);
    }

    public void toSDK_INT_Version_Update(){
        // The dialog cannot be cancelled, so the user must choose update or cancel.
        mDialog = new Dialog(mBaseContext,R.style.Theme_AppCompat_Dialog_Alert);
        mDialog.setCancelable(false);
        View view = View.inflate(mBaseContext,R.layout.update_dialog,null);
        TextView mUpdateTvUpdate = view.findViewById(R.id.tv_update);
        TextView mUpdateTvCancel = view.findViewById(R.id.tv_cancel);
        // Order matters here: enqueue produces mId before the observer and the receiver are
        // registered, and both of them filter on it.
        mUpdateTvUpdate.setOnClickListener(v -> {
            mDownloadManager = (DownloadManager)mBaseContext. getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request =new
                   DownloadManager.Request(Uri.parse(API.OTHER_API_URL+appVersionBean.getData().getAppPath()));
         request.setNotificationVisibility(DownloadManager.Request.
         VISIBILITY_VISIBLE);
         request.setTitle(getStr(R.string.home_21));
         request.setDescription(getStr(R.string.home_22));
         // 指定下载路径和下载文件名.
         request.setDestinationInExternalFilesDir(mBaseContext, Environment. DIRECTORY_DOWNLOADS, appName);
         // 启动下载.
         mId = mDownloadManager.enqueue(request);
         // With a null handler, onChange is delivered on a background thread. This is why view
         // updates go through handler.post.
         myContentObserver = new MyContentObserver(null);
            // notifyForDescendants is true, so a change to any download under this URI triggers
            // onChange. The query by mId narrows the result to this download.
            mBaseContext.getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"), true, myContentObserver
            );
            //注册广播接收者， 监听下载状态。
            registerDownloadReceiver(mId);
            mDialog.dismiss();
            mProgressDialog = new Dialog(mBaseContext,R.style.Theme_AppCompat_Dialog_Alert);
            mProgressDialog.setCancelable(false);
            // These views are the ones runnableUi writes to.
            View progressView = View.inflate(mBaseContext,R.layout.progress_dialog,null);
            mProgressBar = progressView.findViewById(R.id.pb);
            mPrecent = progressView.findViewById(R.id.tv_precent);
            mComplete = progressView.findViewById(R.id.mComplete);
            mProgressDialog.setContentView(progressView);
            mProgressDialog.show();
        });
        // Cancelling hands control to the activity's backApp.
        mUpdateTvCancel.setOnClickListener((v) ->activity.backApp());
        mDialog.setContentView(view);
        mDialog.show();
    }
    /**
     * ACTION_DOWNLOAD_COMPLETE is broadcast for each finished download, so the receiver captures
     * id to recognise its own.
     */
    private void registerDownloadReceiver(final long id){
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        //创建广播接收者对象
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //下载完毕在这里监听
                Toast.makeText(mBaseContext,getStr(R.string.home_24),Toast.LENGTH_SHORT).show();
                // 检查是否为本次下载
                long downloadId = intent. getLongExtra(DownloadManager. EXTRA_DOWNLOAD_ID, -1);
                // Other downloads return here, which leaves the receiver registered until this
                // download finishes.
                if (id != downloadId) {
                    return;
                }
                // Both listeners are removed together, only once this download has completed.
                mBaseContext.getContentResolver().unregisterContentObserver(myContentObserver);
                mBaseContext.unregisterReceiver(this);
                try {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    File file = null;
                    file = mBaseContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/" + appName);
                    // Installs only when the APK is signed like the running app and has the same
                    // package name. Otherwise a failure toast is shown.
                    if (file!=null && isSignedLikeThisApp(file)){
                        //8.0额外进行的app安装操作
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean haveInstallPermission =mBaseContext.getPackageManager().canRequestPackageInstalls();
                            // Without install permission, the file is handed to the activity, and
                            // the unknown-sources settings screen is started for result with
                            // request code 1.
                            if(haveInstallPermission){
                                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The FileProvider authority string must match the provider's
                                // declared authority, or getUriForFile throws. Read permission on
                                // the URI is granted to the installer.
                                installIntent.setDataAndType(FileProvider.getUriForFile(context, "com.galvolin.idskin_cut.provider", file), "application/vnd.android.package-archive");
                                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mBaseContext.startActivity(installIntent);
                            }else {
                                activity.setApkFile(file);
                                Toast.makeText(mBaseContext,getStr(R.string.home_25),Toast.LENGTH_SHORT).show();
                                startInstallPermissionSettingActivity();
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            installIntent.setDataAndType(FileProvider.getUriForFile(context, "com.galvolin.idskin_cut.provider", file), "application/vnd.android.package-archive");
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mBaseContext.startActivity(installIntent);
                        } else {
                            // Below N, a plain file URI is accepted by the installer.
                            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加这个标记，非activity启动
                            mBaseContext.startActivity(installIntent);
                        }
                    }else{
                        Toast.makeText(mBaseContext,getStr(R.string.home_25),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mBaseContext,getStr(R.string.home_25),Toast.LENGTH_SHORT).show();
                }
            }
     };
        //注册广播接收者
        mBaseContext.registerReceiver(receiver,filter);
    }
    /**
     * Returns true only when the archive parses, carries signatures and names this app's package,
     * and its signature set equals the installed one. Sets are compared, so order does not matter.
     * Any exception gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = mBaseContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !mBaseContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mBaseContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Reached only from the Android O and later branch of the receiver.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mBaseContext.getPackageName()));
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getVerName(Context context) {
        PackageInfo packageInfo;
        String appVerName = "";
        try {
            packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            appVerName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVerName;
    }
    /**
     * Because progress is a float, the text reads like "42.0%". totalSize/1024/1024 uses integer
     * division, so 5,500,000 bytes shows as 5M. The dialog closes only when progress is exactly
     * 100.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            mPrecent.setText(progress + "%");
            mProgressBar.setProgress((int) progress);
            mComplete.setText(getStr(R.string.home_23)+totalSize/1024/1024+"M");
            if (progress == 100) {
                mProgressDialog.dismiss();
            }
        }
    };
    /**
     * Runs each time the downloads provider reports a change. It reads this download's byte counts
     * and hands the display work to runnableUi.
     */
    class MyContentObserver extends ContentObserver {
        public MyContentObserver(Handler handler) {
            super(handler);
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();

            query.setFilterById(mId);
            DownloadManager downloadManager = (DownloadManager)mBaseContext. getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int totalColumn =
                        cursor.getColumnIndex(DownloadManager. COLUMN_TOTAL_SIZE_BYTES);
                int currentColumn =
                        cursor.getColumnIndex(DownloadManager. COLUMN_BYTES_DOWNLOADED_SO_FAR);
                // Both sizes are read with getInt, so the values are int-sized.
                totalSize=cursor.getInt(totalColumn);
                int currentSize = cursor.getInt(currentColumn);
                // Example: 3,000,000 of 12,000,000 bytes gives 0.25, which becomes progress 25.0.
                percent = (float) currentSize / (float)totalSize;
                progress = (float) Math.floor(percent * 100);

               LogUtils.e(progress+"%");
// 当前进度发送到handler中， 在handler 中更新UI.
                handler.post(runnableUi);
            }
            // The cursor is closed even when it has no row.
            if (cursor != null)
                cursor.close();
        }
    }
}

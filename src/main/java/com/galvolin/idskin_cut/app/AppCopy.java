/*
 * Sets up the application in the same way as App but extends plain Application and skips language
 * handling. onCreate stores the context, initialises the HTTP factory, sets the refresh labels
 * from the unsuffixed string resources (including a secondary header label), and builds the shared
 * Toast. Its static fields are separate from App's: BaseActivity registers into App.activities,
 * not this list.
 */
package com.galvolin.idskin_cut.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.api.API;
import com.galvolin.idskin_cut.bean.PicturePathBean;
import com.galvolin.idskin_cut.http.APIFactory;

import java.util.LinkedList;
import java.util.List;

public class AppCopy extends Application {
    private static Context mContext;


    public static List<Activity> activities = new LinkedList<>();
    public static String username = "";
    public static String password = "";
    public static PicturePathBean picturePathBean;

    private static Toast sToast;
    /**
     * Bound to the looper of the thread that loads this class; runUi posts work there.
     */
    private static final Handler sHandler = new Handler();


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        initAutoLayout();
        initOkHttp();
        //设置全局的SmartRefreshText
        initSmartRefreshText();
        // Built last and only here, so toast and toastSu must not run before onCreate.
        sToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }


    /**
     * Replaces the text and duration of the single shared Toast, so back-to-back calls show only
     * the latest message.
     */
    public static void toast(String text, int duration) {
        sToast.setText(text);
        sToast.setDuration(duration);
        sToast.show();
    }

    public static void toastSu() {
        sToast.setText(getmContext().getString(R.string.bluetooth_09));
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * Queues the Runnable on sHandler's thread and returns at once.
     */
    public static void runUi(Runnable r) {
        sHandler.post(r);
    }

    private void initSmartRefreshText() {
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.srl_header_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.srl_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.srl_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.srl_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.srl_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.srl_header_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.srl_header_update);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.srl_header_update);
        // Sets the secondary-header label from its own resource.
        ClassicsHeader.REFRESH_HEADER_SECONDARY = getString(R.string.srl_header_secondary);
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.srl_footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.srl_footer_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.srl_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.srl_footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.srl_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.srl_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.srl_footer_nothing);
    }

    private void initAutoLayout() {
    }

    private void initOkHttp() {
        // Uses the same base address as App, so either class configures the factory the same way.
        APIFactory.getInstance().init(this, API.OTHER_API_URL);
    }


    public static Context getmContext() {
        return mContext;
    }

    /**
     * Finishes every activity in this class's own list; BaseActivity adds to App.activities
     * instead.
     */
    public static void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}

/*
 * Sets up process-wide state when the application starts. It stores the application context,
 * points the shared HTTP factory at API.OTHER_API_URL, loads the pull-to-refresh labels from
 * resources, builds one reusable Toast, and reads the saved language choice into static fields.
 * Other classes use the static members (toast, runUi, activities, exit, getmContext). They depend
 * on onCreate having run first, because mContext and sToast stay null until then.
 */
package com.galvolin.idskin_cut.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.api.API;
import com.galvolin.idskin_cut.bean.PicturePathBean;
import com.galvolin.idskin_cut.http.APIFactory;
import com.galvolin.idskin_cut.util.LanguageUtil;
import com.galvolin.idskin_cut.util.LogUtils;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;
import com.galvolin.idskin_cut.util.SpUtil;

import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePalApplication;

public class App extends LitePalApplication {
    private static Context mContext;


    /**
     * Registry of open activities: BaseActivity.onCreate adds each one and BaseActivity.onDestroy
     * removes it.
     */
    public static List<Activity> activities = new LinkedList<>();
    public static String username = "";
    public static String password = "";
    public static String lUsername = "";
    public static String lPassword = "";
    public static String mLANGUAGE = "0";
    public static String mLANGUAGETwo = "0";
    public static PicturePathBean picturePathBean;

    private static Toast sToast;
    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, and runUi
     * posts to that thread.
     */
    private static final Handler sHandler = new Handler();


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        initAutoLayout();
        initOkHttp();
        initSmartRefreshText();
        sToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        String languageType = SpUtil.getInstance(this).getString("language");
        // Below Android N the saved language is applied to the application context here; on every
        // version BaseActivity.attachBaseContext also wraps each activity's context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeAppLanguage(App.getmContext(), languageType);
        }
        // Defaults to 0 when nothing is saved. A stored 2 gives mLANGUAGE "1" and mLANGUAGETwo
        // "2"; an unset value gives "0" and "0".
        int language = SharedPreferencesUtil.getInt(mContext, "LANGUAGE_TYPE", "type", 0);
        LogUtils.e(">>>" + language);
        if (language > 0) {
            mLANGUAGE = "1";
        } else {
            mLANGUAGE = "0";
        }
        mLANGUAGETwo = language + "";
    }


    /**
     * Reuses the one Toast, so a new message replaces the visible one instead of queuing behind
     * it; requires onCreate to have built sToast.
     */
    public static void toast(String text, int duration) {
        sToast.setText(text);
        sToast.setDuration(duration);
        sToast.show();
    }

    public static void toastSu() {
        // Shows a fixed string resource for the short duration.
        sToast.setText(getmContext().getString(R.string.bluetooth_09));
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void runUi(Runnable r) {
        sHandler.post(r);
    }

    private void initSmartRefreshText() {
        // These are static fields of the refresh library, so one assignment at startup sets the
        // labels for the whole process.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.srl_header_pulling1);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.srl_header_refreshing1);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.srl_header_loading1);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.srl_header_release1);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.srl_header_finish1);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.srl_header_failed1);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.srl_header_update1);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.srl_header_update1);
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.srl_footer_pulling1);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.srl_footer_release1);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.srl_footer_loading1);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.srl_footer_refreshing1);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.srl_footer_finish1);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.srl_footer_failed1);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.srl_footer_nothing1);
    }

    private void initAutoLayout() {
    }

    private void initOkHttp() {
        // Runs inside onCreate so the factory is configured before any activity can issue a
        // request.
        APIFactory.getInstance().init(this, API.OTHER_API_URL);
    }


    public static Context getmContext() {
        return mContext;
    }

    /**
     * Entries leave the list in BaseActivity.onDestroy, which the framework calls after finish
     * rather than inside this loop.
     */
    public static void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}

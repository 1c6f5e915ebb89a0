/*
 * Runs a two-pane catalog screen: a one-column list of categories on the left and a two-column
 * grid of the chosen category's items on the right, each filled from a network call. The base
 * class hooks share state: init sets the context, initView builds the top bar, both lists and the
 * language popup, initData starts the category load and the version check, and initListener wires
 * the profile and search taps. Picking a language saves its index under "LANGUAGE_TYPE", sets the
 * App language flags that later item requests send, and restarts this screen in a fresh task. The
 * top bar also flips the stored "heng" orientation flag and opens settings.
 */
package com.galvolin.idskin_cut.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.adapter.LanguageAdapter;
import com.galvolin.idskin_cut.adapter.TypeListAdapter;
import com.galvolin.idskin_cut.adapter.TypeListLeftAdapter;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.DianShuBean;
import com.galvolin.idskin_cut.bean.GetAppVerBean;
import com.galvolin.idskin_cut.bean.GetMClassBean;
import com.galvolin.idskin_cut.bean.GetPhonePPListForMClassBean;
import com.galvolin.idskin_cut.bean.LanguageBean;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.imageeditlibrary.editimage.SpacesItemDecoration;
import com.galvolin.idskin_cut.util.AppVersionUtil;
import com.galvolin.idskin_cut.util.LanguageType;
import com.galvolin.idskin_cut.util.LanguageUtil;
import com.galvolin.idskin_cut.util.LogUtils;
import com.galvolin.idskin_cut.util.NetWorkUtils;
import com.galvolin.idskin_cut.util.NullUtil;
import com.galvolin.idskin_cut.util.SharedPreferencesUtil;
import com.galvolin.idskin_cut.util.SpUtil;
import com.galvolin.idskin_cut.util.ToastUtil;
import com.galvolin.idskin_cut.view.FixedPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeMenuTypeList_Activity extends BaseActivity {
    /**
     * Drives the right grid over list; a category tap sets its type from the category id before
     * items are fetched again.
     */
    private TypeListAdapter typeListAdapter;
    private TypeListLeftAdapter typeListLeftAdapter;
    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;
    @BindView(R.id.rv_typeList)
    RecyclerView rv_typeList;
    @BindView(R.id.rv_typeListLeft)
    RecyclerView rv_typeListLeft;
    @BindView(R.id.ll_homeListTop)
    LinearLayout ll_homeListTop;
    private int initType = 1;
    private int initPage = 0;
    @BindView(R.id.tv_geren)
    TextView tv_geren;
    /**
     * Right-grid items, given to typeListAdapter in initRecyclerView; it is cleared and appended
     * in place, each change followed by notifyDataSetChanged.
     */
    private List<GetPhonePPListForMClassBean.DataBean> list = new ArrayList<>();
    /**
     * Left-list categories; mLoading appends each response's items here without clearing first.
     */
    private List<GetMClassBean.DataBean> listLeft = new ArrayList<>();
    public Activity mActivity;
    private Handler handler;
    private File apkFile;
    int pingLogo = 0;
    /**
     * Mirrors the "heng" preference; true means landscape was last requested through the
     * orientation button.
     */
    boolean isHeng;
    QMUIAlphaImageButton pingButton;
    @BindView(R.id.v_menu)
    View v_menu;
    private List<LanguageBean> typeData = new ArrayList<>();
    private LanguageAdapter languageAdapter;
    private ListView popListView;
    private FixedPopupWindow popMenu;
    /**
     * Index of the language marked as selected when getTypeData builds its rows; it is read from
     * the preference before the popup opens.
     */
    private int menuIndex = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main_type_list;
    }

    @Override
    public void init() {
        // initRecyclerView and initPopMenu pass mActivity as a context, so this has to run before
        // initView.
        mActivity = this;
    }

    @Override
    public void initView() {
        initTopBar();
        initRecyclerView();
        // Creates popListView and languageAdapter, which the language button in initTopBar needs
        // when it is clicked.
        initPopMenu();

        // GetGengxin hands this handler to AppVersionUtil when an update is found.
        handler = new Handler();
        // Loads App.mLANGUAGE and App.mLANGUAGETwo from the saved index, so item requests send the
        // language chosen in an earlier session.
        cleckLanguage();
    }

    @Override
    public void initData() {
        // mLoading calls typeListAdapter.notifyDataSetChanged, so the adapters built in initView
        // must exist before this runs.
        mLoading();
        GetGengxin();

        // initTopBar has already read the same preference to pick the button icon.
        isHeng = SharedPreferencesUtil.getBoolean(mBaseContext, "heng", false);
    }

    @Override
    public void initListener() {
        tv_geren.setOnClickListener(view -> {
            // An empty App.username means no one is logged in, so the tap opens login instead of
            // the user page.
            if (!App.username.equals("")) {
                startActivity(new Intent(mBaseContext, User_Activity.class));
            } else {
                startActivity(new Intent(mBaseContext, Login_Activity.class));
            }

        });
        ll_homeListTop.setOnClickListener(view -> {
            startActivity(new Intent(mBaseContext, Seach_Activity.class));
        });
    }

    private void initRecyclerView() {
        typeListAdapter = new TypeListAdapter(R.layout.type_list_item, list);
        // Two columns with 15 of spacing from SpacesItemDecoration; the left list below uses one
        // column with the same spacing.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
        rv_typeList.setLayoutManager(manager);
        rv_typeList.addItemDecoration(new SpacesItemDecoration(15));
        rv_typeList.setAdapter(typeListAdapter);

        typeListLeftAdapter = new TypeListLeftAdapter(R.layout.type_left_list_item, listLeft, new TypeListLeftAdapter.TypeListLeftAdapterInterface() {
            @Override
            public void itemOnClick(String mID) {
                // Empties the grid at once so items from the previous category don't stay visible
                // while the new request runs; mID must be a decimal integer string or parseInt
                // throws NumberFormatException.
                list.clear();
                typeListAdapter.setmType(Integer.parseInt(mID));
                typeListAdapter.notifyDataSetChanged();
                GetPinPai(mID);
            }
        });
        GridLayoutManager leftManager = new GridLayoutManager(mActivity, 1);
        rv_typeListLeft.setLayoutManager(leftManager);
        rv_typeListLeft.addItemDecoration(new SpacesItemDecoration(15));
        rv_typeListLeft.setAdapter(typeListLeftAdapter);
    }

    private void initTopBar() {
        qmuiTopBarLayout.setBackgroundResource(R.color.home_type_top);
        qmuiTopBarLayout.setTitle("RF eco cut").setTextColor(getResources().getColor(R.color.white));

        qmuiTopBarLayout.addRightImageButton(R.mipmap.qiehuan, R.id.img_luanage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the saved index each time, so the checked row matches the language that
                // is really stored.
                menuIndex = SharedPreferencesUtil.getInt(mBaseContext, "LANGUAGE_TYPE", "type", 0);

                // Refills typeData in place. This is the same list instance that was handed to
                // languageAdapter in initPopMenu.
                getTypeData();
                // Setting the adapter again makes the ListView redraw from the refilled typeData.
                popListView.setAdapter(languageAdapter);
                // Opens under v_menu, 5 pixels lower, with no horizontal offset.
                popMenu.showAsDropDown(v_menu, 0, 5);
            }
        });

        qmuiTopBarLayout.addRightImageButton(R.mipmap.setting_logo, R.id.img_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mBaseContext, ParameterSettingActivity.class));
            }
        });
        // The icon is picked from the stored heng. Later rotations update it in
        // onConfigurationChanged.
        isHeng = SharedPreferencesUtil.getBoolean(mBaseContext, "heng", false);
        if (isHeng)
            pingLogo = R.mipmap.heng;
        else
            pingLogo = R.mipmap.shu;
        pingButton = qmuiTopBarLayout.addLeftImageButton(pingLogo, R.id.img_ping);
        pingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by reading the stored flag, writing its opposite and requesting the
                // matching orientation; for example, stored false becomes true and landscape is
                // requested. The icon itself changes in onConfigurationChanged.
                isHeng = SharedPreferencesUtil.getBoolean(mBaseContext, "heng", false);
                if (isHeng) {
                    SharedPreferencesUtil.putBoolean(mBaseContext, "heng", false);
                    HomeMenuTypeList_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    SharedPreferencesUtil.putBoolean(mBaseContext, "heng", true);
                    HomeMenuTypeList_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });


    }

    //监听屏幕旋转
    @Override
    public void onConfigurationChanged(Configuration newConfig) {   //屏幕旋转时调用此方法
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Any value other than landscape, portrait included, gets the shu icon.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pingButton.setImageResource(R.mipmap.heng);
        } else {
            pingButton.setImageResource(R.mipmap.shu);
        }
    }

    // 切换语言框
    private void initPopMenu() {
        View view = View.inflate(mActivity, R.layout.popwin_supplier_list, null);
        // Both sizes wrap the list content, so the popup is only as wide and tall as the language
        // rows.
        popMenu = new FixedPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置点击elsewhere后消失
        popMenu.setOutsideTouchable(true);
        // On older platform versions, outside touches only dismiss a PopupWindow that has a
        // background set.
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        // 支持点击返回键关闭popup
        popMenu.setFocusable(true);
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        popListView = view.findViewById(R.id.popwin_supplier_list_lv);
        // A tap on the bottom area of the popup closes it without changing the language.
        View bottom = view.findViewById(R.id.popwin_supplier_list_bottom);
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
            }
        });
        // Passes the typeData instance itself, which getTypeData later clears and refills in
        // place.
        languageAdapter = new LanguageAdapter(mActivity, getTypeData());

        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popMenu.dismiss();
                // The position is the index into languageNames in getTypeData. It is saved as is and
                // read back by cleckLanguage, so the order of both lists must stay the same.
                menuIndex = position;
                SharedPreferencesUtil.putInt(mActivity, "LANGUAGE_TYPE", "type", position);
                // Position 0, Chinese, gives "0" and every other position gives "1"; for example
                // position 3, German, gives "1".
                if (position > 0)
                    App.mLANGUAGE = "1";
                else
                    App.mLANGUAGE = "0";
                String mLanguage = null;
                // Cases 0 to 14 line up one to one with the 15 names in getTypeData, so each row
                // maps to one LanguageType code.
                switch (position) {
                    case 0:// 中文
                        mLanguage = LanguageType.CHINESE.getLanguage();
                        break;
                    case 1:// 英文
                        mLanguage = LanguageType.ENGLISH.getLanguage();
                        break;
                    case 2:// 泰语
                        mLanguage = LanguageType.THAILAND.getLanguage();
                        break;
                    case 3:// 德语
                        mLanguage = LanguageType.GERMAN.getLanguage();
                        break;
                    case 4:// 俄语
                        mLanguage = LanguageType.RUSSIAN.getLanguage();
                        break;
                    case 5:// 法语
                        mLanguage = LanguageType.FRENCH.getLanguage();
                        break;
                    case 6:// 葡萄牙语
                        mLanguage = LanguageType.PORTUGUESE.getLanguage();
                        break;
                    case 7:// 日语
                        mLanguage = LanguageType.JAPANESE.getLanguage();
                        break;
                    case 8:// 西班牙语
                        mLanguage = LanguageType.SPANISH.getLanguage();
                        break;
                    case 9:// 意大利语
                        mLanguage = LanguageType.ITALIAN.getLanguage();
                        break;
                    case 10:// 印地语
                        mLanguage = LanguageType.HINDI.getLanguage();
                        break;
                    case 11:// 越南语
                        mLanguage = LanguageType.VIETNAMESE.getLanguage();
                        break;
                    case 12:// 阿拉伯语
                        mLanguage = LanguageType.ARABIC.getLanguage();
                        break;
                    case 13:// 韩语
                        mLanguage = LanguageType.KOREAN.getLanguage();
                        break;
                    case 14:// 繁体
                        mLanguage = LanguageType.TAIWAN.getLanguage();
                        break;
                }
                // Reads back the index just saved so that App.mLANGUAGETwo is updated too before
                // the restart.
                cleckLanguage();
                changeLanguage(mLanguage);
            }
        });
    }

    void cleckLanguage() {
        // Falls back to 0 when nothing is saved, so a first run counts as Chinese; for example,
        // stored 14 gives mLANGUAGE "1" and mLANGUAGETwo "14".
        int index = SharedPreferencesUtil.getInt(mBaseContext, "LANGUAGE_TYPE", "type", 0);
        if (index > 0)
            App.mLANGUAGE = "1";
        else
            App.mLANGUAGE = "0";
        App.mLANGUAGETwo = index + "";
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void changeLanguage(String language) {
        // Below Android 7.0 the app locale is changed here directly; on 7.0 and later this method
        // only saves the code and restarts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {// 低于7.0版本的设置方式
            LanguageUtil.changeAppLanguage(App.getmContext(), language);
        }
        SpUtil.getInstance(this).putString("language", language);
        // Clearing the task rebuilds every screen of this task, so the rebuilt screens are no
        // longer the ones built before the switch.
        Intent intent = new Intent(this, HomeMenuTypeList_Activity.class);
        // 在新任务中重新打开本页面并清空原有任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private List<LanguageBean> getTypeData() {
        // Cleared first so that repeated calls rebuild the 15 rows instead of appending another
        // set.
        typeData.clear();
        String[] languageNames = {"中文", "English", "Thai", "German", "Russian", "French", "Portuguese", "Japanese",
                "Spanish", "Italian", "Hindi", "Vietnamese", "Arabic", "Korean", "中文繁体"};
        int length = languageNames.length;
        for (int i = 0; i < length; i++) {
            // Marks exactly one row as checked when menuIndex is between 0 and 14.
            if (i == menuIndex) {
                typeData.add(new LanguageBean(languageNames[i], true));
            } else {
                typeData.add(new LanguageBean(languageNames[i], false));
            }
        }
        return typeData;
    }

    private void mLoading() {
        // Without a network connection it shows a toast and sends no request.
        if (!NetWorkUtils.checkEnable(mBaseContext)) {
            ToastUtil.setToast(getStr(R.string.home_31));
            return;
        }
        typeListAdapter.notifyDataSetChanged();
        retrofitUtil.getMClass(new ProgressSubscriber<>(new SubscriberOnNextListener<GetMClassBean>() {
            @Override
            public void onNext(GetMClassBean mClassBean) {
                // Only queryState 0 with a non-empty data list counts as success; any other reply
                // shows the no-data toast.
                if (mClassBean != null && mClassBean.getQueryState() == 0 && mClassBean.getData() != null && mClassBean.getData().size() > 0) {
                    for (GetMClassBean.DataBean item : mClassBean.getData()) {
                        listLeft.add(item);
                    }
                    typeListLeftAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.setToast("暂无数据");
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {// 网络异常
                // Errors that contain "create handler" or "504" are not shown as a toast, but
                // every error is still logged.
                if (!errMessage.contains("create handler") && !errMessage.contains("504"))
                    ToastUtil.setToast(errMessage);
                Log.e("onError", errMessage);
            }
        }, mBaseContext, true));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Checks the balance each time the screen comes back after being stopped, not on first
        // creation.
        GetDianShu();
    }

    void GetDianShu() {
        // Runs only for a logged-in user, since the request is keyed by App.username.
        if (!App.username.equals("")) {
            retrofitUtil.GetDianShu(new ProgressSubscriber<>(new SubscriberOnNextListener<DianShuBean>() {
                @Override
                public void onNext(DianShuBean dianShuBean) {
                    if (dianShuBean.getData() != null) {
                        // Reads the first record's dianshu as an int; a value of 15 or less shows
                        // the low-balance toast, for example "15" warns and "16" does not.
                        int balance = Integer.parseInt(dianShuBean.getData().get(0).getDianshu());
                        if (balance <= 15) {
                            ToastUtil.setToast(getStr(R.string.home_18));
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMessage) {// 网络异常
                    if (!errMessage.contains("create handler"))
                        ToastUtil.setToast(errMessage);
                }
            }, mBaseContext, true), App.username);
        }
    }

    void GetPinPai(String mID) {
        if (!NetWorkUtils.checkEnable(mBaseContext)) {
            ToastUtil.setToast(getStr(R.string.home_31));
            return;
        }
        // After the list.clear in the category tap, this shows the empty grid while the request is
        // pending.
        typeListAdapter.notifyDataSetChanged();
        retrofitUtil.GetPhonePPListForMClass(new ProgressSubscriber<>(new SubscriberOnNextListener<GetPhonePPListForMClassBean>() {
            @Override
            public void onNext(GetPhonePPListForMClassBean pinpaiListBean) {
                if (pinpaiListBean != null && pinpaiListBean.getQueryState() == 0 && pinpaiListBean.getData() != null && pinpaiListBean.getData().size() > 0) {
                    for (GetPhonePPListForMClassBean.DataBean item : pinpaiListBean.getData()) {
                        list.add(item);
                    }
                    typeListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.setToast(getStr(R.string.home_02));
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {// 网络异常
                if (!errMessage.contains("create handler") && !errMessage.contains("504"))
                    ToastUtil.setToast(errMessage);
            }
        }, mBaseContext, true), "", mID + "", App.mLANGUAGE);
    }

    // 查看版本更新
    void GetGengxin() {
        retrofitUtil.GetAppVer(new ProgressSubscriber<>(new SubscriberOnNextListener<GetAppVerBean>() {
            @Override
            public void onNext(GetAppVerBean appVerBean) {
                // queryState 1 ends the check with no message.
                if (appVerBean.getQueryState() == 1) {
                    return;
                }
                // Both the download path and the version number must be non-empty before any
                // comparison is made.
                if (!NullUtil.isEmpty(appVerBean.getData().getAppPath()) && !NullUtil.isEmpty(appVerBean.getData().getVNumber())) {
                    String vNumber = appVerBean.getData().getVNumber();// 版本号
                    int versionCode = AppVersionUtil.getVersionCode(mActivity);
                    try {
                        // The server version is parsed as a double and compared with the local
                        // integer versionCode: "12" against 11 starts an update, and so does
                        // "11.5"; text that can't be parsed is only logged.
                        if (Double.parseDouble(vNumber) > versionCode) {// APP有新版本
                            new AppVersionUtil(mActivity, handler, appVerBean).toSDK_INT_Version_Update();
                        }
                    } catch (Exception e) {
                        LogUtils.e("版本错误>>" + e.toString());
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {// 网络异常
                if (!errMessage.contains("create handler"))
                    ToastUtil.setToast(errMessage);
            }
        }, mBaseContext, true), getResources().getString(R.string.app_name));
    }


    public void backApp() {
        finish();
    }

    /**
     * 设置apk文件
     */
    public void setApkFile(File apkFile) {
        // Stores the file that onActivityResult later hands to the installer when request 1
        // returns RESULT_OK.
        this.apkFile = apkFile;
    }





    /**
     * 结果接收处
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent;
        //设置意图，用来打开Apk文件
        intent = new Intent("android.intent.action.VIEW");

        // Request 1 with RESULT_OK opens the stored apk for install. Request 1 without it closes
        // the screen only on Android 8.0 and later when install permission is still missing.
        // Request 2 without it always shows a toast and closes the screen. Request 2 with
        // RESULT_OK does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // setFlags replaces all flags and addFlags then adds NEW_TASK, so both flags are
                // set on the intent.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority string has to match a FileProvider declared by the app, and
                // apkFile must already have been set through setApkFile.
                intent.setDataAndType(FileProvider.getUriForFile(mBaseContext, "com.galvolin.idskin_cut.provider", apkFile), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mBaseContext.startActivity(intent);
            }
        } else if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                ToastUtil.setToast(getStr(R.string.home_19));
                finish();
            }
        } else if (requestCode == 2) {
            ToastUtil.setToast(getStr(R.string.home_20));
            finish();
        }
    }

    /**
     * 切换时保存的数据
     *
     * @return
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returns the same constant string whatever the screen's state is.
        return "我是在切换时候保存的数据";
    }
}

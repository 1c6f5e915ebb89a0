/*
 * Shows a paged two-column grid of phone models for the brand and type passed in the launching
 * intent, and leads from a chosen model to the details screen once runtime permissions are held.
 * initView builds the top bar, adapter, refresh handlers and dialog. A pull to refresh clears the
 * shared list and reloads page 1, and loading more bumps the page; both go through getData, which
 * appends results to the list the adapter reads. Tapping a cell fills a dialog whose action button
 * stores the item and starts the permission check, which ends in toOpenActivity.
 */
package com.galvolin.idskin_cut.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.adapter.HomeMenuAdapter;
import com.galvolin.idskin_cut.api.API;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.GetPhoneXXListForMClassBean;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.imageeditlibrary.editimage.SpacesItemDecoration;
import com.galvolin.idskin_cut.util.LogUtils;
import com.galvolin.idskin_cut.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeMenu_Activity extends BaseActivity {
    /**
     * Backing list shared with HomeMenuAdapter by reference; refresh clears it and each successful
     * response appends to it, so the grid shows every page loaded since the last refresh.
     */
    private List<GetPhoneXXListForMClassBean.DataBean> list = new ArrayList();
    private HomeMenuAdapter homeMenuAdapter;
    /**
     * Page number sent to the server; a refresh resets it to 1 and each load-more adds 1, so after
     * one refresh and two load-mores the request asks for page 3.
     */
    private int mPage = 0;
    private int mType = 0;
    private String mPinpai = "";
    private String mAllId = "0";
    /**
     * Item whose dialog button was tapped last; toOpenActivity reads its name, so it must be set
     * before the permission check runs.
     */
    private GetPhoneXXListForMClassBean.DataBean mItem = null;
    /**
     * Built by initDialog and reused for every tapped item; the three views below belong to its
     * content layout and are refilled on each tap.
     */
    private Dialog hbDialog;
    private ImageView iv_DtypeIco;
    private TextView tv_Dname;
    private TextView tv_Dqiege;
    private Activity mActivity;

    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;                 //标题栏布局

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ll_homeListTop)
    LinearLayout ll_homeListTop;            //跳转搜索页的按钮

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_homemenu;
    }

    @Override
    public void init() {
        this.mActivity = this;
    }

    @Override
    public void initView() {
        initTopBar();
        initAdapter();
        initRef();
        initDialog();
    }

    @Override
    public void initData() {
        // Brand and type come from the launching intent; type defaults to 0 when the extra is
        // absent, and both are sent with every page request.
        mPinpai = getIntent().getStringExtra("pinpai");
        mType = getIntent().getIntExtra("type", 0);
        LogUtils.e("" + mPinpai);
        LogUtils.e("" + mType);
    }

    private void initTopBar() {

        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        qmuiTopBarLayout.setBackgroundResource(R.color.home_type_top);
        qmuiTopBarLayout.setTitle(getResources().getString(R.string.home_08)).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initListener() {

        // The search screen receives the same brand so its results stay within it.
        ll_homeListTop.setOnClickListener(view -> {
            Intent intent = new Intent(mBaseContext, Seach_Activity.class);
            intent.putExtra("pinpai", mPinpai);
            startActivity(intent);
        });
    }

    private void initRef() {
        // Requests an initial refresh; the first page reaches the grid only through the refresh
        // listener registered below, since nothing else here calls getData at startup.
        refreshLayout.autoRefresh();
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the request makes a refresh replace the rows rather than add a
                // second copy of them.
                list.clear();
                mPage = 1;
                getData();
            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so getData asks for the page after the last one
                // loaded.
                mPage++;
                getData();
            }
        });
    }

    private void initAdapter() {
        homeMenuAdapter = new HomeMenuAdapter(R.layout.home_menu_list_item, list, new HomeMenuAdapter.ItemOnClickListener() {
            @Override
            public void onItemOnClick(GetPhoneXXListForMClassBean.DataBean bean) {
                // Rebuilds the dialog if it is missing, so the name, image and button views used
                // just below exist.
                if (null==hbDialog){
                    initDialog();
                }
                tv_Dname.setText(""+bean.getXinhao());
                // Image URL is the base from API.OTHER_API_URL joined with the item's relative
                // picture path; the placeholder shows while it loads.
                Glide.with(mBaseContext).load(API.OTHER_API_URL+bean.getPicPath()).placeholder(R.mipmap.tupianjiazaishibai).into(iv_DtypeIco);
                // The listener is replaced on every tap, so the button always acts on the item
                // most recently shown in the dialog.
                tv_Dqiege.setOnClickListener(view -> {
                    mItem = bean;
                    cleckPermissions();
                });
                hbDialog.show();
            }
        });
        // Two cells per row, with 15 passed to SpacesItemDecoration as the gap between them.
        GridLayoutManager manager = new GridLayoutManager(mBaseContext, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(15));
        recyclerView.setAdapter(homeMenuAdapter);
    }

    void initDialog() {
        hbDialog = new Dialog(mBaseContext, R.style.Theme_AppCompat_Dialog_Alert);
        View view = View.inflate(mBaseContext, R.layout.home_menu_list_dialog, null);
        // Transparent window background so only the inflated layout's own shape is visible.
        hbDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iv_DtypeIco = view.findViewById(R.id.iv_DtypeIco);
        tv_Dname = view.findViewById(R.id.tv_Dname);
        tv_Dqiege = view.findViewById(R.id.tv_Dqiege);
        hbDialog.setContentView(view);
    }

    void getData() {
        // Redraws before the request so a list just cleared by a refresh shows empty while the
        // page loads.
        homeMenuAdapter.notifyDataSetChanged();
        SubscriberOnNextListener listener = new SubscriberOnNextListener<GetPhoneXXListForMClassBean>() {

            @Override
            public void onNext(GetPhoneXXListForMClassBean phoneXXListBean) {
                // Only a non-null response with query state 0 and at least one entry adds rows;
                // anything else, including an empty page at the end of the data, shows the home_02
                // message.
                if (phoneXXListBean != null && phoneXXListBean.getQueryState() == 0 && phoneXXListBean.getData() != null && phoneXXListBean.getData().size() > 0) {
                    for (GetPhoneXXListForMClassBean.DataBean bean : phoneXXListBean.getData()) {
                        list.add(bean);
                    }
                    homeMenuAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.setToast(getStr(R.string.home_02));
                }
                // Both finish calls run on every outcome, so whichever indicator is spinning,
                // refresh or load-more, stops.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.setToast(message);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        };

        // Page and type are sent as strings, together with the brand, an empty fourth filter and
        // the app's current language; false is passed to ProgressSubscriber for this call.
        retrofitUtil.GetPhoneXXListForMClass(new ProgressSubscriber(listener, mBaseContext, false), mPage + "", mType + "", mPinpai, "", App.mLANGUAGE);


    }

    private void toOpenActivity(){
        Intent intent=new Intent(mBaseContext, OpenDetails_Activity.class);
        Bundle bundle=new Bundle();
        // The details screen receives only the model name, under the key "name".
        bundle.putString("name",mItem.getXinhao());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, the one issued by cleckPermissions, is handled.
        switch (requestCode) {
            case 1:
                //如果有个权限被拒绝，就不会执行对应的事情
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //执行对应的事情
                    toOpenActivity();
                } else {
                    //提示用户
                    Toast.makeText(mActivity, getStr(R.string.home_26), Toast.LENGTH_SHORT).show();
                    // Asks again only while a refused permission may still be asked for.
                    boolean ask = false;
                    // Any refused permission whose rationale may still be shown triggers another
                    // request; once the user has blocked further prompts, every call returns false
                    // and the loop stops.
                    for (String p : permissions)
                        ask |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, p);
                    if (ask)
                        cleckPermissions();
                }
                break;
            default:
                break;
        }
    }

    /**
     * If any of the five permissions is missing, all five are requested together with code 1 and
     * the answer arrives in onRequestPermissionsResult, where only the first result, the camera,
     * decides; if all are held, the details screen opens at once.
     */
    void cleckPermissions(){
        // 拍照期间用到的权限在这里统一进行申请
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            //动态申请权限
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            }, 1);
        }else {
            toOpenActivity();
        }
    }

}

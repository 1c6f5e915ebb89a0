/*
 * Searches phone models by entered text and an optional brand passed in the "pinpai" extra. It
 * shows the resulting names in a RecyclerView with sticky section headers and a side index bar.
 * Pressing the search text runs getData, which clears the shown rows, calls GetPhoneTypeLists, and
 * fills mDatas from the reply. The adapter, the decoration and the index bar all hold mDatas.
 * Tapping a name stores it in phoneType and checks five runtime permissions. Once they are
 * granted, possibly after the system prompt returns through onRequestPermissionsResult,
 * OpenDetails_Activity opens with that name.
 */
package com.galvolin.idskin_cut.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.adapter.SeachAdapter;
import com.galvolin.idskin_cut.adapter.SeachItemAdapter;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.PhoneListBean;
import com.galvolin.idskin_cut.bean.SeachItemListBean;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.util.ToastUtil;
import com.galvolin.idskin_cut.view.indexlib.IndexBar.widget.IndexBar;
import com.galvolin.idskin_cut.view.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

public class Seach_Activity extends BaseActivity {

    @BindView(R.id.tv_seach)
    TextView tv_seach;
    @BindView(R.id.iv_bank)
    ImageView iv_bank;
    @BindView(R.id.search_et_input)
    EditText search_et_input;
    @BindView(R.id.rv)
    RecyclerView mRv;


    private SeachItemAdapter mAdapter;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;

    private SeachAdapter seachAdapter;
    private List<PhoneListBean.DataBean> list = new ArrayList<>();
    private Activity mActivity;
    private int mPage = 0;
    private int mType = 0;
    private String mPinpai = "";
    private String mAllId = "0";
    private PhoneListBean.DataBean mItem = null;
    /**
     * Name of the last tapped model. It must be kept in a field because toOpenActivity may run
     * only after the permission prompt returns.
     */
    private String phoneType = "";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_seach;
    }

    /**
     * This one list instance is handed to the adapter, the decoration and the index bar, so
     * clearing or adding here affects all three.
     */
    private List<SeachItemListBean.ItemBean> mDatas = new ArrayList<>();

    @Override
    public void init() {
        mActivity = this;
    }

    @Override
    public void initData() {

    }

    private void initTopBar() {
    }

    @Override
    public void initView() {
        mPinpai = getIntent().getStringExtra("pinpai");
        // Without the extra the brand becomes "", and that empty string is what the search request
        // sends.
        if (mPinpai == null)
            mPinpai = "";
        initTopBar();
        initAdapter();
        // The manager is kept in a field because the index bar needs it below to scroll the list.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(mActivity));
        // The tapped name is stored before the permission check, because toOpenActivity may run
        // later from onRequestPermissionsResult and reads phoneType then.
        mAdapter = new SeachItemAdapter(mActivity,mDatas, new SeachItemAdapter.onItemClicks() {
            @Override
            public void onItemClickListeners(String name) {
                phoneType = name;
                cleckPermissions();
            }
        });
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(mActivity, mDatas));
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

    }

    @Override
    public void initListener() {
        tv_seach.setOnClickListener((v) -> {
            getData();
        });
        iv_bank.setOnClickListener((v) -> {
            finish();
        });
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    /**
     * Clears the shown rows before the request, so a failed or empty reply leaves the list empty
     * instead of showing the previous results.
     */
    void getData() {
        if (mDatas != null) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        String queryText = search_et_input.getText().toString();

        // The request sends "0", the raw search text, the brand and App.mLANGUAGE.
        retrofitUtil.GetPhoneTypeLists(new ProgressSubscriber<PhoneListBean>(new SubscriberOnNextListener<PhoneListBean>() {
            @Override
            public void onNext(PhoneListBean phoneListBean) {
                // Rows are filled only for state 0 with a non-empty data list. State 0 with no
                // data shows home_02 through ToastUtil, and any other state shows the same string
                // as a long Toast.
                if (phoneListBean.getQueryState() == 0) {
                    if (phoneListBean != null && phoneListBean.getQueryState() == 0 && phoneListBean.getData() != null && phoneListBean.getData().size() > 0) {
                        for (PhoneListBean.DataBean bean : phoneListBean.getData()) {
                            list.add(bean);
                        }

                        // Each DataBean becomes one row holding only its phone type name; three
                        // results, for example, give three rows.
                        for (PhoneListBean.DataBean bean:phoneListBean.getData()) {
                            SeachItemListBean.ItemBean item=new SeachItemListBean.ItemBean();
                            item.setName(bean.getPhoneType());
                            mDatas.add(item);
                        }

                        // The adapter, the index bar and the header decoration are each refreshed,
                        // so the index letters and sticky headers match the new rows.
                        mAdapter.setDatas(mDatas);
                        mAdapter.notifyDataSetChanged();
                        mIndexBar.setmSourceDatas(mDatas)//设置数据
                                .invalidate();
                        mDecoration.setmDatas(mDatas);
                    } else {
                        ToastUtil.setToast(getStr(R.string.home_02));
                    }
                } else {
                    Toast.makeText(mBaseContext, getResources().getString(R.string.home_02), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                ToastUtil.setToast(message);
                Log.e("onError", message);
            }
        }, mBaseContext, true), "0", queryText, mPinpai, App.mLANGUAGE);

    }

    private void toOpenActivity() {
        Intent intent = new Intent(mBaseContext, OpenDetails_Activity.class);

        Bundle bundle = new Bundle();
        // The target screen receives the model name under the key "name".
        bundle.putString("name", phoneType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the request code that cleckPermissions uses.
            case 1: {
                // Only the first result is checked, which is CAMERA, the first entry in the
                // request array.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toOpenActivity();
                } else {
                    Toast.makeText(mActivity, getStr(R.string.home_26), Toast.LENGTH_SHORT).show();
                    // A denial shows home_26 and asks again only while a refused permission may
                    // still be asked for.
                    boolean ask = false;
                    for (String p : permissions)
                        ask |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, p);
                    if (ask)
                        cleckPermissions();
                }
                return;
            }
        }
    }

    //开启前判断
    void cleckPermissions() {
        // If all five permissions are already granted, the detail screen opens at once. Otherwise
        // all five are requested together with code 1, and onRequestPermissionsResult continues
        // the flow.
        if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            toOpenActivity();
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }
}

/*
 * Lists phone models and lets the user filter them by brand or search them by type text, with
 * pull-to-refresh and load-more paging. initData loads the brand list into the spinner. Then each
 * user action fills the shared data list shown by BeautyAdapter: a spinner pick, a refresh, a
 * load-more or a search. These actions share the paging and filter state in mAllPage, mAllType and
 * mAllId. Later requests read what earlier actions left there. For example, load-more uses the
 * brand and type that the last pick or search set.
 */
package com.galvolin.idskin_cut.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.adapter.BeautyAdapter;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.Beauty;
import com.galvolin.idskin_cut.bean.PhoneListBean;
import com.galvolin.idskin_cut.bean.PingPaiListBean;
import com.galvolin.idskin_cut.bean.PinpaiBean;
import com.galvolin.idskin_cut.http.ProgressSubscriber;
import com.galvolin.idskin_cut.http.SubscriberOnNextListener;
import com.galvolin.idskin_cut.util.LogUtils;
import com.galvolin.idskin_cut.util.ToastUtil;
import com.galvolin.idskin_cut.view.CustomEditText;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * 机型列表
 */
public class HomeMenuCopy_Activity extends BaseActivity implements CustomEditText.DrawableLeftListener {

    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;
    @BindView(R.id.qmrb_seasch)
    QMUIRoundButton qmrb_seasch;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.search_et_input)
    CustomEditText search_et_input;
    @BindView(R.id.search_iv_delete)
    ImageView search_iv_delete;
    @BindView(R.id.nice_spinner)
    NiceSpinner niceSpinner;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    BeautyAdapter adapter;
    /**
     * mPinpaiNames and mPinpaiIds are parallel lists indexed by spinner position. Index 0 is
     * always the "all" entry with id 0. For example, server brands A (id 5) and B (id 9) give the
     * names [all, A, B] and the ids [0, 5, 9].
     */
    private List<String> mPinpaiNames = new LinkedList<>();
    private List<PinpaiBean.DataBean> mPinpaiBeans = new LinkedList<>();
    private List<Integer> mPinpaiIds = new LinkedList<>();
    /**
     * This is the page index, sent as text. Refresh, a spinner pick and getData reset it to 0.
     * Load-more raises it before each request.
     */
    private int mAllPage = 0;
    /**
     * Type text sent with load-more. It is empty for the "all" brand and after a refresh, or holds
     * the last search text after getData.
     */
    private String mAllType = "";
    /**
     * Id "0" means the "all" entry. getData sends an empty id in that case.
     */
    private String mAllId = "0";
    /**
     * This value is sent unchanged as the language argument of every request.
     */
    private String language = "0";


    @Override
    public void initView() {
        initTopBar();
        // The adapter gets the data list. Each response handler below then changes that list and
        // calls notifyDataSetChanged.
        adapter = new BeautyAdapter(data, mBaseContext, this);
        recyclerView.setAdapter(adapter);
        search_et_input.setDrawableLeftListener(this);
        search_iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_et_input.setText("");
            }
        });
        qmrb_seasch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are cleared first because getData appends to data.
                data.clear();
                getData();
            }
        });
        niceSpinner.setTextColor(getResources().getColor(R.color.qmui_config_color_50_pure_black));
        niceSpinner.setTintColor(R.color.qmui_config_color_50_pure_black);
    }

    @Override
    public void initListener() {
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                search_et_input.setText("");
                data.clear();
                adapter.notifyDataSetChanged();
                mAllPage = 0;
                mAllType = mPinpaiNames.get(position).toString();
                LogUtils.e(mAllType);
                mAllId = mPinpaiIds.get(position).toString();
                // The "all" entry is found by its localized label, so that it sends an empty type
                // instead of the label.
                if (mAllType.equals(getResources().getString(R.string.home_01))) {
                    mAllType = "";
                }
                retrofitUtil.GetPhoneTypeListByPinPai(new ProgressSubscriber<PingPaiListBean>(new SubscriberOnNextListener<PingPaiListBean>() {
                    @Override
                    public void onNext(PingPaiListBean pingPaiListBean) {
                        if (pingPaiListBean.getQueryState() == 0) {
                            // The rows were cleared before the request, so appending here shows
                            // only this brand's results.
                            for (int i = 0; i < pingPaiListBean.getData().size(); i++) {
                                Beauty beauty = new Beauty(pingPaiListBean.getData().get(i).getPhoneType(), R.drawable.ipone6);
                                data.add(beauty);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(HomeMenuCopy_Activity.this, getResources().getString(R.string.home_02), Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.setToast(message);
                        Log.e("onError", message);
                    }
                }, mBaseContext, true), mAllPage + "", mAllId, language);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //初始化头部
    private void initTopBar() {
        qmuiTopBarLayout.addRightImageButton(R.drawable.item4_before, R.id.iv_user)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty App.username is treated as logged out, which opens the login
                        // screen. Otherwise the user page opens.
                        if (!App.username.equals("")) {
                            startActivity(new Intent(mBaseContext, User_Activity.class));
                        } else {
                            startActivity(new Intent(mBaseContext, Login_Activity.class));
                        }
                    }
                });
        qmuiTopBarLayout.setBackgroundResource(R.color.main);
        qmuiTopBarLayout.setTitle(getResources().getString(R.string.home_03)).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initData() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        initBeautyData();


        retrofitUtil.GetPhonePinPaiList(new ProgressSubscriber<PinpaiBean>(new SubscriberOnNextListener<PinpaiBean>() {
            @Override
            public void onNext(PinpaiBean pinpaiBean) {
                // The lists are rebuilt from scratch, so a repeated call does not duplicate the
                // "all" entry or the brands.
                mPinpaiNames.clear();
                mPinpaiIds.clear();
                mPinpaiBeans.clear();
                mPinpaiNames.add(getResources().getString(R.string.home_01));
                mPinpaiIds.add(0);
                mPinpaiBeans.add(new PinpaiBean.DataBean(getResources().getString(R.string.home_01), 0));
                if (pinpaiBean.getQueryState() == 0) {
                    for (int i = 0; i < pinpaiBean.getData().size(); i++) {
                        mPinpaiNames.add(pinpaiBean.getData().get(i).getPinpai());
                        mPinpaiIds.add(pinpaiBean.getData().get(i).getId());
                        mPinpaiBeans.add(pinpaiBean.getData().get(i));
                    }
                    // The spinner only gets the list when the query succeeds. On failure the lists
                    // hold just the "all" entry but are not attached.
                    niceSpinner.attachDataSource(mPinpaiNames);
                } else {
                    Toast.makeText(HomeMenuCopy_Activity.this, getResources().getString(R.string.home_02), Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onError(int code, String message) {
                ToastUtil.setToast(message);
                Log.e("onError", message);
            }
        }, mBaseContext, true), language);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mAllPage = 0;
                // A refresh drops the search text and type filter but keeps the chosen brand in
                // mAllId.
                search_et_input.setText("");
                mAllType = "";
                retrofitUtil.GetPhoneTypeListByPinPai(new ProgressSubscriber<PingPaiListBean>(new SubscriberOnNextListener<PingPaiListBean>() {
                    @Override
                    public void onNext(PingPaiListBean pingPaiListBean) {
                        if (pingPaiListBean.getQueryState() == 0) {
                            // Unlike the spinner path, the rows are cleared only on success, so a
                            // failed refresh keeps the old rows.
                            data.clear();
                            for (int i = 0; i < pingPaiListBean.getData().size(); i++) {
                                Beauty beauty = new Beauty(pingPaiListBean.getData().get(i).getPhoneType(), R.drawable.ipone6);
                                data.add(beauty);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(HomeMenuCopy_Activity.this, getResources().getString(R.string.home_02), Toast.LENGTH_LONG).show();
                        }
                        refreshlayout.finishRefresh();
                    }


                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.setToast(message);
                        // Passing false ends the refresh animation as failed.
                        refreshlayout.finishRefresh(false);
                        Log.e("onError", message);
                    }
                }, mBaseContext, true), mAllPage + "", mAllId, language);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request. Both failure paths lower it again, so the
                // next load-more asks for the same page. For example, 0 becomes 1 and the request
                // sends "1". If that fails, the page goes back to 0.
                mAllPage++;
                // Load-more sends mAllId exactly as stored, including "0" for "all". It also sends
                // the type from the last spinner pick or search.
                retrofitUtil.GetPhoneTypeLists(new ProgressSubscriber<PhoneListBean>(new SubscriberOnNextListener<PhoneListBean>() {
                    @Override
                    public void onNext(PhoneListBean phoneListBean) {
                        if (phoneListBean.getQueryState() == 0) {
                            for (int i = 0; i < phoneListBean.getData().size(); i++) {
                                Beauty beauty = new Beauty(phoneListBean.getData().get(i).getPhoneType(), R.drawable.ipone6);
                                data.add(beauty);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(HomeMenuCopy_Activity.this, getResources().getString(R.string.home_02), Toast.LENGTH_LONG).show();
                            mAllPage--;
                        }
                        // This ends the load-more animation after a 1000 ms delay.
                        refreshlayout.finishLoadMore(1000);
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.setToast(message);
                        refreshlayout.finishLoadMore(false);
                        mAllPage--;
                        Log.e("onError", message);
                    }
                }, mBaseContext, true), mAllPage + "", mAllType, mAllId, language);
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_homemenu;
    }

    @Override
    public void init() {

    }

    /**
     * This is the row list handed to BeautyAdapter. The field initializer runs before initView
     * uses it.
     */
    private List<Beauty> data = new ArrayList<>();

    private void initBeautyData() {


    }

    public void GetcheckYE() {


    }

    @Override
    public void onDrawableLeftClick(View view) {
        // Tapping the left drawable of the search field runs the same search as the search button.
        data.clear();
        getData();
    }

    /**
     * Searches by the typed text within the chosen brand, always from page "0", so load-more starts
     * again after it. The typed text also replaces mAllType, so later load-more requests use it. Results are appended, so callers
     * clear data first.
     */
    void getData() {
        mAllType = search_et_input.getText().toString();
        mAllPage = 0;
        // The "all" id "0" becomes an empty brand id, so the search is not limited to one brand.
        String pinpaiId = "";
        if (!mAllId.equals("0")) {
            pinpaiId = mAllId;
        }
        retrofitUtil.GetPhoneTypeLists(new ProgressSubscriber<PhoneListBean>(new SubscriberOnNextListener<PhoneListBean>() {
            @Override
            public void onNext(PhoneListBean phoneListBean) {
                if (phoneListBean.getQueryState() == 0) {
                    for (int i = 0; i < phoneListBean.getData().size(); i++) {
                        Beauty beauty = new Beauty(phoneListBean.getData().get(i).getPhoneType(), R.drawable.ipone6);
                        data.add(beauty);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(HomeMenuCopy_Activity.this, getResources().getString(R.string.home_02), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.setToast(message);
                Log.e("onError", message);
            }
        }, mBaseContext, true), "0", mAllType, pinpaiId, language);
    }
}

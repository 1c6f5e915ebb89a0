/*
 * Lists the stored SettingParameters rows from LitePal in a single-column RecyclerView, with a
 * footer that opens Setting_Activity and a top-bar button that opens EditSettingActivity for a new
 * entry. initData adds two default rows when the table is empty, then fills settingParameters, the
 * list the adapter was built on. onRestart refills that list so changes made in other screens
 * appear on return. A row's edit action passes its values to EditSettingActivity, and its use
 * action sends three BD commands through BtClientActivity. initData calls the adapter created in
 * initRv, so initView must run first.
 */
package com.galvolin.idskin_cut.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.adapter.ParameterListAdapter;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.SettingParameters;
import com.galvolin.idskin_cut.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/*
*参数设置
*
*
* */
public class ParameterSettingActivity extends BaseActivity {

    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;

    @BindView(R.id.rv_parameterList)
    RecyclerView rv_parameterList;

    private ParameterListAdapter parameterListAdapter;

    /**
     * Keep this one instance and change it in place rather than replacing it, since initRv hands
     * this object to the adapter and the refresh code only calls notifyDataSetChanged.
     */
    private List<SettingParameters> settingParameters = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_parameter_setting;
    }

    @Override
    public void initView() {
        initTopBar();
        initRv();
    }

    @Override
    public void initData() {
        List<SettingParameters> settingParametersall = DataSupport.findAll(SettingParameters.class);
        // An empty table gets two defaults named from string resources; their first two numbers
        // are 6 and 6, and the last is 45 or 75.
        if (settingParametersall.size() == 0) {

            SettingParameters setting0 = new SettingParameters(getStr(R.string.setting42), 6, 6, 45);
            SettingParameters setting1 = new SettingParameters(getStr(R.string.setting43), 6, 6, 75);

            setting0.save();
            setting1.save();

            // Reads the rows back after saving, so the list holds them as stored, with the base
            // ids that the edit action sends.
            settingParametersall = DataSupport.findAll(SettingParameters.class);
        }
        // Appends without clearing, so this relies on settingParameters still being empty when
        // initData runs.
        for (SettingParameters setting : settingParametersall
        ) {
            settingParameters.add(setting);
        }
        parameterListAdapter.notifyDataSetChanged();
        LogUtils.e("" + settingParametersall.size());
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // Clear before reloading, otherwise each return to this screen would add every row again.
        settingParameters.clear();
        List<SettingParameters> settingParametersall = DataSupport.findAll(SettingParameters.class);
        for (SettingParameters setting : settingParametersall
        ) {
            settingParameters.add(setting);
        }
        parameterListAdapter.notifyDataSetChanged();
    }

    private void initRv() {
        parameterListAdapter = new ParameterListAdapter(R.layout.item_parameter, settingParameters, new ParameterListAdapter.ParameterListInterface() {


            @Override
            public void editOnClick(SettingParameters settingParameters) {
                Intent intent = new Intent(mBaseContext, EditSettingActivity.class);
                // The new-entry button in initTopBar starts the same activity without any of these
                // extras.
                intent.putExtra("id", settingParameters.getBaseObjId());
                intent.putExtra("name", settingParameters.getName());
                intent.putExtra("kp", settingParameters.getKpSpeed());
                intent.putExtra("qg", settingParameters.getQgSpeed());
                intent.putExtra("dy", settingParameters.getDy());
                startActivity(intent);
            }

            @Override
            public void useOnClick(SettingParameters settingParameters) {
                // Builds one string of three semicolon-terminated commands, for example kp 6, qg
                // 6, dy 45 gives "BD:100,10,6;BD:100,11,6;BD:100,12,45;".
                sendCmd("BD:100,10," + settingParameters.getKpSpeed() + ";BD:100,11," + settingParameters.getQgSpeed() + ";BD:100,12," + settingParameters.getDy() + ";", "");
            }
        });

        // Added as a footer, the senior-settings link sits after the last parameter row.
        View footView = View.inflate(mBaseContext, R.layout.item_senior_setting, null);
        View ll_senior = footView.findViewById(R.id.ll_senior);
        ll_senior.setOnClickListener(v -> {
            startActivity(new Intent(mBaseContext, Setting_Activity.class));
        });
        parameterListAdapter.addFooterView(footView);

        // A span count of 1 makes the grid a plain vertical list.
        rv_parameterList.setLayoutManager(new GridLayoutManager(mBaseContext, 1));
        rv_parameterList.addItemDecoration(new DividerItemDecoration(ParameterSettingActivity
                .this, DividerItemDecoration.VERTICAL));
        rv_parameterList.setAdapter(parameterListAdapter);
    }

    private void sendCmd(String btString01, String btString02) {
        // Commands reach the device only through BtClientActivity, which gets them as extras with
        // isInstruction set to true. The second string is empty in every call in this class.
        Intent intentSend = new Intent(mBaseContext, BtClientActivity.class);
        intentSend.putExtra("isInstruction", true);
        intentSend.putExtra("btString01", btString01);
        intentSend.putExtra("btString02", btString02);
        //启动
        startActivity(intentSend);
    }

    private void initTopBar() {
        qmuiTopBarLayout.setBackgroundResource(R.color.home_type_top);
        qmuiTopBarLayout.setTitle(getResources().getString(R.string.setting24)).setTextColor(getResources().getColor(R.color.white));
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btn_newSetting = qmuiTopBarLayout.addRightTextButton(getStr(R.string.setting39), R.id.btn_newSetting);
        btn_newSetting.setTextColor(getResources().getColor(R.color.white));

        btn_newSetting.setOnClickListener(v -> {
            startActivity(new Intent(mBaseContext, EditSettingActivity.class));
        });

    }
}

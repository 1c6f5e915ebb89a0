/*
 * Settings screen that shows one of two panels, chosen by the "type" intent extra: a signature pad
 * with a clear button, or a bad-points view. A top bar gives a back button that closes the screen
 * and a right-hand button that opens EditSettingActivity. initView relies on the @BindView fields
 * having been bound already. The init, initData and initListener hooks are empty.
 */
package com.galvolin.idskin_cut.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.view.BadpointsView;
import com.galvolin.idskin_cut.view.SignatureView;

public class CleckLinkActivity extends BaseActivity {

    /**
     * Panel selector: 1, which is also the default when the extra is absent, shows the signature
     * pad; any other value shows the bad-points view.
     */
    private int mType = 1;

    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;
    @BindView(R.id.signview)
    SignatureView signatureView;
    @BindView(R.id.view_clear)
    TextView view_clear;
    @BindView(R.id.badpoint)
    BadpointsView badpoint;


    @Override
    public void initView() {
        initTopBar();
        mType = getIntent().getIntExtra("type", 1);

        // Example: type 2 hides view_clear and signatureView and leaves badpoint visible; type 1
        // hides only badpoint.
        if (mType == 1) {
            badpoint.setVisibility(View.GONE);
        } else {
            view_clear.setVisibility(View.GONE);
            signatureView.setVisibility(View.GONE);
        }

        // The clear button empties the signature pad. The listener is attached in both modes, but
        // in the bad-points mode its button is hidden.
        view_clear.setOnClickListener(view -> signatureView.clear());
    }

    /**
     * 初始化顶部bar栏
     */
    private void initTopBar() {
        // The back button simply calls finish.
        qmuiTopBarLayout.setBackgroundResource(R.color.home_type_top);
        qmuiTopBarLayout.setTitle(getResources().getString(R.string.setting24))
                .setTextColor(getResources().getColor(R.color.white));
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The new-setting button starts EditSettingActivity without any extras, so that screen
        // reads id 0 and opens in create mode.
        Button btn_newSetting = qmuiTopBarLayout.addRightTextButton(getStr(R.string.setting39), R.id.btn_newSetting);
        btn_newSetting.setTextColor(getResources().getColor(R.color.white));
        btn_newSetting.setOnClickListener(view -> startActivity(new Intent(mBaseContext, EditSettingActivity.class)));
    }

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
        return R.layout.activity_cleck_link;
    }
}

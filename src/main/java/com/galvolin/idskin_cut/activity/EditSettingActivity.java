/*
 * Editor for one SettingParameters record: a name plus three integers kp, qg and dy, each set with
 * a seek bar or with minus and plus buttons. The "id" intent extra chooses the mode. An id of 0
 * means create mode, which shows only tv_updateSetting and inserts a new row. A positive id means
 * edit mode, which shows tv_sure (rename), tv_save (store everything) and tv_delete, each acting
 * on that row through LitePal's DataSupport. The fields name, kp, qg and dy are updated by the
 * seek bar listeners, and onClicks reloads them from the widgets before every action.
 */
package com.galvolin.idskin_cut.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.base.BaseActivity;
import com.galvolin.idskin_cut.bean.SettingParameters;
import com.galvolin.idskin_cut.util.NullUtil;
import com.galvolin.idskin_cut.util.ToastUtil;
import com.galvolin.idskin_cut.view.MySeekBar;

import org.litepal.crud.DataSupport;

public class EditSettingActivity extends BaseActivity {

    @BindView(R.id.mTopBarLayout)
    QMUITopBar qmuiTopBarLayout;
    @BindView(R.id.sb_kp)
    MySeekBar sb_kp;
    @BindView(R.id.sb_qg)
    MySeekBar sb_qg;
    @BindView(R.id.sb_dy)
    MySeekBar sb_dy;
    @BindView(R.id.tv_kp)
    TextView tv_kp;
    @BindView(R.id.tv_qg)
    TextView tv_qg;
    @BindView(R.id.tv_dy)
    TextView tv_dy;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_updateSetting)
    TextView tv_updateSetting;

    /**
     * Row id of the record being edited; 0 means no record and selects create mode.
     */
    private long id;

    private String name="";

    /**
     * These defaults of 1 survive only when the intent has no extras at all; if extras exist but a
     * key is absent, initView's reads default to 0 instead.
     */
    private int kp = 1;
    private int qg = 1;
    private int dy = 1;

    /**
     * Setting id to 0 here keeps the screen in create mode unless initView reads a positive id.
     */
    public EditSettingActivity() {
        id=0;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_edit_setting;
    }

    @Override
    public void initView() {
        super.initView();
        // getExtras() returns null for an intent with no extras, so the name read throws and is
        // caught. Example: when opened from the new-setting button, id reads 0 without error, the
        // name read fails, and kp, qg and dy keep 1 while name stays "".
        try {
            id=getIntent().getLongExtra("id",0);

            name=getIntent().getExtras().getString("name","");
            kp=getIntent().getIntExtra("kp",0);
            qg=getIntent().getIntExtra("qg",0);
            dy=getIntent().getIntExtra("dy",0);
        }catch (Exception e){
            e.printStackTrace();
        }
        // initTopBar branches on id, so it must run after id has been read.
        initTopBar();
        // No seek bar listeners exist yet, so these setProgress calls do not update the fields;
        // the labels are therefore set by hand right after.
        sb_kp.setProgress(kp);
        sb_qg.setProgress(qg);
        sb_dy.setProgress(dy);
        tv_kp.setText(kp+"");
        tv_qg.setText(qg+"");
        tv_dy.setText(dy+"");
        et_name.setText(""+name);
        // Edit mode shows the three actions on an existing row; create mode shows only the button
        // that inserts a new row.
        if(id>0L){
            tv_sure.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
        }else{
            tv_updateSetting.setVisibility(View.VISIBLE);
        }
        // Attaching the listeners last keeps the initial setProgress calls from running through
        // them.
        initSeekBarListeners();
    }

    /**
     * 拖动seekbar的实现
     */
    void initSeekBarListeners(){
        // onProgressChanged fires for user drags and for the setProgress calls in onClicks alike,
        // and fromUser is ignored, so kp and its label follow every change.
        sb_kp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
              kp = progress;
              tv_kp.setText(""+kp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb_qg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                qg = progress;
                tv_qg.setText(""+qg);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb_dy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dy = progress;
                tv_dy.setText(""+dy);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick({R.id.iv_kpJian,R.id.iv_kpJia,R.id.iv_qgJian,R.id.iv_qgJia,R.id.iv_dyJian,R.id.iv_dyJia,
    R.id.tv_updateSetting,R.id.tv_save,R.id.tv_delete,R.id.tv_sure})
    public void onClicks(View view){
        // Every click first reloads the state from the widgets, so the stored name is always the
        // trimmed text from et_name.
        name=et_name.getText().toString().trim();
        kp=sb_kp.getProgress();
        qg=sb_qg.getProgress();
        dy=sb_dy.getProgress();

        switch (view.getId()){
            case R.id.iv_kpJian:
                // The buttons step kp and qg only within 1 to 13. Example: at kp 13 the plus
                // button returns with nothing changed; at kp 5 the minus button gives 4 and moves
                // the seek bar to 4.
                if(kp<=1){
                    return;
                }
                kp--;
                sb_kp.setProgress(kp);
                tv_kp.setText(""+kp);
                break;
            case R.id.iv_kpJia:
                if(kp>=13){
                    return;
                }
                kp++;
                sb_kp.setProgress(kp);
                tv_kp.setText(""+kp);
                break;
            case R.id.iv_qgJian:
                if(qg<=1){
                    return;
                }
                qg--;
                sb_qg.setProgress(qg);
                tv_qg.setText(""+qg);
                break;
            case R.id.iv_qgJia:
                if(qg>=13){
                    return;
                }
                qg++;
                sb_qg.setProgress(qg);
                tv_qg.setText(""+qg);
                break;
            case R.id.iv_dyJian:
                if(dy<=1){
                    return;
                }
                dy--;
                sb_dy.setProgress(dy);
                tv_dy.setText(""+dy);
                break;
            case R.id.iv_dyJia:
                // dy's upper limit is 130, ten times the limit used for kp and qg; its lower limit
                // is still 1.
                if(dy>=130){
                    return;
                }
                dy++;
                sb_dy.setProgress(dy);
                tv_dy.setText(""+dy);
                break;
            case R.id.tv_updateSetting:
                // If NullUtil.isEmpty reports the name as empty, a toast is shown and nothing is
                // written; tv_save and tv_sure apply the same check.
                if(NullUtil.isEmpty(name)){
                    ToastUtil.setToast(getStr(R.string.setting32));
                    return;
                }
                // Creates a new row from the current widget values; the screen closes only when
                // save() returns true, and stays open with an error toast otherwise.
                SettingParameters parameters=new SettingParameters(name,kp,qg,dy);
                if(parameters.save()){
                    ToastUtil.setToast(getStr(R.string.setting36));
                    finish();
                }else{
                    ToastUtil.setToast(getStr(R.string.setting37));
                }
                break;
            case R.id.tv_save:
                if(NullUtil.isEmpty(name)){
                    ToastUtil.setToast(getStr(R.string.setting32));
                    return;
                }
                // find returns null when no row has this id; that case and a failed save show the
                // same toast. On success the screen stays open.
                SettingParameters setting = DataSupport.find(SettingParameters.class,id);
                if(setting!=null){
                    setting.setName(name);
                    setting.setKpSpeed(kp);
                    setting.setQgSpeed(qg);
                    setting.setDy(dy);
                    if(setting.save()){
                        ToastUtil.setToast(getStr(R.string.reset_08));
                    } else{
                        ToastUtil.setToast(getStr(R.string.setting33));
                    }
                }else{
                    ToastUtil.setToast(getStr(R.string.setting33));
                }
                break;
            case R.id.tv_sure:
                if(NullUtil.isEmpty(name)){
                    ToastUtil.setToast(getStr(R.string.setting32));
                    return;
                }
                // 只保存名称
                SettingParameters renamedSetting = DataSupport.find(SettingParameters.class,id);
                // The stored kp, qg and dy are left unchanged here, even when the seek bars were
                // moved.
                if(renamedSetting!=null){
                    renamedSetting.setName(name);
                    if(renamedSetting.save()){
                        ToastUtil.setToast(getStr(R.string.reset_08));
                    } else{
                        ToastUtil.setToast(getStr(R.string.setting33));
                    }
                }else{
                    ToastUtil.setToast(getStr(R.string.setting33));
                }
                break;
            case R.id.tv_delete:
                // delete returns how many rows it removed, so 0 means no row had this id. The name
                // is not checked for this action, and the screen closes only after a successful
                // delete.
                int countDelete = DataSupport.delete(SettingParameters.class,id);
                if(countDelete>0){
                    ToastUtil.setToast(getStr(R.string.setting34));
                    finish();
                }else{
                    ToastUtil.setToast(getStr(R.string.setting35));
                }
                break;
        }
    }

    /**
     * 初始化顶部bar栏
     */
    private void initTopBar() {
        qmuiTopBarLayout.setBackgroundResource(R.color.home_type_top);
        qmuiTopBarLayout.setTitle(getResources().getString(R.string.setting25))
                .setTextColor(getResources().getColor(R.color.white));
        qmuiTopBarLayout.addLeftImageButton(R.mipmap.back_arrow, R.id.img_im)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Only in edit mode does the bar get a button that opens a fresh EditSettingActivity
        // without extras, which starts in create mode.
        if(id>0L){
            Button btn_newSetting = qmuiTopBarLayout.addRightTextButton(getStr(R.string.setting39), R.id.btn_newSetting);
            btn_newSetting.setTextColor(getResources().getColor(R.color.white));
            btn_newSetting.setOnClickListener(view -> startActivity(new Intent(mBaseContext, EditSettingActivity.class)));
        }
    }
}

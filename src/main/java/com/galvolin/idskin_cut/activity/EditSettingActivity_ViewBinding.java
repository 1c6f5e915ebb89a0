/*
 * Binds EditSettingActivity's twelve @BindView fields and sends clicks on ten views to its
 * onClicks method, which tells them apart by view id. Four views (tv_sure, tv_save, tv_delete,
 * tv_updateSetting) are both fields and click targets, so each is looked up once, cast to TextView
 * with castView, stored and given a listener. The six minus and plus image views are click targets
 * only and are not stored on the activity. All ten click targets are kept in this object's fields
 * so unbind can detach their listeners. unbind clears everything once and throws if called again.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.view.MySeekBar;

public class EditSettingActivity_ViewBinding implements Unbinder {
    private EditSettingActivity target;

    /**
     * One field per click target, each used only by unbind to remove that view's listener.
     */
    private View view7f090207;
    private View view7f090205;
    private View view7f0901f2;
    private View view7f09020a;
    private View view7f090103;
    private View view7f090102;
    private View view7f090107;
    private View view7f090106;
    private View view7f0900ff;
    private View view7f0900fe;


    @UiThread
    public EditSettingActivity_ViewBinding(EditSettingActivity target) {
        // Using the decor view as the search root requires the content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditSettingActivity_ViewBinding(final EditSettingActivity target, View source) {
        this.target = target;

        // This local is reused for each view that is both a field and a click target, so the view
        // is found once and then cast, rather than looked up twice.
        View view;
        target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
        target.sb_kp = Utils.findRequiredViewAsType(source, R.id.sb_kp, "field 'sb_kp'", MySeekBar.class);
        target.sb_qg = Utils.findRequiredViewAsType(source, R.id.sb_qg, "field 'sb_qg'", MySeekBar.class);
        target.sb_dy = Utils.findRequiredViewAsType(source, R.id.sb_dy, "field 'sb_dy'", MySeekBar.class);
        target.tv_kp = Utils.findRequiredViewAsType(source, R.id.tv_kp, "field 'tv_kp'", TextView.class);
        target.tv_qg = Utils.findRequiredViewAsType(source, R.id.tv_qg, "field 'tv_qg'", TextView.class);
        target.tv_dy = Utils.findRequiredViewAsType(source, R.id.tv_dy, "field 'tv_dy'", TextView.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        // Butter Knife uses the description string in the exception it throws when the id is not
        // in the layout.
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onClicks'");
        target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", TextView.class);
        view7f090207 = view;
        // The debouncing wrapper drops a second click that arrives before the first has been
        // dispatched, so a fast double tap on save or delete reaches onClicks once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClicks'");
        target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
        view7f090205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClicks'");
        target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        view7f0901f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_updateSetting, "field 'tv_updateSetting' and method 'onClicks'");
        target.tv_updateSetting = Utils.castView(view, R.id.tv_updateSetting, "field 'tv_updateSetting'", TextView.class);
        view7f09020a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        // These image views are only listened to, so no cast is needed and the activity gets no
        // field for them.
        view7f090103 = Utils.findRequiredView(source, R.id.iv_kpJian, "method 'onClicks'");
        view7f090103.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view7f090102 = Utils.findRequiredView(source, R.id.iv_kpJia, "method 'onClicks'");
        view7f090102.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view7f090107 = Utils.findRequiredView(source, R.id.iv_qgJian, "method 'onClicks'");
        view7f090107.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view7f090106 = Utils.findRequiredView(source, R.id.iv_qgJia, "method 'onClicks'");
        view7f090106.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view7f0900ff = Utils.findRequiredView(source, R.id.iv_dyJian, "method 'onClicks'");
        view7f0900ff.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view7f0900fe = Utils.findRequiredView(source, R.id.iv_dyJia, "method 'onClicks'");
        view7f0900fe.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target and then nulling it makes a second unbind throw instead of touching
        // fields again.
        EditSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing every view field stops the activity from holding views after the bindings are
        // released.
        target.qmuiTopBarLayout = null;
        target.sb_kp = null;
        target.sb_qg = null;
        target.sb_dy = null;
        target.tv_kp = null;
        target.tv_qg = null;
        target.tv_dy = null;
        target.et_name = null;
        target.tv_sure = null;
        target.tv_save= null;
        target.tv_delete= null;
        target.tv_updateSetting = null;

        // Each anonymous listener holds the final target parameter, so detaching the listeners is
        // what releases the views' hold on the activity.
        view7f090207.setOnClickListener(null);
        view7f090207 = null;
        view7f090205.setOnClickListener(null);
        view7f090205 = null;
        view7f0901f2.setOnClickListener(null);
        view7f0901f2 = null;
        view7f09020a.setOnClickListener(null);
        view7f09020a = null;
        view7f090103.setOnClickListener(null);
        view7f090103 = null;
        view7f090102.setOnClickListener(null);
        view7f090102 = null;
        view7f090107.setOnClickListener(null);
        view7f090107 = null;
        view7f090106.setOnClickListener(null);
        view7f090106 = null;
        view7f0900ff.setOnClickListener(null);
        view7f0900ff = null;
        view7f0900fe.setOnClickListener(null);
        view7f0900fe = null;
    }


}

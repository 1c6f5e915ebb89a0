/*
 * Connects a Setting_Activity to its layout. The constructor looks up thirteen views by id and
 * stores them in the activity's fields. It then hooks eighteen clickable views to the activity's
 * onClicks through a debouncing listener. unbind reverses both steps and works once per binding,
 * since a second call throws. Every lookup uses Butterknife's required-view helpers, so a layout
 * missing any of these ids fails while the binding is built rather than later on a null field.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Binds Setting_Activity's @BindView fields and routes its @OnClick views to onClicks.
 */
public class Setting_Activity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and unbind's first check relies on that to refuse a second call.
     */
    private Setting_Activity target;
    /**
     * Every view that got a click listener, kept so unbind can detach the listeners without
     * looking the ids up again.
     */
    private final List<View> clickViews = new ArrayList<>();

    @UiThread
    public Setting_Activity_ViewBinding(Setting_Activity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Setting_Activity_ViewBinding(final Setting_Activity target, View source) {
        this.target = target;

        target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
        target.sb_kp = Utils.findRequiredViewAsType(source, R.id.sb_kp, "field 'sb_kp'", MySeekBar.class);
        target.sb_qg = Utils.findRequiredViewAsType(source, R.id.sb_qg, "field 'sb_qg'", MySeekBar.class);
        target.sb_dy = Utils.findRequiredViewAsType(source, R.id.sb_dy, "field 'sb_dy'", MySeekBar.class);
        target.sb_blX = Utils.findRequiredViewAsType(source, R.id.sb_blX, "field 'sb_blX'", MySeekBar.class);
        target.sb_blY = Utils.findRequiredViewAsType(source, R.id.sb_blY, "field 'sb_blY'", MySeekBar.class);
        target.tv_kp = Utils.findRequiredViewAsType(source, R.id.tv_kp, "field 'tv_kp'", TextView.class);
        target.tv_qg = Utils.findRequiredViewAsType(source, R.id.tv_qg, "field 'tv_qg'", TextView.class);
        target.tv_dy = Utils.findRequiredViewAsType(source, R.id.tv_dy, "field 'tv_dy'", TextView.class);
        target.tv_blX = Utils.findRequiredViewAsType(source, R.id.tv_blX, "field 'tv_blX'", TextView.class);
        target.tv_blY = Utils.findRequiredViewAsType(source, R.id.tv_blY, "field 'tv_blY'", TextView.class);
        target.et_setting06 = Utils.findRequiredViewAsType(source, R.id.et_setting06, "field 'et_setting06'", EditText.class);
        target.et_setting07 = Utils.findRequiredViewAsType(source, R.id.et_setting07, "field 'et_setting07'", EditText.class);

        // All these ids share one listener, and onClicks receives the tapped view, so onClicks
        // alone decides what each id does; a new clickable view needs its id added here.
        int[] clickIds = {R.id.ll_setting06, R.id.iv_kpJian, R.id.iv_kpJia, R.id.iv_qgJian,
                R.id.iv_qgJia, R.id.iv_dyJian, R.id.iv_dyJia, R.id.iv_blXJian,
                R.id.iv_blXJia, R.id.iv_blYJian, R.id.iv_blYJia, R.id.btn_setting01,
                R.id.btn_setting02, R.id.btn_setting03, R.id.btn_setting04, R.id.btn_setting05,
                R.id.btn_setting06, R.id.btn_setting07};
        for (int id : clickIds) {
            View view = Utils.findRequiredView(source, id, "method 'onClicks'");
            // Butterknife's debouncing listener ignores further clicks until the main thread has
            // moved on from the first, so a quick double tap runs onClicks once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClicks(p0);
                }
            });
            clickViews.add(view);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        Setting_Activity target = this.target;
        // A second unbind stops here instead of clearing fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer keeps the activity alive and any
        // later unbind is rejected.
        this.target = null;

        target.qmuiTopBarLayout = null;
        target.sb_kp = null;
        target.sb_qg = null;
        target.sb_dy = null;
        target.sb_blX = null;
        target.sb_blY = null;
        target.tv_kp = null;
        target.tv_qg = null;
        target.tv_dy = null;
        target.tv_blX = null;
        target.tv_blY = null;
        target.et_setting06 = null;
        target.et_setting07 = null;

        // Dropping the listeners removes each view's reference to the anonymous class, which holds
        // the activity.
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews.clear();
    }
}

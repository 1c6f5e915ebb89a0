/*
 * Binds ParameterSettingActivity's RecyclerView and top bar to views found under a root view, and
 * sets both fields to null on unbind. The one-argument constructor takes the window's decor view
 * as root.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;

public class ParameterSettingActivity_ViewBinding implements Unbinder {
  private ParameterSettingActivity target;

  @UiThread
  public ParameterSettingActivity_ViewBinding(ParameterSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParameterSettingActivity_ViewBinding(ParameterSettingActivity target, View source) {
    this.target = target;

    target.rv_parameterList = Utils.findRequiredViewAsType(source, R.id.rv_parameterList, "field 'rv_parameterList'", RecyclerView.class);
    target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParameterSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target set to null first, a repeated unbind throws at the check above instead of
    // clearing twice.
    this.target = null;

    target.rv_parameterList = null;
    target.qmuiTopBarLayout = null;
  }
}

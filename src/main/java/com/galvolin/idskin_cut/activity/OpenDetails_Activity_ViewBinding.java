/*
 * Binds OpenDetails_Activity's top bar and log text field to views looked up under a root view,
 * and clears both fields on unbind. The one-argument constructor uses the activity window's decor
 * view as that root.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;

public class OpenDetails_Activity_ViewBinding implements Unbinder {
  private OpenDetails_Activity target;

  @UiThread
  public OpenDetails_Activity_ViewBinding(OpenDetails_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDetails_Activity_ViewBinding(OpenDetails_Activity target, View source) {
    this.target = target;

    target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
    target.et_log = Utils.findRequiredViewAsType(source, R.id.et_log, "field 'et_log'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDetails_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes a second unbind call fail the null check
    // above instead of running again.
    this.target = null;

    target.qmuiTopBarLayout = null;
    target.et_log = null;
  }
}

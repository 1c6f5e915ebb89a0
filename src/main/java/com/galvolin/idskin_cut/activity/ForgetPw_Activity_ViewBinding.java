package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;

public class ForgetPw_Activity_ViewBinding implements Unbinder {
  private ForgetPw_Activity target;

  @UiThread
  public ForgetPw_Activity_ViewBinding(ForgetPw_Activity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPw_Activity_ViewBinding(ForgetPw_Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that names the field when the id is missing
    // or the view has another type.
    target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.tv_reg = Utils.findRequiredViewAsType(source, R.id.tv_reg, "field 'tv_reg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPw_Activity target = this.target;
    // unbind works once only. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binder no longer holds the activity.
    this.target = null;

    target.qmuiTopBarLayout = null;
    target.et_username = null;
    target.et_email = null;
    target.tv_reg = null;
  }
}

/*
 * Binds Login_Activity's top bar and two text fields, and routes clicks on the login, register and
 * forgot-password views to its onViewClicked, which tells them apart by view id. The three
 * clickable views are kept so that unbind can remove their listeners and drop them along with the
 * activity's fields.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;

public class Login_Activity_ViewBinding implements Unbinder {
  private Login_Activity target;

  /**
   * Held only so unbind can detach this view's click listener.
   */
  private View mainBtnLoginView;
  private View mainBtnRegisteredView;
  private View tvForgetView;

  @UiThread
  public Login_Activity_ViewBinding(Login_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_Activity_ViewBinding(final Login_Activity target, View source) {
    this.target = target;

    View view;
    target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.main_btn_login, "method 'onViewClicked'");
    mainBtnLoginView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more
    // after this one, so a fast double tap sends a single login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn_registered, "method 'onViewClicked'");
    mainBtnRegisteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login_Activity target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qmuiTopBarLayout = null;
    target.et_account = null;
    target.et_pwd = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    mainBtnLoginView.setOnClickListener(null);
    mainBtnLoginView = null;
    mainBtnRegisteredView.setOnClickListener(null);
    mainBtnRegisteredView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
  }
}

/*
 * Binds ResetPassword_Activity's top bar, group list and submit button from the layout into its
 * fields, and clears them again in unbind. No click listeners are set here; the activity attaches
 * its own.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.galvolin.idskin_cut.R;

//修改密码页面
public class ResetPassword_Activity_ViewBinding implements Unbinder {
  private ResetPassword_Activity target;

  @UiThread
  public ResetPassword_Activity_ViewBinding(ResetPassword_Activity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPassword_Activity_ViewBinding(ResetPassword_Activity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so a layout change
    // that drops one of these ids fails here.
    target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
    target.mAboutGroupListView = Utils.findRequiredViewAsType(source, R.id.geren_list, "field 'mAboutGroupListView'", QMUIGroupListView.class);
    target.information_corrigendum = Utils.findRequiredViewAsType(source, R.id.information_corrigendum, "field 'information_corrigendum'", QMUIRoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPassword_Activity target = this.target;
    // A second unbind call throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qmuiTopBarLayout = null;
    target.mAboutGroupListView = null;
    target.information_corrigendum = null;
  }
}

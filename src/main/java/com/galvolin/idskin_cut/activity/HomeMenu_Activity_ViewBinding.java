/*
 * Binds the four view fields of HomeMenu_Activity to views found by id and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view, while the other
 * searches any given root. A missing view or one of the wrong type fails at bind time through
 * Utils.findRequiredViewAsType.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.galvolin.idskin_cut.R;

public class HomeMenu_Activity_ViewBinding implements Unbinder {
  private HomeMenu_Activity target;

  @UiThread
  public HomeMenu_Activity_ViewBinding(HomeMenu_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeMenu_Activity_ViewBinding(HomeMenu_Activity target, View source) {
    this.target = target;

    target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ll_homeListTop = Utils.findRequiredViewAsType(source, R.id.ll_homeListTop, "field 'll_homeListTop'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMenu_Activity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qmuiTopBarLayout = null;
    target.recyclerView = null;
    target.ll_homeListTop = null;
    target.refreshLayout = null;
  }
}

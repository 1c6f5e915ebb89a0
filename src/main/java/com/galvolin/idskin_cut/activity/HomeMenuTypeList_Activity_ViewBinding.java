/*
 * Butter Knife binder for the catalog screen: the constructor looks up six views by id in the
 * given root, by default the window's decor view, and assigns them to the activity's fields,
 * failing if a required view is missing. unbind nulls those fields and throws if called a second
 * time.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;

public class HomeMenuTypeList_Activity_ViewBinding implements Unbinder {
  private HomeMenuTypeList_Activity target;

  @UiThread
  public HomeMenuTypeList_Activity_ViewBinding(HomeMenuTypeList_Activity target) {
    // Uses the activity's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeMenuTypeList_Activity_ViewBinding(HomeMenuTypeList_Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // message names the field.
    target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
    target.rv_typeList = Utils.findRequiredViewAsType(source, R.id.rv_typeList, "field 'rv_typeList'", RecyclerView.class);
    target.rv_typeListLeft = Utils.findRequiredViewAsType(source, R.id.rv_typeListLeft, "field 'rv_typeListLeft'", RecyclerView.class);
    target.ll_homeListTop = Utils.findRequiredViewAsType(source, R.id.ll_homeListTop, "field 'll_homeListTop'", LinearLayout.class);
    target.tv_geren = Utils.findRequiredViewAsType(source, R.id.tv_geren, "field 'tv_geren'", TextView.class);
    target.v_menu = Utils.findRequiredView(source, R.id.v_menu, "field 'v_menu'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMenuTypeList_Activity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qmuiTopBarLayout = null;
    target.rv_typeList = null;
    target.rv_typeListLeft = null;
    target.ll_homeListTop = null;
    target.tv_geren = null;
    target.v_menu = null;
  }
}

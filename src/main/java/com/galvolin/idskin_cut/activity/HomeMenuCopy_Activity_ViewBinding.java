package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.view.CustomEditText;

import org.angmarch.views.NiceSpinner;

public class HomeMenuCopy_Activity_ViewBinding implements Unbinder {
  private HomeMenuCopy_Activity target;

  @UiThread
  public HomeMenuCopy_Activity_ViewBinding(HomeMenuCopy_Activity target) {
    // The window's decor view is used as the search root, so this constructor is only valid after
    // the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeMenuCopy_Activity_ViewBinding(HomeMenuCopy_Activity target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is absent or the view's type
    // does not match. A partly bound activity cannot result.
    target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
    target.qmrb_seasch = Utils.findRequiredViewAsType(source, R.id.qmrb_seasch, "field 'qmrb_seasch'", QMUIRoundButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.search_et_input = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'search_et_input'", CustomEditText.class);
    target.search_iv_delete = Utils.findRequiredViewAsType(source, R.id.search_iv_delete, "field 'search_iv_delete'", ImageView.class);
    // The spinner and refresh layout come from third-party libraries but are bound the same way,
    // by id and checked type.
    target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.nice_spinner, "field 'niceSpinner'", NiceSpinner.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMenuCopy_Activity target = this.target;
    // Calling unbind a second time throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the views be released together with the activity. A handler
    // that runs afterwards would find these fields null.
    target.qmuiTopBarLayout = null;
    target.qmrb_seasch = null;
    target.recyclerView = null;
    target.search_et_input = null;
    target.search_iv_delete = null;
    target.niceSpinner = null;
    target.refreshLayout = null;
  }
}

/*
 * Binds the activity's three view fields by ID, looking them up in the window's decor view or in a
 * given root, and sets them back to null on unbind.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;

public class SettingWifiActivity_ViewBinding implements Unbinder {
  private SettingWifiActivity target;

  @UiThread
  public SettingWifiActivity_ViewBinding(SettingWifiActivity target) {
    // Without an explicit root, views are looked up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingWifiActivity_ViewBinding(SettingWifiActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has a different type, and
    // names the field in the message.
    target.mlistView = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'mlistView'", ListView.class);
    target.iv_wifiState = Utils.findRequiredViewAsType(source, R.id.iv_wifiState, "field 'iv_wifiState'", ImageView.class);
    target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingWifiActivity target = this.target;
    // A second unbind fails at once, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlistView = null;
    target.iv_wifiState = null;
    target.qmuiTopBarLayout = null;
  }
}

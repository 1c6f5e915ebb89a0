/*
 * Butter Knife binding for the Bluetooth client activity. The constructor finds each required view
 * by id, assigns it to the activity's field, and routes taps on the four arrow images to click
 * through debouncing listeners. unbind reverses this: it clears the fields and detaches the
 * listeners. The decor-view constructor binds against the whole window.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvolin.idskin_cut.R;

public class BtClientActivityCopy0113_ViewBinding implements Unbinder {
  private BtClientActivityCopy0113 target;

  private View imageView2;

  private View imageView3;

  private View imageView4;

  private View imageView5;

  @UiThread
  public BtClientActivityCopy0113_ViewBinding(BtClientActivityCopy0113 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BtClientActivityCopy0113_ViewBinding(final BtClientActivityCopy0113 target, View source) {
    this.target = target;

    View view;
    target.btn_sendFile = Utils.findRequiredViewAsType(source, R.id.btn_sendFile, "field 'btn_sendFile'", Button.class);
    target.sv_bt = Utils.findRequiredViewAsType(source, R.id.sv_bt, "field 'sv_bt'", ScrollView.class);
    target.rl_yd = Utils.findRequiredViewAsType(source, R.id.rl_yd, "field 'rl_yd'", RelativeLayout.class);
    target.tv_Left = Utils.findRequiredViewAsType(source, R.id.tv_Left, "field 'tv_Left'", TextView.class);
    target.tv_Right = Utils.findRequiredViewAsType(source, R.id.tv_Right, "field 'tv_Right'", TextView.class);
    target.tv_Bottom = Utils.findRequiredViewAsType(source, R.id.tv_Bottom, "field 'tv_Bottom'", TextView.class);
    target.tv_Top = Utils.findRequiredViewAsType(source, R.id.tv_Top, "field 'tv_Top'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView2, "method 'click'");
    imageView2 = view;
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // handled, so one quick double tap does not move the origin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView3, "method 'click'");
    imageView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView4, "method 'click'");
    imageView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView5, "method 'click'");
    imageView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BtClientActivityCopy0113 target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_sendFile = null;
    target.sv_bt = null;
    target.rl_yd = null;
    target.tv_Left = null;
    target.tv_Right = null;
    target.tv_Bottom = null;
    target.tv_Top = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    imageView2.setOnClickListener(null);
    imageView2 = null;
    imageView3.setOnClickListener(null);
    imageView3 = null;
    imageView4.setOnClickListener(null);
    imageView4 = null;
    imageView5.setOnClickListener(null);
    imageView5 = null;
  }
}

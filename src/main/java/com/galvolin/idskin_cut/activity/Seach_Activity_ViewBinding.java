/*
 * Binds Seach_Activity's back image, result list, search field, search button text, index bar and
 * index hint view into its fields. unbind sets them back to null. No listeners are attached here;
 * the activity sets its own in initListener.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.view.indexlib.IndexBar.widget.IndexBar;

public class Seach_Activity_ViewBinding implements Unbinder {
  private Seach_Activity target;

  @UiThread
  public Seach_Activity_ViewBinding(Seach_Activity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Seach_Activity_ViewBinding(Seach_Activity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.iv_bank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'iv_bank'", ImageView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.search_et_input = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'search_et_input'", EditText.class);
    target.tv_seach = Utils.findRequiredViewAsType(source, R.id.tv_seach, "field 'tv_seach'", TextView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Seach_Activity target = this.target;
    // A second unbind call throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them by the activity
    // fails.
    target.iv_bank = null;
    target.mRv = null;
    target.search_et_input = null;
    target.tv_seach = null;
    target.mIndexBar = null;
    target.mTvSideBarHint = null;
  }
}

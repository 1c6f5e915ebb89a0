/*
 * Binds the registration screen's widgets into Registered_Activity's fields and wires the screen's
 * one click handler, then undoes both in unbind. The constructor looks up each required view by id
 * under a root view and stores it on the activity. It also hooks the view with id ev_reg to
 * target.onViewClicked through a debouncing listener. unbind can run only once per binding,
 * because it clears target and a second call throws.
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

import org.angmarch.views.NiceSpinner;

public class Registered_Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and unbind uses that null to detect a repeated call.
   */
  private Registered_Activity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View evRegView;

  @UiThread
  public Registered_Activity_ViewBinding(Registered_Activity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Registered_Activity_ViewBinding(final Registered_Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_reg_accout, "field 'et_account'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_reg_pwd, "field 'et_pwd'", EditText.class);
    target.et_reg_queren_pwd = Utils.findRequiredViewAsType(source, R.id.et_reg_queren_pwd, "field 'et_reg_queren_pwd'", EditText.class);
    target.et_reg_queren_email = Utils.findRequiredViewAsType(source, R.id.et_reg_queren_email, "field 'et_reg_queren_email'", EditText.class);
    target.et_reg_queren_phone = Utils.findRequiredViewAsType(source, R.id.et_reg_queren_phone, "field 'et_reg_queren_phone'", EditText.class);
    target.et_reg_queren_emailpwd = Utils.findRequiredViewAsType(source, R.id.et_reg_queren_emailpwd, "field 'et_reg_queren_emailpwd'", EditText.class);
    target.et_reg_jiamigou = Utils.findRequiredViewAsType(source, R.id.et_reg_jiamigou, "field 'et_reg_jiamigou'", EditText.class);
    target.et_reg_ganghuamo = Utils.findRequiredViewAsType(source, R.id.et_reg_ganghuamo, "field 'et_reg_ganghuamo'", EditText.class);
    target.et_reg_shebeiId = Utils.findRequiredViewAsType(source, R.id.et_reg_shebeiId, "field 'et_reg_shebeiId'", EditText.class);
    target.niceSpinner = Utils.findRequiredViewAsType(source, R.id.nice_spinner, "field 'niceSpinner'", NiceSpinner.class);
    view = Utils.findRequiredView(source, R.id.ev_reg, "method 'onViewClicked'");
    evRegView = view;
    // The debouncing listener drops a repeat tap that comes in right after one it has just
    // handled, so onViewClicked does not fire twice for a double tap.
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
    Registered_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qmuiTopBarLayout = null;
    target.et_account = null;
    target.et_pwd = null;
    target.et_reg_queren_pwd = null;
    target.et_reg_queren_email = null;
    target.et_reg_queren_phone = null;
    target.et_reg_queren_emailpwd = null;
    target.et_reg_jiamigou = null;
    target.et_reg_ganghuamo = null;
    target.et_reg_shebeiId = null;
    target.niceSpinner = null;

    // Removing the listener releases the anonymous class, which still refers to the activity.
    evRegView.setOnClickListener(null);
    evRegView = null;
  }
}

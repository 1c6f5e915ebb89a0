/*
 * Fills BtClientActivity's view fields from its layout and sends clicks on four image views
 * (imageView2 to imageView5) to the activity's click method; unbind undoes both. The constructor
 * looks up each view by id under the given root view, and findRequiredViewAsType or
 * findRequiredView throws if a view is missing or of another class. Only the clickable views are
 * also kept in this object's own fields, so unbind can detach their listeners without looking them
 * up again. unbind works once: it clears target first, so a second call finds null and throws
 * IllegalStateException.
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

public class BtClientActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it stays set until unbind, and null afterwards marks the bindings as
     * already cleared.
     */
    private BtClientActivity target;

    /**
     * These four fields hold the clickable image views only so that unbind can remove their
     * listeners later; the activity itself has no fields for them.
     */
    private View view7f0900df;
    private View view7f0900e0;
    private View view7f0900e1;
    private View view7f0900e2;

    @UiThread
    public BtClientActivity_ViewBinding(BtClientActivity target) {
        // The decor view is the whole window, so this constructor only finds the views once the
        // activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BtClientActivity_ViewBinding(final BtClientActivity target, View source) {
        this.target = target;

        target.btn_sendFile = Utils.findRequiredViewAsType(source, R.id.btn_sendFile, "field 'btn_sendFile'", Button.class);
        target.sv_bt = Utils.findRequiredViewAsType(source, R.id.sv_bt, "field 'sv_bt'", ScrollView.class);
        target.rl_yd=Utils.findRequiredViewAsType(source, R.id.rl_yd, "field 'rl_yd'",RelativeLayout.class);

        target.tv_Left=Utils.findRequiredViewAsType(source, R.id.tv_Left, "field 'tv_Left'", TextView.class);
        target.tv_Right=Utils.findRequiredViewAsType(source, R.id.tv_Right, "field 'tv_Right'", TextView.class);
        target.tv_Bottom=Utils.findRequiredViewAsType(source, R.id.tv_Bottom, "field 'tv_Bottom'", TextView.class);
        target.tv_Top=Utils.findRequiredViewAsType(source, R.id.tv_Top, "field 'tv_Top'", TextView.class);

        // All four image views share the single handler target.click, which has to tell them apart
        // by the View it receives; each is wrapped in a DebouncingOnClickListener, which drops a
        // second click arriving before the first has been dispatched.
        view7f0900df = Utils.findRequiredView(source, R.id.imageView2, "method 'click'");
        view7f0900df.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view7f0900e0 = Utils.findRequiredView(source, R.id.imageView3, "method 'click'");
        view7f0900e0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view7f0900e1 = Utils.findRequiredView(source, R.id.imageView4, "method 'click'");
        view7f0900e1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view7f0900e2 = Utils.findRequiredView(source, R.id.imageView5, "method 'click'");
        view7f0900e2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and then nulled, so that this call can still clear the
        // activity while any later call sees null and throws.
        BtClientActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields keeps it from holding views after the bindings are
        // cleared.
        target.btn_sendFile = null;
        target.sv_bt = null;
        target.rl_yd=null;

        target.tv_Left=null;
        target.tv_Right=null;
        target.tv_Bottom=null;
        target.tv_Top=null;


        // The listeners capture the activity, so each one is detached before the view reference is
        // dropped; otherwise the views would keep the activity reachable.
        view7f0900df.setOnClickListener(null);
        view7f0900df = null;
        view7f0900e0.setOnClickListener(null);
        view7f0900e0 = null;
        view7f0900e1.setOnClickListener(null);
        view7f0900e1 = null;
        view7f0900e2.setOnClickListener(null);
        view7f0900e2 = null;
    }
}

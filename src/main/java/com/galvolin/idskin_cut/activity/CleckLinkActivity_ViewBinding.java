/*
 * Looks up the four views CleckLinkActivity marks with @BindView under a root view and stores them
 * in its fields; unbind sets them back to null. No click listeners are set here, so the activity
 * wires its own, such as the clear button in initView. Because unbind nulls target first, calling
 * it a second time throws IllegalStateException.
 */
package com.galvolin.idskin_cut.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.view.BadpointsView;
import com.galvolin.idskin_cut.view.SignatureView;

public class CleckLinkActivity_ViewBinding implements Unbinder {
    private CleckLinkActivity target;

    @UiThread
    public CleckLinkActivity_ViewBinding(CleckLinkActivity target) {
        // Searching from the window's decor view needs the activity's content view to be set
        // already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CleckLinkActivity_ViewBinding(CleckLinkActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the
        // requested class.
        target.qmuiTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'qmuiTopBarLayout'", QMUITopBar.class);
        target.signatureView = Utils.findRequiredViewAsType(source, R.id.signview, "field 'signatureView'", SignatureView.class);
        target.view_clear = Utils.findRequiredViewAsType(source, R.id.view_clear, "field 'view_clear'", TextView.class);
        target.badpoint = Utils.findRequiredViewAsType(source, R.id.badpoint, "field 'badpoint'", BadpointsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target and then nulling the field makes a repeated unbind detectable.
        CleckLinkActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.qmuiTopBarLayout = null;
        target.signatureView = null;
        target.view_clear = null;
        target.badpoint = null;

    }
}

// Stand-in for QMUI 1.x's QMUITopBar (the library is not served): only what this app calls.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

/** A title bar: image or text buttons stacked from the left and right edges, and a centred title. */
public class QMUITopBar extends RelativeLayout {
    private View lastLeft, lastRight;
    private TextView title;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    public QMUIAlphaImageButton addLeftImageButton(int drawableRes, int id) {
        return (QMUIAlphaImageButton) add(imageButton(drawableRes, id), true);
    }

    public QMUIAlphaImageButton addRightImageButton(int drawableRes, int id) {
        return (QMUIAlphaImageButton) add(imageButton(drawableRes, id), false);
    }

    public Button addRightTextButton(int stringRes, int id) {
        return addRightTextButton(getResources().getString(stringRes), id);
    }

    public Button addRightTextButton(String text, int id) {
        Button b = new Button(getContext());
        b.setId(id);
        b.setText(text);
        b.setAllCaps(false);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setPadding(dp(12), 0, dp(12), 0);
        return (Button) add(b, false);
    }

    /** Sets the title text, creating the centred title view on first use. */
    public TextView setTitle(String text) {
        if (title == null) {
            title = new TextView(getContext());
            title.setSingleLine(true);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(title, lp);
        }
        title.setText(text);
        return title;
    }

    private QMUIAlphaImageButton imageButton(int drawableRes, int id) {
        QMUIAlphaImageButton b = new QMUIAlphaImageButton(getContext());
        b.setId(id);
        b.setImageResource(drawableRes);
        b.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setPadding(dp(10), dp(10), dp(10), dp(10));
        return b;
    }

    // Places v next to the previous button on that side (or at the edge) and returns it.
    private View add(View v, boolean left) {
        LayoutParams lp = new LayoutParams(v instanceof Button ? LayoutParams.WRAP_CONTENT : dp(48), LayoutParams.MATCH_PARENT);
        View prev = left ? lastLeft : lastRight;
        if (prev == null) lp.addRule(left ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
        else lp.addRule(left ? RIGHT_OF : LEFT_OF, prev.getId());
        lp.addRule(CENTER_VERTICAL);
        addView(v, lp);
        if (left) lastLeft = v; else lastRight = v;
        return v;
    }
}

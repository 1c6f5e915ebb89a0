// Stand-in for QMUI 1.x's QMUICommonListItemView (the library is not served): only what this app calls.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A list row: a label, a detail text on the right and an optional chevron. */
public class QMUICommonListItemView extends LinearLayout {
    public static final int ACCESSORY_TYPE_NONE = 0;
    public static final int ACCESSORY_TYPE_CHEVRON = 1;
    private final TextView text, detail, chevron;

    public QMUICommonListItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(pad * 3);
        setBackgroundColor(Color.WHITE);
        text = label(Color.BLACK);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        detail = label(Color.GRAY);
        addView(detail);
        chevron = label(Color.GRAY);
        chevron.setText(" >");
        chevron.setVisibility(View.GONE);
        addView(chevron);
    }

    private TextView label(int color) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(color);
        return tv;
    }

    public void setText(CharSequence s) {
        text.setText(s);
    }

    public CharSequence getText() {
        return text.getText();
    }

    public void setDetailText(CharSequence s) {
        detail.setText(s);
    }

    public CharSequence getDetailText() {
        return detail.getText();
    }

    public void setAccessoryType(int type) {
        chevron.setVisibility(type == ACCESSORY_TYPE_CHEVRON ? View.VISIBLE : View.GONE);
    }
}

// Stand-in for QMUI 1.x's QMUIGroupListView (the library is not served): only what this app calls.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A vertical list of sections, each a run of QMUICommonListItemView rows. */
public class QMUIGroupListView extends LinearLayout {
    public QMUIGroupListView(Context context) {
        this(context, null);
    }

    public QMUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public QMUICommonListItemView createItemView(CharSequence text) {
        QMUICommonListItemView item = new QMUICommonListItemView(getContext());
        item.setText(text);
        return item;
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public static class Section {
        private final Context context;
        private final List<QMUICommonListItemView> items = new ArrayList<>();

        public Section(Context context) {
            this.context = context;
        }

        /** Adds a row; a null listener leaves the row not clickable. */
        public Section addItemView(QMUICommonListItemView item, View.OnClickListener listener) {
            if (listener != null) item.setOnClickListener(listener);
            items.add(item);
            return this;
        }

        /** Appends the rows to the list, after a gap, with a 1px gap between rows. */
        public void addTo(QMUIGroupListView list) {
            int gap = Math.round(16 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < items.size(); i++) {
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.topMargin = i == 0 ? gap : 1;
                list.addView(items.get(i), lp);
            }
        }
    }
}

// Stand-in for NiceSpinner's NiceSpinner (the library is not served): only what this app calls.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shows the selected item with a down arrow; a click opens a dropdown list of all items. */
public class NiceSpinner extends TextView {
    private final List<Object> items = new ArrayList<>();
    private final Paint arrow = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int arrowSize;
    private final ListPopupWindow popup;
    private AdapterView.OnItemSelectedListener listener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowSize = Math.round(8 * getResources().getDisplayMetrics().density);
        arrow.setColor(getCurrentTextColor());
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + arrowSize * 3, getPaddingBottom());
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setText(String.valueOf(items.get(position)));
            popup.dismiss();
            if (listener != null) listener.onItemSelected(parent, view, position, id);
        });
        setOnClickListener(v -> {
            if (items.isEmpty()) return;
            popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
            popup.show();
        });
    }

    /** Replaces the items and shows the first one. */
    public <T> void attachDataSource(List<T> data) {
        items.clear();
        items.addAll(data);
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
    }

    /** Colours the arrow with the given colour resource. */
    public void setTintColor(int colorRes) {
        arrow.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() - arrowSize * 2, y = getHeight() / 2f - arrowSize / 4f;
        Path p = new Path();
        p.moveTo(x - arrowSize / 2f, y);
        p.lineTo(x + arrowSize / 2f, y);
        p.lineTo(x, y + arrowSize / 2f);
        p.close();
        canvas.drawPath(p, arrow);
    }
}

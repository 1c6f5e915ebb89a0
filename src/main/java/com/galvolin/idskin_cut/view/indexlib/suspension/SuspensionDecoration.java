/*
 * Reserves a band above each item that starts a new tag group and paints the group's tag there,
 * then paints the tag of the topmost visible item over the list's top padding edge so it stays
 * pinned while scrolling. getItemOffsets and onDraw both decide through isGroupStart, so the space
 * reserved and the header painted always match. onDrawOver runs after the children are drawn, so
 * its header covers them. Items are looked up in the bean list by adapter position, so the list
 * has to hold the adapter's items in the same order.
 */
package com.galvolin.idskin_cut.view.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.galvolin.idskin_cut.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Draws a header with the index tag above the first item of each group, and keeps the header of
 * the group at the top of the list pinned there.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read on every offset and draw call; each lookup is range-checked against its size first.
     */
    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of each header band in pixels, 30dp scaled by density (for example 90 px at density
     * 3). Half of it is also the text's left inset.
     */
    private final int mTitleHeight;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
    }

    /**
     * Only swaps the reference and returns this for chaining; headers follow the new list on the
     * next layout and draw pass.
     */
    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    /** Whether the item at the position starts a group (its tag differs from the one before). */
    private boolean isGroupStart(int pos) {
        // Positions out of range, such as RecyclerView.NO_POSITION (-1) for a child being removed,
        // and items that opt out of suspension get no header.
        if (pos < 0 || pos >= mDatas.size() || !mDatas.get(pos).isShowSuspension()) return false;
        String tag = mDatas.get(pos).getBaseIndexTag();
        // A null tag never starts a group, and position 0 always does when it has a tag. For
        // example, tags A, A, B give headers at positions 0 and 2.
        return tag != null && (pos == 0 || !tag.equals(mDatas.get(pos - 1).getBaseIndexTag()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Pushes a group's first item down by one band, which is the room onDraw paints its header
        // into; other items get no inset.
        outRect.set(0, isGroupStart(parent.getChildAdapterPosition(view)) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so headers are painted just for groups on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (isGroupStart(pos))
                drawTitle(c, parent, child.getTop() - mTitleHeight, mDatas.get(pos).getBaseIndexTag());
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // An empty list has nothing to pin.
        if (parent.getChildCount() == 0) return;
        // The first attached child is the topmost item on screen. Its tag is pinned whether or not
        // that item itself starts a group.
        int pos = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (pos >= 0 && pos < mDatas.size() && mDatas.get(pos).isShowSuspension() && mDatas.get(pos).getBaseIndexTag() != null)
            drawTitle(c, parent, parent.getPaddingTop(), mDatas.get(pos).getBaseIndexTag());
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        mPaint.setColor(0xFFEEEEEE);
        // The fill spans the width inside the horizontal padding. The paint is shared, so its
        // colour is set before the fill and again before the text.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(0xFF333333);
        // Centres the baseline vertically: ascent is negative, so subtracting half of ascent plus
        // descent from the band's middle lowers the baseline. For example, ascent -38 and descent
        // 10 on a 90 px band at top 0 give 45 + 14 = 59.
        c.drawText(tag, parent.getPaddingLeft() + mTitleHeight / 2f, top + mTitleHeight / 2f - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}

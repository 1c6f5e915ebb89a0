/*
 * Side bar of index letters for a list. setmSourceDatas converts each item's target to upper-case
 * pinyin, tags the item with the first letter or #, and sorts the list in place. In real-index
 * mode it also limits the letters to the tags present. onDraw spaces the letters evenly down the
 * padded height, and touching one shows it in the hint view and scrolls to the first item with
 * that tag. setNeedRealIndex takes effect only if it is called before setmSourceDatas, and scroll
 * positions are indexes into the list given there.
 */
package com.galvolin.idskin_cut.view.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvolin.idskin_cut.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A vertical bar of index letters beside a list. Given the list's items it works out each item's
 * pinyin and tag and sorts the list by them; touching a letter shows it in the hint view and
 * scrolls the list to the first item of that letter.
 */
public class IndexBar extends View {
    /**
     * This is the bar's top-to-bottom order when real-index mode is off.
     */
    public static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Starts as the full A-Z plus # list; it is replaced only by setmSourceDatas in real-index
     * mode.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private boolean isNeedRealIndex;
    /**
     * The caller's own list, sorted in place; it is searched to find the scroll position for a
     * tag.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        mPaint.setColor(0xFF555555);
    }

    /**
     * Optional: without a hint view, touches only scroll the list.
     */
    public IndexBar setmPressedShowTextView(TextView view) {
        mPressedShowTextView = view;
        return this;
    }

    /** True: the bar shows only the letters the data has; false: A-Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** Fills each item's pinyin and tag and sorts the given list in place. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        mSourceDatas = datas;
        for (BaseIndexPinyinBean b : datas) {
            // Hand-tagged items keep whatever pinyin and tag they were given.
            if (!b.isNeedToPinyin()) continue;
            String py = toPinyin(b.getTarget());
            // e.g. "北京" gives pinyin "BEIJING" and tag "B"; "3D" gives "3D", and "3" fails [A-Z],
            // so its tag is "#"; an empty target also gets "#".
            String tag = py.isEmpty() ? "#" : py.substring(0, 1);
            b.setBaseIndexPinyin(py).setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
        }
        // Keys are compared as strings, e.g. "", "BEIJING", "SHANGHAI", "{3D"; the sort is stable,
        // so hand-tagged items, all keyed "", keep their given order.
        Collections.sort(datas, (a, b) -> sortKey(a).compareTo(sortKey(b)));
        // Letters are collected in the order of the sorted items, so the bar follows the list;
        // items without a tag add nothing.
        if (isNeedRealIndex) {
            mIndexDatas = new ArrayList<>();
            for (BaseIndexPinyinBean b : datas)
                if (b.getBaseIndexTag() != null && !mIndexDatas.contains(b.getBaseIndexTag()))
                    mIndexDatas.add(b.getBaseIndexTag());
        }
        return this;
    }

    // Hand-tagged items first, then A-Z by pinyin, then "#" ("{" sorts after "Z").
    private static String sortKey(BaseIndexPinyinBean b) {
        return !b.isNeedToPinyin() ? "" : ("#".equals(b.getBaseIndexTag()) ? "{" : "") + b.getBaseIndexPinyin();
    }

    /** Upper-case pinyin of the Chinese characters, without tones; other characters upper-cased. */
    public static String toPinyin(String s) {
        // Null gives "", which setmSourceDatas tags as "#".
        if (s == null) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as V, so "绿" gives "LV".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : s.trim().toCharArray()) {
            String[] py = null;
            try {
                // A character with several readings uses the first one; non-Chinese characters
                // give null and are kept, upper-cased.
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignored) {
            }
            sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(Character.toUpperCase(c)));
        }
        return sb.toString();
    }

    private float gap() {
        // Height of one letter cell; e.g. a 540 px inner height and 27 letters give 20 px.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) return;
        // dy is the offset from the baseline to the text's vertical middle, so subtracting it
        // centres each letter in its cell.
        float gap = gap(), dy = (mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String s = mIndexDatas.get(i);
            canvas.drawText(s, (getWidth() - mPaint.measureText(s)) / 2, getPaddingTop() + gap * i + gap / 2 - dy, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // With no letters there is nothing to pick, though the touch is still consumed.
        if (mIndexDatas.isEmpty()) return true;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The cell index comes from y, clamped so drags above or below the bar pick the first
            // or last letter; e.g. y 70 with top padding 10 and gap 20 gives cell 3, "D" in the
            // full list.
            int i = Math.max(0, Math.min(mIndexDatas.size() - 1, (int) ((event.getY() - getPaddingTop()) / gap())));
            String tag = mIndexDatas.get(i);
            if (mPressedShowTextView != null) {
                mPressedShowTextView.setVisibility(VISIBLE);
                mPressedShowTextView.setText(tag);
            }
            // Linear search for the first item with the tag; a letter with no items leaves the
            // list where it is.
            if (mLayoutManager != null && mSourceDatas != null)
                for (int p = 0; p < mSourceDatas.size(); p++)
                    if (tag.equals(mSourceDatas.get(p).getBaseIndexTag())) {
                        // Offset 0 puts that item at the top of the list.
                        mLayoutManager.scrollToPositionWithOffset(p, 0);
                        break;
                    }
        } else if (mPressedShowTextView != null) {
            // Any other action, such as up or cancel, hides the hint.
            mPressedShowTextView.setVisibility(GONE);
        }
        // Always returns true so the whole drag stays with the bar.
        return true;
    }
}

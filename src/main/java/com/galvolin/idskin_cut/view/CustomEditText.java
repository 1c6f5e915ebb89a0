/*
 * EditText that turns a finger lift over its left compound drawable into a callback and consumes
 * that event; every other touch goes to the normal text handling.
 */
package com.galvolin.idskin_cut.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An EditText that reports a tap on its left drawable.
 */
public class CustomEditText extends AppCompatEditText {
    private DrawableLeftListener drawableLeftListener;

    public interface DrawableLeftListener {
        void onDrawableLeftClick(View view);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        drawableLeftListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 0 of getCompoundDrawables is the left drawable; it is null when none is set.
        Drawable left = getCompoundDrawables()[0];
        // The hit zone runs from the view's left edge to paddingLeft plus the drawable's width;
        // e.g. padding 10 and a 48 px icon accept x up to 58.
        if (event.getAction() == MotionEvent.ACTION_UP && left != null && drawableLeftListener != null
                && event.getX() <= getPaddingLeft() + left.getBounds().width()) {
            drawableLeftListener.onDrawableLeftClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}

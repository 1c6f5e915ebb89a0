/*
 * Records finger strokes into one Path and redraws it with a round black stroke 8 dp wide. Strokes
 * pile up in the same path until clear resets it and redraws.
 */
package com.galvolin.idskin_cut.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad that draws the finger's strokes; clear() wipes them.
 */
public class SignatureView extends View {
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        // 8 dp in pixels; e.g. 24 px at density 3.
        mPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each down starts a new stroke in the same path, so earlier strokes stay visible.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPath.moveTo(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Historical points batched into this move are added first, so fast strokes keep their
            // shape instead of cutting corners.
            for (int i = 0; i < event.getHistorySize(); i++) {
                mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            mPath.lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true for every action, including the down, keeps the following moves coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    public void clear() {
        mPath.reset();
        invalidate();
    }
}

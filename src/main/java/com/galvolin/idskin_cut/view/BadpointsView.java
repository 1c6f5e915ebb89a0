/*
 * Fills the view with black, white, red, green and blue in turn, once per second. A Timer thread
 * posts message 0 to a Handler on the creating thread's looper, which sets the background and
 * steps the index; the timer starts in the constructor and stops on detach.
 */
package com.galvolin.idskin_cut.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class BadpointsView extends View {
    private String[] color = {"#000000","#FFFFFF","#FF0000","#008000","#0000FF"};
    private int performIndex = 0;
    private int performTime = 1000;
    private Timer mTimer = new Timer();

    public BadpointsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        },0 , performTime);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view leaves with its screen, so the cycle ends with it.
        mTimer.cancel();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Wraps to 0 after the fifth color, so with a 1000 ms period the cycle repeats
                    // every 5 seconds.
                    if (performIndex == color.length){
                        performIndex = 0;
                    }
                    setBackgroundColor(Color.parseColor(color[performIndex]));
                    performIndex++;
                    break;

            }
        }
    };
}

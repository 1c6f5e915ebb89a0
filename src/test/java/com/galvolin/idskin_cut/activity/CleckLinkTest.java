/*
 * Robolectric tests, with native graphics, of CleckLinkActivity's two modes chosen by the type
 * extra. Type 1 shows a SignatureView for drawing and a clear button; type 2 hides both and cycles
 * the badpoint view's background colour on a timer. Drawing is checked by rendering a view into a
 * bitmap and reading single pixels, and strokes are made by dispatching touch events straight to
 * the view.
 */
package com.galvolin.idskin_cut.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.TestSupport;
import com.galvolin.idskin_cut.view.SignatureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CleckLinkTest {
    /**
     * Idling the looper once after setup lets the work the screen posted during creation run
     * before the test looks at it.
     */
    private static CleckLinkActivity start(int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CleckLinkActivity.class).putExtra("type", type);
        CleckLinkActivity a = Robolectric.buildActivity(CleckLinkActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static int pixel(View v, int x, int y) {
        // Renders the view's current content into an ARGB bitmap of its own size so one pixel can
        // be read.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private static void touch(View v, int action, float x, float y) {
        // Coordinates are in the view's own space because the event goes straight to it rather
        // than through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void strokesDrawAndClearWipesThem() {
        CleckLinkActivity a = start(1);
        SignatureView s = a.signatureView;
        assertEquals(View.GONE, a.badpoint.getVisibility());
        // The view must be laid out larger than the stroke and probe points used below.
        assertTrue(s.getWidth() > 100 && s.getHeight() > 100);
        touch(s, MotionEvent.ACTION_DOWN, 20, 50);
        touch(s, MotionEvent.ACTION_MOVE, 100, 50);
        touch(s, MotionEvent.ACTION_UP, 100, 50);
        // A stroke from (20,50) to (100,50) blackens x 60 on that line and leaves y 90 white;
        // clear then wipes it back to white.
        assertEquals(Color.BLACK, pixel(s, 60, 50));
        assertEquals(Color.WHITE, pixel(s, 60, 90));

        a.view_clear.performClick();
        assertEquals(Color.WHITE, pixel(s, 60, 50));
    }

    @Test
    public void topBarBackCloses() {
        CleckLinkActivity a = start(1);
        a.findViewById(R.id.img_im).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void closedScreenStopsTheColourCycle() throws Exception {
        ActivityController<CleckLinkActivity> c = Robolectric.buildActivity(CleckLinkActivity.class, new Intent().putExtra("type", 2)).setup();
        View v = c.get().badpoint;
        // Waits for the first colour and then destroys the screen. After a 1.5 second pause and
        // another idle, the colour must be unchanged.
        TestSupport.waitFor(() -> v.getBackground() != null);
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        int colour = ((ColorDrawable) v.getBackground()).getColor();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(colour, ((ColorDrawable) v.getBackground()).getColor());
    }

    @Test
    public void otherTypeCyclesColoursAndWraps() {
        CleckLinkActivity a = start(2);
        assertEquals(View.GONE, a.signatureView.getVisibility());
        assertEquals(View.GONE, a.view_clear.getVisibility());
        // Five colours in order followed by black again shows the cycle wraps back to the start
        // after the fifth.
        for (int c : new int[]{Color.BLACK, Color.WHITE, Color.RED, 0xFF008000, Color.BLUE, Color.BLACK}) {
            TestSupport.waitFor(() -> a.badpoint.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) a.badpoint.getBackground()).getColor() == c);
        }
    }
}

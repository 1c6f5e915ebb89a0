/*
 * Robolectric tests of the brand's model list screen, opened with the brand extra "pinpai" set to
 * "Nova" and type 1, against the local test server that TestSupport starts before each test and
 * stops after it. setUp waits for the first page of four models, so every test begins from the
 * same list. drag builds one touch gesture on the refresh layout: an upward drag at the bottom of
 * the list loads more, and a downward drag at the top refreshes. The second test follows the model
 * dialog's cut button through the runtime permission flow until the details screen opens.
 */
package com.galvolin.idskin_cut.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.TestSupport;
import com.galvolin.idskin_cut.util.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeMenu_Activity a;
    private RecyclerView rv;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // ToastUtil.toast is static and outlives a test in the same JVM, so it is reset before the
        // activity is built.
        ToastUtil.toast = null;
        Intent i = new Intent(app, HomeMenu_Activity.class).putExtra("pinpai", "Nova").putExtra("type", 1);
        // setup() runs create, start and resume, so the list request is already sent when this
        // returns.
        a = Robolectric.buildActivity(HomeMenu_Activity.class, i).setup().get();
        rv = a.findViewById(R.id.recycler_view);
        // The first page holds four models; the tests below count from this state.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 4);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // A finger drag over the refresh layout from y0 to y1.
    private void drag(int y0, int y1) {
        View srl = a.findViewById(R.id.refreshLayout);
        // All four events share the down time t and have event times t to t+3, so the layout reads
        // them as one gesture at x 50.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Only the ACTION_DOWN (k == 0) is at y0; both moves and the up are at y1. For example,
        // drag(300, 20) moves the finger 280 px up in one step.
        for (int k = 0; k < 4; k++)
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + k, actions[k], 50, k == 0 ? y0 : y1, 0));
    }

    @Test
    public void brandModelsPageWithLoadMoreAndRefresh() {
        assertEquals("Nova X1", text(rv.getChildAt(0), R.id.tv_name));
        // Scrolling 5000 px reaches the end of the list, so the upward drag that follows counts as
        // load-more and not as a scroll.
        rv.scrollBy(0, 5000);
        drag(300, 20);
        // The second page adds two models: 4 + 2 = 6.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 6);
        rv.scrollBy(0, 5000);
        drag(300, 20);
        // The third load-more brings nothing new; the app shows home_02 and the count stays at 6.
        TestSupport.waitFor(() -> a.getString(R.string.home_02).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, rv.getAdapter().getItemCount());
        rv.scrollToPosition(0);
        // Scrolling is applied later, so the test waits until the list is at its top before the
        // downward drag can start a refresh.
        TestSupport.waitFor(() -> !rv.canScrollVertically(-1));
        drag(20, 300);
        // Checked right after the drag and before the server answers: the refresh empties the list
        // first.
        assertEquals(0, rv.getAdapter().getItemCount());
        // The header shows the app's own refresh texts.
        TextView header = (TextView) ((ViewGroup) a.findViewById(R.id.refreshLayout)).getChildAt(1);
        assertEquals(a.getString(R.string.srl_header_refreshing1), header.getText().toString());
        // The refresh answer is the first page again, so there are four items.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 4);
    }

    /**
     * Delivers a denied CAMERA result for the permission request intent. The result code is
     * RESULT_OK even though the denial is carried in the results array, which matches the two
     * extras of the platform's permission request.
     */
    static void refuse(Activity a, Intent ask) {
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void modelDialogCutsOnceThePermissionsAreHeld() {
        // Child 1 is the second model, Nova X2, whose dialog is checked below.
        rv.getChildAt(1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Nova X2", text(d.getWindow().getDecorView(), R.id.tv_Dname));
        // With no permission granted, the cut button asks for permissions with request code 1 and
        // does not open the details screen.
        d.findViewById(R.id.tv_Dqiege).performClick();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        // Refused: the toast, and the permissions are asked for again while the system still may ask.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        refuse(a, ask);
        assertEquals(a.getString(R.string.home_26), ShadowToast.getTextOfLatestToast());
        // While the rationale may still be shown, a denial leads to a new request.
        ask = shadowOf(a).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        // With the rationale off, the denial is treated as final and no further request is
        // started.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        refuse(a, ask);
        assertNull(shadowOf(a).getNextStartedActivity());
        // With these five permissions granted, the same click starts the details screen directly
        // and passes the model name as the "name" extra.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        d.findViewById(R.id.tv_Dqiege).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenDetails_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("Nova X2", i.getStringExtra("name"));
    }
}

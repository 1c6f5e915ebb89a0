/*
 * Robolectric tests of the model search screen Seach_Activity, run against the TestSupport server.
 * Results arrive asynchronously, so the tests wait with TestSupport.waitFor before checking the
 * RecyclerView. They cover letter headers, the side index bar and its hint, and opening a tapped
 * model. They also cover refused permissions, removal from App.activities on destroy, an empty
 * result, and IndexBar's pinyin sort on its own.
 */
package com.galvolin.idskin_cut.activity;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.TestSupport;
import com.galvolin.idskin_cut.app.App;
import com.galvolin.idskin_cut.bean.SeachItemListBean;
import com.galvolin.idskin_cut.util.ToastUtil;
import com.galvolin.idskin_cut.view.indexlib.IndexBar.widget.IndexBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeachTest {
    private Seach_Activity a;
    private RecyclerView rv;

    /**
     * Each test gets a running server and a fresh activity. ToastUtil.toast is static and can keep
     * its value across tests, so it is cleared first.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        ToastUtil.toast = null;
        a = Robolectric.buildActivity(Seach_Activity.class).setup().get();
        rv = a.findViewById(R.id.rv);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp so the next test starts its own.
        TestSupport.stopServer();
    }

    private void search(String text) {
        ((EditText) a.findViewById(R.id.search_et_input)).setText(text);
        // The search runs on a click of tv_seach, not while typing.
        a.findViewById(R.id.tv_seach).performClick();
    }

    private String name(int child) {
        // Each row of the list is read as a TextView holding the model name.
        return ((TextView) rv.getChildAt(child)).getText().toString();
    }

    @Test
    public void searchListsResultsInLetterGroupsAndOpensTheTappedModel() {
        // With these permissions granted, the tap at the end of the test opens the details screen
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // An empty query lists all 11 models in the served data.
        search("");
        TestSupport.waitFor(() -> rv.getChildCount() > 2);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("Lyra Watch 1", name(0));
        assertEquals("Nova S7", name(1));
        assertEquals("Nova S8", name(2));
        // A header above the first item of each letter only.
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // Children 0 and 1 are the first L item and the first N item and get a header; child 2,
        // the second N item, gets none.
        assertTrue(lm.getTopDecorationHeight(rv.getChildAt(0)) > 0);
        assertTrue(lm.getTopDecorationHeight(rv.getChildAt(1)) > 0);
        assertEquals(0, lm.getTopDecorationHeight(rv.getChildAt(2)));
        // Touching "N" on the bar (letters L N O V) shows it and scrolls to the first N item.
        View bar = a.findViewById(R.id.indexBar);
        TextView hint = a.findViewById(R.id.tvSideBarHint);
        long t = SystemClock.uptimeMillis();
        // The four letters L N O V share the bar's height. y = height * 3/8 lies in the middle of
        // the second quarter (1/4 to 2/4), so the touch lands on N.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3 / 8f, 0));
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("N", hint.getText().toString());
        // The first N item, Nova S7, is at adapter position 1, so the list scrolls until it is the
        // first visible item.
        TestSupport.waitFor(() -> ((LinearLayoutManager) lm).findFirstVisibleItemPosition() == 1);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 5, bar.getHeight() * 3 / 8f, 0));
        assertEquals(View.GONE, hint.getVisibility());
        // After the scroll, child 0 is Nova S7, so the started intent carries that name.
        rv.getChildAt(0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenDetails_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("Nova S7", i.getStringExtra("name"));
    }

    @Test
    public void refusedPermissionsAreNotAskedForAgainAtOnce() {
        // No permissions are granted here, so the tap starts an activity that HomeMenuTest.refuse
        // answers with a refusal.
        search("");
        TestSupport.waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        HomeMenuTest.refuse(a, shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.home_26), ShadowToast.getTextOfLatestToast());
        // After the home_26 toast, no further activity is started: neither a new request nor the
        // details screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void closedScreenLeavesTheAppsList() {
        // The activity is set up and then destroyed, and must then be absent from App.activities.
        assertFalse(App.activities.contains(Robolectric.buildActivity(Seach_Activity.class).setup().destroy().get()));
    }

    @Test
    public void searchWithoutResultsShowsItsToast() {
        search("zzz");
        // The server answers asynchronously, so the test waits for the home_02 toast before
        // checking that the list is empty.
        TestSupport.waitFor(() -> a.getString(R.string.home_02).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void indexBarSortsByPinyinAndTagsByFirstLetter() {
        List<SeachItemListBean.ItemBean> l = new ArrayList<>();
        for (String n : new String[]{"小米 8", "3310", "OPPO R15", "华为 P20", "apple", "绿"})
            l.add(new SeachItemListBean.ItemBean().setName(n));
        // setmSourceDatas reorders the given list in place and sets each item's index tag and
        // pinyin; the loop reads these back from l.
        new IndexBar(a, null).setmSourceDatas(l);
        // Expected order: names sorted by pinyin first letter A, H, L, O, X, and the name starting
        // with a digit last, tagged #.
        String[] names = {"apple", "华为 P20", "绿", "OPPO R15", "小米 8", "3310"};
        String[] tags = {"A", "H", "L", "O", "X", "#"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], l.get(i).getName());
            assertEquals(tags[i], l.get(i).getBaseIndexTag());
        }
        // Pinyin is upper case, with the ü of 绿 written as V.
        assertEquals("HUAWEI P20", l.get(1).getBaseIndexPinyin());
        assertEquals("LV", l.get(2).getBaseIndexPinyin());
    }
}

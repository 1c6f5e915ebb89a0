package com.galvolin.idskin_cut.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.bean.SettingParameters;

import java.util.Arrays;

import cutter.CutterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.galvolin.idskin_cut.TestSupport.waitFor;
import static com.galvolin.idskin_cut.activity.BtClientTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParameterSettingTest {
    /**
     * Clicks the view, then calls BtClientTest.idle before returning; every click in these tests
     * and in SettingTest goes through here.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text still passes if no
     * newer one was shown.
     */
    static void assertToast(Activity a, int string) {
        assertEquals(a.getString(string), ShadowToast.getTextOfLatestToast());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out at a fixed 480 x 1600 pixels so RecyclerView creates holders for the
     * visible positions. findViewHolderForAdapterPosition gives null for a position that was not
     * laid out, and reading itemView would then throw. The tests use positions 0 to 2.
     */
    static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_parameterList);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void firstVisitHasTwoPresetsAndUseSendsOne() throws Exception {
        // The Bluetooth screen started by the use button runs with this permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ParameterSettingActivity a = Robolectric.buildActivity(ParameterSettingActivity.class).setup().get();
        // On first start the store holds exactly the two presets, so position 1 is the second
        // preset.
        assertEquals(2, DataSupport.findAll(SettingParameters.class).size());
        View b = row(a, 1);
        assertEquals(a.getString(R.string.setting42), text(row(a, 0), R.id.tv_itemName));
        assertEquals(a.getString(R.string.setting43), text(b, R.id.tv_itemName));
        assertEquals("75", text(b, R.id.tv_dy));
        b.findViewById(R.id.ll_use).performClick();
        // the Bluetooth screen's instruction mode sends the preset and closes
        CutterStandIn cutter = CutterStandIn.start(BtClientTest.ADDRESS, 0);
        try {
            BtClientActivity bt = BtClientTest.connect(shadowOf(a).getNextStartedActivity(), cutter);
            waitFor(bt::isFinishing);
            assertEquals(Arrays.asList("BD:100,10,6;", "BD:100,11,6;", "BD:100,12,75;"), cutter.commands);
        } finally {
            cutter.stop();
        }
    }

    @Test
    public void createSaveRenameAndDelete() {
        ActivityController<ParameterSettingActivity> list = Robolectric.buildActivity(ParameterSettingActivity.class).setup();
        ParameterSettingActivity p = list.get();
        click(p, R.id.btn_newSetting);
        EditSettingActivity e = Robolectric.buildActivity(EditSettingActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // A new setting has no delete button.
        assertEquals(View.GONE, e.findViewById(R.id.tv_delete).getVisibility());
        click(e, R.id.tv_updateSetting);
        // Updating with an empty name is refused with setting32.
        assertToast(e, R.string.setting32);
        ((EditText) e.findViewById(R.id.et_name)).setText("Matte Film");
        click(e, R.id.iv_dyJian);
        // dyJian followed by dyJia leaves dy at 2, the value the new row shows below.
        click(e, R.id.iv_dyJia);
        click(e, R.id.tv_updateSetting);
        assertToast(e, R.string.setting36);
        assertTrue(e.isFinishing());

        // Cycles the list screen through pause, stop, restart and resume, as when coming back from
        // the edit screen, before the new row is read.
        list.pause().stop().restart().resume();
        // Position 2 is the new setting, after the two presets; its stored id 3 is passed to the
        // edit screen as the long extra id.
        View row = row(p, 2);
        assertEquals("2", text(row, R.id.tv_dy));
        assertEquals("Matte Film", text(row, R.id.tv_itemName));
        row.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(p).getNextStartedActivity();
        assertEquals(3, edit.getLongExtra("id", 0));
        e = Robolectric.buildActivity(EditSettingActivity.class, edit).setup().get();
        EditText name = e.findViewById(R.id.et_name);
        assertEquals("Matte Film", name.getText().toString());
        // A name made only of a space counts as empty and gets the same setting32 refusal.
        name.setText(" ");
        click(e, R.id.tv_save);
        assertToast(e, R.string.setting32);
        name.setText("Thin");
        click(e, R.id.iv_kpJia);
        click(e, R.id.tv_save);
        // tv_save with a valid name answers reset_08 and stores kp 2, which the check below still
        // finds.
        assertToast(e, R.string.reset_08);
        // rename keeps the values in the store
        name.setText("Thin 2");
        click(e, R.id.iv_qgJia);
        click(e, R.id.tv_sure);
        // The expected kp 2 comes from the save above; qg is expected at 1 even though iv_qgJia
        // was clicked before tv_sure.
        SettingParameters saved = DataSupport.find(SettingParameters.class, 3);
        assertEquals(Arrays.asList("Thin 2", 2, 1, 2), Arrays.asList(saved.getName(), saved.getKpSpeed(), saved.getQgSpeed(), saved.getDy()));
        click(e, R.id.tv_delete);
        assertToast(e, R.string.setting34);
        assertTrue(e.isFinishing());
        // Deleting the setting leaves only the two presets.
        assertEquals(2, DataSupport.findAll(SettingParameters.class).size());
        // A second delete of the setting already removed answers with setting35 instead.
        click(e, R.id.tv_delete);
        assertToast(e, R.string.setting35);
    }
}

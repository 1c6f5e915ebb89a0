/*
 * Robolectric tests of the settings screen Setting_Activity. Its bar buttons start
 * BtClientActivity in instruction mode with BD:100 commands in the intent. Its download item
 * fetches test.plt from the TestSupport server and starts the Bluetooth screen with the file's
 * path. Its calibration button checks two measured lengths against that file. The helpers sent and
 * downloadTestPlt hold the shared click-then-read-intent steps, and tearDown stops any server that
 * downloadTestPlt started.
 */
package com.galvolin.idskin_cut.activity;

import android.content.Intent;
import android.widget.EditText;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import cutter.CutterStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.galvolin.idskin_cut.TestSupport.waitFor;
import static com.galvolin.idskin_cut.activity.ParameterSettingTest.assertToast;
import static com.galvolin.idskin_cut.activity.ParameterSettingTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Clicks the views in turn and returns the commands the started Bluetooth screen is to send. */
    static String sent(Setting_Activity a, int... ids) {
        // The returned value is btString01 followed by btString02; the calibration button fills
        // both, one command in each.
        for (int id : ids) click(a, id);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BtClientActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("isInstruction", false));
        return i.getStringExtra("btString01") + i.getStringExtra("btString02");
    }

    /**
     * The download is asynchronous, so the helper polls until an activity has been started and
     * only then takes its intent. The server keeps running until tearDown.
     */
    static Intent downloadTestPlt(Setting_Activity a) {
        TestSupport.startServer();
        click(a, R.id.ll_setting06);
        ShadowActivity s = shadowOf(a);
        waitFor(() -> s.peekNextStartedActivity() != null);
        return s.getNextStartedActivity();
    }

    @Test
    public void commandsCarryTheBarValues() {
        Setting_Activity a = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        // The second field pairs with the bar: kp 10, qg 11, dy 12, blX 13, blY 14. Values carry
        // over from line to line, because all lines use the same activity.
        assertEquals("BD:100,10,1;", sent(a, R.id.btn_setting02));
        // One iv_kpJia click takes kp from 1 to 2.
        assertEquals("BD:100,10,2;", sent(a, R.id.iv_kpJia, R.id.btn_setting02));
        assertEquals("BD:100,11,1;", sent(a, R.id.iv_qgJian, R.id.btn_setting03));
        assertEquals("BD:100,12,2;", sent(a, R.id.iv_dyJia, R.id.btn_setting04));
        assertEquals("BD:100,13,9951;", sent(a, R.id.iv_blXJia, R.id.btn_setting05));
        assertEquals("BD:100,14,9950;", sent(a, R.id.iv_blYJian, R.id.btn_setting06));
    }

    @Test
    public void testPltIsDownloadedAndSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Setting_Activity a = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        Intent send = downloadTestPlt(a);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Reads the served file from the test resources, so it can be compared with the downloaded
        // copy after UTF-8 decoding.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("webservice/files/plt/test.plt")) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) expected.write(buf, 0, n);
        }
        String plt = expected.toString("UTF-8");
        assertEquals(plt, new String(Files.readAllBytes(Paths.get(send.getStringExtra("pltPath"))), "UTF-8"));
        CutterStandIn cutter = CutterStandIn.start(BtClientTest.ADDRESS, 0);
        try {
            BtClientActivity bt = BtClientTest.sendFile(send, cutter);
            BtClientTest.waitLong(bt::isFinishing);
            waitFor(() -> plt.equals(cutter.data.toString()));
        } finally {
            cutter.stop();
        }
    }

    @Test
    public void calibrationRefusesBadInputAndClampsTheRatios() {
        Setting_Activity a = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        click(a, R.id.btn_setting01);
        // Before any file has been downloaded, calibration is refused with setting20.
        assertToast(a, R.string.setting20);
        downloadTestPlt(a); // 100 x 50
        EditText length = a.findViewById(R.id.et_setting06);
        EditText width = a.findViewById(R.id.et_setting07);
        click(a, R.id.btn_setting01);
        // With the file present but both fields empty, the length is checked first and refused
        // with setting18.
        assertToast(a, R.string.setting18);
        length.setText("50.1");
        click(a, R.id.btn_setting01);
        // Once the length is valid, the width is checked: empty, "." and negative widths all give
        // setting19.
        assertToast(a, R.string.setting19);
        width.setText(".");
        click(a, R.id.btn_setting01);
        assertToast(a, R.string.setting19);
        width.setText("-2");
        click(a, R.id.btn_setting01);
        assertToast(a, R.string.setting19);
        length.setText("0");
        click(a, R.id.btn_setting01);
        // A length of 0 is refused with setting18 even though the width is also bad, because the
        // length is checked first.
        assertToast(a, R.string.setting18);
        length.setText("50.1");
        width.setText("120");
        // Each ratio is the measured value over the file size, times 10000. Length 50.1 / 50 =
        // 1.002 gives 10020. Width 120 / 100 = 1.2 would give 12000 and is clamped to 10050.
        assertEquals("BD:100,13,10020;BD:100,14,10050;", sent(a, R.id.btn_setting01));
        length.setText("40");
        width.setText("99.8");
        // 40 / 50 = 0.8 would give 8000 and is clamped to 9950; 99.8 / 100 = 0.998 gives 9980.
        assertEquals("BD:100,13,9950;BD:100,14,9980;", sent(a, R.id.btn_setting01));
    }
}

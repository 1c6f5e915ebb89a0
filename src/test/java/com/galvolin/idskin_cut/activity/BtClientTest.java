/*
 * Robolectric tests of BtClientActivity sending a cut file, a message or origin moves to a
 * Bluetooth cutter. The cutter is started at a fixed address, announced to the screen's running
 * discovery and tapped in the device list, after which its received commands, raw input and data
 * are checked. The helpers build on each other: fileIntent writes PLT to a temporary file, connect
 * discovers and taps the cutter, and sendFile also waits for the list to hide and confirms the
 * send dialog. Transfers run off the main thread and sleep, so tests poll with waitFor or the
 * longer waitLong, idling the main looper between checks.
 */
package com.galvolin.idskin_cut.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.bean.YuanDianBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cutter.CutterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galvolin.idskin_cut.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BtClientTest {
    /**
     * Two plotter jobs written to the temporary file; the cutter's received data is compared with
     * this text.
     */
    static final String PLT = "IN;PU0,0;PD4000,0,4000,2000,0,2000,0,0;PU0,0;\nIN;PU10,10;PD20,20 30,30;PU0,0;\n";
    static final String ADDRESS = "00:11:22:33:44:55";
    private CutterStandIn cutter;

    @Before
    public void setUp() {
        // Granted before each test because connect asserts that the screen's discovery is already
        // running.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() throws IOException {
        // Only tests that started a cutter have one to stop.
        if (cutter != null) cutter.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like TestSupport.waitFor, for the transfers that sleep longer than its ten seconds. */
    static void waitLong(BooleanSupplier condition) throws InterruptedException {
        // Forty seconds instead of ten. The main looper is idled after each sleep so results
        // posted by the transfer reach the activity.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    static void tapRow(RecyclerView rv, int position) {
        // Measuring and laying out the list at 480x800 creates its view holders, without which
        // there is no row view to click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Opens the Bluetooth screen, lets discovery find the cutter and taps it in the list. */
    static BtClientActivity connect(BtClientActivity a, CutterStandIn cutter) {
        // The screen must already be scanning when the cutter announces itself; exactly one device
        // then appears in the list.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        cutter.announce(a);
        idle();
        RecyclerView rv = a.findViewById(R.id.rv_bt);
        assertEquals(1, rv.getAdapter().getItemCount());
        tapRow(rv, 0);
        return a;
    }

    static BtClientActivity connect(Intent intent, CutterStandIn cutter) {
        return connect(Robolectric.buildActivity(BtClientActivity.class, intent).setup().get(), cutter);
    }

    /** Connects in file mode and confirms the send. */
    static BtClientActivity sendFile(Intent intent, CutterStandIn cutter) {
        BtClientActivity a = connect(intent, cutter);
        // The device list hides once connected, and the newest dialog is then the send
        // confirmation.
        waitFor(() -> a.findViewById(R.id.ll_rvb).getVisibility() == View.GONE);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        return a;
    }

    static Intent fileIntent() throws IOException {
        File f = File.createTempFile("cut", ".plt");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PLT.getBytes());
        }
        // The path goes in the pltPath extra, which puts the screen in file mode.
        return new Intent(RuntimeEnvironment.getApplication(), BtClientActivity.class).putExtra("pltPath", f.getPath());
    }

    @Test
    public void fileArrivesWholeAndScreenClosesWith299() throws Exception {
        cutter = CutterStandIn.start(ADDRESS, 0);
        BtClientActivity a = sendFile(fileIntent(), cutter);
        // The tips text names the connected address.
        assertTrue(((TextView) a.findViewById(R.id.tv_tips)).getText().toString().contains(ADDRESS));
        waitLong(a::isFinishing);
        assertEquals(299, shadowOf(a).getResultCode());
        // The data may still be arriving when the screen closes, so it is awaited; it must equal
        // PLT with nothing added or lost.
        waitFor(() -> PLT.equals(cutter.data.toString()));
        assertTrue(cutter.accepted);
    }

    @Test
    public void wrongHandshakeAnswerGetsNoFile() throws Exception {
        cutter = CutterStandIn.start(ADDRESS, 0);
        // The cutter replies to the handshake with the same number it was sent, which the screen
        // must not accept.
        cutter.answer = n -> n;
        BtClientActivity a = sendFile(fileIntent(), cutter);
        waitFor(() -> cutter.commands.size() == 2);
        assertTrue(cutter.commands.get(1).startsWith("BD:12,"));
        // Four seconds after the handshake there are still only two commands, no data and no
        // acceptance, and the screen stays open.
        Thread.sleep(4000);
        idle();
        assertFalse(cutter.accepted);
        assertEquals(2, cutter.commands.size());
        assertEquals("", cutter.data.toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void fileIsSentInChunksOfTheLoadSize() throws Exception {
        // 30 is the length of the PD command: one window holds only its ';' at the start
        cutter = CutterStandIn.start(ADDRESS, 30);
        BtClientActivity a = sendFile(fileIntent(), cutter);
        waitLong(a::isFinishing);
        waitFor(() -> cutter.raw.toString().endsWith("PU0,0;\n"));
        // after the handshake each chunk is followed by the next load-size query
        String raw = cutter.raw.toString();
        // Everything before the first BD:13; is the handshake. Splitting the rest on BD:13; leaves
        // only the chunks, each at most 30 characters, which joined give PLT back.
        String[] chunks = raw.substring(raw.indexOf("BD:13;") + 6).split("BD:13;");
        assertEquals(4, chunks.length);
        for (String chunk : chunks) assertTrue(chunk, chunk.length() <= 30);
        assertEquals(PLT, String.join("", chunks));
    }

    @Test
    public void afterAFailedSendTheScanDialogTimesOut() throws Exception {
        cutter = CutterStandIn.start(ADDRESS, 0);
        Intent intent = fileIntent();
        // Deleting the file makes the send fail. The progress dialog closes, and a new scan's
        // dialog must close by itself within 16 seconds of looper time.
        new File(intent.getStringExtra("pltPath")).delete();
        BtClientActivity a = sendFile(intent, cutter);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.btn_bt_scan).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messageGoesOutAsItsText() throws Exception {
        cutter = CutterStandIn.start(ADDRESS, 0);
        BtClientActivity a = connect(fileIntent(), cutter);
        waitFor(() -> a.findViewById(R.id.ll_rvb).getVisibility() == View.GONE);
        // With a null view, sendMsg sends its text, and the cutter's raw input must end with it.
        a.sendMsg((View) null);
        waitFor(() -> cutter.raw.toString().endsWith("how are you"));
    }

    @Test
    public void originModeMovesTheOriginAndKeepsIt() throws Exception {
        cutter = CutterStandIn.start(ADDRESS, 0);
        // The yd extra opens the screen in origin mode.
        Intent yd = new Intent(RuntimeEnvironment.getApplication(), BtClientActivity.class).putExtra("yd", true);
        ActivityController<BtClientActivity> first = Robolectric.buildActivity(BtClientActivity.class, yd);
        BtClientActivity a = first.setup().get();
        // without a connection the move is refused
        a.findViewById(R.id.imageView2).performClick();
        idle();
        assertEquals(a.getString(R.string.setting41), ShadowToast.getTextOfLatestToast());
        connect(a, cutter);
        BtClientActivity b = a;
        waitFor(() -> b.findViewById(R.id.rl_yd).getVisibility() == View.VISIBLE);
        // Each tap sends three commands, so five taps give 15. The first command of each triple
        // carries the position after that move, ending at 1,0, which the Left and Top fields show.
        for (int id : new int[]{R.id.imageView2, R.id.imageView4, R.id.imageView4, R.id.imageView3, R.id.imageView5}) {
            a.findViewById(id).performClick();
            idle();
        }
        waitFor(() -> cutter.commands.size() == 15);
        assertEquals("BD:32,0,1;BD:100,3;BD:100,6;BD:32,1,1;BD:100,1;BD:100,6;BD:32,2,1;BD:100,1;BD:100,6;"
                + "BD:32,2,0;BD:100,4;BD:100,6;BD:32,1,0;BD:100,2;BD:100,6;", String.join("", cutter.commands));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_Left)).getText().toString());
        assertEquals("0", ((TextView) a.findViewById(R.id.tv_Top)).getText().toString());
        // Destroying the screen and stopping the cutter ends the first visit; the origin must
        // survive in the database.
        first.pause().stop().destroy();
        cutter.stop();

        // the next visit starts from the stored origin
        cutter = CutterStandIn.start(ADDRESS, 0);
        BtClientActivity c = connect(yd, cutter);
        // The next screen shows the kept origin before any move, and one further tap sends
        // BD:32,1,1.
        assertEquals("1", ((TextView) c.findViewById(R.id.tv_Right)).getText().toString());
        waitFor(() -> c.findViewById(R.id.rl_yd).getVisibility() == View.VISIBLE);
        c.findViewById(R.id.imageView2).performClick();
        waitFor(() -> cutter.commands.size() == 3);
        assertEquals("BD:32,1,1;", cutter.commands.get(0));
        // The origin is stored as LitePal record 1, which holds 1,1 after the second visit's tap.
        YuanDianBean origin = DataSupport.find(YuanDianBean.class, 1);
        assertEquals(1, origin.getX());
        assertEquals(1, origin.getY());
    }
}

// Stand-in for the cutter on the far side of the Bluetooth socket, for the tests. Robolectric hands
// out one BluetoothSocket (ShadowBluetoothDevice.createRfcommSocketToServiceRecord); start() takes a
// fresh one, names the cutter's device on it and plays the cutter on its two pipes (getInputStreamFeeder(),
// getOutputStreamSink()): "BD:10;" gets the challenge "RCMD=11,<n>;"; "BD:12,<answer>;" gets
// "RCMD=12,0;" when the answer is right (accepted) or "RCMD=12,1;"; "BD:13;" gets
// "RCMD=13,<loadSize>;". Once accepted, every byte that is not a "BD:...;" command is file data;
// with load size 0 the file is streamed and the cutter pauses it once with 19 and resumes with 17.
// It records every command, the file data and all it received (raw).
package cutter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntUnaryOperator;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public class CutterStandIn {
    public final BluetoothDevice device;
    public final List<String> commands = new CopyOnWriteArrayList<>();
    public final StringBuffer data = new StringBuffer();
    public final StringBuffer raw = new StringBuffer();
    /** The answer the cutter expects to challenge n (the protocol's calculation). */
    public volatile IntUnaryOperator answer = n -> (n * 7 + 1234) % 10000;
    public volatile boolean accepted;
    private final int loadSize;
    private final InputStream fromApp;
    private final OutputStream toApp;
    private int challenge;
    private boolean paused;

    private CutterStandIn(String address, int loadSize) throws IOException {
        this.loadSize = loadSize;
        ShadowBluetoothDevice.reset();
        device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName("Cutter");
        android.bluetooth.BluetoothSocket socket = device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ReflectionHelpers.setField(socket, "mDevice", device);
        fromApp = shadowOf(socket).getOutputStreamSink();
        toApp = shadowOf(socket).getInputStreamFeeder();
    }

    /** Starts the cutter with the given load size (0: streamed file). */
    public static CutterStandIn start(String address, int loadSize) throws IOException {
        CutterStandIn cutter = new CutterStandIn(address, loadSize);
        Thread thread = new Thread(cutter::run, "cutter");
        thread.setDaemon(true);
        thread.start();
        return cutter;
    }

    /** The cutter shows up in a running discovery. */
    public void announce(Context context) {
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** Ends the link: the app's reader sees the end of the stream. */
    public void stop() throws IOException {
        toApp.close();
    }

    private void run() {
        StringBuilder buf = new StringBuilder();
        try {
            int b;
            while ((b = fromApp.read()) != -1) {
                raw.append((char) b);
                buf.append((char) b);
                int s = buf.indexOf("BD:");
                if (s >= 0) {
                    if (b != ';') continue;
                    if (accepted) data.append(buf, 0, s);
                    String cmd = buf.substring(s);
                    buf.setLength(0);
                    commands.add(cmd);
                    handle(cmd);
                } else if (accepted) {
                    // keeps back only what may start a command
                    int keep = buf.toString().endsWith("BD") ? 2 : b == 'B' ? 1 : 0;
                    data.append(buf, 0, buf.length() - keep);
                    buf.delete(0, buf.length() - keep);
                    if (loadSize == 0 && !paused && data.length() > 0) {
                        paused = true;
                        send(19);
                        Thread.sleep(500);
                        send(17);
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // the link is gone
        }
    }

    private void handle(String cmd) throws IOException {
        if (cmd.equals("BD:10;")) {
            challenge = 1000 + new Random().nextInt(9000);
            send("RCMD=11," + challenge + ";");
        } else if (cmd.startsWith("BD:12,")) {
            accepted = cmd.equals("BD:12," + answer.applyAsInt(challenge) + ";");
            send(accepted ? "RCMD=12,0;" : "RCMD=12,1;");
        } else if (cmd.equals("BD:13;")) {
            send("RCMD=13," + loadSize + ";");
        }
    }

    private synchronized void send(String s) throws IOException {
        toApp.write(s.getBytes());
        toApp.flush();
    }

    private synchronized void send(int b) throws IOException {
        toApp.write(b);
        toApp.flush();
    }
}

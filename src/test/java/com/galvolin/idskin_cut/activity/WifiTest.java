/*
 * Robolectric tests of SettingWifiActivity on the shadow WifiManager. start sets Wi-Fi on or off
 * and sets the scan results before the activity is built. The tests then follow the state icon,
 * the network list and the password dialog through to the configured network. One test turns Wi-Fi
 * on, connects with an 8-character password and turns it off again; the other shows a 7-character
 * password refused.
 */
package com.galvolin.idskin_cut.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolin.idskin_cut.R;
import com.galvolin.idskin_cut.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    /**
     * The application's WifiManager, shared by the helpers and the assertions.
     */
    private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

    private SettingWifiActivity start(boolean on, String... ssids) {
        // Wi-Fi state and scan results are set before setup, so the activity finds them when it
        // starts.
        wifi.setWifiEnabled(on);
        List<ScanResult> list = new ArrayList<>();
        for (String s : ssids) {
            ScanResult r = new ScanResult();
            r.SSID = s;
            list.add(r);
        }
        shadowOf(wifi).setScanResults(list);
        return Robolectric.buildActivity(SettingWifiActivity.class).setup().get();
    }

    private static int icon(SettingWifiActivity a) {
        // Identifies the state icon by the resource id its drawable was created from: wifi_true or
        // wifi_false.
        return shadowOf(a.iv_wifiState.getDrawable()).getCreatedFromResId();
    }

    /** Taps a network and confirms the password; returns the dialog. */
    private static Dialog connect(SettingWifiActivity a, int row, String ssid, String password) {
        // Clicking a row opens the password dialog, taken as the latest dialog; its title must
        // name the tapped network.
        shadowOf(a.mlistView).performItemClick(row);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(ssid, ((TextView) d.findViewById(R.id.tv_wifiTitle)).getText().toString());
        ((EditText) d.findViewById(R.id.et_wifiPassword)).setText(password);
        d.findViewById(R.id.tv_loca).performClick();
        return d;
    }

    @Test
    public void switchesOnScansConnectsAndSwitchesOff() {
        SettingWifiActivity a = start(false, "Home", "Office");
        assertEquals(R.mipmap.wifi_false, icon(a));
        // While Wi-Fi is off, no list adapter is set.
        assertNull(a.mlistView.getAdapter());

        a.iv_wifiState.performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.mipmap.wifi_true, icon(a));
        TestSupport.waitFor(() -> a.mlistView.getAdapter() != null); // scans 3 s later
        assertEquals(2, a.mlistView.getAdapter().getCount());
        TextView row = a.mlistView.getAdapter().getView(1, null, a.mlistView).findViewById(R.id.ssid);
        assertEquals("Office", row.getText().toString());

        Dialog d = connect(a, 1, "Office", "12345678");
        // An 8-character password is accepted: the dialog closes and a network is configured.
        assertFalse(d.isShowing());
        WifiConfiguration c = wifi.getConfiguredNetworks().get(0);
        // SSID and key are both stored wrapped in double quotes.
        assertEquals("\"Office\"", c.SSID);
        assertEquals("\"12345678\"", c.preSharedKey);
        assertTrue(c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        // The configured network is also the one last enabled.
        assertEquals(c.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        a.iv_wifiState.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.mipmap.wifi_false, icon(a));
        // Turning Wi-Fi off keeps the adapter but empties it.
        assertEquals(0, a.mlistView.getAdapter().getCount());
    }

    @Test
    public void shortPasswordIsRefused() {
        SettingWifiActivity a = start(true, "Home");
        assertEquals(R.mipmap.wifi_true, icon(a));
        // Seven characters are one short of the eight accepted above, so a toast is shown, the
        // dialog stays open and nothing is configured.
        Dialog d = connect(a, 0, "Home", "1234567");
        assertEquals(a.getString(R.string.wifi03), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }
}

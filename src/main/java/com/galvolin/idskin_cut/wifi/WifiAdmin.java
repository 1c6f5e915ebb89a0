package com.galvolin.idskin_cut.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi switch, scan and connect through the system WifiManager.
 */
public class WifiAdmin {
    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The WifiManager state: 0 disabling, 1 disabled, 2 enabling, 3 enabled (4 unknown). */
    public int checkState(Context context) {
        return mWifiManager.getWifiState();
    }

    /** 0 when switching on was accepted, otherwise 1. */
    public int openWifi(Context context) {
        return mWifiManager.setWifiEnabled(true) ? 0 : 1;
    }

    /** 2 when switching off was accepted, otherwise 3. */
    public int closeWifi(Context context) {
        return mWifiManager.setWifiEnabled(false) ? 2 : 3;
    }

    public void startScan(Context context) {
        mWifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }

    /** type 1: open network, 2: WEP, 3: WPA/WPA2 with a pre-shared key. */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == 3) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            if (type == 2) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
            }
        }
        return config;
    }

    /** Adds the network and connects to it; false when either step fails. */
    public boolean addNetwork(WifiConfiguration config) {
        int id = mWifiManager.addNetwork(config);
        return id != -1 && mWifiManager.enableNetwork(id, true);
    }
}

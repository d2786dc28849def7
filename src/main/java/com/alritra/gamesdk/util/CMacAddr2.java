package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKWrapper;

import java.util.Random;

/**
 * 设备MAC地址, used as the device id. Where the system hides the real address (it then reports
 * 02:00:00:00:00:00), an address made once for this installation is kept instead.
 */
public class CMacAddr2 {
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";
    private static CMacAddr2 ins;

    public static CMacAddr2 getins() {
        if (ins == null) {
            ins = new CMacAddr2();
        }
        return ins;
    }

    public String getMacAddress() {
        Context ctx = SDKWrapper.getInstance().getContext();
        String mac = null;
        try {
            WifiInfo info = ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            SDKLog.e("read mac failed", e);
        }
        if (TextUtils.isEmpty(mac) || HIDDEN_MAC.equals(mac)) {
            SharedPreferences sp = ctx.getSharedPreferences("alritra_device", Context.MODE_PRIVATE);
            mac = sp.getString("mac", null);
            if (mac == null) {
                // Six random bytes. The first byte's low two bits are set to 10, marking the
                // address locally administered and unicast, so it never looks vendor-assigned:
                // 0xa7 becomes 0xa6.
                byte[] b = new byte[6];
                new Random().nextBytes(b);
                b[0] = (byte) ((b[0] & 0xfc) | 0x02);
                // Lower-case and colon-separated, 17 characters, the same shape as the system's
                // addresses.
                mac = String.format("%02x:%02x:%02x:%02x:%02x:%02x", b[0], b[1], b[2], b[3], b[4], b[5]);
                // Saved so the id stays the same for this installation; clearing the app's data
                // makes a new one.
                sp.edit().putString("mac", mac).apply();
            }
        }
        return mac;
    }

    public String getEncryptMac() {
        return AlriTraUtil.desEncodeString(getMacAddress());
    }
}

package com.alritra.gamesdk.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.gameutil.GameUtilManager;

/** 位置: reports the device's last known location to the server (LBS). */
public class AlriTraLocation {
    public static void getLocation() {
        LocationManager lm = (LocationManager) SDKWrapper.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // 取各定位方式中最新的位置
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Providers that have no last fix are skipped.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            SDKLog.e("no location permission", e);
        }
        // No fresh fix is requested, so nothing is reported until a provider has one.
        if (best == null) {
            SDKLog.i("no location to report");
            return;
        }
        GameUtilManager.getIns().reportLocation(best.getLatitude(), best.getLongitude());
    }
}

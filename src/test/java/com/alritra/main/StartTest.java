package com.alritra.main;

import com.alritra.gamesdk.log.LogManager;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.BiApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * True once any BI record received so far has eventId as its first field; records are never
     * cleared here.
     */
    private static boolean received(String eventId) {
        for (String[] r : BiApi.records) {
            if (r[0].equals(eventId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startReachesTheGameWithBootParamsAndReportsEnteringToBi() throws Exception {
        Game.start("room=7");
        assertEquals("room=7", Game.offMainThread(FrameworkHelper::getAppBootParams));
        Game.until(() -> received("10001"));
        for (String[] r : BiApi.records) {
            if (r[0].equals("10001")) {
                assertEquals(AlriTraUtil.getDeviceId(), r[5]);
                // Field 5 carries the device id and field 9 the new-user flag, "1" for this fresh
                // start.
                assertEquals("a new user", "1", r[9]);
            }
        }

        // "on" is reported after "off" and awaited first, so a sent "off" has had time to arrive
        // before its absence is checked.
        LogManager.getInstance().setEnable(false);
        LogManager.getInstance().reportLog("off", "1");
        LogManager.getInstance().setEnable(true);
        LogManager.getInstance().reportLog("on", "1");
        Game.until(() -> received("on"));
        assertFalse("nothing is sent while disabled", received("off"));
    }
}

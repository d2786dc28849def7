package com.alritra;

import com.alritra.main.FrameworkHelper;
import com.alritra.testing.Game;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program as the host would: the server stand-ins, then the launcher activity and the
 * game activity it starts; then plays the game's part, handing each line read from standard input
 * to FrameworkHelper.callSDKFunction once the line before was answered. The Unity stand-in prints
 * every message the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final String END = "\u0000";

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Game.start(System.getProperty("bootParams"));
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        long quietUntil = Long.MAX_VALUE;
        while (System.currentTimeMillis() < quietUntil) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (END.equals(line)) {
                quietUntil = System.currentTimeMillis() + 3000;
            } else if (line != null && !line.trim().isEmpty()) {
                // the next line waits for this one's answer, or 5 s for a command that gives none
                int answers = UnityPlayer.messages.size();
                FrameworkHelper.callSDKFunction(line);
                for (long end = System.currentTimeMillis() + 5000;
                     UnityPlayer.messages.size() == answers && System.currentTimeMillis() < end; Thread.sleep(20)) {
                    Game.idle();
                }
            }
            Game.idle();
        }
    }
}

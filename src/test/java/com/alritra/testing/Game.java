package com.alritra.testing;

import android.content.Intent;
import android.os.Looper;

import com.alritra.main.EnterActivity;
import com.alritra.main.FrameworkHelper;
import com.alritra.main.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import standin.GameServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in a test: starts the server stand-ins and the app as a user does (the
 * launcher activity, then the game activity it starts), and reads what the game receives.
 */
public class Game {
    /**
     * The game activity's controller from the latest start; each start replaces it.
     */
    public static ActivityController<GameActivity> controller;

    /** Starts the server stand-ins and the app; the game activity is returned. */
    public static GameActivity start(String bootParams) throws Exception {
        // Only the first call in a JVM starts servers; later calls return at once.
        GameServer.start();
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class);
        if (bootParams != null) {
            launch.putExtra("tuyoofishcmd", bootParams);
        }
        // EnterActivity only records the game's start under Robolectric; that recorded intent is
        // used so its extras reach GameActivity.
        Robolectric.buildActivity(EnterActivity.class, launch).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        return controller.get();
    }

    public static GameActivity start() throws Exception {
        return start(null);
    }

    /** Hands a command line to the game's entry and returns the first answer with that cmd. */
    public static JSONObject call(String json, String answerCmd) throws Exception {
        // Counted before the call, so older answers with the same cmd are not matched.
        int seen = UnityPlayer.messages.size();
        FrameworkHelper.callSDKFunction(json);
        return answer(answerCmd, seen);
    }

    /** The first message with the cmd that arrived after the first `from` messages. */
    public static JSONObject answer(String cmd, int from) throws Exception {
        // Gives up after 15 s and fails the test, listing every message since `from`.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            for (int i = from; i < UnityPlayer.messages.size(); i++) {
                String m = UnityPlayer.messages.get(i);
                // Messages read "object.method: json"; text after the first ": " is taken, and
                // anything not starting with "{" is skipped.
                String json = m.substring(m.indexOf(": ") + 2);
                if (json.startsWith("{") && cmd.equals(new JSONObject(json).optString("cmd"))) {
                    return new JSONObject(json);
                }
            }
            // Sleeping between looper runs lets work on other threads, such as HTTP calls,
            // progress.
            Thread.sleep(20);
        }
        fail("no " + cmd + " among " + UnityPlayer.messages.subList(from, UnityPlayer.messages.size()));
        // Never reached, since fail throws.
        return null;
    }

    /** Runs the main looper until the condition holds. */
    public static void until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // A condition that already holds returns at once, without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** Runs the call on another thread, as the game calls FrameworkHelper, and its result. */
    public static <T> T offMainThread(Callable<T> call) throws Exception {
        // The call runs on its own thread while until keeps running the main looper, so it can
        // finish even if it waits for work posted there.
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        until(task::isDone);
        return task.get();
    }

    /** Lets 100 ms pass on the main looper, running what is due. */
    public static void idle() {
        // Moves the main looper's clock 100 ms forward; tasks posted for later than that stay
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}

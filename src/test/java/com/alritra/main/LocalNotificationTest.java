package com.alritra.main;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alritra.testing.Game;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static com.alritra.main.FrameworkHelperTest.game;
import static com.alritra.main.FrameworkHelperTest.heard;
import static com.alritra.main.FrameworkHelperTest.notHeard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local notifications from the game's calls to the alarm, the notification and its tap. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    ShadowAlarmManager alarms;

    /**
     * Finds the alarm whose PendingIntent carries this "key" extra. A key may have at most one
     * alarm; null if none.
     */
    ShadowAlarmManager.ScheduledAlarm alarmOf(String key) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (key.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("key"))) {
                assertTrue("one alarm a key", found == null);
                found = a;
            }
        }
        return found;
    }

    @Test
    public void alarmsNotifyOrReachTheGame() throws Exception {
        GameActivity act = Game.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager shade = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE));

        game(() -> FrameworkHelper.pushLocalNotification("gift", "礼包到了", 5));
        ShadowAlarmManager.ScheduledAlarm gift = alarmOf("gift");
        assertEquals(AlarmManager.RTC_WAKEUP, gift.type);
        // 5 minutes repeat as 300000 ms. The first trigger is about 5 minutes from now, within 5
        // s.
        assertEquals(5 * 60 * 1000, gift.interval);
        assertEquals(System.currentTimeMillis() + 5 * 60 * 1000, gift.triggerAtTime, 5000);
        game(() -> FrameworkHelper.pushLocalNotification("mail", "新邮件", 3));

        // just started (the game is foreground, not yet 2 s in): a notification, whose tap hands the key on
        int from = UnityPlayer.messages.size();
        // Fired right after start, both alarms become notifications, gift first.
        gift.operation.send();
        alarmOf("mail").operation.send();
        Game.idle();
        List<Notification> shown = shade.getAllNotifications();
        assertEquals(2, shown.size());
        Notification n = shown.get(0);
        assertEquals("gift", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("礼包到了", n.extras.getString(Notification.EXTRA_TEXT));
        app.clearNextStartedActivities();
        // Tapping hands the key to the game and starts GameActivity in a new task.
        n.contentIntent.send();
        assertEquals("gift", heard("onHandleLocalNotification", from));
        Intent started = app.getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // in the foreground the key goes straight to the game
        Game.until(FrameworkHelper::isForeGround);
        from = UnityPlayer.messages.size();
        gift.operation.send();
        assertEquals("gift", heard("onHandleLocalNotification", from));
        // Delivered straight to the game; no third notification is added.
        assertEquals(2, shade.size());

        // in the background: a notification; its tap brings the game back without the key
        Game.controller.pause();
        from = UnityPlayer.messages.size();
        gift.operation.send();
        Game.idle();
        assertEquals(3, shade.size());
        // This tap restores the game but does not send the key.
        shade.getAllNotifications().get(2).contentIntent.send();
        notHeard("onHandleLocalNotification", from);
        assertEquals(GameActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        Game.controller.resume();

        // daily at 12:30 Beijing time; an hour past 24 is refused
        game(() -> FrameworkHelper.pushLocalNotificationsAtRegularTime("noon", "午饭", 12, 30));
        // Hour 25 is refused: no alarm is set.
        game(() -> FrameworkHelper.pushLocalNotificationsAtRegularTime("late", "夜宵", 25, 0));
        ShadowAlarmManager.ScheduledAlarm noon = alarmOf("noon");
        // Daily alarms count elapsed time, so the test converts back to wall-clock time.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, noon.type);
        assertEquals(24 * 60 * 60 * 1000, noon.interval);
        long inMs = noon.triggerAtTime - SystemClock.elapsedRealtime();
        // The next 12:30 is within one day: 0 < inMs <= 86400000.
        assertTrue(inMs > 0 && inMs <= 24 * 60 * 60 * 1000);
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // The extra half minute makes a trigger a few seconds either side of 12:30 still read
        // 12:30.
        at.setTimeInMillis(System.currentTimeMillis() + inMs + 30000); // to the nearest minute
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertNull(alarmOf("late"));

        // reset replaces a key's alarm, cancel drops one, cancel all drops the rest
        game(() -> FrameworkHelper.resetLocalNotification("gift", "新礼包", 10));
        // alarmOf also asserts that the reset left only one alarm for the key.
        gift = alarmOf("gift");
        assertEquals(10 * 60 * 1000, gift.interval);
        assertEquals(System.currentTimeMillis() + 10 * 60 * 1000, gift.triggerAtTime, 5000);
        assertEquals("新礼包", shadowOf(gift.operation).getSavedIntent().getStringExtra("content"));
        game(() -> FrameworkHelper.cancelLocalNotification("noon"));
        // Cancelling an unknown key is accepted without error.
        game(() -> FrameworkHelper.cancelLocalNotification("never"));
        assertNull(alarmOf("noon"));
        assertNotNull(alarmOf("gift"));
        game(FrameworkHelper::cancelAllLocalNotifications);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}

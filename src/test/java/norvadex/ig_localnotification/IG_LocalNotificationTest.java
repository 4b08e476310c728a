/*
 * Schedules notifications through IG_LocalNotification activities and checks both the AlarmManager
 * entries they leave and the notification each alarm posts. fire schedules one notification,
 * checks it is an RTC_WAKEUP alarm at the given time, fires it, then drains the main looper so the
 * posting runs. It reads the notification back by its id.
 */
package norvadex.ig_localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class IG_LocalNotificationTest {
    /**
     * A fixed time in milliseconds, so the alarm's trigger time can be compared exactly.
     */
    private static final long TIME = 1_900_000_000_000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    private static IG_LocalNotification start() {
        return Robolectric.buildActivity(IG_LocalNotification.class).setup().get();
    }

    private Notification fire(int id, boolean goApp) {
        start().scheduleNotification(id, TIME, "Ticker", "Title", "Text", goApp);
        // Peeks at the soonest alarm; each fire call is the only scheduling in its test, so this
        // is the one just made.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(TIME, alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void alarmPostsTheNotificationThatOpensTheApp() {
        Notification posted = fire(3, true);
        assertEquals("Ticker", posted.tickerText);
        assertEquals("Title", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", posted.extras.getString(Notification.EXTRA_TEXT));
        // The mask keeps only the auto-cancel bit, so other flags do not affect the comparison.
        assertEquals(Notification.FLAG_AUTO_CANCEL, posted.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(R.drawable.ic_launcher_background, posted.getSmallIcon().getResId());
        ShadowPendingIntent tap = shadowOf(posted.contentIntent);
        assertTrue(tap.isActivityIntent());
        // With goApp true, tapping opens UnityPlayerActivity.
        assertEquals(UnityPlayerActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withoutGoAppTheTapIsAServiceIntent() {
        // With goApp false, the tap intent is a service intent rather than an activity intent.
        assertTrue(shadowOf(fire(4, false).contentIntent).isServiceIntent());
    }

    @Test
    public void clearScheduleCancelsAlarmsOfEveryInstance() {
        IG_LocalNotification first = start();
        first.scheduleNotification(1, TIME, "t", "t", "t", true);
        first.scheduleNotification(2, TIME, "t", "t", "t", true);
        // Three alarms across two instances; the clear in the next step runs on a third instance
        // and must still cancel all of them.
        start().scheduleNotification(5, TIME, "t", "t", "t", true);
        assertEquals(3, alarms.getScheduledAlarms().size());

        start().clearSchedule();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}

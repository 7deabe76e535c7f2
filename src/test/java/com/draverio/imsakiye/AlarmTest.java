/*
 * Robolectric tests of the alarm path, from stored times to a posted notification. Each test
 * writes a day of times relative to now through TestSupport, so the expected alarm depends only on
 * the offsets. A test then either asks LocationInfo directly, or starts MainActivity and inspects
 * the shadow AlarmManager, firing the alarm to check the notification's title and text.
 */
package com.draverio.imsakiye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import unnamed.DateFormatter;
import unnamed.LocationInfo;
import unnamed.PrayerEntry;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    Context context;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.start();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void mainScreenSchedulesNextIftarAndFiringItNotifies() {
        // Day 0 is today. Imsak through ikindi lie in the past and aksam lies ahead, so iftar is
        // the expected alarm.
        TestSupport.storeDay(0, -300, -200, -100, -50, 90, 150);
        // Read before the activity starts, so the expected time comes from the same stored table
        // the screen uses.
        PrayerEntry iftar = new LocationInfo(context).getAlarmSettings();
        Robolectric.buildActivity(MainActivity.class).setup();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm must fire at the stored iftar moment, to the millisecond.
        assertEquals(iftar.getTime().getTime(), alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("İftar", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals(new DateFormatter().formatTime(iftar.getTime()), shadowOf(posted.get(0)).getContentText().toString());
    }

    @Test
    public void nextAlarmIsTodaysImsakThenIftarThenTomorrowsImsak() {
        // Imsak is still ahead, so today's imsak comes first.
        TestSupport.storeDay(0, 30, 100, 200, 300, 400, 500);
        assertEquals("İmsak", new LocationInfo(context).getAlarmSettings().name);
        // With imsak past and everything else ahead, the iftar entry with order 4 is next.
        TestSupport.storeDay(0, -30, 100, 200, 300, 400, 500);
        assertEquals(4, new LocationInfo(context).getAlarmSettings().order);
        // Every time today is past and tomorrow is not stored yet, so there is no alarm.
        TestSupport.storeDay(0, -500, -400, -300, -200, -100, -50);
        assertNull(new LocationInfo(context).getAlarmSettings());
        // Only tomorrow's imsak is ahead now, so it is returned. The lower bound rules out the
        // current moment that a missing key would parse to.
        TestSupport.storeDay(1, 300);
        PrayerEntry next = new LocationInfo(context).getAlarmSettings();
        assertEquals("İmsak", next.name);
        assertTrue(next.getTime().getTime() > System.currentTimeMillis() + 290 * 60000L);
    }

    @Test
    public void nothingIsScheduledWithTheAlarmOff() {
        TestSupport.storeDay(0, 30, 100, 200, 300, 400, 500);
        // Writes the same key that AyarlarActivity's alarm box writes.
        TestSupport.prefs().edit().putBoolean("alarm", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // No alarm is scheduled even though imsak is still ahead.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}

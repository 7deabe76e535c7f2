/*
 * Robolectric tests of the main screen. It should show today's stored times, the city, the Hijri
 * date and a ticking countdown. It should pick the countdown target from where now falls among
 * today's times, and it should refresh a table that is about to run out. Times come either from a
 * real download through the stub or from TestSupport.storeDay offsets relative to now.
 */
package com.draverio.imsakiye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import unnamed.DateFormatter;
import unnamed.HijriDate;
import unnamed.ImsakiyeDownloader;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    Context context;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.start();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysTimesHijriDateCityAndCountdownAfterDownload() throws Exception {
        assertTrue(new ImsakiyeDownloader(context).download("TURKIYE", "ISTANBUL", 9541));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        String today = new DateFormatter().formatDate(new Date());
        int[] ids = {R.id.ImsakT, R.id.GunesT, R.id.OgleT, R.id.IkindiT, R.id.AksamT, R.id.YatsiT};
        for (int i = 0; i < ids.length; i++)
            assertEquals(TestSupport.prefs().getString(today + "-" + TestSupport.KEYS[i], "").substring(11), text(activity, ids[i]));
        // Only the city name is shown, without the country.
        assertEquals("ISTANBUL", text(activity, R.id.textView2));
        // Built from the current Calendar and the same context, so it matches what the screen
        // computed or read from the cache.
        HijriDate hijri = new HijriDate(Calendar.getInstance(), 0, context);
        String month = context.getResources().getStringArray(R.array.hicriaylar)[hijri.getMonth() - 1];
        // The screen shows the day and the month name on two lines; months are 1-based, hence
        // minus 1.
        assertEquals(hijri.getDay() + "\n" + month, text(activity, R.id.textView1));
        // Hours and minutes are shown here; the seconds go in a separate view with a leading
        // colon.
        assertTrue(text(activity, R.id.kalanSure).matches("\\d\\d:\\d\\d"));
        String seconds = text(activity, R.id.kalanSn);
        assertTrue(seconds.matches(":\\d\\d"));
        // A real sleep moves the wall clock, and idling the main looper runs the screen's
        // one-second update.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(seconds, text(activity, R.id.kalanSn));
    }

    /** Before imsak it counts down to imsak, between imsak and aksam to iftar, after aksam to tomorrow's imsak. */
    @Test
    public void countdownTargetsImsakThenIftarThenTomorrowsImsak() throws Exception {
        TestSupport.storeDay(0, 120, 180, 240, 300, 360, 420);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(context.getString(R.string.imsaga), text(activity, R.id.textView4));
        // Imsak is 120 minutes away and a moment has already passed, so 1:59 and some seconds
        // remain; the display truncates to whole minutes.
        assertEquals("01:59", text(activity, R.id.kalanSure));

        TestSupport.storeDay(0, -120, -60, -30, -10, 30, 90);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(context.getString(R.string.iftara), text(activity, R.id.textView4));
        // Aksam is 30 minutes ahead, so the target is iftar and 00:29 shows.
        assertEquals("00:29", text(activity, R.id.kalanSure));

        TestSupport.storeDay(0, -600, -500, -400, -300, -200, -100);
        // Every time today is past, so the target is tomorrow's imsak, stored 185 minutes ahead.
        TestSupport.storeDay(1, 185);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(context.getString(R.string.imsaga), text(activity, R.id.textView4));
        // 184 whole minutes and some seconds remain, so the display shows 03:04.
        assertEquals("03:04", text(activity, R.id.kalanSure));
    }

    @Test
    public void tableEndingWithinFiveDaysIsDownloadedAgainInBackground() throws Exception {
        // Only today is stored, and "sontarih" is then set to today, so the table ends within five
        // days.
        TestSupport.storeDay(0, -60, 0, 60, 120, 180, 240);
        TestSupport.prefs().edit().putString("sontarih", new DateFormatter().formatDate(new Date())).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The background refresh writes "guncellemegunu", so its presence shows the refresh ran.
        TestSupport.waitFor(() -> TestSupport.prefs().contains("guncellemegunu"));
        // A non-empty "29" shows that the refresh stored a full table.
        assertNotEquals("", TestSupport.prefs().getString("29", ""));
    }
}

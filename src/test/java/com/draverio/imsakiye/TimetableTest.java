/*
 * Checks VakitListesiActivity's thirty-day timetable, first against data ImsakiyeDownloader
 * fetches from ServiceStub, then against days written by hand with TestSupport.storeDay. Rows are
 * built through the adapter's getView and read back by view id. The tests compare times, the Hijri
 * date text, row colours and the festival-prayer line against the stored preferences.
 */
package com.draverio.imsakiye;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import unnamed.HijriDate;
import unnamed.ImsakiyeDownloader;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
    Context context;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.start();
    }

    private static View row(ListView list, int position) {
        // A FrameLayout parent gives getView a real ViewGroup to inflate the row against, instead
        // of null.
        return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThirtyDaysWithHijriDatesAndSelectsToday() throws Exception {
        // The download fills the preferences from ServiceStub's answers before the screen is
        // built, so the screen reads days that are already stored.
        assertTrue(new ImsakiyeDownloader(context).download("TURKIYE", "ISTANBUL", 9541));
        VakitListesiActivity activity = Robolectric.buildActivity(VakitListesiActivity.class).setup().get();
        // The condition is already true, so this only idles the main looper once.
        TestSupport.waitFor(() -> true);

        ListView list = activity.findViewById(R.id.listView1);
        ListAdapter adapter = list.getAdapter();
        // 30 rows, matching the 30 days that ServiceStub's prayertimes answer covers.
        assertEquals(30, adapter.getCount());
        assertEquals("ISTANBUL, TURKIYE", ((TextView) activity.findViewById(R.id.textView99)).getText().toString());
        assertEquals("Bayram Namazı: Bekleniyor", ((TextView) activity.findViewById(R.id.bayramnamazi)).getText().toString());
        // Position 0 is today's row, since the downloaded days start at today.
        assertEquals(0, list.getSelectedItemPosition());

        // Key "29" holds the date text of the last row, and that text prefixes the row's time
        // keys.
        String day29 = TestSupport.prefs().getString("29", "");
        View last = row(list, 29);
        // Stored values are the date, a space and the time. Cutting 11 characters after a
        // ten-character date leaves only the time the row shows.
        assertEquals(TestSupport.prefs().getString(day29 + "-AKSAM", "").substring(11), text(last, R.id.aksam));
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 29);
        HijriDate hijri = new HijriDate(calendar, 0, context);
        // Hijri months are numbered from 1, hence the -1 when indexing the hicriaylar array.
        assertEquals(hijri.getDay() + " " + context.getResources().getStringArray(R.array.hicriaylar)[hijri.getMonth() - 1] + " " + hijri.getYear(),
                text(last, R.id.textView2));
    }

    @Test
    public void pastDayIsGreyAndFestivalPrayerIsAnHourAfterSunrise() throws Exception {
        // Yesterday's six times lie 25 to about 16.7 hours in the past, all of them already
        // passed; today's lie in the future.
        String yesterday = TestSupport.storeDay(-1, -1500, -1400, -1300, -1200, -1100, -1000);
        String today = TestSupport.storeDay(0, 60, 120, 180, 240, 300, 360);
        // Keys "0" and "1" make yesterday row 0 and today row 1. The fixed GUNES entry at 05:29 is
        // expected to appear as 06:29, one hour later.
        TestSupport.prefs().edit().putString("0", yesterday).putString("1", today).putString("04.06.2019-GUNES", "04.06.2019 05:29").commit();
        VakitListesiActivity activity = Robolectric.buildActivity(VakitListesiActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView1);

        assertEquals(Color.parseColor("#767676"), ((TextView) row(list, 0).findViewById(R.id.imsak)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) row(list, 1).findViewById(R.id.kokLayout).getBackground()).getColor());
        assertEquals("Bayram Namazı:06:29", ((TextView) activity.findViewById(R.id.bayramnamazi)).getText().toString());
    }
}

/*
 * Checks HijriDate's conversion of Gregorian days to Hijri year, month and day at known dates. It
 * also checks that a day already stored in the "HICRIGUNLER" preferences is returned unchanged
 * instead of being computed.
 */
package com.draverio.imsakiye;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import unnamed.HijriDate;

@RunWith(RobolectricTestRunner.class)
public class HijriDateTest {
    private static String hijri(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so the Calendar holds midnight of the given date rather than
        // the current time of day.
        calendar.clear();
        calendar.set(year, month - 1, day);
        // The application context gives HijriDate its preferences cache, the same one
        // cachedDayIsUsedAsItIs writes to.
        HijriDate date = new HijriDate(calendar, 0, RuntimeEnvironment.getApplication());
        // Month and day are 1-based, as printed.
        return date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
    }

    /**
     * First days of Ramadan and Shawwal, the last day of a month (the day-0 wrap), a new year and a
     * Shawwal whose new moon falls just before the sun crosses longitude 0.
     */
    @Test
    public void knownDates() {
        assertEquals("1445-9-1", hijri(2024, 3, 11));
        assertEquals("1445-9-30", hijri(2024, 4, 9));
        // The 30th of Ramadan and the 1st of Shawwal fall on consecutive days, which checks the
        // month boundary.
        assertEquals("1445-10-1", hijri(2024, 4, 10));
        assertEquals("1446-1-1", hijri(2024, 7, 7));
        assertEquals("1446-9-1", hijri(2025, 3, 1));
        assertEquals("1440-10-1", hijri(2019, 6, 4));
        assertEquals("1447-10-1", hijri(2026, 3, 20));
    }

    @Test
    public void cachedDayIsUsedAsItIs() {
        // The key is year-month-day without padding. The stored value is one day off the computed
        // result, so getting it back proves the cache was read.
        RuntimeEnvironment.getApplication().getSharedPreferences("HICRIGUNLER", Context.MODE_PRIVATE).edit()
                .putString("2024-3-11", "1445-8-30").commit();
        assertEquals("1445-8-30", hijri(2024, 3, 11));
    }
}

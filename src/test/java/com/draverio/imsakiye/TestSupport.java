/*
 * Shared set-up for the Robolectric tests. start brings up ServiceStub and gives every MediaPlayer
 * source a one-second length. storeDay writes a chosen city and one day of prayer times straight
 * into the VAKITLER preferences, and waitFor polls a condition while running the main looper.
 * Tests call start first, then storeDay as needed, before building any activity, so the screens
 * read the stored data when they are created.
 */
package com.draverio.imsakiye;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stub.ServiceStub;
import unnamed.DateFormatter;

/** Host set-up shared by the tests: the service stand-in, media info, waits and a hand-made timetable. */
class TestSupport {
    /**
     * These are key suffixes in the order storeDay takes its minutes: the first value is written
     * under IMSAK and the sixth under YATSI.
     */
    static final String[] KEYS = {"IMSAK", "GUNES", "OGLE", "IKINDI", "AKSAM", "YATSI"};

    static Context start() throws Exception {
        ServiceStub.start();
        // Resets the flag in case a test cleared it, so every test begins with the prayer service
        // answering.
        ServiceStub.setAvailable(true);
        // Each source reports a 1000 ms duration and no preparation delay, so a player can prepare
        // and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("VAKITLER", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (workers report through it), 15 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 50 ms give the 15 s limit. The looper is idled before each check, so
        // results that were just posted are seen.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Lets workers that the screen started twice (a selection and a list load both start one) finish too. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Stores a chosen city, a table that lasts another month, and one day's six times, each that
     * many minutes from now, under the day dayOffset days from today, in the form ImsakiyeDownloader
     * writes. Returns that day's date text.
     */
    static String storeDay(int dayOffset, int... minutesFromNow) {
        DateFormatter df = new DateFormatter();
        Calendar day = Calendar.getInstance();
        // sontarih is set 30 days ahead. Moving by dayOffset - 30 then lands on today plus
        // dayOffset; for example, -1 gives +30 then -31, which is yesterday.
        day.add(Calendar.DAY_OF_YEAR, 30);
        SharedPreferences.Editor editor = prefs().edit().putInt("sehirid", 9541).putString("sehiradi", "ISTANBUL")
                .putString("ulkeadi", "TURKIYE").putString("sontarih", df.formatDate(day.getTime()));
        day.add(Calendar.DAY_OF_YEAR, dayOffset - 30);
        String date = df.formatDate(day.getTime());
        for (int i = 0; i < minutesFromNow.length; i++) {
            // The long factor keeps the product in long. A value's date part comes from the time
            // itself, so minutes that cross midnight give a date part unlike the key's.
            Date time = new Date(System.currentTimeMillis() + minutesFromNow[i] * 60000L);
            editor.putString(date + "-" + KEYS[i], df.formatDate(time) + " " + df.formatTime(time));
        }
        // commit writes synchronously, so an activity built right afterwards reads these values.
        editor.commit();
        return date;
    }
}

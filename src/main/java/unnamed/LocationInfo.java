/*
 * Read-side view of the timetable preferences. Each time is found through the key date + "-" +
 * name, built from today's or tomorrow's formatted date, and its stored "dd.MM.yyyy HH:mm" text is
 * then parsed. getTodayTimes fills all six fields regardless of what is stored. getAlarmSettings
 * skips times that are not stored, so only it can tell a missing day from one that exists.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

/**
 * The chosen place, its stored timetable and the settings, all in the "VAKITLER" preferences that
 * ImsakiyeDownloader and AyarlarActivity write.
 */
public class LocationInfo {
    private final SharedPreferences prefs;
    private final DateFormatter formatter = new DateFormatter();

    public LocationInfo(Context context) {
        prefs = context.getSharedPreferences("VAKITLER", Context.MODE_PRIVATE);
    }

    /**
     * 0 while no city has been chosen.
     */
    public int getCityId() {
        return prefs.getInt("sehirid", 0);
    }

    public String getCityName() {
        // Never null: a missing key gives empty text.
        return prefs.getString("sehiradi", "");
    }

    public String getCountry() {
        return prefs.getString("ulkeadi", "");
    }

    public String getLocationName() {
        return getCityName() + ", " + getCountry();
    }

    public boolean isAutoUpdateEnabled() {
        // Defaults to true, so automatic update stays on until the box is cleared.
        return prefs.getBoolean("otomatikguncelleme", true);
    }

    /**
     * Today's six times, IMSAK to YATSI; midnight stays unset.
     */
    public PrayerTimes getTodayTimes() {
        // Uses the same date pattern as ImsakiyeDownloader's keys, so today's times are found only
        // while the downloaded table covers today.
        String date = formatter.formatDate(new Date());
        PrayerTimes times = new PrayerTimes();
        // A time missing from the table comes back as the moment of this call rather than as a
        // failure.
        times.setImsak(time(date, "IMSAK"));
        times.setSunrise(time(date, "GUNES"));
        times.setNoon(time(date, "OGLE"));
        times.setAfternoon(time(date, "IKINDI"));
        times.setSunset(time(date, "AKSAM"));
        times.setNight(time(date, "YATSI"));
        return times;
    }

    /**
     * Tomorrow's IMSAK.
     */
    public Date getNextImsak() {
        // Tomorrow's date comes from the device clock, so this key exists only while the stored
        // table reaches at least one day past today.
        return time(tomorrow(), "IMSAK");
    }

    /**
     * The next alarm: the first stored time still ahead among today's imsak, today's iftar (AKSAM)
     * and tomorrow's imsak. Null when the alarm is off or none is ahead.
     */
    public PrayerEntry getAlarmSettings() {
        // Checked first, so a disabled alarm never reads the table; a missing key counts as
        // enabled.
        if (!prefs.getBoolean("alarm", true))
            return null;
        String today = formatter.formatDate(new Date());
        // Orders 0 and 4 are the positions of IMSAK and AKSAM among the day's six times.
        PrayerEntry[] entries = {entry("İmsak", 0, today, "IMSAK"), entry("İftar", 4, today, "AKSAM"),
                entry("İmsak", 0, tomorrow(), "IMSAK")};
        // Example: with imsak an hour ago and aksam in three hours, the first entry is past and
        // the iftar entry is returned. A day that is not stored gives null entries, which are
        // skipped.
        for (PrayerEntry entry : entries)
            if (entry != null && entry.getTime().after(new Date()))
                return entry;
        return null;
    }

    private PrayerEntry entry(String name, int order, String date, String key) {
        String text = prefs.getString(date + "-" + key, "");
        // A missing key gives null here, so the loop skips it instead of treating the current
        // moment as a stored time.
        return text.equals("") ? null : new PrayerEntry(name, order, formatter.parseDateTime(text));
    }

    private Date time(String date, String key) {
        return formatter.parseDateTime(prefs.getString(date + "-" + key, ""));
    }

    private String tomorrow() {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over month and year ends.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return formatter.formatDate(calendar.getTime());
    }
}

/*
 * Wraps three fixed patterns (time, date, and date with time) in the default locale and time zone.
 * Formatting is direct, and parsing never throws.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The app's date and time texts. Text that does not parse reads as the current time, as an unset
 * PrayerTimes field does.
 */
public class DateFormatter {
    private final SimpleDateFormat time = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy");
    private final SimpleDateFormat dateTime = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    public String formatTime(Date value) {
        return time.format(value);
    }

    public String formatDate(Date value) {
        return date.format(value);
    }

    public Date parseDate(String text) {
        return parse(date, text);
    }

    public Date parseDateTime(String text) {
        return parse(dateTime, text);
    }

    private static Date parse(SimpleDateFormat format, String text) {
        try {
            // Text that is missing or malformed, as when a stored time was never written, gives
            // the current moment instead of an exception.
            return format.parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Day of the year, 1 for the first of January.
     */
    public int toDayNumber(Date value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(value);
        // Example: 1 February gives 32, and 31 December gives 365, or 366 in a leap year.
        return calendar.get(Calendar.DAY_OF_YEAR);
    }
}

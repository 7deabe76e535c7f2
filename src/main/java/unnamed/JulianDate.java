/*
 * Converts calendar dates to and from modified Julian day numbers, where 2000-01-01 00:00 is
 * 51544. toCalendar reverses toJulianDay for HijriDate.
 */
package unnamed;

import java.util.Calendar;

class JulianDate {
    static double toJulianDay(int year, int month, int day, int hour, int minute, double second) {
        // January and February count as months 13 and 14 of the prior year, so the leap day falls
        // at the end of the counted year.
        if (month <= 2) {
            month += 12;
            year -= 1;
        }

        long longYear = year;
        long longDay = day;
        long gregorianConversionNumber = 10000 * longYear + month * 100L + longDay;
        double gregorianConversionDate = 15821004;
        int gregorianCalendarFix;
        // Dates through 1582-10-04 follow Julian leap rules, and later dates add the Gregorian
        // century corrections.
        if (gregorianConversionNumber <= gregorianConversionDate) {
            year += 4716;
            gregorianCalendarFix = year / 4 - 2 - 1179;
        } else {

            gregorianCalendarFix = year / 400 - year / 100;
            gregorianCalendarFix += year / 4;
        }
        // Example for 2000-01-01: year 1999, month 13 and fix 484 give 365*1999-679004+484 =
        // 51115. Adding floor(14*30.6001) = 428 and day 1 gives 51544.
        long firstPart = 365 * longYear - 679004;
        long yearsAddition = firstPart + gregorianCalendarFix;
        month += 1;
        double hourCalc = MathHelper.dmsToDegrees(hour, minute, second) / 24;
        double julianDate = yearsAddition + (int) (month * 30.6001) + longDay;
        julianDate += hourCalc;
        return julianDate;
    }

    static Calendar toCalendar(double julianTime) {
        // MJD + 2400001 is the Julian day plus 0.5, so truncating yields the day that begins at
        // midnight.
        long a = (long) (2400001.0 + julianTime);
        long dayNumberFix;
        // 2299161 is the first Gregorian day, 1582-10-15.
        if (a < 2299161) {
            dayNumberFix = 1524;
        } else {
            long alpha = (long) ((a - 1867216.25) / 36524.25);
            a = a + alpha - (alpha / 4);
            dayNumberFix = 1525;
        }
        long b = a + dayNumberFix;
        double calcYear = 122.1;
        double calcMonth = 30.6001;
        long c = (long) ((b - calcYear) / 365.25);
        long d = 365 * c + (c / 4);
        long e = b - d;
        long g = (long) (e / calcMonth);
        int day = (int) (e - (int) (g * calcMonth));
        int month = (int) (g - 1 - 12 * (g / 14));
        int year = (int) (c - 4715 - (month + 7) / 10);
        double n = julianTime - (Math.floor(julianTime));
        n = n * 24;
        int hour = (int) n;
        n -= hour;
        int minute = (int) Math.round(n * 60);
        // Seconds and milliseconds keep the current time's values from getInstance.
        Calendar result = Calendar.getInstance();
        result.set(Calendar.YEAR, year);
        result.set(Calendar.MONTH, (month - 1));
        result.set(Calendar.DAY_OF_MONTH, day);
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, minute);
        return result;
    }
}

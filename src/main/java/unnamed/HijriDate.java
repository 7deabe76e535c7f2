/*
 * Maps a Gregorian day to a Hijri year, month and day. A cached "year-month-day" string in
 * preferences is used when present. Otherwise the latest new moon is bracketed by stepping back a
 * week at a time and then refined with findRoot. The lunation count gives the year and month, and
 * the following crescent-visibility root gives the day.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class HijriDate {
    public int getYear() {
        return this.year;
    }
    public int getMonth() {
        return this.month;
    }
    public int getDay() {
        return this.day;
    }
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    private double crescentTime;
    public HijriDate(Calendar calendarItem, int dayIncrement, Context context) {
        // Shifts the caller's own Calendar by dayIncrement days.
        calendarItem.add(Calendar.DAY_OF_YEAR, dayIncrement);
        int calendarYear = calendarItem.get(Calendar.YEAR);
        int calendarMonth = calendarItem.get(Calendar.MONTH)+1;
        int calendarDay = calendarItem.get(Calendar.DAY_OF_MONTH);
        // No zero padding is used, for example "2024-3-5".
        String key= calendarYear+"-"+calendarMonth+"-"+calendarDay;
        boolean[] converged=new boolean[1];
        SharedPreferences mPrefs = context.getSharedPreferences("HICRIGUNLER", Context.MODE_PRIVATE);

        String savedData = mPrefs.getString(key, "");
        if (savedData.equals("")){
            double dayNumberInDouble = JulianDate.toJulianDay(calendarItem.get(Calendar.YEAR), calendarItem.get(Calendar.MONTH) + 1, calendarItem.get(Calendar.DAY_OF_MONTH),
                    0, 0, 0);
            this.calendar = JulianDate.toCalendar(dayNumberInDouble);
            // Julian centuries since J2000
            double centuries = (dayNumberInDouble - 51544.5) / 36525.0;
            double xu = centuries;
            // one week earlier, in Julian centuries
            double xl = xu - 0.0001916495550992471;
            AngleFunction elongation = new MoonSunElongation();
            AngleFunction crescent = new CrescentVisibility();
            double fXl, fXu;
            fXu = elongation.evaluate(xu);
            fXl = elongation.evaluate(xl);
            // Stops once the elongation rises from negative at xl to non-negative at xu, which is
            // a new moon. The falling sign change at ±180° has fXu < fXl and is skipped.
            while (fXl * fXu > 0 || fXu < fXl) {
                xu = xl;
                xl = xu - 0.0001916495550992471;
                fXu = fXl;
                fXl = elongation.evaluate(xl);
            }
            // A precision of 9.5e-9 centuries is about 30 seconds.
            centuries = MathHelper.findRoot(elongation, xl, xu, 9.506426344208685e-09, converged);
            // Divides days since a fixed reference by the mean synodic month. For example, a count
            // of 17 gives year 1342, month 6.
            int monthsFromYear1341=(int)Math.floor((centuries*36525.0+51544.5+7.0-23435.90347)/29.530588861)+1 + 4;
            this.year=monthsFromYear1341/12+1341;
            this.month=monthsFromYear1341%12+1;
            // If the new-moon search did not converge, crescentTime keeps its default of 0.
            if(converged[0]) {
                xl = centuries;
                // The crescent search window runs from the new moon to 3 days later.
                xu = xl + 8.213552361396303e-05;
                this.crescentTime = MathHelper.findRoot(crescent, xl, xu, 9.506426344208685e-09, converged) * 36525.0 + 51544.5;
            }
            // Counts whole days from the rounded crescent time, shifted by 0.2791667 days (6.7
            // hours), starting at 1. For example, crescentTime 60000.3 rounds 60000.579 to 60001,
            // so MJD 60005 is day 5.
            this.day = ((int)(dayNumberInDouble-Math.round(this.crescentTime+0.279166666666667)))+1;
            // Day 0 lies before this month's crescent, so it becomes day 30 of the previous month,
            // with month 1 wrapping to 12.
            if(this.day==0){
                this.day=30;
                month--;
                if(this.month==0)
                    this.month=12;
            }
            
        } else {
            // A malformed cached value is ignored, and any fields not yet parsed stay 0.
            try{
                this.calendar = calendarItem;
                String[] items = savedData.split("-");
                this.year=Integer.parseInt(items[0]);
                this.month=Integer.parseInt(items[1]);
                this.day=Integer.parseInt(items[2]);
            }catch(Exception ex){}
        }
    }
}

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
    private double newMoonTime;
    /**
     * Moves the caller's calendarItem by dayIncrement. The cache key is unpadded "y-m-d", e.g.
     * "2024-3-5", and a cached value "year-month-day" skips the computation. This constructor only
     * reads the cache.
     */
    public HijriDate(Calendar calendarItem, int dayIncrement, Context context) {
        calendarItem.add(Calendar.DAY_OF_YEAR, dayIncrement);
        int calendarYear = calendarItem.get(Calendar.YEAR);
        int calendarMonth = calendarItem.get(Calendar.MONTH)+1;
        int calendarDay = calendarItem.get(Calendar.DAY_OF_MONTH);
        String key= calendarYear+"-"+calendarMonth+"-"+calendarDay;
        boolean[] converged;
        converged=new boolean[1];
        SharedPreferences mPrefs = context.getSharedPreferences("HICRIGUNLER", Context.MODE_PRIVATE);

        String savedData = mPrefs.getString(key, "");
        if (savedData.equals("")){
            double dayNumberInDouble;
            // Modified Julian Day at local midnight, the scale on which J2000 is 51544.5.
            dayNumberInDouble = JulianDate.toJulianDay(calendarItem.get(Calendar.YEAR), calendarItem.get(Calendar.MONTH) + 1, calendarItem.get(Calendar.DAY_OF_MONTH),
                    0, 0, 0);
            this.calendar = JulianDate.toCalendar(dayNumberInDouble);
            // Julian centuries since J2000
            double centuries = (dayNumberInDouble - 51544.5) / 36525.0;
            double xu = centuries;
            // one week earlier, in Julian centuries
            double xl = xu - 0.0001916495550992471;
            AngleFunction F = new MoonSunElongation();
            AngleFunction M = new CrescentVisibility();
            double fXl, fXu;
            fXu = F.evaluate(xu);
            fXl = F.evaluate(xl);
            // Steps back a week at a time until elongation rises through zero, which is the new
            // moon. The fXu < fXl test rejects the +π to -π wrap at full moon.
            while (fXl * fXu > 0 || fXu < fXl) {
                xu = xl;
                xl = xu - 0.0001916495550992471;
                fXu = fXl;
                fXl = F.evaluate(xl);
            }
            // A precision of 9.506e-9 centuries is about 30 seconds.
            centuries = MathHelper.findRoot(F, xl, xu, 9.506426344208685e-09, converged);
            int monthsFromYear1342=(int)Math.floor((centuries*36525.0+51544.5+7.0-23435.90347)/29.530588861)+1 + 4;
            // Count 12 gives year 1342, month 1. Count 0 gives year 1341, month 1.
            this.year=monthsFromYear1342/12+1341;
            this.month=monthsFromYear1342%12+1;
            if(converged[0]) {
                xl = centuries;
                // Searches for the 8-degree crescent within 3 days (8.2136e-5 centuries) after the
                // new moon.
                xu = xl + 8.213552361396303e-05;
                this.newMoonTime = MathHelper.findRoot(M, xl, xu, 9.506426344208685e-09, converged) * 36525.0 + 51544.5;
            }
            // The day whose number equals the rounded, shifted crescent time is day 1. For
            // example, day 60010 against a rounded 60008 gives day 3.
            this.day = ((int)(dayNumberInDouble-Math.round(this.newMoonTime+0.279166666666667)))+1;
            // Day 0 precedes the crescent, so it becomes the 30th of the previous month, with
            // month 1 wrapping to 12.
            if(this.day==0){
                this.day=30;
                month--;
                if(this.month==0)
                    this.month=12;
            }
            
        } else {
            // A malformed cached value leaves the remaining fields at 0.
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

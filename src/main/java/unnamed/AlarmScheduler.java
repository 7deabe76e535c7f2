/*
 * Turns a PrayerEntry into one exact wake-up alarm that broadcasts the entry's name, order and
 * time in milliseconds as extras. Entries that are null or already past schedule nothing.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

public class AlarmScheduler {
    public  static  void scheduleAlarm(Context context,PrayerEntry entry){
        if(entry==null)
            return;
        Calendar t = Calendar.getInstance();
        t.setTime(entry.getTime());
        Intent intent = new Intent("com.draverio.imsakiye.NOTIFICATION_ALERT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("vakitAdi", entry.name);
        intent.putExtra("vakitSirasi", entry.order);
        intent.putExtra("saat", entry.time.getTime());
        // An entry whose time is before now, such as 05:00 checked at 06:00, returns here without
        // scheduling.
        if(t.getTimeInMillis()<new Date().getTime())
            return;
        // The request code is fixed and FLAG_CANCEL_CURRENT is used, so each call cancels the
        // PendingIntent from the previous call and only the latest entry stays pending.
        int unique = 123;
        final PendingIntent p = PendingIntent.getBroadcast(context, unique, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        //set the alarm for particular time
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assert am != null;
        // API 23 and up add an alarm-clock entry, API 19 to 22 use a zero-length window to stay
        // exact, and older versions use plain set, all at the same wall-clock time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager.AlarmClockInfo clockInfo = new AlarmManager.AlarmClockInfo(t.getTimeInMillis(), p);
            am.setAlarmClock(clockInfo, p);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            am.setWindow(AlarmManager.RTC_WAKEUP, t.getTimeInMillis(), 0, p);
        else
            am.set(AlarmManager.RTC_WAKEUP, t.getTimeInMillis(), p);
    }
}

/*
 * Broadcast receiver that turns an alarm intent into a notification on the channel AppBootstrap
 * creates. It reads the time's name, its epoch milliseconds and its order from the extras.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.draverio.imsakiye.R;

import java.util.Date;

/**
 * Receives AlarmScheduler's alarm and posts its notification: the time's name as the title and its
 * time as HH:mm.
 */
public class AppInitCallback extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("vakitAdi");
        // A missing "saat" extra gives 0, the start of the epoch, which is then formatted in local
        // time.
        Date time = new Date(intent.getLongExtra("saat", 0));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The order extra is the notification id, so a later alarm with the same order replaces
        // the earlier notification instead of adding another one.
        manager.notify(intent.getIntExtra("vakitSirasi", 0), new NotificationCompat.Builder(context, AppBootstrap.CHANNEL)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(name)
                .setContentText(new DateFormatter().formatTime(time))
                .setAutoCancel(true)
                .build());
    }
}

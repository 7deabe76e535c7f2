/*
 * Start-up guard: init remembers the application context it last ran for and returns at once when
 * called again with the same one. The channel is therefore created, and the receiver registered,
 * once per application object. The method is synchronized so that two callers starting together
 * cannot both pass the check.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The app's start-up work, done once per process (per application): the notification channel that
 * AppInitCallback posts to, and the callback's registration for the alarm's broadcast. That
 * broadcast is implicit, so a receiver declared in the manifest would not get it from API 26 on.
 */
public class AppBootstrap {
    public static final String ACTION = "com.draverio.imsakiye.NOTIFICATION_ALERT";
    static final String CHANNEL = "vakit";
    /**
     * Holds a context rather than a flag, so a new application object runs the set-up again.
     */
    private static Context initialized;

    public static synchronized void init(Context context, AppInitCallback callback) {
        Context application = context.getApplicationContext();
        if (application == initialized)
            return;
        initialized = application;
        // Notification channels exist only from API 26; earlier versions post notifications
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "İmsak ve iftar", NotificationManager.IMPORTANCE_HIGH));
        }
        // Registered on the application context, so the receiver lives as long as the application
        // rather than a single screen.
        application.registerReceiver(callback, new IntentFilter(ACTION));
    }
}

/*
 * Fetches the system NotificationManager. On Build.VERSION_CODES.O and later it also creates a
 * channel with CHANNEL_ID and CHANNEL_NAME at default importance when none exists yet. Thanks to
 * that lookup, callers can call it before every notification without recreating the channel. Below
 * O the channel code is skipped entirely.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 通知管理：取得 NotificationManager 并建好通知渠道 channel_id_1
 */
public class NotificationUtils {
    public static final String CHANNEL_ID = "channel_id_1";
    public static final String CHANNEL_NAME = "update";

    public static NotificationManager getNotificationManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        return manager;
    }
}

/*
 * Holds a context and the system NotificationManager, which NotificationDismisser uses to cancel
 * the alarm notification.
 */
package alarm;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

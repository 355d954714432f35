package alarm;

/**
 * Removes the alarm notification (id 2001) when run.
 */
public class NotificationDismisser implements Runnable {

    public final NotificationHelper helper;

    public NotificationDismisser(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.notificationManager.cancel(2001);
    }
}

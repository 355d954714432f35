package notification;

import android.app.Notification;
import android.content.Context;

/**
 * Collects icon, defaults and flags in notification, then builds it on the given channel with the
 * title.
 */
public class NotificationBuilder {

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence title;
    /**
     * A silent notification keeps none of the defaults (sound, vibration, lights).
     */
    public boolean silent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setContentTitle(CharSequence title) {
        this.title = title;
    }

    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public Notification build() {
        Notification built = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(title)
                .build();
        built.defaults = silent ? 0 : notification.defaults;
        built.flags |= notification.flags;
        return built;
    }
}

/*
 * Builds the alarm overlay's view and window parameters once per instance. timeText is where the
 * alarm's time is written, and the close button takes the view out of the window manager and
 * clears popup.
 */
package alarm;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import dev.ZallaNix.AlarmClock.R;

/**
 * The full-screen overlay that shows the time of an alarm. Its close button removes it, so the
 * next alarm adds it again.
 */
public class AlertDialogHelper {

    public final View contentView;
    public final TextView timeText;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    /**
     * Set while the overlay is on screen.
     */
    public PopupWindow popup;

    public AlertDialogHelper(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        contentView = LayoutInflater.from(context).inflate(R.layout.zz_activity_alarm_unused, null);
        timeText = contentView.findViewById(R.id.textViewAlert);
        // A full-screen window of the application-overlay type, which the system allows only after
        // the draw-over-apps permission is granted. The flags let it appear above the lock screen
        // and turn the screen on.
        layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
        contentView.findViewById(R.id.imageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal and clearing popup go together, because a view that is still attached to
                // the window manager cannot be added again.
                windowManager.removeView(contentView);
                popup = null;
            }
        });
    }
}

/*
 * Sends the user to a system dialog for this app; no result comes back to the activity.
 */
package core;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import dev.ZallaNix.AlarmClock.MainActivity;

/**
 * Opens the system request to exempt this app from battery optimisation.
 */
public class IgnoreBatteryClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public IgnoreBatteryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The package URI names this app, and the system accepts this action only from apps that
        // declare the matching permission.
        activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}

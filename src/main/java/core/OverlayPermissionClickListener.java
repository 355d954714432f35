/*
 * Sends the user to the system permission page; whether the permission was granted is not reported
 * back here.
 */
package core;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import dev.ZallaNix.AlarmClock.MainActivity;

/**
 * Opens the system page that lets this app draw over other apps.
 */
public class OverlayPermissionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public OverlayPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This is the permission that AlertDialogHelper's overlay window needs, and the package
        // URI opens the page for this app.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}

/*
 * Opens the privacy page from the main screen on each click.
 */
package core;

import android.content.Intent;
import android.view.View;

import dev.ZallaNix.AlarmClock.MainActivity;
import dev.ZallaNix.AlarmClock.PrivacyActivity;

/**
 * Opens the privacy page.
 */
public class PrivacyButtonListener implements View.OnClickListener {

    public final MainActivity activity;

    public PrivacyButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This is an explicit intent started from an activity, so it needs no new-task flag.
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }
}

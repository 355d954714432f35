/*
 * Turns the chosen alert-mode radio button into its flag in the chime preferences.
 */
package core;

import android.widget.RadioGroup;

import dev.ZallaNix.AlarmClock.MainActivity;
import dev.ZallaNix.AlarmClock.R;

/**
 * Saves the alert mode: the chosen one is the only flag set.
 */
public class UiModeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final MainActivity activity;

    public UiModeCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This runs first for every id, so an unmatched id ends with only the reset applied.
        activity.resetAlertSettings();
        if (checkedId == R.id.radioButtonUIToast) {
            // The toast mode goes through setAlertToast, which commits on its own.
            activity.prefs.setAlertToast(true);
            return;
        }
        String key;
        if (checkedId == R.id.radioButtonUINone) {
            key = "alert_none";
        } else if (checkedId == R.id.radioButtonUIFullscreen) {
            key = "alert_dialog";
        } else if (checkedId == R.id.radioButtonUINotification) {
            key = "alert_notification";
        } else {
            // An unknown id, or -1 when the group is cleared, writes no flag.
            return;
        }
        // The other three modes share a single put and commit on the shared editor.
        activity.prefs.editor.putBoolean(key, true);
        activity.prefs.editor.commit();
    }
}

/*
 * Writes the personalised-ads choice into the app settings and saves them right away.
 */
package core;

import android.widget.CompoundButton;

import dev.ZallaNix.AlarmClock.MainActivity;

/**
 * Saves the personalised-ads choice in the settings.
 */
public class PersonalAdSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public PersonalAdSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.app.getSettings().personalAdAllowed = isChecked;
        // save serialises the whole settings object, so the change is stored now rather than
        // waiting for some later save.
        activity.app.settingsStore.save();
    }
}

package core;

import android.widget.CompoundButton;

import dev.ZallaNix.AlarmClock.MainActivity;

/**
 * Saves the chosen voice (the button's tag) under "language" and turns the sound on.
 */
public class LanguageCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public LanguageCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.prefs.editor.putInt("language", (Integer) buttonView.getTag());
            activity.prefs.editor.putBoolean("alert_sound", true);
            activity.prefs.editor.commit();
        }
    }
}

package core;

import android.widget.RadioGroup;

import dev.ZallaNix.AlarmClock.MainActivity;
import dev.ZallaNix.AlarmClock.R;

/**
 * Saves "alert_sound" false when the silent button is chosen; a voice is saved by
 * LanguageCheckedListener.
 */
public class SoundCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final MainActivity activity;

    public SoundCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioButtonSoundSilent) {
            activity.prefs.editor.putBoolean("alert_sound", false);
            activity.prefs.editor.commit();
        }
    }
}

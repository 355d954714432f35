/*
 * Writes the toggle's state to the chime preferences on each click.
 */
package core;

import android.view.View;
import android.widget.ToggleButton;

import dev.ZallaNix.AlarmClock.MainActivity;

/**
 * Saves the start/stop state of the chime.
 */
public class AlarmToggleClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AlarmToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A CompoundButton has already flipped its checked state by the time onClick runs, so this
        // is the new state.
        activity.prefs.setAlarmStarted(((ToggleButton) view).isChecked());
    }
}

package alarm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chime preferences. Every instance opens the same file, so a listener registered on one hears
 * the changes made through another.
 */
public class AlarmPreferences {

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public AlarmPreferences(Context context) {
        preferences = context.getSharedPreferences("alarm", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The start/stop switch of the chime.
     */
    public boolean isAlarmStarted() {
        return preferences.getBoolean("point_switch", false);
    }

    public void setAlarmStarted(boolean started) {
        editor.putBoolean("point_switch", started);
        editor.commit();
    }

    public boolean isAlertToast() {
        return preferences.getBoolean("alert_toast", false);
    }

    public void setAlertToast(boolean enabled) {
        editor.putBoolean("alert_toast", enabled);
        editor.commit();
    }

    /**
     * "alert_sound" false means the time is not spoken.
     */
    public boolean isSoundSilent() {
        return !preferences.getBoolean("alert_sound", false);
    }

    /**
     * @param day Calendar.DAY_OF_WEEK, 1 (Sunday) to 7
     */
    public boolean isWeekDayEnabled(int day) {
        return preferences.getBoolean("week_" + day, false);
    }

    public void setWeekDayEnabled(String day, boolean enabled) {
        editor.putBoolean("week_" + day, enabled);
        editor.commit();
    }
}

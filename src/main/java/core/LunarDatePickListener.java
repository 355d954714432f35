/*
 * Shows a short toast with the picked year, month and day.
 */
package core;

import android.widget.Toast;

import com.coolerfall.widget.lunar.LunarView;

import dev.ZallaNix.AlarmClock.MainActivity;

/**
 * Tells the user the picked date.
 */
public class LunarDatePickListener implements LunarView.OnDatePickListener {

    public final MainActivity activity;

    public LunarDatePickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePick(int year, int month, int day) {
        // The three numbers are joined with hyphens exactly as LunarView reports them, with no
        // padding and no month offset.
        Toast.makeText(activity, year + "-" + month + "-" + day, Toast.LENGTH_SHORT).show();
    }
}

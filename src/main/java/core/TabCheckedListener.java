/*
 * Keeps the ViewPager in step with the tab RadioGroup.
 */
package core;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import dev.ZallaNix.AlarmClock.MainActivity;
import dev.ZallaNix.AlarmClock.R;

/**
 * Moves the ViewPager to the page of the checked tab.
 */
public class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final MainActivity activity;

    public TabCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The pager is looked up on each change rather than kept, so this listener holds only the
        // activity.
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        // Three tabs map to pages 0, 1 and 2. Any other id, including -1 when the group is
        // cleared, leaves the page as it is.
        if (checkedId == R.id.radioButtonPage0) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.radioButtonPage1) {
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.radioButtonPage2) {
            viewPager.setCurrentItem(2);
        }
    }
}

/*
 * Converts the display width to dp.
 */
package common;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSize {

    /**
     * The screen width in dp.
     */
    public static int widthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Divides pixels by density and truncates: 1080 px at density 2.625 gives 411.4, which is
        // returned as 411.
        return (int) (metrics.widthPixels / metrics.density);
    }
}

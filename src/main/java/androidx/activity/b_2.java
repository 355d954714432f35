package androidx.activity;

import android.app.Activity;
import android.util.DisplayMetrics;

public class b_2 {

    /**
     * The screen width in dp.
     */
    public static int d(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }
}

/*
 * Passes each broadcast it receives on to the activity's volume-bar refresh; which broadcasts
 * arrive depends on how it is registered.
 */
package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dev.ZallaNix.AlarmClock.MainActivity;

/**
 * Moves the volume bar when a stream volume changes.
 */
public class VolumeChangedReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public VolumeChangedReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so the bar can be updated directly.
        activity.updateVolumeBar();
    }
}

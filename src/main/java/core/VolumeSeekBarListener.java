/*
 * Turns moves of the bar into an alarm-stream volume; the two touch callbacks do nothing.
 */
package core;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import dev.ZallaNix.AlarmClock.MainActivity;

/**
 * Sets the alarm stream from the 0..100 bar when the user moves it.
 */
public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final MainActivity activity;

    public VolumeSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code is skipped, so refreshing the bar does not write the volume back.
        if (!fromUser) {
            return;
        }
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // Integer scaling rounds down: with 7 steps, 50 gives 350 / 100 = 3 and 100 gives 7. Flags
        // 0 shows no volume UI and plays no sound.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, progress * maxVolume / 100, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

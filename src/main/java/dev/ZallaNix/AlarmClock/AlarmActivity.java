/*
 * Alarm screen that can appear over the lock screen and turn the display on, showing
 * app.currentTime as h:mm. It registers a tick listener on the application's shared AlarmTicker in
 * onCreate and removes it in onDestroy, so each tick redraws the time while the activity lives.
 * The image button closes the screen, and on API 23 and above the volume keys adjust the alarm
 * stream.
 */
package dev.ZallaNix.AlarmClock;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;

import common.AlarmTicker;

public class AlarmActivity extends AppCompatActivity {
    public TextView timeText;
    public CoreApplication app;

    /**
     * h:mm is 12-hour with no AM/PM marker, so 14:05 shows as 2:05.
     */
    public AlarmTicker.TickListener tickListener = new AlarmTicker.TickListener() {
        @Override
        public void onTick() {
            SimpleDateFormat formatter = new SimpleDateFormat("h:mm");
            timeText.setText(formatter.format(app.currentTime));
        }
    };

    @Override
    public void onDestroy() {
        // The ticker belongs to the application and outlives this activity, so without removal it
        // would keep calling into the destroyed screen.
        app.alarmTicker.listeners.remove(tickListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Shows the latest app.currentTime on every resume without waiting for the next tick.
        super.onResume();

        SimpleDateFormat formatter = new SimpleDateFormat("h:mm");
        timeText.setText(formatter.format(app.currentTime));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow()
                .addFlags(
                        android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(getLayoutInflater().inflate(R.layout.zz_activity_alarm_unused, null));
        app = (CoreApplication)getApplication();

        timeText = findViewById(R.id.textViewAlert);
        // The listener is added only after timeText is assigned, so onTick never writes to a null
        // view.
        app.alarmTicker.addListener(tickListener);

        ImageButton button = findViewById(R.id.imageButton);
        button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Below API 23 every key goes to super's default handling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return super.onKeyDown(keyCode, event);
        }

        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        switch (keyCode) {
            // Returning true consumes the key, so the default volume handling does not also run;
            // FLAG_SHOW_UI shows the system volume panel.
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


}

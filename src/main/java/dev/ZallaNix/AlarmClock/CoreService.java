/*
 * Long-running started service that keeps one upcoming alarm armed and performs the alarm when it
 * fires. START registers a preference listener and schedules, and NEXT only reschedules. ALARM
 * updates the application's time and ticker, shows the optional popup, toast and notification,
 * speaks the time as tones, then schedules the next slot. STOP tears down, and BUILD only plays
 * the tones. Scheduling scans enabled weekdays and half-hour slots stored as boolean preferences
 * and arms the first future one. Tone playback is shared by buildToneSequence, playTones and the
 * completion listener through currentTones and toneIndex.
 */
package dev.ZallaNix.AlarmClock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import alarm.AlarmStateHolder;
import alarm.AlertDialogHelper;
import alarm.NotificationDismisser;
import alarm.NotificationHelper;

import common.AlarmController;
import common.AlarmTicker;
import common.ToastHolder;

import notification.NotificationBuilder;

public class CoreService extends Service {

    public static final int NO_FLAGS = 0x0;
    public AlarmManager alarmManager;
    /**
     * The one alarm currently armed with AlarmManager; null when none is armed or after it has
     * fired.
     */
    public PendingIntent pendingAlarm;
    public MediaPlayer mediaPlayer;
    public AlarmController alarmController;
    public CoreApplication app;

    public ToastHolder toaster;
    public NotificationHelper notificationHelper;
    public AlertDialogHelper alertDialogHelper;

    /**
     * Every change to the alarm preferences, for any key, recalculates the next alarm.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            scheduleNextAlarm();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        app = (CoreApplication)getApplication();
        alarmController = new AlarmStateHolder(this);
        toaster = new ToastHolder(this);
        notificationHelper = new NotificationHelper(this);
        alertDialogHelper = new AlertDialogHelper(this);

        alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        // One player is reused for every tone on the alarm stream. completionListener is a field
        // initialised at construction, before onCreate, so it is already set here.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        mediaPlayer.setOnCompletionListener(completionListener);
    }

    @Override
    public void onDestroy() {
        // stopAlarm resets the player before release frees it.
        stopAlarm();
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Sends START through an explicit component intent; any Throwable from startService, such as a
     * refused background start, is swallowed.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(context.getPackageName(), CoreService.class.getName()));
        intent.setAction(IntentActions.START);
        try {
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; with no action there is nothing to do but
        // stay sticky.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }

        String action = intent.getAction();

        if (IntentActions.START.equals(action)) {
            // При старте проверяем и возможно устанавливаем будильник и ждём изменения настроечек.
            app.alarmPreferences.preferences
                .registerOnSharedPreferenceChangeListener(preferenceListener);
            scheduleNextAlarm();
            return START_STICKY;

        } else if (IntentActions.STOP.equals(action)) {
            // Переходим к остановке будильника и всех связных событий.
            stopAlarm();
            return START_STICKY;

        } else if (IntentActions.ALARM.equals(action)) {
            // currentTime is set before the tick is posted so listeners such as AlarmActivity
            // format the new time; the runnable runs on the ticker's own handler.
            app.currentTime = new Date();
            AlarmTicker ticker = app.alarmTicker;
            ticker.handler.post(ticker.tickRunnable);

            // Показать диалог
            if (app.alarmPreferences.preferences.getBoolean("alert_dialog", false)) {
                SimpleDateFormat formatter = new SimpleDateFormat("h:mm");
                String titleString = formatter.format(app.currentTime);
                alertDialogHelper.timeText.setText(titleString);
                // The popup window and its view are added only once; later alarms just update
                // timeText.
                if (alertDialogHelper.popup == null) {
                    PopupWindow window = alertDialogHelper.popup = new PopupWindow(alertDialogHelper.contentView);
                    alertDialogHelper.windowManager.addView(window.getContentView(), alertDialogHelper.layoutParams);
                }
            }

            // Tones are skipped when sound is silent, whereas BUILD plays them regardless.
            if (!app.alarmPreferences.isSoundSilent()) {
                buildToneSequence();
            }

            if (app.alarmPreferences.isAlertToast()) {
                SimpleDateFormat formatter = new SimpleDateFormat("h:mm");
                String titleString = formatter.format(app.currentTime);
                titleString = getApplication().getString(R.string.now) + " " + titleString;
                // Any previous toast is cancelled first so a new alarm never queues behind an old
                // one.
                Toast shownToast = toaster.lastToast;
                if (shownToast != null) {
                    shownToast.cancel();
                    toaster.lastToast = null;
                }
                Toast toast = Toast.makeText(toaster.context, titleString, Toast.LENGTH_LONG);
                toaster.lastToast = toast;
                toast.show();
            }

            if (app.alarmPreferences.preferences.getBoolean("alert_notification", false)) {
                SimpleDateFormat formatter = new SimpleDateFormat("h:mm");
                String titleString = formatter.format(app.currentTime);
                titleString = getApplication().getString(R.string.now) + " " + titleString;
                // The same string resource serves as both channel id and channel name.
                String channelId = notificationHelper.context.getString(R.string.alarm_channel);
                NotificationBuilder builder = new NotificationBuilder(notificationHelper.context, channelId);
                builder.notification.icon = R.drawable.app;
                builder.setContentTitle(titleString);
                builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                Notification notification = builder.notification;
                notification.defaults = Notification.DEFAULT_LIGHTS;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                builder.silent = false;
                builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                // Channels exist only on API 26 and above; creating one with an existing id again
                // does not duplicate it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
                    channel.setShowBadge(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        channel.setAllowBubbles(true);
                    }
                    notificationHelper.notificationManager.createNotificationChannel(channel);
                }
                // The fixed id 2001 makes each alarm's notification replace the previous one;
                // NotificationDismisser runs 10000 ms (10 seconds) later on the main looper, where
                // onStartCommand runs.
                notificationHelper.notificationManager.notify(2001, builder.build());
                new Handler().postDelayed(new NotificationDismisser(notificationHelper), 10000L);
            }

            // The fired PendingIntent is dropped so scheduleNextAlarm does not cancel it and moves
            // on to the following slot.
            pendingAlarm = null;
            scheduleNextAlarm();
            return START_STICKY;

        } else if (IntentActions.NEXT.equals(action)) {
            scheduleNextAlarm();
            return START_STICKY;

        } else if (IntentActions.BUILD.equals(action)) {
            // BUILD falls through to the shared return below.
            buildToneSequence();
        }
        return START_STICKY;
    }

    /**
     * Silences the player, which onDestroy releases; this runs on STOP and in onDestroy.
     */
    public final void stopAlarm() {
        alarmController.stop();

        app.alarmPreferences.preferences
            .unregisterOnSharedPreferenceChangeListener(preferenceListener);

        if (pendingAlarm != null) {
            alarmManager.cancel(pendingAlarm);
            pendingAlarm = null;
        }
        mediaPlayer.reset();
    }

    /**
     * Cancelling first keeps at most one alarm armed; if the alarm is switched off, the early
     * return leaves none armed.
     */
    public final void scheduleNextAlarm() {
        if (pendingAlarm != null) {
            alarmManager.cancel(pendingAlarm);
            pendingAlarm = null;
        }

        if (!app.alarmPreferences.isAlarmStarted()) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        int monthDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Zeroing seconds and milliseconds makes each slot land exactly on :00 or :30.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        // Runs from weekDay to weekDay + 7, eight days, so today is checked twice: first for its
        // remaining slots, last as the same weekday a week later. On Saturday (7), step 8 maps to
        // Sunday (1).
        for (int syncWeekDay = weekDay; syncWeekDay <= weekDay + 7; syncWeekDay++) {
            int currentWeekDay = syncWeekDay;
            if (currentWeekDay > 7) {
                currentWeekDay -= 7;
            }

            if (!app.alarmPreferences.isWeekDayEnabled(currentWeekDay)) continue;

            // The day is offset from today; Calendar is lenient by default, so the 31st plus one
            // rolls into the next month's 1st.
            calendar.set(Calendar.DAY_OF_MONTH, monthDay + (syncWeekDay - weekDay));

            // Цикл времени с шагом в 30 минут.
            for (int hour = 0; hour < 24; hour++) {
                // Builds the hour part of the preference key. Hours up to 12 give "0:" plus the
                // hour (9 gives "0:9", 12 gives "0:12"); later hours give "12:" plus hour minus 12
                // (15 gives "12:3"). The suffix then yields keys such as "0:9:00" or "12:3:30".
                StringBuilder hourBuilder = new StringBuilder();
                if (hour > 12) {
                    hourBuilder.append("12");
                    hourBuilder.append(":");
                    hourBuilder.append(hour - 12);
                } else {
                    hourBuilder.append("0");
                    hourBuilder.append(":");
                    hourBuilder.append(hour);
                }

                String hourString = hourBuilder.toString();
                calendar.set(Calendar.HOUR_OF_DAY, hour);

                for (int step30 = 0; step30 < 2; step30++) {
                    String timeKey = new StringBuilder()
                        .append(hourString)
                        .append(step30 > 0 ? ":30" : ":00")
                        .toString();

                    if (!app.alarmPreferences.preferences.getBoolean(timeKey, false))
                        continue;

                    calendar.set(Calendar.MINUTE, step30 > 0 ? 30 : 0);
                        long timeExpired = calendar.getTimeInMillis();
                    long timeNow = System.currentTimeMillis();

                    // Slots are scanned in time order, so the first one still in the future is the
                    // earliest and the only one armed.
                    if (timeExpired > timeNow) {
                        Intent onAlarmIntent = new Intent();
                        onAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        onAlarmIntent.setAction(IntentActions.ALARM);
                        onAlarmIntent.setComponent(new ComponentName(getPackageName(), CoreService.class.getName()));

                        Intent onAlarmIntentClock = new Intent();
                        onAlarmIntentClock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        onAlarmIntentClock.setComponent(new ComponentName(getPackageName(), AlarmActivity.class.getName()));

                        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent identity
                        // across schedules; API 31 and above require a mutability flag, hence
                        // FLAG_IMMUTABLE there.
                        pendingAlarm = PendingIntent.getService(
                                this,
                                0,
                                onAlarmIntent,
                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                        : PendingIntent.FLAG_UPDATE_CURRENT);

                        // setAlarmClock is used on API 23 and above; its show intent opens
                        // AlarmActivity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // This is the intent the system opens when the user taps the upcoming
                            // alarm it displays.
                            PendingIntent showAlarm = PendingIntent.getActivity(this, 0,
                                    onAlarmIntentClock, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            alarmManager.setAlarmClock(
                                    new AlarmManager.AlarmClockInfo(timeExpired, showAlarm),
                                    pendingAlarm);
                        } else {
                            // RTC_WAKEUP fires at the wall-clock time and wakes the device.
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeExpired, pendingAlarm);
                        }
                        // If no enabled slot in the eight days lies in the future, the loops end
                        // without arming anything and pendingAlarm stays null.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sequence built by buildToneSequence; toneIndex is the next position to play in it.
     */
    public int[] currentTones;

    public int toneIndex = 0;

    /**
     * Each finished tone starts the next, so the sequence plays back to back.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playTones(currentTones);
        }
    };

    /**
     * Plays tonesId[toneIndex] from its raw resource URI and advances the index only on success. A
     * zero (unfilled slot) or -1 (missing resource) ends playback with reset; an exception is
     * swallowed without advancing. At most eight of the 20 slots are ever filled, so a zero always
     * ends the sequence.
     */
    public final void playTones(int[] tonesId) {
        if (tonesId[toneIndex] > 0) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + tonesId[toneIndex]));
                mediaPlayer.setVolume(1f, 1f);
                mediaPlayer.prepare();
                mediaPlayer.start();
                toneIndex++;
            } catch (Exception e) {
            }
        } else {
            mediaPlayer.reset();
        }
    }

    public void buildToneSequence() {
        final Calendar calendar = Calendar.getInstance();

        // R.array.tone is indexed by the stored language, defaulting to
        // MainActivity.DEFAULT_INDEX; the array it names holds, at indexes 0 to 2, the toneSet,
        // toneSetB and toneSetC arrays.
        final TypedArray toneTypes = getResources().obtainTypedArray(R.array.tone);
        final int language = app.alarmPreferences.preferences.getInt("language", MainActivity.DEFAULT_INDEX);
        final int languagesResId = toneTypes.getResourceId(language, -1);
        final TypedArray languageToneSets = getResources().obtainTypedArray(languagesResId);
        final TypedArray toneSet = getResources().obtainTypedArray(languageToneSets.getResourceId(0, -1));
        final TypedArray toneSetB = getResources().obtainTypedArray(languageToneSets.getResourceId(1, -1));
        final TypedArray toneSetC = getResources().obtainTypedArray(languageToneSets.getResourceId(2, -1));

        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        int toneId = 0;
        int[] tonesId = new int[20];

        // First tone: one toneSet entry chosen by hour band, from index 14 for hours 0-4 up to
        // index 19 for 19-23; every hour falls in one band.
        if (hours >= 0 && hours <= 4) { tonesId[toneId] = toneSet.getResourceId(14, -1); toneId++; }
        else if (hours >= 5 && hours <= 8) { tonesId[toneId] = toneSet.getResourceId(15, -1); toneId++; }
        else if (hours >= 9 && hours <= 11) { tonesId[toneId] = toneSet.getResourceId(16, -1); toneId++; }
        else if (hours >= 12 && hours <= 13) { tonesId[toneId] = toneSet.getResourceId(17, -1); toneId++; }
        else if (hours >= 14 && hours <= 18) { tonesId[toneId] = toneSet.getResourceId(18, -1); toneId++; }
        else if (hours >= 19 && hours <= 23) { tonesId[toneId] = toneSet.getResourceId(19, -1); toneId++; }

        // Hour tones: 2 and 14 use toneSetB 2; 0-10 use toneSetC at the hour; 11 and 12 use
        // toneSet 10 then toneSet hour minus 10 (11 gives 10, 1); 13-23 switch to 12-hour form.
        if (hours == 2 || hours == 14) {
            tonesId[toneId] = toneSetB.getResourceId(2, -1); toneId++;

        } else if (hours >= 0 && hours <= 10) {
            tonesId[toneId] = toneSetC.getResourceId(hours, -1); toneId++;

        } else if (hours == 11 || hours == 12) {
            final int unitsTimeId = hours - 10;
            tonesId[toneId] = toneSet.getResourceId(10, -1); toneId++;
            tonesId[toneId] = toneSet.getResourceId(unitsTimeId, -1); toneId++;
        }
        else if (hours >= 13 && hours <= 23) {
            // Example: 17 becomes 5 and adds only toneSetC 5; 22 becomes 10 and adds only toneSet
            // 10; 23 becomes 11 and adds toneSet 10 then toneSetC 1.
            hours = Math.abs(hours - 12);
            int hoursLeftUnit = hours % 10;
            if (hours >= 10) {
                tonesId[toneId] = toneSet.getResourceId(10, -1);
                toneId++;
            }
            if (hoursLeftUnit > 0) {
                tonesId[toneId] = toneSetC.getResourceId(hoursLeftUnit, -1);
                toneId++;
            }
        }

        // toneSet 12 always follows the hour part.
        tonesId[toneId] = toneSet.getResourceId(12, -1); toneId++;

        // Minute tones, e.g. 37: toneSet 3, 10, 7, then 13. A tens digit of 1 is not spoken on its
        // own, so 15 gives 10, 5, 13; 05 gives 0, 5, 13; 00 adds nothing.
        int minutesLeftUnit = minutes / 10;
        int minutesRightUnit = minutes % 10;

        if (minutesLeftUnit > 0) {
            if (minutesLeftUnit > 1) {
                tonesId[toneId] = toneSet.getResourceId(minutesLeftUnit, -1);
                toneId++;
            }
            tonesId[toneId] = toneSet.getResourceId(10, -1);
            toneId++;
        } else if (minutesRightUnit > 0) {
            tonesId[toneId] = toneSet.getResourceId(0, -1);
            toneId++;
        }

        if (minutesRightUnit > 0) {
            tonesId[toneId] = toneSet.getResourceId(minutesRightUnit, -1);
            toneId++;
        }

        if (minutesLeftUnit > 0 || minutesRightUnit > 0) {
            tonesId[toneId] = toneSet.getResourceId(13, -1);
        }


        // TypedArrays must be recycled after use; every needed ID has already been copied into
        // tonesId.
        toneTypes.recycle();
        languageToneSets.recycle();
        toneSet.recycle();
        toneSetB.recycle();
        toneSetC.recycle();

        // Replacing the sequence and resetting the index restarts from the first tone even
        // mid-playback, because playTones resets the player.
        currentTones = tonesId;
        toneIndex = 0;
        playTones(tonesId);
    }

    /**
     * Action strings that onStartCommand matches literally; launch sends START and the scheduled
     * PendingIntent sends ALARM.
     */
    private class IntentActions {
        public static final String START = "startSerivce";		/* Включился движок. Установка следующего будильника.		*/
        public static final String STOP = "stopService";		/* Остановка будильника.																*/
        public static final String ALARM = "onAlarm";			/* Наступило время будильника.								*/
        public static final String NEXT = "dispatchAlarm";		/* Установка следующего будильника.																																							*/
        public static final String BUILD = "playAlarm";			/* Построение и проигрывание последовательности звуков.																																																												*/
    }
}

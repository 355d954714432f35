/*
 * Drives CoreService through its intent actions, and AlarmActivity, under Robolectric, checking
 * the alarm the service schedules, how it alerts and the tones it picks for a spoken time. Each
 * service test first calls at() to move the default time zone so the real clock reads a chosen
 * time. It then writes preferences with put() and sends actions with send(), which creates the
 * service on first use and reuses it after that. next() reads back the single pending alarm, and
 * restoreZone() puts the original zone back after every test.
 */
package dev.ZallaNix.AlarmClock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import alarm.AlertDialogHelper;

/** CoreService (START/STOP/NEXT/ALARM/BUILD) and AlarmActivity, on the real clock in a chosen zone. */
@RunWith(RobolectricTestRunner.class)
public class ChimeServiceTest {
    /**
     * Action strings sent as the Intent action to CoreService.
     */
    private static final String START = "startSerivce", STOP = "stopService", ALARM = "onAlarm",
            NEXT = "dispatchAlarm", BUILD = "playAlarm";
    /**
     * Captured once at class load, before any test has replaced the default zone, so restoreZone()
     * can put it back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * One day and one minute in milliseconds; the test zones have no daylight saving, so every
     * local day is exactly DAY long and midnight + n * DAY is the nth following midnight.
     */
    private static final long DAY = 86400000L, MIN = 60000L;
    private final CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();
    /**
     * Null until the first send(), which builds and creates the service; later sends reuse this
     * instance, even after STOP.
     */
    private CoreService service;

    /**
     * at() changes the JVM-wide default zone, so leaving it in place would shift the clock seen by
     * later tests.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    /** Picks a default zone in which it is now h:m:30; returns that day's midnight (epoch ms). */
    private static long at(int h, int m) {
        long now = System.currentTimeMillis();
        // Offset that turns the UTC time of day into the wanted local one, reduced into 0..DAY:
        // with UTC now at 01:00:00 and 10:00:30 wanted, off is 32,430,000 ms, which is 9 hours and
        // half a minute.
        long off = Math.floorMod((h * 60L + m) * MIN + 30000 - now % DAY, DAY);
        // Keeps the offset within half a day either way: 23:00:30 wanted at 01:00 UTC gives
        // 79,230,000 ms, which becomes -7,170,000 ms.
        if (off > DAY / 2) off -= DAY;
        // A fixed-offset zone with no DST rules; landing at h:m:30 leaves about thirty seconds
        // before the local clock reads the next minute.
        TimeZone.setDefault(new SimpleTimeZone((int) off, "test"));
        // now + off is the local time since the epoch; subtracting its time of day leaves the
        // epoch ms of local midnight.
        return now - Math.floorMod(now + off, DAY);
    }

    private static int today() {
        // Calendar numbering, 1 for Sunday to 7 for Saturday, in the zone at() set; this is the
        // number used in the week_ keys.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** Saves key/value pairs through the chime preferences' editor, as MainActivity does. */
    private void put(Object... kv) {
        // Arguments come as key, value pairs; an Integer value is stored as an int, and anything
        // else is cast to Boolean, so a value of another type throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) app.alarmPreferences.editor.putInt((String) kv[i], (Integer) kv[i + 1]);
            else app.alarmPreferences.editor.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
        }
        app.alarmPreferences.editor.commit();
    }

    private void send(String action) {
        Intent intent = new Intent(action).setClass(app, CoreService.class);
        // The first action goes through Robolectric's controller so onCreate runs before
        // onStartCommand; later actions call onStartCommand directly on the same object with start
        // id 2.
        if (service == null) service = Robolectric.buildService(CoreService.class, intent).create().startCommand(0, 1).get();
        else service.onStartCommand(intent, 0, 2);
    }

    /** Trigger time of the one pending alarm, or -1. */
    private long next() {
        ShadowAlarmManager alarms = shadowOf(service.alarmManager);
        // At most one alarm may be pending, so every reschedule must replace the previous alarm
        // rather than add to it.
        assertTrue(alarms.getScheduledAlarms().size() <= 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        return alarm == null ? -1 : alarm.triggerAtTime;
    }

    @Test
    public void startSchedulesFollowsChangesAndStopEndsService() {
        long midnight = at(10, 0);
        put("point_switch", true, "week_" + today(), true, "12:11:30", true);
        send(START);
        // Now is 10:00:30, and the only slot is 23:30 (key 12:11:30), so the trigger is today's
        // midnight plus 23.5 hours.
        assertEquals(midnight + 23 * 60 * MIN + 30 * MIN, next());
        // No intent is sent here: the started service picks up the preference change by itself and
        // moves to 11:00, an earlier slot still ahead today.
        put("0:11:00", true);
        assertEquals(midnight + 11 * 60 * MIN, next());
        send(STOP);
        assertEquals(-1, next());
        assertTrue(shadowOf(service).isStoppedBySelf());
        put("0:10:30", true); // no longer listening
        assertEquals(-1, next());
        // Any media source reports default info, so preparing the player succeeds; EMULATE makes
        // out-of-order calls behave as on a device instead of throwing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(service.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device
        send(START); // a start before the service went: it speaks again
        send(BUILD);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mediaPlayer).getState());
        // onDestroy releases the player, leaving it in END.
        service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
    }

    @Test
    public void nextSkipsPastSlotsAndOffDaysWrapsAWeekAndHonoursTheSwitch() {
        long midnight = at(10, 0);
        // Weekday after today in Calendar numbering: Saturday, 7, wraps to Sunday, 1.
        int today = today(), tomorrow = today % 7 + 1;
        put("week_" + today, true, "0:0:00", true);
        send(NEXT);
        assertEquals(-1, next()); // chime off
        put("point_switch", true);
        send(NEXT);
        // The 0:00 slot has already passed today and only today's weekday is on, so the next one
        // is the same weekday a week later.
        assertEquals(midnight + 7 * DAY, next());
        put("week_" + today, false, "week_" + tomorrow, true, "12:11:30", true);
        send(NEXT);
        // With today off and tomorrow on, tomorrow's earliest slot, 0:00, comes before its 23:30.
        assertEquals(midnight + DAY, next());
        put("week_" + today, true);
        send(NEXT);
        // With today back on, 23:30 today comes before tomorrow's midnight: midnight + DAY - 30
        // minutes.
        assertEquals(midnight + DAY - 30 * MIN, next());
        put("point_switch", false);
        send(NEXT);
        assertEquals(-1, next());
    }

    @Test
    public void alarmInDialogModeShowsTimeSpeaksAndSchedulesNext() {
        long midnight = at(14, 25);
        put("point_switch", true, "week_" + today(), true, "12:11:30", true, "alert_dialog", true,
                "alert_sound", true);
        send(ALARM);
        AlertDialogHelper dialog = service.alertDialogHelper;
        assertNotNull(dialog.popup);
        assertTrue(dialog.contentView.getParent() != null);
        // The dialog shows the 12-hour time without a leading zero.
        assertEquals("2:25", dialog.timeText.getText().toString());
        // First tone of the spoken time; buildSpeaksHoursAndMinutesByTheRules gives the whole
        // sequence for 14:25.
        assertEquals(R.raw.tone_v0_set_18, service.currentTones[0]);
        // After alerting, the next alarm is the 23:30 slot later today.
        assertEquals(midnight + DAY - 30 * MIN, next());
        dialog.contentView.findViewById(R.id.imageButton).performClick();
        // Dismissal runs through the main looper, so the looper must be idled before the dialog is
        // found closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.popup);
        assertNull(dialog.contentView.getParent());
        // After a dismissal, a new alarm must bring the dialog back.
        send(ALARM);
        assertNotNull(dialog.popup);
        assertTrue(dialog.contentView.getParent() != null);
    }

    @Test
    public void alarmToastReplacesTheLastNotificationGoesAfterTenSecondsSilentSpeaksNothing() {
        at(14, 25);
        // Toast and notification texts are the now string, a space and the 12-hour time.
        String now = app.getString(R.string.now) + " 2:25";
        put("alert_toast", true);
        send(ALARM);
        Toast first = ShadowToast.getLatestToast();
        assertEquals(now, ShadowToast.getTextOfLatestToast());
        // No sound preference has been written, and no tones are built.
        assertNull(service.currentTones);
        assertNull(service.alertDialogHelper.popup);
        send(ALARM);
        // A new alarm cancels the previous toast instead of stacking a second one.
        assertTrue(shadowOf(first).isCancelled());
        assertNotSame(first, ShadowToast.getLatestToast());

        put("alert_toast", false, "alert_notification", true);
        send(ALARM);
        // Notification mode adds no toast: the count stays at the two shown before.
        assertEquals(2, ShadowToast.shownToastCount());
        ShadowNotificationManager notifications = shadowOf(service.notificationHelper.notificationManager);
        Notification notification = notifications.getNotification(2001);
        assertEquals(now, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Notification 2001 is still present after nine seconds and gone after ten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNotNull(notifications.getNotification(2001));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(notifications.getNotification(2001));
        assertNull(service.currentTones);
    }

    /** BUILD speaks the current time; expected tones are "set_N b_N c_N" of the language's arrays. */
    private void tones(int language, int h, int m, String names) {
        at(h, m);
        put("language", language);
        send(BUILD);
        String[] name = names.split(" ");
        // Twenty slots: the expected names fill the front and the rest stay 0, and the service's
        // array must match all twenty.
        int[] want = new int[20];
        for (int i = 0; i < name.length; i++) {
            // Resolves tone_v<language>_<name> among the raw resources; 0 means no such resource,
            // so a mistyped name fails here rather than in the array comparison.
            want[i] = app.getResources().getIdentifier("tone_v" + language + "_" + name[i], "raw", app.getPackageName());
            assertNotEquals(0, want[i]);
        }
        assertArrayEquals(h + ":" + m, want, service.currentTones);
    }

    @Test
    public void buildSpeaksHoursAndMinutesByTheRules() {
        // The cases cover a two-digit minute (25), a single-digit one (5), the full hour (0), ten
        // and thirty minutes, and a second language, whose names match language 0 but resolve to
        // its own tone_v1 resources.
        tones(0, 14, 25, "set_18 b_2 set_12 set_2 set_10 set_5 set_13");
        tones(0, 2, 5, "set_14 b_2 set_12 set_0 set_5 set_13");
        tones(0, 11, 0, "set_16 set_10 set_1 set_12");
        tones(0, 23, 10, "set_19 set_10 c_1 set_12 set_10 set_13");
        tones(0, 9, 30, "set_16 c_9 set_12 set_3 set_10 set_13");
        tones(1, 14, 25, "set_18 b_2 set_12 set_2 set_10 set_5 set_13");
    }

    @Test
    public void alarmActivityShowsTimeFollowsTicksClosesAndSetsAlarmVolume() {
        // The activity takes its time from app.currentTime, not from the clock.
        app.currentTime = new GregorianCalendar(2024, 0, 1, 14, 25).getTime();
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        AlarmActivity activity = controller.get();
        TextView time = activity.findViewById(R.id.textViewAlert);
        assertEquals("2:25", time.getText().toString());
        app.currentTime = new GregorianCalendar(2024, 0, 1, 9, 5).getTime();
        // Running the ticker's runnable once delivers a tick; idling the looper lets the listener
        // rewrite the text, with minutes zero-padded (9:05) and hours not.
        app.alarmTicker.handler.post(app.alarmTicker.tickRunnable);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9:05", time.getText().toString());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        // Volume keys move the alarm stream one step each way and return true, so the key is
        // consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        activity.findViewById(R.id.imageButton).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the activity must remove its tick listener from the ticker the application
        // shares.
        assertFalse(app.alarmTicker.listeners.contains(activity.tickListener));
    }
}

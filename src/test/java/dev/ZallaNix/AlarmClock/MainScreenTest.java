/*
 * Checks what MainActivity's controls save after consent (schedule boxes, alert mode, voice, tabs,
 * volume, settings rows, lunar calendar), and that a newly built screen shows the saved state
 * again. Before each test the privacy screen's accept button is clicked. main() builds a new
 * activity through its whole lifecycle on every call, so a second call can only show what the
 * first one persisted. next() consumes, one at a time, the queue of activities the application has
 * started.
 */
package dev.ZallaNix.AlarmClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The main screen after consent. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final int ALARM = AudioManager.STREAM_ALARM;
    private CoreApplication app;

    @Before
    public void accept() {
        app = (CoreApplication) RuntimeEnvironment.getApplication();
        // Accepting consent also queues activity starts, which
        // settingsPageSwitchPrivacyAndPermissionRows drains before its own checks.
        Robolectric.buildActivity(PrivacyActivity.class).setup().get()
                .findViewById(R.id.buttonAccept).performClick();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent next() {
        // Pops the next started activity, or returns null once none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean checked(View v) {
        return ((CompoundButton) v).isChecked();
    }

    private static String key(View v) {
        // Tag and checkbox text joined with a colon, the same string the schedule uses as its
        // preference key, such as 0:9:00.
        return v.getTag() + ":" + ((CheckBox) v).getText();
    }

    @Test
    public void scheduleDefaultsOnFirstRunThenClicksAreSavedAndShown() {
        MainActivity a = main();
        // A first run writes defaults: every weekday on.
        for (View box : a.weekBoxes) assertTrue(checked(box));
        // Hour boxes go in half-hour steps from index 0, so index 18 is 9:00 and index 42 is
        // 21:00, written 12:9:00 with 12 as the tag.
        assertEquals("0:9:00", key(a.hourBoxes.get(18)));
        assertEquals("12:9:00", key(a.hourBoxes.get(42)));
        for (int i = 0; i < 48; i++) {
            View box = a.hourBoxes.get(i);
            // The defaults turn on exactly indices 18 through 42, 25 slots; the key serves as the
            // failure message.
            assertEquals(key(box), i >= 18 && i <= 42, checked(box));
        }
        assertTrue(app.alarmPreferences.isAlertToast());
        assertTrue(app.alarmPreferences.isSoundSilent());
        assertFalse(checked(a.alarmToggle));

        a.weekBoxes.get(0).performClick();  // Sunday off
        a.hourBoxes.get(18).performClick(); // 9:00 off
        a.hourBoxes.get(47).performClick(); // 23:30 on
        a.alarmToggle.performClick();
        assertFalse(app.alarmPreferences.isWeekDayEnabled(Calendar.SUNDAY));
        assertTrue(app.alarmPreferences.isWeekDayEnabled(Calendar.MONDAY));
        // Each getBoolean default is the opposite of the expected value, so the assert passes only
        // if the key was written.
        assertFalse(app.alarmPreferences.preferences.getBoolean("0:9:00", true));
        assertTrue(app.alarmPreferences.preferences.getBoolean("12:11:30", false));
        assertTrue(app.alarmPreferences.isAlarmStarted());

        // second run: the user's choices stay, the defaults are not written again
        MainActivity b = main();
        assertFalse(checked(b.weekBoxes.get(0)));
        assertTrue(checked(b.weekBoxes.get(1)));
        assertFalse(checked(b.hourBoxes.get(18)));
        assertTrue(checked(b.hourBoxes.get(19)));
        assertTrue(checked(b.hourBoxes.get(47)));
        assertTrue(checked(b.alarmToggle));
    }

    @Test
    public void alertModeKeepsExactlyOneFlagAndShowsAgain() {
        MainActivity a = main();
        // ids and keys are in the same order, so i == k marks the one flag that must be true.
        int[] ids = {R.id.radioButtonUINone, R.id.radioButtonUIFullscreen,
                R.id.radioButtonUINotification, R.id.radioButtonUIToast};
        String[] keys = {"alert_none", "alert_dialog", "alert_notification", "alert_toast"};
        for (int i = 0; i < ids.length; i++) {
            a.page1.findViewById(ids[i]).performClick();
            for (int k = 0; k < keys.length; k++) {
                assertEquals(keys[k], i == k, app.alarmPreferences.preferences.getBoolean(keys[k], false));
            }
            // A new screen must check the radio button of the saved mode.
            RadioGroup shown = main().page1.findViewById(R.id.radioGroupUI);
            assertEquals(ids[i], shown.getCheckedRadioButtonId());
        }
    }

    @Test
    public void voiceChoiceTurnsSoundOnAndSilentTurnsItOff() {
        MainActivity a = main();
        // Voice buttons carry Integer tags 0 to 2, and the tag is saved as the language.
        a.soundGroup.findViewWithTag(2).performClick();
        assertEquals(2, app.alarmPreferences.preferences.getInt("language", -1));
        assertFalse(app.alarmPreferences.isSoundSilent());

        MainActivity b = main();
        assertEquals(b.soundGroup.findViewWithTag(2).getId(), b.soundGroup.getCheckedRadioButtonId());
        b.soundGroup.findViewById(R.id.radioButtonSoundSilent).performClick();
        assertTrue(app.alarmPreferences.isSoundSilent());

        MainActivity c = main();
        assertEquals(R.id.radioButtonSoundSilent, c.soundGroup.getCheckedRadioButtonId());
        // On a fresh screen, silent leaves none of the voice buttons checked.
        for (int i = 0; i < 3; i++) assertFalse(checked(c.soundGroup.findViewWithTag(i)));
    }

    @Test
    public void tabsAndPagesStayInStep() {
        MainActivity a = main();
        ViewPager pager = a.findViewById(R.id.viewPager);
        RadioGroup tabs = a.findViewById(R.id.radioGroupTab);
        int[] ids = {R.id.radioButtonPage0, R.id.radioButtonPage1, R.id.radioButtonPage2};
        assertEquals(0, pager.getCurrentItem());
        // Starting from page 0, each step moves to a different page, so a click or page change
        // that did nothing would fail.
        for (int i : new int[] {1, 2, 0}) {
            a.findViewById(ids[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        for (int i : new int[] {2, 1, 0}) {
            pager.setCurrentItem(i);
            assertEquals(ids[i], tabs.getCheckedRadioButtonId());
        }
    }

    @Test
    public void volumeBarBroadcastAndKeysUseTheAlarmStream() {
        MainActivity a = main();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The seek bar runs 0 to 100 and maps onto the stream's 0..max.
        int max = audio.getStreamMaxVolume(ALARM);
        SeekBar bar = a.page1.findViewById(R.id.seekBarVolume);
        SeekBar.OnSeekBarChangeListener user = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is called directly; fromUser true at 100 must set the stream to its
        // maximum.
        user.onProgressChanged(bar, 100, true);
        assertEquals(max, audio.getStreamVolume(ALARM));
        user.onProgressChanged(bar, 0, false); // not the user's move: ignored
        assertEquals(max, audio.getStreamVolume(ALARM));

        audio.setStreamVolume(ALARM, 5, 0);
        // The volume-changed broadcast makes the screen redraw the bar from the stream's current
        // volume.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        // With a max of 7, progress would be 500 / 7 = 71; mapping 71 back could give 4, which the
        // next assert rules out.
        assertEquals(100 * 5 / max, bar.getProgress());
        assertEquals(5, audio.getStreamVolume(ALARM)); // moving the bar back did not round it

        for (int code : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            // Starting from 5, up gives 6 and down returns to 5, and each key returns true.
            assertTrue(a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
            assertEquals(code == KeyEvent.KEYCODE_VOLUME_UP ? 6 : 5, audio.getStreamVolume(ALARM));
        }
    }

    @Test
    public void settingsPageSwitchPrivacyAndPermissionRows() {
        // Kept as a controller so the same activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        View overlay = a.findViewById(R.id.linearLayoutOverlayPermission);
        View battery = a.findViewById(R.id.linearLayoutIgnoreBattery);
        // Without the overlay permission and the battery-optimization exemption, both rows are
        // shown.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, battery.getVisibility());
        while (next() != null) { } // consent's main page, splash
        int[] buttons = {R.id.buttonSettingOverlayPermission, R.id.buttonSettingIgnoreBattery};
        String[] pages = {Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS};
        for (int i = 0; i < 2; i++) {
            a.findViewById(buttons[i]).performClick();
            Intent intent = next();
            assertEquals(pages[i], intent.getAction());
            // Each button opens its system settings page for this package through a package: URI.
            assertEquals("package:" + app.getPackageName(), intent.getDataString());
        }

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Visibility is checked again on resume, so after both grants a pause and resume hides the
        // rows.
        controller.pause().resume();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, battery.getVisibility());
        // Resuming may queue more starts; draining them keeps the next next() on the privacy
        // button's intent.
        while (next() != null) { }

        a.page2.findViewById(R.id.buttonPrivacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), next().getComponent().getClassName());

        // The current value is read first so the click is checked as a flip whichever way it
        // starts.
        boolean allowed = app.getSettings().personalAdAllowed;
        a.page2.findViewById(R.id.switchButtonPersonalAd).performClick();
        assertEquals(!allowed, app.getSettings().personalAdAllowed);
        app.onCreate(); // a later start reads the saved choice
        assertEquals(!allowed, app.getSettings().personalAdAllowed);
    }

    @Test
    public void lunarDayTapToastsTheDateAndBannerHoldsTheAd() {
        // Read before the screen is built; the toast is expected to carry this year and month.
        Calendar now = Calendar.getInstance();
        MainActivity a = main();
        ViewGroup lunar = a.page0.findViewById(R.id.lunarView);
        View day15 = null;
        for (int i = 0; i < lunar.getChildCount(); i++) {
            View cell = lunar.getChildAt(i);
            // The cell whose text is 15 is the one tapped below.
            if (cell instanceof TextView && "15".contentEquals(((TextView) cell).getText())) day15 = cell;
            // laid out: every cell is shown inside the calendar's bounds
            assertTrue(cell.getWidth() > 0 && cell.getHeight() > 0 && cell.getLeft() >= 0 && cell.getTop() >= 0
                    && cell.getRight() <= lunar.getWidth() && cell.getBottom() <= lunar.getHeight());
        }
        day15.performClick();
        // Calendar months are 0-based, hence the +1, and the toast pads neither month nor day.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-15",
                ShadowToast.getTextOfLatestToast());

        // The banner area ends up with a single child, the ad view.
        assertEquals(1, a.bottomLayout.getChildCount());
        assertEquals("Ad", ((TextView) a.bottomLayout.getChildAt(0)).getText().toString());
    }
}

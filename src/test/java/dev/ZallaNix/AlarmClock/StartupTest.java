/*
 * Checks a cold start: the application restoring saved settings and creating billing, the splash
 * screen routing to consent, a splash ad or the main screen, the privacy page, and the personal-ad
 * choice shared by the privacy page and the settings switch. Calling app.onCreate() again reloads
 * settings from storage as a new start would. next() consumes the activities started so far, one
 * per call.
 */
package dev.ZallaNix.AlarmClock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alarm.AlarmSettings;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private final CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts SplashActivity with the launcher intent, as a launch from the home screen does.
     */
    private SplashActivity launch() {
        return start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private PrivacyActivity privacy() {
        return start(PrivacyActivity.class, null);
    }

    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Class name of the next started activity, or null; each call consumes one.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private ViewGroup adContainer(SplashActivity splash) {
        return splash.findViewById(dev.ZallaNix.Common.R.id.frameLayoutAD);
    }

    @Test
    public void coldStartRestoresSavedSettingsAndCreatesBilling() {
        // Billing is set up in the application's onCreate, before any activity runs.
        assertTrue(app.billing.initialized);
        AlarmSettings saved = app.getSettings();
        assertTrue(saved.firstLaunch);
        saved.firstLaunch = false;
        saved.limit = 7;
        saved.lastSplashTimes[0] = 42;
        // save() writes the current settings, and onCreate then reads them into a new object.
        app.settingsStore.save();
        app.onCreate();
        AlarmSettings loaded = app.getSettings();
        // A new object, so the values below come from storage and not from the instance still in
        // memory.
        assertNotSame(saved, loaded);
        assertFalse(loaded.firstLaunch);
        assertEquals(7, loaded.limit);
        assertEquals(42, loaded.lastSplashTimes[0]);
        assertTrue(app.billing.initialized);
    }

    @Test
    public void missingOrUnreadableSettingsFallBackToDefaults() {
        // Saved as false first, so a true below can only come from defaults.
        app.getSettings().firstLaunch = false;
        app.settingsStore.save();
        // Three bad stored values: null, which SharedPreferences treats as removing the key; text
        // that is not Base64; and valid Base64 of bytes that are not settings.
        for (String bad : new String[] {null, "#not base64#", Base64.encodeToString("junk".getBytes(), 0)}) {
            app.settingsStore.preferences.edit().putString("status", bad).commit();
            app.onCreate();
            AlarmSettings s = app.getSettings();
            assertTrue(bad, s.firstLaunch);
            assertFalse(s.adsEnabled);
            assertEquals(600, s.intervalSeconds);
            assertEquals(5, s.lastSplashTimes.length);
        }
    }

    @Test
    public void splashOpensPrivacyFirstThenSplashAdThenMainScreen() {
        // On a first run the splash finishes at once and opens the privacy page.
        assertTrue(launch().isFinishing());
        assertEquals(PrivacyActivity.class.getName(), next());
        privacy().findViewById(R.id.buttonAccept).performClick();
        // Discards the main-screen start that accepting queues.
        next();
        // Reloads so the accepted consent is read as on a later start.
        app.onCreate();
        SplashActivity splash = launch();
        View ad = adContainer(splash).getChildAt(0);
        assertEquals("Ad", ((TextView) ad).getText().toString());
        assertFalse(splash.isFinishing());
        // While the ad shows nothing else is started; clicking it closes the splash and opens the
        // main screen.
        assertNull(next());
        ad.performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void splashSkipsAdWhenNotDueAndOnlyClosesOverMainScreen() {
        privacy().findViewById(R.id.buttonAccept).performClick();
        next();
        // A splash shown just now means no ad is due.
        app.getSettings().lastSplashTimes[0] = System.currentTimeMillis();
        app.settingsStore.save();
        app.onCreate();
        SplashActivity splash = launch();
        assertTrue(splash.isFinishing());
        assertEquals(0, adContainer(splash).getChildCount());
        assertEquals(MainActivity.class.getName(), next());
        assertNull(next());

        // Due again: resuming the main screen opens the splash over it, which only closes.
        app.getSettings().lastSplashTimes[0] = 0;
        // The due time is changed in memory only, without save().
        start(MainActivity.class, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Unlike the launcher intent, the splash opened over the main screen carries no action,
        // and clicking its ad closes it without starting the main screen again.
        assertNull(intent.getAction());
        splash = start(SplashActivity.class, intent);
        adContainer(splash).getChildAt(0).performClick();
        assertTrue(splash.isFinishing());
        assertNull(next());
    }

    @Test
    public void privacyPageShowsPolicyAcceptStartsAdsAndMainLinksOpenNewPage() {
        PrivacyActivity page = privacy();
        WebView web = page.findViewById(R.id.webViewPrivacy);
        assertEquals(page.getString(R.string.url), shadowOf(web).getLastLoadedUrl());
        // A link in the policy is not loaded in place: the client returns true and opens another
        // PrivacyActivity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/"));
        assertEquals(PrivacyActivity.class.getName(), next());
        // The ad manager is not initialized before consent.
        assertFalse(app.adHolder.adManager.initialized);
        page.findViewById(R.id.buttonAccept).performClick();
        assertTrue(app.adHolder.adManager.initialized);
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void personalAdChoiceSharedWithSettingsSwitchAndKeptOverColdStart() {
        PrivacyActivity page = privacy();
        CheckBox box = page.findViewById(R.id.checkBoxPersonalAd);
        assertFalse(box.isChecked());
        box.performClick();
        page.findViewById(R.id.buttonAccept).performClick();
        // Reloads from storage to show the choice survived a cold start.
        app.onCreate();
        assertTrue(app.getSettings().personalAdAllowed);
        MainActivity main = start(MainActivity.class, null);
        CompoundButton toggle = main.page2.findViewById(R.id.switchButtonPersonalAd);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        app.onCreate();
        // After the switch is turned off and settings reloaded, a fresh privacy page shows the box
        // unchecked.
        assertFalse(((CheckBox) privacy().findViewById(R.id.checkBoxPersonalAd)).isChecked());
    }
}

/*
 * Robolectric tests of consent, ads and the update check against a local HTTP server on port 8089.
 * consent and answer run the asynchronous check to its end so that assertions see the saved
 * constants and UpdateManager state. serve writes the release file the server returns, and main
 * opens MainActivity and drains the started intents.
 */
package dev.ZallaNix.AlarmClock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import alarm.AlarmSettings;
import app.adprovider.BannerAdLoader;
import dev.ZallaNix.Common.CommonUpdateDialog;
import stub.NoAd;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AdsUpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoreApplication app = (CoreApplication) RuntimeEnvironment.getApplication();

    /** Accepts the privacy page, as a first start does, and waits for the update check's answer. */
    private void consent() throws InterruptedException {
        answer(() -> Robolectric.buildActivity(PrivacyActivity.class).setup().get()
                .findViewById(R.id.buttonAccept).performClick());
    }

    /** Runs start, waits (bounded) for the update check threads it starts, then runs their answer. */
    private static void answer(Runnable start) throws InterruptedException {
        // Threads that exist before start are excluded, so only the ones it spawns are joined.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        start.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Unnamed threads get default "Thread-N" names, which is how the update check's thread
            // is picked out.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                // A thread still alive after 10 seconds fails the test instead of hanging it.
                t.join(10_000);
                assertFalse(t.isAlive());
            }
        }
        // Runs what the thread posted to the main looper, which is where the callbacks fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HttpServer serve(int version) throws Exception {
        // The served constants 7, 3 and 120 differ from the defaults 4, 0 and 600, so the tests
        // can tell whether a check saved them.
        Files.write(new File(tmp.getRoot(), "AlarmClock.json").toPath(), ("{\"version\":" + version
                + ",\"info\":\"v" + version + "\",\"url\":\"http://127.0.0.1:8089/dl\",\"brands\":{},"
                + "\"limit\":7,\"offset\":3,\"intervalSeconds\":120}").getBytes());
        return UpdateServer.start(8089, tmp.getRoot());
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the queue of started intents so that later checks see only new ones.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        return main;
    }

    private void assertConstants(int limit, int offset, int interval) {
        AlarmSettings s = app.getSettings();
        assertArrayEquals(new int[] {limit, offset, interval}, new int[] {s.limit, s.offset, s.intervalSeconds});
    }

    @Test
    public void bannerFollowsMainScreenAndFailedRenderShowsNothing() throws Exception {
        // Billing is already set up at application start, before any consent.
        assertTrue(app.billing.initialized);
        assertNull(app.billing.state);
        consent();
        assertTrue(app.adHolder.adManager.initialized);
        MainActivity main = main();
        FrameLayout banner = main.bottomLayout;
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        View ad = banner.getChildAt(0);
        // hide takes the banner view out, and show puts the same view back.
        main.adController.hide();
        assertEquals(0, banner.getChildCount());
        main.adController.show();
        assertSame(ad, banner.getChildAt(0));
        main.adController.onCreate(); // a reload, then the end: no ad's carousel timer is left
        main.adController.onDestroy();
        // A next-task time of zero means the main looper has nothing pending after a second of
        // idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // After onDestroy, show adds nothing.
        main.adController.show();
        assertEquals(0, banner.getChildCount());

        FrameLayout box = new FrameLayout(main);
        box.addView(new View(main));
        // A loader whose render fails clears what the box held and keeps no adView.
        BannerAdLoader failed = new BannerAdLoader(app.adHolder.adManager, "id", 0, 0, box, null, main);
        failed.onCreate();
        failed.show();
        assertEquals(0, box.getChildCount());
        assertNull(failed.adView);
    }

    @Test
    public void sdkNotInitialisedUsesNoAdAndSplashGoesOn() throws Exception {
        consent();
        // Marking the ad SDK uninitialised makes the app fall back to NoAd.
        app.adHolder.adManager.initialized = false;
        while (shadowOf(app).getNextStartedActivity() != null) { }
        assertTrue(app.adHolder.shouldShowSplashAd());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Started like a launcher, the splash finishes and opens MainActivity even without an ad.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The splash request time was recorded even though no ad was shown, so the interval starts
        // again.
        assertFalse(app.adHolder.shouldShowSplashAd());
        MainActivity main = main();
        assertTrue(main.adController instanceof NoAd);
        assertEquals(0, main.bottomLayout.getChildCount());
    }

    @Test
    public void newerVersionSavesConstantsAndUpdateRowOpensServedAddress() throws Exception {
        // Version 13 is above 12, which the last test serves as the same version.
        HttpServer server = serve(13);
        try {
            consent();
            assertConstants(7, 3, 120);
            // limit is zeroed in memory, so onCreate must reload 7 from the saved settings before
            // its own check answers.
            answer(() -> { // cold start on the saved settings; its own check answers only on idle
                app.getSettings().limit = 0;
                app.onCreate();
                assertConstants(7, 3, 120);
            });
            MainActivity main = main();
            assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutUpdate).getVisibility());
            main.findViewById(R.id.buttonUpdate).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof CommonUpdateDialog);
            assertEquals("v13", ((TextView) dialog.findViewById(dev.ZallaNix.Common.R.id.info)).getText().toString());
            // With an empty brands object, the dialog's update button opens the served url.
            dialog.findViewById(dev.ZallaNix.Common.R.id.update).performClick();
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://127.0.0.1:8089/dl", view.getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverDownChangesNothingAndSameVersionSavesConstantsOnly() throws Exception {
        consent();
        // With no server listening, consent's check fails and the defaults and a null result
        // remain.
        assertConstants(4, 0, 600);
        assertNull(app.updateManager.result);
        HttpServer server = serve(12);
        try {
            // initAds runs another update check, this time against the served version 12.
            answer(app::initAds);
        } finally {
            server.stop(0);
        }
        assertConstants(7, 3, 120);
        assertNotNull(app.updateManager.result);
        // For the same version, the constants are saved and the result kept, but the update row
        // stays hidden.
        assertEquals(View.GONE, main().findViewById(R.id.linearLayoutUpdate).getVisibility());
        // A restart reloads the saved constants unchanged.
        answer(app::onCreate);
        assertConstants(7, 3, 120);
    }
}

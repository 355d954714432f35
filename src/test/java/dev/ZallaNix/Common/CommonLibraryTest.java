/*
 * Robolectric tests drive the library's dialogs, the paste-refusing edit text and the update check
 * against a live AppCompatActivity host. Each test builds its object on that host and acts through
 * clicks or direct calls. It then asserts through Robolectric shadows: the WebView's last loaded
 * URL, the latest dialog, the next started activity and the latest toast. The update test swaps
 * Build.BRAND by reflection, which shows that brand matching ignores case.
 */
package dev.ZallaNix.Common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Reads the URL that the privacy-policy WebView inside the given dialog loaded last.
     */
    private static String loaded(Dialog dialog) {
        return shadowOf((WebView) dialog.findViewById(R.id.webViewprivacyPolicy)).getLastLoadedUrl();
    }

    @Test
    public void privacyPolicyDialogShowsUrlOpensLinksInNewDialogAndCloses() {
        CommonPrivacyPolicyDialog dialog = new CommonPrivacyPolicyDialog(host, 0, "https://a.example/privacy");
        dialog.show();
        assertEquals("https://a.example/privacy", loaded(dialog));
        WebView web = dialog.findViewById(R.id.webViewprivacyPolicy);
        // A true return means the client handles the link itself: instead of navigating this
        // WebView, it opens the second dialog checked below.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://a.example/terms"));
        Dialog link = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, link);
        assertTrue(link instanceof CommonPrivacyPolicyDialog && link.isShowing());
        assertEquals("https://a.example/terms", loaded(link));
        // Only the first dialog is closed here; the link dialog's state is not checked.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void splashDialogShowsAppInfoAndHandsOutContainerUntilDismissed() {
        CommonSplashDialog dialog = new CommonSplashDialog(host, 0);
        dialog.show();
        // Called after show(), once the dialog's views exist.
        dialog.setAppInfo("Clock", R.drawable.dev_zallanix_common_close);
        assertEquals("Clock", ((TextView) dialog.findViewById(R.id.app)).getText().toString());
        ImageView icon = dialog.findViewById(R.id.icon);
        assertEquals(R.drawable.dev_zallanix_common_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertSame(dialog.findViewById(R.id.container), dialog.getContainer());
        assertNotNull(dialog.getContainer());
        // After dismiss() the container comes back null, so callers must fetch it while the dialog
        // is showing.
        dialog.dismiss();
        assertNull(dialog.getContainer());
    }

    @Test
    public void updateDialogShowsInfoOpensAddressAndCloses() {
        CommonUpdateDialog dialog = new CommonUpdateDialog(host, 0);
        dialog.show();
        dialog.setInfo("2.2: faster");
        dialog.setUpdateUrl("https://a.example/app.apk");
        assertEquals("2.2: faster", ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        // One click is expected both to start an ACTION_VIEW intent for the URL and to dismiss the
        // dialog.
        dialog.findViewById(R.id.update).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://a.example/app.apk", view.getDataString());
        assertFalse(dialog.isShowing());
        // Shown again so the close button is tested on its own.
        dialog.show();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The clip holds text, so a refused paste shows up as "typed" left unchanged rather than as an
     * empty clip.
     */
    @Test
    public void safeEditTextRefusesPasteWithToast() {
        ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("clip", "pasted"));
        SafeEditText edit = new SafeEditText(host, null);
        edit.setText("typed");
        edit.onTextContextMenuItem(android.R.id.paste);
        assertEquals("typed", edit.getText().toString());
        assertEquals(host.getString(R.string.no_clip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateGivesBrandOrFallbackAddressOnlyForNewerVersionOncePerInterval() {
        Update update = new Update();
        update.version = 13;
        update.fallbackUrl = "https://a.example/any";
        update.brands = new Update.Brand[] {new Update.Brand("acme", "https://acme.example/app")};
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Acme");
        // An installed version equal to the offered version 13 is not newer, so both calls give
        // null.
        assertNull(update.check(13));
        assertNull(update.getUrl(13));
        // Zeroing checkUpdateTime resets the interval, so the getUrl call below is allowed.
        update.checkUpdateTime = 0;
        assertEquals("https://acme.example/app", update.check(12));
        assertEquals("https://acme.example/app", update.getUrl(12));
        // A second getUrl within the same interval gives null.
        assertNull(update.getUrl(12));
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "other");
        // check is not limited by the interval; with no brand matching, it falls back to
        // fallbackUrl.
        assertEquals("https://a.example/any", update.check(12));
    }
}

/*
 * Supplies the app-specific parts of BasePrivacyActivity: the policy URL for the WebView, the
 * personal-ad flag read from and saved to the app settings, and navigation to this activity or to
 * MainActivity.
 */
package dev.ZallaNix.AlarmClock;

import android.content.Intent;
import android.webkit.WebView;

import base.BasePrivacyActivity;

public class PrivacyActivity extends BasePrivacyActivity {

    @Override
    public void loadPrivacyPage(WebView webView) {
        webView.loadUrl(getString(R.string.url));
    }

    @Override
    public void setPersonalAdAllowed(boolean personalAdAllowed) {
        CoreApplication app = (CoreApplication) getApplication();
        // Saved right away, so the choice persists without waiting for MainActivity's onPause.
        app.getSettings().personalAdAllowed = personalAdAllowed;
        app.settingsStore.save();
    }

    @Override
    public boolean isPersonalAdAllowed() {
        CoreApplication app = (CoreApplication) getApplication();
        return app.getSettings().personalAdAllowed;
    }

    @Override
    public void acceptPrivacy() {
        CoreApplication app = (CoreApplication) getApplication();
        // Accepting the policy is what starts ad initialization, now and at later starts.
        app.getSettings().firstLaunch = false;
        app.getSettings().adsEnabled = true;
        app.settingsStore.save();
        app.initAds();
    }

    @Override
    public void openPrivacyPage() {
        // Starts a new instance of this activity instead of reloading the current one.
        Intent intent = new Intent(PrivacyActivity.this, PrivacyActivity.class);
        startActivity(intent);
    }

    @Override
    public void openMainPage() {
        Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
        startActivity(intent);
    }
}

/*
 * Picks the splash ad for BaseSplashActivity. A SplashAdLoader is built only when the splash
 * platform is 0, the holder says a splash is due and the provider is initialized. Otherwise a
 * false result is reported through the listener at once and a NoAd is returned. Every call records
 * the current time for the splash platform in lastSplashTimes.
 */
package dev.ZallaNix.AlarmClock;

import android.content.Intent;
import android.widget.FrameLayout;

import ads.AdHost;
import ads.AdLifecycle;
import app.adprovider.AdManager;
import app.adprovider.SplashAdLoader;
import base.BaseSplashActivity;
import core.AdHolder;
import stub.NoAd;

public class SplashActivity extends BaseSplashActivity {

    @Override
    public AdLifecycle createAdView(
            FrameLayout splashContainerLayout,
            AdHost.AdHostListener listener) {
        AdHolder adHolder = ((CoreApplication) getApplication()).adHolder;
        AdLifecycle adView;
        if (adHolder.application.getSettings().splashAdPlatform == 0 && adHolder.shouldShowSplashAd()) {
            // registra la hora en que se pide el anuncio
            adHolder.application.getSettings().lastSplashTimes[adHolder.application.getSettings().splashAdPlatform] = System.currentTimeMillis();
            AdManager adProvider = adHolder.adManager;
            if (!adProvider.initialized) {
                ((BaseSplashActivity.AdResultCallback) listener).onResult(false);
                adView = new NoAd();
            } else {
                adView = new SplashAdLoader(adProvider, this, "SPLASH_AD_SLOT_ID", listener, splashContainerLayout);
            }
        } else {
            // The time is recorded in this branch too, even though no ad is requested.
            adHolder.application.getSettings().lastSplashTimes[adHolder.application.getSettings().splashAdPlatform] = System.currentTimeMillis();
            ((BaseSplashActivity.AdResultCallback) listener).onResult(false);
            adView = new NoAd();
        }
        return adView;
    }

    @Override
    public void openPrivacyPage() {
        // The navigation methods only start the target activity; neither finishes this one.
        Intent intent = new Intent(SplashActivity.this, PrivacyActivity.class);
        startActivity(intent);
    }

    @Override
    public void openMainPage() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
    }
}

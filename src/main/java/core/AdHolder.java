package core;

import alarm.AlarmSettings;
import app.adprovider.AdManager;
import config.AppConfig;
import dev.ZallaNix.AlarmClock.CoreApplication;

/**
 * Holds the app's ad platform. application is set by CoreApplication.initAds.
 */
public class AdHolder {

    public AdManager adManager = new AdManager(new AppConfig());

    public CoreApplication application;

    /**
     * A splash ad is due once intervalSeconds have passed since the last splash request of the
     * splash platform.
     */
    public boolean shouldShowSplashAd() {
        AlarmSettings settings = application.getSettings();
        long last = settings.lastSplashTimes[settings.splashAdPlatform];
        return System.currentTimeMillis() - last >= settings.intervalSeconds * 1000L;
    }
}

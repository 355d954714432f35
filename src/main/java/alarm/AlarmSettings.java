package alarm;

import java.io.Serializable;

/**
 * The app's saved state: consent, ad platforms and the ad constants from the update server.
 */
public class AlarmSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean firstLaunch;
    public boolean adsEnabled;
    public boolean personalAdAllowed;
    public int limit;
    public int offset;
    public int intervalSeconds;
    /**
     * The time of the last splash request, one entry per splash platform.
     */
    public long[] lastSplashTimes;
    public int splashAdPlatform;
    public int bannerAdPlatform;
}

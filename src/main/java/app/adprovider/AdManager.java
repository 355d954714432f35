/*
 * Holds the Context that the loaders pass to the ad SDK and the initialized flag that
 * SdkInitCallback sets.
 */
package app.adprovider;

import android.content.Context;

import ads.AdHost;
import config.AppConfig;

public class AdManager implements AdHost {

    public Context context;

    public boolean initialized = false;

    public AdManager(AppConfig config) {
    }
}

package stub;

import ads.AdLifecycle;

/**
 * The ad used when none can be shown: every call does nothing.
 */
public class NoAd implements AdLifecycle {

    @Override
    public void onCreate() {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void onDestroy() {
    }
}

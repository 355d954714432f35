package base;

import android.content.Intent;
import android.widget.FrameLayout;

import ads.AdHost;
import ads.AdLifecycle;
import dev.ZallaNix.AlarmClock.CoreApplication;
import dev.ZallaNix.Common.CommonSplashActivity;
import stub.NoAd;

/**
 * The app's splash: on the first start it opens the privacy page; later it shows the ad that
 * createAdView makes and then goes on. Started from the launcher it opens the main page after the
 * ad; started over the main page it only closes.
 */
public abstract class BaseSplashActivity extends CommonSplashActivity {

    /**
     * Told whether an ad was shown; when none will be, onResult(false) is called at once.
     */
    public interface AdResultCallback extends AdHost.AdHostListener {
        void onResult(boolean shown);
    }

    public abstract AdLifecycle createAdView(FrameLayout splashContainerLayout, AdHost.AdHostListener listener);

    public abstract void openPrivacyPage();

    public abstract void openMainPage();

    @Override
    public AdLifecycle loadAd(FrameLayout fl, AdLifecycle.Listener adListener) {
        if (((CoreApplication) getApplication()).getSettings().firstLaunch) {
            openPrivacyPage();
            finish();
            return new NoAd();
        }
        AdLifecycle ad = createAdView(fl, new AdResultCallback() {
            @Override
            public void onResult(boolean shown) {
                finishSplash();
            }

            @Override
            public void onSplashFinished(boolean shown) {
                finishSplash();
            }
        });
        ad.onCreate();
        return ad;
    }

    @Override
    public void onSplashComplete() {
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            openMainPage();
        }
    }

    @Override
    public void onRestoreSplash() {
        onSplashComplete();
    }
}

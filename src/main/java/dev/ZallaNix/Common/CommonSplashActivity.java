/*
 * Full-screen splash screen that shows the app's own label and icon, with an ad view supplied by
 * the subclass through loadAd. The subclass calls finishSplash when its work is done. The resumed
 * flag, set in onResume and cleared in onPause, decides whether that call closes the screen at
 * once or waits for the next onResume. The ad view follows the activity's resume, pause and
 * destroy calls.
 */
package dev.ZallaNix.Common;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdLifecycle;

abstract public class CommonSplashActivity extends AppCompatActivity {
    private boolean resumed=false;
    private AdLifecycle adView;

    /**
     * Empty body, so back presses are ignored while the splash shows.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dev_zallanix_common_activity_splash);
        ((TextView)findViewById(R.id.textView)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((ImageView)findViewById(R.id.imageView)).setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        adView = loadAd(findViewById(R.id.frameLayoutAD), new AdLifecycle.Listener() {
        });
        adView.onResume();
    }

    /**
     * While resumed, this finishes and reports completion. While paused, it only sets resumed, so
     * the next onResume sees true and calls back here to finish.
     */
    protected void finishSplash(){
        if (resumed){
            finish();
            onSplashComplete();
        }
        else {
            resumed = true;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A restore from saved state skips the splash and hands control straight to
        // onRestoreSplash.
        finish();
        onRestoreSplash();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            finishSplash();
        }
        resumed = true;
        adView.onResume();
    }

    @Override
    public void onPause() {
        resumed = false;
        adView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy(){
        adView.onDestroy();
        super.onDestroy();
    }

    public abstract void onRestoreSplash();

    public abstract void onSplashComplete();

    public abstract AdLifecycle loadAd(FrameLayout fl, AdLifecycle.Listener adListener);
}

package dev.ZallaNix.Common;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

abstract public class CommonSplashActivity extends AppCompatActivity {
    private boolean resumed=false;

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
        loadAd((FrameLayout)findViewById(R.id.frameLayoutAD), new AdLoader.AdListener() {
        }).onResume();
    }

    private void finishSplash(){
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
        throw null;
    }

    @Override
    public void onPause() {
        resumed = false;
        throw null;
    }

    @Override
    public void onDestroy(){
        throw null;
    }

    public abstract void onRestoreSplash();

    public abstract void onSplashComplete();

    public abstract AdView loadAd(FrameLayout fl, AdLoader.AdListener adListener);
}

/*
 * Requests a splash ad from TTAdSdk sized to the device's real display and reports the outcome to
 * an AdHost listener. onCreate measures the screen, builds the slot and loads with a timeout of
 * 3500. After a successful render the splash view replaces the container's contents, and closing
 * it reports true; a load or render failure reports false. show and hide do nothing, and onDestroy
 * only clears the container.
 */
package app.adprovider;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import ads.AdHost;
import ads.AdLifecycle;
import common.ScreenSize;

public class SplashAdLoader implements AdLifecycle {

    /**
     * 安卓上下文
     */
    public final Activity activity;
    /**
     * Ad code id
     */
    public final String codeId;
    /**
     * Callback to AdHost
     */
    public final AdHost.AdHostListener callback;
    /**
     * Container to accommodate ads
     */
    public final FrameLayout container;

    public final AdManager manager;

    public SplashAdLoader(AdManager adManager, Activity activity, String codeId, AdHost.AdHostListener callback, FrameLayout container) {
        this.manager = adManager;
        this.activity = activity;
        this.codeId = codeId;
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void onCreate() {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(manager.context);

        // fetch size info
        int imgWidth;
        int imgHeight;
        int adWidth;
        int adHeight;

        // getRealMetrics includes the system bars, so the image size is the full physical screen
        // in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        imgWidth = dm.widthPixels;

        DisplayMetrics dm2 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm2);
        imgHeight = dm2.heightPixels;

        // Width in dp comes from ScreenSize, while height in dp is computed below from the real
        // metrics.
        adWidth = ScreenSize.widthDp(this.activity);

        DisplayMetrics dm3 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm3);
        float scale = dm3.density;
        // Guards the division below against a zero or negative density.
        if (scale <= 0) scale = 1;
        // Converts pixels to dp with rounding: 2340 px at density 3.0 gives 2340 / 3 + 0.5 =
        // 780.5, truncated to 780.
        adHeight = (int) (dm3.heightPixels / scale + 0.5f); //dp


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //设置图片尺寸
                .setImageAcceptedSize(imgWidth, imgHeight)
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .build();
        // Passed as the last argument of loadSplashAd as the load timeout.
        int AD_TIME_OUT = 3500;
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        // 广告显示回调
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        // 广告被点击回调
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // 广告被关闭回调
                        callback.onSplashFinished(true);
                    }
                });
                // Clears anything already in the container so only the splash view is shown.
                container.removeAllViews();
                container.addView(csjSplashAd.getSplashView());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // Both failure paths report false to the host, the same call a close makes with
                // true.
                callback.onSplashFinished(false);
                Log.d("mps", "onSplashRenderFail: " + csjAdError.getCode() + " " + csjAdError.getMsg());
            }

            @Override
            public void onSplashLoadSuccess() {
                //do noting.
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                callback.onSplashFinished(false);
                Log.d("mps", "onSplashLoadFail: " + csjAdError.getCode() + " " + csjAdError.getMsg());
            }
        }, AD_TIME_OUT);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onDestroy() {
        // Only clears the container; no reference to the CSJSplashAd is kept here to release.
        container.removeAllViews();
    }
}

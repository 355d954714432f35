/*
 * Loads one express banner ad through TTAdSdk and keeps its rendered view in a FrameLayout.
 * onCreate builds a one-ad slot of the requested size and starts the load. When the ad arrives,
 * the previous ad is destroyed, the new one gets interaction and dislike callbacks, and render()
 * is called; only a successful render caches the view and puts it in the container. show and hide
 * re-add or clear the cached view, and onDestroy clears the container and destroys the ad. Load
 * errors, render failures and a dislike choice all empty the container.
 */
package app.adprovider;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import ads.AdLifecycle;

public class BannerAdLoader implements AdLifecycle {

    /**
     * Expected ad width
     */
    public final float width;
    /**
     * Expected ad height
     */
    public final float height;
    /**
     * Ad code id
     */
    public final String codeId;
    /**
     * Listener for ad lifecycle events
     */
    public final AdLifecycle.Listener listener;
    /**
     * Container to accommodate ads
     */
    public final FrameLayout container;
    /**
     * Cached ad view being displayed
     */
    public View adView;
    /**
     * The loaded express ad, destroyed when a reload replaces it and in onDestroy
     */
    public TTNativeExpressAd expressAd;
    public final AdManager manager;
    public final Activity activity;


    public BannerAdLoader(AdManager adManager, String codeId, float width, float height, FrameLayout container, AdLifecycle.Listener listener, Activity activity) {
        this.manager = adManager;
        this.codeId = codeId;
        this.width = width;
        this.height = height;
        this.container = container;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void show() {
        // Before the first successful render adView is null, so show does nothing; clearing first
        // avoids adding a view that is already a child of the container.
        if (adView != null) {
            container.removeAllViews();
            container.addView(adView);
        }
    }

    @Override
    public void hide() {
        container.removeAllViews();
    }


    @Override
    public void onCreate() {
        // The native loader is created from the context held by the shared AdManager.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager()
                .createAdNative(manager.context);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        //load ad
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
                Log.d("mps", "onError: " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Destroys the ad from an earlier load before replacing it, so a repeated onCreate
                // does not leave the old ad alive.
                if (expressAd != null) expressAd.destroy();
                // Only the first ad is used, matching the slot's setAdCount(1).
                TTNativeExpressAd mTTAd = expressAd = list.get(0);
                // 30 * 1000 = 30000 ms, the slide interval passed to the SDK.
                mTTAd.setSlideIntervalTime(30 * 1000);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        container.removeAllViews();
                        Log.d("mps", "onRenderFail: " + code + " " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Caching the view lets a later show() put it back after hide().
                        adView = view;
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                //设置Dislike
                mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike reason removes the banner but leaves adView cached,
                        // so a later show() would add it again.
                        container.removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                //用户调用render
                mTTAd.render();
            }
        });
    }

    @Override
    public void onDestroy() {
        container.removeAllViews();
        adView = null;
        // Releases the SDK ad; nulling both fields makes show() do nothing until another
        // successful render.
        if (expressAd != null) expressAd.destroy();
        expressAd = null;
    }
}

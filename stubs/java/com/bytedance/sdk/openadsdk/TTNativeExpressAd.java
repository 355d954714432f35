/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: only the
 * members the app calls. Ads are a plain solid view with the word "Ad".
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    final View view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int slideIntervalMillis;
    /**
     * The carousel: shows the ad again after each interval, until destroy().
     */
    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            listener.onAdShow(view, 1);
            handler.postDelayed(this, slideIntervalMillis);
        }
    };

    TTNativeExpressAd(View view, AdSlot slot) {
        this.view = view;
        this.slot = slot;
    }

    public void setSlideIntervalTime(int intervalMillis) {
        slideIntervalMillis = intervalMillis;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /**
     * Renders at the slot's express size; a size that is not positive cannot be rendered.
     */
    public void render() {
        if (!TTAdNative.fits(view, slot)) {
            listener.onRenderFail(view, "bad express size", 107);
            return;
        }
        listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        listener.onAdShow(view, 1);
        if (slideIntervalMillis > 0) {
            handler.postDelayed(slide, slideIntervalMillis);
        }
    }

    /**
     * Stops the carousel and lets go of the listener.
     */
    public void destroy() {
        handler.removeCallbacks(slide);
        listener = null;
    }
}

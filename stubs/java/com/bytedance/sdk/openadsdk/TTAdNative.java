/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: only the
 * members the app calls. Ads are a plain solid view with the word "Ad".
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    private final Context context;
    private final boolean initialized;

    TTAdNative(Context context, boolean initialized) {
        this.context = context;
        this.initialized = initialized;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (!initialized) {
            listener.onError(4001, "sdk not initialized");
            return;
        }
        listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(adView(), slot)));
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        if (!initialized) {
            listener.onSplashLoadFail(new CSJAdError(4001, "sdk not initialized"));
            return;
        }
        listener.onSplashLoadSuccess();
        CSJSplashAd ad = new CSJSplashAd(adView());
        if (fits(ad.getSplashView(), slot)) {
            listener.onSplashRenderSuccess(ad);
        } else {
            listener.onSplashRenderFail(ad, new CSJAdError(107, "bad express size"));
        }
    }

    /**
     * Sizes the view to the slot's express size (dp); false when that size is not positive.
     */
    static boolean fits(View view, AdSlot slot) {
        if (slot.expressWidth <= 0 || slot.expressHeight <= 0) {
            return false;
        }
        float density = view.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (slot.expressWidth * density), (int) (slot.expressHeight * density)));
        return true;
    }

    /**
     * The ad: a solid block with the word "Ad".
     */
    private View adView() {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        return view;
    }
}

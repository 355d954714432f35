/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: only the
 * members the app calls. Ads are a plain solid view with the word "Ad".
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    boolean initialized;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, initialized);
    }
}

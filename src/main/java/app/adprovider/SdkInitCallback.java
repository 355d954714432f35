/*
 * Receives the TTAdSdk init result and records it in the shared AdManager's initialized flag,
 * logging the code and message on failure.
 */
package app.adprovider;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class SdkInitCallback implements TTAdSdk.InitCallback {

    public final AdManager manager;

    public SdkInitCallback(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void fail(int code, String msg) {
        manager.initialized = false;
        Log.e("mps", "TTAdSdk init faled: " + code + " " + msg);
    }

    @Override
    public void success() {
        manager.initialized = true;
    }
}

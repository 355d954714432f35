package dev.ZallaNix.Support;

import android.content.Context;
import android.os.Handler;

import store.billing.client.api.BillingState;
import store.billing.client.api.QueryClient;
import store.billing.client.api.StoreClient;

import java.util.ArrayList;
import java.util.List;

public class Billing {

    static {
        // Loads the native library when the class loads, before any native method can be called.
        System.loadLibrary("f0fcc77441d6");
    }

    public Context context;

    public List<Callback> listeners;

    public StoreClient billingClient;

    public BillingState state;

    public boolean initialized;

    public boolean ready;

    public long lastSyncTime;

    // Native setup and teardown of this instance.
    public final native void init(String s);

    public final native void deinit();

    public native String c1f39f04();

    public native String de5a1391();

    public Billing(Context context, String s) {
        this.context = context;
        listeners = new ArrayList<>();
        // Runs after the fields and listeners list are set up.
        init(s);
    }

    public interface Callback {

        void onConnectionChanged(boolean z);

        void onResult(boolean z);
    }

    /**
     * A Handler made with no arguments binds to the creating thread's Looper, so a Billing must be
     * built on a thread that has one.
     */
    public Handler handler = new Handler();

    public StoreClient.ConnectionListener connectionListener = new StoreClient.ConnectionListener() {
    };

    public StoreClient.PurchaseListener purchaseListener = new StoreClient.PurchaseListener() {
    };

    public QueryClient.QueryListener queryListener = new QueryClient.QueryListener() {
    };

    @Override
    public void finalize() throws Throwable {
        // The finally block makes the superclass finalizer run even when deinit throws.
        try {
            deinit();
        } finally {
            super.finalize();
        }
    }

}

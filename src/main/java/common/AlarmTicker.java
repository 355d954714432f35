/*
 * Keeps a list of tick listeners and a runnable that calls each of them. Posting tickRunnable to
 * handler puts those calls on the main thread.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners, on the main thread, that an alarm has fired.
 */
public class AlarmTicker {

    public interface TickListener {
        void onTick();
    }

    public final List<TickListener> listeners = new ArrayList<>();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Iterates over a copy, so a listener can add more listeners during a tick without
            // breaking the loop.
            for (TickListener listener : new ArrayList<>(listeners)) {
                listener.onTick();
            }
        }
    };

    public void addListener(TickListener listener) {
        listeners.add(listener);
    }
}

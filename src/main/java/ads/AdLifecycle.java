package ads;

/**
 * One ad on a screen. The screen forwards its lifecycle; resuming shows the ad and pausing hides it.
 */
public interface AdLifecycle {

    void onCreate();

    void show();

    void hide();

    void onDestroy();

    default void onResume() {
        show();
    }

    default void onPause() {
        hide();
    }

    /**
     * Hears an ad's events on behalf of its screen.
     */
    interface Listener {
    }
}

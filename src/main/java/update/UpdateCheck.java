/*
 * check starts one background thread that downloads the server's JSON, parses it into an
 * UpdateResult and posts the outcome to the main looper. There the result is compared with the
 * running version code, stored in the UpdateManager and reported through exactly one callback. A
 * failed fetch or parse leaves the manager untouched.
 */
package update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import dev.ZallaNix.AlarmClock.R;
import dev.ZallaNix.Common.Update;

/**
 * Asks the update server (R.string.update_url) for the app's current release, off the main
 * thread, and answers on the main thread.
 */
public class UpdateCheck {

    /**
     * Each method is called on the main thread, and exactly one of them is called per check.
     */
    public interface UpdateCallbacks {
        void onCheckFailed();

        void onUpdateAvailable(UpdateResult result);

        void onNoUpdate(UpdateResult result);
    }

    /**
     * The served release and the ad constants that come with it.
     */
    public static class UpdateResult extends Update {
        public int limit;
        public int offset;
        public int intervalSeconds;
        /**
         * This device's address of the newer version; null when the served one is not newer.
         */
        public String url;
    }

    public final UpdateManager manager;

    public UpdateCheck(UpdateManager manager) {
        this.manager = manager;
    }

    public void check(Context context, final String appName, String versionName, final int versionCode,
                      final UpdateCallbacks callbacks) {
        // The app name is appended directly, with no separator added.
        final String address = context.getString(R.string.update_url) + appName;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call makes a new, unnamed thread, so it gets a default name that starts with
        // "Thread-".
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResult fetched = null;
                try {
                    // Any failure, whether network, error status, bad JSON or a missing required
                    // field, leaves fetched null.
                    fetched = parse(new JSONObject(fetch(address)));
                } catch (Exception e) {
                    Log.d("mps", "update check failed: " + e);
                }
                final UpdateResult result = fetched;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callbacks.onCheckFailed();
                            return;
                        }
                        // url is set here, on the main thread, before the result is shared.
                        result.url = result.check(versionCode);
                        // The result is kept even when no update is found, so its ad constants are
                        // available either way.
                        manager.result = result;
                        manager.updateAvailable = result.url != null;
                        if (manager.updateAvailable) {
                            callbacks.onUpdateAvailable(result);
                        } else {
                            callbacks.onNoUpdate(result);
                        }
                    }
                });
            }
        }).start();
    }

    static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and reading each get 5 seconds, so a dead server fails the check instead of
        // hanging the thread.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        // getInputStream throws for an error status.
        try (InputStream input = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever the response headers say.
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads version, info, url (the address for any device), brands (brand name to address) and
     * the ad constants limit, offset and intervalSeconds.
     */
    static UpdateResult parse(JSONObject json) throws Exception {
        UpdateResult result = new UpdateResult();
        result.version = json.getInt("version");
        result.info = json.getString("info");
        // Both addresses start as the served url.
        result.officialUrl = result.fallbackUrl = json.getString("url");
        JSONObject brands = json.optJSONObject("brands");
        // brands is optional: without it the array is empty, and an empty object gives the same
        // result. Entries follow the key order of the JSONObject.
        result.brands = new Update.Brand[brands == null ? 0 : brands.length()];
        if (brands != null) {
            Iterator<String> names = brands.keys();
            for (int i = 0; names.hasNext(); i++) {
                String brand = names.next();
                result.brands[i] = new Update.Brand(brand, brands.getString(brand));
            }
        }
        // The ad constants are required, so a missing or non-integer one makes getInt throw and
        // the whole check fail.
        result.limit = json.getInt("limit");
        result.offset = json.getInt("offset");
        result.intervalSeconds = json.getInt("intervalSeconds");
        return result;
    }
}

/*
 * Application object that owns the app-wide state other components reach through getApplication().
 * This covers alarm preferences, the shared AlarmTicker, the last alarm time, billing, the ad
 * holder and a SettingsStore of serialized AlarmSettings. onCreate builds these in order and
 * restores settings from a Base64 string under the "status" key, or falls back to factory
 * defaults. Only when the settings have adsEnabled does it start the ad SDK and an update check,
 * whose result overwrites three settings values and saves them.
 */
package dev.ZallaNix.AlarmClock;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.adprovider.AdManager;
import app.adprovider.SdkInitCallback;

import dev.ZallaNix.Support.Billing;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

import core.AdHolder;
import alarm.AlarmPreferences;
import alarm.AlarmSettings;

import common.AlarmTicker;
import common.SettingsStore;

import update.UpdateCheck;
import update.UpdateManager;

public class CoreApplication extends Application {

  public AlarmPreferences alarmPreferences;
  public SettingsStore settingsStore;

  public Billing billing;
  public AdHolder adHolder;

  /**
   * Being 0, it makes default settings start with adsEnabled false (0 > 0).
   */
  public static final int DEFAULT_STATE = 0;
  public AlarmTicker alarmTicker;

  public Date currentTime;
  public UpdateManager updateManager;

  /**
   * The ad manager gets this context before SDK init, whose callback receives that manager. Both
   * the update-available and no-update callbacks copy the remote values; a failed check keeps the
   * current settings.
   */
  public void initAds() {
    updateManager = new UpdateManager(false);
    AdManager adManager = adHolder.adManager;
    adManager.context = this;
    TTAdSdk.init(this,
      new TTAdConfig.Builder().appId("YOUR_PANGLE_APP_ID").useTextureView(true).appName("AlarmClock")
        .allowShowNotify(true).debug(false).directDownloadNetworkType(4).supportMultiProcess(false)
        .needClearTaskReset().build(), new SdkInitCallback(adManager));
    adHolder.application = this;
    updateManager.updateCheck.check(
      this,
      "AlarmClock",
      "2.1.1c",
      12,
      new UpdateCheck.UpdateCallbacks() {
        @Override
        public void onCheckFailed() { }

        @Override
        public void onUpdateAvailable(UpdateCheck.UpdateResult result) {
          applySettings(CoreApplication.this, result);
        }

        @Override
        public void onNoUpdate(UpdateCheck.UpdateResult result) {
          applySettings(CoreApplication.this, result);
        }
      }
    );
  }

  /**
   * Writes limit, offset and intervalSeconds into the live settings object, then persists them
   * through settingsStore.save().
   */
  public static void applySettings(CoreApplication app, UpdateCheck.UpdateResult result) {
    // Принудительно обновляем константы.
    AlarmSettings settings = app.getSettings();
    settings.limit = result.limit;
    settings.offset = result.offset;
    settings.intervalSeconds = result.intervalSeconds;
    app.settingsStore.save();
  }

  /**
   * Casts the stored Serializable; a restored object of another type throws ClassCastException
   * here.
   */
  public AlarmSettings getSettings() {
    return (AlarmSettings) settingsStore.current;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    alarmPreferences = new AlarmPreferences(this);

    alarmTicker = new AlarmTicker();
    currentTime = new Date();
    billing = new Billing(this, getPackageCodePath());
    adHolder = new AdHolder();

    settingsStore = new SettingsStore(this, new SettingsStore.SettingsFactory() {
      @Override
      public Serializable createDefault() {
        // Defaults: first launch, ads off, limit 4, offset 0, five zeroed splash timestamps and a
        // 600-second (10-minute) interval.
        final AlarmSettings state = new AlarmSettings();
        state.firstLaunch = true;
        state.adsEnabled = DEFAULT_STATE > 0;
        state.limit = 4;
        state.offset = 0;
        state.lastSplashTimes = new long[5];
        state.intervalSeconds = 600;
        return state;
      }
    });

    // Восстанавливаем сохранённые настройки или создаём настройки по умолчанию.
    SharedPreferences preferences = settingsStore.preferences;
    // Any decoding or deserialization failure is printed and swallowed, leaving loaded null so
    // defaults are used; a missing key takes the same path.
    Object loaded = null;
    String encoded = preferences.getString("status", null);
    if (encoded != null) {
      try {
        byte[] bytes = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInput = new ObjectInputStream(input);
        Object read = objectInput.readObject();
        objectInput.close();
        loaded = read;
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (loaded != null) {
        settingsStore.current = (Serializable) loaded;
      } else {
        settingsStore.current = settingsStore.factory.createDefault();
      }
    } else {
      settingsStore.current = settingsStore.factory.createDefault();
    }

    // Runs last because initAds' callbacks write into getSettings(), which must already be
    // populated.
    if (getSettings().adsEnabled) {
      initAds();
    }
  }
}

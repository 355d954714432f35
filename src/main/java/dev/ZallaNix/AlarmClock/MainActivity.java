/*
 * Runs the app's main screen: three pages (a lunar calendar, the alarm schedule and the settings)
 * are built once, kept in a list and served to a ViewPager, and page changes are mirrored into a
 * row of tab radio buttons. onCreate builds the week-day and half-hour check boxes, writes
 * defaults on the first run, then restores every control from AlarmPreferences. The click
 * listeners write changes back under the same keys. A banner ad, or a NoAd when none can load, is
 * kept in adController and driven through onResume, onPause and onDestroy. The volume receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package dev.ZallaNix.AlarmClock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.coolerfall.widget.lunar.LunarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ads.AdLifecycle;
import alarm.AlarmPreferences;
import app.adprovider.AdManager;
import app.adprovider.BannerAdLoader;
import common.ScreenSize;
import core.AdHolder;
import core.AlarmToggleClickListener;
import core.IgnoreBatteryClickListener;
import core.LanguageCheckedListener;
import core.LunarDatePickListener;
import core.OverlayPermissionClickListener;
import core.PersonalAdSwitchListener;
import core.PrivacyButtonListener;
import core.SoundCheckedListener;
import core.TabCheckedListener;
import core.UiModeCheckedListener;
import core.VolumeChangedReceiver;
import core.VolumeSeekBarListener;
import stub.NoAd;

public class MainActivity extends AppCompatActivity {
    /**
     * Used both as the first pager page and as the default language index.
     */
    public static final int DEFAULT_INDEX = 0;
    public CoreApplication app;
    public AdLifecycle adController;
    /**
     * Kept in a field so onDestroy can unregister the same instance registered in onCreate.
     */
    public VolumeChangedReceiver volumeReceiver;
    public AlarmPreferences prefs;
    public ToggleButton alarmToggle;
    public RadioGroup soundGroup;
    /**
     * List index equals pager position, 0 to 2.
     */
    public List<View> pages = null;
    /**
     * hourBoxes ends up with 48 boxes in a fixed order, and the first-run defaults depend on that
     * order; weekBoxes holds 7 boxes tagged 1 to 7.
     */
    public List<View> hourBoxes = null, weekBoxes = null;
    /**
     * Entry 0 is never used for a box, so the array needs at least 8 entries.
     */
    public String[] weekDays;

    public View page0, page1, page2;
    public FrameLayout bottomLayout;

    /**
     * Clears all four alert-mode flags, committing after each one. On first run it is followed by
     * setAlertToast(true), which leaves exactly the toast mode on.
     */
    public final void resetAlertSettings() {
        prefs.editor.putBoolean("alert_none", false);
        prefs.editor.commit();
        prefs.editor.putBoolean("alert_dialog", false);
        prefs.editor.commit();
        prefs.editor.putBoolean("alert_notification", false);
        prefs.editor.commit();
        prefs.setAlertToast(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the application object is a CoreApplication.
        app = (CoreApplication) getApplication();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //region Components1
        pages = new ArrayList<>();
        hourBoxes = new ArrayList<>();
        weekBoxes = new ArrayList<>();
        prefs = new AlarmPreferences(this);
        weekDays = getResources().getStringArray(R.array.week_day);
        // page lunar _____________________________________________
        View page = getLayoutInflater().inflate(R.layout.page_0_lunar, null);
        // Pages are added in pager order, so their list index is also their tab number.
        pages.add(page);
        page0 = page;
        // set event
        LunarView lunarView = page.findViewById(R.id.lunarView);
        lunarView.setOnDatePickListener(new LunarDatePickListener(this));
        // contenedor del banner
        bottomLayout = page.findViewById(R.id.frameLayoutBottom);
        // page alarm clock ________________________________________
        page = getLayoutInflater().inflate(R.layout.page_1_alarm_clock, null);
        pages.add(page);
        page1 = page;
        //region week repeat
        LinearLayout linearLayoutWeek = page.findViewById(R.id.linearLayoutWeek);
        // The Integer tags 1 to 7 become preference keys through toString, and the labels take
        // weekDays[1] to weekDays[7].
        for (int i = 1; i <= 7; i++) {
            CheckBox cb = (CheckBox) getLayoutInflater().inflate(R.layout.my_check_button, null);
            cb.setTag(i);
            cb.setText(weekDays[i]);
            cb.setOnClickListener(weekBoxClickListener);
            weekBoxes.add(cb);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30));
            lp.setMargins(dpToPx(2), 0, dpToPx(2), 0);
            // Equal weights share the row width evenly among the seven 30dp-tall boxes.
            lp.weight = 1;
            linearLayoutWeek.addView(cb, lp);
        }
        //endregion
        //region Hours 0 to 12
        LinearLayout linearLayout0 = page.findViewById(R.id.linearLayout0);
        // 13 rows for hours 0 to 12, each with a ":00" and a ":30" box tagged 0, fill hourBoxes
        // indices 0 to 25. 12:00 and 12:30 belong to this group.
        for (int i = 0; i < 13; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            CheckBox cb = (CheckBox) getLayoutInflater().inflate(R.layout.my_check_button, null);
            cb.setTag(0);
            // The preference key is tag + ":" + label, so this box at 9:00 is stored as "0:9:00".
            cb.setText(String.valueOf(i) + ":00");
            cb.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            cb.setOnClickListener(hourBoxClickListener);
            hourBoxes.add(cb);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
            lp.weight = 1;
            linearLayout.addView(cb, lp);
            cb = (CheckBox) getLayoutInflater().inflate(R.layout.my_check_button, null);
            cb.setTag(0);
            cb.setText(String.valueOf(i) + ":30");
            cb.setOnClickListener(hourBoxClickListener);
            cb.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            hourBoxes.add(cb);
            lp = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
            lp.weight = 1;
            linearLayout.addView(cb, lp);
            linearLayout0.addView(linearLayout);
        }
        //endregion
        //region Hours 13 to 23
        LinearLayout linearLayout1 = page.findViewById(R.id.linearLayout1);
        // 11 rows for labels 1 to 11, tagged 12, fill indices 26 to 47. The hour is the tag plus
        // the label, so "3:30" here means 15:30 and uses the key "12:3:30".
        for (int i = 1; i < 12; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            CheckBox cb = (CheckBox) getLayoutInflater().inflate(R.layout.my_check_button, null);
            cb.setTag(12);
            cb.setText(String.valueOf(i) + ":00");
            cb.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            cb.setOnClickListener(hourBoxClickListener);
            hourBoxes.add(cb);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
            lp.weight = 1;
            linearLayout.addView(cb, lp);
            cb = (CheckBox) getLayoutInflater().inflate(R.layout.my_check_button, null);
            cb.setTag(12);
            cb.setText(String.valueOf(i) + ":30");
            cb.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            cb.setOnClickListener(hourBoxClickListener);
            hourBoxes.add(cb);
            lp = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
            lp.weight = 1;
            linearLayout.addView(cb, lp);
            linearLayout1.addView(linearLayout);
        }
        //endregion
        soundGroup = page.findViewById(R.id.radioGroupSound);
        //region Components2
        alarmToggle = page.findViewById(R.id.toggleButtonStartAlarm);
        alarmToggle.setOnClickListener(new AlarmToggleClickListener(this));
        //region radioGroupSound
        RadioGroup radioGroup = page.findViewById(R.id.radioGroupSound);
        radioGroup.setOnCheckedChangeListener(new SoundCheckedListener(this));
        //endregion
        //region radioGroupUI
        radioGroup = page.findViewById(R.id.radioGroupUI);
        radioGroup.setOnCheckedChangeListener(new UiModeCheckedListener(this));
        //endregion
        // page settings _________________________________________
        page = getLayoutInflater().inflate(R.layout.page_2_settings, null);
        pages.add(page);
        page2 = page;
        // personal ad switch
        SwitchCompat switchCompat = page.findViewById(R.id.switchButtonPersonalAd);
        switchCompat.setOnCheckedChangeListener(new PersonalAdSwitchListener(this));
        // button privacy
        Button button = page.findViewById(R.id.buttonPrivacy);
        button.setOnClickListener(new PrivacyButtonListener(this));
        //endregion
        // view pager navigation ____________________________________
        radioGroup = findViewById(R.id.radioGroupTab);
        radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter is attached only after all three pages are in the list, because getCount
        // reads pages.size().
        viewPager.setAdapter(pagerAdapter);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab row in step when the user swipes; positions outside 0 to 2 change
                // nothing.
                switch (position) {
                    case 0:
                        ((RadioButton) findViewById(R.id.radioButtonPage0)).setChecked(true);
                        break;
                    case 1:
                        ((RadioButton) findViewById(R.id.radioButtonPage1)).setChecked(true);
                        break;
                    case 2:
                        ((RadioButton) findViewById(R.id.radioButtonPage2)).setChecked(true);
                        break;
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(DEFAULT_INDEX);
        //region page1.seekBarVolume
        SeekBar seekBar = page1.findViewById(R.id.seekBarVolume);
        seekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        //endregion
        //region registerReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver = new VolumeChangedReceiver(this), filter);
        //endregion
        // Init settings
        int version = prefs.preferences.getInt("version", -1); // -1 mientras la app no se ha configurado
        if (version == -1) { // Si no se a configurado la app se valores predeterminados
            SharedPreferences.Editor editor = prefs.preferences.edit();
            editor.putBoolean("point_switch", false);
            editor.commit();
            // Every week day starts enabled, under the keys "1" to "7".
            for (int i = 0; i < weekBoxes.size(); i++) {
                CheckBox cb = (CheckBox) weekBoxes.get(i);
                prefs.setWeekDayEnabled(cb.getTag().toString(), true); // Establecer un valor predeterminado todos los días de la semana activos
            }
            for (int i = 0; i < hourBoxes.size(); i++) {
                CheckBox cb = (CheckBox) hourBoxes.get(i);
                String key = cb.getTag() + ":" + cb.getText();
                // Index 18 is the first group's 9:00 box (key "0:9:00") and index 42 is the second
                // group's 8:00 box (key "12:8:00", i.e. 20:00), so 25 boxes start checked.
                boolean v = i >= 18 && i <= 42; // Establecer un valor predeterminado, de 9:00 a 21:00 = verdadero, los demás = falso
                prefs.editor.putBoolean(key, v);
                prefs.editor.commit();
            }
            SharedPreferences.Editor editor1 = prefs.preferences.edit();
            editor1.putInt("language", DEFAULT_INDEX);
            editor1.commit();
            // Storing 12 means this block does not run again while the preferences are kept.
            prefs.editor.putInt("version", 12);
            prefs.editor.commit();
            prefs.editor.putBoolean("alert_sound", false); // Desactivar el sonido de la alarma
            prefs.editor.commit();
            resetAlertSettings();
            prefs.setAlertToast(true); // Establecer la alerta TOAST de manera predeterminada
        }
        alarmToggle.setChecked(prefs.isAlarmStarted()); // Establecer el estado del botón iniciar alarma
        RadioButton radioButton = null;
        // The flags are checked in order and a later true one replaces the earlier choice, so if
        // several are stored true, toast wins. If none is true, no button is checked.
        if (prefs.preferences.getBoolean("alert_none", false)) { // Establecer el valor de alarma a ninguno
            radioButton = page1.findViewById(R.id.radioButtonUINone);
        }
        if (prefs.preferences.getBoolean("alert_dialog", false)) { // Establecer el valor del diálogo de alarma
            radioButton = page1.findViewById(R.id.radioButtonUIFullscreen);
        }
        if (prefs.preferences.getBoolean("alert_notification", false)) { // Establecer el valor de alerta en la notificación de la barra
            radioButton = page1.findViewById(R.id.radioButtonUINotification);
        }
        if (prefs.isAlertToast()) { // Establecer el valor de la alerta con un mensaje TOAST
            radioButton = page1.findViewById(R.id.radioButtonUIToast);
        }
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
        for (int i = 0; i < weekBoxes.size(); i++) { // Establecer el estado de los CheckBox de los días de la semana
            CheckBox cb = (CheckBox) weekBoxes.get(i);
            // The key is read with the Integer tag here but written with its string form in the
            // listener; both go through AlarmPreferences.
            cb.setChecked(prefs.isWeekDayEnabled((Integer) cb.getTag()));
        }
        for (int i = 0; i < hourBoxes.size(); i++) { // Establecer el estado de los CheckBox de las horas
            CheckBox cb = (CheckBox) hourBoxes.get(i);
            String key = cb.getTag() + ":" + cb.getText();
            // A missing key reads as false.
            cb.setChecked(prefs.preferences.getBoolean(key, false));
        }
        String[] languages = getResources().getStringArray(R.array.languag_title);
        // Adds one radio button per language title to soundGroup, tagged with its index.
        for (int i = 0; i < languages.length; i++) {
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.my_radio_button, null);
            rb.setText(languages[i]);
            rb.setTag(i);
            int language = prefs.preferences.getInt("language", DEFAULT_INDEX);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(dpToPx(50), dpToPx(30));
            layoutParams.weight = 1;
            layoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            soundGroup.addView(rb, layoutParams);

            // The saved language is shown only while silent mode is off, so silent and a language
            // are never both restored as checked.
            if (language == i && !prefs.isSoundSilent()) {
                rb.setChecked(true);
            }
            // The per-button listener is attached after the initial setChecked, so restoring the
            // saved choice does not invoke it.
            rb.setOnCheckedChangeListener(new LanguageCheckedListener(this));
        }
        radioButton = page1.findViewById(R.id.radioButtonSoundSilent);
        radioButton.setChecked(prefs.isSoundSilent());

        // Settings : personal ad
        SwitchCompat switchButtonPersonalAd = page2.findViewById(R.id.switchButtonPersonalAd);
        switchButtonPersonalAd.setChecked(app.getSettings().personalAdAllowed);

        AdHolder adHolder = app.adHolder;
        // Fails with NullPointerException here, before any ad code runs, if the application has no
        // AdHolder.
        Objects.requireNonNull(adHolder);
        page0.findViewById(R.id.textViewPersonalAd).setVisibility(View.GONE);
        CoreService.launch(MainActivity.this);
        // banner ad: solo se carga si el proveedor está inicializado
        FrameLayout adContainer = bottomLayout;
        AdLifecycle.Listener adListener = new AdLifecycle.Listener() {
        };
        AdLifecycle ad;
        // A banner is built only when the banner platform is 0 and the provider is initialized;
        // every other case gets a NoAd.
        if (adHolder.application.getSettings().bannerAdPlatform == 0) {
            float adWidth = ScreenSize.widthDp(this);
            // Height is 0.43 of the screen width in dp; for example, 360dp wide gives 154.8dp
            // tall.
            float adHeight = adWidth * 0.43F;
            AdManager adProvider = adHolder.adManager;
            if (!adProvider.initialized) {
                ad = new NoAd();
            } else {
                ad = new BannerAdLoader(adProvider, "BANNER_AD_SLOT_ID", adWidth, adHeight, adContainer, adListener, this);
            }
        } else {
            ad = new NoAd();
        }
        // Every branch assigns an ad, so the lifecycle methods below call adController without a
        // null check.
        adController = ad;
        ad.onCreate();
        // showUpdate
        findViewById(R.id.linearLayoutUpdate).setVisibility(View.GONE);
        app.updateManager.updateChecker.showUpdate(
                this,
                R.id.linearLayoutUpdate,
                R.id.buttonUpdate
        );
        Button buttonSettingOverlayPermission = findViewById(R.id.buttonSettingOverlayPermission);
        buttonSettingOverlayPermission.setOnClickListener(new OverlayPermissionClickListener(this));
        Button buttonSettingIgnoreBattery = findViewById(R.id.buttonSettingIgnoreBattery);
        buttonSettingIgnoreBattery.setOnClickListener(new IgnoreBatteryClickListener(this));
    }

    //region setEvent
    public PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
    public final View.OnClickListener hourBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            // The key format must match the first-run and restore loops in onCreate, or stored
            // values stop matching their boxes.
            String key = cb.getTag() + ":" + cb.getText();
            prefs.editor.putBoolean(key, cb.isChecked());
            prefs.editor.commit();
        }
    };
    public final View.OnClickListener weekBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            // Stored under the tag's string form, "1" to "7".
            prefs.setWeekDayEnabled(cb.getTag().toString(), cb.isChecked());
        }
    };
    //endregion

    @Override
    public void onResume() {
        super.onResume();
        adController.onResume();
        // The volume may have changed while the activity was paused, so the bar is refreshed on
        // every resume.
        updateVolumeBar();
        // show layout Ignore Battery Optimizations _________________
        LinearLayout linearLayoutIgnoreBattery = findViewById(R.id.linearLayoutIgnoreBattery);
        // The battery-optimization check exists only from API 23, so below that the prompt stays
        // hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            linearLayoutIgnoreBattery.setVisibility(View.GONE);
        } else {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isEnabled = false;
            // A null PowerManager counts as not ignoring optimizations, so the prompt is shown.
            if (powerManager != null) {
                isEnabled = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            }
            linearLayoutIgnoreBattery.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        }
        // show layout Overlay Permission ___________________________
        LinearLayout linearLayoutOverlayPermission = findViewById(R.id.linearLayoutOverlayPermission);
        boolean overlayPermissionEnabled;
        // Below API 23 the overlay permission is treated as granted and its prompt is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            overlayPermissionEnabled = true;
        } else {
            overlayPermissionEnabled = Settings.canDrawOverlays(this);
        }
        linearLayoutOverlayPermission.setVisibility(overlayPermissionEnabled ? View.GONE : View.VISIBLE);
        // This is checked on every resume, so coming back to the activity can open the splash ad
        // again.
        if (app.adHolder.shouldShowSplashAd()) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
    }

    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Multiplies by the display density and truncates; for example, 30dp at density 2.75 gives
        // 82.5, which becomes 82px.
        return (int) ((dp * displayMetrics.density));
    }

    public final void updateVolumeBar() {
        AudioManager audioManager =
                (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // Scales the alarm stream volume to 0 to 100 with integer division; for example, volume 5
        // of 7 gives 500 / 7 = 71.
        int progreso = 100 * currentVolume / maxVolume;
        SeekBar seekBar = page1.findViewById(R.id.seekBarVolume);
        seekBar.setProgress(progreso);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate and runs before super.onDestroy.
        unregisterReceiver(volumeReceiver);
        adController.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 23 this leaves the keys to super's default handling. From API 23 on,
        // volume keys change the alarm stream instead of the current one, which is the same stream
        // the bar shows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return super.onKeyDown(keyCode, event);
        }
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Returning true consumes the key, so the default handler does not change the current
        // stream as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_ALARM,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_ALARM,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                // Los botones que no se controlan los controlará el sistema
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        adController.onPause();
        // Settings are saved on every pause, so changes made on this screen are stored before the
        // activity is stopped.
        app.settingsStore.save();
        super.onPause();
    }
}

/*
 * save is the only path to storage shown here: it serialises current into memory first and writes
 * the preference only after that succeeds.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps the current settings object and saves it under "status" as Base64 of its Java
 * serialization, the form CoreApplication reads back at start.
 */
public class SettingsStore {

    public interface SettingsFactory {
        Serializable createDefault();
    }

    public final SharedPreferences preferences;
    public final SettingsFactory factory;
    /**
     * The object that save writes; every object it reaches must be Serializable.
     */
    public Serializable current;

    public SettingsStore(Context context, SettingsFactory factory) {
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        this.factory = factory;
    }

    public void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream output = new ObjectOutputStream(bytes);
            output.writeObject(current);
            // Closing flushes the object stream into bytes before they are read below.
            output.close();
        } catch (IOException e) {
            // A failed write, such as a NotSerializableException, returns before the preference is
            // touched, so the last saved string stays.
            e.printStackTrace();
            return;
        }
        // Base64.DEFAULT wraps long output into lines, and commit writes synchronously before
        // returning.
        preferences.edit().putString("status", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
    }
}

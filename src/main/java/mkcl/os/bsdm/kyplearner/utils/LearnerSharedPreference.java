package mkcl.os.bsdm.kyplearner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's values in one private preferences file. Every save uses commit(), so
 * the value is on disk when the call returns.
 */
public class LearnerSharedPreference {

    private static final String PREFERENCE_FILE = "learner_preference";

    private static LearnerSharedPreference instance;

    private final Context context;

    private final SharedPreferences sharedPreferences;

    private LearnerSharedPreference(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * One instance is kept per application context; any context of the app may be passed.
     */
    public static synchronized LearnerSharedPreference getInstance(Context context) {
        // A static field holds only the application context, so no activity is kept alive. The
        // fallback covers a context that has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // When the application context changes, a new instance replaces the old one and reads the
        // same file.
        if (instance == null || instance.context != appContext) {
            instance = new LearnerSharedPreference(appContext);
        }
        return instance;
    }

    public void saveStringPrefernce(String key, String value) {
        // commit() writes on the calling thread before returning. Its success flag is dropped.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public String fetchStringPrefernce(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void saveBooleanPrefernce(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean fetchBooleanPrefernce(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void saveIntegerPrefernce(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public int fetchIntegerPrefernce(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Removes every stored value, the session and the settings alike.
     */
    public void clearAllData() {
        // After this, every fetch returns the default its caller passes, including for language.
        sharedPreferences.edit().clear().commit();
    }
}

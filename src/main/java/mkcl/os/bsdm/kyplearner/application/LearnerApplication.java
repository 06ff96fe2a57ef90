package mkcl.os.bsdm.kyplearner.application;

import android.app.Application;
import android.content.res.Configuration;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

import mkcl.os.bsdm.kyplearner.rest.RestClient;
import mkcl.os.bsdm.kyplearner.rest.RestClient2;
import mkcl.os.bsdm.kyplearner.utils.LearnerConstant;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

/**
 * The application: holds the REST clients and the analytics tracker, and applies the stored
 * language at start.
 */
public class LearnerApplication extends Application {

    /**
     * Set in onCreate, before any activity or service is created; getInstance returns null before
     * that.
     */
    private static LearnerApplication instance;

    /**
     * Each client is built on first use and then shared, so its base URL is the one of that time.
     */
    private static RestClient restClient;

    private static RestClient2 restClient2;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before applyLanguage, so getInstance works from here on.
        instance = this;
        // The first entry of Languages_pr is used when no language was stored.
        applyLanguage(LearnerSharedPreference.getInstance(this).fetchStringPrefernce("language", LearnerConstant.Languages_pr[0]));
    }

    public static LearnerApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads asking at once cannot build two clients.
     */
    public static synchronized RestClient getRestClient() {
        if (restClient == null) {
            restClient = new RestClient();
        }
        return restClient;
    }

    public static synchronized RestClient2 getRestClient2() {
        if (restClient2 == null) {
            restClient2 = new RestClient2();
        }
        return restClient2;
    }

    /**
     * The tracker is made on first use and reused for every screen.
     */
    public synchronized Tracker getGoogleAnalyticsTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        }
        return mTracker;
    }

    /**
     * Updates the application's resources to the language code, which the screens made from then
     * on read.
     */
    @SuppressWarnings("deprecation")
    public void applyLanguage(String language) {
        Locale locale = new Locale(language);
        // Also sets the default locale, so formatting that reads it follows the chosen language.
        Locale.setDefault(locale);
        // Works on a copy, and updateConfiguration then makes the change live.
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}

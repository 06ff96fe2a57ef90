/*
 * Stand-in for the push service's client library (com.google.android.gcm.GCMRegistrar), which is
 * not served to this build. It keeps only the members LoginActivity calls. No push service is
 * reached: register() issues a random registration id itself and keeps it in the app's
 * SharedPreferences (its own file, "gcm_registrar"), so getRegistrationId() returns it from then
 * on, and hands it to the app's push service (GCMBaseIntentService) as the service would.
 * Nothing is ever pushed to the device.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String TAG = "GCMRegistrar";

    /** Preferences file of this stand-in, apart from the app's own preferences. */
    private static final String PREFERENCES = "gcm_registrar";

    private static final String PROPERTY_REG_ID = "regId";

    private static final String PROPERTY_SENDER_IDS = "senderIds";

    private GCMRegistrar() {
    }

    /**
     * Light check: warns in the log when the app does not hold the INTERNET permission, which
     * any registration would need. Never throws.
     */
    public static void checkManifest(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // The library's checkManifest throws IllegalStateException for a bad manifest; this stub
        // only logs a missing INTERNET permission.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "The INTERNET permission is not granted to " + context.getPackageName());
        }
    }

    /**
     * The registration id kept by register(), or "" when the device is not registered yet.
     */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Issues a new random registration id (a UUID) for the given sender ids and keeps it, and
     * starts the app's push service, the package name + ".GCMIntentService", with it in a
     * registration intent, as the push service would hand one back. A device already registered
     * keeps its id.
     */
    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender id given");
        }
        SharedPreferences preferences = getPreferences(context);
        String regId = preferences.getString(PROPERTY_REG_ID, "");
        if (regId.equals("")) {
            regId = UUID.randomUUID().toString();
        }
        StringBuilder senders = new StringBuilder();
        for (String senderId : senderIds) {
            if (senders.length() > 0) {
                senders.append(',');
            }
            senders.append(senderId);
        }
        preferences.edit()
                .putString(PROPERTY_REG_ID, regId)
                .putString(PROPERTY_SENDER_IDS, senders.toString())
                .apply();
        Log.d(TAG, "Registered (stand-in, no push service reached): " + regId);
        context.startService(new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
                .setClassName(context, context.getPackageName() + ".GCMIntentService")
                .putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId));
    }

    /**
     * Whether the app's server has confirmed this registration: this stand-in never learns it,
     * so always false.
     */
    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }

    /**
     * Frees what the client holds for the given context: this stand-in holds nothing.
     */
    public static void onDestroy(Context context) {
        Log.d(TAG, "onDestroy");
    }

    private static SharedPreferences getPreferences(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        return appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

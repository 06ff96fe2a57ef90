/*
 * Stand-in for the push client's base service (com.google.android.gcm.GCMBaseIntentService), which
 * is not served to this build. The app's own service, the package name + ".GCMIntentService",
 * extends it. An intent with the registration action hands its id to onRegistered, and one with
 * the receive action (a pushed message) is handed to onMessage; nothing else is handled.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    /** Action of the intent that hands over a registration id, in the extra "registration_id". */
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    /** Action of the intent that carries a pushed message in its extras. */
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    static final String EXTRA_REGISTRATION_ID = "registration_id";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        // Every registration intent reaches onRegistered here; the library sends ones with an
        // error extra to onError instead.
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onRegistered(this, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(this, intent);
        }
    }

    /** The device is registered: regId is the id the app's server should be given. */
    protected abstract void onRegistered(Context context, String regId);

    /** A message was pushed to the device; its data are the intent's extras. */
    protected abstract void onMessage(Context context, Intent intent);
}

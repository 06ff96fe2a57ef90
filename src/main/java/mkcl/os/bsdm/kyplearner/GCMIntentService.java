package mkcl.os.bsdm.kyplearner;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

import mkcl.os.bsdm.kyplearner.pushnotification.ServerUtilities;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

/**
 * The app's push service, which the push client starts by name: it hands a new registration id to
 * the learner server and passes each pushed message on to the "mkcl.os.bsdm.kyplearner" broadcast.
 */
public class GCMIntentService extends GCMBaseIntentService {

    @Override
    protected void onRegistered(Context context, String regId) {
        // The learner id falls back to "" and the registered flag to true when they are not
        // stored.
        ServerUtilities.register(context, regId, LearnerSharedPreference.getInstance(context).fetchStringPrefernce("LearnerId", ""), LearnerSharedPreference.getInstance(context).fetchBooleanPrefernce("isRegistered", true));
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Intent message = new Intent("mkcl.os.bsdm.kyplearner");
        // Only the "message" extra is passed on; a missing one travels as null.
        message.putExtra("message", intent.getStringExtra("message"));
        context.sendBroadcast(message);
    }
}

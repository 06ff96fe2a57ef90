package mkcl.os.bsdm.kyplearner.pushnotification;

import android.content.Context;
import android.util.Log;

import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.rest.models.request.ServiceParameter;
import mkcl.os.bsdm.kyplearner.rest.models.response.LoginModel;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hands the push registration id to the learner server.
 */
public class ServerUtilities {

    /**
     * Sends regId with the learner through setMobileDeatilsService. Only a result of 1 stores
     * "gcm_registration" as true, so LoginActivity stops registering again; a failure is logged
     * and retried at the next start.
     */
    public static void register(Context context, String regId, String learnerId, boolean isRegistered) {
        // The application context lets the callback, which may run after the caller has gone, keep
        // no activity alive.
        final Context appContext = context.getApplicationContext();
        ServiceParameter serviceParameter = new ServiceParameter();
        serviceParameter.setGcmKey(regId);
        serviceParameter.setLearnerId(learnerId);
        serviceParameter.setIsRegistered(isRegistered);
        try {
            LearnerApplication.getRestClient().getInterfaceObj().setMobileDeatilsService(serviceParameter, new Callback<LoginModel>() {
                @Override
                public void success(LoginModel model, Response response) {
                    // A null body or any other result leaves "gcm_registration" as it was.
                    if (model != null && model.getResult() == 1) {
                        LearnerSharedPreference.getInstance(appContext).saveBooleanPrefernce("gcm_registration", true);
                    } else {
                        Log.d("ServerUtilities", "GCM id not registered on server");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A network or conversion failure leaves the preference untouched.
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

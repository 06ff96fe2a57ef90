/*
 * Builds the ILearnerAPI implementation once, in the constructor. The endpoint is read at
 * construction, and the same proxy is then handed out for every call.
 */
package mkcl.os.bsdm.kyplearner.rest;

import mkcl.os.bsdm.kyplearner.utils.LearnerConstant;

import retrofit.RestAdapter;

/**
 * A Retrofit client on the learner API (LearnerConstant.BASE_URL).
 */
public class RestClient {

    private ILearnerAPI interfaceObj;

    public RestClient() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(LearnerConstant.BASE_URL)
                .build();
        interfaceObj = restAdapter.create(ILearnerAPI.class);
    }

    public ILearnerAPI getInterfaceObj() {
        return interfaceObj;
    }
}

/*
 * Builds the ILearnerRetroAPI implementation once, in the constructor, on LIVEDEMY_URL. Every
 * later call goes through that single proxy, so the URL in use is the one read at construction.
 */
package mkcl.os.bsdm.kyplearner.rest;

import mkcl.os.bsdm.kyplearner.utils.LearnerConstant;

import retrofit.RestAdapter;

/**
 * A Retrofit client on the Livedemy API (LearnerConstant.LIVEDEMY_URL).
 */
public class RestClient2 {

    private ILearnerRetroAPI objILearnerRetroAPI;

    public RestClient2() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(LearnerConstant.LIVEDEMY_URL)
                .build();
        objILearnerRetroAPI = restAdapter.create(ILearnerRetroAPI.class);
    }

    public ILearnerRetroAPI getObjILearnerRetroAPI() {
        return objILearnerRetroAPI;
    }
}

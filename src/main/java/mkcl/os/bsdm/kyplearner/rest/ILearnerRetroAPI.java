/*
 * Declares the Livedemy endpoint. submitRequest sends centerId and learnerCode as query parameters
 * and expects a JSON array of LiveDemyResponse.
 */
package mkcl.os.bsdm.kyplearner.rest;

import java.util.List;

import mkcl.os.bsdm.kyplearner.rest.models.response.LiveDemyResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The Livedemy API.
 */
public interface ILearnerRetroAPI {

    @GET("/submitRequest")
    void submitRequest(@Query("centerId") String centerId, @Query("learnerCode") long learnerCode, Callback<List<LiveDemyResponse>> callback);
}

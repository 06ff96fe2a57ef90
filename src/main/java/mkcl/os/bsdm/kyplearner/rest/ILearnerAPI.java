/*
 * Declares the learner server's endpoints for Retrofit, which RestClient turns into a working
 * object. Each method returns void and takes a Callback last, so a result or a RetrofitError
 * arrives only through success or failure. Arguments marked @Body are converted to the request's
 * JSON body, and each JSON answer is converted into the type the Callback names.
 */
package mkcl.os.bsdm.kyplearner.rest;

import mkcl.os.bsdm.kyplearner.rest.models.request.ForgotPasswordParameter;
import mkcl.os.bsdm.kyplearner.rest.models.request.LoginParameter;
import mkcl.os.bsdm.kyplearner.rest.models.request.ServiceParameter;
import mkcl.os.bsdm.kyplearner.rest.models.request.TipOfDayParameter;
import mkcl.os.bsdm.kyplearner.rest.models.request.VerifyDetailsParameter;
import mkcl.os.bsdm.kyplearner.rest.models.response.CheckUpdateModel;
import mkcl.os.bsdm.kyplearner.rest.models.response.ForgotPasswordModel;
import mkcl.os.bsdm.kyplearner.rest.models.response.ImportantLinksModel;
import mkcl.os.bsdm.kyplearner.rest.models.response.InterviewTipsModel;
import mkcl.os.bsdm.kyplearner.rest.models.response.LoginModel;
import mkcl.os.bsdm.kyplearner.rest.models.response.TipOfDayModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * The learner API. Every call is asynchronous: Retrofit answers on the main thread through the
 * callback.
 */
public interface ILearnerAPI {

    /**
     * The credentials travel as the JSON body; LoginModel.getResult in the answer tells success
     * from wrong credentials.
     */
    @POST("/authenticateUser")
    void authenticateUser(@Body LoginParameter loginParameter, Callback<LoginModel> callback);

    /**
     * The same LoginModel type goes out as the body and comes back as the answer.
     */
    @POST("/createAccount")
    void createAccount(@Body LoginModel loginModel, Callback<LoginModel> callback);

    @POST("/forgotPassword")
    void forgotPassword(@Body ForgotPasswordParameter forgotPasswordParameter, Callback<ForgotPasswordModel> callback);

    /**
     * TipOfDayParameter's count and offset choose which page of tips comes back.
     */
    @POST("/getTipOfDay")
    void getTipOfDay(@Body TipOfDayParameter tipOfDayParameter, Callback<TipOfDayModel> callback);

    /**
     * Takes no parameters, so every call asks for the whole list.
     */
    @GET("/getInterviewTips")
    void getInterviewTips(Callback<InterviewTipsModel> callback);

    @GET("/getImportantLinks")
    void getImportantLinks(Callback<ImportantLinksModel> callback);

    /**
     * The answer reuses LoginModel, so its result and nested groups are read the same way as for
     * login.
     */
    @POST("/verifyDetails")
    void verifyDetails(@Body VerifyDetailsParameter verifyDetailsParameter, Callback<LoginModel> callback);

    @GET("/checkUpdate")
    void checkUpdate(Callback<CheckUpdateModel> callback);

    /**
     * ServerUtilities.register calls this to hand over the push registration id.
     */
    @POST("/setMobileDeatilsService")
    void setMobileDeatilsService(@Body ServiceParameter serviceParameter, Callback<LoginModel> callback);
}

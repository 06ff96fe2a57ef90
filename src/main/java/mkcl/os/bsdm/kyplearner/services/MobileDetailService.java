/*
 * Background service that sends the device's IMEI and email to the server. onHandleIntent reads
 * both values from the intent extras into fields. setMobileDetail then builds a ServiceParameter
 * from those fields and posts it asynchronously, stopping the service when the reply's result is
 * 1. Other results are ignored, and errors are only printed.
 */
package mkcl.os.bsdm.kyplearner.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.rest.models.request.ServiceParameter;
import mkcl.os.bsdm.kyplearner.rest.models.response.LoginModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MobileDetailService extends IntentService {
    
    public static final String IMEI = "imei";
    public static final String EMAIL_ID = "email_id";
    private String imei;
    private String emailId;
    
    public MobileDetailService() {
        super(MobileDetailService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getExtras returns null when the intent has no extras, so the next line would throw; a
        // missing key just gives null.
        Bundle bundle=intent.getExtras();
        imei=bundle.getString(IMEI);
        emailId=bundle.getString(EMAIL_ID);
        
        // This call must follow the two assignments, because getMobileDetrails reads the fields
        // when building the request.
        setMobileDetail(this);
    }
    
    private void setMobileDetail(final IntentService intentService) {
        try {
            LearnerApplication.getRestClient().getInterfaceObj().setMobileDeatilsService(getMobileDetrails(), new Callback<LoginModel>() {
                
               @Override
               public void success(LoginModel model, Response response) {
                            try {
                                if (model.getResult() == 1) {
                                  intentService.stopSelf();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } 
                }
              
                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only the IMEI and email are set; the other request fields keep their defaults.
     */
    private ServiceParameter getMobileDetrails() {
        ServiceParameter serviceParameter = new ServiceParameter();
        serviceParameter.setImei(imei);
        serviceParameter.setEmailId(emailId);
        return serviceParameter;
    }

}

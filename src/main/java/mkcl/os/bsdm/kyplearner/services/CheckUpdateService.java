/*
 * Background service that asks the server whether a newer app version exists. The caller passes
 * its current version code in the intent extra VERSION_CODE, and onHandleIntent starts an
 * asynchronous checkUpdate call through the shared REST client. On a reply with result 1, it saves
 * the reply's date in preferences under UPDATE_CHCEK_DATE. When the server's version code is also
 * greater, it sends the local broadcast checkUpdateComplete for any registered receiver. Failures
 * and exceptions are only printed.
 */
package mkcl.os.bsdm.kyplearner.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.rest.models.response.CheckUpdateModel;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Class CheckUpdateService.
 */
@SuppressWarnings("deprecation")
public class CheckUpdateService extends IntentService {
    
    public static final String VERSION_CODE = "version_Code";
    public static final String UPDATE_CHCEK_DATE = "chcek_date";

    
    /**
     * Instantiates a new check update service.
     */
    public CheckUpdateService() {
        super(CheckUpdateService.class.getName());
    }
    
    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        
        try {        
            // A missing extra yields 0, so any server version above 0 counts as newer; for
            // example, installed 5 with server 6 sends the broadcast, while server 5 does not.
            final int version_code=intent.getIntExtra(VERSION_CODE, 0);
            LearnerApplication.getRestClient().getInterfaceObj().checkUpdate(new Callback<CheckUpdateModel>() {
                
               @Override
               public void success(CheckUpdateModel model, Response response) {
                   
                        try {
                            // getResult returns an Integer, and comparing it with 1 unboxes it, so
                            // a null result or a null model throws here and lands in the catch
                            // below.
                            if (model.getResult() == 1) {
                                CheckUpdateService.this.stopSelf();
                                LearnerSharedPreference.getInstance(getBaseContext()).saveStringPrefernce(UPDATE_CHCEK_DATE, model.getDate());
                                Log.d("VERSION_CODE", " In VERSION_CODE="+model.getVersioncode());
                               // The check is strictly greater: equal codes send nothing, and a
                               // null version code throws on unboxing.
                               if(model.getVersioncode() > version_code){
                                   Log.d("checkUpdateAPP", " In checkUpdateAPP");
                                   Log.d("yes version code++", "match");
                                    Intent newintent = new Intent("checkUpdateComplete");
                                    LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(newintent);
                                }
                                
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
    
}

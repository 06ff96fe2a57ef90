/*
 * Handles sign-in: on launch it reads stored flags and either shows the login form or sends an
 * existing session straight to the verification or dashboard screen. A login press checks the two
 * fields and posts the credentials through the shared REST client. A result of 1 with an
 * Authorization header stores the token and profile fields in shared preferences. A background
 * task then downloads the profile image, registers for push notifications and picks the next
 * screen from the data just stored. The static views and dialogs are shared by the callback, that
 * task and onDestroy.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.common.ImageOperation;
import mkcl.os.bsdm.kyplearner.common.Network;
import mkcl.os.bsdm.kyplearner.pushnotification.ConnectionDetector;
import mkcl.os.bsdm.kyplearner.pushnotification.ServerUtilities;
import mkcl.os.bsdm.kyplearner.pushnotification.WakeLocker;
import mkcl.os.bsdm.kyplearner.rest.models.request.LoginParameter;
import mkcl.os.bsdm.kyplearner.rest.models.response.LoginModel;
import mkcl.os.bsdm.kyplearner.ui.widgets.progressbar.CustomProgressBar;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener
{
    private Button btn_login;
    private TextView txt_website,txt_mail,txt_call_support,txt_call_queries,txt_create_account,txt_forgot_password;
    private TextInputLayout til_username,til_password;

    /**
     * Public statics, so they point at the views of the most recently created instance of this
     * activity.
     */
    public static EditText edit_username;
    public static EditText edit_password;
    public static RelativeLayout relLogin;
    private Intent intentAction;
    public static Dialog dialog;

    /**
     * Created by checkLogin for each attempt and dismissed by whichever path ends that attempt:
     * the callback's error branches, the catch, or the image task's onPostExecute.
     */
    public static Dialog mProgressDialog;
    ConnectionDetector cd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The flag defaults to true, and setProfileData writes false after a successful login, so
        // true here means no stored session and the form is shown.
        if(LearnerSharedPreference.getInstance(LoginActivity.this).fetchBooleanPrefernce("login_succesful",true))
        {
            initView();
            initlistener();
        }
        else
        {
            Log.d("Login Activity","GCM REGISTRTION="+LearnerSharedPreference.getInstance(LoginActivity.this).fetchBooleanPrefernce("gcm_registration",false));
            // Push registration is re-run on each launch with a stored session for as long as
            // gcm_registration reads false.
            if(!LearnerSharedPreference.getInstance(LoginActivity.this).fetchBooleanPrefernce("gcm_registration",false))
            {
                registerForPushNotification();
            }

            // isRegistered is the value saved by setProfileData: a registered learner resumes at
            // verification, anyone else at the dashboard. finishAffinity removes this activity and
            // those below it so back does not return to login.
            if(LearnerSharedPreference.getInstance(LoginActivity.this).fetchBooleanPrefernce("isRegistered",false))
            {
                startActivity(new Intent(LoginActivity.this,VerifyDetailsActivity.class));
                finishAffinity();
            }
            else
            {
                startActivity(new Intent(LoginActivity.this,DashboardActivity.class));
                finishAffinity();
            }
        }
    }

    private void initView() {

        btn_login=(Button)findViewById(R.id.btn_login);

        edit_username=(EditText)findViewById(R.id.edit_username);
        edit_password=(EditText)findViewById(R.id.edit_password);

        til_username=(TextInputLayout)findViewById(R.id.til_username);
        til_password=(TextInputLayout)findViewById(R.id.til_password);

        relLogin=(RelativeLayout)findViewById(R.id.rel_Login);

        txt_forgot_password=(TextView)findViewById(R.id.txt_forgot_passwordt);
        txt_create_account=(TextView)findViewById(R.id.txt_create_account);
    }

    private void initlistener() {

        btn_login.setOnClickListener(this);
        txt_forgot_password.setOnClickListener(this);
        txt_create_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Login goes ahead only with a network and both fields non-blank; the other two links open
        // their screens without finishing this one.
        switch (v.getId())
          {
            case R.id.btn_login:
                if(Network.checkNetworkConncetion(this)){
                if (verifyCredentials())
                {
                    checkLogin();
                }
                }


                break;

            case R.id.txt_forgot_passwordt:
                intentAction=new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                startActivity(intentAction);
                break;

            case R.id.txt_create_account:
                intentAction=new Intent(LoginActivity.this,CreateAcoountActivity.class);
                startActivity(intentAction);
                break;
        }
    }

    /**
     * Clears old errors first, then checks both fields in the same pass so each blank one shows
     * its own error; text of only spaces counts as blank.
     */
    private boolean verifyCredentials()
    {
        boolean isverify=true;
        removeAllError();
        if ((edit_username.getText().toString().trim().equals("")))
        {
            isverify=false;
            til_username.setError(getString(R.string.username_error));
        }

        if ((edit_password.getText().toString().trim().equals("")))
        {
            isverify=false;
            til_password.setError(getString(R.string.password_error));
        }

        return isverify;
    }

    /**
     * Hides the messages left from the previous attempt before verifyCredentials sets new ones.
     */
    private void removeAllError()
    {
        til_username.setErrorEnabled(false);
        til_password.setErrorEnabled(false);
    }

    private void checkLogin()
    {
        LoginParameter loginParameter=new LoginParameter();

        // The untrimmed text is sent, although validation only looked at the trimmed text.
        loginParameter.setUserName(edit_username.getText().toString());
        loginParameter.setPassword(edit_password.getText().toString());

        mProgressDialog = CustomProgressBar.createProgressDialog(this);

        try
        {
            // authenticateUser returns at once and the outcome arrives in the callback, so this
            // catch only covers exceptions thrown while starting the request.
            LearnerApplication.getRestClient().getInterfaceObj().authenticateUser(loginParameter, new Callback<LoginModel>() {

                @Override
                public void success(LoginModel model,
                                    Response response) {

                    // Matches the header name case-insensitively and keeps the first match; token
                    // stays null when no such header exists.
                    List<Header> allHeaders=response.getHeaders();
                    String token=null;
                    for(Header h:allHeaders)
                    {
                        if(h.getName().equalsIgnoreCase("Authorization"))
                        {
                            token=h.getValue();
                            break;
                        }
                    }

                    // Result 1 is accepted, 2 is shown as wrong credentials, and any other value
                    // as a server error; an accepted result without a non-empty token is also
                    // reported as a server error.
                    if(model.getResult()==1)
                    {
                        if(token!=null && !token.isEmpty())
                        {
                            LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("Authorization",token);

                            // Hands off to setProfileData, whose image task finishes the login and
                            // leaves this screen.
                            setProfileData(model.getLoginModelNew(),model.getCenter(),model.getVerification());
                        }
                        else
                        {
                            mProgressDialog.dismiss();
                            Snackbar.make(relLogin,getString(R.string.server_error),Snackbar.LENGTH_SHORT).show();
                        }

                        // On the success path the dialog stays until onPostExecute dismisses it.

                    }
                    else if(model.getResult()==2)
                    {
                        mProgressDialog.dismiss();
                        Snackbar.make(relLogin, getString(R.string.wrong_credential), Snackbar.LENGTH_SHORT).show();

                    }
                    else
                    {
                        mProgressDialog.dismiss();
                        Snackbar.make(relLogin, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void failure(RetrofitError error) {

                    // Network or HTTP failures end here with the same message as an unknown result
                    // code.
                    mProgressDialog.dismiss();
                    Snackbar.make(relLogin, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();

                }
            });
        }
        catch(Exception e)
        {
            mProgressDialog.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Copies the profile into shared preferences, then starts the image download whose completion
     * moves on. Writing login_succesful as false is what makes onCreate skip the form on later
     * launches. The name joins first, middle and last with single spaces, e.g. "A", "B", "C" gives
     * "A B C".
     */
    private void setProfileData(LoginModel.LoginModelNew loginModel,LoginModel.Center center,LoginModel.Verification verification )
    {
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("LearnerId",loginModel.getLearnerId());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("LearnerCode",loginModel.getLearnerCode());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("name",loginModel.getfName()+" "+loginModel.getmName()+" "+loginModel.getlName());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("image",loginModel.getImage());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("gender",loginModel.getGender());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("mobileNo",loginModel.getMobileNo());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("alternateMobNo",loginModel.getAlternateMobNo());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("email",loginModel.getEmail());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("dob",loginModel.getDob());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("address",loginModel.getAddress());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveBooleanPrefernce("login_succesful",false);
        LearnerSharedPreference.getInstance(LoginActivity.this).saveBooleanPrefernce("isRegistered",loginModel.isRegistered());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("batchId",loginModel.getBatchId());
        LearnerSharedPreference.getInstance(LoginActivity.this).saveBooleanPrefernce("verificationFlag",verification.isVerificationFlag());

        // courseName is written only when the flag is set, so otherwise the value from an earlier
        // login, if any, is left in place.
        if(verification.isVerificationFlag())
            LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("courseName",verification.getCourseName());

        Log.d("Batch Id","Batch Id="+loginModel.getBatchId());

        // Center details are stored only for registered learners. Address example: line1 "X",
        // line2 null, city "Y" gives "X\nY"; with line2 "Z" it gives "X\nZ\nY".
        if(loginModel.isRegistered())
        {
            LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("centerId",center.getCenterId());
            LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("centerName",center.getCenterName());
            LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("centerPhone",center.getCenterMobile());
            LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("centerAddress",center.getCenterAddress1()+(center.getCenterAddress2()==null ? "" : "\n"+center.getCenterAddress2())+"\n"+center.getCenterCity());
        }


        try
        {
            // Arguments are the image URL and the target file name, built from the stored name
            // (with "image" passed as the fallback) plus ".jpg".
            new ImageDownloadAsyncTask(loginModel.isRegistered()).execute(loginModel.getImage(),LearnerSharedPreference.getInstance(LoginActivity.this).fetchStringPrefernce("name","image")+".jpg");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Runs the download off the main thread and then routes to the next screen; the registered
     * flag is captured at construction because it decides that route.
     */
    private class ImageDownloadAsyncTask extends  AsyncTask<String, String, String>
    {
        private boolean isRegistered;

        public ImageDownloadAsyncTask(Boolean isRegistered)
        {
            this.isRegistered=isRegistered;
        }

        @Override
        protected String doInBackground(String... params) {

            // The returned string is unused; onPostExecute goes on the same way whatever the
            // download did, as long as it returns without throwing.
            ImageOperation.downLoadImage(params[0], params[1]);

            return "";
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // Runs only now, after setProfileData has stored LearnerId and isRegistered, because
            // registration reads both from preferences.
            registerForPushNotification();

            Intent intent;
            if(isRegistered)
            {
                // A registered learner whose LearnerId differs from already_verified_learner_id
                // goes to verification with caller code 1; a learner matching it skips to the
                // dashboard, as do unregistered learners.
                if(!LearnerSharedPreference.getInstance(LoginActivity.this).fetchStringPrefernce("already_verified_learner_id","12345").equals(LearnerSharedPreference.getInstance(LoginActivity.this).fetchStringPrefernce("LearnerId","12345")))
                    {
                        intent = new Intent(LoginActivity.this, VerifyDetailsActivity.class);
                        intent.putExtra("from_which_activity",1);
                    }
                else
                {
                    LearnerSharedPreference.getInstance(LoginActivity.this).saveBooleanPrefernce("verify_succesful",false);
                    intent = new Intent(LoginActivity.this, DashboardActivity.class);

                }
            }
            else
            {
                LearnerSharedPreference.getInstance(LoginActivity.this).saveBooleanPrefernce("verify_succesful",false);
                intent = new Intent(LoginActivity.this, DashboardActivity.class);
            }

            // The login dialog is closed just before this screen and those below it are finished.
            mProgressDialog.dismiss();
            startActivity(intent);

            finishAffinity();
        }

    }

    /**
     * Creates the dialog that onDestroy closes, then returns early without a connection. Otherwise
     * it registers a receiver for the app's broadcast action. If GCM has no stored id it starts
     * GCM registration; with an existing id it sends the id to the app server with LearnerId and
     * isRegistered, where isRegistered defaults to true.
     */
    public void registerForPushNotification()
    {
        dialog = CustomProgressBar.createProgressDialog(LoginActivity.this);

        cd = new ConnectionDetector(getApplicationContext());

        // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // stop executing code by return
            return;
        }

        // Make sure the manifest was properly set
        GCMRegistrar.checkManifest(this);

        // Registered on each call that gets past the connection check; onDestroy unregisters it.
        registerReceiver(mHandleMessageReceiver, new IntentFilter(
                "mkcl.os.bsdm.kyplearner"));

        // Get GCM registration id
        final String regId = GCMRegistrar.getRegistrationId(this);

        // Check if regid already presents
        if (regId.equals("")) {
            // Registration is not present, register now with GCM
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            // Device is already registered on GCM
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                ServerUtilities.register(this, regId, LearnerSharedPreference.getInstance(this).fetchStringPrefernce("LearnerId",""),LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered",true));
            } else {
                ServerUtilities.register(this, regId, LearnerSharedPreference.getInstance(this).fetchStringPrefernce("LearnerId",""),LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered",true));
            }
        }
    }

    /**
     * On each broadcast it acquires the wake lock and releases it at once, which wakes the device
     * briefly.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            intent.getExtras().getString("message");

            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());

            // Releasing wake lock
            WakeLocker.release();
        }
    };

    @Override
    protected void onDestroy()
    {
        // One try wraps all three calls, so the first that throws skips the rest, for example when
        // registration returned early and set up no receiver; super.onDestroy still runs.
        try {
            // Closes the push registration's progress dialog, which nothing else dismisses.
            dialog.dismiss();

            // Unregister Broadcast Receiver
            unregisterReceiver(mHandleMessageReceiver);

            //Clear internal resources.
            GCMRegistrar.onDestroy(this);

        } catch (Exception e) {

        }
        super.onDestroy();
    }
}

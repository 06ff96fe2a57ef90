/*
 * Lets a learner ask the server for their login credentials by email address or username. The
 * button listener trims the input and checks it with Android's email pattern. It then sends the
 * text with a type code, 1 for email and 2 for username, to the forgotPassword REST call. A
 * progress dialog covers the request and both Retrofit callbacks dismiss it. Result codes 1 to 3
 * open a LearnerDialog whose listener is this activity, so its action reaches customDailgoue and
 * closes the screen; result 0 and a failed request show a snackbar instead.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.interfaces.IDailgoueInterface;
import mkcl.os.bsdm.kyplearner.rest.models.request.ForgotPasswordParameter;
import mkcl.os.bsdm.kyplearner.rest.models.response.ForgotPasswordModel;
import mkcl.os.bsdm.kyplearner.ui.widgets.dialog.LearnerDialog;
import mkcl.os.bsdm.kyplearner.ui.widgets.progressbar.CustomProgressBar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordActivity extends AppCompatActivity implements IDailgoueInterface {

    private TextInputLayout textInputLayoutEmailUsername;
    private EditText edit_emailUsename;
    private LinearLayout lin_forgot_password;
    /*
    * TYPE_EMAILID then 1
    * TYPE_USERNAME then 2*/
    private int TYPE_EMAILID = 1, TYPE_USERNAME = 2;
    private Dialog mProgressDialog;
    private Button btnRetriveMyCredentials;
    /**
     * Points to this activity once initlistener runs, and is handed to every LearnerDialog so the
     * dialog can call back into customDailgoue.
     */
    private IDailgoueInterface iDailgoueInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
        // Must follow initView, because the listener is attached to the button that initView looks
        // up; in the other order the button would still be null.
        initlistener();
    }

    private void initView() {
        lin_forgot_password = (LinearLayout) findViewById(R.id.lin_forgot_password);
        edit_emailUsename = (EditText) findViewById(R.id.edit_email_username);
        btnRetriveMyCredentials = (Button) findViewById(R.id.btn_retriveMyCredentials);
        textInputLayoutEmailUsername = (TextInputLayout) findViewById(R.id.til_email_username);
    }

    private void initlistener() {
        iDailgoueInterface = this;
        btnRetriveMyCredentials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is checked and sent trimmed, so input of only spaces counts as empty.
                if (!edit_emailUsename.getText().toString().trim().equals("")) {
                    // Text shaped like an email address is sent as type 1; any other text that is
                    // not blank, such as learner01, is sent as type 2.
                    if (Patterns.EMAIL_ADDRESS.matcher(edit_emailUsename.getText().toString().trim()).matches()) {
                        retriveCredentials(TYPE_EMAILID);
                    } else {
                        retriveCredentials(TYPE_USERNAME);
                    }
                } else {
                    // Reached only when the trimmed input is empty, and no request is made.
                    textInputLayoutEmailUsername.setError("Please enter proper Username");
                }
            }
        });
    }


    /**
     * Retrieve Credentials based on user type
     *
     * @param type 1 MEANS EMAIL ID and 2 means Username
     */
    private void retriveCredentials(int type) {
        try {
            // Created before the request so it shows while waiting; the success and failure
            // callbacks each dismiss it first.
            mProgressDialog = CustomProgressBar.createProgressDialog(ForgotPasswordActivity.this);
            LearnerApplication.getRestClient().getInterfaceObj().forgotPassword(new ForgotPasswordParameter(edit_emailUsename.getText().toString().trim(), type), new Callback<ForgotPasswordModel>() {
                @Override
                public void success(ForgotPasswordModel forgotPasswordModel, Response response) {
                    mProgressDialog.dismiss();

                    // Codes 1, 2 and 3 each pick their own message string and code 0 shows the
                    // server-error snackbar; any other code only dismisses the progress dialog and
                    // shows no message.
                    if (forgotPasswordModel.getResult() == 1) {
                        LearnerDialog.showCustomDialog(ForgotPasswordActivity.this, getString(R.string.thank_you), getString(R.string.please_login_message), getString(R.string.login), "Exit", iDailgoueInterface);

                    } else if (forgotPasswordModel.getResult() == 2) {
                        LearnerDialog.showCustomDialog(ForgotPasswordActivity.this, getString(R.string.thank_you), getString(R.string.not_registered_email_message), getString(R.string.login), "Exit", iDailgoueInterface);
                    } else if (forgotPasswordModel.getResult() == 3) {
                        LearnerDialog.showCustomDialog(ForgotPasswordActivity.this, "Wrong Username", getString(R.string.wrong_username), "Exit", "", iDailgoueInterface);
                    } else if (forgotPasswordModel.getResult() == 0) {
                        Snackbar.make(lin_forgot_password, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void failure(RetrofitError error) {
                    mProgressDialog.dismiss();
                    // A failed request, such as a lost connection or an HTTP error, shows the same
                    // snackbar as result code 0.
                    Snackbar.make(lin_forgot_password, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            // An exception thrown while building or starting the request is only logged, and the
            // screen stays as it is.
            ex.printStackTrace();
        }

    }

    /**
     * The result dialog's positive button closes this screen, back to the login screen.
     */
    @Override
    public void customDailgoue() {
        finish();
    }
}

/*
 * Collects sign-up details on a form, checks them on the device, and posts them as an
 * account-creation request through the application's REST client. A tap on the register button
 * runs isValidData, which marks every bad field in one pass, and only a fully valid form reaches
 * sendDataToServer. A tap on the calendar row hides the keyboard and opens the date picker, and
 * setDate writes the date it returns into the DOB field. A reply with status 5 copies the username
 * and password into LoginActivity's static fields and closes this screen, while server errors and
 * statuses 3 or 4 show a Snackbar here.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.interfaces.IDateTimePicker;
import mkcl.os.bsdm.kyplearner.rest.models.response.LoginModel;
import mkcl.os.bsdm.kyplearner.rest.models.response.LoginModel.LoginModelNew;
import mkcl.os.bsdm.kyplearner.ui.widgets.progressbar.CustomProgressBar;
import mkcl.os.bsdm.kyplearner.utils.LearnerDateTimePicker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateAcoountActivity extends AppCompatActivity implements
		IDateTimePicker, OnClickListener {

	/**
	 * Each EditText pairs with the TextInputLayout that has the same suffix below. Validation
	 * reads the text from the EditText and shows any error on its layout.
	 */
	private EditText edtFname, edtMname, edtLname, edtUserName, edtEmailId,
			edtContactNO, edtPassword, edtConfirmedPassword, edtLocation,
			edtDOB;

	private TextInputLayout tilFname, tilMname, tilLname, tilUserName,
			tilEmailId, tilContactNo, tilPassword, tilConfirmedPassword,
			tilLocation, tilDOB;

	private RadioGroup sexRadioGroup;
	private RadioButton radioMale, radioFemale, radioOther;

	private Button btnRegister;

	private CoordinatorLayout mCoordinatorLayout;

	private LinearLayout linCalender;

	/**
	 * Stays null until the first send. A new dialog is created for each request in
	 * sendDataToServer and dismissed by both Retrofit callbacks.
	 */
	private Dialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_account);
		// initViews has to run after setContentView so that findViewById can find the views.
		// initListeners needs the fields that initViews fills.
		initViews();
		initListeners();
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// getSupportActionBar returns the toolbar only after setSupportActionBar. The up arrow it
		// enables arrives as android.R.id.home in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		tilFname = (TextInputLayout) findViewById(R.id.til_fname);
		tilMname = (TextInputLayout) findViewById(R.id.til_mname);
		tilLname = (TextInputLayout) findViewById(R.id.til_lname);
		tilUserName = (TextInputLayout) findViewById(R.id.til_username);
		tilPassword = (TextInputLayout) findViewById(R.id.til_password);
		tilConfirmedPassword = (TextInputLayout) findViewById(R.id.til_confirm_password);
		tilLocation = (TextInputLayout) findViewById(R.id.til_location);
		tilDOB = (TextInputLayout) findViewById(R.id.til_dob);
		tilContactNo = (TextInputLayout) findViewById(R.id.til_contact_no);
		tilEmailId = (TextInputLayout) findViewById(R.id.til_email);

		edtFname = (EditText) findViewById(R.id.edit_fname);
		edtMname = (EditText) findViewById(R.id.edit_mname);
		edtLname = (EditText) findViewById(R.id.edit_lname);
		edtUserName = (EditText) findViewById(R.id.edit_username);
		edtPassword = (EditText) findViewById(R.id.edit_password);
		edtConfirmedPassword = (EditText) findViewById(R.id.edit_confirm_password);
		edtLocation = (EditText) findViewById(R.id.edit_location);
		edtDOB = (EditText) findViewById(R.id.edit_dob);
		edtContactNO = (EditText) findViewById(R.id.edit_contact_no);
		edtEmailId = (EditText) findViewById(R.id.edit_email);

		sexRadioGroup = (RadioGroup) findViewById(R.id.sex_radio_group);
		radioMale = (RadioButton) findViewById(R.id.radio_male);
		radioFemale = (RadioButton) findViewById(R.id.radio_female);
		radioOther = (RadioButton) findViewById(R.id.radio_other);

		btnRegister = (Button) findViewById(R.id.btn_register);

		linCalender = (LinearLayout) findViewById(R.id.lin_calender);

		mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.createAccountCoordinatorLayout);

	}

	private void initListeners() {
		// Only the register button and the calendar row get click listeners. The DOB field is
		// meant to be filled from the picker that the calendar row opens.
		btnRegister.setOnClickListener(this);
		linCalender.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			return true;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lin_calender:
			hideSoftKeyboard(CreateAcoountActivity.this);
			LearnerDateTimePicker.getDate(CreateAcoountActivity.this,
					CreateAcoountActivity.this);
			break;
		case R.id.btn_register:

			// No request object is built and no network call is made unless every field passes
			// validation.
			if (isValidData())
				sendDataToServer();
			break;

		default:
			break;
		}
	}

	private void sendDataToServer() {

		try {

			LoginModelNew loginModelNew = new LoginModelNew();
			loginModelNew.setfName(edtFname.getText().toString());
			loginModelNew.setmName(edtMname.getText().toString());
			loginModelNew.setlName(edtLname.getText().toString());
			loginModelNew.setUserName(edtUserName.getText().toString());
			loginModelNew.setEmail(edtEmailId.getText().toString());
			loginModelNew.setMobileNo(edtContactNO.getText().toString());
			loginModelNew.setPassword(edtPassword.getText().toString());
			// getCheckedRadioButtonId returns -1 when no option is chosen, so getGender gives an
			// empty string. No validation step requires a gender.
			loginModelNew.setGender(getGender(sexRadioGroup
					.getCheckedRadioButtonId()));
			loginModelNew.setAddress(edtLocation.getText().toString());
			loginModelNew.setDob(edtDOB.getText().toString());
			loginModelNew.setLearnerId("-1");

			LoginModel mLoginModel = new LoginModel();
			mLoginModel.setLoginModelNew(loginModelNew);

			// The dialog is created before the asynchronous call so that whichever callback runs
			// can dismiss it.
			mProgressDialog = CustomProgressBar.createProgressDialog(this);

			LearnerApplication.getRestClient().getInterfaceObj()
					.createAccount(mLoginModel, new Callback<LoginModel>() {

						@Override
						public void success(LoginModel model, Response response) {

							mProgressDialog.dismiss();

							// Any result other than 1 is shown as a server error. With result 1,
							// status 3 or 4 shows a message on this screen, status 5 is handled
							// below, and any other status only closes the dialog.
							if (model.getResult() == 1) {

								if (model.getStatus() == 3
										|| model.getStatus() == 4) {

									Snackbar
											.make(
													mCoordinatorLayout,
													getString(R.string.user_already_present_message),

													Snackbar.LENGTH_SHORT)
											.show();

								} else if (model.getStatus() == 5) {

									// The Snackbar is anchored to LoginActivity's layout rather
									// than this screen's, so the message stays visible after
									// finish() closes this activity.
									Snackbar
											.make(
													LoginActivity.relLogin,
													getString(R.string.user_successfully_created_message),
													Snackbar.LENGTH_SHORT)
											.show();
									// Fills the login screen's fields with the new credentials so
									// the user can sign in without typing them again.
									LoginActivity.edit_username
											.setText(edtUserName.getText()
													.toString());
									LoginActivity.edit_password
											.setText(edtPassword.getText()
													.toString());
									finish();

								}

							} else {
								Snackbar.make(mCoordinatorLayout,
										getString(R.string.server_error),
										Snackbar.LENGTH_SHORT).show();

							}

						}

						@Override
						public void failure(RetrofitError error) {

							mProgressDialog.dismiss();

							Snackbar.make(mCoordinatorLayout,
									getString(R.string.server_error),
									Snackbar.LENGTH_SHORT).show();

						}
					});

		} catch (Exception e) {
			// Catches exceptions thrown while the request is built or sent. The callbacks above
			// handle network and server failures.
			mProgressDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * No check returns early, so every field with a problem gets its own error message in one
	 * pass. For example, an empty first name and a 9-digit contact number both show errors at the
	 * same time.
	 */
	private boolean isValidData() {

		// Clears the errors from the last attempt first, so fields the user has since corrected no
		// longer show a message.
		removeAllError();
		boolean isValid = true;

		if (edtFname.getText().toString().trim().equals("")) {

			isValid = false;
			tilFname.setError(getString(R.string.dont_leave_empty));
		}

		if (edtMname.getText().toString().trim().equals("")) {

			isValid = false;
			tilMname.setError(getString(R.string.dont_leave_empty));
		}
		if (edtLname.getText().toString().trim().equals("")) {

			isValid = false;
			tilLname.setError(getString(R.string.dont_leave_empty));
		}
		if (edtUserName.getText().toString().trim().equals("")) {

			isValid = false;
			tilUserName.setError(getString(R.string.dont_leave_empty));
		}

		if (edtEmailId.getText().toString().trim().equals("")) {

			isValid = false;
			tilEmailId.setError(getString(R.string.dont_leave_empty));
		} else if (!Patterns.EMAIL_ADDRESS.matcher(
				edtEmailId.getText().toString().trim()).matches()) {

			isValid = false;
			tilEmailId.setError(getString(R.string.proper_email_error));

		}

		if (edtContactNO.getText().toString().trim().equals("")) {

			isValid = false;
			tilContactNo.setError(getString(R.string.dont_leave_empty));
		} else if (edtContactNO.getText().toString().trim().length() != 10) {

			isValid = false;
			tilContactNo.setError(getString(R.string.contact_no_error));

		}

		if (edtPassword.getText().toString().trim().equals("")) {

			isValid = false;
			tilPassword.setError(getString(R.string.dont_leave_empty));
		} else if (edtPassword.getText().toString().trim().length() < 6) {
			isValid = false;
			tilPassword.setError(getString(R.string.password_6_digit_error));

		}

		if (edtConfirmedPassword.getText().toString().trim().equals("")) {

			isValid = false;
			tilConfirmedPassword.setError(getString(R.string.dont_leave_empty));
		} else if (!edtConfirmedPassword.getText().toString()
				.equals(edtPassword.getText().toString())) {
			isValid = false;
			tilConfirmedPassword
					.setError(getString(R.string.password_not_match_error));

		}

		if (edtLocation.getText().toString().trim().equals("")) {

			isValid = false;
			tilLocation.setError(getString(R.string.dont_leave_empty));
		}
		if (edtDOB.getText().toString().trim().equals("")) {

			isValid = false;
			tilDOB.setError(getString(R.string.dont_leave_empty));
		}

		return isValid;
	}

	/**
	 * setErrorEnabled(false) removes any message shown before. A later setError call in
	 * isValidData shows its message again.
	 */
	private void removeAllError() {
		tilFname.setErrorEnabled(false);
		tilMname.setErrorEnabled(false);
		tilLname.setErrorEnabled(false);
		tilUserName.setErrorEnabled(false);
		tilEmailId.setErrorEnabled(false);
		tilContactNo.setErrorEnabled(false);
		tilPassword.setErrorEnabled(false);
		tilConfirmedPassword.setErrorEnabled(false);
		tilLocation.setErrorEnabled(false);
		tilDOB.setErrorEnabled(false);

	}

	@Override
	public void setDate(String date) {
		// Writes the received string into the DOB field as it is. isValidData only checks that
		// this field is not empty.
		edtDOB.setText(date);

	}

	/**
	 * If no view has focus, the exception this causes is caught and only printed. onClick then
	 * still goes on to open the date picker.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Turns the checked radio button's id into the gender text sent to the server. An unknown id,
	 * or -1 when nothing is checked, gives an empty string.
	 */
	private String getGender(int radioButtonId) {

		String gender = "";

		switch (radioButtonId) {
		case R.id.radio_male:
			gender = "Male";
			break;
		case R.id.radio_female:
			gender = "Female";

			break;
		case R.id.radio_other:
			gender = "Other";

			break;
		default:
			break;
		}

		return gender;

	}

}

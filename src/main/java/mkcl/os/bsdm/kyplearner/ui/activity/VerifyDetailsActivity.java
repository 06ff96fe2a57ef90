/*
 * Runs a three-page walkthrough in which learners confirm their details, then records the outcome
 * locally or on the server. The from_which_activity extra chooses the entry mode. Mode 1 (the
 * default) shows the pages only while the "verify_succesful" preference is true and otherwise
 * jumps to the dashboard. Mode 2 always shows them. Any other value runs no setup. The pager's
 * page listener and the button's click handler share mPagerPosition. On the last page, the
 * "verificationFlag" preference decides whether the result is only stored locally or the validity
 * flags are sent to the server.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.adapters.FragmentPagerAdapter;
import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.common.Network;
import mkcl.os.bsdm.kyplearner.rest.models.request.VerifyDetailsParameter;
import mkcl.os.bsdm.kyplearner.rest.models.response.LoginModel;
import mkcl.os.bsdm.kyplearner.ui.fragment.VerifyFragment1;
import mkcl.os.bsdm.kyplearner.ui.fragment.VerifyFragment2;
import mkcl.os.bsdm.kyplearner.ui.fragment.VerifyFragment3;
import mkcl.os.bsdm.kyplearner.ui.widgets.circleindicator.CirclePageIndicator;
import mkcl.os.bsdm.kyplearner.ui.widgets.progressbar.CustomProgressBar;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerifyDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private CirclePageIndicator indicator;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    private Button btn_next;
    /**
     * Index of the selected page, kept in step by onPageSelected and read by onClick to decide
     * whether to advance or finish.
     */
    private int mPagerPosition;
    private int from_which_activity;
    private Dialog mProgressDialog;
    private TextView txtVerifyDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pager);
        from_which_activity = getIntent().getIntExtra("from_which_activity", 1);
        if (from_which_activity == 1) {
            if (LearnerSharedPreference.getInstance(VerifyDetailsActivity.this)
                    .fetchBooleanPrefernce("verify_succesful", true)) {
                initView();
                initlistener();
                initData();
            } else {
                startActivity(new Intent(VerifyDetailsActivity.this, DashboardActivity.class));
                // finishAffinity closes this screen and the activities below it in the task, so
                // back from the dashboard cannot return here.
                finishAffinity();
            }
        } else if (from_which_activity == 2) {
            initView();
            initlistener();
            initData();
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        btn_next = (Button) findViewById(R.id.btnGoTOLogin);
        txtVerifyDetails = (TextView) findViewById(R.id.txt_verify_details);
    }

    private void initlistener() {
        btn_next.setOnClickListener(VerifyDetailsActivity.this);
    }

    private void initData() {
        // A stored false swaps the heading text. The same check in onClick also skips the server
        // call and records the result locally.
        if (!LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("verificationFlag", true)) {
            txtVerifyDetails.setText(getString(R.string.your_profile_with_mkcl));
        }
        mPagerPosition = 0;
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
        mFragmentPagerAdapter.addFragment(new VerifyFragment1());
        mFragmentPagerAdapter.addFragment(new VerifyFragment2());
        mFragmentPagerAdapter.addFragment(new VerifyFragment3());
        mViewPager.setAdapter(mFragmentPagerAdapter);
        indicator.setViewPager(mViewPager);
        // The indicator radius is 5 dp turned into pixels; on a screen with density 2.0 it becomes
        // 10 px.
        final float density = this.getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        indicator.setStrokeColor(Color.WHITE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPagerPosition = position;
                // Pages 0 and 1 label the button as next and page 2 labels it as done. Any other
                // index leaves the text unchanged.
                if (position == 0)
                    btn_next.setText(R.string.next);
                if (position == 1)
                    btn_next.setText(R.string.next);
                if (position == 2)
                    btn_next.setText(R.string.done);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGoTOLogin:
                if (mPagerPosition == 0) {
                    mViewPager.setCurrentItem(1, true);
                } else if (mPagerPosition == 1) {
                    mViewPager.setCurrentItem(2, true);
                } else {
                    if (!LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("verificationFlag", true)) {
                        // Storing false makes a later mode 1 launch skip the pages and go to the
                        // dashboard.
                        LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("verify_succesful", false);
                        // Copies the stored LearnerId into "already_verified_learner_id". If no id
                        // is stored, the literal "12345" is saved.
                        LearnerSharedPreference.getInstance(VerifyDetailsActivity.this)
                                .saveStringPrefernce("already_verified_learner_id", LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchStringPrefernce("LearnerId", "12345"));
                        startActivity(new Intent(VerifyDetailsActivity.this, DashboardActivity.class));
                        finishAffinity();
                    } else {
                        // When offline nothing happens and no message is shown, so the user can
                        // press the button again later.
                        if (Network.checkNetworkConncetion(VerifyDetailsActivity.this)) {
                            sendVerifyDetailToServer();
                        }
                    }
                }
                break;
        }
    }

    private void sendVerifyDetailToServer() {
        VerifyDetailsParameter parameterObj = new VerifyDetailsParameter();
        // The learner id and code default to empty strings and the four validity flags default to
        // true when they were never stored.
        parameterObj.setLearnerId(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this)
                .fetchStringPrefernce("LearnerId", ""));
        parameterObj.setLearnerCode(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this)
                .fetchStringPrefernce("LearnerCode", ""));
        parameterObj.setIsPhotoValid(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this)
                .fetchBooleanPrefernce("isPhotoValid", true));
        parameterObj.setIsNameValid(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this)
                .fetchBooleanPrefernce("isNameValid", true));
        parameterObj.setIsDetailValid(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this)
                .fetchBooleanPrefernce("isDetailValid", true));
        parameterObj.setIsCenterValid(LearnerSharedPreference.getInstance(VerifyDetailsActivity.this)
                .fetchBooleanPrefernce("isCenterValid", true));

        // The progress dialog is dismissed in both the success and failure callbacks.
        mProgressDialog = CustomProgressBar.createProgressDialog(this);
        try {
            LearnerApplication.getRestClient().getInterfaceObj()
                    .verifyDetails(parameterObj, new Callback<LoginModel>() {
                        @Override
                        public void success(LoginModel loginModel, Response response) {
                            mProgressDialog.dismiss();
                            // A result of 1 means success. Any other result only shows the
                            // wrong-credential message and changes no stored state, so the user
                            // may submit again.
                            if (loginModel.getResult() == 1) {
                                Snackbar.make(mViewPager, getString(R.string.your_query_registered), Snackbar.LENGTH_SHORT).show();
                                // Marks verification as done before the dialog appears, so the
                                // stored state is set even if the dialog is never confirmed.
                                LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).saveBooleanPrefernce("verify_succesful", false);
                                // alert dialog
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        VerifyDetailsActivity.this, R.style.AppCompatAlertDialogStyle);
                                alertDialogBuilder.setTitle(getString(R.string.response_recorded));
                                alertDialogBuilder
                                        .setMessage(getString(R.string.your_query_registered))
                                        .setPositiveButton(R.string.ok,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                        // Mode 1 records the verified learner id and opens
                                                        // the dashboard as the new base of the task. Mode 2
                                                        // simply closes and returns to its caller.
                                                        if (from_which_activity == 1) {
                                                            LearnerSharedPreference.getInstance(VerifyDetailsActivity.this)
                                                                    .saveStringPrefernce("already_verified_learner_id", LearnerSharedPreference.getInstance(VerifyDetailsActivity.this).fetchStringPrefernce("LearnerId", "12345"));
                                                            Intent logIntent = new Intent(VerifyDetailsActivity.this, DashboardActivity.class);
                                                            VerifyDetailsActivity.this.startActivity(logIntent);
                                                            VerifyDetailsActivity.this.finishAffinity();
                                                        } else if (from_which_activity == 2) {
                                                            VerifyDetailsActivity.this.finish();
                                                        }
                                                    }
                                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                            } else {
                                Snackbar.make(mViewPager, getString(R.string.wrong_credential), Snackbar.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            mProgressDialog.dismiss();
                            Snackbar.make(mViewPager, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Serves as the main screen after sign-in: a toolbar with a navigation drawer, a two-tab pager,
 * and dialogs for app updates and the livedemy opt-in. onCreate finds the views, fills in data,
 * attaches listeners and builds the tabs, in that order. initData may start CheckUpdateService.
 * That service's "checkUpdateComplete" local broadcast reaches the receiver registered in onResume
 * and opens the update dialog. The integer preference livedemy_opted is shared state for the
 * opt-in flow: 0 means undecided and the prompt opens at startup, declining stores 1, and a
 * successful registration stores 2. The sign-in dialog's views are kept in fields so the Retrofit
 * callbacks in checkLogin and registerForLivedemy can update them.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.adapters.PagerAdapter;
import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.common.ImageOperation;
import mkcl.os.bsdm.kyplearner.common.LearnerShareClass;
import mkcl.os.bsdm.kyplearner.interfaces.IDailgoueInterface;
import mkcl.os.bsdm.kyplearner.rest.models.request.LoginParameter;
import mkcl.os.bsdm.kyplearner.rest.models.response.LiveDemyResponse;
import mkcl.os.bsdm.kyplearner.rest.models.response.LoginModel;
import mkcl.os.bsdm.kyplearner.services.CheckUpdateService;
import mkcl.os.bsdm.kyplearner.services.MobileDetailService;
import mkcl.os.bsdm.kyplearner.ui.widgets.dialog.LearnerDialog;
import mkcl.os.bsdm.kyplearner.utils.LearnerConstant;
import mkcl.os.bsdm.kyplearner.utils.LearnerDateTimePicker;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;
import mkcl.os.bsdm.kyplearner.utils.MobileInformation;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, IDailgoueInterface {
    /**
     * Static, so code outside this instance can set it; when true, the next onResume recreates
     * this activity and clears it.
     */
    public static boolean didLanguageChange = false;
    Button btn_login;
    PagerAdapter adapter;
    TabLayout tabLayout;
    ViewPager pager;
    private DrawerLayout drawer;
    private LinearLayout success;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private View header;
    private ActionBarDrawerToggle toggle;
    private LinearLayout lin_header;
    private ImageView imgLearner;
    private TextView txtName, txtId;
    private EditText edit_username, edit_password;
    private LinearLayout lin_credentials;
    private TextInputLayout til_username, til_password;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    TextView txt_messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // initView must run first because initData and initlistener use the views it finds.
        // initData must come before initlistener because it creates the toggle that initlistener
        // attaches to the drawer.
        initView();
        initData();
        initlistener();
        setupTabs();
        // The receiver is only created here. It gets broadcasts only between onResume, which
        // registers it, and onPause, which unregisters it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openCustomDialgoue();
            }
        };
        // The startup prompt opens only while the opt-in is undecided (0). Choosing "later" leaves
        // the value at 0, so the prompt comes back the next time this activity is created.
        if(LearnerSharedPreference.getInstance(getApplicationContext()).fetchIntegerPrefernce("livedemy_opted",0)==0){
            showLiveDemyOtionBox();
        }

    }

    private void setupTabs() {
        pager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Keeps pages up to two positions from the current one alive, so switching tabs does not
        // rebuild the neighbouring tab's fragment.
        pager.setOffscreenPageLimit(2);  // it is for changing next and privious tabs

        adapter = new PagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Inactive icons by tab position. getTabAt(1) must not return null, so the adapter has to
        // supply at least two pages.
        final int[] ICONS = new int[]{
                R.drawable.ic_home_24dp,
                R.drawable.ic_notifications_on_24dp,
        };
        // setupWithViewPager rebuilds the tabs from the adapter, so the icons are set only after
        // this call.
        tabLayout.setupWithViewPager(pager);
        tabLayout.getTabAt(0).setIcon(ICONS[0]);
        tabLayout.getTabAt(1).setIcon(ICONS[1]);


        // Active icon variants, in the same positions as ICONS.
        final int[] ICONS2 = new int[]{
                R.drawable.ic_home_24dp_active,
                R.drawable.ic_notifications_on_24dp_active,
        };

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the index of the leftmost visible page. During a swipe from tab 0 to tab 1,
                // the home icon stays active until page 1 fully settles. Any other position shows
                // both icons inactive.
                if (i == 0) {
                    tabLayout.getTabAt(0).setIcon(ICONS2[0]);
                    tabLayout.getTabAt(1).setIcon(ICONS[1]);
                } else if (i == 1) {
                    tabLayout.getTabAt(0).setIcon(ICONS[0]);
                    tabLayout.getTabAt(1).setIcon(ICONS2[1]);
                } else {
                    tabLayout.getTabAt(0).setIcon(ICONS[0]);
                    tabLayout.getTabAt(1).setIcon(ICONS[1]);
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no option items.
        return true;
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

    }

    private void initlistener() {
        // The toggle was created in initData. Attaching it as the drawer listener keeps the
        // toolbar icon in step with drawer slides.
        drawer.setDrawerListener(toggle);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void initData() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The header is inflated without a parent and attached later through addHeaderView, so the
        // findViewById calls below work on it before it is added.
        header = LayoutInflater.from(this).inflate(R.layout.nav_header_dashboard, null);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState aligns the toggle icon with the drawer's current open or closed state.
        toggle.syncState();

        lin_header = (LinearLayout) header.findViewById(R.id.lin_header);
        imgLearner = (ImageView) header.findViewById(R.id.userImage);
        txtName = (TextView) header.findViewById(R.id.txt_name);
        txtId = (TextView) header.findViewById(R.id.txt_user_id);
        navigationView.addHeaderView(header);
        setTitle(getString(R.string.title_activity_dashboard));
        // Registered users get their saved photo, looked up under ImageOperation.SDCARD by the
        // stored name plus ".jpg"; if "name" is missing, the file name falls back to "image".
        // Everyone else gets the bundled profile icon.
        if (LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered", false)) {
            Glide.with(imgLearner.getContext())
                    .load(ImageOperation.SDCARD + ".Learner/" + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("name", "image") + ".jpg")
                    .fitCenter()
                    .into(imgLearner);
        } else {
            Glide.with(imgLearner.getContext())
                    .load(R.drawable.profile_icon)
                    .fitCenter()
                    .into(imgLearner);
        }
        txtName.setText(LearnerSharedPreference.getInstance(this).fetchStringPrefernce("name", ""));
        // The ID line always shows the guest label, whatever is stored.
        txtId.setText(getString(R.string.bsdm_guestuser));

        checkUpdateAPP();
        // ANDROID_ID is sent under the service's IMEI key, together with the stored email or an
        // empty string.
        Intent detailIntent = new Intent(this, MobileDetailService.class);
        detailIntent.putExtra(MobileDetailService.IMEI, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        detailIntent.putExtra(MobileDetailService.EMAIL_ID, LearnerSharedPreference.getInstance(this).fetchStringPrefernce("email", ""));
        startService(detailIntent);

    }

    /**
     * Called when the update-check broadcast arrives. Passing this activity as the listener routes
     * the dialog's callback to customDailgoue.
     */
    private void openCustomDialgoue() {
        LearnerDialog.showCustomDialog(this, "Update Available!", getResources().getString(R.string.update_msg), getResources().getString(R.string.update_btnName), getResources().getString(R.string.later_btnName), this);
    }

    private void checkUpdateAPP() {
        try {

            // Formatting today and parsing it back drops whatever the pattern does not hold, so
            // the comparison runs at the formatter's precision. With a date-only pattern, for
            // example, the time of day is ignored.
            String currantDate = LearnerDateTimePicker.dateFormatter_show.format(new Date());
            Date curDate = LearnerDateTimePicker.dateFormatter_show.parse(currantDate);
            // With no stored date the default is today, so a first run always starts the check.
            // Example: stored date yesterday means curDate is after it and the service runs;
            // stored date tomorrow means the check is skipped.
            Date updateDate = LearnerDateTimePicker.dateFormatter_show.parse(LearnerSharedPreference.getInstance(this).fetchStringPrefernce(CheckUpdateService.UPDATE_CHCEK_DATE, currantDate));

            if (curDate.equals(updateDate) || curDate.after(updateDate)) {
                Log.d("checkUpdateAPP", " In checkUpdateAPP");
                Intent intent = new Intent(this, CheckUpdateService.class);
                intent.putExtra(CheckUpdateService.VERSION_CODE, MobileInformation.getAppVersion(this));
                startService(intent);
            }

        } catch (ParseException e) {
            // An unparsable stored date is only logged, and no update check starts on this
            // creation.
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // Looks the drawer up again instead of relying on the field set in initView.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Exiting goes only through the confirmation dialog; this method itself does not
            // finish the activity.
            LearnerDialog.confirmationDialog(this, getString(R.string.exit), getString(R.string.do_yo_really_want));
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_livedemy:
                // An already registered learner (2) only gets a snackbar. Undecided (0) or
                // declined (1) reopens the opt-in prompt.
                if(LearnerSharedPreference.getInstance(getApplicationContext()).fetchIntegerPrefernce("livedemy_opted",0)==2)
                    Snackbar.make(drawer, getString(R.string.livedemy_yes_msg), Snackbar.LENGTH_LONG).show();
                else
                    showLiveDemyOtionBox();
                break;
            case R.id.nav_share:
                LearnerShareClass.shareApp(this);
                break;
            case R.id.nav_privacy:
                // Opens the privacy page in WebViewActivity, passing the URL and a title extra.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", "http://mkcl.org/privacy-policy");
                intent.putExtra("title", 9);
                startActivity(intent);
                break;
            case R.id.nav_exam_preparation:
                startActivity(new Intent(this, ExamPreparationActivity.class));
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.nav_logout:
                doLogout();
                break;

        }
        // Every item closes the drawer, including those that start another activity. Returning
        // true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void doLogout() {
        // These values are read before clearAllData so they survive it. The learner id and
        // language are written back, while language_selection and coachmark_shared_flag are reset
        // to false.
        String id = LearnerSharedPreference.getInstance(this).fetchStringPrefernce("already_verified_learner_id", "12345");
        String language = LearnerSharedPreference.getInstance(this).fetchStringPrefernce("language", LearnerConstant.Languages_pr[0]);
        LearnerSharedPreference.getInstance(this).clearAllData();
        LearnerSharedPreference.getInstance(this).saveStringPrefernce("language", language);
        LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("language_selection", false);
        LearnerSharedPreference.getInstance(this).saveStringPrefernce("already_verified_learner_id", id);
        LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("coachmark_shared_flag", false);
        startActivity(new Intent(this, LoginActivity.class));
        // finishAffinity closes this activity and those below it in the task, so pressing back
        // from LoginActivity does not return to the dashboard.
        finishAffinity();
    }

    @Override
    protected void onResume() {
        // Registering on every resume pairs with the unregister in onPause.
        registerReceiver();
        if (didLanguageChange) {
            recreate();
            // Cleared right after recreate so the recreated instance's onResume does not recreate
            // again.
            didLanguageChange = false;
        }
        super.onResume();
    }
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void customDailgoue() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.play_store_link)));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("checkUpdateComplete"));
    }

    /**
     * Three outcomes: yes opens the sign-in dialog without changing the preference, no stores 1,
     * and later stores nothing.
     */
    private void showLiveDemyOtionBox() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("MKCL Livedemy");
        dialog.setMessage(R.string.livedemy_msg);
        dialog.setIcon(R.drawable.livedemy_logo);
        dialog.setPositiveButton(R.string.livedemy_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The preference only becomes 2 after registration succeeds inside that dialog.
                showMessagDialog();
            }
        });
        dialog.setNegativeButton(R.string.livedemy_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LearnerSharedPreference.getInstance(getApplicationContext()).saveIntegerPrefernce("livedemy_opted",1);
            }
        });
        dialog.setNeutralButton(R.string.livedemy_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    public void showMessagDialog() {
        // A new dialog is built on each call and the fields below are overwritten, so later
        // callbacks update the most recently shown dialog's views.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialoglogin);
        btn_login = (Button) dialog.findViewById(R.id.btn_login);
        edit_username = (EditText) dialog.findViewById(R.id.edit_username);
        edit_password = (EditText) dialog.findViewById(R.id.edit_password);
        til_username = (TextInputLayout) dialog.findViewById(R.id.til_username);
        til_password = (TextInputLayout) dialog.findViewById(R.id.til_password);
        txt_messages = (TextView) dialog.findViewById(R.id.txt_messages);
        success = (LinearLayout) dialog.findViewById(R.id.success);
        lin_credentials = (LinearLayout) dialog.findViewById(R.id.lin_credentials);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inputs stay disabled until a callback settles the attempt, so a second
                // submit cannot start while one is in flight.
                edit_username.setEnabled(false);
                edit_password.setEnabled(false);
                btn_login.setEnabled(false);
                txt_messages.setText(R.string.livedemy_signin_verifying);
                checkLogin(edit_username.getText().toString(),edit_password.getText().toString());
            }
        });
        dialog.show();
    }


    /**
     * Sends the credentials asynchronously. Result 1 with a token continues to registration, and 2
     * shows the wrong-credential message. Any other result, or a network failure, shows the server
     * error; each of these outcomes except a successful hand-off to registration re-enables the
     * inputs.
     */
    private void checkLogin(String username, String password) {
        LoginParameter model = new LoginParameter();
        model.setUserName(username);
        model.setPassword(password);
        try {
            LearnerApplication.getRestClient().getInterfaceObj().authenticateUser(model,
                    new retrofit.Callback<LoginModel>() {
                        @Override
                        public void success(LoginModel loginModel, Response response) {
                            String accessToken = null;
                            // first Authorization header wins
                            for (Header header : response.getHeaders()) {
                                if (header.getName().equalsIgnoreCase("Authorization")) {
                                    accessToken = header.getValue();
                                    break;
                                }
                            }
                            // Result 1 means authenticated. Registration goes ahead only if an
                            // Authorization header was also returned. When the header is missing,
                            // the inputs are enabled again for another try.
                            if (loginModel.getResult() == 1) {
                                if(accessToken==null||accessToken.isEmpty()) {
                                    System.out.println("errr0");
                                    edit_username.setEnabled(true);
                                    edit_password.setEnabled(true);
                                    btn_login.setEnabled(true);
                                    txt_messages.setText(getString(R.string.server_error));
                                } else {
                                    System.out.println(loginModel.toString());
                                    txt_messages.setText(R.string.livedemy_signin_verifying);
                                    // Registration uses the learner code and center id from the
                                    // login response, and the status text stays on "verifying"
                                    // meanwhile.
                                    registerForLivedemy(loginModel.getLoginModelNew().getLearnerCode(),loginModel.getCenter().getCenterId());

                                }
                            } else if (loginModel.getResult() == 2) {
                                    System.out.println("errr1");
                                    txt_messages.setText(getString(R.string.wrong_credential));
                                    edit_username.setEnabled(true);
                                    edit_password.setEnabled(true);
                                btn_login.setEnabled(true);
                            } else {
                                edit_username.setEnabled(true);
                                edit_password.setEnabled(true);
                                btn_login.setEnabled(true);
                                txt_messages.setText(getString(R.string.server_error));
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            System.out.println("fail");
                            // A transport or HTTP failure re-enables the form so the user can
                            // retry.
                            edit_username.setEnabled(true);
                            edit_password.setEnabled(true);
                            btn_login.setEnabled(true);
                            txt_messages.setText(getString(R.string.server_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void registerForLivedemy(String learnerCode,String centerId){
        // Submits the center id and the learner code as a long; Long.parseLong needs the code to
        // be decimal digits.
        LearnerApplication.getRestClient2().getObjILearnerRetroAPI().submitRequest(centerId, Long.parseLong(learnerCode), new retrofit.Callback<List<LiveDemyResponse>>() {
            @Override
            public void success(List<LiveDemyResponse> listResponse, Response response) {
                // Only HTTP 200 counts as success. Any other success status enables the inputs
                // again with the server error showing.
                if (response.getStatus() == 200) {
                    // Storing 2 makes the drawer item show a snackbar instead of the prompt, and
                    // stops the startup prompt.
                    LearnerSharedPreference.getInstance(getApplicationContext()).saveIntegerPrefernce("livedemy_opted",2);
                    // Swaps the credential fields for the success panel inside the same dialog.
                    success.setVisibility(View.VISIBLE);
                    lin_credentials.setVisibility(View.GONE);

                } else {
                    edit_username.setEnabled(true);
                    edit_password.setEnabled(true);
                    btn_login.setEnabled(true);
                    txt_messages.setText(getString(R.string.server_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the form becomes editable again with the server error shown, and the
                // preference is left unchanged.
                edit_username.setEnabled(true);
                edit_password.setEnabled(true);
                btn_login.setEnabled(true);
                txt_messages.setText(getString(R.string.server_error));
            }
        }
        );

    }
}

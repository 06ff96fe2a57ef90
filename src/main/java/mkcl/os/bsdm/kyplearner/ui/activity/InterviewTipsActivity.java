/*
 * Loads interview tips from the server into a list with pull-to-refresh. onCreate reads the
 * from_which_activity extra, wires the views and the swipe listener, and creates the list and the
 * adapter that shares it. Only then does it call getTips, since the getTips callbacks touch all of
 * these. When the network is up, getTips shows a progress dialog and calls getInterviewTips. A
 * result of 1 with tips reaches setupRecyclerView, which adds them, emptying the list first if
 * onRefresh set refresh_flag. The back key and the up arrow both end in onBackPressed, which goes
 * to the dashboard or returns as usual.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.adapters.InterviewTipsAdapter;
import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.common.Network;
import mkcl.os.bsdm.kyplearner.rest.models.response.InterviewTipsModel;
import mkcl.os.bsdm.kyplearner.ui.widgets.progressbar.CustomProgressBar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InterviewTipsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created once in initData and given to the adapter; later loads clear or append to this same
     * object and then call notifyDataSetChanged.
     */
    private List<InterviewTipsModel.Tips> arraylist;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from a pull-to-refresh until a load with result 1 consumes it by clearing the list;
     * when offline, on failure or on another result code it stays true for the next load.
     */
    private boolean refresh_flag = false;
    private Toolbar toolbar;
    private InterviewTipsAdapter interviewTipsAdapter;
    private CoordinatorLayout coordinatorLayout;
    private int from_which_activity;
    private Dialog mProgressDialog;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private boolean loading = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_of_the_day);
        // Defaults to 3 when the caller put no such extra, which onBackPressed treats as coming
        // from the home screen.
        from_which_activity = getIntent().getIntExtra("from_which_activity", 3);
        initViews();
        initListeners();
        initData();
        // Called last, after the adapter and list exist, because the success callback fills them.
        getTips();
    }




    private void initViews() {
        try {
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.interview_tips);
            setSupportActionBar(toolbar);
            // The action bar exists only after setSupportActionBar; a NullPointerException from a
            // missing view is logged and onCreate goes on.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);

        arraylist = new ArrayList<>();
        interviewTipsAdapter = new InterviewTipsAdapter(arraylist, this);
        linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setAdapter(interviewTipsAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        LearnerApplication.getInstance().getGoogleAnalyticsTracker().setScreenName("InterviewTipsActivity");
        LearnerApplication.getInstance().getGoogleAnalyticsTracker().send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // close this activity and return to preview activity (if there is any)
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // 3 means opened from the home screen
        if (3 == from_which_activity) {
            Intent intent = new Intent(this, DashboardActivity.class);
            startActivity(intent);
            // Closes this activity together with those below it in the task that share its
            // affinity, after starting the dashboard.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // The flag is set first, so the response that follows replaces the tips rather than adding
        // to them.
        refresh_flag = true;
        getTips();
    }

    private void getTips() {
        if (Network.checkNetworkConncetion(InterviewTipsActivity.this)) {
            // Each call makes its own dialog, and both callbacks dismiss it.
            mProgressDialog = CustomProgressBar.createProgressDialog(InterviewTipsActivity.this);
            try {
                LearnerApplication.getRestClient().getInterfaceObj().getInterviewTips(new Callback<InterviewTipsModel>() {
                    @Override
                    public void success(InterviewTipsModel interviewTipsModel, Response response) {
                        Log.d("size()", "interviewTipsModel.getTips().size(): " + interviewTipsModel.getTips().size());
                        mProgressDialog.dismiss();
                        // Only result 1 changes the list; other codes stop the spinner and show
                        // Technical Error, and the old tips are kept.
                        if (interviewTipsModel.getResult() == 1) {
                            loading = true;
                            if (interviewTipsModel.getTips().size() != 0) {
                                swipeRefreshLayout.setRefreshing(false);
                                setupRecyclerView(recyclerView, interviewTipsModel);
                            } else {
                                // An empty refresh empties the list, as the server has none.
                                if (refresh_flag) {
                                    arraylist.clear();
                                    refresh_flag = false;
                                }
                                interviewTipsAdapter.notifyDataSetChanged();
                                Snackbar.make(coordinatorLayout, "No Data", Snackbar.LENGTH_SHORT).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            Snackbar.make(coordinatorLayout, "Technical Error", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mProgressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        Snackbar.make(coordinatorLayout, "Technical Error", Snackbar.LENGTH_SHORT).show();

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Without a network the request is skipped and only the spinner stops, so refresh_flag
            // stays set.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView, InterviewTipsModel interviewTips) {
        try {

            // Example: with 6 tips shown, a refresh returns 6 new ones; the flag is true, so the
            // list is cleared and 6 are shown, whereas without the flag the list would grow to 12.
            if (refresh_flag) {
                arraylist.clear();
                refresh_flag = false;
            }

            // Tips keep the server's order and go after any tips already in the list.
            arraylist.addAll(interviewTips.getTips());
            interviewTipsAdapter.notifyDataSetChanged();

            // The previous load's empty scroll listener is removed, so only one is kept.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            });

        } catch (Exception e) {
            // Any exception while filling the list is logged, and the activity continues.
            e.printStackTrace();
        }
    }
}

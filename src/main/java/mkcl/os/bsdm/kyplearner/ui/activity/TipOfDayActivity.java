/*
 * Shows a list of tips fetched from the REST client in batches, with pull-to-refresh and loading
 * of more tips as the user scrolls. onCreate wires the views, builds the adapter over the shared
 * arraylist and sends the first request; each successful response is appended through
 * setupRecyclerView. setupRecyclerView installs a scroll listener that asks for the next batch
 * once the last item is visible. refresh_flag marks that the next response replaces the list
 * instead of extending it. loading stops the listener from firing a second request until a
 * response or failure re-arms it.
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
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.adapters.TipOfDayAdapter;
import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.common.Network;
import mkcl.os.bsdm.kyplearner.rest.models.request.TipOfDayParameter;
import mkcl.os.bsdm.kyplearner.rest.models.response.TipOfDayModel;
import mkcl.os.bsdm.kyplearner.ui.widgets.progressbar.CustomProgressBar;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TipOfDayActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TipOfDayAdapter tipOfDayAdapter;
    private TipOfDayParameter parameter;
    private boolean refresh_flag = false;
    /**
     * Scratch values written by the scroll listener on every scroll event; they are kept as fields
     * only so the listener can share them.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private int from_which_activity;
    private List<TipOfDayModel.Tips> arraylist;
    private Dialog mProgressDialog;
    private boolean loading = true;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_of_the_day);
        // A missing extra defaults to 3, which makes back navigation open the dashboard instead of
        // returning to the previous screen.
        from_which_activity = getIntent().getIntExtra("from_which_activity", 3);
        initViews();
        initListeners();
        // initData must run before getTips, because the request reads parameter and the callbacks
        // write into arraylist and the adapter.
        initData();
        getTips();
    }

    private void initViews() {
        try {
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // If the action bar is null the exception is only logged, and the up arrow is not
            // shown.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // The adapter and this activity share the same list object, so the adapter is refreshed
        // with notifyDataSetChanged after changes instead of being given a new list.
        arraylist = new ArrayList<>();
        tipOfDayAdapter = new TipOfDayAdapter(arraylist, TipOfDayActivity.this);
        linearLayoutManager = new LinearLayoutManager(TipOfDayActivity.this);
        recyclerView.setAdapter(tipOfDayAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The first request is built with 20 and a second argument of 0; later batches pass the
        // number of tips already held as the second argument.
        parameter = new TipOfDayParameter(20, 0);
        Tracker mTracker = LearnerApplication.getInstance().getGoogleAnalyticsTracker();
        mTracker.setScreenName("TipOfDayActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (3 == from_which_activity) {
            startActivity(new Intent(TipOfDayActivity.this, DashboardActivity.class));
            // finishAffinity closes this screen and the activities below it in the task, so back
            // from here cannot return to them.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // The flag makes the next response clear the list before it is filled, and resetting the
        // parameter to 0 restarts from the first batch.
        refresh_flag = true;
        parameter = new TipOfDayParameter(20, 0);
        getTips();
    }

    private void getTips() {
        // When offline no request is sent and only the refresh spinner is stopped.
        if (Network.checkNetworkConncetion(TipOfDayActivity.this)) {
            mProgressDialog = CustomProgressBar.createProgressDialog(TipOfDayActivity.this);
            try {
                LearnerApplication.getRestClient().getInterfaceObj().getTipOfDay(parameter, new retrofit.Callback<TipOfDayModel>() {
                    @Override
                    public void success(TipOfDayModel tipOfDayModel, Response response) {
                        Log.d("size()", "tipOfDayModel.getTips().size(): " + tipOfDayModel.getTips().size());
                        mProgressDialog.dismiss();
                        if (tipOfDayModel.getResult() == 1) {
                            // Re-arms the scroll listener so that the next time the user reaches
                            // the end, another request can be sent.
                            loading = true;
                            if (tipOfDayModel.getTips().size() != 0) {
                                swipeRefreshLayout.setRefreshing(false);
                                setupRecyclerView(recyclerView, tipOfDayModel);
                            } else {
                                // An empty response during a refresh empties the list. An empty
                                // batch from scrolling keeps the tips already shown and only shows
                                // "No Data".
                                if (refresh_flag) {
                                    arraylist.clear();
                                    refresh_flag = false;
                                }
                                tipOfDayAdapter.notifyDataSetChanged();
                                Snackbar.make(coordinatorLayout, "No Data", Snackbar.LENGTH_SHORT).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            loading = true;
                            swipeRefreshLayout.setRefreshing(false);
                            Snackbar.make(coordinatorLayout, "Technical Error", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mProgressDialog.dismiss();
                        loading = true;
                        swipeRefreshLayout.setRefreshing(false);
                        Snackbar.make(coordinatorLayout, "Technical Error", Snackbar.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView, TipOfDayModel tipOfDayModel) {
        try {
            // On a refresh the old tips are dropped here, just before the new batch is added, so
            // the list is never shown empty while the request is in flight.
            if (refresh_flag) {
                arraylist.clear();
                refresh_flag = false;
            }
            arraylist.addAll(tipOfDayModel.getTips());
            tipOfDayAdapter.notifyDataSetChanged();
            // Removes the listener left by the previous response, so only one listener reacts to
            // scrolling after each success.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: with 20 tips held, 5 rows on screen and the first visible row
                        // at 15, 5 + 15 >= 20 holds. The request then goes out with 20 as its
                        // second argument, and loading stays false until that request answers.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            parameter = new TipOfDayParameter(20, arraylist.size());
                            getTips();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

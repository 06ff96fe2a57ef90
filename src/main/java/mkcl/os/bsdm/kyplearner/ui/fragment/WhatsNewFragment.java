/*
 * Shows a paged list of tips fetched through the REST client in a RecyclerView, with
 * pull-to-refresh and further pages loaded on scroll. onCreateView binds the views, sets up the
 * adapter and the first request parameters, then calls getTips. Each successful non-empty response
 * goes through setupRecyclerView, which appends to the list behind the adapter and installs a
 * scroll listener that requests the next page. Three fields carry state between calls: parameter
 * holds the next request, refresh_flag marks that the next successful result replaces the list,
 * and loading blocks a second scroll-triggered request until the current one answers.
 */
package mkcl.os.bsdm.kyplearner.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.adapters.TipOfDayAdapter;
import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.common.Network;
import mkcl.os.bsdm.kyplearner.rest.models.request.TipOfDayParameter;
import mkcl.os.bsdm.kyplearner.rest.models.response.TipOfDayModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WhatsNewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Set by onRefresh and cleared only when a result of 1 arrives, so just the first page after a
     * pull replaces the list instead of appending to it.
     */
    private boolean refresh_flag = false;
    private List<TipOfDayModel.Tips> arraylist;
    private TipOfDayAdapter tipOfDayAdapter;
    private TipOfDayParameter parameter;
    private Toolbar toolbar;
    private int from_which_activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.whats_new_frag, container, false);
        // Falls back to 3 when the launching intent has no "from_which_activity" extra.
        from_which_activity = getActivity().getIntent().getIntExtra("from_which_activity", 3);
        initViews(view);
        initListeners();
        initData();
        getTips();
        return view;
    }

    private void initViews(View view) {
        try {
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.main_content);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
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
        // The adapter is built with arraylist. Later code changes that same list and calls
        // notifyDataSetChanged rather than giving the adapter new data.
        tipOfDayAdapter = new TipOfDayAdapter(arraylist, getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setAdapter(tipOfDayAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The first request uses 20 and 0, and onRefresh resets to these values. The scroll
        // listener keeps 20 and passes the current list size as the second value.
        parameter = new TipOfDayParameter(20, 0);
        // Reports a screen view to Google Analytics each time the view is created.
        LearnerApplication.getInstance().getGoogleAnalyticsTracker().setScreenName("TipOfDayActivity");
        LearnerApplication.getInstance().getGoogleAnalyticsTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item acts as a back press; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page. The list is cleared only once the response arrives, so the
        // old tips stay on screen while waiting.
        refresh_flag = true;
        parameter = new TipOfDayParameter(20, 0);
        getTips();
    }

    private void getTips() {
        // Without a connection, no request is made and only the refresh spinner is stopped.
        if (Network.checkNetworkConncetion(getActivity())) {
            try {
                LearnerApplication.getRestClient().getInterfaceObj().getTipOfDay(parameter, new Callback<TipOfDayModel>() {
                    @Override
                    public void success(TipOfDayModel tipOfDayModel, Response response) {
                        // Only a result of 1 is treated as success; any other result or a failure
                        // stops the refresh spinner and reopens paging.
                        if (tipOfDayModel.getResult() == 1) {
                            loading = true;
                            // An empty page leaves the list as it is, so scrolling to the end
                            // keeps requesting the same offset; an empty refresh empties it.
                            if (tipOfDayModel.getTips().size() != 0) {
                                swipeRefreshLayout.setRefreshing(false);
                                setupRecyclerView(recyclerView, tipOfDayModel);
                            } else {
                                if (refresh_flag) {
                                    arraylist.clear();
                                    refresh_flag = false;
                                }
                                tipOfDayAdapter.notifyDataSetChanged();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            loading = true;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loading = true;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Scratch values written by the scroll listener on each scroll event.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while no scroll-triggered request is pending. The scroll listener sets it to false
     * before calling getTips, and each callback path sets it back to true.
     */
    private boolean loading = true;

    private void setupRecyclerView(RecyclerView recyclerView, TipOfDayModel model) {
        try {
            // A refresh replaces the list.
            if (refresh_flag) {
                arraylist.clear();
                refresh_flag = false;
            }
            // Appends the new page after the existing tips, so the next scroll request uses the
            // larger size, for example 20 and then 40.
            arraylist.addAll(model.getTips());
            tipOfDayAdapter.notifyDataSetChanged();

            // The previous page's listener is removed, so each scroll event runs one listener.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // load the next page once the end of the list is reached
                    if (loading) {
                        // Fires once the last item is on screen. For example, with 20 tips, first
                        // visible position 14 and 6 children shown, 14 + 6 = 20 ≥ 20, so the next
                        // request passes 20 as its second value.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so that further scroll events during it
                            // do not send duplicates.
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

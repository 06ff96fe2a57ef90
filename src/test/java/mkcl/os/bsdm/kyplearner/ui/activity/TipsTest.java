/*
 * Checks paging, refresh and offline behaviour of the tip lists on TipOfDayActivity and the
 * dashboard's What's New fragment, reading the offset field of the bodies recorded for
 * getTipOfDay. pages is shared by both screens: the first load fills 20 rows, scrolling to row 19
 * asks for offset 20 and grows the list to 25, and a refresh asks again from offset 0 and replaces
 * the rows with 20. whatsNew stores livedemy_opted as 1, builds the dashboard and returns its
 * WhatsNewFragment, or null if none is attached.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.google.gson.JsonObject;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.ui.fragment.WhatsNewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TipOfDayActivity and the dashboard's What's New tab: pages of 20 of the server's 25 tips; the tip lists offline. */
public class TipsTest extends LearnerTestBase {
    private static final String PATH = "/learner/getTipOfDay";

    @Test
    public void tipOfDayLoadsNextPageAtEndAndRefreshReplaces() {
        TipOfDayActivity tips = Robolectric.setupActivity(TipOfDayActivity.class);
        // The method reference hands pages a Runnable that calls the screen's own refresh
        // listener.
        pages((RecyclerView) tips.findViewById(R.id.recyclerView), tips::onRefresh);
    }

    @Test
    public void whatsNewTabLoadsNextPageAtEndAndRefreshReplaces() {
        WhatsNewFragment page = whatsNew();
        pages((RecyclerView) page.getView().findViewById(R.id.recyclerView), page::onRefresh);
    }

    /** A next page that fails while the server is down is asked for again at the next scroll to the end. */
    @Test
    public void whatsNewAsksAgainForAPageThatFailed() {
        View view = whatsNew().getView();
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The spinner is set by hand so that its clearing shows the failed page request has
        // finished.
        swipe.setRefreshing(true);
        server.stop();
        // The server is stopped so the next-page request fails; the finally block restarts it even
        // if the wait times out, so later tests still have a server.
        try {
            list.scrollToPosition(19);
            waitFor(() -> !swipe.isRefreshing());
        } finally {
            server = null;
            startServer();
        }
        // Scrolling back to the top and down again is a new scroll to the end, which must request
        // the failed page again, so the last recorded offset is 20 once more and the list reaches
        // 25.
        list.scrollToPosition(0);
        waitFor(() -> list.getChildCount() > 0);
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals(20, lastOffset());
    }

    /** Started and pulled offline, no list screen shows a dialog or keeps spinning; online, a pull loads. */
    @Test
    public void offlinePullShowsNoDialogAndNextPullOnlineLoads() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Clearing the active network info makes the screens see no connection; the original info
        // is kept so it can be restored.
        shadowOf(network).setActiveNetworkInfo(null);
        WhatsNewFragment page = whatsNew();
        // The dialog count is taken after the dashboard has been set up, so any dialog it shows on
        // start is excluded and only dialogs from the screens below would change it.
        int dialogs = ShadowDialog.getShownDialogs().size();
        TipOfDayActivity tips = Robolectric.setupActivity(TipOfDayActivity.class);
        InterviewTipsActivity interview = Robolectric.setupActivity(InterviewTipsActivity.class);
        ImpLinksActivity links = Robolectric.setupActivity(ImpLinksActivity.class);
        // The fragment and the three activities all implement OnRefreshListener and are paired by
        // index with the view holding their swipe_refresh layout.
        SwipeRefreshLayout.OnRefreshListener[] screens = {page, tips, interview, links};
        View[] views = {page.getView(), tips.getWindow().getDecorView(), interview.getWindow().getDecorView(), links.getWindow().getDecorView()};
        for (int i = 0; i < screens.length; i++) {
            // Offline, each listener must clear the spinner at once, with no wait.
            assertFalse(pull(screens[i], views[i]).isRefreshing());
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        shadowOf(network).setActiveNetworkInfo(online);
        for (int i = 0; i < screens.length; i++) {
            SwipeRefreshLayout swipe = pull(screens[i], views[i]);
            RecyclerView list = (RecyclerView) views[i].findViewById(R.id.recyclerView);
            // Online, each pull must finish and leave at least one row in that screen's list.
            waitFor(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() > 0);
        }
    }

    /** A pull to refresh: the spinner shows and the screen's listener runs. */
    private static SwipeRefreshLayout pull(SwipeRefreshLayout.OnRefreshListener screen, View view) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The spinner is set as the gesture would set it, so clearing it is left to the listener.
        swipe.setRefreshing(true);
        screen.onRefresh();
        return swipe;
    }

    private static WhatsNewFragment whatsNew() {
        prefs().saveIntegerPrefernce("livedemy_opted", 1);
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        // Only fragments attached to the dashboard's support manager are searched.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof WhatsNewFragment) return (WhatsNewFragment) f;
        }
        return null;
    }

    private void pages(RecyclerView list, Runnable refresh) {
        RecyclerView.Adapter<?> rows = list.getAdapter();
        waitFor(() -> rows.getItemCount() == 20);
        // This text is expected among the first page of tips.
        assertTrue(shows(list, "Set a daily goal"));

        list.scrollToPosition(19);
        waitFor(() -> rows.getItemCount() == 25);
        // The next page is asked for at offset 20, right after the first 20 rows.
        assertEquals(20, lastOffset());

        list.scrollToPosition(0);
        // The count is taken after scrolling back so the wait below sees the refresh's own
        // request.
        int sent = server.recorded(PATH).size();
        refresh.run();
        // The item count moving away from 25 shows the rows were replaced rather than appended to.
        waitFor(() -> server.recorded(PATH).size() > sent && rows.getItemCount() != 25);
        assertEquals(0, lastOffset());
        assertEquals(20, rows.getItemCount());
    }

    /**
     * Returns the offset of the most recent getTipOfDay body; it throws if nothing was recorded
     * for the path.
     */
    private static int lastOffset() {
        List<JsonObject> sent = server.recorded(PATH);
        return sent.get(sent.size() - 1).get("offset").getAsInt();
    }
}

package mkcl.os.bsdm.kyplearner.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import com.google.gson.JsonObject;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.ui.fragment.WhatsNewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** TipOfDayActivity and the dashboard's What's New tab: pages of 20 of the server's 25 tips. */
public class TipsTest extends LearnerTestBase {
    private static final String PATH = "/learner/getTipOfDay";

    @Test
    public void tipOfDayLoadsNextPageAtEndAndRefreshReplaces() {
        TipOfDayActivity tips = Robolectric.setupActivity(TipOfDayActivity.class);
        pages(TipOfDayActivity.recyclerView, tips::onRefresh);
    }

    @Test
    public void whatsNewTabLoadsNextPageAtEndAndRefreshReplaces() {
        prefs().saveIntegerPrefernce("livedemy_opted", 1);
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        WhatsNewFragment page = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof WhatsNewFragment) page = (WhatsNewFragment) f;
        }
        pages(WhatsNewFragment.recyclerView, page::onRefresh);
    }

    private void pages(RecyclerView list, Runnable refresh) {
        RecyclerView.Adapter<?> rows = list.getAdapter();
        waitFor(() -> rows.getItemCount() == 20);
        assertTrue(shows(list, "Set a daily goal"));

        list.scrollToPosition(19);
        waitFor(() -> rows.getItemCount() == 25);
        assertEquals(20, lastOffset());

        list.scrollToPosition(0);
        int sent = server.recorded(PATH).size();
        refresh.run();
        waitFor(() -> server.recorded(PATH).size() > sent && rows.getItemCount() != 25);
        assertEquals(0, lastOffset());
        assertEquals(20, rows.getItemCount());
    }

    private static int lastOffset() {
        List<JsonObject> sent = server.recorded(PATH);
        return sent.get(sent.size() - 1).get("offset").getAsInt();
    }
}

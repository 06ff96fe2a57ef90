/*
 * Checks that the interview tips and important links screens list every entry of their data file,
 * and that tapping the first row opens WebViewActivity with that entry's link and a
 * screen-specific title code. The shared check reads the JSON array under stubs/data, so the
 * expected row count and link follow the file rather than fixed values.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The interview tips and important links lists; a row opens its link in WebViewActivity. */
public class LinksAndInterviewTipsTest extends LearnerTestBase {

    @Test
    public void interviewTipsListAndRowOpensLinkWithTitle6() throws Exception {
        check(Robolectric.setupActivity(InterviewTipsActivity.class), "interview_tips.json", 6);
        // The base class helper freedOnceClosed must report true for this screen's recyclerView
        // once the screen is closed.
        assertTrue(freedOnceClosed(InterviewTipsActivity.class, null, R.id.recyclerView));
    }

    @Test
    public void importantLinksListAndRowOpensLinkWithTitle5() throws Exception {
        check(Robolectric.setupActivity(ImpLinksActivity.class), "important_links.json", 5);
    }

    /**
     * title is the integer extra the row click must put in the intent: 6 for interview tips and 5
     * for important links.
     */
    private void check(Activity screen, String data, int title) throws Exception {
        JsonArray served = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get("stubs/data", data)), "UTF-8")).getAsJsonArray();
        JsonObject first = served.get(0).getAsJsonObject();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The wait needs both the full item count and at least one laid-out child, since
        // getChildAt(0) returns null until the RecyclerView lays out rows.
        waitFor(() -> list.getAdapter().getItemCount() == served.size() && list.getChildCount() > 0);
        assertTrue(shows(list.getChildAt(0), first.get("title").getAsString()));

        list.getChildAt(0).performClick();
        // The row click must have started exactly the intent returned here, which is then checked
        // for class, link and title.
        Intent web = nextStarted(screen);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(first.get("link").getAsString(), web.getStringExtra("web_url"));
        assertEquals(title, web.getIntExtra("title", 0));
    }
}

/*
 * Taps each tile on the dashboard's home page and checks the screen it opens and the extras it
 * passes, along with the notice dialog shown at start and the portal chooser dialog. tap clicks a
 * tile, asserts the started component and returns the intent so extras can be checked. Some
 * targets are then built from that intent to check their own behaviour. The chooser is opened
 * three times, once per portal link, and must close before WebViewActivity starts.
 */
package mkcl.os.bsdm.kyplearner.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import mkcl.os.bsdm.kyplearner.Books.ui.ActivityList.AboutScreen;
import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.ui.activity.DashboardActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.ImpLinksActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.InterviewTipsActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.OnlineLearningActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.SkillExchangeActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.TipOfDayActivity;
import mkcl.os.bsdm.kyplearner.ui.activity.WebViewActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends LearnerTestBase {

    /** Taps the tile and returns the intent it started, checking the screen it opens. */
    private static Intent tap(DashboardActivity a, int tile, Class<?> screen) {
        a.findViewById(tile).performClick();
        Intent intent = nextStarted(a);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachTileOpensItsScreenWithItsExtras() {
        // livedemy_opted is stored as 1 before the dashboard is built; idling the main looper
        // afterwards lets the notice dialog show.
        prefs().saveIntegerPrefernce("livedemy_opted", 1);
        DashboardActivity a = Robolectric.setupActivity(DashboardActivity.class);
        shadowOf(getMainLooper()).idle();
        // The notice page reaches its WebView whole, past the '#' of its colours.
        WebView notice = (WebView) ShadowDialog.getShownDialogs().get(0).findViewById(R.id.mWebView1);
        // The first shown dialog is taken as the notice, and its loaded page must keep the red
        // colour rule and end with the closing html tag and a space.
        String page = shadowOf(notice).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("color: #ff0000;") && page.endsWith("</html> "));

        // The interview tips tile passes from_which_activity 4.
        assertEquals(4, tap(a, R.id.relinterview_tip, InterviewTipsActivity.class).getIntExtra("from_which_activity", 0));
        tap(a, R.id.rel_implinks, ImpLinksActivity.class);
        Intent online = tap(a, R.id.rel_academic_calender, OnlineLearningActivity.class);
        // The online learning screen is built from the tile's intent; back must finish it without
        // starting another screen.
        OnlineLearningActivity learning = Robolectric.buildActivity(OnlineLearningActivity.class, online).setup().get();
        learning.onBackPressed();
        assertNull(nextStarted(learning));
        assertTrue(learning.isFinishing());
        tap(a, R.id.rel_offer_month, TipOfDayActivity.class);
        // The courses tile opens WebViewActivity with title code 12.
        assertEquals(12, tap(a, R.id.rel_mkcl_cources, WebViewActivity.class).getIntExtra("title", 0));
        // The faculty tile opens the about screen with the talking book extras that
        // WebViewActivityTest also uses.
        Intent book = tap(a, R.id.rel_become_faculty, AboutScreen.class);
        assertEquals("Books.app.Books.Books", book.getStringExtra("ACTIVITY_TO_LAUNCH"));
        assertEquals("Books/CR_about.html", book.getStringExtra("ABOUT_TEXT"));
        Intent skill = tap(a, R.id.rel_refer_friend, SkillExchangeActivity.class);
        assertEquals(8, skill.getIntExtra("title", 0));
        // Built from the tile's intent, the skill exchange screen must carry a web_url extra.
        SkillExchangeActivity site = Robolectric.buildActivity(SkillExchangeActivity.class, skill).setup().get();
        assertNotNull(site.getIntent().getStringExtra("web_url"));

        // Each portal link is paired by index with the title code its web screen gets: 4, 10 and
        // 11.
        int[] portals = {R.id.linkbsdm, R.id.linkkyp, R.id.linkdomainskill};
        int[] titles = {4, 10, 11};
        for (int i = 0; i < portals.length; i++) {
            // The my-courses tile starts nothing itself and opens a chooser dialog; the chosen
            // link must close it and then start the web screen.
            a.findViewById(R.id.rel_my_cources).performClick();
            assertNull(nextStarted(a));
            Dialog chooser = ShadowDialog.getLatestDialog();
            chooser.findViewById(portals[i]).performClick();
            assertFalse(chooser.isShowing());
            Intent web = nextStarted(a);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(titles[i], web.getIntExtra("title", 0));
        }
    }
}

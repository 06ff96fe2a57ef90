/*
 * Checks screens built on a WebView. WebViewActivity must load the URL from its web_url extra with
 * an Authorization header, switch to a bundled error page when loading fails, and pick its toolbar
 * title from the integer title extra. ProfileActivity builds its page URL from the stored token
 * and learner id without writing the token to the log, and AboutScreen shows the title and asset
 * page from its extras while its start button launches the named activity. open builds
 * WebViewActivity through its whole lifecycle with a given title code.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import mkcl.os.bsdm.kyplearner.Books.ui.ActivityList.AboutScreen;
import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends LearnerTestBase {
    private static final String URL = "https://learning.example.com/exams/results";

    @Test
    public void loadsUrlWithAuthorizationTitlesByCodeAndShowsErrorPage() {
        WebViewActivity links = open(5);
        // The shadow records the last URL and the extra headers passed to loadUrl.
        ShadowWebView web = shadowOf((WebView) links.findViewById(R.id.webView));
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals("<APP_AUTHORIZATION_ID>", web.getLastAdditionalHttpHeaders().get("Authorization"));

        // Calling the client's onReceivedError with code -2 stands for a failed load, after which
        // the screen must load the error page from the app's assets.
        web.getWebViewClient().onReceivedError((WebView) links.findViewById(R.id.webView), -2, "offline", URL);
        assertEquals("file:///android_asset/htmlPages/errorPage.html", web.getLastLoadedUrl());

        // Fails while initViews sets the title after setSupportActionBar (onPostCreate puts the label back).
        assertEquals(links.getString(R.string.imp_links), title(links));
        // Title code 9 gives the literal text Privacy Policy, while code 5 gives the imp_links
        // string.
        assertEquals("Privacy Policy", title(open(9)));
    }

    @Test
    public void profileLoadsLearningPageWithStoredTokenAndLearnerId() {
        prefs().saveStringPrefernce("Authorization", "tok42");
        prefs().saveStringPrefernce("LearnerId", "1001");
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        String url = shadowOf((WebView) profile.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL must end with the token, then the learner id, then 116, in that order.
        assertTrue(url, url.endsWith("/myLearning/tok42/1001/116"));
        // Every captured log message is checked, and none may contain the token.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("tok42"));
        }
    }

    @Test
    public void talkingBookAboutShowsTextAndStartStartsBooks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutScreen.class)
                .putExtra("ACTIVITY_TO_LAUNCH", "Books.app.Books.Books")
                .putExtra("ABOUT_TEXT_TITLE", "Talking Book")
                .putExtra("ABOUT_TEXT", "Books/CR_about.html");
        AboutScreen about = Robolectric.buildActivity(AboutScreen.class, intent).setup().get();
        assertEquals("Talking Book", ((TextView) about.findViewById(R.id.txt_about_title)).getText().toString());
        // ABOUT_TEXT is a path relative to the android_asset folder.
        assertEquals("file:///android_asset/Books/CR_about.html",
                shadowOf((WebView) about.findViewById(R.id.web_about)).getLastLoadedUrl());

        about.findViewById(R.id.btn_start).performClick();
        // The ACTIVITY_TO_LAUNCH name is prefixed with the app's package to form the class that is
        // started.
        assertEquals("mkcl.os.bsdm.kyplearner.Books.app.Books.Books",
                nextStarted(about).getComponent().getClassName());
    }

    private static WebViewActivity open(int code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("web_url", URL).putExtra("title", code);
        // setup runs the activity from create through resume, so the views exist and the page has
        // been loaded before the checks.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static String title(WebViewActivity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString();
    }
}

/*
 * Shows a web page chosen by the launching intent inside a WebView, with a toolbar title picked
 * from the "title" extra. The page is loaded with JavaScript, DOM storage, database and app cache
 * enabled, and a fixed Authorization header is sent on the first load. LearnerViewClient keeps
 * link navigation inside the view, swaps in a bundled error page when a load fails, and closes the
 * progress dialog when a page finishes. MyWebChromeClient turns JavaScript alerts into native
 * dialogs. The back key and the up button step back through web history before leaving.
 * mShouldPause is set by resource loads and cleared in each onPause.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.ui.widgets.progressbar.CustomProgressBar;

public class WebViewActivity extends AppCompatActivity {
    private WebView mWebView;
    private String mURL;
    private int mTitleWebView;
    /**
     * Set when a loaded resource's URL contains the host text checked in onLoadResource, and
     * cleared on every pause, so only such pages are paused along with the activity.
     */
    private boolean mShouldPause = false;
    private Map<String, String> headerMap;
    private Dialog progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mURL = getIntent().getStringExtra("web_url");
        // A missing extra defaults to 1, which selects the course status title.
        mTitleWebView = getIntent().getIntExtra("title", 1);
        // initViews must run after mTitleWebView is read, because it calls getTitle with it.
        initViews();
        initData();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle(mTitleWebView));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.setWebViewClient(new LearnerViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setLongClickable(false);
    }

    private void initData() {
        Log.d("URL", "URL=" + mURL);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        headerMap = new HashMap<String, String>();
        // The header map is passed only to this first loadUrl. Links followed through
        // shouldOverrideUrlLoading call loadUrl(url) and do not send it.
        headerMap.put("Authorization","<APP_AUTHORIZATION_ID>");
        mWebView.loadUrl(mURL,headerMap);
        // The dialog is created after loading starts and is closed by onPageFinished. That
        // dismissal is wrapped in a try block so that a failure there is only logged.
        progressDialog=CustomProgressBar.createProgressDialog(this);

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is caught here before it reaches onBackPressed, so key presses and the up
        // button both walk web history first.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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

    /**
     * Maps the title code to a label. Codes 3, 0 and any unlisted value fall through to the
     * feedback title; for example, 3 shows the feedback title and also makes a confirmed alert
     * close the screen.
     */
    private String getTitle(int mTitleWebView) {
        if (mTitleWebView == 1) {
            return getString(R.string.course_status);
        } else if (mTitleWebView == 2) {
            return getString(R.string.notifications);
        } else if(mTitleWebView==4){
            return getString(R.string.bsdm_website);
        }else if (mTitleWebView == 5) {
            return getString(R.string.imp_links);
        }else if (mTitleWebView == 6) {
            return getString(R.string.interview_tips);
        }else if (mTitleWebView == 7) {
            return getString(R.string.online_learning);
        }else if (mTitleWebView == 8) {
            return getString(R.string.skill_exchange);
        }else if (mTitleWebView == 9) {
            return "Privacy Policy";
        }else if (mTitleWebView == 10) {
            return "Search KYP Centers";
        }else if (mTitleWebView == 11) {
            return "Search Domain Skill Centers";
        }else if (mTitleWebView == 12) {
            return getString(R.string.kyp_cources);
        }else {
            return getString(R.string.feedback);
        }
    }

    private class LearnerViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every clicked link in this same view and returns true, so navigation never
            // leaves the app for an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (url.contains("youtube.com")) {
                mShouldPause = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("WebviewActivity","Error Code="+errorCode);
            // Replaces the current page with the bundled error page from the app's assets.
            mWebView.loadUrl("file:///android_asset/htmlPages/errorPage.html");
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Defers to the base WebViewClient handling for certificate errors.
            super.onReceivedSslError(view, handler, error);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows JavaScript alerts in a native dialog; for title 3 the screen closes once it is confirmed.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true after showing the dialog takes over the alert. The page waits until
            // result.confirm() is called from the OK button, and setCancelable(false) leaves OK as
            // the only way out.
            new AlertDialog.Builder(WebViewActivity.this)
                    .setTitle("Portal Says....").setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                    if (mTitleWebView == 3) {
                                        WebViewActivity.this.finish();
                                    }
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }
    }

    /**
     * On active web view back pressed
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView itself is paused only when the flag was set since the last pause. The flag
        // is then cleared, so each page must set it again.
        if (mShouldPause) {
            mWebView.onPause();
        }
        mShouldPause = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView on every resume, whether or not it was paused in onPause.
        mWebView.onResume();
    }
}

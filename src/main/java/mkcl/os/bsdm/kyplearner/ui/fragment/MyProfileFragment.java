/*
 * Shows the learner's learning page inside a WebView. onCreateView builds the URL from two stored
 * preferences, Authorization and LearnerId, appended as path segments. initViews then attaches the
 * two inner client classes, and only when the network check passes does initData enable scripting
 * and storage and load the URL with an Authorization header. LearnerViewClient keeps navigation
 * inside this view and replaces failed pages with a bundled error page. MyWebChromeClient turns
 * page alerts into native dialogs.
 */
package mkcl.os.bsdm.kyplearner.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.common.Network;
import mkcl.os.bsdm.kyplearner.ui.widgets.progressbar.CustomProgressBar;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

public class MyProfileFragment extends Fragment {
    private WebView mWebView;
    private String mURL;
    private Map<String, String> headerMap;
    private Dialog progressDialog;
    private int mTitleWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_profile_frag, container, false);

        // If no LearnerId is stored, the fallback "-1" goes into the URL unchanged.
        String lernerId = LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("LearnerId", "-1");
        mURL = "https://learner-app.example/KYPlearnerApp/#/learner/myLearning/";

        // For example, with Authorization "abc" and LearnerId "42", the URL ends in
        // myLearning/abc/42/116; with nothing stored it ends in learner/-1/116.
        mURL = mURL + LearnerSharedPreference.getInstance(getActivity()).fetchStringPrefernce("Authorization", "learner");
        mURL = mURL + "/" + lernerId + "/116";


        mWebView = (WebView) view.findViewById(R.id.webView);

        // initViews runs even offline, but without initData nothing is loaded and progressDialog
        // stays null.
        initViews();
        if (Network.checkNetworkConncetion(getActivity())) {
            initData();
        }


        return view;
    }

    private void initViews() {

        // The clients are attached before initData's loadUrl, so the first load already goes
        // through them.
        mWebView.setWebViewClient(new LearnerViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setLongClickable(false);
    }

    private void initData() {
        // The URL holds the learner's token, so it is not written to the log.
        Log.d("URL", "Loading the learner's my learning page");
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Database and DOM storage let the page's scripts keep client-side state between page
        // loads.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        headerMap = new HashMap<String, String>();
        headerMap.put("Authorization", "YOUR_APP_ID");
        // headerMap goes only with this request; pages reached later through
        // shouldOverrideUrlLoading are loaded without it.
        mWebView.loadUrl(mURL, headerMap);

        progressDialog = CustomProgressBar.createProgressDialog(getActivity());
        progressDialog.dismiss();
    }

    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Returning true tells the WebView that the alert is handled here. The page's script waits
         * until result.confirm() runs, and the dialog is not cancelable so that OK is the only way
         * out.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(getActivity()).setTitle("Portal Says....").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                    if (mTitleWebView == 3) {
                        getActivity().finish();
                    }
                }
            }).setCancelable(false).create().show();
            return true;
        }
    }

    private class LearnerViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            progressDialog.dismiss();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps links inside this WebView
            // instead of opening a browser.
            view.loadUrl(url);
            return true;
        }

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("WebviewActivity", "Error Code=" + errorCode);
            // The bundled error page is loaded through the same view, so it also passes through
            // this client.
            mWebView.loadUrl("file:///android_asset/htmlPages/errorPage.html");
            System.out.println("onReceivedError");
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // An exception from the dismiss call is caught and printed rather than allowed to end
            // the callback abruptly.
            try {
                progressDialog.dismiss();
                System.out.println("onPageFinished1");
            } catch (Exception e) {
                System.out.println("onPageFinished2");
                e.printStackTrace();

            }
        }
    }
}

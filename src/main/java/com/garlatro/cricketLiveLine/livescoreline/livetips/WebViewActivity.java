/*
 * Shows the web page named by the "web_url" intent extra and finishes at once when that extra is
 * missing. The WebView has JavaScript, file and content access enabled, and LoadingWebViewClient
 * shows the progress bar while a page loads. Without network, a settings dialog is shown instead
 * of loading the page. Back first walks the WebView history. An activity result with request code
 * 212 schedules a reload of the stored URL one second later through the handler. onDestroy cancels
 * that pending reload before destroying the WebView.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garlatro.cricketLiveLine.livescoreline.livetips.af.DialogHelper;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.Logger;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;

public class WebViewActivity extends AppCompatActivity {

    private String tag = getClass().getSimpleName();
    private String url;
    private ProgressBar progressBar;
    private WebView webView;
    public Handler handler = new Handler();
    /**
     * Reloads the URL from the intent, not the current page, and first removes any other pending
     * copy of itself.
     */
    Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(reloadRunnable);
            webView.loadUrl(url);

        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_url);
        // With no extras or no "web_url" key the activity finishes, and url and the views stay
        // unset.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("web_url")) {
            finish();
        } else {
            url = getIntent().getExtras().getString("web_url");
            progressBar = findViewById(R.id.progressBar);
            webView = findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new LoadingWebViewClient());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            Logger.log(tag, "web_url:" + url);
            // When offline only the dialog appears. In this class, only the request-code 212
            // reload path loads the page later.
            if (PrefUtils.isNetworkAvailable(getActivity())) {
                webView.loadUrl(url);
            } else {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.showSettingsDialog(getActivity(), getString(R.string.title_connection), getString(R.string.msg_connection_not_available), true);
            }
        }
    }


    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        // The pending reload is removed before the WebView is destroyed, so the runnable never
        // touches a destroyed view.
        handler.removeCallbacks(reloadRunnable);
        if (webView != null) {
            try {
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pending reload is cancelled first, so several 212 results within 1000 ms produce one
        // reload.
        if (requestCode == 212) {
            handler.removeCallbacks(reloadRunnable);
            handler.postDelayed(reloadRunnable, 1000);
        }
    }

    public AppCompatActivity getActivity() {
        return WebViewActivity.this;
    }

    /**
     * The progress bar is shown when each page load starts and hidden when it finishes.
     */
    private class LoadingWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
            Logger.log(tag, "onPageFinished url:" + url);
        }
    }

}

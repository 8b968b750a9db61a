/*
 * Shows one web page, whose URL is taken from DataHolder, in a WebView under a toolbar that
 * reports loading progress. onCreate applies the stored text zoom, enables JavaScript and file
 * access, and installs MyWebViewClient and a progress-reporting chrome client before loading.
 * MyWebViewClient lets the WebView handle links whose URL contains a fixed host string and loads
 * every other link itself, or shows a retry dialog when offline. Back steps through the WebView
 * history before it closes the activity.
 */
package com.pelsalia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.pelsalia.R;
import com.pelsalia.utils.DataHolder;
import com.pelsalia.utils.Util;

public class BlankWebview extends AppCompatActivity {

    ObservableWebView webView;
    TextView titleText;
    String tag = "BlankWebview";
    String url = "";
    Toolbar toolbar;

    /**
     * Closes with the custom exit animation; only the toolbar's up button uses it, while system
     * back finishes without it.
     */
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.flow_out_entrance, R.anim.flow_out_exit);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_webview);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // The URL arrives through the shared holder rather than the intent, so the caller must
        // store a String under DataHolder.URL before starting this activity.
        url = (String) DataHolder.get().getLargeData(DataHolder.URL);
        Log.d(tag,"Loading : "+url);
        titleText = findViewById(R.id.url_text);
        webView = findViewById(R.id.BlankWebEngine);
        Log.d(tag,"Obtained url : "+url);
        // 100 is treated as the default zoom and left alone; any other stored value, e.g. 120,
        // sets the text zoom to 120%.
        if (Util.retrieveIntTextSizeFromSharedPrefrence(this, "TextSize") != 100) {
            webView.getSettings().setTextZoom(Util.retrieveIntTextSizeFromSharedPrefrence(this, "TextSize"));
        }

        Util.setFullScreen(this);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new MyWebViewClient(BlankWebview.this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 99 the toolbar shows the percentage and the URL on two lines, such as
                // "Loading... 42 %"; at 99 or 100 only the URL. It always shows the URL first
                // loaded, not the current page's.
                if (newProgress < 99) {
                    titleText.setText("Loading... " + newProgress + " %" + "\n" + url);
                } else {
                    titleText.setText(url);
                }
            }
        });

        webView.loadUrl(url);

        Log.d(tag, " Scroll : " + Util.retrieveIntFromSharedPrefrence(this, "Scroll"));

    }

    public class MyWebViewClient extends WebViewClient {

        Context context;

        MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("Finish", "title" + view.getTitle());
            // The finished page's title becomes the activity title.
            setTitle(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v("", "Webview onPageStarted URL: " + url);
        }

        /**
         * Version for API 21 and later; the String variant below does the same for older WebView
         * callbacks.
         */
        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("Inside URL", "is " + request.getUrl());

            // Returning false lets the WebView load the link itself; any other link is loaded
            // explicitly when online and dropped with a retry dialog when offline, and true tells
            // the WebView not to load it.
            if (request.getUrl().toString().contains("learnsite.example")) {
                return false;
            } else {

                if (Util.isOnline(context)) {
                    webView.loadUrl(request.getUrl().toString());
                } else {
                    Util.showRetryInternetConnectionDialog(context);
                }

            }
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Inside URL", "is " + url);
            if (url.contains("learnsite.example")) {
                return false;
            } else {

                if (Util.isOnline(context)) {
                    webView.loadUrl(url);
                } else {
                    Util.showRetryInternetConnectionDialog(context);
                }
            }
            return true;
        }

        /**
         * Load and HTTP errors are ignored here, so the WebView shows whatever it received.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // System back walks the page history first and closes the screen only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {

            finish();

        }
    }
}

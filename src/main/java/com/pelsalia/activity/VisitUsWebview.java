/*
 * Shows, in an in-app web view, either one of three fixed sites or a web search for a term.
 * onCreate picks the address from the "SEARCHKEY" and "TYPE" extras and sets the title to match.
 * It then sets up the web view the same way SiteView does, with JavaScript on, file access off,
 * text zoom and the optional scroll-linked action bar from preferences. The page loads directly,
 * with no background fetch or stripping. Link taps go through MyWebViewClient, which sends some
 * links to outside apps, loads the rest in place, or shows a retry dialog when offline.
 */
package com.pelsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.pelsalia.R;
import com.pelsalia.utils.Util;

public class VisitUsWebview extends AppCompatActivity {
    ImageView backButton;
    Toolbar toolbar;
    String logTag = VisitUsWebview.class.getSimpleName();

    TextView loadingText;

    String url = "";
    ObservableWebView webView;

    TextView titleView;
    /**
     * Read from the "TYPE" extra with a default of 0, and only the values 1, 2 and 3 select a
     * site.
     */
    int pageType;


    /**
     * overridePendingTransition follows finish so the custom animation applies to this exit.
     */
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.flow_out_entrance, R.anim.flow_out_exit);
    }

    @Override
    public void onBackPressed() {
        // The back key steps back through the web view's history first, and closes the screen only
        // when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_us_webview);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.name);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // A present "SEARCHKEY" extra takes precedence over "TYPE".
        String search = getIntent().getStringExtra("SEARCHKEY");
        pageType = getIntent().getIntExtra("TYPE", 0);

        // With no search term and a type outside 1 to 3, such as the default 0, url stays "" and
        // the title is not set.
        if (search == null) {

            if (pageType == 1) {
                url = getResources().getString(R.string.license_url);
                titleView.setText("License");

            } else if (pageType == 2) {
                titleView.setText("PARTNER-SITE.EXAMPLE");
                url = getResources().getString(R.string.visit_us_url);
            } else if (pageType == 3) {
                titleView.setText("MAIN-SITE.EXAMPLE");
                url = getResources().getString(R.string.more_websites_url);
            }
        } else {
            // The flag form of fromHtml exists from API 24, and older versions use the
            // one-argument form, so the search term's HTML markup is rendered in the title on both
            // paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // For 24 and above.
                titleView.setText(Html.fromHtml(search, Html.FROM_HTML_MODE_LEGACY));

            } else {
                // For below 24
                titleView.setText(Html.fromHtml(search));

            }

            // Uri.encode percent-encodes the raw term, e.g. "a b&c" becomes "a%20b%26c", so spaces
            // and ampersands stay inside the q parameter.
            url = "https://www.google.com/search?q=" + Uri.encode(search);
        }
        Log.d(logTag, "Loading url : " + url);
        loadingText = findViewById(R.id.loading_text);
        webView = findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Text zoom is a percentage read from the "TextSize" preference.
        webView.getSettings().setTextZoom(Util.retrieveIntTextSizeFromSharedPrefrence(VisitUsWebview.this, "TextSize"));

        Util.setFullScreen(this);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress under 95 shows a label, e.g. 60 gives "Loading... 60 % ", and from 95
                // up the label is hidden.
                if (newProgress < 95) {
                    loadingText.setVisibility(View.VISIBLE);
                    loadingText.setText("Loading... " + newProgress + " % ");

                } else {
                    loadingText.setVisibility(View.GONE);
                }
            }
        });
        Log.d(logTag, " Scroll : " + Util.retrieveIntFromSharedPrefrence(VisitUsWebview.this, "Scroll"));
        // The action bar follows scrolling only when the "Scroll" preference is 1.
        if (Util.retrieveIntFromSharedPrefrence(VisitUsWebview.this, "Scroll") == 1) {

            webView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                @Override
                public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

                }

                @Override
                public void onDownMotionEvent() {

                }

                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                    // Scrolling up hides the bar and scrolling down shows it, while any other
                    // state leaves it unchanged.
                    if (scrollState == ScrollState.UP) {
                        getSupportActionBar().hide();
                    } else if (scrollState == ScrollState.DOWN) {
                        getSupportActionBar().show();
                    }
                }
            });
        }


        webView.setWebViewClient(new VisitUsWebview.MyWebViewClient(VisitUsWebview.this));

        // The address is loaded directly, so the page appears as the site serves it.
        webView.loadUrl(url);

        backButton.setOnClickListener(view1 -> closeScreen(view1));
    }


    /**
     * Routes link taps, using the given context for the online check and the retry dialog.
     */
    public class MyWebViewClient extends WebViewClient {
        Context context;

        MyWebViewClient(Context cx) {
            this.context = cx;
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("Inside URL", "is " + request.getUrl());
            if (Util.isOnline(context)) {
                // This substring test on the full URL sends any link containing one of the three
                // markers to an outside app.
                if (request.getUrl().toString().contains("play.google") || request.getUrl().toString().contains("microsoft")
                        || request.getUrl().toString().contains("mailto:")) {

                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                    launchBrowser.setData(Uri.parse(request.getUrl().toString()));
                    startActivity(launchBrowser);
                    Log.d("URL contains", "google or microsoft or mailto");
                } else {
                    // Other links load in this same view.
                    webView.loadUrl(request.getUrl().toString());
                }
            } else {

                // When offline, the link is not loaded and only the retry dialog appears.
                Util.showRetryInternetConnectionDialog(context);
            }

            // Every branch returns true, so the WebView never loads a request by itself.
            return true;
        }

        /**
         * The String-based callback applies the same routing as the request-based one above.
         */
        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Insidee URL", "is " + url);
            if (Util.isOnline(context)) {
                if (url.contains("play.google") || url.contains("microsoft")
                        || url.contains("mailto:")) {

                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                    launchBrowser.setData(Uri.parse(url));
                    startActivity(launchBrowser);
                    Log.d("URL contains", "google or microsoft or mailto");
                } else {
                    webView.loadUrl(url);
                }
            } else {

                Util.showRetryInternetConnectionDialog(context);
            }
            return true;
        }


        public void onPageFinished(WebView view, String str) {
            Log.d("Finish", "title" + view.getTitle());

        }

        public void onPageStarted(WebView view, String str, Bitmap bitmap) {
            Log.v("", "Webview onPageStarted URL: " + str);
        }


    }

    /**
     * The toolbar's home arrow closes the screen with the exit animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The layout's back button closes the screen without the custom animation.
     */
    private void closeScreen(View view) {
        finish();
    }


}

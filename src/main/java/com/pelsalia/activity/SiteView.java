/*
 * Shows a web page inside the app after fetching it in the background with Jsoup, dropping its
 * header, footer, nav, share-toolbox element and line breaks, and rendering the cleaned HTML with
 * the page's own address as base. onCreate reads the "URL" extra, sets up the web view (JavaScript
 * on, file access off, text zoom from preferences, optional scroll-linked action bar) and starts
 * LoadPageTask. The task writes htmlContent on its worker thread, and onPostExecute hands it to
 * the view on the main thread, so htmlContent is read only after the fetch ends. Link taps go
 * through MyWebViewClient, which sends some links to an outside app, loads the rest in place, or
 * shows a retry dialog when offline. The share and browser buttons pass the same url to other
 * apps.
 */
package com.pelsalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SiteView extends AppCompatActivity {
    ImageView backButton;
    Toolbar toolbar;
    String logTag = getClass().getName();

    TextView loadingText;

    /**
     * Set from the "URL" extra in onCreate, or null if the extra is absent, and then used as the
     * fetch target, the base URL, the shared text and the browser target.
     */
    String url = "";
    ObservableWebView webView;

    TextView titleView;

    /**
     * Stays "" if the fetch fails, so the view then renders an empty page under the error title.
     */
    String htmlContent = "";
    LoadPageTask loadPageTask;
    ImageView shareButton;
    ImageView browserButton;


    /**
     * Offers the page address as plain text through a chooser, under a fixed subject text.
     */
    private void shareUrl(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Master C++");
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(sendIntent, "Choose"));
    }

    /**
     * Hands the address to whatever app handles ACTION_VIEW for it.
     */
    private void openInBrowser(View v) {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * overridePendingTransition comes after finish so the custom animation applies to this exit.
     */
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.flow_out_entrance, R.anim.flow_out_exit);
    }

    @Override
    public void onBackPressed() {
        // The back key first steps back through the web view's history, and closes the screen,
        // without the goBack animation, only when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_view);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.name);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is set as the action bar before it is hidden, so getSupportActionBar() below
        // is not null and can still be shown and hidden by the scroll callback.
        toolbar.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        url = getIntent().getStringExtra("URL");
        Log.d(logTag, "Loading url : " + url);
        loadingText = findViewById(R.id.loading_text);
        webView = findViewById(R.id.webview);
        shareButton = findViewById(R.id.share);
        browserButton = findViewById(R.id.browser);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Text zoom is a percentage read from the "TextSize" preference.
        webView.getSettings().setTextZoom(Util.retrieveIntTextSizeFromSharedPrefrence(SiteView.this, "TextSize"));

        Util.setFullScreen(this);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress under 95 shows a label, e.g. 40 gives "Loading... 40 % ", and from 95
                // up the label is hidden, so it can vanish before the page reaches 100.
                if (newProgress < 95) {
                    loadingText.setVisibility(View.VISIBLE);
                    loadingText.setText("Loading... " + newProgress + " % ");

                } else {
                    loadingText.setVisibility(View.GONE);
                }
            }
        });
        Log.d(logTag, " Scroll : " + Util.retrieveIntFromSharedPrefrence(SiteView.this, "Scroll"));
        // The action bar follows scrolling only when the "Scroll" preference is 1, and any other
        // value leaves it as it is.
        if (Util.retrieveIntFromSharedPrefrence(SiteView.this, "Scroll") == 1) {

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


        webView.setWebViewClient(new SiteView.MyWebViewClient(SiteView.this));

        // execute runs onPreExecute at once on this thread, which shows the dialog, and
        // onPostExecute later uses titleView and webView, both assigned above.
        loadPageTask = new SiteView.LoadPageTask();
        loadPageTask.execute();

        backButton.setOnClickListener(view1 -> closeScreen(view1));
        shareButton.setOnClickListener(v -> shareUrl(v));
        browserButton.setOnClickListener(v -> openInBrowser(v));
    }


    /**
     * Routes each link tap, using the given context for the online check and the retry dialog.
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
            // When offline, the link is not loaded and only the retry dialog appears.
            if (Util.isOnline(context)) {
                // This is a plain substring test on the whole URL, so a link whose path merely
                // contains one of the three markers also goes to an outside app.
                if (request.getUrl().toString().contains("play.google") || request.getUrl().toString().contains("microsoft")
                        || request.getUrl().toString().contains("mailto:")) {

                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                    launchBrowser.setData(Uri.parse(request.getUrl().toString()));
                    startActivity(launchBrowser);
                    Log.d("URL contains", "google or microsoft or mailto");
                } else {
                    // Followed links load directly, so they are shown as served, without the
                    // stripping that LoadPageTask applies to the first page.
                    webView.loadUrl(request.getUrl().toString());
                }
            } else {

                Util.showRetryInternetConnectionDialog(context);
            }

            // Every branch returns true, so the WebView never loads a request by itself, and all
            // navigation goes through the loadUrl or intent above.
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

    /**
     * A page still loading when the screen goes has its dialog closed and its result dropped.
     */
    @Override
    protected void onDestroy() {
        loadPageTask.cancel(true);
        loadPageTask.progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Returns the page title, while the cleaned page itself travels through the htmlContent field.
     */
    private class LoadPageTask extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(Void... voids) {
            String title="";
            try {
                Document doc = Jsoup.connect(url).get();
                // Removing these elements takes the site's header, footer, navigation and share
                // toolbox off the rendered page.
                doc.select("header").remove();
                doc.select("footer").remove();
                doc.select("nav").remove();
                doc.select(".addthis_inline_share_toolbox").remove();

                htmlContent = doc.toString();
                // Both spellings of the line break are removed, so breaks vanish from the rendered
                // text.
                htmlContent = htmlContent.replace("<br/>", "");
                htmlContent = htmlContent.replace("<br>", "");
                title=doc.title();

            } catch (IOException e) {
                e.printStackTrace();
                // On IOException the title becomes an error message and htmlContent keeps its
                // earlier value.
                title = "Could not load the page";
            }
            return title;
        }

        @Override
        protected void onPostExecute(String title) {
            super.onPostExecute(title);
            titleView.setText(title);
            // The dialog is closed before the cleaned HTML is handed to the view.
            progressDialog.dismiss();
            // Relative links and images in the page resolve against its own address.
            webView.loadDataWithBaseURL(url, htmlContent, "text/html", "UTF-8", null);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the fetch starts, and also dismissed by onDestroy.
            progressDialog = new ProgressDialog(SiteView.this);
            progressDialog.show();
        }
    }
}

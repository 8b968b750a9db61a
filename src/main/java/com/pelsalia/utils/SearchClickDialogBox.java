/*
 * Shows one DisplayPage in a full-width dialog: a title, an optional OK button that hands the page
 * to a listener, an optional Back button, and a WebView rendering the page's HTML. onCreate binds
 * the views and then calls loadContent, which configures the WebView, loads the stored page list
 * and installs a client. The client serves image requests from bundled assets or from an on-disk
 * cache keyed by the URL's hash code. It also takes over every link: ones containing the app's
 * base URL open a stored page group, and others open a separate web view activity when online.
 */
package com.pelsalia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.R;
import com.pelsalia.activity.BlankWebview;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.interfaces.SearchDialogListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SearchClickDialogBox extends Dialog {

    private final String TAG = SearchClickDialogBox.class.getSimpleName();
    private ArrayList<DisplayPage> pages = new ArrayList<>();
    private WebView webView;
    private Activity activity;
    private boolean showOkButton, showCancelButton;
    private String okButtonText;
    private SearchDialogListener listener;
    private TextView titleView;
    private Button okButton, cancelButton;
    /**
     * Matched with endsWith, so only all-lower or all-upper extensions count. A URL with anything
     * after the extension, such as a query string, is not treated as an image.
     */
    private String[] imageExtensions = new String[]{"jpg", "jpeg", "png", "gif", "JPG", "JPEG", "PNG", "GIF"};
    private DisplayPage page;

    public SearchClickDialogBox(Activity activity, DisplayPage displayPage, boolean showOkButton, String okButtonText, boolean showCancelButton,
                                SearchDialogListener listener) {
        super(activity);
        this.activity = activity;
        this.showOkButton = showOkButton;
        this.okButtonText = okButtonText;
        this.showCancelButton = showCancelButton;
        this.page = displayPage;
        this.listener = listener;
    }

    private void onCancelClick(View v) {
       this.dismiss();
    }

    private boolean isImageUrl(String url) {
        for (String imageExtension : imageExtensions) {
            if (url.endsWith(imageExtension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Existence is tested by opening the asset: a missing file throws, which is caught and leaves
     * false. The stream is closed either way. The name is the URL hash code, so a hash of -1203456
     * looks for "Cache/-1203456".
     */
    private boolean fileExistsInAssets(int fileName) {
        AssetManager assetManager = activity.getResources().getAssets();
        InputStream inputStream = null;
        boolean exists = false;

        try {
            inputStream = assetManager.open("Cache/" + fileName);
            if (inputStream != null)
                exists = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return exists;
    }

    /**
     * The listener is optional, and the dialog closes whether or not one was given.
     */
    private void onOkClick(View v) {
        if (listener != null)
            listener.OnOkClicked(this.page);
        dismiss();
    }

    /**
     * Must run after onCreate has bound webView, since every step here dereferences it.
     */
    void loadContent() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // The zoom value is the third entry of the textSize integer array resource.
        webView.getSettings().setTextZoom(activity.getResources().getIntArray(R.array.textSize)[2]);

        Gson gson = new Gson();
        // pages is the full page list stored as JSON under StaticValues.mainKey, and the link
        // handlers below search it.
        String json = Util.retrieveStringFromSharedPref(activity, StaticValues.mainKey);
        Type type = new TypeToken<List<DisplayPage>>() {
        }.getType();
        pages = gson.fromJson(json, type);

        webView.setWebViewClient(new WebViewClient() {
            @Nullable
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The URL string's hash code names the file in both assets and the cache
                // directory, so one URL always maps to one file name, which may be negative.
                int fileName = request.getUrl().toString().hashCode();

                Log.d(TAG, "Hashcode is :  " + fileName);
                Log.d(TAG, "Image path : " + request.getUrl());

                try {
                    String url = request.getUrl().toString();
                    // Returning null lets the WebView load the resource itself. That happens for
                    // non-images, for URLs without "http", and after any exception.
                    if (!isImageUrl(url)) {
                        return null;
                    }

                    //filename is use as the unique ID of the file

                    if (request.getUrl().toString().contains("http")) {
                        Log.d(TAG, "Path contains image");
                        // A bundled asset copy takes priority over the download cache.
                        if (fileExistsInAssets(fileName)) {
                            Log.d(TAG, "File exists in assets");
                            Log.d(TAG, "file://android_asset/Cache/" + fileName);
                            InputStream inputStream = activity.getResources().getAssets().open("Cache/" + fileName);
                            Log.d(TAG, "Loaded from assets");
                            return new WebResourceResponse("image/jpeg", "utf-8", inputStream);
                        } else {
                            Log.d(TAG, "File does not exist in assets");
                            File file = new File(activity.getCacheDir().getAbsolutePath() + "/" + fileName);
                            // Downloads only when no cached copy exists, so an image once stored
                            // is not fetched again.
                            if (!file.exists()) {
                                Log.d(TAG, "Downloading image to cache");
                                URL newurl = new URL(request.getUrl().toString());
                                Bitmap bitmap;
                                try (InputStream in = newurl.openStream()) {
                                    bitmap = BitmapFactory.decodeStream(in);
                                }
                                // An image that doesn't decode leaves no cache file, so it is
                                // downloaded again next time.
                                if (bitmap == null) {
                                    return null;
                                }
                                // The decoded image is re-encoded as PNG at quality 100, whatever
                                // its original format was.
                                try (FileOutputStream stream = new FileOutputStream(new File(activity.getCacheDir().getAbsolutePath() + "/" + fileName))) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                }
                            }
                            Log.d(TAG, "Loading image from cache : file path : " + file.getAbsolutePath());
                            // The file is read fresh from the cache directory, whether it was just
                            // written or stored by an earlier request.
                            FileInputStream fileInputStream = new FileInputStream(new File(activity.getCacheDir().getAbsolutePath() + "/" + fileName));
                            return new WebResourceResponse("image/jpeg", "utf-8", fileInputStream);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }


            // this is depreciated,for backward compatibility purposes,this is called.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links containing base_url are handled inside the app; every other link goes to a
                // separate activity, or to the retry dialog when offline.
                if (url.toLowerCase().contains(activity.getResources().getString(R.string.base_url))) {

                    // Strips every occurrence of base_url, so base_url followed by "a/b.html"
                    // leaves "a/b.html". That remainder is compared with each page's request URL.
                    String finalUrl = url.replace(activity.getResources().getString(R.string.base_url), "");

                    Log.d(TAG, "Url in overriding : " + finalUrl);

                    DisplayPage p = new DisplayPage();
                    // The loop scans the whole list without breaking, so the last matching page
                    // wins. With no match, p stays a new empty DisplayPage.
                    for (int i = 0; i < pages.size(); i++) {
                        if (pages.get(i).getRequestURL().equals(finalUrl)) {
                            p = pages.get(i);
                        }
                    }
                    // AUTOLOAD is a shared static set to 5 right before the group is loaded.
                    StaticValues.AUTOLOAD = 5;
                    Util.loadGroupById(activity, pages, p);
                } else {

                    if (Util.isOnline(activity)) {
                        // The URL is handed over through the DataHolder singleton, not as an
                        // Intent extra.
                        DataHolder.get().setLargeData(DataHolder.URL, url);
                        Intent blankWebview = new Intent(activity, BlankWebview.class);
                        activity.startActivity(blankWebview);
                    } else {
                        Util.showRetryInternetConnectionDialog(activity);
                    }
                }
                // Always returning true stops the WebView from navigating inside the dialog.
                return true;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d(TAG, "Url in overriding : " + request.getUrl().toString());


                if (request.getUrl().toString().toLowerCase().contains(activity.getResources().getString(R.string.base_url))) {

                    String finalUrl = request.getUrl().toString().replace(activity.getResources().getString(R.string.base_url), "");

                    Log.d(TAG, "shouldOverrideUrlLoading conaining base url : " + finalUrl);

                    DisplayPage p = new DisplayPage();
                    for (int i = 0; i < pages.size(); i++) {
                        if (pages.get(i).getRequestURL().equals(finalUrl)) {
                            p = pages.get(i);
                        }
                    }
                    StaticValues.AUTOLOAD = 5;
                    Util.loadGroupById(activity, pages, p);

                } else {
                    if (Util.isOnline(activity)) {
                        DataHolder.get().setLargeData(DataHolder.URL, request.getUrl().toString());
                        Intent blankWebview = new Intent(activity, BlankWebview.class);
                        activity.startActivity(blankWebview);
                    } else {
                        Util.showRetryInternetConnectionDialog(activity);
                    }
                }
                return true;
            }


            // Same steps as the WebResourceRequest overload: null for non-image or non-http URLs,
            // the asset copy first, then the cache file, downloading it and storing it as PNG when
            // absent.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                int fileName = url.hashCode();

                Log.d(TAG, "Hashcode is :  " + fileName);
                Log.d(TAG, "Image path : " + url);

                try {
                    if (!isImageUrl(url)) {
                        return null;
                    }

                    if (url.contains("http")) {
                        Log.d(TAG, "Path contains image");
                        if (fileExistsInAssets(fileName)) {
                            Log.d(TAG, "File exists in assets");
                            Log.d(TAG, "file://android_asset/Cache/" + fileName);
                            InputStream inputStream = activity.getResources().getAssets().open("Cache/" + fileName);
                            Log.d(TAG, "Loaded from assets");
                            return new WebResourceResponse("image/jpeg", "utf-8", inputStream);
                        } else {
                            Log.d(TAG, "File does not exist in assets");

                            // Any existing cache file is reused as is, with no age or size check.
                            if (!new File(activity.getCacheDir().getAbsolutePath() + "/" + fileName).exists()) {
                                Log.d(TAG, "Downloading image to cache");
                                URL newurl = new URL(url);
                                Bitmap bitmap;
                                try (InputStream in = newurl.openStream()) {
                                    bitmap = BitmapFactory.decodeStream(in);
                                }
                                // A stream that doesn't decode writes nothing, so the next request
                                // tries the download again.
                                if (bitmap == null) {
                                    return null;
                                }
                                try (FileOutputStream stream = new FileOutputStream(new File(activity.getCacheDir().getAbsolutePath() + "/" + fileName))) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                }
                            }
                            Log.d(TAG, "Loading image from cache");
                            FileInputStream fileInputStream = new FileInputStream(new File(activity.getCacheDir().getAbsolutePath() + "/" + fileName));
                            return new WebResourceResponse("image/jpeg", "utf-8", fileInputStream);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

        });

        webView.loadDataWithBaseURL("file:///android_asset/AMS/", page.getPageContent().replaceAll(activity.getResources().getString(R.string.webview_replace_text), ""), "text/html", "UTF-8", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_click_dialog_layout);
        // Only the width is changed, to MATCH_PARENT. The transparent background removes the
        // default dialog window's fill.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        okButton = findViewById(R.id.ok_button);
        cancelButton = findViewById(R.id.cancel_button);
        titleView = findViewById(R.id.title);
        webView = findViewById(R.id.webview);

        titleView.setText(page.getTitle());

        if (showOkButton) {
            okButton.setVisibility(View.VISIBLE);
            // The OK label is supplied by the caller, while the Back label below is fixed.
            okButton.setText(Util.changeFontOf(okButtonText));
        } else {
            okButton.setVisibility(View.GONE);
        }


        if (showCancelButton) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(Util.changeFontOf("Back"));
        } else {
            cancelButton.setVisibility(View.GONE);
        }


        okButton.setOnClickListener(this::onOkClick);
        cancelButton.setOnClickListener(this::onCancelClick);

        // Runs last, once webView and the other views are bound.
        loadContent();

    }


}

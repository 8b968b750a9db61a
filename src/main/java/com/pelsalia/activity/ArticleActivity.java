/*
 * Opens one article. The id from the intent is looked up through `DisplayPageViewModel`, and the
 * page's title and HTML are shown once they arrive on the main thread. The bookmark state is
 * fetched separately and flipped through `updateBookmark`. Every link tapped in the web view goes
 * through `openLink`. `page` stays null until the first load completes, and `disposables` holds
 * every subscription until `onDestroy` clears it.
 */
package com.pelsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.R;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.persistence.DisplayPageViewModel;
import com.pelsalia.bean.persistence.Injection;
import com.pelsalia.utils.DataHolder;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Shows one article (ARTICLE_ID, of group GROUP_ID, under the group title TITLE) in a web view,
 * with a bookmark toggle. The article is kept for the daily reminder. Links to other pages of the
 * lessons open them; other links open in BlankWebview.
 */
public class ArticleActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView nameView;
    ImageView backButton, bookmarkButton;
    ObservableWebView webView;
    /**
     * Null until `showPage` runs; `toggleBookmark` ignores taps until then.
     */
    DisplayPage page;
    /**
     * Mirrors the state last drawn on the bookmark button, from which the next toggle is computed.
     */
    boolean bookmarked;
    private DisplayPageViewModel viewModel;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        nameView = findViewById(R.id.name);
        backButton = findViewById(R.id.back);
        bookmarkButton = findViewById(R.id.bookmark);
        webView = findViewById(R.id.webview);
        setTitle(getIntent().getStringExtra("TITLE"));
        Util.setFullScreen(this);

        viewModel = new ViewModelProvider(this, Injection.provideDisplayPageViewModelFactory(this))
                .get(DisplayPageViewModel.class);
        // A missing extra gives id 0.
        long articleId = getIntent().getLongExtra("ARTICLE_ID", 0);

        // The stored "TextSize" preference is applied as the web view's text zoom percentage.
        webView.getSettings().setTextZoom(Util.retrieveIntTextSizeFromSharedPrefrence(this, "TextSize"));
        // Returning true for every URL stops the web view from navigating itself, so all links are
        // handled by `openLink`.
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openLink(url);
                return true;
            }
        });
        // Only when the "Scroll" preference is 1 does the toolbar hide on an upward scroll and
        // reappear on a downward one. Other scroll states leave it as is.
        if (Util.retrieveIntFromSharedPrefrence(this, "Scroll") == 1) {
            webView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                @Override
                public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                }

                @Override
                public void onDownMotionEvent() {
                }

                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                    if (scrollState == ScrollState.UP) {
                        getSupportActionBar().hide();
                    } else if (scrollState == ScrollState.DOWN) {
                        getSupportActionBar().show();
                    }
                }
            });
        }

        // `firstElement` takes only the first emission of the page query (page type 3), so later
        // table writes, such as a bookmark update, do not reload the web view. If nothing is ever
        // emitted, the screen stays empty.
        disposables.add(viewModel.getParentDisplayPageById(articleId, 3)
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPage));
        // `defaultIfEmpty(false)` shows the article as not bookmarked when the query yields no
        // value.
        disposables.add(viewModel.isDisplayPageFavorite(articleId)
                .defaultIfEmpty(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBookmark));

        backButton.setOnClickListener(v -> finish());
        bookmarkButton.setOnClickListener(this::toggleBookmark);
    }

    private void showPage(DisplayPage page) throws Exception {
        this.page = page;
        nameView.setText(page.getTitle());
        webView.loadDataWithBaseURL("file:///android_asset/AMS/",
                page.getPageContent().replaceAll(getResources().getString(R.string.webview_replace_text), ""),
                "text/html", "UTF-8", null);
        Util.storeStringInSharedPref(this, StaticValues.previousSessionArticleKey, page.toJson());
    }

    private void showBookmark(boolean bookmarked) {
        this.bookmarked = bookmarked;
        bookmarkButton.setImageResource(bookmarked ? R.drawable.ic_favourite : R.drawable.ic_favourite_off);
    }

    private void toggleBookmark(View view) {
        if (page == null) {
            return;
        }
        // The new state is fixed before the write, and the button and toast change only after the
        // update emits.
        boolean status = !bookmarked;
        disposables.add(viewModel.updateBookmark(status, page.getCurrentID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> {
                    showBookmark(status);
                    Toast.makeText(this, status ? "Added to favourites" : "Removed from favourites", Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * As in SearchClickDialogBox: a link under base_url opens the page whose requestURL it names.
     */
    void openLink(String url) {
        String baseUrl = getResources().getString(R.string.base_url);
        // The whole link is lower-cased before it is tested for `base_url`, but `base_url` itself
        // is matched as stored. Example: base_url + "a/b" yields requestUrl "a/b".
        if (url.toLowerCase().contains(baseUrl)) {
            String requestUrl = url.replace(baseUrl, "");
            ArrayList<DisplayPage> pages = new Gson().fromJson(
                    Util.retrieveStringFromSharedPref(this, StaticValues.mainKey),
                    new TypeToken<ArrayList<DisplayPage>>() {
                    }.getType());
            DisplayPage target = new DisplayPage();
            // The last page whose `requestURL` matches wins. If none matches, an empty
            // `DisplayPage` is passed on.
            for (DisplayPage candidate : pages) {
                if (requestUrl.equals(candidate.getRequestURL())) {
                    target = candidate;
                }
            }
            // Value 5 tells `MainActivity.onResume` to open the linked page.
            StaticValues.AUTOLOAD = 5;
            Util.loadGroupById(this, pages, target);
        } else if (Util.isOnline(this)) {
            // External links pass their URL to `BlankWebview` through `DataHolder` rather than as
            // an intent extra. Offline, a retry dialog is shown instead.
            DataHolder.get().setLargeData(DataHolder.URL, url);
            startActivity(new Intent(this, BlankWebview.class));
        } else {
            Util.showRetryInternetConnectionDialog(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Disposing pending subscriptions keeps their callbacks from touching this activity's
        // views after it is destroyed.
        disposables.clear();
        super.onDestroy();
    }
}

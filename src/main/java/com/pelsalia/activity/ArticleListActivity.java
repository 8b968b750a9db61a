/*
 * Shows the display pages that belong to one group as a clickable list and opens the tapped page
 * in ArticleActivity. onCreate reads the group title, article title and group id from the
 * launching intent, then asks the view model for that group's pages off the main thread.
 * onDisplayPagesLoaded stores the pages and rebuilds the list rows and adapter from them. Row
 * clicks come back through OnRecyclerClick as a position that indexes displayPages, so the pages
 * and the rows must stay in the same order. A banner ad is requested only when a stored counter
 * passes a resource threshold and the device is online.
 */
package com.pelsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelsalia.R;
import com.pelsalia.adapter.ArticleDrawerListAdapter;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.DrawerBean;
import com.pelsalia.bean.persistence.DisplayPageViewModel;
import com.pelsalia.bean.persistence.Injection;
import com.pelsalia.bean.persistence.ViewModelFactory;
import com.pelsalia.interfaces.OnRecyclerClickListener;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ArticleListActivity extends AppCompatActivity implements OnRecyclerClickListener {

    Toolbar toolbar;
    TextView titleView;
    RecyclerView articleList;
    private ImageView backButton;
    AdView adView;

    private TextView articleNameView;
    TextView groupTitleView;

    /**
     * Request code given to startActivityForResult in OnRecyclerClick; onActivityResult does not
     * check it, so any returning child gets the same handling.
     */
    public final int ACTION_LINK_MOVE = 2000;

    ArticleDrawerListAdapter drawerAdapter;
    private OnRecyclerClickListener clickListener;

    private DisplayPageViewModel viewModel;
    private ViewModelFactory viewModelFactory;

    /**
     * Is 0 when the intent has no GROUP_ID extra; the same value is used for the query and
     * forwarded to ArticleActivity.
     */
    long groupId;

    String tag = "ArticleListActivity";
    /**
     * Filled only by onDisplayPagesLoaded; its order must match drawerBeans, because list clicks
     * are resolved by index into this list.
     */
    ArrayList<DisplayPage> displayPages = new ArrayList<>();
    ArrayList<DrawerBean> drawerBeans = new ArrayList<>();
    int position = 0;
    String articleTitle = "";

    FirebaseAnalytics analytics;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);

        titleView = findViewById(R.id.article_title);
        articleList = findViewById(R.id.article_list);
        adView = findViewById(R.id.adView);
        articleNameView = findViewById(R.id.name);
        backButton = findViewById(R.id.back);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        analytics = FirebaseAnalytics.getInstance(this);

        // The activity is its own row-click callback, so the adapter's taps arrive at
        // OnRecyclerClick.
        clickListener = this;

        viewModelFactory = Injection.provideDisplayPageViewModelFactory(this);
        viewModel = new ViewModelProvider(this, viewModelFactory)
                .get(DisplayPageViewModel.class);

        // If any lookup here throws, the extras after it are not read and the fields keep their
        // defaults (empty title, group 0).
        try {
            groupTitleView = toolbar.findViewById(R.id.title);
            groupTitleView.setText(getIntent().getStringExtra("GROUP_TITLE"));
            Intent intent = getIntent();
            articleTitle = intent.getStringExtra("ARTICLE_TITLE");
            groupId = intent.getLongExtra("GROUP_ID", 0);
            articleNameView.setText(articleTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Util.setFullScreen(this);

        titleView.setText(articleTitle);

        // The query runs on the IO scheduler, but the result is delivered on the main thread
        // because onDisplayPagesLoaded touches views. The subscription is kept in disposables, which
        // onDestroy clears.
        disposables.add(viewModel.getArticleDisplayPagesByParentId(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDisplayPagesLoaded));
        backButton.setOnClickListener(v -> onBackClicked(v));

        loadAd();

    }

    /**
     * Replaces the list's contents instead of appending, so a repeated emission from the query
     * leaves no duplicate pages.
     */
    private void onDisplayPagesLoaded(List<? extends DisplayPage> displayPageList) throws Exception {

        displayPages.clear();
        displayPages.addAll(displayPageList);

        loadDrawerList(displayPages);
        // Uses the drawerBeans list that loadDrawerList has just rebuilt from the same pages.
        drawerAdapter = new ArticleDrawerListAdapter(ArticleListActivity.this, drawerBeans, clickListener);
        articleList.setAdapter(drawerAdapter);

    }

    /**
     * Position maps straight onto displayPages, e.g. tapping the third row sends
     * displayPages.get(2)'s ID; TITLE carries the article title, not the page title.
     */
    @Override
    public void OnRecyclerClick(int position) {
        Intent intent = new Intent(ArticleListActivity.this, ArticleActivity.class);
        intent.putExtra("ARTICLE_ID", displayPages.get(position).getCurrentID());
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("TITLE", articleTitle);
        startActivityForResult(intent, ACTION_LINK_MOVE);
    }

    void loadAd() {

        // The ad is requested only when this stored counter is strictly greater than
        // native_ad_end_count; a counter equal to the threshold hides the ad.
        int adsStopper = Util.retrieveIntFromSharedPrefrence(this, StaticValues.AdsStopperKey);

        if (adsStopper > getResources().getInteger(R.integer.native_ad_end_count)) {

            if (Util.isOnline(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // The test-device check is only logged and does not change whether or how the ad
                // loads.
                boolean isTestDevice = adRequest.isTestDevice(getApplicationContext());
                if (isTestDevice) {
                    Log.d(tag, "onAdFailedToLoad  : Test device");
                } else {
                    Log.d(tag, "onAdFailedToLoad  : Not Test device");
                }
                // Visibility is settled by these callbacks once the request finishes: hidden on
                // failure, shown on success.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Code to be executed when an ad request fails.
                        Log.d(tag, "onAdFailedToLoad : " + loadAdError);
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d(tag, "Adding View  : " + adView);
                        adView.setVisibility(View.VISIBLE);
                    }
                });

            } else {
                adView.setVisibility(View.GONE);
            }
        } else {
            adView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a fresh list with one row per page, holding only its title, in page order, so row i
     * always corresponds to page i; an empty page list gives an empty adapter.
     */
    void loadDrawerList(ArrayList<DisplayPage> displayPages) {

        drawerBeans = new ArrayList<>();

        for (int i = 0; i < displayPages.size(); i++) {
            DrawerBean drawerBean = new DrawerBean();
            drawerBean.setDrawerName(displayPages.get(i).getTitle());

            Log.d(tag, "After replacement : title : " + displayPages.get(i).getTitle());

            drawerBeans.add(drawerBean);

        }

        drawerAdapter = new ArticleDrawerListAdapter(ArticleListActivity.this, drawerBeans, clickListener);
        articleList.setAdapter(drawerAdapter);
        drawerAdapter.notifyDataSetChanged();
        Log.d(tag, "loadDrawerList : drawerBeen.size() : " + drawerBeans.size());

    }

    /**
     * Ignores the request and result codes; when StaticValues.AUTOLOAD equals 5 this activity also
     * returns RESULT_OK with its own launch intent and closes, so the chain of screens unwinds to
     * its caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag, "onActivityResult : " + resultCode);

        Log.d(tag, "#BACK Article List Activity");

        if (StaticValues.AUTOLOAD == 5) {
            Log.d(tag, "#BACK Article List Activity Auto Load");

            setResult(Activity.RESULT_OK, getIntent());
            finish();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen; the call still goes on to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscription keeps onDisplayPagesLoaded from running against views of a
        // destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    private void onBackClicked(View v) {
        finish();
    }

}

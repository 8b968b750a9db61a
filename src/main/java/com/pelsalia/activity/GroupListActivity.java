/*
 * Lists the groups under one domain and opens the article list for the group the user taps.
 * onCreate reads DOMAIN_ID and IMAGE from the intent and asks DisplayPageViewModel for the display
 * pages whose parent is that domain. showPages then puts those pages into a RecyclerView through
 * GroupListAdapter. A tap reaches OnRecyclerClick, which logs a Firebase SELECT_CONTENT event and
 * starts ArticleListActivity with the group's id and titles. When that child returns and
 * StaticValues.AUTOLOAD equals 5, this activity also finishes with RESULT_OK. A banner ad loads
 * only past a stored usage threshold and while the device is online.
 */
package com.pelsalia.activity;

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
import com.pelsalia.adapter.GroupListAdapter;
import com.pelsalia.bean.DisplayPage;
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

public class GroupListActivity extends AppCompatActivity
        implements OnRecyclerClickListener {

    AdView adView;
    /**
     * Request code for the ArticleListActivity launch; onActivityResult does not check it.
     */
    public final int ACTION_LINK_MOVE = 2000;
    String logTag = "GroupListActivity";
    ArrayList<DisplayPage> pages = new ArrayList<>();
    ArrayList<DisplayPage> tempPages = new ArrayList<>();
    GroupListAdapter adapter;
    Toolbar toolbar;

    /**
     * Title of the domain, taken from the first loaded page. It stays empty until a non-empty list
     * arrives and is passed on as GROUP_TITLE.
     */
    String parentTitle = "";

    RecyclerView groupList;
    TextView groupTitle, nameText;
    ImageView groupIcon;
    /**
     * Set to this activity in onCreate and handed to each new GroupListAdapter, so taps come back
     * to OnRecyclerClick.
     */
    private OnRecyclerClickListener clickListener;
    long domainId;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DisplayPageViewModel viewModel;
    private ViewModelFactory viewModelFactory;
    FirebaseAnalytics analytics;

    private ImageView backImage;
    int imageRes;

    /**
     * Replaces the contents of the pages field rather than the field itself, so the positions used
     * by clicks match the list the adapter was built with. An empty result leaves the titles and
     * parentTitle unchanged. A new adapter is created on each emission.
     */
    private void showPages(List<DisplayPage> pages) throws Exception {
        this.pages.clear();
        this.pages.addAll(pages);
        if (!pages.isEmpty()) {
            parentTitle = pages.get(0).getParentTitle();
            groupTitle.setText(pages.get(0).getParentTitle());
            nameText.setText(pages.get(0).getParentTitle());
        }

        adapter = new GroupListAdapter(this, this.pages, clickListener);
        groupList.setAdapter(adapter);
    }

    @Override
    public void OnRecyclerClick(int position) {
        // The bundle carries the page id, its title and the title with a "GRP : " prefix, and it
        // tags the content type as GROUP.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,
                String.valueOf(pages.get(position).getId()));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                pages.get(position).getTitle());
        bundle.putString("content",
                "GRP : " + pages.get(position).getTitle());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "GROUP");
        // Logs an app event.
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        loadArticleActivity(position);
    }

    void setupAds() {
        // Hides the banner while the stored AdsStopperKey count is at or below
        // native_ad_end_count. For example, with a limit of 5, counts 0 through 5 hide it, and 6
        // and above try to load an ad.
        if (Util.retrieveIntFromSharedPrefrence(this,
                StaticValues.AdsStopperKey) <=
                getResources().getInteger(R.integer.native_ad_end_count)) {
            adView.setVisibility(View.GONE);
        } else {
            if (Util.isOnline(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                if (adRequest.isTestDevice(getApplicationContext())) {
                    Log.d(logTag, "onAdFailedToLoad  : Test device");
                } else {
                    Log.d(logTag, "onAdFailedToLoad  : Not Test device");
                }

                // The result of the request decides visibility: a loaded ad is shown, and a failed
                // one is hidden.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(logTag, "onAdFailedToLoad : " + loadAdError);
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d(logTag, "Adding View  : " + adView);
                        adView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shorter form that passes an action id of 0.
     */
    public void loadArticleActivity(int groupPosition) {
        loadArticleActivity(groupPosition, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "onActivityResult : " + resultCode);
        Log.d(logTag, "#BACK Group List Activity");
        // Every returning child, whatever its resultCode, reaches this check. With AUTOLOAD at 5,
        // the original intent is sent back as the result and this screen closes, so the chain
        // unwinds to the caller.
        if (StaticValues.AUTOLOAD == 5) {
            Log.d(logTag, "#BACK Group List Activity Auto Load");

            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        analytics = FirebaseAnalytics.getInstance(this);

        // Must be set before the query delivers, because showPages passes it to the adapter.
        clickListener = this;

        viewModelFactory = Injection.provideDisplayPageViewModelFactory(this);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(DisplayPageViewModel.class);

        Intent intent = getIntent();
        // Both extras default to 0 when absent, and an IMAGE of 0 leaves the layout's icon in
        // place.
        domainId = intent.getLongExtra("DOMAIN_ID",0);
        imageRes = intent.getIntExtra("IMAGE", 0);

        groupTitle = findViewById(R.id.group_title);
        nameText = findViewById(R.id.name);
        groupList = findViewById(R.id.group_list);
        adView = findViewById(R.id.adView);
        groupIcon = findViewById(R.id.group_icon);
        backImage = findViewById(R.id.back);

        Util.setFullScreen(this);

        if (imageRes != 0) {
            groupIcon.setImageResource(imageRes);
        }

        // The query runs on the io scheduler, and results are delivered on the main thread for
        // showPages. The subscription is kept in disposables, which onDestroy clears.
        disposables.add(viewModel.getGroupDisplayPagesByParentId(domainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPages));

        backImage.setOnClickListener(this::onBackClicked);
        setupAds();

        Util.setFullScreen(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no return, so after finish the call also reaches the superclass
        // handler, and its value is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the tapped page's getCurrentID as GROUP_ID, not the getId value that OnRecyclerClick
     * logs. groupPosition must be a valid index into pages.
     */
    public void loadArticleActivity(int groupPosition, int actionid) {
        tempPages.clear();
        Intent intent = new Intent(this, ArticleListActivity.class);
        intent.putExtra("GROUP_TITLE", parentTitle);
        intent.putExtra("GROUP_ID", pages.get(groupPosition).getCurrentID());
        intent.putExtra("ARTICLE_TITLE", pages.get(groupPosition).getTitle());
        startActivityForResult(intent, ACTION_LINK_MOVE);
    }

    @Override
    protected void onDestroy() {
        // Clearing before super stops the query subscription, so no result reaches showPages after
        // the views are gone.
        disposables.clear();
        super.onDestroy();
    }

    private void onBackClicked(View view) {
        finish();
    }
}

/*
 * Searches stored display pages while the user types and opens the chosen page. Each text change,
 * search key or search button press ends in searchPages, which clears the results and the
 * subscriptions, then subscribes to the plain or deep search stream of DisplayPageViewModel on an
 * IO thread. Results come back on the main thread, are split into article and topic sections by
 * groupByType and are shown through a fresh SearchListAdapter in updateResults. A plain search
 * that finds nothing turns deep search on and runs again. A tapped result is either confirmed in a
 * dialog or loaded at once through Util.loadGroupById, and the choice is logged to Firebase
 * Analytics.
 */
package com.pelsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelsalia.R;
import com.pelsalia.adapter.SearchListAdapter;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.persistence.DisplayPageViewModel;
import com.pelsalia.bean.persistence.Injection;
import com.pelsalia.bean.persistence.ViewModelFactory;
import com.pelsalia.interfaces.OnRecyclerClickListener;
import com.pelsalia.interfaces.SearchDialogListener;
import com.pelsalia.utils.SearchClickDialogBox;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements SearchDialogListener, OnRecyclerClickListener {
    String logTag = "SearchActivity";
    EditText searchBox;
    Toolbar toolbar;
    RecyclerView searchList;
    SearchListAdapter adapter;
    /**
     * Both listener fields hold this activity; they are set in onCreate and handed to the dialog
     * and the adapter.
     */
    SearchDialogListener dialogListener;
    OnRecyclerClickListener recyclerClickListener;

    /**
     * Holds the rows the adapter shows, heading rows included, so a click position indexes
     * straight into it.
     */
    ArrayList<DisplayPage> displayPages = new ArrayList<>();
    FirebaseAnalytics analytics;
    TextView titleView, onlineCheckText;
    TextView emptyText;
    Switch deepSearchSwitch;
    ImageView searchButton;
    ImageView backButton;


    /**
     * The same CompositeDisposable is passed to Util.loadGroupById, so clearing it in searchPages
     * or onDestroy also disposes anything that call adds to it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ViewModelFactory viewModelFactory;
    private DisplayPageViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        dialogListener = this;
        analytics = FirebaseAnalytics.getInstance(this);
        viewModelFactory = Injection.provideDisplayPageViewModelFactory(this);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(DisplayPageViewModel.class);
        recyclerClickListener = this;
        searchBox = findViewById(R.id.search_box);
        searchList = findViewById(R.id.search_list);
        emptyText = findViewById(R.id.null_text);
        onlineCheckText = findViewById(R.id.online_check);
        deepSearchSwitch = findViewById(R.id.deep_search_checkbox);
        searchButton = findViewById(R.id.search_button);
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_name);
        emptyText.setVisibility(View.GONE);
        onlineCheckText.setVisibility(View.GONE);
        setTitle("Search Topics");
        titleView.setText("Search Topics");
        Util.setFullScreen(this);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(logTag, "onTextChanged : " + s.length());
                // Each keystroke starts a new search using the switch's current state. Emptying
                // the box clears the list; updateResults then shows the no-results text and the
                // online search link but starts no deep search, since that needs non-empty text.
                if (s.length() > 0) {
                    searchPages(toLikeQuery(searchBox.getText().toString()), deepSearchSwitch.isChecked());

                } else if (s.length() == 0) {
                    displayPages.clear();
                    updateResults(deepSearchSwitch.isChecked());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBox.setOnEditorActionListener(this::onEditorAction);
        onlineCheckText.setOnClickListener(this::onOnlineSearchClick);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });


        backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void OnOkClicked(DisplayPage page) {
        // Reached when the dialog for a page of type 3 is confirmed; it sets the same AUTOLOAD
        // value and makes the same load call as the direct branch in OnRecyclerClick.
        StaticValues.AUTOLOAD = 3;
        Util.loadGroupById(this, disposables, viewModel, page);
    }

    @Override
    public void OnCancelClicked() {

    }

    @Override
    public void OnRecyclerClick(int position) {
        // The position counts the heading rows added by groupByType, since the adapter shows this
        // same list.
        DisplayPage page = displayPages.get(position);
        if (page.getPageType() == 3) {
            new SearchClickDialogBox(this, page, true, "Continue", true, dialogListener).show();
        } else {
            StaticValues.AUTOLOAD = 3;
            Util.loadGroupById(this, disposables, viewModel, page);
        }
        // Logged for both branches. For example, the query "java" and the title "Loops" give
        // CONTENT "SRC : java : Loops", with the query itself as ITEM_ID.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, searchBox.getText().toString());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, displayPages.get(position).getTitle());
        bundle.putString(FirebaseAnalytics.Param.CONTENT, "SRC : " + searchBox.getText().toString() + " : " + displayPages.get(position).getTitle());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "SEARCH");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Only the ends are trimmed: "  for loop " becomes "%for loop%", with the inner space kept.
     */
    String toLikeQuery(String original){
        // % on both sides gives an approximate (LIKE) match
        return "%" + original.trim() + "%";
    }
    /**
     * Appends to displayPages, which is cleared for each answer of a query. The same applies to
     * addDeepSearchResults.
     */
    private void addSearchResults(boolean checked, List<DisplayPage> allDisplayRecords) throws Exception {
        Log.d(logTag, "searchDisplayPages size  " + displayPages.size());
        displayPages.addAll(groupByType(allDisplayRecords));
        updateResults(checked);
    }
    /**
     * Same as addSearchResults apart from the log. It receives checked as true, so updateResults
     * cannot start yet another deep search from here.
     */
    private void addDeepSearchResults(boolean checked, List<DisplayPage> allDisplayRecords) throws Exception {
        Log.d(logTag, "deep searchDisplayPages size  " + displayPages.size());
        displayPages.addAll(groupByType(allDisplayRecords));
        updateResults(checked);
    }
    private void onOnlineSearchClick(View v) {
        // Needs more than three characters after trimming: "java" opens the web search, while
        // "abc" does nothing and shows no message. A query containing "C++" is sent as typed; any
        // other is prefixed with the search_key string.
        if (Util.isConnectedToInternet(this)) {
            if (searchBox.getText().toString().trim().length() > 3) {
                String query = searchBox.getText().toString().trim();
                if (!query.contains("C++")) {
                    query = getResources().getString(R.string.search_key) + " " + query;
                }
                Intent intent = new Intent(this, VisitUsWebview.class);
                intent.putExtra("SEARCHKEY", query);
                startActivity(intent);
            }
        } else {
            Util.showRetryInternetConnectionDialog(this);
        }
    }

    // Articles (page type 3) first, then topics, each under a heading (page type 1)
    List<DisplayPage> groupByType(List<DisplayPage> allDisplayRecords) {
        // Pages of any type other than 3 count as topics, and each group keeps its input order.
        // For example, [topic A, article B, topic C] becomes [ARTICLES, B, TOPICS, A, C]. A
        // heading is added only for a non-empty group, so empty input gives an empty list.
        List<DisplayPage> displayRecords = new ArrayList<>();
        List<DisplayPage> displayArticleRecords = new ArrayList<>();
        List<DisplayPage> displayTopicRecords = new ArrayList<>();
        for (DisplayPage displayPage : allDisplayRecords) {
            if (displayPage.getPageType() == 3) {
                displayArticleRecords.add(displayPage);
            } else {
                displayTopicRecords.add(displayPage);
            }
        }
        if (displayArticleRecords.size() > 0) {
            displayRecords.add(new DisplayPage("ARTICLES", 1));
            displayRecords.addAll(displayArticleRecords);
        }
        if (displayTopicRecords.size() > 0) {
            displayRecords.add(new DisplayPage("TOPICS", 1));
            displayRecords.addAll(displayTopicRecords);
        }

        return displayRecords;

    }

    void performSearch() {
        // Text that is empty or only whitespace starts no search. Either branch passes the
        // switch's state to searchPages.
        if (searchBox.getText().toString().trim().length() > 0) {
            if (deepSearchSwitch.isChecked()) {
                searchPages(toLikeQuery(searchBox.getText().toString()), true);
            } else {
                searchPages(toLikeQuery(searchBox.getText().toString()), false);
            }
        }

    }

    void updateResults(boolean checked) {
        // A new adapter is built on each call around the same displayPages list.
        adapter = new SearchListAdapter(displayPages, recyclerClickListener);
        searchList.setAdapter(adapter);
        // The automatic deep search runs only after a plain search found nothing for non-empty
        // text. Checking the switch first makes performSearch take the deep branch. That search's
        // results reach here with checked true, so this cannot repeat. Because results arrive
        // asynchronously, this call still goes on to show the no-results text until the deep
        // results replace it.
        if (!checked && displayPages.isEmpty() && searchBox.getText() != null && searchBox.getText().toString().length() > 0) {
            deepSearchSwitch.setChecked(true);
            Toast.makeText(getApplicationContext(), "Deep Search enabled", Toast.LENGTH_SHORT).show();
            performSearch();
        }
        // emptyText shows the result count as well as the no-results message, so it is visible in
        // both branches. The online search link is offered only when nothing was found.
        if (displayPages.size() > 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("Wow. " + displayPages.size() + " Results Found");
            onlineCheckText.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("Sorry. No Results Found");
            onlineCheckText.setVisibility(View.VISIBLE);
        }
    }

    void searchPages(String searchKey,boolean checked) {
        // Emptied right away, so a reused list never shows rows from the previous query while the
        // new one runs.
        displayPages.clear();
        // Only the latest search fills the list: earlier queries still running, or emitting again
        // when the table changes, would add to it.
        disposables.clear();
        Log.d(logTag, "Searching ... "+searchKey);
        if (!checked) {
            disposables.add(viewModel.getSearchedDisplayPages(searchKey).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(allDisplayRecords -> {
                        displayPages.clear();
                        addSearchResults(checked, allDisplayRecords);
                    }));
        } else {
            disposables.add(viewModel.getDeepSearchedDisplayPages(searchKey).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(allDisplayRecords -> {
                        displayPages.clear();
                        addDeepSearchResults(checked, allDisplayRecords);
                    }));
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; any other editor action returns false and
        // keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A link followed in the page opened from here closes search too, as the list screens do,
        // and the main screen then opens the linked page.
        if (StaticValues.AUTOLOAD == 5) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing pending subscriptions stops late query results from reaching views after the
        // activity is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    private void onBackClick(View view) {
        finish();
    }

}

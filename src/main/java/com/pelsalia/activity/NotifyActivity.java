/*
 * Shows the notifications held by a NotifyManager in a list and opens the chosen one's URL in
 * SiteView. onCreate sets up the toolbar, hands the manager's list to a NotifyListAdapter and,
 * when the launching intent carries a "URL" extra, forwards straight to SiteView with it. A tapped
 * item opens its URL only when Util reports a connection; otherwise a retry dialog is shown.
 */
package com.pelsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelsalia.R;
import com.pelsalia.adapter.NotifyListAdapter;
import com.pelsalia.utils.NotifyManager;
import com.pelsalia.utils.Util;

import java.util.ArrayList;

public class NotifyActivity extends AppCompatActivity {

    String logTag = "NotifyActivity";
    ListView notifyListView;
    Toolbar toolbar;
    NotifyListAdapter adapter;
    TextView titleView;
    FirebaseAnalytics analytics;
    ImageView backButton;
    /**
     * Starts empty and is replaced in onCreate by the manager's list, which the adapter and the
     * click handler then share.
     */
    ArrayList<NotifyManager.Notify> notifies = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        backButton =  findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_name);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        titleView.setText("Notifications");
        analytics = FirebaseAnalytics.getInstance(this);
        NotifyManager  notifyManager = new NotifyManager(getApplicationContext());
        // Adapter and click handler use this same list object, so a tapped list position indexes
        // the entry that row shows.
        notifies = notifyManager.notifies;
        Log.d(logTag, "mainActivity.displayPages size : " + notifies.size());

        notifyListView = findViewById(R.id.notify_list);

        setTitle("Search Topics");
        Util.setFullScreen(this);

        adapter = new NotifyListAdapter(this, notifies);
        notifyListView.setAdapter(adapter);

        // A URL in the launch intent opens SiteView on top of this screen after the list is built,
        // so going back from that page lands on the notification list.
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            Intent intent = new Intent(this, SiteView.class);
            intent.putExtra("URL", url);
            startActivity(intent);
        }

        notifyListView.setOnItemClickListener((parent, view, position, id) -> onNotifyItemClick(parent, view, position, id));

        backButton.setOnClickListener(this::onBackClick);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        // Home closes the screen; the item still goes to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    private void onNotifyItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no connection nothing opens; the dialog lets the user retry instead.
        if (Util.isConnectedToInternet(this)) {
            Intent intent = new Intent(this, SiteView.class);
            intent.putExtra("URL",notifies.get(position).url);
            startActivity(intent);
        } else {
            Util.showRetryInternetConnectionDialog(this);
        }
    }

    private void onBackClick(View view) {
        finish();
    }
}

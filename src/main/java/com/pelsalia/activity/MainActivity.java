/*
 * The main screen. On first creation it adds `TabFragment` with the intent's `INTENTURI` as an
 * argument. When reminders are enabled it schedules the repeating notification and enables the
 * boot receiver. A notification URL stored under "URL" is opened once in `NotifyActivity`.
 * `onResume` reads the shared `StaticValues.AUTOLOAD` flag and the stored domain, group and
 * article ids to open a page reached through a link. Menu items each start one screen.
 */
package com.pelsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelsalia.R;
import com.pelsalia.fragments.HomeFragment;
import com.pelsalia.fragments.TabFragment;
import com.pelsalia.reminder.NotificationHelper;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

/**
 * The main screen: hosts TabFragment, opens the other screens from its menu, schedules the daily
 * reminder, and finishes the link round trip (StaticValues.AUTOLOAD) by opening the linked page.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        Util.setFullScreen(this);

        // Only the first creation adds the fragment; after a recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            TabFragment tabFragment = TabFragment.getInstance();
            Bundle arguments = new Bundle();
            arguments.putString("INTENTURI", getIntent().getStringExtra("INTENTURI"));
            tabFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, tabFragment).commit();
        }

        // Runs on every creation while the preference is on; it counts as off when never set.
        if (Util.retrieveBooleanInSharedPref(this, StaticValues.notificationEnabledKey, false)) {
            NotificationHelper.enableBootReceiver(this);
            NotificationHelper.scheduleRepeatingRTCNotification(this);
        }

        // A notification's URL that SplashActivity stored opens once, in the notifications list.
        String url = Util.retrieveStringFromSharedPref(this, "URL");
        // Clearing the stored URL before starting the list makes it open only once.
        if (!url.isEmpty()) {
            Util.storeStringInSharedPref(this, "URL", "");
            startActivity(new Intent(this, NotifyActivity.class).putExtra("URL", url));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A followed link closed the screens above this one: open its page from the home tab.
        if (StaticValues.AUTOLOAD == 5) {
            // `TabFragment.viewPager` is static and must be set by the time this runs. On the
            // first tab the flag is reset to 0 and the page is loaded at once. Otherwise the flag
            // becomes 2 and the pager moves to the first tab instead of loading here.
            if (TabFragment.viewPager.getCurrentItem() == 0) {
                StaticValues.AUTOLOAD = 0;
                HomeFragment.autoLoad(this, StaticValues.autoLoadDomainId, StaticValues.autoLoadGroupId, StaticValues.autoLoadArticleId);
            } else {
                StaticValues.AUTOLOAD = 2;
                TabFragment.viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.action_glossary) {
            startActivity(new Intent(this, GlossaryListActivity.class));
        } else if (id == R.id.action_notifications) {
            startActivity(new Intent(this, NotifyActivity.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.action_license) {
            // License, visit us and more websites share `VisitUsWebview`, told apart by `TYPE` 1,
            // 2 and 3.
            startActivity(new Intent(this, VisitUsWebview.class).putExtra("TYPE", 1));
        } else if (id == R.id.action_visit_us) {
            startActivity(new Intent(this, VisitUsWebview.class).putExtra("TYPE", 2));
        } else if (id == R.id.action_more_websites) {
            startActivity(new Intent(this, VisitUsWebview.class).putExtra("TYPE", 3));
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Every item handled above reports true; unknown ids go to the superclass.
        return true;
    }
}

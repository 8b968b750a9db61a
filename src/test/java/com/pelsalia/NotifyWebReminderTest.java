/*
 * Robolectric tests for the notification list, the site viewer, the in-app web pages, the daily
 * reminder alarm and its boot receiver, all run against the shared app from AppTestBase. Tests
 * that need a real page start a loopback HttpServer through servePage and keep it in pages, which
 * stopPages shuts down after every test. notifyList stores one notification before the screen is
 * built, and tapFirstRow then taps its row. alarms reads what the shadow AlarmManager has
 * recorded, so the reminder tests can count and inspect scheduled alarms without waiting for them
 * to fire.
 */
package com.pelsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalia.activity.BlankWebview;
import com.pelsalia.activity.IntroActivity;
import com.pelsalia.activity.LoadingActivity;
import com.pelsalia.activity.MainActivity;
import com.pelsalia.activity.NotifyActivity;
import com.pelsalia.activity.SiteView;
import com.pelsalia.activity.SplashActivity;
import com.pelsalia.activity.VisitUsWebview;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.reminder.AlarmBootReceiver;
import com.pelsalia.reminder.AlarmReceiver;
import com.pelsalia.utils.DataHolder;
import com.pelsalia.utils.NotifyManager;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

public class NotifyWebReminderTest extends AppTestBase {
    /**
     * The page wraps one paragraph in a header, a nav, a footer and a line break, so the site-view
     * test can check that only the paragraph text and the title reach the WebView and the name
     * label.
     */
    private static final String PAGE = "<html><head><title>Pipes and Filters</title></head><body>"
            + "<header>Site header</header><nav>Site menu</nav>"
            + "<p>Join commands<br>with a pipe</p><footer>Site footer</footer></body></html>";

    /**
     * Only servePage assigns this; it stays null in tests that serve nothing, which is why
     * stopPages checks before stopping.
     */
    private HttpServer pages;

    @After
    public void stopPages() {
        // Runs after each test so the server's port and thread do not outlive the test; a delay of
        // 0 stops at once without waiting for open exchanges.
        if (pages != null) pages.stop(0);
    }

    private String servePage() throws Exception {
        // Port 0 lets the OS pick a free port on loopback, so runs never collide on a fixed port;
        // a backlog of 0 means the system default.
        pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/pipes", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length is the encoded byte count, not the character count, and the headers must
            // be sent before any body bytes are written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        pages.start();
        // The real port is known only after binding, so the URL is built from getAddress rather
        // than from the 0 passed in.
        return "http://127.0.0.1:" + pages.getAddress().getPort() + "/pipes";
    }

    private NotifyActivity notifyList(String url) {
        // The entry is stored before the activity is built, so the list sees it when setup runs
        // the create and resume steps.
        new NotifyManager(app).add("New lesson", "Pipes explained", url, "");
        return Robolectric.buildActivity(NotifyActivity.class).setup().get();
    }

    /**
     * getChildAt(0) only exists once setup has laid the list out; performItemClick fires the item
     * listener just as a real tap would.
     */
    private static View tapFirstRow(NotifyActivity screen) {
        ListView list = screen.findViewById(R.id.notify_list);
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        return row;
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void storedNotificationIsListedAndTapOpensItsPage() {
        // When online, a tap opens SiteView with the row's URL in the "URL" extra, and the row
        // shows the stored title and text.
        View row = tapFirstRow(notifyList("https://learn.example/pipes"));

        assertEquals("New lesson", ((TextView) row.findViewById(R.id.notify_title)).getText().toString());
        assertEquals("Pipes explained", ((TextView) row.findViewById(R.id.notify_text)).getText().toString());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SiteView.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://learn.example/pipes", opened.getStringExtra("URL"));
    }

    @Test
    public void offlineTapShowsRetryDialogAndUrlExtraOpensSiteViewAtOnce() {
        NotifyActivity screen = notifyList("https://learn.example/pipes");
        // A null active network makes the app see no connection, so the tap below must start
        // nothing and show a retry dialog instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        tapFirstRow(screen);

        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        // Pressing retry while still offline must raise a fresh dialog; idleFor(0) runs the posted
        // work so the new dialog exists before the check.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertNotSame("still offline: asked again", retry, ShadowAlertDialog.getLatestAlertDialog());

        // The network is still null here, yet a NotifyActivity launched with a "URL" extra starts
        // SiteView during setup, with no tap and no connectivity check.
        Robolectric.buildActivity(NotifyActivity.class,
                new Intent(app, NotifyActivity.class).putExtra("URL", "https://learn.example/grep")).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SiteView.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://learn.example/grep", opened.getStringExtra("URL"));
    }

    @Test
    public void siteViewShowsLocalPageWithoutHeaderFooterNavAndSharesIt() throws Exception {
        String url = servePage();
        SiteView site = Robolectric.buildActivity(SiteView.class,
                new Intent(app, SiteView.class).putExtra("URL", url)).setup().get();
        // The page is fetched in the background, so the test waits until the parsed title fills
        // the name label before reading anything.
        idleUntil(() -> !text(site, R.id.name).isEmpty());

        assertEquals("Pipes and Filters", text(site, R.id.name));
        ShadowWebView.LoadDataWithBaseURL loaded =
                shadowOf((WebView) site.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data, loaded.data.contains("Join commands"));
        // The header, nav, footer text and any <br tag must all be gone from what the WebView
        // loaded, while the paragraph text stays.
        for (String dropped : new String[] {"Site header", "Site menu", "Site footer", "<br"}) {
            assertFalse(dropped, loaded.data.contains(dropped));
        }

        // Share wraps an ACTION_SEND carrying the page URL as EXTRA_TEXT inside a chooser intent.
        site.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));

        // The browser button hands the same URL to ACTION_VIEW as the intent data.
        site.findViewById(R.id.browser).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(url), browser.getData());
    }

    @Test
    public void siteViewClosedWhileLoadingClosesItsDialog() throws Exception {
        // The socket never accepts or answers, so the load stays pending and the loading dialog
        // stays up; try-with-resources closes the socket after the test.
        try (ServerSocket silent = new ServerSocket(0)) {
            ActivityController<SiteView> site = Robolectric.buildActivity(SiteView.class, new Intent(app, SiteView.class)
                    .putExtra("URL", "http://127.0.0.1:" + silent.getLocalPort() + "/pipes")).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Destroying the activity mid-load must dismiss the dialog, otherwise it would outlive
            // its window.
            site.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void visitUsPagesLoadTheirUrlsAndSearchKeyLoadsEncodedSearch() {
        // TYPE values 1, 2 and 3 map to index type - 1, so TYPE 2 must load visit_us_url.
        int[] urls = {R.string.license_url, R.string.visit_us_url, R.string.more_websites_url};
        for (int type = 1; type <= 3; type++) {
            VisitUsWebview page = Robolectric.buildActivity(VisitUsWebview.class,
                    new Intent(app, VisitUsWebview.class).putExtra("TYPE", type)).setup().get();
            assertEquals(app.getString(urls[type - 1]),
                    shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }

        VisitUsWebview search = Robolectric.buildActivity(VisitUsWebview.class,
                new Intent(app, VisitUsWebview.class).putExtra("SEARCHKEY", "C++ pipes")).setup().get();
        // The key is URL-encoded: each + becomes %2B and the space becomes %20, not +.
        assertEquals("https://www.google.com/search?q=C%2B%2B%20pipes",
                shadowOf((WebView) search.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("C++ pipes", text(search, R.id.name));
    }

    @Test
    public void appStartSchedulesDailyReminderAt1308AndEnablesBootReceiver() throws Exception {
        // Intro runs first and the loading screen must finish; even then no alarm exists and the
        // boot receiver is not enabled, so scheduling happens only when MainActivity starts.
        Robolectric.buildActivity(IntroActivity.class).setup();
        startServer();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleUntil(loading::isFinishing);
        ComponentName bootReceiver = new ComponentName(app, AlarmBootReceiver.class);
        PackageManager packages = app.getPackageManager();
        assertTrue(alarms().isEmpty());
        // A component never toggled reports its default state, which is not ENABLED.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                packages.getComponentEnabledSetting(bootReceiver));

        next(MainActivity.class);

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(bootReceiver));
        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The trigger time is read in the default time zone, so 13:08 is local wall-clock time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(13, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(8, at.get(Calendar.MINUTE));
        // The alarm's PendingIntent must target AlarmReceiver, the receiver tested further down.
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fires.getComponent().getClassName());
    }

    @Test
    public void bootSchedulesTheReminderAgainOnce() {
        AlarmBootReceiver receiver = new AlarmBootReceiver();
        // Only BOOT_COMPLETED schedules; a time change leaves the alarm list empty.
        receiver.onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(alarms().isEmpty());

        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Two boots still leave one alarm, so rescheduling replaces the alarm rather than adding
        // another.
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(1, alarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().get(0).getIntervalMs());
    }

    @Test
    public void reminderPostsPreviousArticleAndNothingWithoutOne() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no stored previous article, the receiver posts nothing.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertEquals(0, shadowOf(notifications).size());

        DisplayPage article = new DisplayPage();
        article.setTitle("Redirecting output");
        // The article is stored as JSON under previousSessionArticleKey, which is what the
        // receiver reads back.
        Util.storeStringInSharedPref(app, StaticValues.previousSessionArticleKey, article.toJson());
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));

        assertEquals(1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Continue from where you left off...", posted.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("Redirecting output"));
        assertEquals(app.getString(R.string.notification_channel_id), posted.getChannelId());
        // The notification names the app's channel id, and that channel must really be registered
        // with the manager.
        assertNotNull(notifications.getNotificationChannel(posted.getChannelId()));
        // Tapping the notification starts SplashActivity, not the article screen.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void blankWebviewLoadsHeldUrlAndShowsProgressThenUrl() {
        String url = "https://learnsite.example/lesson/pipes";
        // BlankWebview reads its URL from the DataHolder singleton rather than an intent extra, so
        // it must be set before the activity is built.
        DataHolder.get().setLargeData(DataHolder.URL, url);
        BlankWebview page = Robolectric.buildActivity(BlankWebview.class).setup().get();
        WebView web = page.findViewById(R.id.BlankWebEngine);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // At 40 the label shows "Loading... 40 %" plus a newline and the URL; by 99 it already
        // shows the bare URL.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals("Loading... 40 %\n" + url, text(page, R.id.url_text));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 99);
        assertEquals(url, text(page, R.id.url_text));
    }
}

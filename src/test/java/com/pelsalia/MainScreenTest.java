/*
 * Drives MainActivity and the screens it leads to: the tabs, the toolbar menu, the home grid down
 * to an article, bookmarks in the favourite tab, and links inside articles. Most tests open the
 * main screen through LoadingActivity against the local content server, then click RecyclerView
 * rows and collect each started screen with next. Links are followed by calling the WebView
 * client's shouldOverrideUrlLoading directly. Where the app unwinds the list screens first, the
 * test hands each finished screen's result to its parent by hand, then pauses and resumes main so
 * it can open the linked target. The fields main, groups and articles carry the controller and
 * screens between helpers within one test.
 */
package com.pelsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelsalia.activity.ArticleActivity;
import com.pelsalia.activity.ArticleListActivity;
import com.pelsalia.activity.BlankWebview;
import com.pelsalia.activity.GlossaryListActivity;
import com.pelsalia.activity.GroupListActivity;
import com.pelsalia.activity.LoadingActivity;
import com.pelsalia.activity.MainActivity;
import com.pelsalia.activity.NotifyActivity;
import com.pelsalia.activity.SearchActivity;
import com.pelsalia.activity.SettingsActivity;
import com.pelsalia.activity.VisitUsWebview;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.SettingsBean;
import com.pelsalia.bean.persistence.LDDatabase;
import com.pelsalia.fragments.FavouriteFragment;
import com.pelsalia.fragments.GlossaryFragment;
import com.pelsalia.fragments.HomeFragment;
import com.pelsalia.fragments.TabFragment;
import com.pelsalia.utils.DataHolder;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class MainScreenTest extends AppTestBase {
    /**
     * Kept as a controller, so tests can pause and resume the main screen and run what it does on
     * resume.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set by openArticle and used afterwards to unwind the screens or read their intents.
     */
    private GroupListActivity groups;
    private ArticleListActivity articles;

    @Test
    public void mainScreenShowsSeededTabsAndHandsStoredUrlToNotifications() throws Exception {
        // A URL stored before main opens has to be forwarded to NotifyActivity. It is then cleared
        // to an empty string, so it is not sent again.
        Util.storeStringInSharedPref(app, "URL", "https://site.example/news");
        MainActivity screen = openMainScreen();

        Intent notify = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals("https://site.example/news", notify.getStringExtra("URL"));
        assertEquals("", Util.retrieveStringFromSharedPref(app, "URL"));

        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Unix Commands", tabs.getTabAt(0).getText().toString());
        assertEquals("TODAY", tabs.getTabAt(1).getText().toString());
        assertEquals("FAVOURITE", tabs.getTabAt(2).getText().toString());

        showTab(1);
        TextView name = screen.findViewById(R.id.view_headtxt);
        TextView content = screen.findViewById(R.id.view_contenttxt);
        String glossary;
        try (InputStream in = app.getAssets().open("glossary.txt")) {
            glossary = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(glossary.contains(name.getText() + "@d#"));
        assertTrue(content.getText().length() > 0);
        assertFalse(content.getText().toString().contains("<p>"));
    }

    @Test
    public void mainScreenOpensAgainAfterBackInSameProcess() throws Exception {
        openMainScreen();
        // Back finishes main, and the controller then destroys it. A second main screen in the
        // same process, without the base class reset in between, must still build three tabs.
        main.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();

        MainActivity again = openMainScreen();
        assertEquals(3, ((TabLayout) again.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void menuOpensSearchGlossaryNotificationsSettingsAndWebPages() throws Exception {
        MainActivity screen = openMainScreen();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The two arrays run in parallel. performIdentifierAction returns true when the menu
        // handled the item. The last three items all open VisitUsWebview, with TYPE i - 3, which
        // gives 1, 2 and 3.
        int[] items = {R.id.action_search, R.id.action_glossary, R.id.action_notifications,
                R.id.action_settings, R.id.action_license, R.id.action_visit_us, R.id.action_more_websites};
        Class<?>[] screens = {SearchActivity.class, GlossaryListActivity.class, NotifyActivity.class,
                SettingsActivity.class, VisitUsWebview.class, VisitUsWebview.class, VisitUsWebview.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(toolbar.getMenu().performIdentifierAction(items[i], 0));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == VisitUsWebview.class) {
                assertEquals(i - 3, started.getIntExtra("TYPE", 0));
            }
        }
    }

    @Test
    public void homeGridLeadsThroughGroupsAndArticlesToTheArticle() throws Exception {
        // Text size 120 is expected to become the WebView text zoom. The indexes 0, 0, 2 pick the
        // first domain, its first group and that group's third article.
        Util.storeIntIntoSharedPrefrence(app, "TextSize", 120);
        ArticleActivity article = openArticle(openMainScreen(), 0, 0, 2);

        // Checks each intent along the path: domain 1 with its image, the second group row reading
        // "Lesson 2/2", group 10 with its title, and "stat: file details" as the third article
        // row.
        assertEquals(1L, groups.getIntent().getLongExtra("DOMAIN_ID", 0));
        assertEquals(R.drawable.sd_learn, groups.getIntent().getIntExtra("IMAGE", 0));
        assertEquals("Lesson 2/2", rowText(groups, R.id.group_list, 1, R.id.serial_number));
        assertEquals(10L, articles.getIntent().getLongExtra("GROUP_ID", 0));
        assertEquals("Files and Folders", ((TextView) articles.findViewById(R.id.title)).getText().toString());
        assertEquals("stat: file details", rowText(articles, R.id.article_list, 2, R.id.drawer_name));

        // The article HTML must contain its text and no "ADVERTISEMENT" block.
        assertTrue(shown(article).contains("<b>stat</b> prints the size"));
        assertFalse(shown(article).contains("ADVERTISEMENT"));
        assertEquals(120, ((WebView) article.findViewById(R.id.webview)).getSettings().getTextZoom());
        // The opened article is also saved in preferences as the previous session.
        // DisplayPage.getObject turns that JSON back into page 102.
        DisplayPage kept = (DisplayPage) new DisplayPage()
                .getObject(Util.retrieveStringFromSharedPref(app, StaticValues.previousSessionArticleKey));
        assertEquals(Long.valueOf(102), kept.getCurrentID());
        assertEquals("stat: file details", kept.getTitle());
    }

    @Test
    public void bookmarkedArticleIsListedUnderFavouriteUntilUnbookmarked() throws Exception {
        MainActivity screen = openMainScreen();
        showTab(2);
        RecyclerView favourites = screen.findViewById(R.id.favourite_list);
        // With no bookmarks, the favourite tab shows its empty text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.null_text).getVisibility());
        showTab(0);

        ArticleActivity article = openArticle(screen, 0, 0, 2);
        // Bookmarking changes the icon and shows a toast. Finishing the three screens while main
        // is paused, then resuming it, gives the favourite tab one row with the article and group
        // titles.
        toggleBookmark(article, R.drawable.ic_favourite, "Added to favourites");
        backToMain(article, articles, groups);
        showTab(2);
        assertRows(1, favourites);
        assertEquals("stat: file details", rowText(screen, R.id.favourite_list, 0, R.id.article_title));
        assertEquals("Looking Around", rowText(screen, R.id.favourite_list, 0, R.id.group_title));
        assertEquals(View.GONE, screen.findViewById(R.id.null_text).getVisibility());

        // Opening the favourite row starts the same article, 102. The test waits for its content
        // before removing the bookmark, after which the list is empty again.
        click(favourites, 0);
        ArticleActivity again = next(ArticleActivity.class);
        assertEquals(102L, again.getIntent().getLongExtra("ARTICLE_ID", 0));
        idleUntil(() -> shown(again) != null);
        toggleBookmark(again, R.drawable.ic_favourite_off, "Removed from favourites");
        backToMain(again);
        assertRows(0, favourites);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.null_text).getVisibility());
    }

    @Test
    public void linkInArticleUnwindsListsAndOpensLinkedArticle() throws Exception {
        ArticleActivity article = openArticle(openMainScreen(), 0, 1, 2);
        // Following an in-app link finishes the article. Each result is passed up by hand, article
        // to list to groups, and each parent must finish in turn. Resuming main then opens article
        // 200 of group 20.
        followLink(article, "https://lessons.pelsalia.example/processes/ps");

        assertTrue(article.isFinishing());
        shadowOf(articles).receiveResult(article.getIntent(), shadowOf(article).getResultCode(), null);
        assertTrue(articles.isFinishing());
        shadowOf(groups).receiveResult(articles.getIntent(), shadowOf(articles).getResultCode(), null);
        assertTrue(groups.isFinishing());
        main.pause().resume();

        assertLinkedArticleOpens(200L, 20L, "Watching Processes");
    }

    @Test
    public void linkInArticleOpenedFromSearchClosesSearchAndOpensLinkedArticle() throws Exception {
        openMainScreen();
        // Drops starts queued so far, so the later checks see only starts that happen after this
        // point.
        shadowOf(app).clearNextStartedActivities();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_box)).setText("nohup");
        click(search.findViewById(R.id.search_list), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        idleUntil(() -> shadowOf(search).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult opened = shadowOf(search).getNextStartedActivityForResult();
        assertTrue("started for a result", opened.requestCode >= 0);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, opened.intent).setup().get();
        idleUntil(() -> shown(article) != null);
        followLink(article, "https://lessons.pelsalia.example/processes/jobs-bg-fg");

        // Delivering the article's result closes the search. The queue is cleared again so that
        // only main's start is checked after resume.
        shadowOf(search).receiveResult(opened.intent, shadowOf(article).getResultCode(), null);
        assertTrue(search.isFinishing());
        shadowOf(app).clearNextStartedActivities();
        main.pause().resume();
        assertLinkedArticleOpens(210L, 21L, "Controlling Jobs");
    }

    @Test
    public void linkFollowedFromAnotherTabOpensThroughHomeTab() throws Exception {
        MainActivity screen = openMainScreen();
        // Bookmarks 212 straight through the DAO, so the article is opened from the favourite tab
        // rather than from the home grid.
        LDDatabase.getInstance(app).displayPageDao().updateBookmark(true, 212L).subscribeOn(Schedulers.io()).blockingGet();
        showTab(2);
        RecyclerView favourites = screen.findViewById(R.id.favourite_list);
        assertRows(1, favourites);
        click(favourites, 0);
        ArticleActivity article = next(ArticleActivity.class);
        idleUntil(() -> shown(article) != null);
        followLink(article, "https://lessons.pelsalia.example/processes/jobs-bg-fg");
        // Following a link from that tab sets AUTOLOAD to 5. On resume, main switches to tab 0,
        // opens 210 of group 21 and sets AUTOLOAD back to 0.
        assertEquals(5, StaticValues.AUTOLOAD);
        main.pause().resume();

        assertEquals(0, TabFragment.viewPager.getCurrentItem());
        assertLinkedArticleOpens(210L, 21L, "Controlling Jobs");
        assertEquals(0, StaticValues.AUTOLOAD);
    }

    @Test
    public void linksToGroupsAndDomainsOpenTheirLists() throws Exception {
        openMainScreen();
        // startArticle opens article 100 of group 10 directly. A group link opens
        // ArticleListActivity for group 11, "Changing Files", and a domain link opens
        // GroupListActivity for domain 2.
        followLink(startArticle(100L, 10L), "https://lessons.pelsalia.example/files/changing");
        main.pause().resume();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ArticleListActivity list = next(ArticleListActivity.class);
        assertEquals(11L, list.getIntent().getLongExtra("GROUP_ID", 0));
        assertEquals("Changing Files", list.getIntent().getStringExtra("ARTICLE_TITLE"));

        followLink(startArticle(100L, 10L), "https://lessons.pelsalia.example/processes");
        main.pause().resume();
        assertEquals(2L, next(GroupListActivity.class).getIntent().getLongExtra("DOMAIN_ID", 0));
    }

    @Test
    public void outsideLinkOpensBlankWebviewOnlyWhenOnline() throws Exception {
        // Needs only stored content, with no main screen. An outside link stores its URL in
        // DataHolder.URL and opens BlankWebview, while the article stays open.
        loadContent();
        ArticleActivity article = startArticle(201L, 20L);
        followLink(article, "https://www.example.org/");
        assertEquals("https://www.example.org/", DataHolder.get().getLargeData(DataHolder.URL));
        assertEquals(BlankWebview.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(article.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same kind of link starts nothing and shows a "No internet
        // connection" dialog instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        followLink(article, "https://www.example.org/other");
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void tabCountFollowsSettings() throws Exception {
        loadContent();
        // The three flags are progress, board and favourites. (false, false, true) gives 2 tabs
        // with FAVOURITE second. (false, true, false) gives 2 with TODAY second. All false leaves
        // one "Home" tab. All true gives 4, with TODAY at 2 and FAVOURITE at 3.
        TabLayout tabs = openWithTabs(false, false, true).findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("FAVOURITE", tabs.getTabAt(1).getText().toString());
        showTab(1);
        assertTrue(currentPage() instanceof FavouriteFragment);

        tabs = openWithTabs(false, true, false).findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("TODAY", tabs.getTabAt(1).getText().toString());
        showTab(1);
        assertTrue(currentPage() instanceof GlossaryFragment);

        tabs = openWithTabs(false, false, false).findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertTrue(currentPage() instanceof HomeFragment);

        tabs = openWithTabs(true, true, true).findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("TODAY", tabs.getTabAt(2).getText().toString());
        showTab(2);
        assertTrue(currentPage() instanceof GlossaryFragment);
        showTab(3);
        assertTrue(currentPage() instanceof FavouriteFragment);
    }

    @Test
    public void mainScreenStartedWithoutSettingsShowsNoTabs() {
        // With tabCount set to 0 and the settings cleared by the base class, main is expected to
        // build no tabs.
        TabFragment.tabCount = 0;
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((TabLayout) screen.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void closedListsAndSearchNoLongerFollowTheStore() throws Exception {
        loadContent();
        Intent group = new Intent(app, ArticleListActivity.class).putExtra("GROUP_ID", 10L);
        // The first list stays alive. A second list and a search are destroyed once all three show
        // their adapters.
        RecyclerView open = Robolectric.buildActivity(ArticleListActivity.class, group).setup().get()
                .findViewById(R.id.article_list);
        ActivityController<ArticleListActivity> list = Robolectric.buildActivity(ArticleListActivity.class, group).setup();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        ((EditText) search.get().findViewById(R.id.search_box)).setText("stat");
        RecyclerView closedList = list.get().findViewById(R.id.article_list);
        RecyclerView results = search.get().findViewById(R.id.search_list);
        idleUntil(() -> open.getAdapter() != null && closedList.getAdapter() != null
                && results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter<?>[] shown = {open.getAdapter(), closedList.getAdapter(), results.getAdapter()};
        list.pause().stop().destroy();
        search.pause().stop().destroy();

        // Bookmarking 102 changes the store. The open list must get a new adapter. The second wait
        // runs out its full time unless a destroyed screen reacts, and the assertSame checks show
        // that neither did.
        LDDatabase.getInstance(app).displayPageDao().updateBookmark(true, 102L).subscribeOn(Schedulers.io()).blockingGet();
        idleUntil(() -> open.getAdapter() != shown[0]);
        idleUntil(() -> closedList.getAdapter() != shown[1] || results.getAdapter() != shown[2]);
        assertSame(shown[1], closedList.getAdapter());
        assertSame(shown[2], results.getAdapter());
    }

    private MainActivity openMainScreen() throws Exception {
        // Starts a server only if the test has not started one.
        if (server == null) {
            startServer();
        }
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleUntil(loading::isFinishing);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return showMain(intent);
    }

    /**
     * Destroys any previous main and clears the static fragment instances, so the new main builds
     * its tabs from the settings given here.
     */
    private MainActivity openWithTabs(boolean progress, boolean board, boolean favourites) throws Exception {
        if (main != null) {
            main.pause().stop().destroy();
            setStatic(TabFragment.class, "instance", null);
            setStatic(HomeFragment.class, "instance", null);
            setStatic(FavouriteFragment.class, "instance", null);
        }
        DataHolder.get().setLargeData(DataHolder.SETTINGS, new SettingsBean(progress, board, favourites, false, false,
                "Home", "PROGRESS", "TODAY", "FAVOURITE", R.drawable.sd_learn, false, "ANON"));
        return showMain(new Intent(app, MainActivity.class));
    }

    private MainActivity showMain(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        RecyclerView grid = main.get().findViewById(R.id.domain_grid);
        // Waits until the domain grid shows its two domains, since the rows arrive only after the
        // database query completes.
        idleUntil(() -> grid != null && grid.getChildCount() == 2);
        return main.get();
    }

    private void showTab(int position) {
        // The short idle lets the selected page's fragment be created and attached.
        TabFragment.viewPager.setCurrentItem(position, false);
        idleFor(100);
    }

    private Fragment currentPage() {
        // Looks up the child fragment by the tag "f" plus the current position.
        return TabFragment.getInstance().getChildFragmentManager()
                .findFragmentByTag("f" + TabFragment.viewPager.getCurrentItem());
    }

    private ArticleActivity openArticle(MainActivity screen, int domain, int group, int article) {
        click(screen.findViewById(R.id.domain_grid), domain);
        groups = next(GroupListActivity.class);
        click(groups.findViewById(R.id.group_list), group);
        articles = next(ArticleListActivity.class);
        click(articles.findViewById(R.id.article_list), article);
        ArticleActivity page = next(ArticleActivity.class);
        idleUntil(() -> shown(page) != null);
        return page;
    }

    /**
     * Opens an article without going through the lists. Its TITLE extra is empty.
     */
    private ArticleActivity startArticle(long articleId, long groupId) {
        Intent intent = new Intent(app, ArticleActivity.class)
                .putExtra("ARTICLE_ID", articleId).putExtra("GROUP_ID", groupId).putExtra("TITLE", "");
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        idleUntil(() -> shown(article) != null);
        return article;
    }

    /**
     * Returns null until the activity has passed its HTML to loadDataWithBaseURL. Callers use that
     * as the sign the article is ready.
     */
    private static String shown(ArticleActivity article) {
        WebView web = article.findViewById(R.id.webview);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        return loaded == null ? null : loaded.data;
    }

    private static void followLink(ArticleActivity article, String url) {
        WebView web = article.findViewById(R.id.webview);
        // Asserts that the app's client takes over the URL, returning true, instead of letting the
        // WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private void assertLinkedArticleOpens(long articleId, long groupId, String groupTitle) {
        // Waits for the start, which comes only after main resumes, then checks the article, group
        // and title extras.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ArticleActivity linked = next(ArticleActivity.class);
        assertEquals(articleId, linked.getIntent().getLongExtra("ARTICLE_ID", 0));
        assertEquals(groupId, linked.getIntent().getLongExtra("GROUP_ID", 0));
        assertEquals(groupTitle, linked.getIntent().getStringExtra("TITLE"));
    }

    private static void toggleBookmark(ArticleActivity article, int icon, String toast) {
        ImageView bookmark = article.findViewById(R.id.bookmark);
        bookmark.performClick();
        // Waits for the given toast, then checks which drawable resource the bookmark icon was
        // created from.
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(icon, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
    }

    /**
     * Main stays paused while the screens finish, so its resume runs as it would on returning from
     * them.
     */
    private void backToMain(Activity... screens) {
        main.pause();
        for (Activity screen : screens) {
            screen.finish();
        }
        main.resume();
    }

    private static void assertRows(int expected, RecyclerView list) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        // Reports -1 when no adapter is set, so that case stands apart from a count of zero.
        assertEquals(expected, list.getAdapter() == null ? -1 : list.getAdapter().getItemCount());
    }

    private static void click(RecyclerView list, int row) {
        // Waits until the row has a view holder, meaning it is bound and laid out, before clicking
        // it.
        idleUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static String rowText(Activity screen, int list, int row, int view) {
        RecyclerView rows = screen.findViewById(list);
        idleUntil(() -> rows.findViewHolderForAdapterPosition(row) != null);
        return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(view)).getText().toString();
    }
}

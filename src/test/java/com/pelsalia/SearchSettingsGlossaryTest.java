/*
 * Robolectric tests for search by title, deep search of article bodies, the online-search
 * fallback, the article preview dialog and its image cache, the settings screen and the glossary.
 * The search field holds the SearchActivity that openSearch builds after loading content, and
 * every search helper reads from it, so openSearch must come first. type only sets the query text,
 * searchFor waits for a "Wow." status, and row scrolls the RecyclerView so the holder at a
 * position is bound before it is read. rows walks every adapter position and collects the title of
 * each section header or article.
 */
package com.pelsalia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsalia.activity.ArticleActivity;
import com.pelsalia.activity.ArticleListActivity;
import com.pelsalia.activity.GlossaryListActivity;
import com.pelsalia.activity.GlossaryViewActivity;
import com.pelsalia.activity.SearchActivity;
import com.pelsalia.activity.SettingsActivity;
import com.pelsalia.activity.VisitUsWebview;
import com.pelsalia.adapter.GlossaryListAdapter;
import com.pelsalia.utils.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class SearchSettingsGlossaryTest extends AppTestBase {

    /**
     * Set only by openSearch; the helpers below dereference it, so it must be set before they run.
     */
    private SearchActivity search;

    private SearchActivity openSearch() throws Exception {
        loadContent();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        return search;
    }

    /**
     * Setting the text alone starts a search; no button is pressed anywhere in these tests.
     */
    private void type(String text) {
        ((EditText) search.findViewById(R.id.search_box)).setText(text);
    }

    private String status() {
        return ((TextView) search.findViewById(R.id.null_text)).getText().toString();
    }

    /**
     * Waits only for the success prefix, so it suits queries that must find something; a "Sorry"
     * result would never satisfy it.
     */
    private void searchFor(String text) {
        type(text);
        idleUntil(() -> status().startsWith("Wow."));
    }

    /**
     * RecyclerView binds holders only for laid-out rows, so the list scrolls there and idleFor(0)
     * lets layout run before the holder is fetched.
     */
    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = search.findViewById(R.id.search_list);
        list.scrollToPosition(position);
        idleFor(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    /**
     * Article rows carry article_title while section headers carry title, so each row falls back
     * to title when article_title is absent.
     */
    private List<String> rows() {
        List<String> texts = new ArrayList<>();
        int count = ((RecyclerView) search.findViewById(R.id.search_list)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View item = row(i).itemView;
            TextView title = item.findViewById(R.id.article_title);
            texts.add((title != null ? title : (TextView) item.findViewById(R.id.title)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns null when the tap started nothing, which the tests use to show that an online search
     * was refused.
     */
    private Intent clickOnline() {
        search.findViewById(R.id.online_check).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void titleSearchListsArticlesThenTopicsAndAGroupOpensAtOnce() throws Exception {
        openSearch();
        // "ing" matches titles, and the count includes headers: 2 headers, 1 article and 4 topics
        // give 7.
        searchFor("ing");

        assertEquals("Wow. 7 Results Found", status());
        assertEquals(List.of("ARTICLES", "nohup: keep running", "TOPICS", "Looking Around",
                "Changing Files", "Watching Processes", "Controlling Jobs"), rows());
        // Title matches were found, so deep search stays off.
        assertFalse(((Switch) search.findViewById(R.id.deep_search_checkbox)).isChecked());

        // Row 3 is the first topic, "Looking Around"; a topic opens ArticleListActivity directly,
        // with no preview dialog.
        row(3).itemView.performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertNull(ShadowDialog.getLatestDialog());
        ArticleListActivity list = next(ArticleListActivity.class);
        assertEquals(10L, list.getIntent().getLongExtra("GROUP_ID", 0));
        assertEquals("Files and Folders", list.getIntent().getStringExtra("GROUP_TITLE"));
        assertEquals("Looking Around", list.getIntent().getStringExtra("ARTICLE_TITLE"));
    }

    @Test
    public void bodyOnlyWordIsFoundByDeepSearchAndOpensThroughThePreview() throws Exception {
        openSearch();
        // "inode" appears only in an article body, so deep search is switched on by itself and a
        // toast says so; 2 results means one header plus one article.
        searchFor("inode");

        assertTrue(((Switch) search.findViewById(R.id.deep_search_checkbox)).isChecked());
        assertEquals("Deep Search enabled", ShadowToast.getTextOfLatestToast());
        assertEquals("Wow. 2 Results Found", status());
        assertEquals(List.of("ARTICLES", "stat: file details"), rows());

        // An article row first shows a preview dialog, and nothing is started until its OK button
        // is pressed.
        row(1).itemView.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals("stat: file details", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());

        preview.findViewById(R.id.ok_button).performClick();
        assertFalse(preview.isShowing());
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ArticleActivity article = next(ArticleActivity.class);
        // The started intent carries the article id 102 and the title "Looking Around", which is
        // the topic name rather than the article's own title.
        assertEquals(102L, article.getIntent().getLongExtra("ARTICLE_ID", 0));
        assertEquals("Looking Around", article.getIntent().getStringExtra("TITLE"));
    }

    @Test
    public void previewImageThatDoesNotDecodeIsNotCachedAndIsFetchedAgain() throws Exception {
        openSearch();
        searchFor("inode");
        row(1).itemView.performClick();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        // With invalid data disallowed, the shadow BitmapFactory returns null for bytes that are
        // not an image, so the decode below really fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A one-slot array lets the server lambda see the body swapped later, since a lambda can
        // only capture effectively final locals.
        byte[][] body = {"not an image".getBytes(UTF_8)};
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body[0].length);
            exchange.getResponseBody().write(body[0]);
            exchange.close();
        });
        images.start();
        try {
            Uri url = Uri.parse("http://127.0.0.1:" + images.getAddress().getPort() + "/inode.png");
            WebResourceRequest request = new WebResourceRequest() {
                public Uri getUrl() { return url; }
                public boolean isForMainFrame() { return false; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Map.of(); }
            };
            WebViewClient client = shadowOf(web).getWebViewClient();
            // An undecodable image gives null, so the WebView would load the URL itself, and no
            // cache file named after the URL's hashCode is written.
            assertNull(client.shouldInterceptRequest(web, request));
            assertFalse(new File(app.getCacheDir(), String.valueOf(url.toString().hashCode())).exists());

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
            body[0] = png.toByteArray();
            // After the body becomes a real 2 by 2 PNG, the same request yields data, which shows
            // the failed attempt cached nothing and the image was fetched again.
            assertTrue(client.shouldInterceptRequest(web, request).getData().read() >= 0);
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void noMatchAnywhereTriesDeepSearchOnceAndOffersOnlineSearch() throws Exception {
        openSearch();
        type("qqqq");
        // The test waits for deep search to switch on, then gives it 500 ms to finish.
        idleUntil(() -> ((Switch) search.findViewById(R.id.deep_search_checkbox)).isChecked());
        idleFor(500);

        // Exactly one toast shows that deep search was tried once, not again after it also found
        // nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Sorry. No Results Found", status());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.online_check).getVisibility());

        Intent online = clickOnline();
        assertEquals(VisitUsWebview.class.getName(), online.getComponent().getClassName());
        // The online query adds "unix " in front of the typed text.
        assertEquals("unix qqqq", online.getStringExtra("SEARCHKEY"));
    }

    @Test
    public void resultsShowOnlyTheLatestSearchEvenWhenTheStoreChanges() throws Exception {
        openSearch();
        // Typing "in" and then "ing" at once starts two searches; only the later result may be
        // shown, so the count is the 7 for "ing".
        type("in");
        searchFor("ing");
        idleFor(500);
        assertEquals("Wow. 7 Results Found", status());

        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                new Intent(app, ArticleActivity.class).putExtra("ARTICLE_ID", 212L)).setup().get();
        idleUntil(() -> shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        RecyclerView list = search.findViewById(R.id.search_list);
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Bookmarking article 212 changes the store, which makes the search list get a new
        // adapter; the status must still report the latest query's 7 results.
        article.findViewById(R.id.bookmark).performClick();
        idleUntil(() -> list.getAdapter() != before);
        assertEquals("Wow. 7 Results Found", status());
    }

    @Test
    public void onlineSearchNeedsMoreThanThreeCharactersKeepsCppAndNeedsANetwork() throws Exception {
        openSearch();
        // Trimmed, "  abc " has only 3 characters, so no online search starts.
        type("  abc ");
        assertNull(clickOnline());

        // A query with "C++" goes out exactly as typed, with no "unix " added, unlike the "qqqq"
        // case.
        type("C++ streams");
        assertEquals("C++ streams", clickOnline().getStringExtra("SEARCHKEY"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No dialog exists yet, so the one checked after the click must come from going offline.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(clickOnline());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void glossaryAlsoReadsAJsonArrayAndKeepsTheEntriesBeforeABadOne() throws Exception {
        // Builds a tiny APK holding assets/glossary.json with three entries, the third lacking a
        // value, and installs its AssetManager into the adapter's static field.
        Path apk = Files.createTempFile("glossary", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/glossary.json"));
            zip.write(("[{\"key\":\"Inode\",\"value\":\"<p>A file's record.</p>\"},"
                    + "{\"key\":\"Pipe\",\"value\":\"<p>a | b</p>\"},{\"key\":\"Shell\"}]").getBytes(UTF_8));
        }
        setStatic(GlossaryListAdapter.class, "assets",
                new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.toString())).build());
        // The entries list is static and shared, so it is cleared before loading to drop anything
        // from earlier tests.
        List<HashMap<String, String>> entries = GlossaryListAdapter.getEntries();
        entries.clear();

        // Loading stops at the entry without a value but keeps the two read before it, with keys
        // mapped to NAME and CONTENT.
        GlossaryListAdapter.loadEntries("glossary.json");
        assertEquals(List.of(Map.of("NAME", "Inode", "CONTENT", "<p>A file's record.</p>"),
                Map.of("NAME", "Pipe", "CONTENT", "<p>a | b</p>")), entries);

        entries.clear();
        // A missing asset leaves the list empty and throws nothing out of loadEntries.
        GlossaryListAdapter.loadEntries("missing.txt");
        assertTrue(entries.isEmpty());
    }

    @Test
    public void savedTextSizeAndFullscreenApplyToTheArticleView() throws Exception {
        loadContent();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Spinner) settings.findViewById(R.id.textsize_spinner)).setSelection(3);
        ((Switch) settings.findViewById(R.id.fullscreen_switch)).setChecked(true);
        ((Switch) settings.findViewById(R.id.actionbar_scroll_switch)).setChecked(true);
        // Saving stores the choices and closes the screen; spinner position 3 is saved as a text
        // size of 115.
        settings.findViewById(R.id.save_button).performClick();

        assertTrue(settings.isFinishing());
        assertEquals(115, Util.retrieveIntTextSizeFromSharedPrefrence(app, "TextSize"));
        assertEquals(1, Util.retrieveIntFromSharedPrefrence(app, "Fullscreen"));
        assertEquals(1, Util.retrieveIntFromSharedPrefrence(app, "Scroll"));

        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                new Intent(app, ArticleActivity.class).putExtra("ARTICLE_ID", 102L)).setup().get();
        // A newly opened article applies the saved text zoom of 115 and the fullscreen window
        // flag.
        assertEquals(115, ((WebView) article.findViewById(R.id.webview)).getSettings().getTextZoom());
        assertTrue(fullscreen(article));

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(3, ((Spinner) again.findViewById(R.id.textsize_spinner)).getSelectedItemPosition());
        Switch fullscreenSwitch = again.findViewById(R.id.fullscreen_switch);
        assertTrue(fullscreenSwitch.isChecked());
        // Turning fullscreen off and saving stores 0; calling setFullScreen again on the open
        // article then clears the flag.
        fullscreenSwitch.setChecked(false);
        again.findViewById(R.id.save_button).performClick();

        assertEquals(0, Util.retrieveIntFromSharedPrefrence(app, "Fullscreen"));
        Util.setFullScreen(article);
        assertFalse(fullscreen(article));
    }

    /**
     * Fullscreen is read from the FLAG_FULLSCREEN bit of the window's layout attributes.
     */
    private static boolean fullscreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void glossaryListsFiltersAndOpensAnEntry() {
        GlossaryListActivity glossary = Robolectric.buildActivity(GlossaryListActivity.class).setup().get();
        TextView count = glossary.findViewById(R.id.countTxt);
        ListView list = glossary.findViewById(R.id.fullList);
        EditText filter = glossary.findViewById(R.id.search_edittext);
        // All 8 entries are counted before any filter is typed.
        assertEquals("8 Key Points", count.getText().toString());

        filter.setText("super");
        assertEquals("0 Key Points", count.getText().toString());

        // Matching ignores case, so "pI" matches 2 entries, and position 1 is PID.
        filter.setText("pI");
        assertEquals("2 Key Points", count.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);

        GlossaryViewActivity view = next(GlossaryViewActivity.class);
        assertEquals("PID", view.getIntent().getStringExtra("NAME"));
        assertEquals("PID", ((TextView) view.findViewById(R.id.view_headtxt)).getText().toString());
        String content = ((TextView) view.findViewById(R.id.view_contenttxt)).getText().toString();
        assertTrue(content, content.startsWith("The process ID is the number"));

        // A filter of only a space counts as empty and brings back all 8 entries.
        filter.setText(" ");
        assertEquals("8 Key Points", count.getText().toString());
    }
}

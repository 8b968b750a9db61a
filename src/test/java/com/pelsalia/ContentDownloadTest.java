/*
 * Runs LoadingActivity against the local content server that the base class starts, then checks
 * what lands in the Room database, in shared preferences and in DataHolder, and which screen opens
 * next. It covers three cases: a full download, the choice between stored and downloaded data, and
 * a failed load, with and without stored content. Other tests call the loader, the DAO, the view
 * model and the decryptor directly. Tests that need content already stored call loadContent before
 * any loading screen runs.
 */
package com.pelsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelsalia.activity.LoadingActivity;
import com.pelsalia.activity.MainActivity;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.persistence.DisplayPageDao;
import com.pelsalia.bean.persistence.DisplayPageViewModel;
import com.pelsalia.bean.persistence.Injection;
import com.pelsalia.bean.persistence.LDDatabase;
import com.pelsalia.security.DecoderException;
import com.pelsalia.security.SecurityMaster;
import com.pelsalia.utils.DataHolder;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class ContentDownloadTest extends AppTestBase {

    /**
     * Returns once the screen either finishes, which means it moved on, or shows an alert dialog,
     * so both the success and the failure paths come back here. If neither happens within
     * idleUntil's roughly 500 rounds of 10 ms, the caller's own assertions report it.
     */
    private LoadingActivity runLoading() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleUntil(() -> loading.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return loading;
    }

    private DisplayPageDao dao() {
        return LDDatabase.getInstance(app).displayPageDao();
    }

    private String firstDomainTitle() {
        // Runs the Room query on the io scheduler and blocks for its first emission. The first
        // domain page's title is how the version test tells which copy of the data the loader
        // stored.
        return dao().getAllDomainDisplayPages().subscribeOn(Schedulers.io()).blockingFirst().get(0).getTitle();
    }

    private String pref(String key) {
        return Util.retrieveStringFromSharedPref(app, key);
    }

    @Test
    public void loadingScreenDownloadsContentAndOpensMainScreen() throws Exception {
        startServer();
        LoadingActivity loading = runLoading();

        assertTrue(loading.isFinishing());
        // The progress text has to reach its final value, and 18 pages have to be in the table.
        // The raw file text has to be stored under "APP", the same 18 pages as a Gson array under
        // mainKey, a version string, a 20-character keyHolder and the settings.
        assertEquals("Loading lessons... 100 %",
                ((TextView) loading.findViewById(R.id.loading_text)).getText().toString());
        assertEquals(18, (int) dao().getDisplayPageCount().subscribeOn(Schedulers.io()).blockingGet());
        assertEquals(Files.readString(DATA), pref("APP"));
        assertEquals(18, new Gson().fromJson(pref(StaticValues.mainKey), DisplayPage[].class).length);
        assertFalse(pref("VERSION").isEmpty());
        assertEquals(20, pref("keyHolder").length());
        assertNotNull(DataHolder.get().getLargeData(DataHolder.SETTINGS));
        next(MainActivity.class);
    }

    @Test
    public void versionDecidesBetweenStoredDataAndDownload() throws Exception {
        // Keeps the path of the server's working copy, so the data the server returns can be
        // changed on disk later in the test.
        Path data = startServer();
        runLoading();
        String version = pref("VERSION");

        // Edits only the stored copy. The second run finishes showing "Stored copy" and leaves
        // VERSION as it was, so with an unchanged server version the loader is expected to use the
        // stored data.
        Util.storeStringInSharedPref(app, "APP", pref("APP").replace("Files and Folders", "Stored copy"));
        assertTrue(runLoading().isFinishing());
        assertEquals("Stored copy", firstDomainTitle());
        assertEquals(version, pref("VERSION"));

        // Changing the served file makes the third run download again: the new title reaches the
        // database and mainKey, and VERSION changes.
        Files.writeString(data, Files.readString(data).replace("Files and Folders", "Files and Dirs"));
        assertTrue(runLoading().isFinishing());
        assertEquals("Files and Dirs", firstDomainTitle());
        assertNotEquals(version, pref("VERSION"));
        assertTrue(pref(StaticValues.mainKey).contains("Files and Dirs"));
    }

    @Test
    public void failedStepWithStoredDataStillOpensMainScreen() throws Exception {
        // Seeds the database first, then starts and stops a server, so the URL property points at
        // a server that no longer answers. Setting the field to null keeps the cleanup step from
        // stopping it a second time.
        loadContent();
        startServer();
        server.stop();
        server = null;
        assertTrue(runLoading().isFinishing());
        next(MainActivity.class);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network as well, stored data is still expected to lead to MainActivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(runLoading().isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void failureWithNothingStoredShowsMessageWhoseOkRetries() throws Exception {
        startServer();
        // Nothing is stored and the server is down, so the screen stays open with a failure text
        // and a dialog, and no screen is started.
        server.stop();
        LoadingActivity loading = runLoading();

        assertFalse(loading.isFinishing());
        assertEquals("Could not load the lessons",
                ((TextView) loading.findViewById(R.id.loading_text)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Starts a new server, which updates the URL property, before pressing OK, so the retry
        // triggered by the button can succeed and open MainActivity.
        startServer();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(loading::isFinishing);
        assertTrue(loading.isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void reloadKeepsBookmarks() throws Exception {
        loadContent();
        // Bookmarks page 101, then loads the same content again. Exactly one favourite, still page
        // 101, shows that reloading keeps bookmark flags.
        dao().updateBookmark(true, 101).subscribeOn(Schedulers.io()).blockingGet();
        loadContent();
        List<DisplayPage> favourites = dao().getAllFavoriteDisplayPages().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, favourites.size());
        assertEquals(101L, (long) favourites.get(0).getCurrentID());
    }

    @Test
    public void pagesInsertedOneByOneAreStoredAndEachCallKeepsItsOwnOutcome() {
        DisplayPageViewModel viewModel = new DisplayPageViewModel(Injection.provideDisplayPageDataSource(app));
        DisplayPage page = new DisplayPage();
        page.setId(900L);
        page.setTitle("tee: split output");
        ArrayList<DisplayPage> pages = new ArrayList<>(List.of(page));
        // Both Completables are built on the io thread before either runs. Running them in turn,
        // the first inserts page 900 and the second fails on the duplicate key. The count of 1
        // shows that each call keeps its own result and that the failed insert adds nothing.
        Completable[] inserts = Single.fromCallable(() -> new Completable[] {
                viewModel.insertDisplayPages(pages), viewModel.insertDisplayPages(pages)})
                .subscribeOn(Schedulers.io()).blockingGet();

        inserts[0].blockingAwait();
        assertThrows("the same key twice", RuntimeException.class, inserts[1]::blockingAwait);
        assertEquals(1, (int) dao().getDisplayPageCount().subscribeOn(Schedulers.io()).blockingGet());
    }

    @Test
    public void decryptRejectsBadInput() throws Exception {
        SecurityMaster decryptor = new SecurityMaster(Cipher.DECRYPT_MODE, app);
        // Before reInit supplies a key string, decrypting is expected to throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> decryptor.getDecryptData("00".repeat(32)));
        decryptor.reInit(Cipher.DECRYPT_MODE, app, "0123456789abcdef");

        // An odd-length input and one with non-hex characters fail while decoding. Inputs of 8 and
        // 20 bytes fail on block size. A 32-byte input decodes and reaches the cipher, where it
        // fails the padding check.
        assertThrows(DecoderException.class, () -> decryptor.getDecryptData("abc"));
        assertThrows(DecoderException.class, () -> decryptor.getDecryptData("zz" + "00".repeat(31)));
        assertThrows(IllegalBlockSizeException.class, () -> decryptor.getDecryptData("00".repeat(8)));
        assertThrows(IllegalBlockSizeException.class, () -> decryptor.getDecryptData("00".repeat(20)));
        assertThrows(BadPaddingException.class, () -> decryptor.getDecryptData("00".repeat(32)));
    }
}

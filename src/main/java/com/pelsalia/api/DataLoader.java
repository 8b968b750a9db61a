package com.pelsalia.api;

import android.content.Context;
import android.util.Log;

import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.persistence.DisplayPageViewModel;
import com.pelsalia.bean.persistence.Injection;
import com.pelsalia.utils.Converter;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * HttpLoad's side of the app: keeps the handshake's values in the shared preferences, turns the
 * decrypted content (a JSON array of DisplayPage) into the displayPage table, and falls back to
 * the stored copy when a step fails.
 */
public class DataLoader {

    /**
     * What LoadingActivity hears of a load.
     */
    public interface OnTaskCompleted {
        /**
         * step is the handshake's stage, progress a percentage.
         */
        void onUpdate(int step, int progress);

        /**
         * The pages are in the displayPage table.
         */
        void onTaskCompleted();

        /**
         * Nothing could be loaded and nothing is stored. reason is the failed step: 1 no network,
         * 2 key, 3 version, 4 content, 5 the stored content could not be read.
         */
        void onTaskFailed(int reason);
    }

    private final Context context;
    private final OnTaskCompleted listener;
    private final String tag = "DataLoader";

    public DataLoader(Context context, OnTaskCompleted listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * True when HttpLoad should go online; without a network the stored content is used.
     */
    public boolean init() {
        if (Util.isOnline(context)) {
            return true;
        }
        loadFail(1);
        return false;
    }

    /**
     * "" when nothing is stored under key.
     */
    public String get(String key) {
        return Util.retrieveStringFromSharedPref(context, key);
    }

    public void store(String key, String value) {
        Util.storeStringInSharedPref(context, key, value);
    }

    public void loadFail(int reason) {
        Log.w(tag, "Load failed at step " + reason);
        String stored = get("APP");
        if (stored.isEmpty()) {
            listener.onTaskFailed(reason);
        } else {
            loadStoredData(stored);
        }
    }

    /**
     * New content from the server: kept as "APP" (for later starts) and as the JSON list under
     * StaticValues.mainKey, then written to the table.
     */
    public void parseData(String data) {
        DisplayPage[] pages;
        try {
            pages = Converter.fromJsonString(data);
            store(StaticValues.mainKey, Converter.toJsonString(pages));
        } catch (Exception e) {
            Log.w(tag, "Unreadable content", e);
            loadFail(4);
            return;
        }
        store("APP", data);
        savePages(pages);
    }

    public void loadStoredData(String data) {
        try {
            savePages(Converter.fromJsonString(data));
        } catch (Exception e) {
            Log.w(tag, "Unreadable stored content", e);
            listener.onTaskFailed(5);
        }
    }

    /**
     * Replaces the table's pages with these, keeping the bookmarks of pages that stay.
     */
    private void savePages(DisplayPage[] pages) {
        DisplayPageViewModel viewModel = new DisplayPageViewModel(Injection.provideDisplayPageDataSource(context));
        ArrayList<DisplayPage> pageList = new ArrayList<>(Arrays.asList(pages));
        viewModel.getAllFavoriteDisplayPages()
                .flatMapCompletable(favourites -> {
                    markBookmarks(pageList, favourites);
                    return viewModel.deleteAllDisplayPages().andThen(viewModel.bulkInsertDisplayPages(pageList));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    listener.onUpdate(0, 100);
                    listener.onTaskCompleted();
                }, e -> {
                    Log.w(tag, "Could not save the pages", e);
                    listener.onTaskFailed(5);
                });
    }

    private static void markBookmarks(List<DisplayPage> pages, List<DisplayPage> favourites) {
        Set<Long> bookmarked = new HashSet<>();
        for (DisplayPage favourite : favourites) {
            bookmarked.add(favourite.getCurrentID());
        }
        for (DisplayPage page : pages) {
            page.setBookmark(bookmarked.contains(page.getCurrentID()));
        }
    }
}

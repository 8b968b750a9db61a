package com.pelsalia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.WindowManager;

import com.pelsalia.R;
import com.pelsalia.activity.ArticleActivity;
import com.pelsalia.activity.ArticleListActivity;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.persistence.DisplayPageViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared helpers: preferences (the default shared preferences, where NotifyManager keeps its list
 * too), network state, dialogs, the fullscreen setting and opening a page by its id.
 */
public class Util {

    /**
     * Answers the OK and Cancel buttons of displayErrorMessage.
     */
    public interface NotifyListener {
        void onOkClicked();

        void onCancelClicked();
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void storeStringInSharedPref(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is stored under key.
     */
    public static String retrieveStringFromSharedPref(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void storeBooleanInSharedPref(Context context, String key, Boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static Boolean retrieveBooleanInSharedPref(Context context, String key, Boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void storeIntIntoSharedPrefrence(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * 0 when nothing is stored under key.
     */
    public static int retrieveIntFromSharedPrefrence(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    /**
     * The web views' text zoom in percent: 100 until a size is saved.
     */
    public static int retrieveIntTextSizeFromSharedPrefrence(Context context, String key) {
        return preferences(context).getInt(key, 100);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isConnectedToInternet(Context context) {
        return isOnline(context);
    }

    /**
     * Retry checks the connection again and shows this dialog once more while it is still down.
     */
    public static void showRetryInternetConnectionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No internet connection")
                .setMessage("Check your connection and try again.")
                .setPositiveButton("Retry", (dialog, which) -> {
                    if (!isOnline(context)) {
                        showRetryInternetConnectionDialog(context);
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }

    public static void displayErrorMessage(Activity activity, String message, NotifyListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> listener.onOkClicked())
                .setNegativeButton("Cancel", (dialog, which) -> listener.onCancelClicked())
                .show();
    }

    /**
     * The text in the bold face the dialog buttons use.
     */
    public static CharSequence changeFontOf(String text) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    /**
     * Applies the "Fullscreen" setting (1 = fullscreen) to the activity's window.
     */
    public static void setFullScreen(Activity activity) {
        if (retrieveIntFromSharedPrefrence(activity, "Fullscreen") == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public static List<String> loadTestDevices(Context context) {
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.test_devices)));
    }

    /**
     * Opens a search result: an article (page type 3) in ArticleActivity, a group in
     * ArticleListActivity, for a result, so that a link followed there closes this screen too. The
     * view model fetches the page's parent for the screen's title.
     */
    public static void loadGroupById(Activity activity, CompositeDisposable disposables, DisplayPageViewModel viewModel, DisplayPage page) {
        boolean article = page.getPageType() == 3;
        disposables.add(viewModel.getParentDisplayPageById(page.getParentID(), article ? 2 : 1)
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parent -> {
                    Intent intent;
                    if (article) {
                        intent = new Intent(activity, ArticleActivity.class);
                        intent.putExtra("ARTICLE_ID", (long) page.getCurrentID());
                        intent.putExtra("GROUP_ID", (long) page.getParentID());
                        intent.putExtra("TITLE", parent.getTitle());
                    } else {
                        intent = new Intent(activity, ArticleListActivity.class);
                        intent.putExtra("GROUP_ID", (long) page.getCurrentID());
                        intent.putExtra("GROUP_TITLE", parent.getTitle());
                        intent.putExtra("ARTICLE_TITLE", page.getTitle());
                    }
                    activity.startActivityForResult(intent, 0);
                }));
    }

    /**
     * Follows a link to page p (looked up in pages, the stored content): its domain, group and
     * article ids go to StaticValues.autoLoad*, and this screen closes. The list screens below it
     * close in turn while StaticValues.AUTOLOAD is 5, and the main screen then opens the page.
     */
    public static void loadGroupById(Activity activity, ArrayList<DisplayPage> pages, DisplayPage p) {
        long domainId = 0, groupId = 0, articleId = 0;
        DisplayPage page = p;
        while (page != null && page.getCurrentID() != null) {
            if (page.getPageType() == 3) {
                articleId = page.getCurrentID();
            } else if (page.getPageType() == 2) {
                groupId = page.getCurrentID();
            } else if (page.getPageType() == 1) {
                domainId = page.getCurrentID();
            }
            page = findPage(pages, page.getParentID());
        }
        StaticValues.autoLoadDomainId = domainId;
        StaticValues.autoLoadGroupId = groupId;
        StaticValues.autoLoadArticleId = articleId;
        activity.finish();
    }

    private static DisplayPage findPage(ArrayList<DisplayPage> pages, Long currentId) {
        for (DisplayPage page : pages) {
            if (currentId != null && currentId.equals(page.getCurrentID())) {
                return page;
            }
        }
        return null;
    }
}

/*
 * Holds process-wide mutable static state and string keys shared across the app. The fields are
 * plain public statics with no synchronization, so any class can read or change them, and they go
 * back to these initial values when the process restarts.
 */
package com.pelsalia.utils;

import com.pelsalia.bean.DisplayPage;

import java.util.ArrayList;

public class StaticValues {

    public static boolean FIRST_TAB_FRAGMENT = false;
    public static String favouriteKey = "FAVOURITES";
    /**
     * The key under which the search dialog reads the page list JSON.
     */
    public static String mainKey = "JSON";
    public static String oldMainKey = "MAIN";
    public static String AdsDisclaimerKey = "ADS_DISCLAIMER";
    public static String AdsStopperKey = "ADS_STOPPER";
    public static String firstStartKey = "FIRSTSTART";
    public static String notificationEnabledKey = "NOTIFICATIONENABLED";
    public static String activeURL = "";
    public static int ACTION;
    public static ArrayList<DisplayPage> favouriteDisplayPages = new ArrayList<>();
    /**
     * The search dialog sets this to 5 before it loads a page group.
     */
    public static int AUTOLOAD = 0;

    public static String previousSessionArticleKey = "ARTICLE";
    public static boolean isPreviousSessionLayoutVisible = true;

    public static String rateUsKey = "RATE_US_KEY";
    public static String SyncedDate = "SYNC_DATE";
    public static long autoLoadGroupId = 0;
    public static long autoLoadDomainId = 0;
    public static long autoLoadArticleId = 0;

    public static class ACTIONS {
        /**
         * ACTION defaults to 0, which equals NORMAL_LOADING.
         */
        public static int NORMAL_LOADING = 0;
        public static int URL_LOADING = 1;
    }


}

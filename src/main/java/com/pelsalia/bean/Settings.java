/*
 * Stores one setting as a row of Room's settings table, with the key as the non-null primary key
 * and a string value. populateSettings builds the twelve default rows. Feature flags hold "Y" or
 * "N", and the rest hold header and tab names or, for SIGN_IN, "ANON".
 */
package com.pelsalia.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "settings")
public class Settings {

    @PrimaryKey
    @NonNull
    String key;
    String value;

    public Settings(@NonNull String key, String value) {
        this.key = key;
        this.value = value;
    }


    /**
     * Each call returns a new array. Every key appears once, as the primary key requires.
     */
    public static Settings[] populateSettings() {
        Settings[] settings = {
                new Settings("FAVORITE_ADDED_IN_DB", "N"),
                new Settings("PROGRESS_FRAGMENT", "N"),
                new Settings("BOARD_FRAGMENT", "Y"),
                new Settings("FAVORITES_FRAGMENT", "Y"),
                new Settings("ARTICLE_SCROLLING_TOOLBAR", "Y"),
                new Settings("SHARE_ARTICLE", "N"),
                new Settings("TAB_1_HEADER", "Unix Commands"),
                new Settings("PROGRESS_FRAGMENT_NAME", "PROGRESS"),
                new Settings("BOARD_FRAGMENT_NAME", "TODAY"),
                new Settings("FAVORITE_FRAGMENT_NAME", "FAVOURITE"),
                new Settings("SYNC", "N"),
                new Settings("SIGN_IN", "ANON")
        };
        return settings;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

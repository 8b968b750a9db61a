/*
 * Keeps a list of notification entries in memory and mirrors it as one JSON string in the app's
 * default SharedPreferences. The constructor loads the saved list. Each add appends an entry and
 * rewrites the whole list, and clear deletes the stored string.
 */
package com.pelsalia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.security.CryptoMaster;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class NotifyManager {
    /**
     * get() replaces this list wholesale when stored JSON exists; otherwise it stays the empty
     * list it starts as.
     */
    public ArrayList<Notify> notifies = new ArrayList<>();
    String storageKey = "SP_NOTIFY_KEY";
    Gson gson;
    Context context;

    public NotifyManager(Context context) {
        gson = new Gson();
        this.context = context;
        get();
    }

    public void add(String title, String text, String url, String image) {
        add(new Notify(title, text, url, image));
    }

    /**
     * Removes only the stored string. The in-memory list keeps its entries, so a later add or
     * store writes them back.
     */
    public void clear() {
        SharedPreferences.Editor preferencesEditor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferencesEditor.remove(storageKey);
        preferencesEditor.apply();
    }

    /**
     * Returns the raw stored JSON, or "" when nothing is stored, in which case notifies is left
     * unchanged.
     */
    public String get() {
        String data = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(storageKey, "");
        Log.w("Notify Load ", "Value :" + data);
        if (!data.isEmpty()) {
            Type type = new TypeToken<ArrayList<Notify>>() {
            }.getType();
            notifies = gson.fromJson(data, type);
        }
        return data;
    }

    /**
     * apply() writes asynchronously, so this returns before the data reaches disk.
     */
    public void store() {
        String data = gson.toJson(notifies);
        Log.w("Notify Save ", "Value :" + data);
        SharedPreferences.Editor preferencesEditor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferencesEditor.putString(storageKey, data);
        preferencesEditor.apply();
    }

    public void add(Notify notify) {
        notifies.add(notify);
        Log.w("Notify Save ", "Count :" + notifies.size());
        store();
    }

    /**
     * A non-static inner class, so each instance is tied to a NotifyManager. Its date and id are
     * fixed when it is built.
     */
    public class Notify extends Converter {
        public String title;
        public String text;
        public String url;
        public String image;
        public Date date;
        public String id;

        public Notify(String title, String text, String url, String image) {
            this.title = title;
            this.text = text;
            this.url = url;
            this.image = image;
            this.date = new Date();
            this.id = CryptoMaster.getRandomHexString(10);

        }
    }
}

/*
 * Seeds the settings table with Settings.populateSettings() the first time Room creates the
 * database file.
 */
package com.pelsalia.bean.persistence;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelsalia.bean.Settings;

import java.util.concurrent.Executors;

class LDDatabaseCallback extends RoomDatabase.Callback {


    final Context context ;

    LDDatabaseCallback(Context context) {
            this.context =  context;
    }

    // Seeds the default settings off the main thread when the database is first created.
    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        super.onCreate(db);
        Executors.newSingleThreadExecutor().execute(()->insertDefaultSettings(context));
    }

    private void insertDefaultSettings(Context context) {
        // Goes back through the singleton for the DAO and subscribes on this executor thread. The
        // result is only logged, so a failed seed is neither retried nor reported anywhere else.
        LDDatabase.getInstance(context).settingsDao().insertAllSettings(Settings.populateSettings()).subscribe(new LogCompletableObserver(this));
    }
}

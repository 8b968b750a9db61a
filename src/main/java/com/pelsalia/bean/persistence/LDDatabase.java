/*
 * Declares the Room database holding the DisplayPage and Settings tables, and hands out one lazily
 * built instance for the whole process.
 */
package com.pelsalia.bean.persistence;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pelsalia.bean.DisplayPage;
import com.pelsalia.bean.Settings;

/**
 * Room checks the stored schema against this version, so changing either entity needs a version
 * change too.
 */
@Database(entities = {DisplayPage.class, Settings.class}, version = 2,exportSchema = false)
public abstract class LDDatabase extends RoomDatabase {
    public abstract DisplayPageDao displayPageDao();

    public abstract SettingsDao settingsDao();

    private static volatile LDDatabase INSTANCE;

    // The application context is passed to the builder and the callback, so the singleton never
    // holds on to an Activity.
    public static LDDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (LDDatabase.class) {
                // Checked again inside the lock because two threads can both pass the outer check.
                // The volatile field makes the finished instance visible to other threads.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            LDDatabase.class,
                            "littledrops.db")
                            .addCallback(new LDDatabaseCallback(context.getApplicationContext()))
                            .build();
                }
            }
        }
        return INSTANCE;
    }

}

package com.pelsalia.bean.persistence;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.pelsalia.bean.Settings;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface SettingsDao {
    /**
     * REPLACE lets the seeding run again over rows that are already there.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertAllSettings(Settings[] settings);

    /**
     * Emits again whenever the settings table changes, so a reader started before the seeding
     * lands still sees it.
     */
    @Query("SELECT * FROM settings")
    Flowable<List<Settings>> getAllSettings();
}

/*
 * Passes settings reads straight through to the Room DAO, so callers get the DAO's Flowable, which
 * emits the whole settings table again after each change.
 */
package com.pelsalia.bean.persistence;

import com.pelsalia.bean.Settings;

import io.reactivex.Flowable;

import java.util.List;

/**
 * SettingsDataSource over the Room DAO.
 */
public class LocalSettingsDataSource implements SettingsDataSource {
    private final SettingsDao mSettingsDao;

    public LocalSettingsDataSource(SettingsDao settingsDao) {
        mSettingsDao = settingsDao;
    }

    @Override
    public Flowable<List<Settings>> getAllSettings() {
        return mSettingsDao.getAllSettings();
    }
}

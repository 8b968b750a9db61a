package com.pelsalia.bean.persistence;

import com.pelsalia.bean.Settings;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Contract the settings view model uses. Injection backs it with LocalSettingsDataSource.
 */
public interface SettingsDataSource {
    Flowable<List<Settings>> getAllSettings();
}

/*
 * Wires the persistence layer: each provider fetches the shared database singleton and wraps one
 * of its DAOs in a local data source. The factory methods then hand that source to a new
 * ViewModelFactory.
 */
package com.pelsalia.bean.persistence;

import android.content.Context;

public class Injection {
    /**
     * Each call builds a new data source object, while the database behind it stays the one
     * singleton.
     */
    public static DisplayPageDataSource provideDisplayPageDataSource(Context context) {
        LDDatabase database = LDDatabase.getInstance(context);
        return new LocalDisplayPageDataSource(database.displayPageDao());
    }

    public static SettingsDataSource provideSettingsDataSource(Context context) {
        LDDatabase database = LDDatabase.getInstance(context);
        return new LocalSettingsDataSource(database.settingsDao());
    }
    public static ViewModelFactory provideDisplayPageViewModelFactory(Context context) {
        DisplayPageDataSource dataSource = provideDisplayPageDataSource(context);
        return new ViewModelFactory(dataSource);
    }
    public static ViewModelFactory provideSettingsViewModelFactory(Context context) {
        SettingsDataSource dataSource = provideSettingsDataSource(context);
        return new ViewModelFactory(dataSource);
    }
}

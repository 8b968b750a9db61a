/*
 * Each factory holds exactly one data source, set by whichever constructor built it, and create
 * returns the view model that matches that source. Asking for the other view model, or for any
 * other class, ends in IllegalArgumentException.
 */
package com.pelsalia.bean.persistence;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the view model for the data source it was given: DisplayPageViewModel over a
 * DisplayPageDataSource, SettingsViewModel over a SettingsDataSource.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private DisplayPageDataSource mDisplayPageDataSource;
    private SettingsDataSource mSettingsDataSource;

    public ViewModelFactory(DisplayPageDataSource dataSource) {
        mDisplayPageDataSource = dataSource;
    }

    public ViewModelFactory(SettingsDataSource dataSource) {
        mSettingsDataSource = dataSource;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The null check ties the result to the constructor that was used, so a factory built over
        // a SettingsDataSource never makes a DisplayPageViewModel.
        if (modelClass.isAssignableFrom(DisplayPageViewModel.class) && mDisplayPageDataSource != null) {
            return (T) new DisplayPageViewModel(mDisplayPageDataSource);
        }
        if (modelClass.isAssignableFrom(SettingsViewModel.class) && mSettingsDataSource != null) {
            return (T) new SettingsViewModel(mSettingsDataSource);
        }
        throw new IllegalArgumentException("Unknown ViewModel class " + modelClass.getName());
    }
}

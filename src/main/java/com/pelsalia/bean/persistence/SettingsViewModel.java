package com.pelsalia.bean.persistence;

import androidx.lifecycle.ViewModel;

import com.pelsalia.R;
import com.pelsalia.bean.Settings;
import com.pelsalia.bean.SettingsBean;

import io.reactivex.Maybe;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the settings table into the SettingsBean the main screen is built from.
 */
public class SettingsViewModel extends ViewModel {
    private final SettingsDataSource mDataSource;

    public SettingsViewModel(SettingsDataSource dataSource) {
        mDataSource = dataSource;
    }

    /**
     * Waits for the table to be seeded, so the first start (whose seeding runs on its own thread)
     * gets the defaults too. Flags are "Y" or "N".
     */
    public Maybe<SettingsBean> getSettingsBean() {
        return mDataSource.getAllSettings()
                .filter(rows -> !rows.isEmpty())
                .firstElement()
                .map(rows -> {
                    Map<String, String> values = new HashMap<>();
                    for (Settings row : rows) {
                        values.put(row.getKey(), row.getValue());
                    }
                    return new SettingsBean("Y".equals(values.get("PROGRESS_FRAGMENT")),
                            "Y".equals(values.get("BOARD_FRAGMENT")),
                            "Y".equals(values.get("FAVORITES_FRAGMENT")),
                            "Y".equals(values.get("ARTICLE_SCROLLING_TOOLBAR")),
                            "Y".equals(values.get("SHARE_ARTICLE")),
                            values.get("TAB_1_HEADER"),
                            values.get("PROGRESS_FRAGMENT_NAME"),
                            values.get("BOARD_FRAGMENT_NAME"),
                            values.get("FAVORITE_FRAGMENT_NAME"),
                            R.drawable.sd_learn,
                            "Y".equals(values.get("SYNC")),
                            values.get("SIGN_IN"));
                });
    }
}

/*
 * Drives the loading screen. `load` resets the progress display and starts `HttpLoad` with this
 * activity as the `DataLoader.OnTaskCompleted` listener. On completion the settings are read off
 * the main thread, stored in `DataHolder` under `SETTINGS`, and `MainActivity` is started with
 * this intent's extras before this screen finishes. On failure a dialog lets OK restart `load` and
 * Cancel close the screen.
 */
package com.pelsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pelsalia.R;
import com.pelsalia.api.DataLoader;
import com.pelsalia.api.HttpLoad;
import com.pelsalia.bean.persistence.Injection;
import com.pelsalia.bean.persistence.SettingsViewModel;
import com.pelsalia.utils.DataHolder;
import com.pelsalia.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the lessons through HttpLoad (or from the stored copy), then reads the settings table
 * into the SettingsBean the tabs are built from and opens the main screen. When nothing could be
 * loaded it says so, and OK tries again.
 */
public class LoadingActivity extends AppCompatActivity implements DataLoader.OnTaskCompleted {

    String logTag = "LoadingActivity";
    ProgressBar progressBar;
    TextView loadingText;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        progressBar = findViewById(R.id.loading_progress);
        loadingText = findViewById(R.id.loading_text);
        Util.setFullScreen(this);
        load();
    }

    void load() {
        // Resets the bar and text to 0 before every attempt, retries included.
        onUpdate(0, 0);
        new HttpLoad().init(this, this);
    }

    @Override
    public void onUpdate(int step, int progress) {
        // The step is only logged; the bar and the text show the percentage alone.
        Log.d(logTag, "step " + step + " : " + progress + " %");
        progressBar.setProgress(progress);
        loadingText.setText("Loading lessons... " + progress + " %");
    }

    @Override
    public void onTaskCompleted() {
        SettingsViewModel settingsViewModel = new ViewModelProvider(this,
                Injection.provideSettingsViewModelFactory(this)).get(SettingsViewModel.class);
        disposables.add(settingsViewModel.getSettingsBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(settings -> {
                    DataHolder.get().setLargeData(DataHolder.SETTINGS, settings);
                    Intent intent = new Intent(this, MainActivity.class);
                    // Copying the extras passes values such as `INTENTURI` on to `MainActivity`.
                    // `finish` keeps Back from returning here.
                    if (getIntent().getExtras() != null) {
                        intent.putExtras(getIntent().getExtras());
                    }
                    startActivity(intent);
                    finish();
                }));
    }

    @Override
    public void onTaskFailed(int reason) {
        // The failure reason is not shown to the user.
        loadingText.setText("Could not load the lessons");
        Util.displayErrorMessage(this, "The lessons could not be loaded. Check your internet connection and try again.",
                new Util.NotifyListener() {
                    @Override
                    public void onOkClicked() {
                        load();
                    }

                    @Override
                    public void onCancelClicked() {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops the settings subscription if the screen closes before it delivers.
        disposables.clear();
        super.onDestroy();
    }
}

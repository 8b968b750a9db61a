/*
 * First screen of the app: an AppIntro slide show of seven layouts that ends in SplashActivity.
 * init reads a first-start flag, which defaults to true, and records in StaticValues.ACTION
 * whether the launch carried a data URI. On a first start, the slides stay up and notifications
 * are enabled. Otherwise it forwards straight to SplashActivity and finishes, passing the URI as
 * INTENTURI when there is one. Pressing Done stores the chosen text size and fullscreen setting
 * before opening the splash.
 */
package com.pelsalia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro;
import com.pelsalia.R;
import com.pelsalia.fragments.IntroFragment;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

public class IntroActivity extends AppIntro {

    boolean isFirstStart = true;
    String logTag = "IntroActivity";

    /**
     * Builds the intent from the application context and finishes, so the intro does not stay
     * behind the splash.
     */
    void openSplash() {
        Intent splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
        startActivity(splashIntent);
        finish();
    }

    @Override
    public void init(Bundle savedInstanceState) {

        addSlide(IntroFragment.newInstance(R.layout.intro_layout_1));
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_2));
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_3));
        // Slides appear in the order they are added, so layout 4 comes after 5 and 6.
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_5));
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_6));
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_4));

        addSlide(IntroFragment.newInstance(R.layout.intro_layout_7));

        isFirstStart = Util.retrieveBooleanInSharedPref(getApplicationContext(),
                StaticValues.firstStartKey, true);

        Uri intentUri = getIntent().getData();

        if (intentUri != null) {
            StaticValues.ACTION = StaticValues.ACTIONS.URL_LOADING;
        } else {
            StaticValues.ACTION = StaticValues.ACTIONS.NORMAL_LOADING;
        }

        Log.d(logTag, "isFirstStart : " + isFirstStart);

        // On a first start nothing is launched here, so the slides run and Done leads on to the
        // splash.
        if (isFirstStart) {
            Util.storeBooleanInSharedPref(getApplicationContext(),
                    StaticValues.notificationEnabledKey, true);
        } else {
            if (StaticValues.ACTION == StaticValues.ACTIONS.NORMAL_LOADING) {
                Log.d(logTag, "Normal Loading");
                openSplash();
            } else if (StaticValues.ACTION == StaticValues.ACTIONS.URL_LOADING) {
                Log.d(logTag, "URL Loading");
                Log.d(logTag, "intentUri not null");
                Intent splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
                splashIntent.putExtra("INTENTURI", intentUri.toString());
                startActivity(splashIntent);
                finish();
            }
        }
        setBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        setSeparatorColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // Hide Skip/Done button.
        showSkipButton(false);
        // With the progress buttons off, only onSlideChanged brings the Done button back.
        setProgressButtonEnabled(false);
        setVibrate(false);
    }

    @Override
    public void onDonePressed() {

        // Reads the static spinner and switch on IntroFragment, so the slide holding them must
        // have created its views before Done is pressed. A selected position of 2 stores element 2
        // of the textSize array under "TextSize".
        Util.storeIntIntoSharedPrefrence(this, "TextSize",
                getResources().getIntArray(R.array.textSize)[IntroFragment.textSizeSpinner.getSelectedItemPosition()]);

        // The two window flags are swapped so that only one of them is set, and Fullscreen is
        // stored as 1 or 0 to match.
        if (IntroFragment.fullscreenSwitch.isChecked()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Util.storeIntIntoSharedPrefrence(this, "Fullscreen", 1);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            Util.storeIntIntoSharedPrefrence(this, "Fullscreen", 0);
        }
        openSplash();
    }

    @Override
    public void onSlideChanged() {
        showDoneButton(true);
    }

    /**
     * Left empty, since init hides the skip button.
     */
    @Override
    public void onSkipPressed() {

    }

    @Override
    public void onNextPressed() {
    }

}

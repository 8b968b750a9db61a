/*
 * Runs the launch screen: animates the logo, saves any "URL" launch extra to shared preferences
 * and, after a 2-second delay, checks for an app update. navigateRunnable calls checkForUpdate,
 * whose result goes to handleUpdateInfo, which either starts an immediate update and waits for
 * onActivityResult or calls showInterstitialOrContinue. That method may show an interstitial ad
 * depending on a launch counter, and its ad paths end in goToLoadingScreen, which bumps the
 * counter and replaces this screen with LoadingActivity. A declined update shows a dialog whose OK
 * restarts the check, onResume resumes an update already in progress, and onDestroy cancels the
 * pending delayed start.
 */
package com.pelsalia.activity;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;
import static com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.pelsalia.R;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements Util.NotifyListener {
    Animation fadeAnimation;
    ImageView logoView;
    RelativeLayout splashLayout;
    private InterstitialAd interstitialAd;
    private AppUpdateManager appUpdateManager;
    /**
     * This request code links onActivityResult to the update flow started here.
     */
    private final int updateRequestCode = 100;

    String logTag = SplashActivity.class.getSimpleName();
    Handler handler = new Handler();
    /**
     * Kept as a field so that the same instance posted in onCreate can be removed in onDestroy.
     */
    Runnable navigateRunnable = () -> checkForUpdate();
    /**
     * OK restarts the update check, while cancel does nothing and leaves the user on this screen.
     */
    private final Util.NotifyListener updateDialogListener=new Util.NotifyListener() {
        @Override
        public void onCancelClicked() {
        }

        @Override
        public void onOkClicked() {
            checkForUpdate();
        }
    };

    /**
     * Both tests must pass, so an update that is available but does not allow the immediate type
     * goes straight on to the ad step.
     */
    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
            Log.d(logTag, "immediate");
            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        IMMEDIATE,
                        // The current activity making the update request.
                        this,
                        // Include a request code to later monitor this update request.
                        updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                // Here only the stack trace is printed, and this method takes no further step in
                // the launch flow.
                e.printStackTrace();
            }
        } else {
            Log.d(logTag, "no update");
            showInterstitialOrContinue();
        }
    }

    /**
     * Acts only when an app-triggered update is already running, and ignores every other
     * availability state.
     */
    private void resumeUpdateIfNeeded(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // If an in-app update is already running, resume the update.
            try {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        IMMEDIATE,
                        this,
                        updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call, including retries from the dialog, creates a new manager and stores it in the
     * field that onResume checks.
     */
    void checkForUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(SplashActivity.this);
        // One request, so exactly one of the two listeners runs.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> handleUpdateInfo(appUpdateInfo))
                .addOnFailureListener(e -> onUpdateCheckFailed(e));
    }

    /**
     * Clears the first-start flag and raises the launch counter by one, e.g. from 4 to 5, before
     * opening LoadingActivity.
     */
    void goToLoadingScreen() {
        Log.d(logTag, "&&&& goToLoadingScreen");
        Util.storeBooleanInSharedPref(getApplicationContext(), StaticValues.firstStartKey, false);
        Util.storeIntIntoSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey,
                Util.retrieveIntFromSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey) + 1);
        loadIntent(new Intent(SplashActivity.this, LoadingActivity.class));

    }

    /**
     * CLEAR_TOP together with finish keeps this screen out of the back stack.
     */
    public void loadIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    void showInterstitialOrContinue() {
        Log.d(logTag, "Adstopper : " + Util.retrieveIntFromSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey));
        Log.d(logTag, "Adstopper : rep factor : " + getResources().getInteger(R.integer.ads_repetition_factor));
        Log.d(logTag, "Adstopper mod : " + Util.retrieveIntFromSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey) % getResources().getInteger(R.integer.ads_repetition_factor));

        // An ad is tried only when the counter is above the end count and divisible by the
        // repetition factor, e.g. with an end count of 3 and a factor of 2, counters 4, 6 and 8
        // qualify and 3 and 5 do not. The counter is read here before goToLoadingScreen raises it.
        if (Util.retrieveIntFromSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey) > getResources().getInteger(R.integer.interstitial_ad_end_count)
                && Util.retrieveIntFromSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey) % getResources().getInteger(R.integer.ads_repetition_factor) == 0) {
            String adId = getResources().getString(R.string.interstitial_ad);
            // Test device ids are applied globally before the request is built.
            List<String> testDeviceIds = Util.loadTestDevices(getApplicationContext());
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
            AdRequest adRequest = new AdRequest.Builder().build();


            Log.d(logTag, "&&&& onAdLoaded : AdsStopperKey : ad start");
            // This check only logs whether the device counts as a test device and does not change
            // the flow.
            if (adRequest.isTestDevice(getApplicationContext())) {
                Log.d(logTag, "onAdFailedToLoad  : Test device");
            } else Log.d(logTag, "onAdFailedToLoad  : Not Test device");

            InterstitialAd.load(this, adId, adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            interstitialAd = ad;
                            Log.d(logTag, "&&&& onAdLoaded : AdsStopperKey : onAdLoaded : " + Util.retrieveIntFromSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey));
                            // The ad is shown as soon as it loads.
                            interstitialAd.show(SplashActivity.this);

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                    Log.d(logTag, "The ad was dismissed.");
                                    // Closing the ad continues to the loading screen, as does a
                                    // failure to show it.
                                    goToLoadingScreen();

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                    Log.d(logTag, "The ad failed to show." + adError.toString());
                                    goToLoadingScreen();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d(logTag, "The ad was shown.");
                                }
                            });


                            Log.i("Ads", "&&&& onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i(logTag, loadAdError.getMessage());
                            interstitialAd = null;
                            goToLoadingScreen();
                        }

                    });


        } else goToLoadingScreen();
    }


    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the update flow is handled here.
        if (requestCode == updateRequestCode) {
            if (resultCode == RESULT_OK) {

                // An accepted update continues to the ad step.
                showInterstitialOrContinue();
            } else {
                // If the update is cancelled or fails, ask the user to start the update again.
                Util.displayErrorMessage(SplashActivity.this, "Please update app to proceed",updateDialogListener);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // Static session state is reset each time the launch screen is created.
        StaticValues.isPreviousSessionLayoutVisible = true;
        StaticValues.favouriteDisplayPages = new ArrayList<>();
        splashLayout = findViewById(R.id.splash_layout);
        logoView = findViewById(R.id.imagelogo);
        fadeAnimation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.from_up);
        logoView.setAnimation(fadeAnimation);
        // The update check starts 2000 ms after creation, while the logo animation plays.
        handler.postDelayed(navigateRunnable, 2000);

        /**
         * Retrieve the URL extra from the launch intent and save it into Shared Preference
         */
        Log.w("## ** PayLoad : ", "Start to Load");
        // Only a key equal to "URL" ignoring case is stored, under the key as received, e.g. an
        // extra named "url" is saved under "url".
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.w("## ** Key: " + key, " Value: " + value);
                if (key.equalsIgnoreCase("URL")) {
                    Log.w("## ** URL : " + key, " Value: " + value);
                    Util.storeStringInSharedPref(getApplicationContext(), key, value.toString());
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving within the delay starts no update check and no next screen.
        handler.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is null until the first check has run, so a resume during the 2-second delay
        // does nothing.
        if (appUpdateManager != null) {
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(
                            appUpdateInfo -> resumeUpdateIfNeeded(appUpdateInfo));
        }

    }

    /**
     * A failed update check is treated like having no update.
     */
    private void onUpdateCheckFailed(Exception e) {
        showInterstitialOrContinue();
    }

    /**
     * The activity's own listener callbacks are empty, and the update dialog uses
     * updateDialogListener instead.
     */
    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onOkClicked() {

    }
}

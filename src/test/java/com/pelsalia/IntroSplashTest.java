/*
 * Tests the first-start intro slides, the splash screen's delayed hand-off to LoadingActivity and
 * its start counting, the dialog shown after a failed in-app update, and when the splash asks for
 * an interstitial ad. Screens pass state to each other through shared preferences written with
 * Util. An ad request is detected only through a log line containing "ad start" under the
 * SplashActivity tag.
 */
package com.pelsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.github.paolorotolo.appintro.R.id;
import com.google.android.play.core.install.model.ActivityResult;
import com.pelsalia.activity.IntroActivity;
import com.pelsalia.activity.LoadingActivity;
import com.pelsalia.activity.SplashActivity;
import com.pelsalia.fragments.IntroFragment;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class IntroSplashTest extends AppTestBase {

    private Intent nextStarted() {
        // Waits until some screen start is queued, then takes it. It is needed where the start
        // happens only after a delay or after work posted to the looper.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean askedForAd() {
        return ShadowLog.getLogsForTag("SplashActivity").stream().anyMatch(log -> log.msg.contains("ad start"));
    }

    @Test
    public void firstStartShowsSlidesAndDoneStoresChoices() {
        // Clears the static views, so the ones set below are those filled in by this activity's
        // last slide and not leftovers from an earlier test.
        IntroFragment.textSizeSpinner = null;
        IntroFragment.fullscreenSwitch = null;
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager slides = intro.findViewById(id.view_pager);
        // On a first start there are seven slides and nothing has been started yet.
        assertEquals(7, slides.getAdapter().getCount());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Jumps to the last slide, index 6, and idles so its fragment creates the spinner and
        // switch views.
        slides.setCurrentItem(6, false);
        idleFor(100);
        IntroFragment.textSizeSpinner.setSelection(4);
        IntroFragment.fullscreenSwitch.setChecked(true);
        intro.findViewById(id.done).performClick();

        // Selecting index 4 has to store the fifth entry of R.array.textSize as TextSize, store
        // Fullscreen as 1 and set FLAG_FULLSCREEN on the intro window. Done then opens
        // SplashActivity.
        assertEquals(app.getResources().getIntArray(R.array.textSize)[4],
                Util.retrieveIntFromSharedPrefrence(app, "TextSize"));
        assertEquals(1, Util.retrieveIntFromSharedPrefrence(app, "Fullscreen"));
        assertTrue((intro.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartGoesStraightToSplashWithLaunchUri() {
        // Once firstStartKey is false, the intro forwards to the splash at once and finishes. A
        // launch without data adds no INTENTURI extra.
        Util.storeBooleanInSharedPref(app, StaticValues.firstStartKey, false);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertFalse(splash.hasExtra("INTENTURI"));
        assertTrue(intro.isFinishing());

        // A VIEW launch hands its URI on to the splash as the INTENTURI string extra.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/unix/files"));
        Robolectric.buildActivity(IntroActivity.class, view).setup();
        splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("https://apps.example/unix/files", splash.getStringExtra("INTENTURI"));
    }

    @Test
    public void splashGoesOnToLoadingAfterDelayAndCountsStart() {
        Intent launch = new Intent(app, SplashActivity.class).putExtra("URL", "https://apps.example/news");
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Nothing starts before the delay. After 2000 ms, LoadingActivity opens, the start count
        // goes from unset to 1, firstStartKey becomes false, the URL extra is saved under "URL"
        // and no ad is requested.
        assertNull(shadowOf(app).peekNextStartedActivity());

        idleFor(2000);
        assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, Util.retrieveIntFromSharedPrefrence(app, StaticValues.AdsStopperKey));
        assertFalse(Util.retrieveBooleanInSharedPref(app, StaticValues.firstStartKey, true));
        assertEquals("https://apps.example/news", Util.retrieveStringFromSharedPref(app, "URL"));
        assertFalse(askedForAd());
    }

    @Test
    public void failedUpdateAsksToUpdateAgainAndOkGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Delivers an update-failed result for request code 100. The dialog that follows must ask
        // for an update, and its OK button still moves on to LoadingActivity.
        splash.onActivityResult(100, ActivityResult.RESULT_IN_APP_UPDATE_FAILED, null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("Please update app to proceed", shadowOf(ask).getMessage().toString());

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void interstitialAskedOnlyPastEndCountOnMultiplesOfFactor() {
        // Each pair holds the stored start count and whether an ad request is expected (1) or not
        // (0). In every case the count grows by one.
        int[][] cases = {{6, 1}, {7, 0}, {3, 0}};
        for (int[] c : cases) {
            // Clears the log each round, so askedForAd sees only this round's splash.
            ShadowLog.clear();
            Util.storeIntIntoSharedPrefrence(app, StaticValues.AdsStopperKey, c[0]);
            Robolectric.buildActivity(SplashActivity.class).setup();
            idleFor(2000);
            assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals("AdsStopper " + c[0], c[1] == 1, askedForAd());
            assertEquals(c[0] + 1, Util.retrieveIntFromSharedPrefrence(app, StaticValues.AdsStopperKey));
        }
    }
}

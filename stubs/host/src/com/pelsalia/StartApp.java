package com.pelsalia;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelsalia.activity.IntroActivity;
import com.pelsalia.activity.LoadingActivity;
import com.pelsalia.activity.MainActivity;
import com.pelsalia.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Path;

import contentserver.ContentServer;

/**
 * Stand-in for a device: starts the app under Robolectric, as the launcher would, and prints what
 * each screen shows. The content server stand-in (stubs/server) serves stubs/server/data on this
 * machine and the app's server setting points at it. The first start shows the intro slides and
 * presses Done as the user would; the second start goes straight on, on the stored content.
 * Run it with the README's start command.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        server = ContentServer.start(0, Path.of("stubs/server/data"));
        System.setProperty("pelsalia.server.url", server.url());
        System.out.println("Content server stand-in at " + server.url());

        System.out.println("\n== First start");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager slides = intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        for (int i = 0; i < slides.getAdapter().getCount(); i++) {
            slides.setCurrentItem(i, false);
            idleFor(100);
            print("Intro slide " + (i + 1), intro);
        }
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        runToMainScreen();

        System.out.println("\n== Second start, in a new process");
        resetProcessState();
        Robolectric.buildActivity(IntroActivity.class).setup();
        runToMainScreen();
    }

    private void runToMainScreen() {
        print("Splash", next(SplashActivity.class));
        idleFor(2000);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        LoadingActivity loading = next(LoadingActivity.class);
        idleUntil(loading::isFinishing);
        print("Loading", loading);
        if (!loading.isFinishing()) {
            return;
        }
        MainActivity main = next(MainActivity.class);
        // The main screen fills its lists from queries on other threads: idle the whole round.
        idleUntil(() -> false);
        print("Main screen", main);
    }

    private static void print(String screen, Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println(screen + ": " + text.toString().trim());
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

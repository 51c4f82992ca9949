package com.zalvono.dsaudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvono.dsaudio.ui.splash.SplashActivity;
import com.zalvono.nas.NasStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start command (README): starts the NAS stand-in on 127.0.0.1, then the app as Android starts
 * it (App from the manifest, SplashActivity from the MAIN/LAUNCHER intent), does the host's part of
 * starting each activity the app asks for, and prints the screen that comes up. Not a test: run it
 * with -Dtest=StartApp.
 *   -Dnas.music=DIR   the stand-in's music folder (default: a small generated one)
 *   -Dnas.port=5000   its port on 127.0.0.1; the address is handed to the app as its login setting
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "dsaudio-start");
        String music = System.getProperty("nas.music");
        // Without -Dnas.music a small music folder is generated under the temp dir, so a run needs
        // no setup of its own.
        if (music == null) {
            music = com.zalvono.nas.NasFixture.makeMusic(new File(dir, "music")).getPath();
        }
        NasStandIn nas = NasStandIn.start(new String[]{"--port", System.getProperty("nas.port", "5000"),
                "--music", music, "--account", "admin", "--password", "secret",
                "--data", new File(dir, "nas-data.json").getPath()});
        try {
            HostProviders.start();
            // The address as the login screen's saved latest login, which it fills in from.
            com.zalvono.sylib.history.ShareHistoryManager.getInstance(RuntimeEnvironment.getApplication(),
                    "com.zalvono.dsaudio").saveLoginInfo(new com.zalvono.sylib.history.HistoryRecord("127.0.0.1",
                    "admin", "", nas.port(), "", false), false);
            // This is the intent the launcher sends, so SplashActivity takes its plain start path
            // and not the link or login-intent path.
            Activity activity = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            activity = followStarts(activity);
            System.out.println("NAS stand-in: http://127.0.0.1:" + nas.port() + " (admin / secret)");
            printScreen(activity);
        } finally {
            nas.stop();
        }
    }

    /** Starts each activity the current one asks for, as the host does, until none comes within 10 s. */
    static Activity followStarts(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idling first lets work already posted to the main looper queue its start before the
            // next one is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // Work off the main thread may still post a start, so poll again after a short
                // wait.
                Thread.sleep(100);
                continue;
            }
            try {
                // The intent must name its component; only explicit starts can be followed here.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Each start resets the deadline, so a chain of screens may take longer than 10 s in
            // all; the loop ends after 10 s with no new start.
            end = System.currentTimeMillis() + 10_000;
        }
        return activity;
    }

    /** The activity and its visible views, one a line: class, id and text. */
    static void printScreen(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // A dialog has its own window, which the activity's decor view does not contain,
                // so each showing dialog is printed separately.
                if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                    System.out.println("Dialog: " + f.getClass().getName());
                    print(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), "  ");
                }
            }
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are printed.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Launch path shared by every test: launch() starts the manifest's launcher activity on the
 * current Robolectric application and records its controller in launched. run() moves the main
 * looper's clock forward. The start test launches once, runs three seconds and prints the visible
 * view tree of the screen and of any dialog still showing.
 */
package com.drasalor.powerfriendstabbed2511;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// The start: launches the app the way Android does, with Robolectric as the host, and prints the main screen.
// Run it with the README's start command; the plain test run leaves it out. The tests launch through it too.
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Each controller launched here or by the tests; AppTest closes and clears them after each
     * test.
     */
    static final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    /**
     * Robolectric gives each test a new application, so a different context marks a new process.
     */
    private static Context process;

    // The host's part: the manifest's provider, once a process, then the launcher activity through create,
    // start and resume.
    public static MainActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        if (context != process) {
            process = context;
            // Set up before the activity, as the manifest's provider would be, so
            // ProcessLifecycleOwner is initialised once per application.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the launch intent; the cast below fails if it is not
        // MainActivity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        launched.add(Robolectric.buildActivity(launcher, intent).setup());
        return (MainActivity) launched.get(launched.size() - 1).get();
    }

    public static void run(Duration duration) {
        // Posted and delayed work runs only as this advances the main looper's clock by the
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        run(Duration.ofSeconds(3));
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids are printed by their resource entry name.
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            line.append(" ").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

package com.solrenor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solrenor.Models.Config;
import com.solrenor.controllers.TeesController;
import com.solrenor.ui.myplus.score.ScoreBus;

import io.realm.Realm;

import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What every test shares: the server stand-in, an empty store, and the app started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    private static boolean serverStarted;
    /** The screens this test started: the app's buses are static, so they are closed after it. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServerAndClearState() throws Exception {
        if (!serverStarted) {
            try {
                server.AssociationServer.start(URI.create(Config.SERVER).getPort());
            } catch (BindException alreadyRunning) {
                // another sandbox of this JVM started it
            }
            serverStarted = true;
        }
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Realm.getDefaultInstance().deleteAll();
        TeesController.getInstance().setCurrentTee(null);
        ScoreBus.clearEvents();
    }

    /**
     * Runs what the test's last taps posted (ButterKnife lets clicks through again by a post), then
     * closes the screens, so that no screen of this test listens to the next one's events.
     */
    @After
    public void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!screens.isEmpty()) close(screens.get(screens.size() - 1).get());
    }

    /** Android destroys a screen the user left. */
    protected static void close(Activity activity) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                screens.remove(screen);
                screen.pause().stop().destroy();
                return;
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, where the network callbacks arrive, until the condition holds; the
     * looper's clock moves on 100 ms a round, so delayed posts run too.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The manifest's LAUNCHER intent, with the given extras. */
    protected static Intent launcherIntent() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no LAUNCHER activity", launcher);
        return launcher;
    }

    /** Starts the activity the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Waits for the next activity the app starts, and starts it. */
    protected static <T extends Activity> T nextActivity() throws ClassNotFoundException {
        return start(nextIntent());
    }

    /** Waits for the next activity the app starts. */
    protected static Intent nextIntent() {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the app through its LAUNCHER intent and returns the home screen it opens. */
    protected static <T extends Activity> T launchToHome(Intent launcher) throws ClassNotFoundException {
        start(launcher);
        return nextActivity();
    }
}

package com.solrenor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrenor.Models.Config;
import com.solrenor.Models.User;
import com.solrenor.data.UserManager;
import com.solrenor.controllers.TeesController;
import com.solrenor.ui.myplus.score.ScoreBus;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
    /** jperez's token in stubs/server/data.json. */
    protected static final String TOKEN = "3f9c2a7e51b84d06";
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
        idle();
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

    /** Runs what is due on the main looper (dialog buttons and taps act through it). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the signed-in user of this token, as a sign-in does. */
    protected static void storeSignedInUser(String token) {
        User user = new User();
        user.setToken(token);
        UserManager.setSignedInUser(user);
    }

    /** What the server stand-in answers to a GET of this path. */
    protected static String fetch(String path) {
        try (InputStream in = new URL(Config.SERVER + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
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

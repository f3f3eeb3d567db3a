/*
 * Launches the app through SplashActivity under Robolectric and checks where it goes and which
 * Configuration it leaves in the default Realm, online, offline, behind a newer server version or
 * answered badly. Most tests use the harness's launchToHome. The HeldRequest shadow replaces
 * AsyncHttpClient.get so two tests can hand the splash its answer, or a failure, only after it
 * started or after it was closed. Dialogs are looked up as DialogFragments by tag on the splash's
 * support fragment manager and waited for until they are showing. The remaining helpers build view
 * intents and fake resolve entries so that the upgrade path can choose between a store handler and
 * a browser.
 */
package com.solrenor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.solrenor.Models.Config;
import com.solrenor.Models.Configuration;
import com.solrenor.data.Version;
import com.solrenor.ui.HomeActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;

import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in SplashActivity: online, offline or with the server down, the upgrade check and
 * a notification's landing, and the rules they rest on.
 */
public class SplashStartTest extends AppHarness {

    @Test
    public void startStoresTheServersConfigurationAndOpensHomeWithTheLaunchExtras() throws Exception {
        Activity home = launchToHome(launcherIntent().putExtra("origen", "lanzador"));

        assertEquals(HomeActivity.class, home.getClass()); // R.bool.original_ui is false
        // The launch extras reach home unchanged.
        assertEquals("lanzador", home.getIntent().getStringExtra("origen"));
        Configuration stored = storedConfiguration();
        assertEquals("fvg", stored.getCodigo());
        assertEquals("Federaci&oacute;n Venezolana de Golf", stored.getNombre());
        // Server-relative addresses are stored with Config.SERVER in front.
        assertEquals(Config.SERVER + "/pages/home", stored.getHome());
        assertEquals(Config.SERVER + "/search?fed=FVG", stored.getSearch_url());
        assertEquals("FVG", stored.getHcp_asoc_dir());
        assertEquals("si", stored.getHay_myplus());
        assertEquals("https://store.example/randa", stored.getRanda_android());
        assertEquals(Config.SERVER + "/pages/social?lang=%s", stored.getHome_social());
    }

    @Test
    public void offlineStartOpensHomeFromTheStoredConfigurationElseAsksForAConnection() throws Exception {
        // The first, online launch stores a configuration; the offline launch that follows must
        // reach home from it.
        launchToHome(launcherIntent());
        goOffline();
        assertEquals(HomeActivity.class, launchToHome(launcherIntent()).getClass());

        Realm.getDefaultInstance().deleteAll();
        AppCompatActivity splash = start(launcherIntent());
        // With no stored configuration and no network, the splash asks for a connection; its
        // positive button closes the splash and starts nothing.
        dialog(splash, "connection_needed_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void newerServerVersionOffersTheStorePageOrClosing() throws Exception {
        // An installed 4.0 (the manifest says 4.1) against the 4.1 the server publishes.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "4.0";
        // startActivity now fails for intents nothing resolves, so only intents given a handler
        // below can be started.
        shadowOf(app()).checkActivities(true);
        Intent market = view("market://details?id=com.solrenor");
        Intent web = view("https://play.google.com/store/apps/details?id=com.solrenor");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, handler("browser"));

        upgradeDialog(start(launcherIntent())).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the web intent has a handler, so the positive button falls back to the web page.
        assertEquals(web.getData(), nextStarted().getData()); // no store app: the web page

        shadowOf(app().getPackageManager()).addResolveInfoForIntent(market, handler("store"));
        upgradeDialog(start(launcherIntent())).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the market intent resolves too, it is chosen over the web page.
        assertEquals(market.getData(), nextStarted().getData());

        AppCompatActivity splash = start(launcherIntent());
        // The negative button closes the splash instead of going on to home.
        upgradeDialog(splash).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity()); // home is not opened
    }

    @Test
    public void notificationOpensHomeOnItsTabWithItsUrl() throws Exception {
        String landing = Config.SERVER + "/pages/aviso";
        // A "MY" notification carries a landing URL that home must open on the matching tab.
        Activity home = launchToHome(launcherIntent().putExtra("type", "MY").putExtra("landingURL", landing));

        AHBottomNavigation bar = home.findViewById(R.id.bottom_navigation);
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(3, bar.getCurrentItem()); // fvg: home, scoring, handicap, MyPlus
        assertEquals(3, pager.getCurrentItem());
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        WebView web = page.getView().findViewById(R.id.webView);
        // The page loads asynchronously, so this waits for the WebView's last loaded URL.
        waitFor("the landing URL", () -> landing.equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** A 200 answer that holds no configuration takes the failed-load path: home from the stored one. */
    @Test
    @org.robolectric.annotation.Config(shadows = HeldRequest.class, instrumentedPackages = "com.loopj.android.http")
    public void answerWithoutTheConfigurationOpensHomeFromTheStoredOne() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // A stored Configuration gives the failed-load path something to open home from.
        realm.beginTransaction();
        realm.createObject(Configuration.class, 1).setCodigo("fvg");
        realm.commitTransaction();
        // An HTML error page and a JSON error both answer 200; the body is passed as the assertion
        // message to name the failing case.
        for (String body : new String[]{"<html><body>Error</body></html>", "{\"error\": \"mantenimiento\"}"}) {
            start(launcherIntent());
            // Delivers the held request's answer as if the server had sent it, after the splash is
            // already running.
            HeldRequest.answer.sendSuccessMessage(200, new Header[0], body.getBytes());
            assertEquals(body, HomeActivity.class.getName(), nextIntent().getComponent().getClassName());
        }
    }

    /** The answer, or the failure, that arrives after the user left the splash screen changes and opens nothing. */
    @Test
    @org.robolectric.annotation.Config(shadows = HeldRequest.class, instrumentedPackages = "com.loopj.android.http")
    public void answerArrivingAfterTheSplashWasLeftIsDropped() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver are collected here instead of going to the thread's
        // uncaught-exception handler; the list must stay empty.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // The splash is closed before its answer is delivered; the next round does the same
            // with a failure.
            close(start(launcherIntent()));
            HeldRequest.answer.sendSuccessMessage(200, new Header[0], fetch("/config?app=fvg").getBytes());
            close(start(launcherIntent()));
            HeldRequest.answer.sendFailureMessage(0, null, null, new IOException("timed out"));
            idle();
            assertEquals(new ArrayList<>(), crashes);
            // Neither round stores a configuration or starts an activity.
            assertNull(storedConfiguration());
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            // Restores the global handler so it does not affect later tests.
            RxJavaPlugins.reset();
        }
    }

    /** Holds the request for the configuration; the test gives the server's answer when it chooses. */
    @Implements(AsyncHttpClient.class)
    public static class HeldRequest {
        /**
         * Static, and overwritten by each get, so a test reads it right after starting the splash.
         */
        static ResponseHandlerInterface answer;

        @Implementation
        protected RequestHandle get(String url, ResponseHandlerInterface handler) {
            answer = handler;
            return null;
        }
    }

    /** Fields the server leaves out keep their stored values; postscore is on unless it is exactly "N". */
    @Test
    public void refetchKeepsWhatTheServerLeavesOutAndSetsPostScore() throws Exception {
        // The old row sets fields the server changes (codigo, update), fields it leaves out
        // (calendar, entry title) and postScore set to false.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Configuration old = realm.createObject(Configuration.class, 1);
        old.setCodigo("viejo");
        old.setUpdate("2026-01-01");
        old.setScoring_calendar("https://calendar.example/");
        old.setScoring_entry_tit("Inscripciones");
        old.setPostScore(false);
        realm.commitTransaction();

        launchToHome(launcherIntent());

        Configuration stored = storedConfiguration();
        assertEquals("fvg", stored.getCodigo());
        assertEquals("2026-11-30", stored.getUpdate());
        assertEquals("https://calendar.example/", stored.getScoring_calendar());
        assertEquals("Inscripciones", stored.getScoring_entry_tit());
        assertTrue(stored.isPostScore()); // fvg serves "S"
    }

    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(new Version("4.1").compareTo(new Version("4.2")) < 0);
        assertTrue(new Version("4.2").compareTo(new Version("4.10")) < 0);
        assertTrue(new Version("4.10").compareTo(new Version("4.9")) > 0);
        assertEquals(0, new Version("4.1").compareTo(new Version("4.1")));
        assertEquals(0, new Version("4.1").compareTo(new Version("4.1.0")));
        assertFalse(new Version("4.1").compareTo(new Version("4.0.9")) < 0);
    }

    /**
     * Null when no configuration is stored, which the dropped-answer test asserts.
     */
    private static Configuration storedConfiguration() {
        return Realm.getDefaultInstance().where(Configuration.class).findFirst();
    }

    private static void goOffline() {
        // A null active network is how the app is made to see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static AlertDialog dialog(AppCompatActivity activity, String tag) {
        // A one-element array lets the wait condition keep the fragment it found; the wait ends
        // only when the fragment exists, its dialog is created and that dialog is showing.
        DialogFragment[] shown = new DialogFragment[1];
        waitFor(tag, () -> (shown[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        return (AlertDialog) shown[0].getDialog();
    }

    private static AlertDialog upgradeDialog(AppCompatActivity splash) {
        return dialog(splash, "upgrade_app_version_dialog");
    }

    private static Intent nextStarted() {
        // Runs pending work first so that any started activity has been recorded.
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static ResolveInfo handler(String name) {
        // A bare entry with a package and an activity name is enough for the package manager to
        // report the intent as handled.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".View";
        return info;
    }
}

/*
 * Robolectric tests drive MainActivity through its navigation drawer and its start screen's
 * buttons, checking which fragment appears and which server page its WebView loads. Each test
 * first runs the launcher screen so a Configuration is stored in Realm, then starts MainActivity.
 * Helpers open the drawer, find a view by its visible text, climb to the nearest clickable
 * ancestor, click it and let the main looper idle. The SECTIONS table feeds both the forward test
 * and the back test, so a new row is checked in both.
 */
package com.solrenor.drawer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrenor.AppHarness;
import com.solrenor.HandicapFragment;
import com.solrenor.MainActivity;
import com.solrenor.MainFragment;
import com.solrenor.Modals.ModalSalir;
import com.solrenor.Models.Config;
import com.solrenor.Models.Configuration;
import com.solrenor.NoticiasFragment;
import com.solrenor.R;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity, the original drawer UI. */
@org.robolectric.annotation.Config(qualifiers = "w400dp-h900dp")
public class DrawerTest extends AppHarness {
    /**
     * Each row holds the label on the drawer row and start-screen button, the simple class name of
     * the fragment it must open, and the path after Config.SERVER that its WebView must have
     * loaded. A null path means there is no web page to check, and assertSection skips that step.
     */
    private static final String[][] SECTIONS = {
            {"Noticias", "NoticiasFragment", "/pages/noticias"},
            {"Calendario", "ScoringFragment", "/pages/scoring"},
            {"Scoring", "ScoringHistoricoFragment", "/pages/historico"},
            {"Reservas", "BookingFragment", "/pages/reserva"},
            {"Ranking", "RankingFragment", "/pages/ranking"},
            {"Handicap", "HandicapFragment", null}};

    @Test
    public void drawerAndStartScreenOpenEachSection() throws Exception {
        MainActivity main = startMain();
        // Each section is reached twice. It is opened once from the drawer into main_contenedor,
        // and once from the start screen's button, which places it inside MainFragment's own
        // inicio_contenedor instead.
        for (String[] section : SECTIONS) {
            clickDrawerRow(main, section[0]);
            assertSection(section, shown(main));
            // Choosing "Inicio" puts a MainFragment back in the main container so its buttons can
            // be clicked; the cast on the next line fails if it does not.
            clickDrawerRow(main, "Inicio");
            MainFragment start = (MainFragment) shown(main);
            clickButton(start.getView(), section[0]);
            // A section opened from the start screen lives in the start fragment's child manager,
            // not the activity's.
            assertSection(section, start.getChildFragmentManager().findFragmentById(R.id.inicio_contenedor));
        }
    }

    /** Sections whose flag is not "si" (any case) show the dialog and leave the screen as it was. */
    @Test
    public void sectionsNotEnabledShowTheUnavailableDialog() throws Exception {
        // These flags are set before MainActivity starts. A lower-case "no" and a capitalised "No"
        // must block their sections, and an upper-case "SI" must still count as enabled.
        storeConfiguration();
        Configuration configuration = Realm.getDefaultInstance().where(Configuration.class).findFirst();
        configuration.setHay_booking("no");
        configuration.setHay_ranking("No");
        configuration.setHay_handicap("SI");
        MainActivity main = start(new Intent(app(), MainActivity.class));
        MainFragment start = (MainFragment) shown(main);
        // For each blocked section, neither the drawer nor the start button may change what is
        // shown. The main container keeps the same MainFragment instance, the start screen's child
        // container stays empty, and each attempt raises its own dialog.
        for (String name : new String[]{"Reservas", "Ranking"}) {
            clickDrawerRow(main, name);
            assertSame(start, shown(main));
            assertUnavailableDialog();
            clickButton(start.getView(), name);
            assertNull(start.getChildFragmentManager().findFragmentById(R.id.inicio_contenedor));
            assertUnavailableDialog();
        }
        // Handicap opening normally shows that "SI" was accepted regardless of case.
        clickDrawerRow(main, "Handicap");
        assertTrue(shown(main) instanceof HandicapFragment);
    }

    /**
     * Takes the most recent AlertDialog and checks that it is showing the unavailable-section
     * string. It then dismisses the dialog, so the next attempt's dialog is the one checked.
     */
    private static void assertUnavailableDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.seccion_diponible), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    /** Back closes the drawer, steps back in the section's pages, returns to the start screen, then asks. */
    @Test
    public void backStepsThroughTheSectionThenAsksBeforeLeaving() throws Exception {
        MainActivity main = startMain();
        // Back from a drawer-opened section returns to a MainFragment. Back from a section nested
        // in the start screen also lands on a MainFragment, but a different instance from the one
        // clicked, as assertNotSame checks.
        for (String[] section : SECTIONS) {
            clickDrawerRow(main, section[0]);
            pressBack(main);
            assertTrue(section[0], shown(main) instanceof MainFragment);
            MainFragment start = (MainFragment) shown(main);
            clickButton(start.getView(), section[0]);
            pressBack(main);
            assertNotSame(section[0], start, shown(main));
            assertTrue(section[0], shown(main) instanceof MainFragment);
        }

        // Noticias shows the order of back handling. An open drawer is closed first without
        // leaving the section, then back steps within the WebView's history before the section is
        // left.
        clickDrawerRow(main, "Noticias");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        pressBack(main); // closes the drawer only
        assertTrue(shown(main) instanceof NoticiasFragment);
        drawer.closeDrawer(GravityCompat.START, false);
        // followLink leaves two history entries, so one back returns the WebView to the noticias
        // page while the fragment stays.
        WebView web = followLink(shown(main));
        pressBack(main);
        assertEquals(Config.SERVER + "/pages/noticias", web.getUrl());
        assertTrue(shown(main) instanceof NoticiasFragment);
        // With the page history spent, this back leaves Noticias for the start screen.
        pressBack(main);

        MainFragment start = (MainFragment) shown(main);
        // The same check runs for a web section nested in the start screen: back steps within its
        // page and keeps the very same MainFragment.
        clickButton(start.getView(), "Calendario");
        web = followLink(start.getChildFragmentManager().findFragmentById(R.id.inicio_contenedor));
        pressBack(main);
        assertEquals(Config.SERVER + "/pages/scoring", web.getUrl());
        assertSame(start, shown(main));
        // Two more backs reach the exit question, a ModalSalir added under the tag "dialog".
        // Confirming it with the positive button must finish the activity.
        pressBack(main);
        pressBack(main);
        ModalSalir modal = (ModalSalir) main.getSupportFragmentManager().findFragmentByTag("dialog");
        ((android.support.v7.app.AlertDialog) modal.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the confirm handler run before isFinishing is checked.
        idle();
        assertTrue(main.isFinishing());
    }

    /** Turning the device recreates the screen; the open section stays. */
    @Test
    public void recreationKeepsTheOpenSection() throws Exception {
        MainActivity main = startMain();
        clickDrawerRow(main, "Noticias");
        // recreate builds a new MainActivity instance, and the old reference still points at the
        // destroyed one. So the resumed MainActivity is looked up through the lifecycle registry
        // after idling.
        main.recreate();
        idle();
        MainActivity recreated = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(a -> a instanceof MainActivity).findFirst().get();
        assertNotSame(main, recreated);
        assertTrue(shown(recreated) instanceof NoticiasFragment);
    }

    /** Follows a link in the section's page; this host's WebView keeps no history, so the test records it. */
    private static WebView followLink(Fragment section) {
        WebView web = section.getView().findViewById(R.id.web_view);
        // The shadow's history starts empty, so the page loaded when the section opened is pushed
        // first and becomes the entry that back returns to.
        ShadowWebView page = shadowOf(web);
        page.pushEntryToHistory(page.getLastLoadedUrl());
        // The link is handed straight to the section's WebViewClient, as a tap in the page would
        // be. The next assert checks that the client loads it in this same WebView.
        page.getWebViewClient().shouldOverrideUrlLoading(web, Config.SERVER + "/pages/home");
        assertEquals(Config.SERVER + "/pages/home", page.getLastLoadedUrl());
        // The home page becomes the second, current history entry.
        page.pushEntryToHistory(page.getLastLoadedUrl());
        return web;
    }

    /**
     * Fragments are compared by simple class name, so the table can name classes this test never
     * imports. For web sections it also checks the last URL the WebView loaded.
     */
    private static void assertSection(String[] section, Fragment shown) {
        assertEquals(section[1], shown.getClass().getSimpleName());
        if (section[2] != null) {
            WebView web = shown.getView().findViewById(R.id.web_view);
            assertEquals(Config.SERVER + section[2], shadowOf(web).getLastLoadedUrl());
        }
    }

    // ---- helpers ----

    private static MainActivity startMain() throws Exception {
        storeConfiguration();
        return start(new Intent(app(), MainActivity.class));
    }

    /** The splash screen stores the server's configuration, then starts home. */
    private static void storeConfiguration() throws Exception {
        // Starting the launcher activity begins storing the configuration. waitFor holds until
        // that screen starts its next activity, which is taken as the sign the Configuration is
        // stored.
        start(launcherIntent());
        waitFor("the configuration", () -> shadowOf(app()).getNextStartedActivity() != null);
    }

    private static void clickDrawerRow(MainActivity main, String name) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened at once, without animation, before its row is looked up and
        // clicked.
        drawer.openDrawer(GravityCompat.START, false);
        clickButton(main.findViewById(R.id.drawer_lista), name);
        // the click starts the drawer's closing slide, which this host does not animate: end it
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** Clicks the view holding the text (a button, or a drawer row). */
    private static void clickButton(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // idle runs the work the click posted to the main looper before the caller checks the
        // result.
        idle();
    }

    private static void pressBack(MainActivity main) {
        main.onBackPressed();
        idle();
    }

    private static Fragment shown(MainActivity main) {
        // Returns only the activity-level fragment in main_contenedor; fragments nested in the
        // start screen are not seen here.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_contenedor);
    }

    private static View find(View view, String text) {
        // Searches depth-first: the view itself, then each child in index order, returning the
        // first TextView whose text equals the string exactly, or null. contentEquals compares
        // against any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}

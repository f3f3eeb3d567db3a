/*
 * Drives the home screen through HomeHarness as a user would and checks what shows. It covers tab
 * titles and page URLs for the generic and mxpgt layouts, web back navigation with the exit
 * dialog, mailto links, and offline failure with retry. It also covers floating-menu buttons for
 * signed-out and signed-in users, sign-in from a web link with sign-out, and the Randa tab's
 * download or launch. Most tests open home from the launcher intent, act on views found by id in a
 * pager page, then compare a WebView's last loaded URL or the next started intent with the
 * expected one. Two helpers at the end check the visibility of several ids and count push tokens
 * on the server.
 */
package com.solrenor.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.webkit.WebView;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.solrenor.Models.Player;
import com.solrenor.R;
import com.solrenor.data.UserManager;
import com.solrenor.ui.handicap.HandicapPagerFragment;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen: its bottom bar, web sections, floating menus, sign-in and sign-out, and Randa
 * tab, each started as the user starts it.
 */
public class HomeScreenTest extends HomeHarness {

    @Test
    @Config(qualifiers = "es")
    public void genericBarHasOneDecodedTabPerSectionAndLoadsEachPage() throws Exception {
        HomeActivity home = openHome();
        // The generic layout has five tabs, and page 2 is a native handicap fragment rather than a
        // WebView.
        assertEquals(asList("Inicio", "Clasificación", "Hándicap", "MyPlus", "Randa"), tabTitles(home));
        assertEquals(server("/pages/home"), loaded(webView(home, 0)));
        assertEquals(server("/pages/scoring"), loaded(webView(home, 1)));
        assertTrue(page(home, 2) instanceof HandicapPagerFragment);
        assertEquals(server("/pages/myplus"), loaded(webView(home, 3)));
        // Unlike Randa, a tap on MyPlus moves the pager.
        tapTab(home, 3);
        assertEquals(3, pager(home).getCurrentItem());
    }

    @Test
    @Config(qualifiers = "es")
    public void mxpgtBarHasItsFiveSectionsAndMyPlus() throws Exception {
        HomeActivity home = openHomeOf("mxpgt");
        // Six tabs, and page i loads /pages/ plus the i-th name, in the same order as the titles.
        assertEquals(asList("Inicio", "Torneos del año", "Calendario", "Ranking", "Inscripciones", "MyPlus"), tabTitles(home));
        String[] pages = {"home", "scoring", "calendario", "ranking", "inscripciones", "myplus"};
        for (int i = 0; i < pages.length; i++) assertEquals(server("/pages/" + pages[i]), loaded(webView(home, i)));
        // Here tab 4 is a web tab, so the pager does move.
        tapTab(home, 4);
        assertEquals(4, pager(home).getCurrentItem());
    }

    @Test
    public void linksStayInTheViewBackGoesBackThenAsksBeforeLeaving() throws Exception {
        HomeActivity home = openHome();
        WebView web = webView(home, 0);
        follow(web, server("/pages/noticias"));
        assertEquals(server("/pages/noticias"), loaded(web));
        View back = home.findViewById(R.id.toolbarBackActionIcon);
        // Once the view has history, the toolbar back icon shows.
        assertEquals(View.VISIBLE, back.getVisibility());

        // The toolbar back icon steps the WebView back to the page pushed before the link.
        back.performClick();
        idle();
        assertEquals(server("/pages/home"), web.getUrl());
        // On the first page the icon turns INVISIBLE, not GONE.
        waitFor("the back icon to hide", () -> back.getVisibility() == View.INVISIBLE);
        // With no history left, system back asks through salir_dialog, and its positive button
        // finishes the activity.
        home.onBackPressed();
        DialogFragment salir = dialog(home, "salir_dialog");
        press(salir.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aMailLinkGoesToTheMailApp() throws Exception {
        HomeActivity home = openHome();
        WebView web = webView(home, 0);
        follow(web, "mailto:info@fvg.example");
        // A mailto link starts another activity with the address as its data, while the WebView
        // stays on home.
        assertEquals("mailto:info@fvg.example", shadowOf(app()).getNextStartedActivity().getDataString());
        assertEquals(server("/pages/home"), loaded(web));
    }

    @Test
    public void offlineShowsTheFailViewAndOnceTheRetryDialog() throws Exception {
        HomeActivity home = openHome();
        follow(webView(home, 0), server("/pages/noticias"));
        setOnline(false);
        // Two failing taps while offline.
        view(home, 0, R.id.fab_news).performClick();
        view(home, 0, R.id.fab_contact).performClick();
        assertEquals(View.VISIBLE, view(home, 0, R.id.webFailView).getVisibility());
        DialogFragment fail = dialog(home, "web_fail_dialog");
        idle();
        // Both failures show the fail view, but only one DialogFragment is in the manager, so the
        // retry dialog never stacks.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).count());

        setOnline(true);
        // Retrying once online hides the fail view and loads home again.
        press(fail.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, view(home, 0, R.id.webFailView).getVisibility());
        assertEquals(server("/pages/home"), loaded(webView(home, 0)));
    }

    @Test
    public void floatingMenusFollowTheConfigurationAndTheUser() throws Exception {
        HomeActivity out = openHome();
        FloatingActionButton social = (FloatingActionButton) view(out, 0, R.id.fab_social);
        // Without a locale qualifier, labels and the lang parameter are English.
        assertEquals("Social media", social.getLabelText());
        // Signed out, the home menu lacks invites and virtual ID, and MyPlus shows its logged-out
        // menu.
        assertShown(out, 0, true, R.id.fam_home, R.id.fab_news, R.id.fab_social, R.id.fab_contact);
        assertShown(out, 0, false, R.id.fab_invites, R.id.fab_virtualid);
        assertShown(out, 3, true, R.id.fam_my_plus_loggedout);
        assertShown(out, 3, false, R.id.fam_my_plus_loggedin);
        social.performClick();
        // The social page loads in tab 0 with lang added and no tk, since nobody is signed in.
        assertEquals(server("/pages/social?lang=en"), loaded(webView(out, 0)));
        view(out, 3, R.id.fab_signup).performClick();
        // Sign-up goes to an outside activity rather than to the tab.
        assertEquals("https://members.example/register", shadowOf(app()).getNextStartedActivity().getDataString());

        // The user is stored before a new home opens, and that new home must show the signed-in
        // menus.
        storeSignedInUser(TOKEN);
        HomeActivity in = openHome();
        assertShown(in, 0, true, R.id.fab_invites, R.id.fab_virtualid);
        assertShown(in, 3, true, R.id.fam_my_plus_loggedin);
        assertShown(in, 3, false, R.id.fam_my_plus_loggedout);
        view(in, 0, R.id.fab_invites).performClick();
        // Signed in, lang comes first and tk is appended after it.
        assertEquals(server("/pages/invitaciones?lang=en&tk=" + TOKEN), loaded(webView(in, 0)));
        view(in, 3, R.id.fab_my_account).performClick();
        assertEquals("https://members.example/app/account/edit?lang=en&tk=" + TOKEN, loaded(webView(in, 3)));
    }

    @Test
    public void signInFromTheWebPageThenSignOut() throws Exception {
        HomeActivity home = openHome();
        View signOut = home.findViewById(R.id.toolbarSignOutActionIcon);
        View postScores = home.findViewById(R.id.b_post_scores);
        assertEquals(View.GONE, signOut.getVisibility());
        // The stock icon is kept so its class can be compared after sign-out.
        Drawable stockIcon = tabIcon(home, 3);

        // A token in the MyPlus link signs in, and both toolbar and post-scores icons show at
        // once.
        follow(webView(home, 3), server("/pages/myplus?token=" + TOKEN));
        assertEquals(TOKEN, UserManager.getCachedSignedInUser().getToken());
        assertEquals(View.VISIBLE, signOut.getVisibility());
        assertEquals(View.VISIBLE, postScores.getVisibility());
        // The rest arrives later, so each is waited for: one push token on the server, two players
        // stored, and the picture as a rounded tab icon.
        waitFor("the push token on the server", () -> pushTokensOf(TOKEN) == 1);
        waitFor("the group stored", () -> Realm.getDefaultInstance().where(Player.class).findAll().size() == 2);
        assertEquals("Ana Rodas", Realm.getDefaultInstance().where(Player.class).equalTo("id", "1002").findFirst().getNombre());
        waitFor("the picture as MyPlus icon", () -> tabIcon(home, 3) instanceof RoundedBitmapDrawable);

        // Sign-out clears the cached user, hides both icons and brings back the stock icon class.
        signOut.performClick();
        assertNull(UserManager.getCachedSignedInUser());
        assertEquals(View.GONE, signOut.getVisibility());
        assertEquals(View.GONE, postScores.getVisibility());
        assertEquals(stockIcon.getClass(), tabIcon(home, 3).getClass());
    }

    @Test
    public void randaTabOffersTheDownloadOrOpensTheApp() throws Exception {
        HomeActivity home = openHome();
        // With Randa not installed, the tab asks first; accepting opens the store link, and the
        // pager stays on page 0.
        tapTab(home, 4);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.randa_conditions), shadowOf(ask).getMessage().toString());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://store.example/randa", shadowOf(app()).getNextStartedActivity().getDataString());
        assertEquals(0, pager(home).getCurrentItem());

        // A package with a MAIN/LAUNCHER activity makes Randa launchable through the shadow
        // package manager.
        PackageInfo randa = new PackageInfo();
        randa.packageName = "com.randa.android";
        ComponentName main = new ComponentName(randa.packageName, "com.randa.android.Main");
        shadowOf(app().getPackageManager()).installPackage(randa);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        // Now the tab starts that activity directly and still leaves the pager off page 4.
        tapTab(home, 4);
        assertEquals(main, shadowOf(app()).getNextStartedActivity().getComponent());
        assertFalse(pager(home).getCurrentItem() == 4);
    }

    static void assertShown(HomeActivity home, int page, boolean shown, int... ids) {
        for (int id : ids) {
            // Anything but GONE counts as shown, INVISIBLE included, and a failure names the id's
            // resource entry.
            assertEquals(home.getResources().getResourceEntryName(id), shown, view(home, page, id).getVisibility() != View.GONE);
        }
    }

    static int pushTokensOf(String token) {
        int n = 0;
        // Counts entries in the server's /pushtoken list whose tk equals the token, so 1 means
        // registered once and a duplicate would give 2.
        for (JsonElement e : new JsonParser().parse(fetch("/pushtoken")).getAsJsonArray()) {
            if (token.equals(e.getAsJsonObject().get("tk").getAsString())) n++;
        }
        return n;
    }
}

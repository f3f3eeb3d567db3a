/*
 * Checks home-screen rules through HomeHarness. It covers when the web client appends the session
 * token to a link, which tabs each configuration builds, and that signing in on one tab leaves the
 * other tabs' pages alone. It also checks that a retry after one home was closed and another
 * opened acts only on the open one, and that a token the server rejects still leaves the stock
 * MyPlus icon.
 */
package com.solrenor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.webkit.WebView;

import com.solrenor.R;
import com.solrenor.data.UserManager;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules and branches the home screen rests on. */
public class HomeRulesTest extends HomeHarness {

    @Test
    public void webFragmentAddsTheTokenOnlyOnItsOwnHostsWhenSignedIn() throws Exception {
        HomeActivity home = openHome();
        WebView web = webView(home, 0);
        follow(web, server("/pages/a"));
        // Signed out, the link loads exactly as given.
        assertEquals("signed out: no token", server("/pages/a"), loaded(web));

        // The user is stored without reopening home, so the client has to read the sign-in at each
        // link.
        storeSignedInUser(TOKEN);
        follow(web, server("/pages/a"));
        // The token is appended as tk, after ? on a bare path and after & when a query exists:
        // /pages/a?x=1 becomes /pages/a?x=1&tk=TOKEN.
        assertEquals(server("/pages/a?tk=" + TOKEN), loaded(web));
        follow(web, server("/pages/a?x=1"));
        assertEquals(server("/pages/a?x=1&tk=" + TOKEN), loaded(web));
        follow(web, server("/pages/a?tk=other"));
        assertEquals("a token already there stays alone", server("/pages/a?tk=other"), loaded(web));
        follow(web, server("/pages/a").replace("localhost", "LocalHost"));
        assertEquals("host case does not matter", server("/pages/a?tk=" + TOKEN).replace("localhost", "LocalHost"), loaded(web));
        // A token parameter on a foreign host must get no tk, and the stored user must still hold
        // TOKEN afterwards.
        follow(web, "https://elsewhere.example/p?token=zzz");
        assertEquals("another host: no token", "https://elsewhere.example/p?token=zzz", loaded(web));
        assertEquals("nor a sign-in", TOKEN, UserManager.getCachedSignedInUser().getToken());

        WebView myPlus = webView(home, 3);
        follow(myPlus, "https://members.example/app/x");
        assertEquals("https://members.example/app/x", loaded(myPlus));
        // Before this tap the members host is foreign to tab 3; the hole-19 button sends the tab
        // there, after which links to that host get the token too.
        view(home, 3, R.id.fab_hole_19).performClick();
        follow(myPlus, "https://members.example/app/x");
        assertEquals("a host the tab was sent to becomes its own", "https://members.example/app/x?tk=" + TOKEN, loaded(myPlus));
    }

    @Test
    @Config(qualifiers = "es")
    public void handicapMyPlusAndRandaTabsOnlyWhenConfigured() throws Exception {
        // The es qualifier gives Spanish titles; aag builds three tabs, one of them for the
        // handicap.
        assertEquals(asList("Inicio", "Resultados", "Hándicap AR"), tabTitles(openHomeOf("aag")));

        // Setting hay_handicap to no before the write drops the handicap tab and brings MyPlus and
        // Randa.
        HomeActivity noHandicap = openHomeOf("fvg", c -> c.setHay_handicap("no"));
        assertEquals(asList("Inicio", "Clasificación", "MyPlus", "Randa"), tabTitles(noHandicap));
        // On this layout Randa is tab 3; the tap only shows the conditions dialog, and the pager
        // stays on page 0.
        tapTab(noHandicap, 3);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(noHandicap.getString(R.string.randa_conditions), shadowOf(ask).getMessage().toString());
        assertEquals(0, pager(noHandicap).getCurrentItem());
    }

    @Test
    public void signingInOnTheMxpgtLayoutLeavesTheOtherTabsOnTheirPages() throws Exception {
        HomeActivity home = openHomeOf("mxpgt");
        // On mxpgt MyPlus is tab 5, and the token in the link signs the user in.
        follow(webView(home, 5), server("/pages/myplus?token=" + TOKEN));
        assertEquals(TOKEN, UserManager.getCachedSignedInUser().getToken());
        // Home reloads with tk, while ranking keeps its page without one.
        assertEquals(server("/pages/home?tk=" + TOKEN), loaded(webView(home, 0)));
        assertEquals(server("/pages/ranking"), loaded(webView(home, 3)));
    }

    @Test
    public void retryAfterTheAppWasLeftAndReopenedReachesOnlyTheOpenHome() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // RxJava errors that no subscriber can take go to this list instead of crashing, so errors
        // raised on behalf of the closed activity are caught.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            HomeActivity left = openHome();
            // Back, then the positive button of salir_dialog, leaves the first home, which is then
            // closed before a second one opens.
            left.onBackPressed();
            press(dialog(left, "salir_dialog").getDialog(), DialogInterface.BUTTON_POSITIVE);
            close(left);

            HomeActivity home = openHome();
            // Offline, the news button fails and shows the retry dialog; once online again, its
            // positive button retries.
            setOnline(false);
            view(home, 0, R.id.fab_news).performClick();
            DialogFragment fail = dialog(home, "web_fail_dialog");
            setOnline(true);
            press(fail.getDialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(View.GONE, view(home, 0, R.id.webFailView).getVisibility());
            // An empty list means the retry raised nothing through the closed activity.
            assertEquals(new ArrayList<>(), crashes);
        } finally {
            // The global handler is reset even when an assertion fails, so later tests keep
            // RxJava's default.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aTokenTheServerDoesNotKnowSignsInButKeepsTheStockIcon() throws Exception {
        HomeActivity home = openHome();
        follow(webView(home, 3), server("/pages/myplus?token=nobody"));
        // The wait ends on the picture request's error toast, so the icon is checked only after
        // that request has failed.
        waitFor("the picture error", () -> "Ha ocurrido un error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tabIcon(home, 3) instanceof RoundedBitmapDrawable);
    }
}

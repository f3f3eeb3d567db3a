/*
 * Robolectric tests of MyPlusFragment, hosted in a plain FragmentActivity. Its ViewPager shows the
 * sign-in page at item 0, and at item 1 a WebView page, either the reset-password page or the
 * MyPlus home. Each test stores the configuration through the launcher screen and adds a new
 * fragment into android.R.id.content. It then clicks buttons or types into the sign-in fields and
 * checks the pager, the cached user or the toasts. Every showMyPlus call reassigns both fields, so
 * the helpers always act on the latest activity and fragment.
 */
package com.solrenor.myplus;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;

import com.solrenor.AppHarness;
import com.solrenor.Models.Config;
import com.solrenor.R;
import com.solrenor.data.UserManager;
import com.solrenor.ui.myplus.MyPlusFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native MyPlus component (sign-in page + MyPlus web page). Nothing in the app hosts
 * MyPlusFragment, so a plain FragmentActivity does.
 */
public class MyPlusSigninTest extends AppHarness {
    private FragmentActivity activity;
    private MyPlusFragment myPlus;

    @Test
    public void forgotPasswordThenSignInShowsMyPlusHomeWithTheToken() throws Exception {
        storeConfiguration();
        showMyPlus();
        close(activity); // a MyPlus page left earlier in the process must not take this one's requests
        showMyPlus();
        // A new fragment opens on the sign-in page, item 0.
        assertEquals(0, pager().getCurrentItem());

        // The forgot-password button moves the pager to item 1 and loads the reset page from
        // Config.SERVER.
        activity.findViewById(R.id.forgotPasswordButton).performClick();
        idle();
        assertEquals(1, pager().getCurrentItem());
        WebView reset = activity.findViewById(R.id.resetPasswordWebView);
        assertEquals(Config.SERVER + "/pages/reset", shadowOf(reset).getLastLoadedUrl());
        // handleBack returns true when it handles back itself by returning to sign-in, which the
        // pager position then confirms.
        assertTrue(myPlus.handleBack());
        assertEquals(0, pager().getCurrentItem());

        // The sign-in answer arrives later, so the test waits for the pager rather than checking
        // at once. The returned token is both cached in UserManager and passed as the tk parameter
        // of the home page URL.
        signIn("jperez", "golf123");
        waitFor("the MyPlus home page", () -> pager().getCurrentItem() == 1);
        assertEquals(TOKEN, UserManager.getCachedSignedInUser().getToken());
        WebView home = activity.findViewById(R.id.webView);
        assertEquals(Config.SERVER + "/pages/myplus?tk=" + TOKEN, shadowOf(home).getLastLoadedUrl());
    }

    @Test
    public void signInErrorsShowTheirToasts() throws Exception {
        storeConfiguration();
        showMyPlus();
        // Four failing inputs are tried: an empty user, an empty password, a wrong password and an
        // account whose token has expired. Each must show its own toast, and none may cache a user
        // or leave the sign-in page.
        signIn("", "golf123");
        assertToast(R.string.enter_your_user);
        signIn("jperez", "");
        assertToast(R.string.enter_your_password);
        signIn("jperez", "golf124");
        assertToast(R.string.wrong_credentials);
        signIn("mlopez", "clave456");
        assertToast(R.string.token_expired);
        assertNull(UserManager.getCachedSignedInUser());
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void afterItsViewIsRecreatedTheResetPageStillOffersBack() throws Exception {
        storeConfiguration();
        showMyPlus();
        // as when its tab is left and shown again: a new view, the same pages
        activity.getSupportFragmentManager().beginTransaction().detach(myPlus).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(myPlus).commitNow();
        idle();
        // The button on the rebuilt view must still drive the same pager, and back must report
        // that it can return from the reset page.
        activity.findViewById(R.id.forgotPasswordButton).performClick();
        idle();
        assertTrue(myPlus.canGoBack());
        assertTrue(myPlus.handleBack());
        assertEquals(0, pager().getCurrentItem());
    }

    // ---- helpers ----

    /** The splash screen stores the server's configuration, then starts home. */
    private static void storeConfiguration() throws Exception {
        start(launcherIntent());
        waitFor("the configuration", () -> shadowOf(app()).getNextStartedActivity() != null);
    }

    private void showMyPlus() throws ClassNotFoundException {
        // Each call starts a new host activity and adds a new fragment. commitNow makes the view
        // exist when the method returns, and idle then runs whatever the fragment posted.
        activity = start(new Intent(app(), FragmentActivity.class));
        myPlus = MyPlusFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, myPlus).commitNow();
        idle();
    }

    private void signIn(String user, String password) {
        ((EditText) activity.findViewById(R.id.signinUserEditText)).setText(user);
        ((EditText) activity.findViewById(R.id.signinPasswordEditText)).setText(password);
        // Clicks with whatever the fields hold, including empty text. Answers may come later, so
        // callers wait for them.
        activity.findViewById(R.id.signinButton).performClick();
        idle();
    }

    private static void assertToast(int message) {
        String text = app().getString(message);
        // A toast may follow a server round trip, so this waits until the latest toast's text
        // equals the resolved string instead of checking once.
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.myplusViewPager);
    }
}

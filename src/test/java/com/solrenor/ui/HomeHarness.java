/*
 * Opens the home activity either the way the launcher does or directly, after writing a
 * configuration fetched from the test server into Realm. It then gives tests helpers to read and
 * drive the bottom bar, the view pager's pages and their WebViews, dialogs and the network state.
 * The tab helpers read each bar cell as its icon at child 0 and its title at child 1. The web
 * helpers go through Robolectric's ShadowWebView, which records the last loaded URL and a history.
 * Waiting and idling come from the inherited AppHarness.
 */
package com.solrenor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solrenor.AppHarness;
import com.solrenor.Models.Config;
import com.solrenor.Models.Configuration;
import com.solrenor.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/** Opens the home screen and reaches into its tabs. */
abstract class HomeHarness extends AppHarness {
    /** As the app starts: the LAUNCHER intent (SplashActivity fetches the configuration), then the home it opens. */
    HomeActivity openHome() throws Exception {
        return launchToHome(launcherIntent());
    }

    /** Stores the server's configuration of another association, then opens home with the intent SplashActivity builds. */
    HomeActivity openHomeOf(String appCode) throws Exception {
        // An empty change stores the configuration just as the server sends it.
        return openHomeOf(appCode, c -> { });
    }

    /** The same, with the configuration changed as the server might send it. */
    HomeActivity openHomeOf(String appCode, java.util.function.Consumer<Configuration> change) throws Exception {
        // The configuration sits under the identificacion key of the /config response, and Gson
        // maps that object onto Configuration.
        Configuration c = new Gson().fromJson(new JsonParser().parse(fetch("/config?app=" + appCode)).getAsJsonObject().get("identificacion"), Configuration.class);
        // The change runs before the write, so the stored copy already carries it when home
        // starts.
        change.accept(c);
        Realm realm = Realm.getDefaultInstance();
        // copyToRealmOrUpdate replaces a stored configuration with the same primary key, and Realm
        // only accepts the write inside a transaction.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(c);
        realm.commitTransaction();
        // A bare intent skips the launcher path that openHome takes.
        return start(new Intent(app(), HomeActivity.class));
    }

    static ViewGroup bar(HomeActivity home) {
        return home.findViewById(R.id.bottom_navigation);
    }

    static List<String> tabTitles(HomeActivity home) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar(home).getChildCount(); i++) {
            // The title is child 1 of each cell, so this reads the titles in bar order.
            titles.add(((TextView) ((ViewGroup) bar(home).getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return titles;
    }

    static void tapTab(HomeActivity home, int position) {
        // The click goes through the bar's tab listener, which may refuse the move; idling lets
        // the tap's effects settle before the test asserts.
        bar(home).getChildAt(position).performClick();
        idle();
    }

    /**
     * Tests meet both framework and support AlertDialogs, so the button is taken from whichever
     * class the dialog is; which is a DialogInterface.BUTTON_* constant.
     */
    static void press(android.app.Dialog dialog, int which) {
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    static ViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.view_pager);
    }

    static Object page(HomeActivity home, int position) {
        // Any adapter other than HomeViewPagerAdapter fails this cast.
        return ((HomeViewPagerAdapter) pager(home).getAdapter()).getItem(position);
    }

    static WebView webView(HomeActivity home, int position) {
        // Only for WebFragment pages; any other page fails the cast.
        return ((WebFragment) page(home, position)).getView().findViewById(R.id.webView);
    }

    static String loaded(WebView webView) {
        // Robolectric loads nothing, and the shadow only keeps the last URL handed to loadUrl.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * A link the user follows, handed to the client as the WebView hands it; the page shown before
     * and the one loaded go into the view's history, as a WebView keeps them.
     */
    static void follow(WebView webView, String url) {
        ShadowWebView shadow = shadowOf(webView);
        // A fresh view has an empty history, so the page shown so far is pushed first; without it,
        // going back from the link would find nothing.
        if (webView.copyBackForwardList().getSize() == 0) shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        // The app's client is called as the WebView would call it, and its return value is
        // ignored.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url);
        // If the client loaded nothing, the old URL is pushed again.
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
    }

    static View view(HomeActivity home, int page, int id) {
        return ((WebFragment) page(home, page)).getView().findViewById(id);
    }

    @SuppressWarnings("deprecation")
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline clears the active network; online installs a connected Wi-Fi NetworkInfo.
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    static String server(String path) {
        return Config.SERVER + path;
    }

    static DialogFragment dialog(HomeActivity home, String tag) {
        // The lambda stores the fragment it finds in this array, since a lambda cannot assign a
        // local variable.
        DialogFragment[] shown = new DialogFragment[1];
        waitFor(tag, () -> (shown[0] = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)) != null);
        return shown[0];
    }

    static Drawable tabIcon(HomeActivity home, int position) {
        // The icon is child 0 of a cell, read fresh on each call, because refresh rebuilds the
        // cells and a cell held from earlier goes stale.
        return ((ImageView) ((ViewGroup) bar(home).getChildAt(position)).getChildAt(0)).getDrawable();
    }
}

package com.solrenor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenor.Models.Configuration;
import com.solrenor.ui.HomeActivity;
import com.solrenor.ui.handicap.HandicapBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.realm.Realm;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the handicap tests share: screens that are closed after each test, the home's handicap tab, list rows. The
 * screen is tall, so a list shows all its rows.
 */
@Config(qualifiers = "w400dp-h1200dp")
public abstract class HandicapHarness extends AppHarness {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Screens other tests leave open (AppHarness keeps no handle to close them) still listen on HandicapBus, and
     * their player pages would load this test's player too: their listeners are dropped.
     */
    @Before
    public void dropListenersOfEarlierScreens() throws Exception {
        Field subscribers = PublishSubject.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        for (Object bus : new Object[]{HandicapBus.getPlayerClicks(), HandicapBus.getCalculatorRequests()}) {
            for (Object listener : (Object[]) ((AtomicReference<?>) subscribers.get(bus)).get()) ((Disposable) listener).dispose();
        }
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Waits for the next activity the app starts, and opens it. */
    protected <T extends Activity> T openNext() throws ClassNotFoundException {
        return open(nextIntent());
    }

    protected static Intent nextIntent() {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The app started from its launcher; its start stores the Configuration. */
    protected HomeActivity home() throws ClassNotFoundException {
        open(launcherIntent());
        return openNext();
    }

    /** The home's Handicap tab, chosen on the bottom bar (third item: home, scoring, handicap). */
    protected static HomeActivity handicapTab(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        waitFor("the search page", () -> home.findViewById(R.id.buscar_jugar_aceptar) != null);
        return home;
    }

    /** Replaces the stored handicap settings with those the server gives another association code. */
    protected static void storeConfigurationOf(String code) throws Exception {
        String body = new String(new URL(com.solrenor.Models.Config.SERVER + "/config?app=" + code).openStream().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject served = new JSONObject(body).getJSONObject("identificacion");
        Realm realm = Realm.getDefaultInstance();
        Configuration stored = realm.where(Configuration.class).findFirst();
        realm.beginTransaction();
        stored.setModo_handicap(served.getString("modo_handicap"));
        stored.setHcp_asoc_dir(served.getString("hcp_asoc_dir"));
        stored.setSearch_url(served.getString("search_url"));
        stored.setPlayer_url(served.getString("playerdata_url"));
        stored.setColor(served.getString("color"));
        realm.commitTransaction();
    }

    protected static RecyclerView listOf(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}

package com.solrenor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrenor.Models.Configuration;
import com.solrenor.ui.HomeActivity;

import io.realm.Realm;

import org.json.JSONObject;
import org.robolectric.annotation.Config;

/**
 * What the handicap tests share: the home's handicap tab, list rows. The
 * screen is tall, so a list shows all its rows.
 */
@Config(qualifiers = "w400dp-h1200dp")
public abstract class HandicapHarness extends AppHarness {
    /** The app started from its launcher; its start stores the Configuration. */
    protected HomeActivity home() throws ClassNotFoundException {
        return launchToHome(launcherIntent());
    }

    /** The home's Handicap tab, chosen on the bottom bar (third item: home, scoring, handicap). */
    protected static HomeActivity handicapTab(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        waitFor("the search page", () -> home.findViewById(R.id.buscar_jugar_aceptar) != null);
        return home;
    }

    /** Replaces the stored handicap settings with those the server gives another association code. */
    protected static void storeConfigurationOf(String code) throws Exception {
        JSONObject served = new JSONObject(fetch("/config?app=" + code)).getJSONObject("identificacion");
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
}

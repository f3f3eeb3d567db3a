/*
 * Shows the stored group and opens a player when a row is tapped. loadList picks the list by the
 * configured handicap mode. For "ar" it builds JugadorArItems from PlayerAr rows with
 * JugadorArAdapter; otherwise it builds JugadorItems from Player rows with JugadorAdapter, where
 * the true flag shows the member star. Each build wraps the adapter in a new WrapAdapter and sets
 * a new click listener, and taps find their item by position in the list just built. openPlayer
 * then starts an activity or publishes a request, depending on the layout flag.
 */
package com.solrenor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.solrenor.Adapters.JugadorAdapter;
import com.solrenor.Adapters.JugadorArAdapter;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.JugadorArItem;
import com.solrenor.Models.JugadorItem;
import com.solrenor.Models.Player;
import com.solrenor.Models.PlayerAr;
import com.solrenor.ui.handicap.HandicapBus;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * The "mi grupo" page: lists the group DataManager.checkMyGroup stored (PlayerAr rows when the
 * handicap mode is "ar", Player rows otherwise). A row opens the player as a search row does.
 */
public class FavoritosFragment extends Fragment {

    Realm realm;
    Activity activity;
    Configuration configuration;

    RecyclerView lista;
    WrapAdapter wrapAdapter;

    ArrayList<JugadorItem> jugadorItems;
    ArrayList<JugadorArItem> jugadorArItems;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favoritos, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        activity = getActivity();
        realm = Realm.getDefaultInstance();
        // Read once here; loadList and the dialogs take the handicap mode and the color from this
        // record.
        configuration = realm.where(Configuration.class).findFirst();

        lista = (RecyclerView) v.findViewById(R.id.favoritos_lista);
        lista.setLayoutManager(new LinearLayoutManager(activity));

        loadList();
    }

    public void loadList() {
        // The mode is compared lower-cased, so "AR" and "ar" both select the ar list; any other
        // value takes the default list.
        if (configuration.getModo_handicap().toLowerCase().equals("ar")) {
            getListaAr();
        } else {
            getLista();
        }
    }

    void getLista() {
        // A fresh list and adapter on each call replace the previous ones, so rereading the stored
        // group after it changes needs no notify.
        jugadorItems = new ArrayList<>();
        for (Player player : realm.where(Player.class).findAll()) {
            jugadorItems.add(new JugadorItem(player.getId(), player.getNombre(), player.getIndex(), "", player.getStatus(), player.getPenalty(), true));
        }

        wrapAdapter = new WrapAdapter(new JugadorAdapter(activity, jugadorItems));
        lista.setAdapter(wrapAdapter);
        wrapAdapter.setOnItemClickListener(lista, (parent, view, position, id, holder) -> {
            // As in BuscarFragment: a player with status "b" only gets the jugador_baja dialog.
            if (jugadorItems.get(position).getStatus().toLowerCase().equals("b")) {
                new LovelyInfoDialog(activity)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTopColor(Color.parseColor(configuration.getColor()))
                        .setMessage(getString(R.string.jugador_baja))
                        .setConfirmButtonColor(ContextCompat.getColor(activity, R.color.negro))
                        .setConfirmButtonText("Ok")
                        .show();
            } else {
                // A player whose status is not "b" opens in JugadorActivity, or through the bus in
                // the other layout.
                openPlayer(jugadorItems.get(position).getId(), JugadorActivity.class);
            }
        });
    }

    void getListaAr() {
        jugadorArItems = new ArrayList<>();
        for (PlayerAr player : realm.where(PlayerAr.class).findAll()) {
            // Copies the fields the ar row needs into plain items; the Realm PlayerAr objects
            // themselves are not handed to the adapter.
            jugadorArItems.add(new JugadorArItem(player.getId(), player.getNombre(), player.getHcp_std(), player.getHcp_par3(), player.getStatus(), player.getSubidas_anio(), player.getClub(), player.getVigencia(), true));
        }

        wrapAdapter = new WrapAdapter(new JugadorArAdapter(activity, jugadorArItems));
        lista.setAdapter(wrapAdapter);
        // Every tap on an ar row opens the player, in RevisionArActivity under the original
        // layout.
        wrapAdapter.setOnItemClickListener(lista, (parent, view, position, id, holder) ->
                openPlayer(jugadorArItems.get(position).getId(), RevisionArActivity.class));
    }

    /**
     * The original layout opens the player's activity; the other one publishes the player for the
     * handicap tab's player page.
     */
    void openPlayer(String id, Class<? extends Activity> pantalla) {
        // original_ui is a boolean resource, so the choice follows the resource configuration in
        // effect, not a stored setting.
        if (getContext().getResources().getBoolean(R.bool.original_ui)) {
            Intent jugadorIntent = new Intent(activity, pantalla);
            jugadorIntent.putExtra("id", id);
            startActivity(jugadorIntent);
        } else {
            HandicapBus.publishPlayerClicked(new HandicapBus.PlayerRequest(id));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reads the stored group again, so one stored after this page was built shows too. Hints
        // that arrive before the view exists do nothing.
        if (isVisible() && isVisibleToUser) {
            loadList();
        }
    }
}

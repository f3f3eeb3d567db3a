/*
 * Searches players by surname against the configured search URL and lists the results, picking one
 * of two response shapes by the configuration's handicap mode. The button requires at least three
 * trimmed characters, then loadList routes to getLista for most modes or getListaAr for "ar". Each
 * parses Lista_Jugadores and refreshes players already stored in Realm, marking those rows
 * enabled. It then installs a fresh adapter whose clicks open an activity or publish to
 * HandicapBus, depending on the original_ui resource. After a first search, setUserVisibleHint
 * reruns it each time the page becomes visible. In "ar" mode the rerun uses getListaArRefresh,
 * which keeps the existing adapter.
 */
package com.solrenor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eyeem.recyclerviewtools.OnItemClickListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.solrenor.Adapters.JugadorAdapter;
import com.solrenor.Adapters.JugadorArAdapter;
import com.solrenor.Models.Config;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.JugadorArItem;
import com.solrenor.Models.JugadorItem;
import com.solrenor.Models.Player;
import com.solrenor.Models.PlayerAr;
import com.solrenor.ui.handicap.HandicapBus;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import cz.msebera.android.httpclient.Header;

import io.realm.Realm;

import java.util.ArrayList;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuscarFragment extends Fragment {

    Realm realm;
    Activity activity;
    RecyclerView lista;
    AVLoadingIndicatorView loading;

    EditText apellido;
    Button buscar;

    Config config;

    JugadorAdapter adapter;
    ArrayList<JugadorItem> jugadorItems;
    LinearLayoutManager linearLayoutManager;

    WrapAdapter wrapAdapter;
    /**
     * True until a search has been started; setUserVisibleHint reruns a search only once this is
     * false.
     */
    boolean inicial = true;

    Configuration configuration;

    JugadorArAdapter jugadorArAdapter;
    ArrayList<JugadorArItem> jugadorArItems;

    Typeface type;
    TextView titulo, des;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_player, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        activity = getActivity();
        config = new Config();
        realm = Realm.getDefaultInstance();

        // The first Configuration row; its color, handicap mode and search URL are read for the
        // rest of the fragment's life.
        configuration = realm.where(Configuration.class).findFirst();

        loading = v.findViewById(R.id.loading);
        // Color.parseColor takes forms such as "#RRGGBB" and throws IllegalArgumentException on a
        // string it can't parse.
        loading.setIndicatorColor(Color.parseColor(configuration.getColor()));
        lista = v.findViewById(R.id.jugadores_lista);
        apellido = v.findViewById(R.id.buscar_jugar_apellido);
        titulo = v.findViewById(R.id.buscar_jugar_titulo);
        des = v.findViewById(R.id.buscar_jugar_des);
        buscar = v.findViewById(R.id.buscar_jugar_aceptar);

        Drawable buttonBackgroundDrawable = ContextCompat.getDrawable(activity, R.drawable.button_bg);

        buttonBackgroundDrawable.setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);

        type = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");

        apellido.setTypeface(type);
        des.setTypeface(type);
        titulo.setTypeface(type);
        buscar.setTypeface(type);

        lista.setNestedScrollingEnabled(true);

        // The length check uses the trimmed text, so "  ab " is rejected while "abc" passes, but
        // the untrimmed text is what gets sent. The keyboard is hidden before the request starts.
        buscar.setOnClickListener(v1 -> {

            if (apellido.getText().toString().trim().length() > 2) {
                ((InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v1.getWindowToken(), 0);
                loadList();
            } else {
                Toast.makeText(activity, getString(R.string.error_buscar), Toast.LENGTH_LONG).show();
            }

        });
    }

    public void loadList() {

        // The comparison ignores case, so "AR" and "Ar" also choose the AR response format.
        if (configuration.getModo_handicap().toLowerCase().equals("ar")) {
            getListaAr();
        } else {
            getLista();
        }
    }

    void getLista() {

        // Cleared before the request is sent, so a search that fails still lets later visibility
        // changes rerun it.
        inicial = false;

        // The rows are gathered apart and become jugadorItems only with their adapter, so the list
        // shown and the rows its clicks open stay the same while a search loads or if it fails.
        ArrayList<JugadorItem> items = new ArrayList<>();

        AsyncHttpClient client = new AsyncHttpClient();

        // The surname is sent as an encoded "apellido" parameter, after search_url's own query.
        String url = configuration.getSearch_url();

        Log.e("url", url);

        // The handler is created on the UI thread, so loopj delivers these callbacks there, where
        // they may touch views and this fragment's thread-bound Realm.
        client.get(url, new RequestParams("apellido", apellido.getText().toString()), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and after failure alike, so the spinner never stays up.
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                try {
                    // A body that is not a JSON object, or lacks a Lista_Jugadores array, throws
                    // JSONException and falls to the catch below.
                    JSONObject response = new JSONObject(new String(res));

                    JSONArray lista = response.getJSONArray("Lista_Jugadores");

                    boolean enable = false;
                    for (int index = 0; index < lista.length(); index++) {
                        // Reset for each row; it becomes true only when a player with this id is
                        // already stored locally.
                        enable = false;

                        Player exists = realm.where(Player.class).equalTo("id", lista.getJSONObject(index).getString("id")).findFirst();

                        if (exists!=null) {
                            enable = true;

                            // Each row commits its own transaction, so rows handled before a
                            // malformed one keep their updated status and index.
                            realm.beginTransaction();
                            exists.setStatus(lista.getJSONObject(index).getString("status"));
                            exists.setIndex(lista.getJSONObject(index).getString("index"));
                            realm.copyToRealmOrUpdate(exists);
                            realm.commitTransaction();
                        }

                        // For example, name "Ana" and lastname "Ruiz" give "Ana Ruiz".
                        String nombre = lista.getJSONObject(index).getString("name")+" "+lista.getJSONObject(index).getString("lastname");

                        // The arguments are id, full name, index, an empty string, status, penalty
                        // and the enabled flag. A missing key throws before the row is added.
                        items.add(new JugadorItem(lista.getJSONObject(index).getString("id"), nombre, lista.getJSONObject(index).getString("index"),"", lista.getJSONObject(index).getString("status"), lista.getJSONObject(index).getString("penalty"), enable));

                    }

                    // A new layout manager and adapter are built on every successful search,
                    // replacing those of the previous one.
                    jugadorItems = items;
                    adapter = new JugadorAdapter(activity, jugadorItems);

                    wrapAdapter = new WrapAdapter(adapter);

                    linearLayoutManager = new LinearLayoutManager(activity);

                    BuscarFragment.this.lista.setLayoutManager(linearLayoutManager);

                    BuscarFragment.this.lista.setAdapter(wrapAdapter);

                    // The listener reads jugadorItems when clicked, so a position maps to the list
                    // this adapter was built with.
                    wrapAdapter.setOnItemClickListener(BuscarFragment.this.lista, (parent, view, position, id, holder) -> {

                        // A status of "b", in either case, shows the jugador_baja dialog instead
                        // of opening the player.
                        if (jugadorItems.get(position).getStatus().toLowerCase().equals("b")) {

                            new LovelyInfoDialog(activity)
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setTopColor(Color.parseColor(configuration.getColor()))
                                    .setMessage(getString(R.string.jugador_baja))
                                    .setConfirmButtonColor(ContextCompat.getColor(activity, R.color.negro))
                                    .setConfirmButtonText("Ok")
                                    .show();

                        } else {

                            // check original or pantalla maestra
                            if (getContext().getResources().getBoolean(R.bool.original_ui)) {
                                // original app
                                Intent jugadorIntent = new Intent(activity, JugadorActivity.class);
                                // The receiving activity gets the player's id under the "id"
                                // extra.
                                jugadorIntent.putExtra("id", jugadorItems.get(position).getId());
                                startActivity(jugadorIntent);
                            } else {
                                // pantalla maestra
                                HandicapBus.publishPlayerClicked(new HandicapBus.PlayerRequest(jugadorItems.get(position).getId()));
                            }

                        }

                    });

                } catch (JSONException e) {
                    // If any row is malformed or missing a key, the adapter is never replaced, and
                    // the list keeps showing the previous results. A row's update is undone.
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Failures are only logged; the list and its click handling stay as they were.
                Log.e("errpr", e.getMessage(), e);
            }
        });
    }

    /**
     * Works like getLista with the AR fields. Only status is refreshed on a stored PlayerAr, the
     * shown name is lastname alone, and each row also carries hcp_std, hcp_par3, subidas_anio,
     * club and vigencia.
     */
    void getListaAr() {

        inicial = false;

        // Kept apart from jugadorArItems until parsing ends, so a failed parse leaves the shown
        // list and its clicks untouched.
        ArrayList<JugadorArItem> items = new ArrayList<>();

        AsyncHttpClient client = new AsyncHttpClient();

        String url = configuration.getSearch_url();
        Log.e("url", url);
        client.get(url, new RequestParams("apellido", apellido.getText().toString()), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                try {
                    JSONObject response = new JSONObject(new String(res));

                    JSONArray lista = response.getJSONArray("Lista_Jugadores");

                    boolean enable = false;
                    for (int index = 0; index < lista.length(); index++) {
                        enable = false;

                        PlayerAr exists = realm.where(PlayerAr.class).equalTo("id", lista.getJSONObject(index).getString("id")).findFirst();

                        if (exists!=null) {
                            enable = true;

                            realm.beginTransaction();
                            exists.setStatus(lista.getJSONObject(index).getString("status"));
                            realm.copyToRealmOrUpdate(exists);
                            realm.commitTransaction();
                        }

                        // Joda parses vigencia as an ISO-8601 date; a value it rejects throws
                        // IllegalArgumentException rather than JSONException.
                        LocalDate start = new LocalDate(lista.getJSONObject(index).getString("vigencia"));

                        String nombre = lista.getJSONObject(index).getString("lastname");

                        // toDate turns the LocalDate into a java.util.Date at the start of that
                        // day in the default time zone.
                        items.add(new JugadorArItem(lista.getJSONObject(index).getString("id"), nombre, lista.getJSONObject(index).getString("hcp_std"),lista.getJSONObject(index).getString("hcp_par3"), lista.getJSONObject(index).getString("status"), lista.getJSONObject(index).getString("subidas_anio"), lista.getJSONObject(index).getString("club"), start.toDate(), enable));

                    }
                    jugadorArItems = items;
                    jugadorArAdapter = new JugadorArAdapter(activity, jugadorArItems);

                    wrapAdapter = new WrapAdapter(jugadorArAdapter);

                    linearLayoutManager = new LinearLayoutManager(activity);

                    BuscarFragment.this.lista.setLayoutManager(linearLayoutManager);

                    BuscarFragment.this.lista.setAdapter(wrapAdapter);

                    // Unlike the other mode, no status check is made here; every row opens
                    // RevisionArActivity or publishes to HandicapBus.
                    wrapAdapter.setOnItemClickListener(BuscarFragment.this.lista, new OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView parent, View f, int position, long id, RecyclerView.ViewHolder h) {

                            // check original or pantalla maestra
                            if (getContext().getResources().getBoolean(R.bool.original_ui)) {
                                // original app
                                Intent jugadorIntent = new Intent(activity, RevisionArActivity.class);
                                jugadorIntent.putExtra("id", jugadorArItems.get(position).getId());
                                startActivity(jugadorIntent);
                            } else {
                                // pantalla maestra
                                HandicapBus.publishPlayerClicked(new HandicapBus.PlayerRequest(jugadorArItems.get(position).getId()));
                            }

                        }
                    });

                } catch (JSONException e) {
                    // Cancels a transaction left open by the failing row; earlier rows stay
                    // committed, and the previous adapter stays in place.
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    Log.e("e", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.e("errpr", e.getMessage(), e);
            }
        });
    }

    /**
     * Reruns the AR search with the surname currently in the field, and does not touch inicial.
     */
    void getListaArRefresh() {

        // Unlike the button, this only skips an empty surname, or a list no search has shown yet.
        // The 3-character minimum is not checked here.
        if (TextUtils.isEmpty(apellido.getText().toString()) || jugadorArAdapter == null) return;

        // Gathered apart so that a failed response leaves the rows on screen as they are.
        ArrayList<JugadorArItem> items = new ArrayList<>();

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(configuration.getSearch_url(), new RequestParams("apellido", apellido.getText().toString()), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                try {
                    JSONObject response = new JSONObject(new String(res));

                    JSONArray lista = response.getJSONArray("Lista_Jugadores");

                    boolean enable = false;
                    for (int index = 0; index < lista.length(); index++) {
                        enable = false;

                        // The same local refresh as in getListaAr: a stored player gets the server
                        // status and its row is enabled.
                        PlayerAr exists = realm.where(PlayerAr.class).equalTo("id", lista.getJSONObject(index).getString("id")).findFirst();

                        if (exists!=null) {
                            enable = true;

                            realm.beginTransaction();
                            exists.setStatus(lista.getJSONObject(index).getString("status"));
                            realm.copyToRealmOrUpdate(exists);
                            realm.commitTransaction();
                        }

                        LocalDate start = new LocalDate(lista.getJSONObject(index).getString("vigencia"));

                        String nombre = lista.getJSONObject(index).getString("lastname");

                        items.add(new JugadorArItem(lista.getJSONObject(index).getString("id"), nombre, lista.getJSONObject(index).getString("hcp_std"),lista.getJSONObject(index).getString("hcp_par3"), lista.getJSONObject(index).getString("status"), lista.getJSONObject(index).getString("subidas_anio"), lista.getJSONObject(index).getString("club"), start.toDate(), enable));

                    }
                    // The new rows replace those of the list the existing adapter shows, and the
                    // adapter is notified instead of a new one being built, so the layout manager
                    // and click listener from getListaAr stay in place.
                    jugadorArItems.clear();
                    jugadorArItems.addAll(items);
                    jugadorArAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // On a parse error the old rows remain, because jugadorArItems is only cleared
                    // after every row has parsed.
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    Log.e("e", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.e("errpr", e.getMessage(), e);
            }
        });
    }

    /**
     * Called by a pager as this page gains or loses focus. isVisible() is false until the view is
     * attached and shown, so no search runs before onViewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisible() && isVisibleToUser) {

            // The first time the page is shown nothing is fetched; after any search, each return
            // to the page repeats it with the current field text.
            if (!inicial) {
                if (configuration.getModo_handicap().toLowerCase().equals("ar")) {
                    getListaArRefresh();
                } else {
                    getLista();
                }
            }

            Log.e("MyFragment", "Not visible anymore.  Stopping audio.");
        }
    }
}

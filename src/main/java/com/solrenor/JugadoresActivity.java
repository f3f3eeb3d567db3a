/*
 * Lists players matching a surname passed in the launching intent, fetched from the configured
 * search URL. onCreate opens Realm, themes the status bar, toolbar, loader and title with the
 * stored color, then calls getLista. getLista sends an asynchronous GET. Its onSuccess parses the
 * JSON list, refreshes status and index on players already stored in Realm, builds JugadorItem
 * rows and binds them to the RecyclerView. A row click opens JugadorActivity with that row's data.
 * The Realm is closed in onDestroy, and onSuccess checks for that before touching it.
 */
package com.solrenor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.eyeem.recyclerviewtools.OnItemClickListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.solrenor.Adapters.JugadorAdapter;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.JugadorItem;
import com.solrenor.Models.Player;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JugadoresActivity extends AppCompatActivity {

    //basicos
    Realm realm;

    Activity activity;

    Configuration configuration;

    //vista
    TextView titulo;

    TextView subtitulo;

    AVLoadingIndicatorView loading;

    RecyclerView lista;

    //lista
    ArrayList<JugadorItem> jugadorItems;

    JugadorAdapter adapter;

    WrapAdapter wrapAdapter;

    LinearLayoutManager linearLayoutManager;

    //extras
    String apellido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        realm = Realm.getDefaultInstance();
        // findFirst returns null when no Configuration is stored, and getColor is called on the
        // result right away, so a row must already exist.
        configuration = realm.where(Configuration.class).findFirst();

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(configuration.getColor()));
        }

        setContentView(R.layout.jugadores);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(configuration.getColor()));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar on the line above, so
        // this order matters. The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        activity = this;

        titulo = findViewById(R.id.jugadores_titulo);
        subtitulo = findViewById(R.id.jugadores_eliga);
        loading = findViewById(R.id.loading);
        loading.setIndicatorColor(Color.parseColor(configuration.getColor()));
        titulo.setTextColor(Color.parseColor(configuration.getColor()));
        lista = findViewById(R.id.jugadores_lista);

        Typeface typeface = Typeface.createFromAsset(getAssets() , "fonts/century.ttf");
        titulo.setTypeface(typeface);
        subtitulo.setTypeface(typeface);

        // Without extras, apellido stays null, and the search below is sent without a surname.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            apellido = extras.getString("apellido");
        }

        getLista();

    }

    void getLista(){
        // Each call starts a fresh list, so a repeated search replaces old rows rather than
        // appending to them.
        jugadorItems = new ArrayList<JugadorItem>();
        AsyncHttpClient client = new AsyncHttpClient();
        // The last name is sent as an encoded "apellido" parameter, after the search URL's own
        // query.
        String url = configuration.getSearch_url();
        Log.e("url",url);
        client.get(url , new RequestParams("apellido", apellido), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // onFinish runs after success and after failure, so the loader shown here is
                // hidden either way.
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The screen may be gone, its Realm closed by onDestroy, when the response arrives.
                if (realm.isClosed()) return;
                try{
                    JSONObject res = new JSONObject(new String(responseBody));
                    Log.e("res",res.toString());
                    // A response without a Lista_Jugadores array throws JSONException, and the
                    // list is then never bound.
                    JSONArray array = res.getJSONArray("Lista_Jugadores");
                    for(int i = 0 ; i < array.length() ; i++){

                        // existeUsuario is true only for rows whose id already has a local Player.
                        // Only those players get their stored status and index refreshed.
                        boolean existeUsuario = false;
                        Player player = realm.where(Player.class).equalTo("id" , array.getJSONObject(i).getString("id")).findFirst();
                        if(player != null){
                            existeUsuario = true;
                            // Each match gets its own transaction. A missing status or index key
                            // throws inside it, which is why the catch cancels a transaction that
                            // is still open.
                            realm.beginTransaction();
                            player.setStatus(array.getJSONObject(i).getString("status"));
                            player.setIndex(array.getJSONObject(i).getString("index"));
                            realm.copyToRealmOrUpdate(player);
                            realm.commitTransaction();
                        }else{
                            existeUsuario = false;
                        }


                        String nombre = array.getJSONObject(i).getString("name");
                        // This local apellido shadows the field inside the loop, so the search
                        // surname is untouched. For example, name A and lastname B give the row
                        // title "A B".
                        String apellido = array.getJSONObject(i).getString("lastname");
                        String nombreApellido = nombre + " " + apellido;
                        // The fourth argument is an empty string for every row.
                        jugadorItems.add(new JugadorItem(
                                array.getJSONObject(i).getString("id"),
                                nombreApellido,
                                array.getJSONObject(i).getString("index"),
                                "",
                                array.getJSONObject(i).getString("status"),
                                array.getJSONObject(i).getString("penalty"),
                            existeUsuario
                        ));

                    }

                    // The adapter, wrapper and layout manager are rebuilt on each success and
                    // replace whatever the list showed before.
                    adapter = new JugadorAdapter(activity , jugadorItems);
                    wrapAdapter = new WrapAdapter(adapter);
                    linearLayoutManager = new LinearLayoutManager(activity);


                    lista.setLayoutManager(linearLayoutManager);
                    lista.setAdapter(wrapAdapter);
                    wrapAdapter.setOnItemClickListener(lista, new OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, View view, int position, long l, RecyclerView.ViewHolder holder) {
                            Intent intent = new Intent(activity , JugadorActivity.class);
                            // The extras carry the clicked row's id, full name, index, status and
                            // penalty, read from jugadorItems at the clicked position.
                            intent.putExtra("id" , jugadorItems.get(position).getId());
                            intent.putExtra("nombre" , jugadorItems.get(position).getNombre());
                            intent.putExtra("index" , jugadorItems.get(position).getIndex());
                            intent.putExtra("status" , jugadorItems.get(position).getStatus());
                            intent.putExtra("penalty" , jugadorItems.get(position).getPenalty());
                            startActivity(intent);
                        }
                    });


                }catch (JSONException e){
                    // Without this, a parse error after beginTransaction would leave the Realm
                    // mid-transaction. Cancelling drops only that player's partial update; players
                    // committed earlier in the loop keep theirs.
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    Log.e("e", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are only logged. The list stays empty, and onFinish still hides the
                // loader.
                Log.e("errpr", error.getMessage() ,error);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow, and it simply closes this screen. The item
        // is still passed on to the default handling.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here is what makes realm.isClosed() true for a response that arrives late in
        // onSuccess.
        realm.close();
    }
}

/*
 * Fetches one player's revision record from Config.REVISION_URL, stores it in the local Realm
 * database, and then fills a two-page tab view whose fragments receive the player id. onCreate
 * chooses between two loaders based on whether a Jugador row with the given id is already stored.
 * getdetalleEdit refreshes that row and replaces its Diferential, Historic and Online children,
 * while getdetalle builds the row from scratch. Each loader writes everything from one response
 * inside a single Realm transaction and attaches the pager only after the commit. The Realm
 * instance opened in onCreate is shared by every method and closed in onDestroy.
 */
package com.solrenor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.solrenor.Models.Config;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Diferential;
import com.solrenor.Models.Historic;
import com.solrenor.Models.Jugador;
import com.solrenor.Models.Online;
import com.solrenor.Models.Player;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import io.realm.Realm;
import io.realm.RealmResults;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The starting Intent must carry a String extra named "id". That value becomes mId, which is used
 * in several places: as the Realm primary key of Jugador, as the filter for the Player,
 * Diferential and Historic rows, as the "j" request parameter, and as the argument passed to both
 * pager fragments. Without the extra, no request is sent and the pager never gets an adapter.
 */
public class JugadorActivity extends AppCompatActivity {
    /**
     * Progress indicator shown in each request's onStart and hidden in onFinish. onCreate tints it
     * with the configured color.
     */
    AVLoadingIndicatorView loading;
    /**
     * The three header views (first name, last name, club) are filled from the response's player
     * object inside onSuccess, while the write transaction is open.
     */
    TextView nombre;
    TextView apellido;
    TextView club;
    /**
     * Image behind the calculator button. onCreate applies a color filter in PorterDuff SRC mode,
     * which replaces the image's drawn pixels with the configured color.
     */
    ImageView background;
    /**
     * Tab strip with the two page titles. It is linked to the pager only after a response has been
     * committed, so before that it has titles but no pages behind them.
     */
    NavigationTabStrip tap;
    ViewPager pager;
    /**
     * Tappable area that opens CalculadorActivity, passing the current idx as the "index" float
     * extra.
     */
    FrameLayout calculador;
    /**
     * Player id read from the "id" extra. It stays null when the Intent has no extras, and in that
     * case neither loader runs.
     */
    String mId;
    /**
     * Current index value, narrowed to float from the response's index_actual. As a field it
     * starts at 0f, so tapping the calculator before any response has been stored passes 0.
     */
    float idx;
    /**
     * Reference to this activity, kept so the click lambda can build the Intent and start the
     * calculator.
     */
    Activity activity;
    Config config;
    /**
     * Realm opened in onCreate and closed in onDestroy. All queries, the three key generators and
     * both response handlers use this one instance, so it must still be open whenever they run.
     */
    Realm realm;
    /**
     * First stored Configuration row. It supplies the theme color string and the value sent as the
     * "fed" request parameter.
     */
    Configuration configuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Realm is opened first because the configuration lookup on the following lines, and both
        // loaders started further down, all query it.
        realm = Realm.getDefaultInstance();
        config = new Config();
        // A Configuration row must already be stored, since its color and directory are read
        // without a null check. getColor must also return text that Color.parseColor accepts, such
        // as "#RRGGBB"; otherwise parseColor throws IllegalArgumentException.
        configuration = realm.where(Configuration.class).findFirst();

        // Setting the status bar color needs API 21 or later. On older devices the bar keeps its
        // default color and only the toolbar and the widgets below are tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(configuration.getColor()));
        }
        // The layout must be set before any findViewById call below; until then every lookup
        // returns null.
        setContentView(R.layout.activity_jugador);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(configuration.getColor()));
        // setSupportActionBar must run before getSupportActionBar, which returns null until a
        // toolbar is installed. The up arrow enabled next is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        activity = this;

        loading = findViewById(R.id.loading);
        nombre = findViewById(R.id.jugador_nombre);
        apellido = findViewById(R.id.jugador_apellido);
        background = findViewById(R.id.jugador_calculador_background);
        club = findViewById(R.id.jugador_club);
        calculador = findViewById(R.id.jugador_calculador);
        loading.setIndicatorColor(Color.parseColor(configuration.getColor()));
        tap = findViewById(R.id.jugador_tap);
        pager = findViewById(R.id.jugador_pager);
        // Titles are given in page order: index 0 is the revision page and index 1 the statistics
        // page. This matches the positions handled in ScreenSlidePagerAdapter.getItem.
        tap.setTitles(getString(R.string.revision), getString(R.string.estadisticas));
        tap.setStripColor(Color.parseColor(configuration.getColor()));
        tap.setActiveColor(Color.parseColor(configuration.getColor()));
        // Font loaded from the app's assets each time the screen is created, so the file must
        // exist under assets/fonts for createFromAsset to succeed. It is applied to the three
        // header views and the tab strip.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/century.ttf");
        nombre.setTypeface(face);
        apellido.setTypeface(face);
        club.setTypeface(face);
        tap.setTypeface(face);
        Bundle extras = getIntent().getExtras();
        // Without extras, mId stays null, no request is made and the tabs never receive pages.
        if (extras != null) {
            mId = extras.getString("id");
            // Checks once per creation whether this player is already stored. If a Jugador with
            // this id exists, its row is refreshed in place; otherwise a new row is created.
            // Either way the first tab is selected right away, even though the pager gets its
            // pages only after the response arrives.
            Jugador j = realm.where(Jugador.class).equalTo("id", mId).findFirst();
            if(j!=null){
                getdetalleEdit();
                tap.setTabIndex(0);
            } else {
                getdetalle();
                tap.setTabIndex(0);
            }
        }
        // The tint is applied after the loaders start. Their callbacks are asynchronous and run
        // later, so this line has already taken effect before any response is handled.
        background.setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);

        // The lambda reads idx when tapped, not when registered, so it sends the value set by the
        // latest stored response. For example, after index_actual 12.4 it passes 12.4f.
        calculador.setOnClickListener(v -> {
            Intent i = new Intent(activity, CalculadorActivity.class);
            i.putExtra("index", idx);
            activity.startActivity(i);
        });
    }

    /**
     * Refreshes a player that already has a Jugador row. It requests the revision JSON for mId
     * and, on success: replaces the player's Diferential and Historic rows and its Online object,
     * overwrites the Jugador fields, updates the matching Player row's index if there is one, then
     * commits and attaches the pager. It is only called when onCreate found the row, and the
     * handler uses that row without checking it again.
     */
    void getdetalleEdit() {
        // A new client is created per call. The GET runs asynchronously, and the handler callbacks
        // are delivered on the thread that started the request, which lets them change views
        // directly.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Three query parameters go with the GET: the configured directory as "fed", the player id
        // as "j", and "json" as "fd". The success handler parses the body as a JSON object, so the
        // reply must be one.
        params.put("fed", configuration.getHcp_asoc_dir());
        params.put("j", mId);
        params.put("fd", "json");
        String url = Config.REVISION_URL;

        // Logs only the base URL; the client appends the parameters when it sends the request.
        Log.e("url",url);
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart and onFinish bracket every request, so the indicator is hidden again
                // whether the request succeeds or fails.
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
                try {
                    // The body is decoded with the platform default charset (UTF-8 on Android) and
                    // parsed as one object. A body that is not a JSON object throws JSONException
                    // before any Realm write begins.
                    JSONObject res = new JSONObject(new String(responseBody));
                    // Expected shape: a "revision" object holding "player" and "OnComputado"
                    // objects plus "diferenciales" and "historico" arrays. If any of the four is
                    // missing, JSONException is thrown here, before the transaction opens, so the
                    // database is untouched.
                    JSONObject rev = res.getJSONObject("revision");
                    JSONObject player = rev.getJSONObject("player");
                    JSONArray diferenciales = rev.getJSONArray("diferenciales");
                    JSONObject online = rev.getJSONObject("OnComputado");
                    JSONArray historico = rev.getJSONArray("historico");
                    // Logs the whole parsed response, including the player's name and club fields.
                    Log.e("res", res.toString());
                    // From here on, all Realm writes for this response share one transaction,
                    // closed at commitTransaction below, or cancelled if the response can't be read.
                    realm.beginTransaction();

                    // Header texts come straight from the player object. getString throws if Name,
                    // LastName or Club is absent, and the catch below then cancels the
                    // transaction.
                    nombre.setText(player.getString("Name"));
                    apellido.setText(player.getString("LastName"));
                    club.setText(player.getString("Club"));
                    LocalDate Revision = new LocalDate(online.getString("Revision"));
                    // Looked up again inside the open transaction. onCreate has already confirmed
                    // that a row with this id exists.
                    Jugador j = realm.where(Jugador.class).equalTo("id", mId).findFirst();
                    // Old rows are found by the player id text and deleted before any new ones are
                    // created, so after commit the player has only the rows from this response.
                    // Deleting first also lets the key generators reuse the freed top of the
                    // range. For example, if ids 1 to 10 exist and 6 to 10 belong to this player,
                    // the maximum drops to 5 and the new rows get 6, 7, and so on.
                    RealmResults oldDiferentials = realm.where(Diferential.class).equalTo("player", mId).findAll();
                    RealmResults oldHistorics = realm.where(Historic.class).equalTo("player", mId).findAll();
                    oldDiferentials.deleteAllFromRealm();
                    oldHistorics.deleteAllFromRealm();
                    // index_actual is required (getDouble throws when it is missing) and is
                    // narrowed to float. The same value goes to three places: the field used by
                    // the calculator button, the Player row and the Jugador row. The two rows
                    // store it as text via String.valueOf, so 9.7 becomes "9.7".
                    idx = (float) player.getDouble("index_actual");
                    // The Player row is optional. When no Player with this id is stored, only the
                    // Jugador row receives the new index.
                    Player storedPlayer = realm.where(Player.class).equalTo("id", mId).findFirst();
                    if(storedPlayer!=null){
                        storedPlayer.setIndex(String.valueOf(idx));
                        realm.copyToRealmOrUpdate(storedPlayer);
                    }
                    // The stored Jugador must already have an Online object. It is deleted here,
                    // and a new one is created and linked with setOnline further down, so the
                    // previous one does not remain in the Online table.
                    j.getOnline().deleteFromRealm();
                    j.setIndex(String.valueOf(idx));
                    // index_low is optional. If it is missing or not numeric, getDouble throws,
                    // the empty catch swallows the exception, and the field keeps the value stored
                    // by an earlier load.
                    try {
                        j.setIndexLow(String.valueOf((float) player.getDouble("index_low")));
                    } catch (JSONException e) {

                    }
                    j.setNombre(player.getString("Name"));
                    // Sex and status are reset to empty strings on every refresh; the response is
                    // not read for either.
                    j.setSexo("");
                    j.setStatus("");
                    // penalidad and vence are required keys. If either is missing, the whole
                    // update is aborted through the catch below and the transaction is cancelled.
                    j.setPenalty(player.getString("penalidad"));
                    j.setApellido(player.getString("LastName"));
                    j.setVence(player.getString("vence"));
                    j.setClub(player.getString("Club"));

                    // Creates one Diferential per array element. An empty array leaves the player
                    // with no Diferential rows, because the old ones were already deleted. Each
                    // element must contain every key read with getString, getInt or getDouble
                    // below, since those throw on a missing key; idcard is the only optional key.
                    for (int i = 0; i < diferenciales.length(); i++) {
                        // The key is computed from the current maximum on each pass. Queries
                        // inside the open transaction also see rows created earlier in this loop,
                        // so keys count up: if the maximum is 41, three elements get 42, 43 and
                        // 44.
                        Diferential diferential = realm.createObject(Diferential.class, getNextKeyDiferential());
                        // LocalDate.parse expects ISO-8601 text in year-month-day form; other
                        // formats are rejected with IllegalArgumentException.
                        LocalDate date = LocalDate.parse(diferenciales.getJSONObject(i).getString("date"));
                        // Every numeric field follows the same pattern: read the value as text,
                        // map an empty string to 0, and otherwise parse it. "" gives 0 and "3.5"
                        // gives 3.5. "n/a" throws NumberFormatException, which the catch turns
                        // into a cancelled transaction. A missing key throws JSONException rather
                        // than giving 0.
                        double ALB = diferenciales.getJSONObject(i).getString("ALB") != null && !diferenciales.getJSONObject(i).getString("ALB").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("ALB")) : 0;
                        double AVG3 = diferenciales.getJSONObject(i).getString("AVG3") != null && !diferenciales.getJSONObject(i).getString("AVG3").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG3")) : 0;
                        double AVG4 = diferenciales.getJSONObject(i).getString("AVG4") != null && !diferenciales.getJSONObject(i).getString("AVG4").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG4")) : 0;
                        double AvgTx = diferenciales.getJSONObject(i).getString("AvgTx") != null && !diferenciales.getJSONObject(i).getString("AvgTx").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AvgTx")) : 0;
                        double AVG5 = diferenciales.getJSONObject(i).getString("AVG5") != null && !diferenciales.getJSONObject(i).getString("AVG5").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG5")) : 0;
                        double BIR = diferenciales.getJSONObject(i).getString("BIR") != null && !diferenciales.getJSONObject(i).getString("BIR").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("BIR")) : 0;
                        double BOG = diferenciales.getJSONObject(i).getString("BOG") != null && !diferenciales.getJSONObject(i).getString("BOG").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("BOG")) : 0;
                        double DBG = diferenciales.getJSONObject(i).getString("DBG") != null && !diferenciales.getJSONObject(i).getString("DBG").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("DBG")) : 0;
                        double EAG = diferenciales.getJSONObject(i).getString("EAG") != null && !diferenciales.getJSONObject(i).getString("EAG").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("EAG")) : 0;
                        double esc_cant = diferenciales.getJSONObject(i).getString("esc_cant") != null && !diferenciales.getJSONObject(i).getString("esc_cant").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("esc_cant")) : 0;
                        double esc_total = diferenciales.getJSONObject(i).getString("esc_total") != null && !diferenciales.getJSONObject(i).getString("esc_total").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("esc_total")) : 0;
                        double OTH = diferenciales.getJSONObject(i).getString("OTH") != null && !diferenciales.getJSONObject(i).getString("OTH").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("OTH")) : 0;
                        double PAR = diferenciales.getJSONObject(i).getString("PAR") != null && !diferenciales.getJSONObject(i).getString("PAR").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("PAR")) : 0;
                        double par = diferenciales.getJSONObject(i).getString("par") != null && !diferenciales.getJSONObject(i).getString("par").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("par")) : 0;
                        double ScoreToPar = diferenciales.getJSONObject(i).getString("ScoreToPar") != null && !diferenciales.getJSONObject(i).getString("ScoreToPar").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("ScoreToPar")) : 0;
                        double dif = diferenciales.getJSONObject(i).getString("dif") != null && !diferenciales.getJSONObject(i).getString("dif").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("dif")) : 0;
                        // c01 to c18, H101 to H118 and CE101 to CE118 are three groups of eighteen
                        // numbered fields. They are read with the same empty-means-zero rule and
                        // stored one-to-one through the setters of the same name.
                        double c01 = diferenciales.getJSONObject(i).getString("c01") != null && !diferenciales.getJSONObject(i).getString("c01").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c01")) : 0;
                        double c02 = diferenciales.getJSONObject(i).getString("c02") != null && !diferenciales.getJSONObject(i).getString("c02").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c02")) : 0;
                        double c03 = diferenciales.getJSONObject(i).getString("c03") != null && !diferenciales.getJSONObject(i).getString("c03").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c03")) : 0;
                        double c04 = diferenciales.getJSONObject(i).getString("c04") != null && !diferenciales.getJSONObject(i).getString("c04").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c04")) : 0;
                        double c05 = diferenciales.getJSONObject(i).getString("c05") != null && !diferenciales.getJSONObject(i).getString("c05").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c05")) : 0;
                        double c06 = diferenciales.getJSONObject(i).getString("c06") != null && !diferenciales.getJSONObject(i).getString("c06").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c06")) : 0;
                        double c07 = diferenciales.getJSONObject(i).getString("c07") != null && !diferenciales.getJSONObject(i).getString("c07").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c07")) : 0;
                        double c08 = diferenciales.getJSONObject(i).getString("c08") != null && !diferenciales.getJSONObject(i).getString("c08").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c08")) : 0;
                        double c09 = diferenciales.getJSONObject(i).getString("c09") != null && !diferenciales.getJSONObject(i).getString("c09").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c09")) : 0;
                        double c10 = diferenciales.getJSONObject(i).getString("c10") != null && !diferenciales.getJSONObject(i).getString("c10").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c10")) : 0;
                        double c11 = diferenciales.getJSONObject(i).getString("c11") != null && !diferenciales.getJSONObject(i).getString("c11").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c11")) : 0;
                        double c12 = diferenciales.getJSONObject(i).getString("c12") != null && !diferenciales.getJSONObject(i).getString("c12").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c12")) : 0;
                        double c13 = diferenciales.getJSONObject(i).getString("c13") != null && !diferenciales.getJSONObject(i).getString("c13").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c13")) : 0;
                        double c14 = diferenciales.getJSONObject(i).getString("c14") != null && !diferenciales.getJSONObject(i).getString("c14").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c14")) : 0;
                        double c15 = diferenciales.getJSONObject(i).getString("c15") != null && !diferenciales.getJSONObject(i).getString("c15").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c15")) : 0;
                        double c16 = diferenciales.getJSONObject(i).getString("c16") != null && !diferenciales.getJSONObject(i).getString("c16").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c16")) : 0;
                        double c17 = diferenciales.getJSONObject(i).getString("c17") != null && !diferenciales.getJSONObject(i).getString("c17").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c17")) : 0;
                        double c18 = diferenciales.getJSONObject(i).getString("c18") != null && !diferenciales.getJSONObject(i).getString("c18").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c18")) : 0;
                        double H101 = diferenciales.getJSONObject(i).getString("H101") != null && !diferenciales.getJSONObject(i).getString("H101").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H101")) : 0;
                        double H102 = diferenciales.getJSONObject(i).getString("H102") != null && !diferenciales.getJSONObject(i).getString("H102").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H102")) : 0;
                        double H103 = diferenciales.getJSONObject(i).getString("H103") != null && !diferenciales.getJSONObject(i).getString("H103").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H103")) : 0;
                        double H104 = diferenciales.getJSONObject(i).getString("H104") != null && !diferenciales.getJSONObject(i).getString("H104").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H104")) : 0;
                        double H105 = diferenciales.getJSONObject(i).getString("H105") != null && !diferenciales.getJSONObject(i).getString("H105").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H105")) : 0;
                        double H106 = diferenciales.getJSONObject(i).getString("H106") != null && !diferenciales.getJSONObject(i).getString("H106").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H106")) : 0;
                        double H107 = diferenciales.getJSONObject(i).getString("H107") != null && !diferenciales.getJSONObject(i).getString("H107").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H107")) : 0;
                        double H108 = diferenciales.getJSONObject(i).getString("H108") != null && !diferenciales.getJSONObject(i).getString("H108").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H108")) : 0;
                        double H109 = diferenciales.getJSONObject(i).getString("H109") != null && !diferenciales.getJSONObject(i).getString("H109").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H109")) : 0;
                        double H110 = diferenciales.getJSONObject(i).getString("H110") != null && !diferenciales.getJSONObject(i).getString("H110").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H110")) : 0;
                        double H111 = diferenciales.getJSONObject(i).getString("H111") != null && !diferenciales.getJSONObject(i).getString("H111").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H111")) : 0;
                        double H112 = diferenciales.getJSONObject(i).getString("H112") != null && !diferenciales.getJSONObject(i).getString("H112").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H112")) : 0;
                        double H113 = diferenciales.getJSONObject(i).getString("H113") != null && !diferenciales.getJSONObject(i).getString("H113").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H113")) : 0;
                        double H114 = diferenciales.getJSONObject(i).getString("H114") != null && !diferenciales.getJSONObject(i).getString("H114").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H114")) : 0;
                        double H115 = diferenciales.getJSONObject(i).getString("H115") != null && !diferenciales.getJSONObject(i).getString("H115").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H115")) : 0;
                        double H116 = diferenciales.getJSONObject(i).getString("H116") != null && !diferenciales.getJSONObject(i).getString("H116").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H116")) : 0;
                        double H117 = diferenciales.getJSONObject(i).getString("H117") != null && !diferenciales.getJSONObject(i).getString("H117").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H117")) : 0;
                        double H118 = diferenciales.getJSONObject(i).getString("H118") != null && !diferenciales.getJSONObject(i).getString("H118").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H118")) : 0;
                        double CE101 = diferenciales.getJSONObject(i).getString("CE101") != null && !diferenciales.getJSONObject(i).getString("CE101").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE101")) : 0;
                        double CE102 = diferenciales.getJSONObject(i).getString("CE102") != null && !diferenciales.getJSONObject(i).getString("CE102").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE102")) : 0;
                        double CE103 = diferenciales.getJSONObject(i).getString("CE103") != null && !diferenciales.getJSONObject(i).getString("CE103").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE103")) : 0;
                        double CE104 = diferenciales.getJSONObject(i).getString("CE104") != null && !diferenciales.getJSONObject(i).getString("CE104").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE104")) : 0;
                        double CE105 = diferenciales.getJSONObject(i).getString("CE105") != null && !diferenciales.getJSONObject(i).getString("CE105").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE105")) : 0;
                        double CE106 = diferenciales.getJSONObject(i).getString("CE106") != null && !diferenciales.getJSONObject(i).getString("CE106").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE106")) : 0;
                        double CE107 = diferenciales.getJSONObject(i).getString("CE107") != null && !diferenciales.getJSONObject(i).getString("CE107").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE107")) : 0;
                        double CE108 = diferenciales.getJSONObject(i).getString("CE108") != null && !diferenciales.getJSONObject(i).getString("CE108").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE108")) : 0;
                        double CE109 = diferenciales.getJSONObject(i).getString("CE109") != null && !diferenciales.getJSONObject(i).getString("CE109").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE109")) : 0;
                        double CE110 = diferenciales.getJSONObject(i).getString("CE110") != null && !diferenciales.getJSONObject(i).getString("CE110").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE110")) : 0;
                        double CE111 = diferenciales.getJSONObject(i).getString("CE111") != null && !diferenciales.getJSONObject(i).getString("CE111").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE111")) : 0;
                        double CE112 = diferenciales.getJSONObject(i).getString("CE112") != null && !diferenciales.getJSONObject(i).getString("CE112").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE112")) : 0;
                        double CE113 = diferenciales.getJSONObject(i).getString("CE113") != null && !diferenciales.getJSONObject(i).getString("CE113").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE113")) : 0;
                        double CE114 = diferenciales.getJSONObject(i).getString("CE114") != null && !diferenciales.getJSONObject(i).getString("CE114").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE114")) : 0;
                        double CE115 = diferenciales.getJSONObject(i).getString("CE115") != null && !diferenciales.getJSONObject(i).getString("CE115").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE115")) : 0;
                        double CE116 = diferenciales.getJSONObject(i).getString("CE116") != null && !diferenciales.getJSONObject(i).getString("CE116").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE116")) : 0;
                        double CE117 = diferenciales.getJSONObject(i).getString("CE117") != null && !diferenciales.getJSONObject(i).getString("CE117").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE117")) : 0;
                        double CE118 = diferenciales.getJSONObject(i).getString("CE118") != null && !diferenciales.getJSONObject(i).getString("CE118").equals("") ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE118")) : 0;
                        // idcard is optional. isNull is true both when the key is absent and when
                        // it holds JSON null; in either case setIdCard is skipped, and the new
                        // object keeps its default value for that field.
                        if(!diferenciales.getJSONObject(i).isNull("idcard")){
                            diferential.setIdCard(diferenciales.getJSONObject(i).getLong("idcard"));
                        }
                        diferential.setALB(ALB);
                        diferential.setAVG3(AVG3);
                        diferential.setAVG4(AVG4);
                        diferential.setAVG5(AVG5);
                        diferential.setAvgTx(AvgTx);
                        diferential.setBIR(BIR);
                        diferential.setBOG(BOG);
                        // club, tiposcore and is_used are copied as raw text, slope must be an
                        // integer, and score and rating must be numbers. Unlike the fields above,
                        // none of these is defaulted to 0 when empty.
                        diferential.setClub(diferenciales.getJSONObject(i).getString("club"));
                        // toDate turns the parsed LocalDate into a java.util.Date at the start of
                        // that day in the device's default time zone, so the stored instant
                        // depends on the zone the app runs in.
                        diferential.setDate(date.toDate());
                        diferential.setDBG(DBG);
                        diferential.setDif(dif);
                        diferential.setEAG(EAG);
                        diferential.setEsc_total(esc_total);
                        diferential.setTiposcore(diferenciales.getJSONObject(i).getString("tiposcore"));
                        diferential.setEsc_cant(esc_cant);
                        diferential.setSlope(diferenciales.getJSONObject(i).getInt("slope"));
                        diferential.setIs_used(diferenciales.getJSONObject(i).getString("is_used"));
                        diferential.setPar(par);
                        diferential.setScoreToPar(ScoreToPar);
                        diferential.setScore(diferenciales.getJSONObject(i).getDouble("score"));
                        diferential.setRating(diferenciales.getJSONObject(i).getDouble("rating"));
                        diferential.setPAR(PAR);
                        diferential.setOTH(OTH);
                        diferential.setC01(c01);
                        diferential.setC02(c02);
                        diferential.setC03(c03);
                        diferential.setC04(c04);
                        diferential.setC05(c05);
                        diferential.setC06(c06);
                        diferential.setC07(c07);
                        diferential.setC08(c08);
                        diferential.setC09(c09);
                        diferential.setC10(c10);
                        diferential.setC11(c11);
                        diferential.setC12(c12);
                        diferential.setC13(c13);
                        diferential.setC14(c14);
                        diferential.setC15(c15);
                        diferential.setC16(c16);
                        diferential.setC17(c17);
                        diferential.setC18(c18);
                        diferential.setH101(H101);
                        diferential.setH102(H102);
                        diferential.setH103(H103);
                        diferential.setH104(H104);
                        diferential.setH105(H105);
                        diferential.setH106(H106);
                        diferential.setH107(H107);
                        diferential.setH108(H108);
                        diferential.setH109(H109);
                        diferential.setH110(H110);
                        diferential.setH111(H111);
                        diferential.setH112(H112);
                        diferential.setH113(H113);
                        diferential.setH114(H114);
                        diferential.setH115(H115);
                        diferential.setH116(H116);
                        diferential.setH117(H117);
                        diferential.setH118(H118);
                        diferential.setCE101(CE101);
                        diferential.setCE102(CE102);
                        diferential.setCE103(CE103);
                        diferential.setCE104(CE104);
                        diferential.setCE105(CE105);
                        diferential.setCE106(CE106);
                        diferential.setCE107(CE107);
                        diferential.setCE108(CE108);
                        diferential.setCE109(CE109);
                        diferential.setCE110(CE110);
                        diferential.setCE111(CE111);
                        diferential.setCE112(CE112);
                        diferential.setCE113(CE113);
                        diferential.setCE114(CE114);
                        diferential.setCE115(CE115);
                        diferential.setCE116(CE116);
                        diferential.setCE117(CE117);
                        diferential.setCE118(CE118);
                        // The link to the player is the plain id text, not an object relation. It
                        // is what the delete queries match on the next refresh.
                        diferential.setPlayer(mId);
                    }

                    // Each Historic row pairs an index value with a revision date. As with the
                    // Diferential rows, the key is the maximum id plus one and mId is stored as
                    // text.
                    for (int i = 0; i < historico.length(); i++) {
                        Historic hi = realm.createObject(Historic.class, getNextKeyHistoric());
                        LocalDate idrev = LocalDate.parse(historico.getJSONObject(i).getString("idrev"));
                        // index must be numeric; getDouble throws JSONException otherwise, and the
                        // whole update is cancelled.
                        hi.setIndex(historico.getJSONObject(i).getDouble("index"));
                        hi.setIdrev(idrev.toDate());
                        hi.setPlayer(mId);
                    }
                    // The new Online object receives its primary key at creation, because
                    // createObject with a key needs the value up front. Its fields are filled
                    // next, and it is attached to the Jugador only at the end through setOnline.
                    Online o = realm.createObject(Online.class,getNextKeyOnline());
                    LocalDate Revision2 = LocalDate.parse(online.getString("Revision"));
                    // Summary values from OnComputado use the same empty-means-zero parsing as the
                    // Diferential fields. ScoringAverage is read only here; the Diferential
                    // objects do not carry it.
                    double ALB = online.getString("ALB")!=null&&!online.getString("ALB").equals("")?Double.parseDouble(online.getString("ALB")):0;
                    double AVG3 = online.getString("AVG3")!=null&&!online.getString("AVG3").equals("")?Double.parseDouble(online.getString("AVG3")):0;
                    double AVG4 = online.getString("AVG4")!=null&&!online.getString("AVG4").equals("")?Double.parseDouble(online.getString("AVG4")):0;
                    double AvgTx = online.getString("AvgTx")!=null&&!online.getString("AvgTx").equals("")?Double.parseDouble(online.getString("AvgTx")):0;
                    double AVG5 = online.getString("AVG5")!=null&&!online.getString("AVG5").equals("")?Double.parseDouble(online.getString("AVG5")):0;
                    double BIR = online.getString("BIR")!=null&&!online.getString("BIR").equals("")?Double.parseDouble(online.getString("BIR")):0;
                    double BOG = online.getString("BOG")!=null&&!online.getString("BOG").equals("")?Double.parseDouble(online.getString("BOG")):0;
                    double DBG = online.getString("DBG")!=null&&!online.getString("DBG").equals("")?Double.parseDouble(online.getString("DBG")):0;
                    double EAG = online.getString("EAG")!=null&&!online.getString("EAG").equals("")?Double.parseDouble(online.getString("EAG")):0;
                    double esc_cant = online.getString("esc_cant")!=null&&!online.getString("esc_cant").equals("")?Double.parseDouble(online.getString("esc_cant")):0;
                    double esc_total = online.getString("esc_total")!=null&&!online.getString("esc_total").equals("")?Double.parseDouble(online.getString("esc_total")):0;
                    double OTH = online.getString("OTH")!=null&&!online.getString("OTH").equals("")?Double.parseDouble(online.getString("OTH")):0;
                    double PAR = online.getString("PAR")!=null&&!online.getString("PAR").equals("")?Double.parseDouble(online.getString("PAR")):0;
                    double ScoringAverage = online.getString("ScoringAverage")!=null&&!online.getString("ScoringAverage").equals("")?Double.parseDouble(online.getString("ScoringAverage")):0;
                    double ScoreToPar = online.getString("ScoreToPar")!=null&&!online.getString("ScoreToPar").equals("")?Double.parseDouble(online.getString("ScoreToPar")):0;
                    o.setALB(ALB);
                    o.setAVG3(AVG3);
                    o.setAVG4(AVG4);
                    o.setAVG5(AVG5);
                    o.setAvgTx(AvgTx);
                    o.setBIR(BIR);
                    o.setBOG(BOG);
                    o.setDBG(DBG);
                    o.setEAG(EAG);
                    o.setEsc_cant(esc_cant);
                    o.setEsc_total(esc_total);
                    o.setOTH(OTH);
                    o.setPAR(PAR);
                    // The Revision text is parsed again and stored, like the other dates, as the
                    // start of that day in the default time zone.
                    o.setRevision(Revision2.toDate());
                    o.setScoringAverage(ScoringAverage);
                    o.setScoreToPar(ScoreToPar);
                    j.setOnline(o);

                    // The Jugador is written by its primary key mId, so the existing row is
                    // updated instead of a second row being added.
                    realm.copyToRealmOrUpdate(j);
                    // The commit makes every delete and insert above visible together. The pager
                    // is attached only after it, so the fragments it creates run against the
                    // committed state.
                    realm.commitTransaction();
                    // A new adapter is built on each successful response, and the tab strip is
                    // relinked to the pager. The fragments receive the id through their arguments,
                    // not through this activity's fields.
                    pager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));
                    tap.setViewPager(pager);
                } catch (JSONException | NumberFormatException e) {
                    // A response that can't be read to its end leaves nothing half-written.
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    Log.e("e",e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network and HTTP errors are only logged. onFinish still hides the indicator, the
                // stored data stays as it was, and the pager gets no adapter from this request.
                Log.e("errpr", error.getMessage(), error);
            }
        });
    }

    /**
     * Creates a player's local records for the first time. It sends the same request and parses
     * the same response as getdetalleEdit, with three differences: it creates the Jugador with mId
     * as its primary key instead of looking it up, it deletes no existing Diferential or Historic
     * rows first, and it commits without a copy call. onCreate calls it only when no Jugador with
     * this id is stored, since createObject with an existing key throws.
     */
    void getdetalle() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("fed", configuration.getHcp_asoc_dir());
        params.put("j", mId);
        params.put("fd", "json");
        String url = Config.REVISION_URL;

        client.get(url, params, new AsyncHttpResponseHandler() {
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
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The screen may be gone, its Realm closed by onDestroy, when the response arrives.
                if (realm.isClosed()) return;
                try {
                   // Same parsing order as in getdetalleEdit: all four parts of "revision" are
                   // fetched before the transaction begins, so a missing part leaves the database
                   // unchanged.
                   JSONObject res = new JSONObject(new String(responseBody));
                   JSONObject rev = res.getJSONObject("revision");
                   JSONObject player = rev.getJSONObject("player");
                   JSONArray diferenciales = rev.getJSONArray("diferenciales");
                   JSONObject online = rev.getJSONObject("OnComputado");
                   JSONArray historico = rev.getJSONArray("historico");
                    Log.e("res",res.toString());
                    // Everything written after this point, including the new Jugador row, is
                    // undone by cancelTransaction in the catch if a key is missing or a number
                    // cannot be parsed. A failed first load therefore leaves no Jugador, and the
                    // next visit takes this path again.
                    realm.beginTransaction();

                    nombre.setText(player.getString("Name"));
                    apellido.setText(player.getString("LastName"));
                    club.setText(player.getString("Club"));
                    LocalDate Revision = new LocalDate(online.getString("Revision"));
                    // The row is created with its primary key already set. createObject returns an
                    // object managed by this Realm, so the setters below write into the
                    // transaction directly.
                    Jugador j = realm.createObject(Jugador.class, mId);
                    idx = (float) player.getDouble("index_actual");
                    // Updates an existing Player row's index the same way the refresh path does;
                    // nothing happens when no such row exists.
                    Player pGlobal = realm.where(Player.class).equalTo("id",mId).findFirst();
                    if(pGlobal!=null){
                        pGlobal.setIndex(String.valueOf(idx));
                        realm.copyToRealmOrUpdate(pGlobal);
                    }
                    j.setIndex(String.valueOf(idx));
                    // A missing or non-numeric index_low leaves the new row's field at its
                    // default, since there is no earlier value to keep.
                    try {
                        j.setIndexLow(String.valueOf((float)player.getDouble("index_low")));
                    } catch (JSONException e) {

                    }
                    j.setNombre(player.getString("Name"));
                    j.setSexo("");
                    j.setStatus("");
                    j.setPenalty(player.getString("penalidad"));
                    j.setApellido(player.getString("LastName"));
                    j.setVence(player.getString("vence"));
                    j.setClub(player.getString("Club"));
                    // No earlier Diferential rows carrying this player id are deleted on this
                    // path. Any that already exist stay alongside the newly created ones.
                    for (int i = 0; i < diferenciales.length(); i++) {
                        Diferential diferential = realm.createObject(Diferential.class, getNextKeyDiferential());
                        LocalDate date = LocalDate.parse(diferenciales.getJSONObject(i).getString("date"));
                        // Same empty-means-zero parsing as in getdetalleEdit: an empty string
                        // gives 0, a numeric string its value, and anything else cancels the
                        // transaction.
                        double ALB = diferenciales.getJSONObject(i).getString("ALB")!=null&&!diferenciales.getJSONObject(i).getString("ALB").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("ALB")):0;
                        double AVG3 = diferenciales.getJSONObject(i).getString("AVG3")!=null&&!diferenciales.getJSONObject(i).getString("AVG3").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG3")):0;
                        double AVG4 = diferenciales.getJSONObject(i).getString("AVG4")!=null&&!diferenciales.getJSONObject(i).getString("AVG4").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG4")):0;
                        double AvgTx = diferenciales.getJSONObject(i).getString("AvgTx")!=null&&!diferenciales.getJSONObject(i).getString("AvgTx").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("AvgTx")):0;
                        double AVG5 = diferenciales.getJSONObject(i).getString("AVG5")!=null&&!diferenciales.getJSONObject(i).getString("AVG5").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG5")):0;
                        double BIR = diferenciales.getJSONObject(i).getString("BIR")!=null&&!diferenciales.getJSONObject(i).getString("BIR").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("BIR")):0;
                        double BOG = diferenciales.getJSONObject(i).getString("BOG")!=null&&!diferenciales.getJSONObject(i).getString("BOG").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("BOG")):0;
                        double DBG = diferenciales.getJSONObject(i).getString("DBG")!=null&&!diferenciales.getJSONObject(i).getString("DBG").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("DBG")):0;
                        double EAG = diferenciales.getJSONObject(i).getString("EAG")!=null&&!diferenciales.getJSONObject(i).getString("EAG").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("EAG")):0;
                        double esc_cant = diferenciales.getJSONObject(i).getString("esc_cant")!=null&&!diferenciales.getJSONObject(i).getString("esc_cant").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("esc_cant")):0;
                        double esc_total = diferenciales.getJSONObject(i).getString("esc_total")!=null&&!diferenciales.getJSONObject(i).getString("esc_total").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("esc_total")):0;
                        double OTH = diferenciales.getJSONObject(i).getString("OTH")!=null&&!diferenciales.getJSONObject(i).getString("OTH").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("OTH")):0;
                        double PAR = diferenciales.getJSONObject(i).getString("PAR")!=null&&!diferenciales.getJSONObject(i).getString("PAR").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("PAR")):0;
                        double par = diferenciales.getJSONObject(i).getString("par")!=null&&!diferenciales.getJSONObject(i).getString("par").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("par")):0;
                        double ScoreToPar = diferenciales.getJSONObject(i).getString("ScoreToPar")!=null&&!diferenciales.getJSONObject(i).getString("ScoreToPar").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("ScoreToPar")):0;
                        double dif = diferenciales.getJSONObject(i).getString("dif")!=null&&!diferenciales.getJSONObject(i).getString("dif").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("dif")):0;
                        double c01 = diferenciales.getJSONObject(i).getString("c01")!=null&&!diferenciales.getJSONObject(i).getString("c01").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c01")):0;
                        double c02 = diferenciales.getJSONObject(i).getString("c02")!=null&&!diferenciales.getJSONObject(i).getString("c02").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c02")):0;
                        double c03 = diferenciales.getJSONObject(i).getString("c03")!=null&&!diferenciales.getJSONObject(i).getString("c03").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c03")):0;
                        double c04 = diferenciales.getJSONObject(i).getString("c04")!=null&&!diferenciales.getJSONObject(i).getString("c04").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c04")):0;
                        double c05 = diferenciales.getJSONObject(i).getString("c05")!=null&&!diferenciales.getJSONObject(i).getString("c05").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c05")):0;
                        double c06 = diferenciales.getJSONObject(i).getString("c06")!=null&&!diferenciales.getJSONObject(i).getString("c06").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c06")):0;
                        double c07 = diferenciales.getJSONObject(i).getString("c07")!=null&&!diferenciales.getJSONObject(i).getString("c07").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c07")):0;
                        double c08 = diferenciales.getJSONObject(i).getString("c08")!=null&&!diferenciales.getJSONObject(i).getString("c08").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c08")):0;
                        double c09 = diferenciales.getJSONObject(i).getString("c09")!=null&&!diferenciales.getJSONObject(i).getString("c09").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c09")):0;
                        double c10 = diferenciales.getJSONObject(i).getString("c10")!=null&&!diferenciales.getJSONObject(i).getString("c10").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c10")):0;
                        double c11 = diferenciales.getJSONObject(i).getString("c11")!=null&&!diferenciales.getJSONObject(i).getString("c11").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c11")):0;
                        double c12 = diferenciales.getJSONObject(i).getString("c12")!=null&&!diferenciales.getJSONObject(i).getString("c12").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c12")):0;
                        double c13 = diferenciales.getJSONObject(i).getString("c13")!=null&&!diferenciales.getJSONObject(i).getString("c13").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c13")):0;
                        double c14 = diferenciales.getJSONObject(i).getString("c14")!=null&&!diferenciales.getJSONObject(i).getString("c14").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c14")):0;
                        double c15 = diferenciales.getJSONObject(i).getString("c15")!=null&&!diferenciales.getJSONObject(i).getString("c15").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c15")):0;
                        double c16 = diferenciales.getJSONObject(i).getString("c16")!=null&&!diferenciales.getJSONObject(i).getString("c16").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c16")):0;
                        double c17 = diferenciales.getJSONObject(i).getString("c17")!=null&&!diferenciales.getJSONObject(i).getString("c17").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c17")):0;
                        double c18 = diferenciales.getJSONObject(i).getString("c18")!=null&&!diferenciales.getJSONObject(i).getString("c18").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("c18")):0;
                        double H101 = diferenciales.getJSONObject(i).getString("H101")!=null&&!diferenciales.getJSONObject(i).getString("H101").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H101")):0;
                        double H102 = diferenciales.getJSONObject(i).getString("H102")!=null&&!diferenciales.getJSONObject(i).getString("H102").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H102")):0;
                        double H103 = diferenciales.getJSONObject(i).getString("H103")!=null&&!diferenciales.getJSONObject(i).getString("H103").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H103")):0;
                        double H104 = diferenciales.getJSONObject(i).getString("H104")!=null&&!diferenciales.getJSONObject(i).getString("H104").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H104")):0;
                        double H105 = diferenciales.getJSONObject(i).getString("H105")!=null&&!diferenciales.getJSONObject(i).getString("H105").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H105")):0;
                        double H106 = diferenciales.getJSONObject(i).getString("H106")!=null&&!diferenciales.getJSONObject(i).getString("H106").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H106")):0;
                        double H107 = diferenciales.getJSONObject(i).getString("H107")!=null&&!diferenciales.getJSONObject(i).getString("H107").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H107")):0;
                        double H108 = diferenciales.getJSONObject(i).getString("H108")!=null&&!diferenciales.getJSONObject(i).getString("H108").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H108")):0;
                        double H109 = diferenciales.getJSONObject(i).getString("H109")!=null&&!diferenciales.getJSONObject(i).getString("H109").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H109")):0;
                        double H110 = diferenciales.getJSONObject(i).getString("H110")!=null&&!diferenciales.getJSONObject(i).getString("H110").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H110")):0;
                        double H111 = diferenciales.getJSONObject(i).getString("H111")!=null&&!diferenciales.getJSONObject(i).getString("H111").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H111")):0;
                        double H112 = diferenciales.getJSONObject(i).getString("H112")!=null&&!diferenciales.getJSONObject(i).getString("H112").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H112")):0;
                        double H113 = diferenciales.getJSONObject(i).getString("H113")!=null&&!diferenciales.getJSONObject(i).getString("H113").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H113")):0;
                        double H114 = diferenciales.getJSONObject(i).getString("H114")!=null&&!diferenciales.getJSONObject(i).getString("H114").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H114")):0;
                        double H115 = diferenciales.getJSONObject(i).getString("H115")!=null&&!diferenciales.getJSONObject(i).getString("H115").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H115")):0;
                        double H116 = diferenciales.getJSONObject(i).getString("H116")!=null&&!diferenciales.getJSONObject(i).getString("H116").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H116")):0;
                        double H117 = diferenciales.getJSONObject(i).getString("H117")!=null&&!diferenciales.getJSONObject(i).getString("H117").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H117")):0;
                        double H118 = diferenciales.getJSONObject(i).getString("H118")!=null&&!diferenciales.getJSONObject(i).getString("H118").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("H118")):0;
                        double CE101 = diferenciales.getJSONObject(i).getString("CE101")!=null&&!diferenciales.getJSONObject(i).getString("CE101").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE101")):0;
                        double CE102 = diferenciales.getJSONObject(i).getString("CE102")!=null&&!diferenciales.getJSONObject(i).getString("CE102").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE102")):0;
                        double CE103 = diferenciales.getJSONObject(i).getString("CE103")!=null&&!diferenciales.getJSONObject(i).getString("CE103").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE103")):0;
                        double CE104 = diferenciales.getJSONObject(i).getString("CE104")!=null&&!diferenciales.getJSONObject(i).getString("CE104").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE104")):0;
                        double CE105 = diferenciales.getJSONObject(i).getString("CE105")!=null&&!diferenciales.getJSONObject(i).getString("CE105").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE105")):0;
                        double CE106 = diferenciales.getJSONObject(i).getString("CE106")!=null&&!diferenciales.getJSONObject(i).getString("CE106").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE106")):0;
                        double CE107 = diferenciales.getJSONObject(i).getString("CE107")!=null&&!diferenciales.getJSONObject(i).getString("CE107").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE107")):0;
                        double CE108 = diferenciales.getJSONObject(i).getString("CE108")!=null&&!diferenciales.getJSONObject(i).getString("CE108").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE108")):0;
                        double CE109 = diferenciales.getJSONObject(i).getString("CE109")!=null&&!diferenciales.getJSONObject(i).getString("CE109").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE109")):0;
                        double CE110 = diferenciales.getJSONObject(i).getString("CE110")!=null&&!diferenciales.getJSONObject(i).getString("CE110").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE110")):0;
                        double CE111 = diferenciales.getJSONObject(i).getString("CE111")!=null&&!diferenciales.getJSONObject(i).getString("CE111").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE111")):0;
                        double CE112 = diferenciales.getJSONObject(i).getString("CE112")!=null&&!diferenciales.getJSONObject(i).getString("CE112").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE112")):0;
                        double CE113 = diferenciales.getJSONObject(i).getString("CE113")!=null&&!diferenciales.getJSONObject(i).getString("CE113").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE113")):0;
                        double CE114 = diferenciales.getJSONObject(i).getString("CE114")!=null&&!diferenciales.getJSONObject(i).getString("CE114").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE114")):0;
                        double CE115 = diferenciales.getJSONObject(i).getString("CE115")!=null&&!diferenciales.getJSONObject(i).getString("CE115").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE115")):0;
                        double CE116 = diferenciales.getJSONObject(i).getString("CE116")!=null&&!diferenciales.getJSONObject(i).getString("CE116").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE116")):0;
                        double CE117 = diferenciales.getJSONObject(i).getString("CE117")!=null&&!diferenciales.getJSONObject(i).getString("CE117").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE117")):0;
                        double CE118 = diferenciales.getJSONObject(i).getString("CE118")!=null&&!diferenciales.getJSONObject(i).getString("CE118").equals("")?Double.parseDouble(diferenciales.getJSONObject(i).getString("CE118")):0;
                        // idcard is skipped when absent or JSON null, as in the refresh path.
                        if(!diferenciales.getJSONObject(i).isNull("idcard")){
                            diferential.setIdCard(diferenciales.getJSONObject(i).getLong("idcard"));
                        }
                        diferential.setALB(ALB);
                        diferential.setAVG3(AVG3);
                        diferential.setAVG4(AVG4);
                        diferential.setAVG5(AVG5);
                        diferential.setAvgTx(AvgTx);
                        diferential.setBIR(BIR);
                        diferential.setBOG(BOG);
                        diferential.setClub(diferenciales.getJSONObject(i).getString("club"));
                        diferential.setDate(date.toDate());
                        diferential.setDBG(DBG);
                        diferential.setDif(dif);
                        diferential.setEAG(EAG);
                        diferential.setEsc_total(esc_total);
                        diferential.setTiposcore(diferenciales.getJSONObject(i).getString("tiposcore"));
                        diferential.setEsc_cant(esc_cant);
                        diferential.setSlope(diferenciales.getJSONObject(i).getInt("slope"));
                        diferential.setIs_used(diferenciales.getJSONObject(i).getString("is_used"));
                        diferential.setPar(par);
                        diferential.setScoreToPar(ScoreToPar);
                        diferential.setScore(diferenciales.getJSONObject(i).getDouble("score"));
                        diferential.setRating(diferenciales.getJSONObject(i).getDouble("rating"));
                        diferential.setPAR(PAR);
                        diferential.setOTH(OTH);
                        diferential.setC01(c01);
                        diferential.setC02(c02);
                        diferential.setC03(c03);
                        diferential.setC04(c04);
                        diferential.setC05(c05);
                        diferential.setC06(c06);
                        diferential.setC07(c07);
                        diferential.setC08(c08);
                        diferential.setC09(c09);
                        diferential.setC10(c10);
                        diferential.setC11(c11);
                        diferential.setC12(c12);
                        diferential.setC13(c13);
                        diferential.setC14(c14);
                        diferential.setC15(c15);
                        diferential.setC16(c16);
                        diferential.setC17(c17);
                        diferential.setC18(c18);
                        diferential.setH101(H101);
                        diferential.setH102(H102);
                        diferential.setH103(H103);
                        diferential.setH104(H104);
                        diferential.setH105(H105);
                        diferential.setH106(H106);
                        diferential.setH107(H107);
                        diferential.setH108(H108);
                        diferential.setH109(H109);
                        diferential.setH110(H110);
                        diferential.setH111(H111);
                        diferential.setH112(H112);
                        diferential.setH113(H113);
                        diferential.setH114(H114);
                        diferential.setH115(H115);
                        diferential.setH116(H116);
                        diferential.setH117(H117);
                        diferential.setH118(H118);
                        diferential.setCE101(CE101);
                        diferential.setCE102(CE102);
                        diferential.setCE103(CE103);
                        diferential.setCE104(CE104);
                        diferential.setCE105(CE105);
                        diferential.setCE106(CE106);
                        diferential.setCE107(CE107);
                        diferential.setCE108(CE108);
                        diferential.setCE109(CE109);
                        diferential.setCE110(CE110);
                        diferential.setCE111(CE111);
                        diferential.setCE112(CE112);
                        diferential.setCE113(CE113);
                        diferential.setCE114(CE114);
                        diferential.setCE115(CE115);
                        diferential.setCE116(CE116);
                        diferential.setCE117(CE117);
                        diferential.setCE118(CE118);
                        diferential.setPlayer(mId);
                    }
                    // Historic rows are keyed by the maximum id plus one and tied to the player by
                    // the id text, as in the refresh path.
                    for (int i = 0; i < historico.length(); i++) {
                        Historic hi = realm.createObject(Historic.class, getNextKeyHistoric());
                        LocalDate idrev = LocalDate.parse(historico.getJSONObject(i).getString("idrev"));
                        hi.setIndex(historico.getJSONObject(i).getDouble("index"));
                        hi.setIdrev(idrev.toDate());
                        hi.setPlayer(mId);
                    }
                    // The Online key and fields are produced as in the refresh path. There is no
                    // old Online object to delete here, because the Jugador was created in this
                    // same transaction.
                    Online o = realm.createObject(Online.class,getNextKeyOnline());
                    LocalDate Revision2 = LocalDate.parse(online.getString("Revision"));
                    double ALB = online.getString("ALB")!=null&&!online.getString("ALB").equals("")?Double.parseDouble(online.getString("ALB")):0;
                    double AVG3 = online.getString("AVG3")!=null&&!online.getString("AVG3").equals("")?Double.parseDouble(online.getString("AVG3")):0;
                    double AVG4 = online.getString("AVG4")!=null&&!online.getString("AVG4").equals("")?Double.parseDouble(online.getString("AVG4")):0;
                    double AvgTx = online.getString("AvgTx")!=null&&!online.getString("AvgTx").equals("")?Double.parseDouble(online.getString("AvgTx")):0;
                    double AVG5 = online.getString("AVG5")!=null&&!online.getString("AVG5").equals("")?Double.parseDouble(online.getString("AVG5")):0;
                    double BIR = online.getString("BIR")!=null&&!online.getString("BIR").equals("")?Double.parseDouble(online.getString("BIR")):0;
                    double BOG = online.getString("BOG")!=null&&!online.getString("BOG").equals("")?Double.parseDouble(online.getString("BOG")):0;
                    double DBG = online.getString("DBG")!=null&&!online.getString("DBG").equals("")?Double.parseDouble(online.getString("DBG")):0;
                    double EAG = online.getString("EAG")!=null&&!online.getString("EAG").equals("")?Double.parseDouble(online.getString("EAG")):0;
                    double esc_cant = online.getString("esc_cant")!=null&&!online.getString("esc_cant").equals("")?Double.parseDouble(online.getString("esc_cant")):0;
                    double esc_total = online.getString("esc_total")!=null&&!online.getString("esc_total").equals("")?Double.parseDouble(online.getString("esc_total")):0;
                    double OTH = online.getString("OTH")!=null&&!online.getString("OTH").equals("")?Double.parseDouble(online.getString("OTH")):0;
                    double PAR = online.getString("PAR")!=null&&!online.getString("PAR").equals("")?Double.parseDouble(online.getString("PAR")):0;
                    double ScoringAverage = online.getString("ScoringAverage")!=null&&!online.getString("ScoringAverage").equals("")?Double.parseDouble(online.getString("ScoringAverage")):0;
                    double ScoreToPar = online.getString("ScoreToPar")!=null&&!online.getString("ScoreToPar").equals("")?Double.parseDouble(online.getString("ScoreToPar")):0;
                    o.setALB(ALB);
                    o.setAVG3(AVG3);
                    o.setAVG4(AVG4);
                    o.setAVG5(AVG5);
                    o.setAvgTx(AvgTx);
                    o.setBIR(BIR);
                    o.setBOG(BOG);
                    o.setDBG(DBG);
                    o.setEAG(EAG);
                    o.setEsc_cant(esc_cant);
                    o.setEsc_total(esc_total);
                    o.setOTH(OTH);
                    o.setPAR(PAR);
                    o.setRevision(Revision2.toDate());
                    o.setScoringAverage(ScoringAverage);
                    o.setScoreToPar(ScoreToPar);
                    j.setOnline(o);

                    // Commits without a copy call, since j was created inside this transaction and
                    // is already part of it. The pager is attached only after the commit.
                    realm.commitTransaction();
                    pager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));
                    tap.setViewPager(pager);
                } catch (JSONException | NumberFormatException e) {
                    // A response that can't be read to its end leaves nothing half-written.
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    Log.e("e",e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are only logged. No Jugador row is created, so the next opening of this
                // screen takes the same first-load path.
                Log.e("errpr", error.getMessage(), error);
            }
        });
    }

    /**
     * Returns one more than the highest stored Online id, or 1 when the table is empty and max
     * returns null. Called inside a write transaction, it also counts objects created earlier in
     * that transaction, so consecutive calls return increasing keys.
     */
    public int getNextKeyOnline() {
        Number id = realm.where(Online.class).max("id");
        if(id != null) {
            return id.intValue() + 1;
        }
        return 1;
    }
    /**
     * Same maximum-plus-one scheme over Diferential ids: with stored ids 3, 8 and 5 it returns 9.
     * Gaps below the maximum are never filled.
     */
    public int getNextKeyDiferential() {
        Number id = realm.where(Diferential.class).max("id");
        if(id != null) {
            return id.intValue() + 1;
        }
        return 1;
    }
    /**
     * Same scheme for Historic. The refresh path deletes a player's rows before calling it, so ids
     * freed at the top of the range are handed out again: deleting ids 20 to 24 when 19 is the
     * next highest makes the next key 20.
     */
    public int getNextKeyHistoric() {
        Number id = realm.where(Historic.class).max("id");
        if(id != null) {
            return id.intValue() + 1;
        }
        return 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes this screen with finish.
        // The event is still passed to the superclass afterwards.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm opened in onCreate. After this, any use of realm, including the key
        // generators, would fail, which is why both success handlers return early once it is
        // closed.
        realm.close();
    }
    /**
     * Supplies the two tab pages. FragmentStatePagerAdapter may destroy pages that are out of view
     * and rebuild them through getItem, so each new instance gets the player id again through its
     * arguments.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position is 0 or 1 because getCount returns 2. Page 0 is the revision page and page
            // 1 the statistics page, in the same order as the tab titles set in onCreate.
            Fragment fragment = null;
            // A fresh Bundle is built per page, carrying mId under the "id" key.
            Bundle b = new Bundle();
            b.putString("id", mId);
            switch (position) {
                case 0:
                    fragment = new RevisionFragment();
                    break;
                case 1:
                    fragment = new EstadisticasFragment();
                    break;
            }
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed page count. It must match the two titles given to the tab strip in onCreate
            // and the two cases in getItem.
            return 2;
        }
    }
}

/*
 * Shows one handicap player's details: name, last name and club text, a two-page pager of revision
 * and statistics pages, and a calculator button. A player chosen on HandicapBus is saved in the
 * fragment arguments and passed to showPlayer. showPlayer clears the view and fetches the player's
 * revision JSON from Config.REVISION_URL along one of two paths. If a Jugador row with that id is
 * already stored, getdetalleEdit updates it and replaces its Diferential, Historic and Online
 * rows; otherwise getDetalleHcp_asoc_dir creates them. Both paths write inside one Realm
 * transaction, show the pager on success and clear isLoading, which gates the calculator button.
 */
package com.solrenor.ui.handicap;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.solrenor.CalculadorActivity;
import com.solrenor.EstadisticasFragment;
import com.solrenor.Models.Config;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Diferential;
import com.solrenor.Models.Historic;
import com.solrenor.Models.Jugador;
import com.solrenor.Models.Online;
import com.solrenor.Models.Player;
import com.solrenor.R;
import com.solrenor.RevisionFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields, the Realm instance and the configuration row are all reassigned in each
 * onCreateView. The Realm instance opened there is closed again in onDestroyView, so it is tied to
 * the view's lifetime rather than the fragment's. Every Realm read and write in this class,
 * including the key helpers, goes through that one instance on the main thread.
 */
public class FullPlayerFragment extends Fragment {

    TextView                                    nombre, apellido, club;
    ConstraintLayout                            calculador;
    Realm                                       realm;
    /**
     * Id of the player currently shown. showPlayer sets it, the HTTP callbacks compare it with the
     * id their request was built with, and the pager adapter passes it to both pages.
     */
    String                                      id;
    /**
     * Holds the last index_actual that either load path parsed, stored as a float. The calculator
     * button passes it on as is, either as an Intent extra or inside a CalculatorRequest.
     */
    Float                                       idx;
    AVLoadingIndicatorView                      loading;
    ImageView                                   background;
    /**
     * Holds the HandicapBus subscription. onDestroyView clears it rather than disposing it, so the
     * same container can take the next subscription when the view is created again.
     */
    CompositeDisposable                         subscriptions = new CompositeDisposable();
    ViewPager                                   pager;
    /**
     * Tab strip above the pager. Its titles are set in onCreateView and it is linked to the pager
     * after each successful load.
     */
    NavigationTabStrip tap;


    /**
     * Gives the fragment an empty arguments bundle from the start. The player request can then be
     * put into it and read back by getArguments() with no null check.
     */
    public FullPlayerFragment() {
        setArguments(new Bundle());
    }

    /**
     * Factory with no parameters. The player to show arrives later through HandicapBus, not as an
     * argument.
     */
    public static FullPlayerFragment newInstance() {
        return new FullPlayerFragment();
    }

    /**
     * Set in showPlayer and cleared when its load ends: a successful parse, a parse error or a
     * failed request. The calculator button checks it.
     */
    boolean isLoading;
    Config config;
    /**
     * First Configuration row in Realm. It supplies the theme color used for the spinner, tab
     * strip and calculator background, and the "fed" value sent with each revision request. It
     * must exist before the view is created.
     */
    Configuration configuration;

    /**
     * Builds the view, applies the configured color and font, and wires the calculator button and
     * the player-click subscription. If the arguments already hold a player (after the view is
     * recreated), that player is reloaded at once.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Opened here and closed in onDestroyView. Every query and transaction in this class uses
        // this instance.
        realm = Realm.getDefaultInstance();
        config = new Config();
        configuration = realm.where(Configuration.class).findFirst();


        loading = view.findViewById(R.id.loading);
        nombre = view.findViewById(R.id.jugador_nombre);
        apellido = view.findViewById(R.id.jugador_apellido);
        background = view.findViewById(R.id.jugador_calculador_background);
        club = view.findViewById(R.id.jugador_club);
        calculador = view.findViewById(R.id.jugador_calculador);

        // Color.parseColor throws IllegalArgumentException if the stored color string is not in a
        // format it accepts. The same string is parsed again below for the strip, the active tab
        // and the background.
        loading.setIndicatorColor(Color.parseColor(configuration.getColor()));

        tap = view.findViewById(R.id.jugador_tap);
        pager = view.findViewById(R.id.jugador_pager);


        // The title order must match the page order in ScreenSlidePagerAdapter.getItem: index 0 is
        // the revision page and index 1 the statistics page.
        String[] titles = new String[]{getString(R.string.revision), getString(R.string.estadisticas)};
        tap.setTitles(titles);
        tap.setStripColor(Color.parseColor(configuration.getColor()));
        tap.setActiveColor(Color.parseColor(configuration.getColor()));

        // The font is loaded from the app's assets each time the view is created and applied to
        // the three text views and the tab strip.
        Typeface typeface= Typeface.createFromAsset(getContext().getAssets(),"fonts/century.ttf") ;
        nombre.setTypeface(typeface);
        apellido.setTypeface(typeface);
        club.setTypeface(typeface);
        tap.setTypeface(typeface);

        // With PorterDuff SRC, the filter color replaces the image's own pixels, so the calculator
        // background is drawn entirely in the configured color.
        background.setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);


        // The button waits while a load is running; otherwise it opens the calculator for the
        // current idx. The original_ui resource decides how the calculator is reached.
        calculador.setOnClickListener(v -> {

            // isLoading is true from showPlayer until the load's success, parse error or failure
            // handler clears it. During that window only a short toast is shown.
            if (isLoading){
                Toast.makeText(getContext(),"Espera",Toast.LENGTH_SHORT).show();
            }else {
                // When the original_ui resource is true, CalculadorActivity is started directly
                // and receives only the index. Otherwise a CalculatorRequest is published on
                // HandicapBus for another part of the app to handle.
                if (getContext().getResources().getBoolean(R.bool.original_ui)){
                    final Intent newIntent = new Intent(getActivity(), CalculadorActivity.class);
                    newIntent.putExtra("index", idx);
                    startActivity(newIntent);

                }else {
                    // The request carries the player id, the index and the texts now shown in the
                    // name, last name and club views. Its fifth field is passed as an empty
                    // string.
                    HandicapBus.publishCalculatorRequest(new HandicapBus.CalculatorRequest(
                            id,
                            idx,
                            nombre.getText().toString(),
                            apellido.getText().toString(),
                            "",
                            club.getText().toString()));
                }
            }

        });

        // Each player click from HandicapBus is saved in the arguments before it is shown. A later
        // onCreateView, for example after a configuration change, can then show the same player
        // again.
        subscriptions.add(
                HandicapBus.getPlayerClicks().subscribe(playerRequest -> {
                    // A later click replaces the saved request under the same key, so only the
                    // most recent player is restored.
                    getArguments().putSerializable("player", playerRequest);
                    showPlayer(playerRequest);
                })
        );

        // Replays the saved request when the view is created again. On first creation the key is
        // absent and the view stays empty until a click arrives.
        if (getArguments().containsKey("player")) {
            showPlayer((HandicapBus.PlayerRequest) getArguments().getSerializable("player"));
        }

        return view;
    }

    /**
     * Releases what onCreateView acquired. The Realm instance is closed and the bus subscription
     * is cleared, so later clicks no longer reach this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run after the view is gone. A response that arrives later is dropped by the isAdded
        // check in onSuccess while the fragment is detached.
        realm.close();
        // clear() disposes the subscription but leaves the container usable, so the add in the
        // next onCreateView still registers normally.
        if (!subscriptions.isDisposed())
            subscriptions.clear();
    }

    /**
     * Starts loading a player. It records the id, marks the load as running, clears the old texts
     * and hides the pager, then picks a load path by whether a Jugador with that id is stored.
     */
    private void showPlayer(HandicapBus.PlayerRequest playerRequest) {

        // The field is set before the request is built. Each request captures this value, and a
        // response for an older id is then ignored.
        id = playerRequest.playerId;
        // Set before the request starts and cleared in each handler, so the calculator button
        // waits for this load.
        isLoading = true;
        // Empties the texts and hides the pager, so nothing from the previous player stays visible
        // while the new one loads.
        clear();
        // A stored player is refreshed in place, otherwise a new one is created
        final boolean isFavorite =
                realm.where(Jugador.class).equalTo("id", id).findFirst() != null;

        // Stored players go through the edit path, which updates the existing row. Others go
        // through the create path, because createObject would reject an id that already exists as
        // a primary key.
        if (isFavorite) {
          getdetalleEdit();
          // Both branches return the strip to the first tab, so each newly chosen player opens on
          // the revision page.
          tap.setTabIndex(0);
        } else {
            getDetalleHcp_asoc_dir();

            tap.setTabIndex(0);
        }

    }


    /**
     * Resets the visible state at the start of every load. The pager stays hidden until a
     * successful parse sets a new adapter and shows it again.
     */
    private void clear() {
        nombre.setText("");
        apellido.setText("");
        club.setText("");


        // Stays gone after a failed request or a parse error, so a failed load shows no pages.
        pager.setVisibility(View.GONE);

    }


    /**
     * Loads a player who already has a Jugador row. The edit path deletes that player's
     * Diferential and Historic rows and its linked Online row, then writes new ones from the
     * response. Everything is one Realm transaction, which is committed only if the whole response
     * was read.
     */
    void getdetalleEdit() {
        // The handler works on the player this request is for, and drops the response if
        // another player was chosen meanwhile.
        final String id = this.id;
        // A new client is made for each load, so nothing from an earlier request carries over.
        // Requests for two players can be in flight together, and the id check in onSuccess sorts
        // out which response is still wanted.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Request parameters: "fed" comes from the configuration row, "j" is the player id and
        // "fd" asks for a JSON response.
        params.put("fed", configuration.getHcp_asoc_dir());
        params.put("j", id);
        params.put("fd", "json");

        // Both load paths send this same request; they differ only in how they store the response.
        String url = Config.REVISION_URL;
        Log.e("url", url);

        // The handler is created on the main thread, so its callbacks run there. This lets them
        // touch the views and this fragment's thread-bound Realm instance.
        client.get(url, params, new AsyncHttpResponseHandler() {


            // Shows the spinner when the request starts. onFinish hides it again after success or
            // failure.
            @Override
            public void onStart() {
                super.onStart();
                loading.setVisibility(View.VISIBLE);
            }

            // Runs after onSuccess or onFailure in either case, so the spinner is hidden even if
            // onSuccess returns early or throws.
            @Override
            public void onFinish() {
                super.onFinish();

                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Responses can arrive after the fragment has left its activity, or after another
                // player was chosen. Returning here avoids touching views, Realm and getActivity()
                // in that state, and showing this player as the one chosen.
                if (!isAdded() || !id.equals(FullPlayerFragment.this.id)) {
                    return;
                }
                try {

                    // The body is decoded with the platform's default charset, which is UTF-8 on
                    // Android. The "revision" object must hold "player", "diferenciales",
                    // "OnComputado" and "historico". If any is missing, a JSONException is thrown
                    // before a transaction begins.
                    final JSONObject result = new JSONObject(new String(responseBody));
                    final JSONObject revision = result.getJSONObject("revision");
                    final JSONObject info = revision.getJSONObject("player");
                    final JSONArray diferenciales = revision.getJSONArray("diferenciales");
                    final JSONObject onComputado = revision.getJSONObject("OnComputado");
                    final JSONArray historicos = revision.getJSONArray("historico");
                    Log.d("res", result.toString());

                    // The deletes, the new rows and the Jugador updates below all happen inside
                    // this one transaction. They become visible together at the commit in the
                    // finally block, or are undone together by a cancel.
                    realm.beginTransaction();

                    // The texts are set before the rest is parsed. If a later step throws, they
                    // stay on screen while the pager stays hidden.
                    nombre.setText(info.getString("Name"));
                    apellido.setText(info.getString("LastName"));
                    club.setText(info.getString("Club"));

                    // The stored player row that the edit path updates. The row is live and
                    // managed, so each setter below writes into the open transaction.
                    Jugador jugador = realm.where(Jugador.class).equalTo("id", id).findFirst();
                    // Rows belonging to this player are found by the player id string. Each new
                    // row gets that string through setPlayer, so these queries also find next
                    // load's old rows.
                    RealmResults<Diferential> diferentials = realm.where(Diferential.class).equalTo("player", id).findAll();
                    RealmResults<Historic> historics = realm.where(Historic.class).equalTo("player", id).findAll();

                    // The old rows are removed before new ones are created, so afterwards the
                    // stored set matches the response. If the transaction is cancelled, the
                    // deleted rows come back.
                    diferentials.deleteAllFromRealm();

                    historics.deleteAllFromRealm();

                    Diferential diferential;

                    // The index is narrowed from double to float. A value of 12.4 is stored as the
                    // string "12.4" in both Player and Jugador.
                    idx = (float) info.getDouble("index_actual");

                    // A Player row with the same id, if there is one, gets the new index too,
                    // inside the same transaction.
                    Player player = realm.where(Player.class).equalTo("id", id).findFirst();
                    if (player != null) {
                        player.setIndex(String.valueOf(idx));
                        realm.copyToRealmOrUpdate(player);
                    }
                    // The previous summary row is deleted before a new Online row is created and
                    // linked at the end. Old summaries therefore do not pile up in the table.
                    if (jugador.getOnline() != null) {
                        jugador.getOnline().deleteFromRealm();
                    }
                    // The index is kept as text; idx keeps the float form for the calculator.
                    jugador.setIndex(String.valueOf(idx));
                    // index_low is optional. If it is missing, the JSONException is swallowed and
                    // the Jugador keeps the low index it already had.
                    try {
                        jugador.setIndexLow(String.valueOf((float) info.getDouble("index_low")));

                    } catch (JSONException e) {

                    }

                    // Sex and status are reset to empty strings on each load. The other fields
                    // come from the response, and a missing key among them aborts the load.
                    jugador.setNombre(info.getString("Name"));
                    jugador.setSexo("");
                    jugador.setStatus("");
                    jugador.setPenalty(info.getString("penalidad"));
                    jugador.setApellido(info.getString("LastName"));
                    jugador.setVence(info.getString("vence"));
                    jugador.setClub(info.getString("Club"));

                    // One Diferential row is created for each array element. An empty array leaves
                    // the player with no Diferential rows, since the old ones were deleted above.
                    for (int i = 0; i < diferenciales.length(); i++) {
                        // The key is read per row inside the transaction, where the max query sees
                        // rows created earlier in it. If other players' rows top out at 9, this
                        // player's three new rows get 10, 11 and 12, even though their deleted
                        // rows had used higher ids.
                        diferential = realm.createObject(Diferential.class, getNextKeyDiferential());
                        // The "date" string is parsed with Joda's LocalDate.parse. A string it
                        // cannot parse throws, which the generic catch turns into a rollback.
                        LocalDate date = LocalDate.parse(diferenciales.getJSONObject(i).getString("date"));
                        // Each numeric field is read as a string. An empty string becomes 0 and
                        // anything else goes through Double.parseDouble, so "3.5" gives 3.5 and ""
                        // gives 0. A missing key throws JSONException, and a non-numeric string
                        // throws NumberFormatException; either one cancels the whole load.
                        double ALB = (diferenciales.getJSONObject(i).getString("ALB") != null && !diferenciales.getJSONObject(i).getString("ALB").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("ALB")) : 0;
                        double AVG3 = (diferenciales.getJSONObject(i).getString("AVG3") != null && !diferenciales.getJSONObject(i).getString("AVG3").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG3")) : 0;
                        double AVG4 = (diferenciales.getJSONObject(i).getString("AVG4") != null && !diferenciales.getJSONObject(i).getString("AVG4").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG4")) : 0;
                        double AvgTx = (diferenciales.getJSONObject(i).getString("AvgTx") != null && !diferenciales.getJSONObject(i).getString("AvgTx").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AvgTx")) : 0;
                        double AVG5 = (diferenciales.getJSONObject(i).getString("AVG5") != null && !diferenciales.getJSONObject(i).getString("AVG5").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG5")) : 0;
                        double BIR = (diferenciales.getJSONObject(i).getString("BIR") != null && !diferenciales.getJSONObject(i).getString("BIR").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("BIR")) : 0;
                        double BOG = (diferenciales.getJSONObject(i).getString("BOG") != null && !diferenciales.getJSONObject(i).getString("BOG").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("BOG")) : 0;
                        double DBG = (diferenciales.getJSONObject(i).getString("DBG") != null && !diferenciales.getJSONObject(i).getString("DBG").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("DBG")) : 0;
                        double EAG = (diferenciales.getJSONObject(i).getString("EAG") != null && !diferenciales.getJSONObject(i).getString("EAG").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("EAG")) : 0;
                        double esc_cant = (diferenciales.getJSONObject(i).getString("esc_cant") != null && !diferenciales.getJSONObject(i).getString("esc_cant").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("esc_cant")) : 0;
                        double esc_total = (diferenciales.getJSONObject(i).getString("esc_total") != null && !diferenciales.getJSONObject(i).getString("esc_total").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("esc_total")) : 0;
                        double OTH = (diferenciales.getJSONObject(i).getString("OTH") != null && !diferenciales.getJSONObject(i).getString("OTH").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("OTH")) : 0;
                        double PAR = (diferenciales.getJSONObject(i).getString("PAR") != null && !diferenciales.getJSONObject(i).getString("PAR").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("PAR")) : 0;
                        // "PAR" and "par" are separate keys, since JSON keys are case-sensitive.
                        // Each one is stored in its own setter below.
                        double par = (diferenciales.getJSONObject(i).getString("par") != null && !diferenciales.getJSONObject(i).getString("par").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("par")) : 0;
                        double ScoreToPar = (diferenciales.getJSONObject(i).getString("ScoreToPar") != null && !diferenciales.getJSONObject(i).getString("ScoreToPar").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("ScoreToPar")) : 0;
                        double dif = (diferenciales.getJSONObject(i).getString("dif") != null && !diferenciales.getJSONObject(i).getString("dif").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("dif")) : 0;
                        // The eighteen keys c01 to c18 follow the same rule, empty becoming 0.
                        double c01 = (diferenciales.getJSONObject(i).getString("c01") != null && !diferenciales.getJSONObject(i).getString("c01").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c01")) : 0;
                        double c02 = (diferenciales.getJSONObject(i).getString("c02") != null && !diferenciales.getJSONObject(i).getString("c02").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c02")) : 0;
                        double c03 = (diferenciales.getJSONObject(i).getString("c03") != null && !diferenciales.getJSONObject(i).getString("c03").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c03")) : 0;
                        double c04 = (diferenciales.getJSONObject(i).getString("c04") != null && !diferenciales.getJSONObject(i).getString("c04").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c04")) : 0;
                        double c05 = (diferenciales.getJSONObject(i).getString("c05") != null && !diferenciales.getJSONObject(i).getString("c05").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c05")) : 0;
                        double c06 = (diferenciales.getJSONObject(i).getString("c06") != null && !diferenciales.getJSONObject(i).getString("c06").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c06")) : 0;
                        double c07 = (diferenciales.getJSONObject(i).getString("c07") != null && !diferenciales.getJSONObject(i).getString("c07").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c07")) : 0;
                        double c08 = (diferenciales.getJSONObject(i).getString("c08") != null && !diferenciales.getJSONObject(i).getString("c08").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c08")) : 0;
                        double c09 = (diferenciales.getJSONObject(i).getString("c09") != null && !diferenciales.getJSONObject(i).getString("c09").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c09")) : 0;
                        double c10 = (diferenciales.getJSONObject(i).getString("c10") != null && !diferenciales.getJSONObject(i).getString("c10").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c10")) : 0;
                        double c11 = (diferenciales.getJSONObject(i).getString("c11") != null && !diferenciales.getJSONObject(i).getString("c11").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c11")) : 0;
                        double c12 = (diferenciales.getJSONObject(i).getString("c12") != null && !diferenciales.getJSONObject(i).getString("c12").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c12")) : 0;
                        double c13 = (diferenciales.getJSONObject(i).getString("c13") != null && !diferenciales.getJSONObject(i).getString("c13").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c13")) : 0;
                        double c14 = (diferenciales.getJSONObject(i).getString("c14") != null && !diferenciales.getJSONObject(i).getString("c14").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c14")) : 0;
                        double c15 = (diferenciales.getJSONObject(i).getString("c15") != null && !diferenciales.getJSONObject(i).getString("c15").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c15")) : 0;
                        double c16 = (diferenciales.getJSONObject(i).getString("c16") != null && !diferenciales.getJSONObject(i).getString("c16").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c16")) : 0;
                        double c17 = (diferenciales.getJSONObject(i).getString("c17") != null && !diferenciales.getJSONObject(i).getString("c17").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c17")) : 0;
                        double c18 = (diferenciales.getJSONObject(i).getString("c18") != null && !diferenciales.getJSONObject(i).getString("c18").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c18")) : 0;
                        // H101 to H118 follow the same rule, eighteen keys in all.
                        double H101 = (diferenciales.getJSONObject(i).getString("H101") != null && !diferenciales.getJSONObject(i).getString("H101").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H101")) : 0;
                        double H102 = (diferenciales.getJSONObject(i).getString("H102") != null && !diferenciales.getJSONObject(i).getString("H102").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H102")) : 0;
                        double H103 = (diferenciales.getJSONObject(i).getString("H103") != null && !diferenciales.getJSONObject(i).getString("H103").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H103")) : 0;
                        double H104 = (diferenciales.getJSONObject(i).getString("H104") != null && !diferenciales.getJSONObject(i).getString("H104").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H104")) : 0;
                        double H105 = (diferenciales.getJSONObject(i).getString("H105") != null && !diferenciales.getJSONObject(i).getString("H105").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H105")) : 0;
                        double H106 = (diferenciales.getJSONObject(i).getString("H106") != null && !diferenciales.getJSONObject(i).getString("H106").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H106")) : 0;
                        double H107 = (diferenciales.getJSONObject(i).getString("H107") != null && !diferenciales.getJSONObject(i).getString("H107").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H107")) : 0;
                        double H108 = (diferenciales.getJSONObject(i).getString("H108") != null && !diferenciales.getJSONObject(i).getString("H108").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H108")) : 0;
                        double H109 = (diferenciales.getJSONObject(i).getString("H109") != null && !diferenciales.getJSONObject(i).getString("H109").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H109")) : 0;
                        double H110 = (diferenciales.getJSONObject(i).getString("H110") != null && !diferenciales.getJSONObject(i).getString("H110").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H110")) : 0;
                        double H111 = (diferenciales.getJSONObject(i).getString("H111") != null && !diferenciales.getJSONObject(i).getString("H111").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H111")) : 0;
                        double H112 = (diferenciales.getJSONObject(i).getString("H112") != null && !diferenciales.getJSONObject(i).getString("H112").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H112")) : 0;
                        double H113 = (diferenciales.getJSONObject(i).getString("H113") != null && !diferenciales.getJSONObject(i).getString("H113").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H113")) : 0;
                        double H114 = (diferenciales.getJSONObject(i).getString("H114") != null && !diferenciales.getJSONObject(i).getString("H114").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H114")) : 0;
                        double H115 = (diferenciales.getJSONObject(i).getString("H115") != null && !diferenciales.getJSONObject(i).getString("H115").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H115")) : 0;
                        double H116 = (diferenciales.getJSONObject(i).getString("H116") != null && !diferenciales.getJSONObject(i).getString("H116").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H116")) : 0;
                        double H117 = (diferenciales.getJSONObject(i).getString("H117") != null && !diferenciales.getJSONObject(i).getString("H117").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H117")) : 0;
                        double H118 = (diferenciales.getJSONObject(i).getString("H118") != null && !diferenciales.getJSONObject(i).getString("H118").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H118")) : 0;
                        // CE101 to CE118 follow the same rule, eighteen keys in all.
                        double CE101 = (diferenciales.getJSONObject(i).getString("CE101") != null && !diferenciales.getJSONObject(i).getString("CE101").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE101")) : 0;
                        double CE102 = (diferenciales.getJSONObject(i).getString("CE102") != null && !diferenciales.getJSONObject(i).getString("CE102").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE102")) : 0;
                        double CE103 = (diferenciales.getJSONObject(i).getString("CE103") != null && !diferenciales.getJSONObject(i).getString("CE103").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE103")) : 0;
                        double CE104 = (diferenciales.getJSONObject(i).getString("CE104") != null && !diferenciales.getJSONObject(i).getString("CE104").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE104")) : 0;
                        double CE105 = (diferenciales.getJSONObject(i).getString("CE105") != null && !diferenciales.getJSONObject(i).getString("CE105").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE105")) : 0;
                        double CE106 = (diferenciales.getJSONObject(i).getString("CE106") != null && !diferenciales.getJSONObject(i).getString("CE106").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE106")) : 0;
                        double CE107 = (diferenciales.getJSONObject(i).getString("CE107") != null && !diferenciales.getJSONObject(i).getString("CE107").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE107")) : 0;
                        double CE108 = (diferenciales.getJSONObject(i).getString("CE108") != null && !diferenciales.getJSONObject(i).getString("CE108").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE108")) : 0;
                        double CE109 = (diferenciales.getJSONObject(i).getString("CE109") != null && !diferenciales.getJSONObject(i).getString("CE109").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE109")) : 0;
                        double CE110 = (diferenciales.getJSONObject(i).getString("CE110") != null && !diferenciales.getJSONObject(i).getString("CE110").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE110")) : 0;
                        double CE111 = (diferenciales.getJSONObject(i).getString("CE111") != null && !diferenciales.getJSONObject(i).getString("CE111").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE111")) : 0;
                        double CE112 = (diferenciales.getJSONObject(i).getString("CE112") != null && !diferenciales.getJSONObject(i).getString("CE112").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE112")) : 0;
                        double CE113 = (diferenciales.getJSONObject(i).getString("CE113") != null && !diferenciales.getJSONObject(i).getString("CE113").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE113")) : 0;
                        double CE114 = (diferenciales.getJSONObject(i).getString("CE114") != null && !diferenciales.getJSONObject(i).getString("CE114").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE114")) : 0;
                        double CE115 = (diferenciales.getJSONObject(i).getString("CE115") != null && !diferenciales.getJSONObject(i).getString("CE115").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE115")) : 0;
                        double CE116 = (diferenciales.getJSONObject(i).getString("CE116") != null && !diferenciales.getJSONObject(i).getString("CE116").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE116")) : 0;
                        double CE117 = (diferenciales.getJSONObject(i).getString("CE117") != null && !diferenciales.getJSONObject(i).getString("CE117").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE117")) : 0;
                        double CE118 = (diferenciales.getJSONObject(i).getString("CE118") != null && !diferenciales.getJSONObject(i).getString("CE118").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE118")) : 0;
                        // isNull is true for both a missing key and a JSON null. In either case
                        // the row keeps its default card id.
                        if (!diferenciales.getJSONObject(i).isNull("idcard")) {
                            diferential.setIdCard(diferenciales.getJSONObject(i).getLong("idcard"));
                        }
                        diferential.setALB(ALB);
                        diferential.setAVG3(AVG3);
                        diferential.setAVG4(AVG4);
                        diferential.setAVG5(AVG5);
                        diferential.setAvgTx(AvgTx);
                        diferential.setBIR(BIR);
                        diferential.setBOG(BOG);
                        // club and tiposcore are copied as strings with no default, so each
                        // element must have them.
                        diferential.setClub(diferenciales.getJSONObject(i).getString("club"));
                        // toDate gives midnight of that day in the device's default time zone.
                        diferential.setDate(date.toDate());
                        diferential.setDBG(DBG);
                        diferential.setDif(dif);
                        diferential.setEAG(EAG);
                        diferential.setEsc_total(esc_total);
                        diferential.setTiposcore(diferenciales.getJSONObject(i).getString("tiposcore"));
                        diferential.setEsc_cant(esc_cant);
                        // slope, score and rating are read as numbers with no empty-string
                        // default. A missing or non-numeric value aborts the load.
                        diferential.setSlope(diferenciales.getJSONObject(i).getInt("slope"));
                        diferential.setIs_used(diferenciales.getJSONObject(i).getString("is_used"));
                        diferential.setPar(par);
                        diferential.setScoreToPar(ScoreToPar);
                        diferential.setScore(diferenciales.getJSONObject(i).getDouble("score"));
                        diferential.setRating(diferenciales.getJSONObject(i).getDouble("rating"));
                        diferential.setPAR(PAR);
                        diferential.setOTH(OTH);

                        // The values read above are copied one-to-one into the row's setters. The
                        // same pattern follows for the H1 and CE1 groups.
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

                        // Links the row to the player through the id captured for this request,
                        // which the queries at the start of the next edit load will match.
                        diferential.setPlayer(id);

                    }

                    Historic historico;
                    // One Historic row is created for each entry in "historico". Keys come from
                    // getNextKeyHistoric, in the same way as the Diferential keys.
                    for (int i = 0; i < historicos.length(); i++) {
                        historico = realm.createObject(Historic.class, getNextKeyHistoric());
                        // The date key is "idrev", parsed like the Diferential dates.
                        LocalDate date = LocalDate.parse(historicos.getJSONObject(i).getString("idrev"));
                        // In this path a missing or non-numeric index is logged and stored as 0.
                        // In the create path it aborts the load instead.
                        double index = 0;
                        try {
                            index = historicos.getJSONObject(i).getDouble("index");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        historico.setIndex(index);
                        historico.setIdrev(date.toDate());

                        historico.setPlayer(id);


                    }

                    // A new summary row replaces the one deleted above and is linked to the player
                    // at the end of the parse.
                    Online computado = realm.createObject(Online.class, getNextKeyOnline());
                    // Revision is a required date; a missing or unparsable value aborts the load.
                    LocalDate Revision = LocalDate.parse(onComputado.getString("Revision"));
                    // The summary fields use the same empty-to-zero rule as the Diferential
                    // fields. ScoringAverage appears only here.
                    double ALB = (onComputado.getString("ALB") != null && !onComputado.getString("ALB").equals("")) ? Double.parseDouble(onComputado.getString("ALB")) : 0;
                    double AVG3 = (onComputado.getString("AVG3") != null && !onComputado.getString("AVG3").equals("")) ? Double.parseDouble(onComputado.getString("AVG3")) : 0;
                    double AVG4 = (onComputado.getString("AVG4") != null && !onComputado.getString("AVG4").equals("")) ? Double.parseDouble(onComputado.getString("AVG4")) : 0;
                    double AvgTx = (onComputado.getString("AvgTx") != null && !onComputado.getString("AvgTx").equals("")) ? Double.parseDouble(onComputado.getString("AvgTx")) : 0;
                    double AVG5 = (onComputado.getString("AVG5") != null && !onComputado.getString("AVG5").equals("")) ? Double.parseDouble(onComputado.getString("AVG5")) : 0;
                    double BIR = (onComputado.getString("BIR") != null && !onComputado.getString("BIR").equals("")) ? Double.parseDouble(onComputado.getString("BIR")) : 0;
                    double BOG = (onComputado.getString("BOG") != null && !onComputado.getString("BOG").equals("")) ? Double.parseDouble(onComputado.getString("BOG")) : 0;
                    double DBG = (onComputado.getString("DBG") != null && !onComputado.getString("DBG").equals("")) ? Double.parseDouble(onComputado.getString("DBG")) : 0;
                    double EAG = (onComputado.getString("EAG") != null && !onComputado.getString("EAG").equals("")) ? Double.parseDouble(onComputado.getString("EAG")) : 0;
                    double esc_cant = (onComputado.getString("esc_cant") != null && !onComputado.getString("esc_cant").equals("")) ? Double.parseDouble(onComputado.getString("esc_cant")) : 0;
                    double esc_total = (onComputado.getString("esc_total") != null && !onComputado.getString("esc_total").equals("")) ? Double.parseDouble(onComputado.getString("esc_total")) : 0;
                    double OTH = (onComputado.getString("OTH") != null && !onComputado.getString("OTH").equals("")) ? Double.parseDouble(onComputado.getString("OTH")) : 0;
                    double PAR = (onComputado.getString("PAR") != null && !onComputado.getString("PAR").equals("")) ? Double.parseDouble(onComputado.getString("PAR")) : 0;
                    double ScoringAverage = (onComputado.getString("ScoringAverage") != null && !onComputado.getString("ScoringAverage").equals("")) ? Double.parseDouble(onComputado.getString("ScoringAverage")) : 0;
                    double ScoreToPar = (onComputado.getString("ScoreToPar") != null && !onComputado.getString("ScoreToPar").equals("")) ? Double.parseDouble(onComputado.getString("ScoreToPar")) : 0;

                    computado.setALB(ALB);
                    computado.setAVG3(AVG3);
                    computado.setAVG4(AVG4);
                    computado.setAVG5(AVG5);
                    computado.setAvgTx(AvgTx);
                    computado.setBIR(BIR);
                    computado.setBOG(BOG);
                    computado.setDBG(DBG);
                    computado.setEAG(EAG);
                    computado.setEsc_cant(esc_cant);
                    computado.setEsc_total(esc_total);
                    computado.setOTH(OTH);
                    computado.setPAR(PAR);
                    computado.setRevision(Revision.toDate());
                    computado.setScoringAverage(ScoringAverage);
                    computado.setScoreToPar(ScoreToPar);

                    // Links the new summary to the player. The Jugador is already managed, so
                    // copyToRealmOrUpdate writes the same row again by its id within the
                    // transaction.
                    jugador.setOnline(computado);
                    realm.copyToRealmOrUpdate(jugador);

                    // The pages are nested in this fragment, so its child fragment manager hosts
                    // them, as in the new-player path.
                    pager.setAdapter(new ScreenSlidePagerAdapter(getChildFragmentManager()));
                    // Links the strip to the new adapter so tab taps and page swipes stay in step.
                    tap.setViewPager(pager);
                    pager.setVisibility(View.VISIBLE);
                    // isLoading is cleared here, and by a failed request or a parse error, after
                    // which the calculator button no longer shows the wait toast.
                    isLoading = false;


                } catch (JSONException e) {
                    // Parse errors for missing keys land here. The transaction is cancelled, so
                    // the deletions above are undone and the stored player keeps its previous
                    // rows.
                    e.printStackTrace();
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    isLoading = false;
                } finally {


                    // Only a response read to its end is committed. After an exception the
                    // transaction was cancelled above, so the stored rows stay as they were, and
                    // with none begun there is nothing to commit.
                    if (realm.isInTransaction()) realm.commitTransaction();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure is only logged. onFinish still hides the spinner.
                Log.e("errpr", error.getMessage(), error);
                // Clearing the flag means a failed request does not leave the calculator button
                // stuck on the wait toast.
                isLoading = false;
            }
        });
    }

    /**
     * Loads a player with no stored Jugador row. It creates the Jugador with the player id as its
     * primary key, then the Diferential, Historic and Online rows, all in one Realm transaction
     * committed in the finally block.
     */
    void getDetalleHcp_asoc_dir() {
        // Captured for the same reason as in getdetalleEdit: the handler compares it with the
        // current id.
        final String id = this.id;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("fed", configuration.getHcp_asoc_dir());
        params.put("j", id);
        params.put("fd", "json");

        String url = Config.REVISION_URL;

        // Same request and callbacks as the edit path; only the storing differs.
        client.get(url, params, new AsyncHttpResponseHandler() {


            // Shows the spinner for this request. onFinish hides it.
            @Override
            public void onStart() {
                super.onStart();
                loading.setVisibility(View.VISIBLE);
            }

            // Runs after either outcome, so the spinner never stays visible.
            @Override
            public void onFinish() {
                super.onFinish();

                loading.setVisibility(View.GONE);
            }

            // Parses the response into new rows. Unlike the edit path, nothing is deleted here
            // first.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Same guard as in the edit path: a response that arrives after the fragment has
                // left its activity, or after another player was chosen, is ignored.
                if (!isAdded() || !id.equals(FullPlayerFragment.this.id)) {
                    return;
                }
                try {
                    // The same four parts of "revision" are required as in the edit path. A
                    // missing one throws before the transaction starts.
                    final JSONObject result = new JSONObject(new String(responseBody));
                    final JSONObject revision = result.getJSONObject("revision");
                    final JSONObject info = revision.getJSONObject("player");
                    final JSONArray diferenciales = revision.getJSONArray("diferenciales");
                    final JSONObject onComputado = revision.getJSONObject("OnComputado");
                    final JSONArray historicos = revision.getJSONArray("historico");
                    Log.e("res", result.toString());
                    // The Jugador and every row created below are committed together in the
                    // finally block, or cancelled together on an error.
                    realm.beginTransaction();

                    nombre.setText(info.getString("Name"));
                    apellido.setText(info.getString("LastName"));
                    club.setText(info.getString("Club"));

                    Diferential diferential;
                    Historic historico;
                    // The Revision date is read here, before the Jugador row is created. A value
                    // the constructor cannot parse aborts the load with no row written.
                    LocalDate Revision = new LocalDate(onComputado.getString("Revision"));
                    // createObject with the id as primary key throws if a Jugador with that id
                    // already exists. showPlayer sends stored players to the edit path instead.
                    Jugador jugador = realm.createObject(Jugador.class, id);

                    // Narrowed to float in the same way as in the edit path, for the calculator
                    // button.
                    idx = (float) info.getDouble("index_actual");

                    // A Player row with the same id, if any, gets the new index in this
                    // transaction too.
                    Player player = realm.where(Player.class).equalTo("id", id).findFirst();
                    if (player != null) {
                        player.setIndex(String.valueOf(idx));
                        realm.copyToRealmOrUpdate(player);
                    }
                    jugador.setIndex(String.valueOf(idx));
                    // As in the edit path, a missing index_low is skipped. Here it leaves the new
                    // row's default value.
                    try {
                        jugador.setIndexLow(String.valueOf((float) info.getDouble("index_low")));

                    } catch (JSONException e) {

                    }

                    jugador.setNombre(info.getString("Name"));
                    jugador.setSexo("");
                    jugador.setStatus("");
                    jugador.setPenalty(info.getString("penalidad"));
                    jugador.setApellido(info.getString("LastName"));
                    jugador.setVence(info.getString("vence"));
                    jugador.setClub(info.getString("Club"));

                    // One Diferential row per array element, with the same empty-to-zero field
                    // rule and the same key numbering inside the transaction as the edit path.
                    for (int i = 0; i < diferenciales.length(); i++) {
                        diferential = realm.createObject(Diferential.class, getNextKeyDiferential());
                        LocalDate date = LocalDate.parse(diferenciales.getJSONObject(i).getString("date"));
                        // Same reading as in the edit path: an empty string becomes 0, a number
                        // string is parsed, and a missing key or non-numeric text aborts the load.
                        double ALB = (diferenciales.getJSONObject(i).getString("ALB") != null && !diferenciales.getJSONObject(i).getString("ALB").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("ALB")) : 0;
                        double AVG3 = (diferenciales.getJSONObject(i).getString("AVG3") != null && !diferenciales.getJSONObject(i).getString("AVG3").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG3")) : 0;
                        double AVG4 = (diferenciales.getJSONObject(i).getString("AVG4") != null && !diferenciales.getJSONObject(i).getString("AVG4").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG4")) : 0;
                        double AvgTx = (diferenciales.getJSONObject(i).getString("AvgTx") != null && !diferenciales.getJSONObject(i).getString("AvgTx").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AvgTx")) : 0;
                        double AVG5 = (diferenciales.getJSONObject(i).getString("AVG5") != null && !diferenciales.getJSONObject(i).getString("AVG5").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("AVG5")) : 0;
                        double BIR = (diferenciales.getJSONObject(i).getString("BIR") != null && !diferenciales.getJSONObject(i).getString("BIR").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("BIR")) : 0;
                        double BOG = (diferenciales.getJSONObject(i).getString("BOG") != null && !diferenciales.getJSONObject(i).getString("BOG").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("BOG")) : 0;
                        double DBG = (diferenciales.getJSONObject(i).getString("DBG") != null && !diferenciales.getJSONObject(i).getString("DBG").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("DBG")) : 0;
                        double EAG = (diferenciales.getJSONObject(i).getString("EAG") != null && !diferenciales.getJSONObject(i).getString("EAG").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("EAG")) : 0;
                        double esc_cant = (diferenciales.getJSONObject(i).getString("esc_cant") != null && !diferenciales.getJSONObject(i).getString("esc_cant").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("esc_cant")) : 0;
                        double esc_total = (diferenciales.getJSONObject(i).getString("esc_total") != null && !diferenciales.getJSONObject(i).getString("esc_total").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("esc_total")) : 0;
                        double OTH = (diferenciales.getJSONObject(i).getString("OTH") != null && !diferenciales.getJSONObject(i).getString("OTH").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("OTH")) : 0;
                        double PAR = (diferenciales.getJSONObject(i).getString("PAR") != null && !diferenciales.getJSONObject(i).getString("PAR").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("PAR")) : 0;
                        double par = (diferenciales.getJSONObject(i).getString("par") != null && !diferenciales.getJSONObject(i).getString("par").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("par")) : 0;
                        double ScoreToPar = (diferenciales.getJSONObject(i).getString("ScoreToPar") != null && !diferenciales.getJSONObject(i).getString("ScoreToPar").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("ScoreToPar")) : 0;
                        double dif = (diferenciales.getJSONObject(i).getString("dif") != null && !diferenciales.getJSONObject(i).getString("dif").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("dif")) : 0;
                        double c01 = (diferenciales.getJSONObject(i).getString("c01") != null && !diferenciales.getJSONObject(i).getString("c01").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c01")) : 0;
                        double c02 = (diferenciales.getJSONObject(i).getString("c02") != null && !diferenciales.getJSONObject(i).getString("c02").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c02")) : 0;
                        double c03 = (diferenciales.getJSONObject(i).getString("c03") != null && !diferenciales.getJSONObject(i).getString("c03").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c03")) : 0;
                        double c04 = (diferenciales.getJSONObject(i).getString("c04") != null && !diferenciales.getJSONObject(i).getString("c04").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c04")) : 0;
                        double c05 = (diferenciales.getJSONObject(i).getString("c05") != null && !diferenciales.getJSONObject(i).getString("c05").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c05")) : 0;
                        double c06 = (diferenciales.getJSONObject(i).getString("c06") != null && !diferenciales.getJSONObject(i).getString("c06").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c06")) : 0;
                        double c07 = (diferenciales.getJSONObject(i).getString("c07") != null && !diferenciales.getJSONObject(i).getString("c07").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c07")) : 0;
                        double c08 = (diferenciales.getJSONObject(i).getString("c08") != null && !diferenciales.getJSONObject(i).getString("c08").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c08")) : 0;
                        double c09 = (diferenciales.getJSONObject(i).getString("c09") != null && !diferenciales.getJSONObject(i).getString("c09").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c09")) : 0;
                        double c10 = (diferenciales.getJSONObject(i).getString("c10") != null && !diferenciales.getJSONObject(i).getString("c10").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c10")) : 0;
                        double c11 = (diferenciales.getJSONObject(i).getString("c11") != null && !diferenciales.getJSONObject(i).getString("c11").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c11")) : 0;
                        double c12 = (diferenciales.getJSONObject(i).getString("c12") != null && !diferenciales.getJSONObject(i).getString("c12").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c12")) : 0;
                        double c13 = (diferenciales.getJSONObject(i).getString("c13") != null && !diferenciales.getJSONObject(i).getString("c13").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c13")) : 0;
                        double c14 = (diferenciales.getJSONObject(i).getString("c14") != null && !diferenciales.getJSONObject(i).getString("c14").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c14")) : 0;
                        double c15 = (diferenciales.getJSONObject(i).getString("c15") != null && !diferenciales.getJSONObject(i).getString("c15").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c15")) : 0;
                        double c16 = (diferenciales.getJSONObject(i).getString("c16") != null && !diferenciales.getJSONObject(i).getString("c16").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c16")) : 0;
                        double c17 = (diferenciales.getJSONObject(i).getString("c17") != null && !diferenciales.getJSONObject(i).getString("c17").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c17")) : 0;
                        double c18 = (diferenciales.getJSONObject(i).getString("c18") != null && !diferenciales.getJSONObject(i).getString("c18").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("c18")) : 0;
                        double H101 = (diferenciales.getJSONObject(i).getString("H101") != null && !diferenciales.getJSONObject(i).getString("H101").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H101")) : 0;
                        double H102 = (diferenciales.getJSONObject(i).getString("H102") != null && !diferenciales.getJSONObject(i).getString("H102").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H102")) : 0;
                        double H103 = (diferenciales.getJSONObject(i).getString("H103") != null && !diferenciales.getJSONObject(i).getString("H103").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H103")) : 0;
                        double H104 = (diferenciales.getJSONObject(i).getString("H104") != null && !diferenciales.getJSONObject(i).getString("H104").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H104")) : 0;
                        double H105 = (diferenciales.getJSONObject(i).getString("H105") != null && !diferenciales.getJSONObject(i).getString("H105").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H105")) : 0;
                        double H106 = (diferenciales.getJSONObject(i).getString("H106") != null && !diferenciales.getJSONObject(i).getString("H106").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H106")) : 0;
                        double H107 = (diferenciales.getJSONObject(i).getString("H107") != null && !diferenciales.getJSONObject(i).getString("H107").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H107")) : 0;
                        double H108 = (diferenciales.getJSONObject(i).getString("H108") != null && !diferenciales.getJSONObject(i).getString("H108").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H108")) : 0;
                        double H109 = (diferenciales.getJSONObject(i).getString("H109") != null && !diferenciales.getJSONObject(i).getString("H109").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H109")) : 0;
                        double H110 = (diferenciales.getJSONObject(i).getString("H110") != null && !diferenciales.getJSONObject(i).getString("H110").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H110")) : 0;
                        double H111 = (diferenciales.getJSONObject(i).getString("H111") != null && !diferenciales.getJSONObject(i).getString("H111").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H111")) : 0;
                        double H112 = (diferenciales.getJSONObject(i).getString("H112") != null && !diferenciales.getJSONObject(i).getString("H112").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H112")) : 0;
                        double H113 = (diferenciales.getJSONObject(i).getString("H113") != null && !diferenciales.getJSONObject(i).getString("H113").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H113")) : 0;
                        double H114 = (diferenciales.getJSONObject(i).getString("H114") != null && !diferenciales.getJSONObject(i).getString("H114").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H114")) : 0;
                        double H115 = (diferenciales.getJSONObject(i).getString("H115") != null && !diferenciales.getJSONObject(i).getString("H115").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H115")) : 0;
                        double H116 = (diferenciales.getJSONObject(i).getString("H116") != null && !diferenciales.getJSONObject(i).getString("H116").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H116")) : 0;
                        double H117 = (diferenciales.getJSONObject(i).getString("H117") != null && !diferenciales.getJSONObject(i).getString("H117").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H117")) : 0;
                        double H118 = (diferenciales.getJSONObject(i).getString("H118") != null && !diferenciales.getJSONObject(i).getString("H118").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("H118")) : 0;
                        double CE101 = (diferenciales.getJSONObject(i).getString("CE101") != null && !diferenciales.getJSONObject(i).getString("CE101").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE101")) : 0;
                        double CE102 = (diferenciales.getJSONObject(i).getString("CE102") != null && !diferenciales.getJSONObject(i).getString("CE102").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE102")) : 0;
                        double CE103 = (diferenciales.getJSONObject(i).getString("CE103") != null && !diferenciales.getJSONObject(i).getString("CE103").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE103")) : 0;
                        double CE104 = (diferenciales.getJSONObject(i).getString("CE104") != null && !diferenciales.getJSONObject(i).getString("CE104").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE104")) : 0;
                        double CE105 = (diferenciales.getJSONObject(i).getString("CE105") != null && !diferenciales.getJSONObject(i).getString("CE105").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE105")) : 0;
                        double CE106 = (diferenciales.getJSONObject(i).getString("CE106") != null && !diferenciales.getJSONObject(i).getString("CE106").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE106")) : 0;
                        double CE107 = (diferenciales.getJSONObject(i).getString("CE107") != null && !diferenciales.getJSONObject(i).getString("CE107").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE107")) : 0;
                        double CE108 = (diferenciales.getJSONObject(i).getString("CE108") != null && !diferenciales.getJSONObject(i).getString("CE108").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE108")) : 0;
                        double CE109 = (diferenciales.getJSONObject(i).getString("CE109") != null && !diferenciales.getJSONObject(i).getString("CE109").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE109")) : 0;
                        double CE110 = (diferenciales.getJSONObject(i).getString("CE110") != null && !diferenciales.getJSONObject(i).getString("CE110").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE110")) : 0;
                        double CE111 = (diferenciales.getJSONObject(i).getString("CE111") != null && !diferenciales.getJSONObject(i).getString("CE111").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE111")) : 0;
                        double CE112 = (diferenciales.getJSONObject(i).getString("CE112") != null && !diferenciales.getJSONObject(i).getString("CE112").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE112")) : 0;
                        double CE113 = (diferenciales.getJSONObject(i).getString("CE113") != null && !diferenciales.getJSONObject(i).getString("CE113").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE113")) : 0;
                        double CE114 = (diferenciales.getJSONObject(i).getString("CE114") != null && !diferenciales.getJSONObject(i).getString("CE114").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE114")) : 0;
                        double CE115 = (diferenciales.getJSONObject(i).getString("CE115") != null && !diferenciales.getJSONObject(i).getString("CE115").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE115")) : 0;
                        double CE116 = (diferenciales.getJSONObject(i).getString("CE116") != null && !diferenciales.getJSONObject(i).getString("CE116").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE116")) : 0;
                        double CE117 = (diferenciales.getJSONObject(i).getString("CE117") != null && !diferenciales.getJSONObject(i).getString("CE117").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE117")) : 0;
                        double CE118 = (diferenciales.getJSONObject(i).getString("CE118") != null && !diferenciales.getJSONObject(i).getString("CE118").equals("")) ? Double.parseDouble(diferenciales.getJSONObject(i).getString("CE118")) : 0;
                        // Card id is set only when the key is present and not JSON null.
                        if (!diferenciales.getJSONObject(i).isNull("idcard")) {
                            diferential.setIdCard(diferenciales.getJSONObject(i).getLong("idcard"));
                        }
                        // The parsed values are copied into the row's setters one-to-one, as in
                        // the edit path.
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

                        // Ties the row to the new player's id so that a later edit load finds and
                        // replaces it.
                        diferential.setPlayer(id);

                    }
                    // Historic rows as in the edit path. Here the index is required, so a missing
                    // or non-numeric value aborts the whole load.
                    for (int i = 0; i < historicos.length(); i++) {
                        historico = realm.createObject(Historic.class, getNextKeyHistoric());
                        LocalDate date = LocalDate.parse(historicos.getJSONObject(i).getString("idrev"));


                        historico.setIndex(historicos.getJSONObject(i).getDouble("index"));
                        historico.setIdrev(date.toDate());

                        historico.setPlayer(id);

                    }

                    // The player's first summary row. Its key comes from the table's highest id
                    // plus one.
                    Online computado = realm.createObject(Online.class, getNextKeyOnline());
                    LocalDate Revision2 = LocalDate.parse(onComputado.getString("Revision"));
                    // The summary fields follow the same empty-to-zero rule.
                    double ALB = (onComputado.getString("ALB") != null && !onComputado.getString("ALB").equals("")) ? Double.parseDouble(onComputado.getString("ALB")) : 0;
                    double AVG3 = (onComputado.getString("AVG3") != null && !onComputado.getString("AVG3").equals("")) ? Double.parseDouble(onComputado.getString("AVG3")) : 0;
                    double AVG4 = (onComputado.getString("AVG4") != null && !onComputado.getString("AVG4").equals("")) ? Double.parseDouble(onComputado.getString("AVG4")) : 0;
                    double AvgTx = (onComputado.getString("AvgTx") != null && !onComputado.getString("AvgTx").equals("")) ? Double.parseDouble(onComputado.getString("AvgTx")) : 0;
                    double AVG5 = (onComputado.getString("AVG5") != null && !onComputado.getString("AVG5").equals("")) ? Double.parseDouble(onComputado.getString("AVG5")) : 0;
                    double BIR = (onComputado.getString("BIR") != null && !onComputado.getString("BIR").equals("")) ? Double.parseDouble(onComputado.getString("BIR")) : 0;
                    double BOG = (onComputado.getString("BOG") != null && !onComputado.getString("BOG").equals("")) ? Double.parseDouble(onComputado.getString("BOG")) : 0;
                    double DBG = (onComputado.getString("DBG") != null && !onComputado.getString("DBG").equals("")) ? Double.parseDouble(onComputado.getString("DBG")) : 0;
                    double EAG = (onComputado.getString("EAG") != null && !onComputado.getString("EAG").equals("")) ? Double.parseDouble(onComputado.getString("EAG")) : 0;
                    double esc_cant = (onComputado.getString("esc_cant") != null && !onComputado.getString("esc_cant").equals("")) ? Double.parseDouble(onComputado.getString("esc_cant")) : 0;
                    double esc_total = (onComputado.getString("esc_total") != null && !onComputado.getString("esc_total").equals("")) ? Double.parseDouble(onComputado.getString("esc_total")) : 0;
                    double OTH = (onComputado.getString("OTH") != null && !onComputado.getString("OTH").equals("")) ? Double.parseDouble(onComputado.getString("OTH")) : 0;
                    double PAR = (onComputado.getString("PAR") != null && !onComputado.getString("PAR").equals("")) ? Double.parseDouble(onComputado.getString("PAR")) : 0;
                    double ScoringAverage = (onComputado.getString("ScoringAverage") != null && !onComputado.getString("ScoringAverage").equals("")) ? Double.parseDouble(onComputado.getString("ScoringAverage")) : 0;
                    double ScoreToPar = (onComputado.getString("ScoreToPar") != null && !onComputado.getString("ScoreToPar").equals("")) ? Double.parseDouble(onComputado.getString("ScoreToPar")) : 0;

                    computado.setALB(ALB);
                    computado.setAVG3(AVG3);
                    computado.setAVG4(AVG4);
                    computado.setAVG5(AVG5);
                    computado.setAvgTx(AvgTx);
                    computado.setBIR(BIR);
                    computado.setBOG(BOG);
                    computado.setDBG(DBG);
                    computado.setEAG(EAG);
                    computado.setEsc_cant(esc_cant);
                    computado.setEsc_total(esc_total);
                    computado.setOTH(OTH);
                    computado.setPAR(PAR);
                    computado.setRevision(Revision2.toDate());
                    computado.setScoringAverage(ScoringAverage);
                    computado.setScoreToPar(ScoreToPar);

                    // Links the summary to the newly created Jugador. All of it is written when
                    // the finally block commits.
                    jugador.setOnline(computado);

                    // A fresh adapter makes the pager build new pages for the new player's id.
                    pager.setAdapter(new ScreenSlidePagerAdapter(getChildFragmentManager()));
                    tap.setViewPager(pager);
                    pager.setVisibility(View.VISIBLE);
                    // Cleared only after the pager is shown, so the calculator button then uses
                    // the idx parsed above.
                    isLoading = false;


                } catch (JSONException e) {
                    // Cancels the half-built player so no Jugador row is left for this id. The
                    // next click then takes this path again.
                    e.printStackTrace();
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    isLoading = false;
                } catch (Exception e) {
                    // Catches the other parse errors, such as NumberFormatException or date
                    // parsing failures, and rolls back in the same way.
                    e.printStackTrace();
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    isLoading = false;

                } finally {
                    // Any exception reaches this finally block with no transaction open: thrown
                    // before beginTransaction (for example a missing "revision" key), or after
                    // it, when the catch above cancelled the half-built player. Realm then throws
                    // IllegalStateException on commit, and it is caught and logged here.
                    try {
                        realm.commitTransaction();
                    } catch (IllegalStateException is) {
                        is.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("errpr", error.getMessage(), error);
                // Lets the calculator button act again after a failed request. The pager stays
                // hidden.
                isLoading = false;
            }
        });
    }



    /**
     * Next primary key for Online rows: the highest stored id plus one, or 1 for an empty table.
     * Called inside the write transaction, the max includes rows already created in it.
     */
    public int getNextKeyOnline() {
        Number number = realm.where(Online.class).max("id");
        if (number != null) {
            return number.intValue() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Same rule for Diferential rows. It is called once per row, so each call sees the row the
     * previous call's key was used for: with a max of 4, three rows get 5, 6 and 7.
     */
    public int getNextKeyDiferential() {
        Number number = realm.where(Diferential.class).max("id");
        if (number != null) {
            return number.intValue() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Same rule for Historic rows. An empty table starts at 1.
     */
    public int getNextKeyHistoric() {
        Number number = realm.where(Historic.class).max("id");
        if (number != null) {
            return number.intValue() + 1;
        } else {
            return 1;
        }
    }


    /**
     * Supplies the two pages shown under the tab strip. A new adapter is set after each successful
     * load, so the pages are built again with the current player id.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The fragment manager passed in is this fragment's child manager, so the pages are hosted
         * by this fragment.
         */
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a page on demand. The id field is read at that moment and handed to the page in
         * its arguments under "id".
         */
        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            Fragment fragment = null;
            // Position 0 is the revision page and 1 the statistics page, the same order as the tab
            // titles. Only these two positions are asked for, since getCount returns 2.
            switch (position) {
                case 0:
                    fragment = new RevisionFragment();
                    break;
                case 1:
                    fragment = new EstadisticasFragment();
                    break;
            }
            // Both pages get the same bundle layout, so each one reads the player id the same way.
            fragment.setArguments(bundle);
            return fragment;


        }

        @Override
        public int getCount() {

            // Fixed at two pages, matching the two tab titles set in onCreateView.
            return 2;
        }
    }

}

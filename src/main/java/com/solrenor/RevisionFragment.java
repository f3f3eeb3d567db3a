/*
 * Screen that shows a stored player's handicap summary and, below it, a table of that player's
 * differentials read from Realm. onViewCreated opens Realm, looks up the player by the "id"
 * argument and fills four summary views. It then adds a header row and one row per differential
 * through addFila, tinting the rows flagged as used. The typeface and activity fields are set
 * before any addFila call because addFila reads both.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.Models.Configuration;
import com.solrenor.Models.Diferential;
import com.solrenor.Models.Jugador;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The player's revision: index, low index, penalty and expiry of the stored Jugador, then a table
 * of its Diferential rows with the ones used for the index highlighted.
 */
public class RevisionFragment extends Fragment {

    // Cells of a revision_fila row, in the order addFila fills them.
    static final int[] CELDAS = {R.id.revision_fila_fecha, R.id.revision_fila_club, R.id.revision_fila_score,
            R.id.revision_fila_rating, R.id.revision_fila_slope, R.id.revision_fila_dif};

    /**
     * Set in onViewCreated and used by addFila as the inflater's context.
     */
    Activity activity;
    Realm realm;
    Configuration configuration;

    Typeface type;
    TextView index, indexLow, penalty, vence;
    LinearLayout tabla;

    String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.revision, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        realm = Realm.getDefaultInstance();
        configuration = realm.where(Configuration.class).findFirst();
        activity = getActivity();

        index = view.findViewById(R.id.revision_index);
        indexLow = view.findViewById(R.id.revision_index_low);
        penalty = view.findViewById(R.id.revision_penalty);
        vence = view.findViewById(R.id.revision_vence);
        tabla = view.findViewById(R.id.revision_diferenciales);

        type = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");
        index.setTypeface(type);
        indexLow.setTypeface(type);
        penalty.setTypeface(type);
        vence.setTypeface(type);

        final Bundle args = getArguments();
        if (args != null) {
            id = args.getString("id");
        }

        // A Jugador with this id must be stored. findFirst returns null otherwise, and the next
        // line dereferences the result.
        final Jugador j = realm.where(Jugador.class).equalTo("id", id).findFirst();
        index.setText(getString(R.string.revision_index, j.getIndex()));
        indexLow.setText(getString(R.string.revision_index_low, j.getIndexLow()));
        penalty.setText(getString(R.string.revision_penalty, j.getPenalty()));
        vence.setText(getString(R.string.revision_vence, j.getVence()));

        // The header also goes through addFila, so it gets the same cells and font as the data
        // rows and becomes the first child of tabla.
        addFila(getString(R.string.revision_fecha), getString(R.string.revision_club), getString(R.string.revision_score),
                getString(R.string.revision_rating), getString(R.string.slope), getString(R.string.revision_dif));

        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Shows at most one decimal and no trailing zero: 12.34 shows as "12.3" and 12.0 as "12".
        final DecimalFormat numero = new DecimalFormat("0.#");
        // Selects the differentials whose player field equals id, in the order Realm returns them.
        for (Diferential d : realm.where(Diferential.class).equalTo("player", id).findAll()) {
            View fila = addFila(dateFormat.format(d.getDate()), d.getClub(), numero.format(d.getScore()),
                    numero.format(d.getRating()), String.valueOf(d.getSlope()), numero.format(d.getDif()));
            // The server marks the differentials used for the index with "S".
            if (d.getIs_used().toLowerCase().equals("s")) {
                // Alpha 64 of 255 gives a background of the configured color at about a quarter
                // strength.
                fila.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(configuration.getColor()), 64));
            }
        }
    }

    /**
     * Callers must pass at least six texts, one per CELDAS entry, or an
     * ArrayIndexOutOfBoundsException is thrown; extra texts are ignored. Inflating with
     * attachToRoot false and adding the row afterwards makes inflate return the row itself, which
     * callers need in order to tint it.
     */
    View addFila(String... celdas) {
        View fila = LayoutInflater.from(activity).inflate(R.layout.revision_fila, tabla, false);
        for (int i = 0; i < CELDAS.length; i++) {
            TextView celda = fila.findViewById(CELDAS[i]);
            celda.setTypeface(type);
            celda.setText(celdas[i]);
        }
        tabla.addView(fila);
        return fila;
    }
}

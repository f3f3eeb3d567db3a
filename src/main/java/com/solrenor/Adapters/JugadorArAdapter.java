/*
 * Shows players of the "ar" handicap mode: name, club, both handicaps in one formatted line, and
 * the validity date. Like the other player adapter, it sets no click listener. Clicks arrive by
 * position from the wrapping adapter over the same list.
 */
package com.solrenor.Adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenor.Models.JugadorArItem;
import com.solrenor.R;

import java.text.DateFormat;
import java.util.ArrayList;

/** Players of an "ar" association found by surname. Clicks come from the WrapAdapter. */
public class JugadorArAdapter extends RecyclerView.Adapter<JugadorArAdapter.Holder> {
    private final Activity activity;
    private final ArrayList<JugadorArItem> items;

    public JugadorArAdapter(Activity activity, ArrayList<JugadorArItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_jugador_ar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JugadorArItem item = items.get(position);
        holder.name.setText(item.getNombre());
        holder.club.setText(item.getClub());
        // Both handicaps go into the one fila_hcp_ar string, standard first and par 3 second, so
        // the resource must take two arguments in that order.
        holder.hcp.setText(activity.getString(R.string.fila_hcp_ar, item.getHcpStd(), item.getHcpPar3()));
        // Formatted in the short date style of the default locale; a DateFormat is obtained on
        // each bind.
        holder.vigencia.setText(activity.getString(R.string.fila_vigencia,
                DateFormat.getDateInstance(DateFormat.SHORT).format(item.getVigencia())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView club;
        final TextView hcp;
        final TextView vigencia;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.row_name);
            club = view.findViewById(R.id.row_club);
            hcp = view.findViewById(R.id.row_hcp);
            vigencia = view.findViewById(R.id.row_vigencia);
        }
    }
}

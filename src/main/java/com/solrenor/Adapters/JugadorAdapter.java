/*
 * Shows player search results, one row per JugadorItem: the name, the index and status formatted
 * through string resources, and a member star only for items whose enable flag is set. Rows get no
 * click listener here; the wrapping adapter reports a position into this same list.
 */
package com.solrenor.Adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.Models.JugadorItem;
import com.solrenor.R;

import java.util.ArrayList;

/** Players found by surname; a star marks the ones in my group. Clicks come from the WrapAdapter. */
public class JugadorAdapter extends RecyclerView.Adapter<JugadorAdapter.Holder> {
    private final Activity activity;
    private final ArrayList<JugadorItem> items;

    public JugadorAdapter(Activity activity, ArrayList<JugadorItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_jugador, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JugadorItem item = items.get(position);
        holder.name.setText(item.getNombre());
        // Index and status are format arguments of fila_indice and fila_estado, so their wording
        // and placement come from the resources.
        holder.index.setText(activity.getString(R.string.fila_indice, item.getIndex()));
        holder.status.setText(activity.getString(R.string.fila_estado, item.getStatus()));
        // GONE rather than INVISIBLE frees the star's space, and setting visibility both ways
        // keeps a recycled row from showing the previous player's star.
        holder.member.setVisibility(item.isEnable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView index;
        final TextView status;
        final ImageView member;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.row_name);
            index = view.findViewById(R.id.row_index);
            status = view.findViewById(R.id.row_status);
            member = view.findViewById(R.id.row_member);
        }
    }
}

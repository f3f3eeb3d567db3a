/*
 * Lists a club's tees through the shared tee row holder, which does all binding and click
 * handling. The inflater comes from the constructor's context and is reused for every row.
 */
package com.solrenor.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solrenor.Models.Tee;

import java.util.List;

/** The tees of the chosen club. */
public class TeeAdapter extends RecyclerView.Adapter<TeeRowHolder> {
    private final LayoutInflater inflater;
    private final List<Tee> tees;

    public TeeAdapter(Context context, List<Tee> tees) {
        this.inflater = LayoutInflater.from(context);
        this.tees = tees;
    }

    @NonNull
    @Override
    public TeeRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeeRowHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TeeRowHolder holder, int position) {
        // bind replaces the row's click listener, so a recycled row selects its new tee.
        holder.bind(tees.get(position));
    }

    @Override
    public int getItemCount() {
        return tees.size();
    }
}

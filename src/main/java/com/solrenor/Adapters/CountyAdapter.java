/*
 * Lists countries, one name per row. A tap publishes the country's code and name on ScoreBus as
 * CHOICE_CLUB, under ChoiceClubFragment's keys, so the club list can be opened for that country.
 * The inflater is built once from the constructor's context and reused for every row.
 */
package com.solrenor.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solrenor.Models.Country;
import com.solrenor.R;
import com.solrenor.ui.myplus.score.ChoiceClubFragment;
import com.solrenor.ui.myplus.score.ScoreBus;

import java.util.List;

/** The countries; choosing one lists its clubs. */
public class CountyAdapter extends RecyclerView.Adapter<NameRowHolder> {
    private final LayoutInflater inflater;
    private final List<Country> countries;

    public CountyAdapter(Context context, List<Country> countries) {
        this.inflater = LayoutInflater.from(context);
        this.countries = countries;
    }

    @NonNull
    @Override
    public NameRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NameRowHolder(inflater, parent, R.layout.item_name);
    }

    @Override
    public void onBindViewHolder(@NonNull NameRowHolder holder, int position) {
        Country country = countries.get(position);
        holder.name.setText(country.getName());
        // Rebound on each bind so a recycled row carries its current country; the bundle is built
        // only at tap time from the captured country.
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString(ChoiceClubFragment.EXTRA_STRING_COUNTRY_CODE, country.getCode());
            bundle.putString(ChoiceClubFragment.EXTRA_STRING_COUNTRY_NAME, country.getName());
            ScoreBus.publish(ScoreBus.CHOICE_CLUB, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }
}

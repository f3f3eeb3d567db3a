/*
 * Shows one row per club in the shared one-name row layout. A tap does not navigate by itself: it
 * packs the club's country code, country name and club name into a Bundle under
 * ChoiceTeeFragment's keys and publishes it on ScoreBus as CHOICE_TEE, so whatever listens there
 * can open the tee list.
 */
package com.solrenor.Adapters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solrenor.Models.Club;
import com.solrenor.R;
import com.solrenor.ui.myplus.score.ChoiceTeeFragment;
import com.solrenor.ui.myplus.score.ScoreBus;

import java.util.List;

/** The clubs of the chosen country; choosing one lists its tees. */
public class ClubAdapter extends RecyclerView.Adapter<NameRowHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to the list show only after the
     * adapter is notified.
     */
    private final List<Club> clubs;

    public ClubAdapter(List<Club> clubs) {
        this.clubs = clubs;
    }

    @NonNull
    @Override
    public NameRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NameRowHolder(LayoutInflater.from(parent.getContext()), parent, R.layout.item_name);
    }

    @Override
    public void onBindViewHolder(@NonNull NameRowHolder holder, int position) {
        Club club = clubs.get(position);
        holder.name.setText(club.getName());
        // Set again on every bind, replacing the recycled row's previous listener, so a reused row
        // never publishes an earlier club.
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString(ChoiceTeeFragment.EXTRA_STRING_COUNTRY_CODE, club.getCountryCode());
            bundle.putString(ChoiceTeeFragment.EXTRA_STRING_COUNTRY_NAME, club.getCountryName());
            bundle.putString(ChoiceTeeFragment.EXTRA_STRING_CLUB_NAME, club.getName());
            ScoreBus.publish(ScoreBus.CHOICE_TEE, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return clubs.size();
    }
}

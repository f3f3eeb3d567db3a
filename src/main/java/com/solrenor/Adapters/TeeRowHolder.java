/*
 * One tee row, shared by a club's tee list and by my courses. Binding fills the name and a detail
 * line of club, course rating and slope. A tap stores the tee as TeesController's current tee,
 * then publishes LETS_START on ScoreBus.
 */
package com.solrenor.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenor.Models.Tee;
import com.solrenor.R;
import com.solrenor.controllers.TeesController;
import com.solrenor.ui.myplus.score.ScoreBus;

/** A tee row (a club's tees and my courses): choosing it makes it the round's tee. */
class TeeRowHolder extends RecyclerView.ViewHolder {
    private final TextView name;
    private final TextView detail;

    TeeRowHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_tee, parent, false));
        name = itemView.findViewById(R.id.row_name);
        detail = itemView.findViewById(R.id.row_detail);
    }

    void bind(Tee tee) {
        name.setText(tee.getName());
        detail.setText(itemView.getContext().getString(R.string.fila_tee,
                tee.getClub().getName(), tee.getCourseRating(), tee.getSlope()));
        itemView.setOnClickListener(v -> {
            // Set before publishing, so anything reacting to LETS_START already finds this tee as
            // current.
            TeesController.getInstance().setCurrentTee(tee);
            ScoreBus.publish(ScoreBus.LETS_START);
        });
    }
}

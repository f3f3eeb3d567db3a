package com.solrenor.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenor.R;

/** A row showing one name: a country, a club or a country header. */
class NameRowHolder extends RecyclerView.ViewHolder {
    final TextView name;

    NameRowHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
        super(inflater.inflate(layout, parent, false));
        name = itemView.findViewById(R.id.row_name);
    }
}

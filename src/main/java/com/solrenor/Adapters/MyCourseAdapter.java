/*
 * Shows my tees grouped by country from a flat list of TeeItem rows, where a header item carries
 * only a country name and a tee item only a tee. The view type is chosen per position from
 * isHeader. Binding repeats that check, so each holder is cast to the type created for it.
 */
package com.solrenor.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solrenor.R;

import java.util.List;

/** My tees under a header per country. */
public class MyCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int TEE = 1;

    private final List<TeeItem> items;

    public MyCourseAdapter(List<TeeItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // A header item has no tee, so it maps to HEADER (0); any item with a tee maps to TEE (1).
        return items.get(position).isHeader() ? HEADER : TEE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return viewType == HEADER
                ? new NameRowHolder(inflater, parent, R.layout.item_country_header)
                : new TeeRowHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TeeItem item = items.get(position);
        if (item.isHeader()) {
            ((NameRowHolder) holder).name.setText(item.getCountryName());
        } else {
            ((TeeRowHolder) holder).bind(item.getTee());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

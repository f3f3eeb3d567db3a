/*
 * Binds drawer items to rows of icon and name, with the selected item in bold. The adapter sets no
 * listeners of its own. The item list is held, not copied, so a change of selection shows only
 * after the adapter is notified.
 */
package com.solrenor.Adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.Models.DrawerItem;
import com.solrenor.R;

import java.util.ArrayList;

/** The drawer's sections; clicks are delivered by the WrapAdapter around it. */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.Holder> {
    private final LayoutInflater inflater;
    private final ArrayList<DrawerItem> items;

    public DrawerAdapter(Activity activity, ArrayList<DrawerItem> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DrawerItem item = items.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.name.setText(item.getName());
        // Both branches set a style, so a recycled row that was bold for the previous item returns
        // to normal.
        holder.name.setTypeface(null, item.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the two views once per inflated row, so binding does not search the view tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.row_icon);
            name = view.findViewById(R.id.row_name);
        }
    }
}

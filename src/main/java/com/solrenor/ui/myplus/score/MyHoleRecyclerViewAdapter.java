/*
 * Binds one scorecard row per Hole and writes every edit back twice: into the Hole object and,
 * through updatePlayer, into the "wtot_vals" preferences under keys built from the row position.
 * Strokes change through the less and more buttons or a pick-list dialog, and both paths also tell
 * the listener through onStrokeChanged. Putts, drive and the three check boxes are only saved to
 * preferences. Each call to onBindViewHolder installs fresh listeners, and each listener captures
 * the position and holder of that bind. One adapter-wide flag keeps the stats switch in the same
 * state on every row.
 */
package com.solrenor.ui.myplus.score;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrenor.R;

import java.util.List;

public class MyHoleRecyclerViewAdapter extends RecyclerView.Adapter<MyHoleRecyclerViewAdapter.ViewHolder> {

    /**
     * The list passed in is kept without a copy, so clearItems changes the caller's list as well.
     */
    private final List<Hole> mValues;
    Context mContext;
    /**
     * Called on every strokes change with no null check, so it must be set before any strokes
     * button or dialog is used.
     */
    HoleFragmentList.OnHoleListInteractionListener mListener;
    /**
     * Shared by all rows: switching stats on in one row makes every row bound afterwards open with
     * tables 2 and 3 shown.
     */
    private boolean mIsStatsChecked;

    MyHoleRecyclerViewAdapter(List<Hole> items, Context context, HoleFragmentList.OnHoleListInteractionListener listener) {
        mValues = items;
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_hole_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.mTvPar.setText(String.valueOf(holder.mItem.getPar()));

        // The listener is set before setChecked so that restoring the shared flag shows or hides
        // this row's tables whenever the switch state changes.
        holder.mSStats.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mIsStatsChecked = isChecked;
            if (isChecked) {
                holder.mTable2.setVisibility(View.VISIBLE);
                holder.mTable3.setVisibility(View.VISIBLE);
            } else {
                holder.mTable2.setVisibility(View.GONE);
                holder.mTable3.setVisibility(View.GONE);
            }
        });
        holder.mSStats.setChecked(mIsStatsChecked);

        holder.mBLess.setOnClickListener(v -> {
            // A strokes value that does not parse, such as "-" or a text entry from the dialog,
            // counts as 0, and 0 jumps to par instead of going down. For example "5" gives 4, "-"
            // or "0" gives par, and a parsed negative gives 0.
            int strokes = 0;
            try {
                strokes = Integer.parseInt(holder.mItem.getStrokes());
            } catch (NumberFormatException ignored) {
            }
            int less = strokes - 1;
            if (strokes == 0) strokes = holder.mItem.getPar();
            else if (less >= 0) strokes--;
            else strokes = 0;

            setNewStrokesValue(strokes, position, holder);
        });
        holder.mBMore.setOnClickListener(v -> {
            // This uses the same parse as the less button. An unset, zero or text value starts at
            // par; otherwise one stroke is added and the result is capped at 35, so "4" becomes 5
            // and "35" stays 35.
            int strokes = 0;
            try {
                strokes = Integer.parseInt(holder.mItem.getStrokes());
            } catch (NumberFormatException ignored) {
            }
            int more = strokes + 1;
            if (strokes == 0) more = holder.mItem.getPar();
            else if (more > 35) more = 35;

            setNewStrokesValue(more, position, holder);
        });

        // A hole with no strokes yet gets "-" in the model itself, not only in the view, so later
        // saves store "-" for it.
        if (holder.mItem.getStrokes() == null) holder.mItem.setStrokes("-");
        holder.mTvStrokes.setText(String.valueOf(holder.mItem.getStrokes()));

        holder.mTvStrokes.setOnClickListener(v -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            builder.setTitle(R.string.strokes)
                    .setItems(R.array.strokes_array, new DialogInterface.OnClickListener() {
                        // These constants are indexes into strokes_array and must follow that
                        // array's order; any other index leaves val null and changes nothing.
                        private static final int PAR = 1;
                        private static final int NOT_PLAYED = 2;
                        private static final int PICKED_BALL = 3;
                        private static final int EMPTY = 0;

                        public void onClick(DialogInterface dialog, int which) {
                            String val = null;
                            switch (which) {
                                case EMPTY:
                                    val = "-";
                                    break;
                                case PAR:
                                    val = String.valueOf(holder.mItem.getPar());
                                    break;
                                case NOT_PLAYED:
                                    val = mContext.getString(R.string.np);
                                    break;
                                case PICKED_BALL:
                                    val = mContext.getString(R.string.pb);
                                    break;
                            }
                            if (val != null) {
                                holder.mItem.setStrokes(val);
                                holder.mTvStrokes.setText(val);
                                mListener.onStrokeChanged(position, val);
                                updatePlayer(position, holder.mItem);
                            }
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        });

        ArrayAdapter<String> puttsAdapter = new ArrayAdapter<>(mContext, R.layout.textview_with_font_change,
                mContext.getResources().getStringArray(R.array.numbers_array));
        puttsAdapter.setDropDownViewResource(R.layout.textview_with_font_change);
        holder.mSPutts.setAdapter(puttsAdapter);
        // Putts is used as a spinner position here, but onItemSelected stores the parsed entry
        // text, so the two agree only if entry i of numbers_array reads i. Every entry must parse
        // as an int. The listener is set first, so a recycled row's listener, which still holds
        // its old position, never reports this hole.
        holder.mSPutts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
                holder.mItem.setPutts(Integer.parseInt(parent.getItemAtPosition(selected).toString()));
                updatePlayer(position, holder.mItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                updatePlayer(position, holder.mItem);
            }
        });
        holder.mSPutts.setSelection(holder.mItem.getPutts());

        // A recycled row drops its old hole's watcher first, so this hole's text is not stored there,
        // and shows this hole's drive, empty when it has none.
        holder.mEtDrive.removeTextChangedListener(holder.mDriveWatcher);
        holder.mEtDrive.setText(holder.mItem.getDrive());
        holder.mEtDrive.addTextChangedListener(holder.mDriveWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // This runs on every keystroke, so each edit rewrites all of this hole's keys.
                // Text that is not a whole number is saved as drive 0 by updatePlayer.
                holder.mItem.setDrive(s.toString());
                updatePlayer(position, holder.mItem);
            }
        });

        holder.firCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            holder.mItem.setFirCheck(isChecked);
            updatePlayer(position, holder.mItem);
        });
        holder.girCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            holder.mItem.setGirCheck(isChecked);
            updatePlayer(position, holder.mItem);
        });
        holder.sandSaveCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            holder.mItem.setSandSaveCheck(isChecked);
            updatePlayer(position, holder.mItem);
        });
        // Set after the listeners, as for the putts: a recycled row's old listeners would store
        // this hole under the old hole's keys.
        holder.firCheckBox.setChecked(holder.mItem.isFirCheck());
        holder.girCheckBox.setChecked(holder.mItem.isGirCheck());
        holder.sandSaveCheckBox.setChecked(holder.mItem.isSandSaveCheck());
    }

    /**
     * Shared by the less and more buttons. The value goes into the Hole as text, then onto the
     * view, then to the listener, then to preferences, in that order.
     */
    private void setNewStrokesValue(int strokes, int position, ViewHolder holder) {
        holder.mItem.setStrokes(String.valueOf(strokes));
        holder.mTvStrokes.setText(String.valueOf(holder.mItem.getStrokes()));
        mListener.onStrokeChanged(position, String.valueOf(strokes));
        updatePlayer(position, holder.mItem);
    }

    /**
     * Writes every field of the hole, not only the one that changed, under keys prefixed with the
     * 1-based hole number: position 0 gives "_1_strokes", "_1_putts" and so on. Check boxes are
     * stored as 1 or 0. With no context, nothing is saved. apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    final void updatePlayer(int position, Hole hole) {
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences("wtot_vals", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();

            String prefix = "_" + (position + 1);
            ed.putString(prefix + "_strokes", hole.getStrokes());
            ed.putInt(prefix + "_putts", hole.getPutts());
            ed.putInt(prefix + "_fir", boolToInt(hole.isFirCheck()));
            ed.putInt(prefix + "_gir", boolToInt(hole.isGirCheck()));
            ed.putInt(prefix + "_sandsave", boolToInt(hole.isSandSaveCheck()));
            // An empty, null or non-numeric drive is saved as 0.
            int drive = 0;
            try {
                drive = Integer.parseInt(hole.getDrive());
            } catch (NumberFormatException ignored) {
            }
            ed.putInt(prefix + "_drive", drive);

            ed.apply();
        }
    }

    private int boolToInt(boolean b) {
        return b ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Replaces the target of onStrokeChanged. Listeners that are already bound read mListener when
     * they fire, so they use the new one.
     */
    void setListener(HoleFragmentList.OnHoleListInteractionListener listener) {
        mListener = listener;
    }


    /**
     * Holds the row's views and the Hole currently bound to it. mItem changes on each bind, so the
     * listeners read the hole through the holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvStrokes;
        private final Spinner mSPutts;
        private final CheckBox firCheckBox;
        private final CheckBox girCheckBox;
        private final CheckBox sandSaveCheckBox;
        private final EditText mEtDrive;
        private final TextView mTvPar;
        private final Button mBLess;
        private final Button mBMore;
        private final View mTable2;
        private final View mTable3;
        private final SwitchCompat mSStats;
        Hole mItem;
        private TextWatcher mDriveWatcher;

        public ViewHolder(View view) {
            super(view);

            mTvStrokes = view.findViewById(R.id.tv_strokes);
            mSPutts = view.findViewById(R.id.puttsSpinner);

            mTable2 = view.findViewById(R.id.table2);
            mTable3 = view.findViewById(R.id.table3);
            mSStats = view.findViewById(R.id.s_stats);
            firCheckBox = view.findViewById(R.id.firCheckBox);
            girCheckBox = view.findViewById(R.id.girCheckBox);
            sandSaveCheckBox = view.findViewById(R.id.sandSaveCheckBox);
            mEtDrive = view.findViewById(R.id.driveEditText);
            mTvPar = view.findViewById(R.id.parTV);
            mBLess = view.findViewById(R.id.b_less);
            mBMore = view.findViewById(R.id.b_more);

        }
    }

    /**
     * Resets the list to 18 blank holes and drops every earlier entry. No change notification is
     * sent from here, and the saved preferences keep their values.
     */
    public void clearItems() {
        mValues.clear();
        for (int i = 0; i < 18; i++) {
            mValues.add(new Hole());
        }
    }
}

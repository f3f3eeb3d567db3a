/*
 * Shows an 18-hole score card for the current tee, keeps the stroke text entered for each hole,
 * and writes the round to a file for upload. initViews binds the per-hole views, wires the buttons
 * and loads the tee from TeesController into the child hole list, with this fragment set as that
 * list's listener. onStrokeChanged stores each value in mFront or mBack through updateTotals, and
 * isReadyToSync reads those arrays before the sync dialog may open. The upload path reads per-hole
 * values from the "wtot_vals" preferences, writes them to an internal file, starts the upload when
 * online, and then finishCard clears those preferences and leaves the screen.
 */
package com.solrenor.ui.myplus.score;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.Models.Configuration;
import com.solrenor.Models.Tee;
import com.solrenor.R;
import com.solrenor.controllers.TeesController;
import com.solrenor.data.UserManager;
import com.solrenor.utils.UploadFileAsync;
import com.solrenor.utils.Utilities;

import io.realm.Realm;

import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class CardFragment extends GeneralScoreFragment implements HoleFragmentList.OnHoleListInteractionListener {
    private static final String TAG = "CardFragment";

    /**
     * Indexed by hole number minus one, so hole 1 is index 0. initViews fills them from the
     * layout, and onStrokeChanged and initHolesInformation write to them.
     */
    private final TextView[] mTvHolesPar = new TextView[18];
    private final TextView[] mTvHolesSrc = new TextView[18];
    private final ImageView[] mImageHolesSrc = new ImageView[18];

    private HoleFragmentList mFHoleList;

    /**
     * Zero-based index of the hole page on screen. onPageSelected sets it, and the next and
     * previous buttons pass it to the hole list.
     */
    private int mCurrentPosition;

    /**
     * Stroke text for holes 1 to 9 and 10 to 18. Null means no stroke yet, and onStrokeChanged
     * stores "-" as null, so such a hole counts as missing in isReadyToSync.
     */
    private String[] mFront = new String[9];
    private String[] mBack = new String[9];

    private TextView mTvFront;
    private TextView mTvBack;
    private TextView mTvVuelta;
    private TextView mTvHole;

    // server:

    private String mDate;
    /**
     * First part of the upload file name and the fourth line of the file.
     */
    private String mIdCancha;

    /**
     * Third line of the upload file, while mDate goes into the file name.
     */
    private  String mDateFormatted;

    /**
     * The arguments bundle stays empty; data comes later through init and TeesController.
     */
    public static CardFragment newInstance() {
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate fragment layout
        View rootView = inflater.inflate(R.layout.fragment_card, container, false);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        // initViews also runs again from init, so the card goes back to hole 1 each time.
        mCurrentPosition = 0;

        // The child list must be declared in fragment_card under this id, or setListener throws.
        mFHoleList = (HoleFragmentList) getChildFragmentManager().findFragmentById(R.id.f_hole_list);
        mFHoleList.setListener(this);

        mTvFront = rootView.findViewById(R.id.tv_front_value);

        mTvBack = rootView.findViewById(R.id.tv_back_value);

        mTvVuelta = rootView.findViewById(R.id.tv_vuelta_value);

        TextView mTvTournamentName = rootView.findViewById(R.id.tournamentTV);

        mTvHole = rootView.findViewById(R.id.holeTV);
        // Matches mCurrentPosition 0 until onPageSelected reports a page.
        mTvHole.setText("Hole 1");

        if (getActivity() != null) {
            TextView tvHolePar;
            TextView tvHoleSrc;
            ImageView ivHoleSrc;

            // View ids are resolved by name, e.g. i = 0 gives "tv_hole_1_par", in ASCII digits
            // whatever the device's locale. The layout must define all 18 ids of each kind,
            // otherwise findViewById returns null here.
            for (int i = 0; i < 18; i++) {
                tvHolePar = rootView.findViewById(getResources().getIdentifier(String.format(Locale.US, "tv_hole_%d_par", i + 1), "id", getActivity().getPackageName()));
                mTvHolesPar[i] = tvHolePar;
                tvHoleSrc = rootView.findViewById(getResources().getIdentifier(String.format(Locale.US, "tv_hole_%d_src", i + 1), "id", getActivity().getPackageName()));
                // Scores show "-" until a stroke arrives through onStrokeChanged.
                tvHoleSrc.setText("-");
                mTvHolesSrc[i] = tvHoleSrc;

                ivHoleSrc = rootView.findViewById(getResources().getIdentifier(String.format(Locale.US, "iv_hole_%d_src", i + 1), "id", getActivity().getPackageName()));
                ivHoleSrc.setImageDrawable(null);
                mImageHolesSrc[i] = ivHoleSrc;
            }
        }

        // Movement is relative to mCurrentPosition, which changes only when onPageSelected is
        // called.
        rootView.findViewById(R.id.nextHoleButton).setOnClickListener(view -> {
            mFHoleList.nextItem(mCurrentPosition);
        });

        rootView.findViewById(R.id.previousHoleButton).setOnClickListener(view -> {
            mFHoleList.prevItem(mCurrentPosition);
        });

        // Incomplete nines show an error dialog instead of the upload confirmation.
        rootView.findViewById(R.id.syncButton).setOnClickListener(view -> {
            if (isReadyToSync()) {
                askFile2Upload();
            } else {
                showDialogIncompleteData();
            }
        });

        rootView.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }

            // Confirming runs finishCard, which drops every saved per-hole value without writing a
            // file.
            private void showCancelDialog() {
                String message = getResources().getString(R.string.sync_msg_cancel);
                String ok = getResources().getString(R.string.yes);
                String cancel = getResources().getString(R.string.cancel);

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(message);
                builder.setPositiveButton(ok, (dialog, id) -> {
                    dialog.dismiss();
                    finishCard();
                });
                builder.setNegativeButton(cancel, (dialog, id) -> dialog.dismiss());

                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


        // Totals start at zero as integer text; updateTotals parses mTvFront's text later, so it
        // must stay numeric.
        mTvFront.setText(String.valueOf(0));
        mTvBack.setText(String.valueOf(0));
        mTvVuelta.setText(String.valueOf(0));

        // With no current tee the par labels stay as the layout sets them, and mIdCancha and the
        // dates are not set.
        Tee tee = TeesController.getInstance().getCurrentTee();

        if (tee != null) {
            mDate = TeesController.getInstance().getDate();
            mDateFormatted = TeesController.getInstance().getDateFormatted();

            mIdCancha = tee.getId();
            // Also resets mFront and mBack to nulls, so a rerun of init starts the totals over.
            initTeeInformation(tee);

            mTvTournamentName.setText(String.format("%s - %s", tee.getName(), tee.getClub().getName()));

            mFHoleList.loadTee(tee);
        }
    }

    private void showDialogIncompleteData() {
        String message = getResources().getString(R.string.sync_msg_error_incomplete);
        String ok = getResources().getString(R.string.ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setPositiveButton(ok, (dialog, id) -> {
            dialog.dismiss();
        });

        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Example: holes 1 to 9 filled and 10 to 18 all null gives true, a nine-hole round. Holes 1 to
     * 9 plus only 10 to 12 gives false. Any gap in the front nine gives false.
     */
    private boolean isReadyToSync() {
        for (String _value : mFront) {
            if (_value == null) {
                return false;
            }
        }

        boolean isEmpty = true;
        for (String _value : mBack) {
            if (_value != null) {
                isEmpty = false;
                break;
            }
        }

        if (isEmpty) {
            return true;
        }

        for (String _value : mBack) {
            if (_value == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Confirms before writing. Cancel only dismisses the dialog; OK writes the file and then
     * finishes the card, or keeps the card as it is when the file can't be written.
     */
    private void askFile2Upload() {
        String message = getResources().getString(R.string.sync_msg_sxs_wtot2);
        String no = getResources().getString(R.string.cancel);
        String yes = getResources().getString(R.string.ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                prepareFile2Upload();
            }

            private void prepareFile2Upload() {
                AtomicInteger iFile2Upload = new AtomicInteger(0);

                SharedPreferences settings = getContext().getSharedPreferences("wtot_vals",
                        Context.MODE_PRIVATE);
                int fir, gir, putts, sand, drive;

                // Course id followed directly by mDate, with no separator, then ".scores".
                String filename = String.format("%s%s.scores", mIdCancha, mDate);

                // The file holds four lines (token, configuration code, formatted date, course
                // id), then one line of 18 groups of six comma-separated numbers, 108 values, with
                // no trailing newline.
                StringBuilder builder = new StringBuilder();
                String strokes;
                String token = UserManager.getCachedSignedInUser().getToken();
                String idCancha = String.valueOf(mIdCancha);
                builder.append(token);
                builder.append("\n");
                Realm realm = Realm.getDefaultInstance();
                // findFirst is read before realm.close, since the result cannot be used after the
                // instance closes.
                Configuration c = realm.where(Configuration.class).findFirst();
                builder.append(c.getCodigo());
                realm.close();
                builder.append("\n");
                builder.append(mDateFormatted);
                builder.append("\n");
                builder.append(idCancha);
                builder.append("\n");

                String comma = "";
                String _aux;
                // Keys run "_1_strokes" to "_18_drive"; a missing key gives 0.
                for (int i = 0; i < 18; i++) {
                    _aux = "_" + (i + 1);
                    // Strokes may be saved as a String or an int. getString throws
                    // ClassCastException for an int, and the catch reads it with getInt.
                    try {
                        strokes = settings.getString(_aux + "_strokes", "0");
                    } catch (ClassCastException e) {
                        strokes = String.valueOf(settings.getInt(_aux + "_strokes", 0));
                    }
                    fir = settings.getInt(_aux + "_fir", 0);
                    gir = settings.getInt(_aux + "_gir", 0);
                    putts = settings.getInt(_aux + "_putts", 0);
                    sand = settings.getInt(_aux + "_sandsave", 0);
                    drive = settings.getInt(_aux + "_drive", 0);

                    // Example: hole 1 with strokes 5, fir 1, gir 0, putts 2, sand 0 and drive 1
                    // gives "5,1,0,2,0,1". Later holes get a leading comma.
                    _aux = comma + strokes + "," + fir + "," + gir + "," +
                            putts + "," + sand + "," + drive;
                    Log.i("WTOT", "upload:" + _aux);
                    comma = ",";
                    builder.append(_aux);
                }

                String file = builder.toString();

                try {
                    // MODE_PRIVATE replaces any earlier file of the same name.
                    FileOutputStream outputStream = getContext().openFileOutput(filename, Context.MODE_PRIVATE);
                    // getBytes uses the platform default charset.
                    outputStream.write(file.getBytes());

                    outputStream.close();

                    // When offline the file stays on the device and an alert shows, but finishCard
                    // still runs below.
                    if (Utilities.isNetworkAvailable(getContext()))
                        new UploadFileAsync(filename, "league",
                                getContext(), 1, iFile2Upload, token).execute();
                    else
                        Utilities.alert(getResources().getString(R.string.internet_required) +
                                        System.getProperty("line.separator") +
                                        getResources().getString(R.string.upload_later),
                                getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    // The round stays for another try instead of being cleared as if sent.
                    return;
                }

                // Runs once the file is written. finishCard clears the saved per-hole values, so
                // after this they exist only in the file.
                finishCard();
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(no, null);

        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns without doing anything once the fragment is detached. Otherwise it clears all keys
     * in "wtot_vals", not just this card's, then goes back.
     */
    final void finishCard() {
        if (getActivity() == null) return;

        SharedPreferences settings = getActivity().
                getSharedPreferences("wtot_vals", Context.MODE_PRIVATE);
        settings.edit().clear().apply();
        getActivity().onBackPressed();
    }

    /**
     * New arrays hold only nulls, so no hole counts as entered.
     */
    private void initTeeInformation(Tee teeCache) {
        initHolesInformation(teeCache);

        mFront = new String[9];
        mBack = new String[9];
    }

    private void initHolesInformation(Tee teeCache) {
        for (int i = 0; i < 18; i++) {
            // getC takes the one-based hole number; its text becomes the par label.
            mTvHolesPar[i].setText(teeCache.getC(i + 1));
        }
    }

    /**
     * The bundle is not read. Views rebuild only once the view exists, so a call before
     * onCreateView does nothing.
     */
    @Override
    public void init(Bundle args) {
        if (getView() != null) {
            initViews(getView());
        }
    }

    /**
     * The image shows the difference from par. Example: par 4 with "6" gives 2, par_two; "3" gives
     * -1; "1" gives -3, par_minus_two. Non-numeric text such as "-" keeps the old image and goes
     * straight to the totals.
     */
    @Override
    public void onStrokeChanged(int position, String value) {
        mTvHolesSrc[position].setText(value);

        int result;
        try {
            result = Integer.parseInt(value) - mFHoleList.getPar(position);
            if (result >= 2)
                mImageHolesSrc[position].setImageResource(R.drawable.par_two);
            else if (result == 1)
                mImageHolesSrc[position].setImageResource(R.drawable.par_one);
            else if (result == 0)
                mImageHolesSrc[position].setImageDrawable(null);
            else if (result == -1)
                mImageHolesSrc[position].setImageResource(R.drawable.par_minus_one);
            else
                mImageHolesSrc[position].setImageResource(R.drawable.par_minus_two);
        } catch (NumberFormatException ex) {

        }

        // "-" becomes null so the hole counts as not entered.
        updateTotals(position, value != null && value.equals("-") ? null : value);
    }

    /**
     * Sums are recomputed in full each call. Null or non-numeric entries throw
     * NumberFormatException and are skipped. Example: front 4 and 5 with the rest null gives 9.
     * The round total adds the back sum to the front sum read back from mTvFront.
     */
    private void updateTotals(int position, String value) {
        if (position < 9)
            mFront[position] = value;
        else mBack[position - 9] = value;

        int strokes = 0;
        for (String _value : mFront) {
            try {
                strokes += Integer.parseInt(_value);
            } catch (NumberFormatException ex) {

            }
        }

        mTvFront.setText(String.valueOf(strokes));

        strokes = 0;
        for (String _value : mBack) {
            try {
                strokes += Integer.parseInt(_value);
            } catch (NumberFormatException ex) {

            }
        }

        mTvBack.setText(String.valueOf(strokes));
        strokes += Integer.parseInt(mTvFront.getText().toString());

        mTvVuelta.setText(String.valueOf(strokes));
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based; the label shows position + 1, formatted in the device locale.
        mCurrentPosition = position;

        mTvHole.setText(String.format(Locale.getDefault(), "Hole %d", position + 1));
    }
}

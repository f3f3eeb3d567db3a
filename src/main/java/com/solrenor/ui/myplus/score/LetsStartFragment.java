/*
 * Lets the player choose a round date and start the card. onCreateView reads the stored
 * Configuration from Realm to tint buttons, wires the date field to a date picker and sets the
 * initial label. updateLabel keeps two machine-format copies of myCalendar's date in step with the
 * shown text. The start button hands both copies to TeesController and then publishes
 * ScoreBus.CARD. init fills the title from the current tee, so it needs onCreateView to have set
 * mTvTitle first.
 */
package com.solrenor.ui.myplus.score;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrenor.Models.Configuration;
import com.solrenor.Models.Tee;
import com.solrenor.R;
import com.solrenor.controllers.TeesController;
import com.solrenor.ui.WebFragment;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LetsStartFragment extends GeneralScoreFragment {
    private TextView mTvTitle;
    /**
     * Starts at the current moment, so the field shows today until a date is picked; the picker
     * then overwrites only year, month and day.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private EditText mEtDate;

    /**
     * Date in yyyyMMdd form, set by updateLabel.
     */
    private String mCompleteDate;
    /**
     * Date in yyyy-MM-dd form, set by updateLabel.
     */
    private String mCompleteDateFormatted;

    public LetsStartFragment() {
    }

    public static LetsStartFragment newInstance() {
        final LetsStartFragment lsFragment = new LetsStartFragment();
        Bundle args = new Bundle();
        lsFragment.setArguments(args);
        return lsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_lets_start, container, false);

        // The Configuration is used only while Realm is open; the instance is closed right after
        // initViews.
        Realm realm = Realm.getDefaultInstance();
        final Configuration config = realm.where(Configuration.class).findFirst();
        if (getActivity() != null) {
            initViews(view, config);
        }
        realm.close();

        mTvTitle = view.findViewById(R.id.tv_resume);

        // The strings are read at click time, so a date picked after the view was created is the
        // one passed on.
        view.findViewById(R.id.b_alone).setOnClickListener(v -> {
            TeesController.getInstance().setDates(mCompleteDate, mCompleteDateFormatted);
            ScoreBus.publish(ScoreBus.CARD);
        });



        // date picker dialog
        updateLabel();


        // Picker months are 0-based like Calendar.MONTH, so the values go in unchanged.
        // updateLabel then refreshes the field and both stored strings.
        final DatePickerDialog.OnDateSetListener date = (view1, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        };
        mEtDate.setOnClickListener(v -> {
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            // 1000 * 60 * 60 * 240 is 864,000,000 ms, or 240 hours, which still fits in an int.
            // With the maximum set to now, only the last ten days up to today can be picked.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000 * 60 * 60 * 240); //10 days before
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.show();
        });

        return view;
    }



    private void initViews(View view, Configuration config) {
        final Button button = view.findViewById(R.id.b_more);
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot read. SRC
        // mode draws the configured colour in place of the background's own colours.
        button.getBackground().setColorFilter(Color.parseColor(config.getColor()), PorterDuff.Mode.SRC);
        button.setOnClickListener(v -> WebFragment.openFullScreenURL(Configuration.SCORES_FORM, getActivity()));
        // Tints the button_bg drawable fetched here, if one is found; this method gives it to no
        // view.
        final Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.button_bg);
        if (drawable != null) {
            drawable.setColorFilter(Color.parseColor(config.getColor()), PorterDuff.Mode.SRC);
        }

        mEtDate = view.findViewById(R.id.et_date);
    }

    /**
     * Formats myCalendar three ways: dd/MM/yy in the device locale for display, and yyyyMMdd and
     * yyyy-MM-dd stored for TeesController.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

        // The two machine dates take ASCII digits and the Gregorian calendar whatever the
        // device's locale.
        myFormat = "yyyyMMdd";
        SimpleDateFormat sdfComplete = new SimpleDateFormat(myFormat, Locale.US);

        myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdfComplete2 = new SimpleDateFormat(myFormat, Locale.US);

        mCompleteDate = sdfComplete.format(myCalendar.getTime());
        mCompleteDateFormatted = sdfComplete2.format(myCalendar.getTime());


        mEtDate.setText(sdf.format(myCalendar.getTime()));
    }


    @Override
    public void init(Bundle args) {
        // Expects TeesController to already hold a tee with a club. The title shows the country
        // name, the club and the tee on separate lines.
        final Tee currentTee = TeesController.getInstance().getCurrentTee();
        final String teeName = currentTee.getName();
        final String clubName = currentTee.getClub().getName();
        final String association = currentTee.getClub().getCountryName();
        mTvTitle.setText(String.format("%s,\n%s,\n%s", association, clubName, teeName));
    }
}

/*
 * Converts a handicap index into a course handicap for a slope chosen in a spinner, using
 * round(index × slope / 113). The index starts from the "index" float extra and follows edits to
 * the field. The slope follows the spinner, and either change recomputes the result. Realm is
 * opened in onCreate only to color the toolbar and status bar from the stored Configuration, and
 * is closed in onDestroy. The input filter limits typed indexes to three digits with at most one
 * decimal.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrenor.Models.Configuration;

import io.realm.Realm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalculadorActivity extends AppCompatActivity {
    Realm realm;
    Configuration configuration;
    EditText handicap;
    TextView course,titulo;

    Activity activity;

    private Spinner mSSlope;

    /**
     * Stays 0 when no extras arrive; it changes only when the field holds text that parses as a
     * float.
     */
    float index;
    /**
     * Equals the selected spinner position, not the item's text.
     */
    float actual_slope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();

        configuration = realm.where(Configuration.class).findFirst();

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // change the status bar color
            window.setStatusBarColor(Color.parseColor(configuration.getColor()));
        }

        setContentView(R.layout.activity_calculador_index);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(configuration.getColor()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        activity = this;

        course = findViewById(R.id.calculador_course);
        mSSlope = findViewById(R.id.s_slope);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.textview_with_font_change, getResources().getStringArray(R.array.numbers_array));
        dataAdapter.setDropDownViewResource(R.layout.textview_with_font_change);
        mSSlope.setAdapter(dataAdapter);

        // Position 113 is the neutral slope, for which the course handicap equals the rounded
        // index.
        mSSlope.setSelection(113);

        mSSlope.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                actual_slope = position;
                // Math.round on a float gives an int with halves rounded up. For example, index
                // 12.4 and slope 130 give 1612 / 113 ≈ 14.27, shown as 14.
                int golf_course = Math.round(((index * actual_slope) / 113));
                course.setText(""+golf_course);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        titulo = findViewById(R.id.calculador_titulo);
        handicap = findViewById(R.id.calculador_handicap);

        // Extras
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            // getFloat returns 0.0 when the key is absent.
            index = extras.getFloat("index");
        }

        Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");

        handicap.setTypeface(type);
        course.setTypeface(type);
        titulo.setTypeface(type);

        // Set before the filter and watcher are installed, so this text is neither filtered nor
        // recomputed. An index of 12.0 shows as "12.0".
        handicap.setText(""+index);

        actual_slope = 113;
        // With slope 113 the result is just the rounded index; for example, 12.4 gives 12.
        int golf_course = Math.round(((index * actual_slope) / 113));
        course.setText(""+golf_course);

        handicap.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3,1)});

        handicap.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field keeps the last index and result. A lone "." passes the filter but
                // fails parseFloat, so it returns here too.
                if (s.toString().trim().length()==0) return;
                try {
                    index = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Uses the current slope, so editing the index keeps the spinner's choice.
                int golf_course = Math.round(((index * actual_slope) / 113));
                course.setText(""+golf_course);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating items, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * An inner class, so each instance is tied to this activity; it builds its pattern once, in
     * the constructor.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // With (3,1) the pattern allows up to three digits, an optional "." with at most one
            // decimal, an empty string, or a lone ".".
            mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The check runs on the text the edit would leave, so typing over a selection is
            // judged by its result. Returning "" rejects the insertion and null keeps it. For
            // example, once the field holds "123" or "1.5", further typing is dropped.
            Matcher matcher = mPattern.matcher(new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()));
            if (!matcher.matches())
                return "";
            return null;
        }

    }
}

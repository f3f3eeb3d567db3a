/*
 * Collects a new tee's details in a form and sends them as a Tee through ApiFacade.addCourse when
 * the create button is pressed. initViews wires four things: the button, a watcher that keeps a
 * total field equal to the ydi and ydv inputs, and 18 pairs of hole spinners that initSpinners
 * fills and refreshHoles unlocks one hole at a time. Each later end spinner offers only the values
 * not yet picked on earlier holes, as built by buildHcpItems. init loads associations into the
 * country spinner asynchronously, and validateDataAndCreateTee builds no Tee until that spinner
 * has a selection.
 */
package com.solrenor.ui.myplus.score;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrenor.Models.Association;
import com.solrenor.Models.Club;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Tee;
import com.solrenor.R;
import com.solrenor.data.api.ApiFacade;
import com.solrenor.ui.WebFragment;
import com.solrenor.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Locale;

public class CreateTeeFragment extends GeneralScoreFragment {
    /**
     * Set in initViews and given its adapter by init's callback, so the view must be created
     * before that callback runs. Validation reads its selected Association for both the club's
     * country code and the tee's association name.
     */
    private Spinner mSCountry;

    public CreateTeeFragment() {
    }

    /**
     * Attaches an empty argument bundle; nothing in this class reads it.
     */
    public static CreateTeeFragment newInstance() {
        final CreateTeeFragment teeFragment = new CreateTeeFragment();
        Bundle args = new Bundle();
        teeFragment.setArguments(args);
        return teeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container. initViews wires everything against this
        // root, and later methods receive it as a parameter or reach it through getView.
        final View view = inflater.inflate(R.layout.fragment_create_tee, container, false);
        initViews(view);
        return view;
    }

    private void initViews(final View view) {
        // The font is read from the app's assets on every view creation and is applied only to the
        // title.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/century.ttf");
        ((TextView) view.findViewById(R.id.tv_title)).setTypeface(typeface);

        mSCountry = view.findViewById(R.id.s_country);
        // A null Tee means validation failed. Otherwise the course is sent, and the success dialog
        // is shown from the API callback.
        view.findViewById(R.id.b_create).setOnClickListener(v -> {
            Tee tee = validateDataAndCreateTee(view);
            if (null != tee) {
                ApiFacade.addCourse(tee, getActivity(), message -> DialogUtils.showOnAddCourseSuccessDialog(getActivity()));
            } else {
                DialogUtils.showOnAddCourseFailureDialog(getActivity());
            }
        });

        initSpinners(view);
        EditText etydi = view.findViewById(R.id.et_ydi);
        EditText etydv = view.findViewById(R.id.et_ydv);
        // One watcher serves both inputs. Each change in either field recomputes the sum from
        // both, so the order of edits does not matter.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkYSum(view);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etydi.addTextChangedListener(textWatcher);
        etydv.addTextChangedListener(textWatcher);

        // Opens the SCORES_COURSE page full screen.
        view.findViewById(R.id.b_more).setOnClickListener(v -> WebFragment.openFullScreenURL(Configuration.SCORES_COURSE, getActivity()));
    }

    private void initSpinners(View view) {
        // Index 0 of both lists is "-". refreshHoles treats position 0 as not chosen, and the
        // listeners skip it because it does not parse as an int. The first list offers pars 3 to
        // 6; the second offers end values 1 to 18 for hole 1.
        String[] pars = {"-", "3", "4", "5", "6"};
        String[] modesEnd = {"-", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};

        for (int i = 1; i <= 18; i++) {
            // Spinners are found by resource name, in ASCII digits whatever the device's locale, so
            // layout ids must follow the tv_hole_<n>_mid and tv_hole_<n>_end pattern. The loop
            // stops at the first hole with no mid spinner.
            Spinner spinner = view.findViewById(getResources().getIdentifier(String.format(Locale.US, "tv_hole_%d_mid", i), "id", getActivity().getPackageName()));
            if (null == spinner) {
                break;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, pars);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The parse only filters out "-": it throws NumberFormatException, which
                        // is caught and logged, so picking "-" never unlocks the next hole.
                        Integer.parseInt((String) parent.getAdapter().getItem(position));
                        // The hole number is the second-to-last "_" part of the resource name,
                        // e.g. "com.solrenor:id/tv_hole_12_mid" gives "12".
                        String[] part = getResources().getResourceName(parent.getId()).split("_");
                        int hole = Integer.parseInt(part[part.length - 2]);
                        // Hole n is re-checked each time either of its spinners gets a number;
                        // only when both hold one does the next hole unlock.
                        refreshHoles(hole);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // This lookup is not null-checked, so every hole that has a mid spinner in the layout
            // must also have an end spinner.
            Spinner spinnerEnd = view.findViewById(getResources().getIdentifier(String.format(Locale.US, "tv_hole_%d_end", i), "id", getActivity().getPackageName()));
            // Same handling as the mid spinner: a numeric end value triggers refreshHoles for this
            // hole.
            spinnerEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        Integer.parseInt((String) parent.getAdapter().getItem(position));
                        String[] part = getResources().getResourceName(parent.getId()).split("_");
                        int hole = Integer.parseInt(part[part.length - 2]);
                        refreshHoles(hole);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, modesEnd);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerEnd.setAdapter(adapter);
            // Only hole 1 starts enabled; refreshHoles enables each later hole once the one before
            // it holds a number in both spinners.
            if (i > 1) {
                spinner.setEnabled(false);
                spinnerEnd.setEnabled(false);
            }
        }
    }

    /**
     * Writes the sum of et_ydi and et_ydv into et_ysum. Empty text, text that is not a number, or
     * a number beyond int range counts as 0. For example, "3100" and "" give "3100", and "abc" and
     * "2900" give "2900".
     */
    private void checkYSum(View view) {
        EditText etydi = view.findViewById(R.id.et_ydi);
        EditText etydv = view.findViewById(R.id.et_ydv);
        EditText etsum = view.findViewById(R.id.et_ysum);

        int f1, f2;
        try {
            f1 = Integer.parseInt(etydi.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            f1 = 0;
        }
        try {
            f2 = Integer.parseInt(etydv.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            f2 = 0;
        }
        // The sum is for display only: validateDataAndCreateTee sends the two raw inputs, not this
        // field.
        etsum.setText(String.valueOf(f1 + f2));
    }

    /**
     * Returns null, after showing the error dialog, when a required field is empty, no country is
     * chosen (before the associations arrive, or when they failed), or rating or slope is out of
     * range. Otherwise it builds a Tee from the form. Hole spinners are not checked, so unchosen
     * holes are sent as "-".
     */
    private Tee validateDataAndCreateTee(View view) {
        EditText etClubName = view.findViewById(R.id.et_club_name);
        EditText etTeeName = view.findViewById(R.id.et_tee_name);
        EditText etRating = view.findViewById(R.id.et_rating);
        EditText etSlope = view.findViewById(R.id.et_slope);
        EditText ydi = view.findViewById(R.id.et_ydi);
        EditText ydv = view.findViewById(R.id.et_ydv);
        AppCompatCheckBox cbPar3 = view.findViewById(R.id.cb_par3);

        // validation
        if (TextUtils.isEmpty(etClubName.getText().toString()) || TextUtils.isEmpty(etTeeName.getText().toString()) || TextUtils.isEmpty(etRating.getText().toString()) || TextUtils.isEmpty(etSlope.getText().toString()) || TextUtils.isEmpty(ydi.getText().toString()) || TextUtils.isEmpty(ydv.getText().toString()) || mSCountry.getSelectedItem() == null) {
            DialogUtils.showCreateTeeErrorDialog(getActivity());
            return null;
        }
        try {
            // Rating must satisfy 20 <= value < 90. "72.5" passes, "90" and "19.9" fail, and text
            // that is not a number fails through the catch.
            double d = Double.parseDouble(etRating.getText().toString());
            if (d < 20 || d >= 90) {
                DialogUtils.showCreateTeeErrorDialog(getActivity());
                return null;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            DialogUtils.showCreateTeeErrorDialog(getActivity());
            return null;
        }
        try {
            // Slope bounds are inclusive at both ends, and decimals are accepted: "55" and "155"
            // pass, while "54" and "155.5" fail.
            double d = Double.parseDouble(etSlope.getText().toString());
            if (d < 55 || d > 155) {
                DialogUtils.showCreateTeeErrorDialog(getActivity());
                return null;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            DialogUtils.showCreateTeeErrorDialog(getActivity());
            return null;
        }
        Tee tee = new Tee();
        Club c = new Club();
        c.setName(etClubName.getText().toString());
        // The validation above made sure the country spinner, filled by init(), has a selected
        // Association.
        c.setCountryCode(((Association) mSCountry.getSelectedItem()).getCountryCode());
        tee.setClub(c);
        tee.setName(etTeeName.getText().toString());
        tee.setCourseRating(etRating.getText().toString());
        tee.setSlope(etSlope.getText().toString());
        // Fixed value; the form has no control for it.
        tee.setCheckBeforeStart("N");
        tee.setAssociation(((Association) mSCountry.getSelectedItem()).getName());
        // The par-3 checkbox becomes "1" when checked and "0" otherwise.
        tee.setPar3(cbPar3.isChecked() ? "1" : "0");

        // C01 to C18 take each hole's mid spinner text, which is a par from 3 to 6 or "-".
        tee.setC01(((Spinner) view.findViewById(R.id.tv_hole_1_mid)).getSelectedItem().toString());
        tee.setC02(((Spinner) view.findViewById(R.id.tv_hole_2_mid)).getSelectedItem().toString());
        tee.setC03(((Spinner) view.findViewById(R.id.tv_hole_3_mid)).getSelectedItem().toString());
        tee.setC04(((Spinner) view.findViewById(R.id.tv_hole_4_mid)).getSelectedItem().toString());
        tee.setC05(((Spinner) view.findViewById(R.id.tv_hole_5_mid)).getSelectedItem().toString());
        tee.setC06(((Spinner) view.findViewById(R.id.tv_hole_6_mid)).getSelectedItem().toString());
        tee.setC07(((Spinner) view.findViewById(R.id.tv_hole_7_mid)).getSelectedItem().toString());
        tee.setC08(((Spinner) view.findViewById(R.id.tv_hole_8_mid)).getSelectedItem().toString());
        tee.setC09(((Spinner) view.findViewById(R.id.tv_hole_9_mid)).getSelectedItem().toString());

        tee.setC10(((Spinner) view.findViewById(R.id.tv_hole_10_mid)).getSelectedItem().toString());
        tee.setC11(((Spinner) view.findViewById(R.id.tv_hole_11_mid)).getSelectedItem().toString());
        tee.setC12(((Spinner) view.findViewById(R.id.tv_hole_12_mid)).getSelectedItem().toString());
        tee.setC13(((Spinner) view.findViewById(R.id.tv_hole_13_mid)).getSelectedItem().toString());
        tee.setC14(((Spinner) view.findViewById(R.id.tv_hole_14_mid)).getSelectedItem().toString());
        tee.setC15(((Spinner) view.findViewById(R.id.tv_hole_15_mid)).getSelectedItem().toString());
        tee.setC16(((Spinner) view.findViewById(R.id.tv_hole_16_mid)).getSelectedItem().toString());
        tee.setC17(((Spinner) view.findViewById(R.id.tv_hole_17_mid)).getSelectedItem().toString());
        tee.setC18(((Spinner) view.findViewById(R.id.tv_hole_18_mid)).getSelectedItem().toString());

        // H01 to H18 take each hole's end spinner text, which is a value from 1 to 18 or "-".
        tee.setH01(((Spinner) view.findViewById(R.id.tv_hole_1_end)).getSelectedItem().toString());
        tee.setH02(((Spinner) view.findViewById(R.id.tv_hole_2_end)).getSelectedItem().toString());
        tee.setH03(((Spinner) view.findViewById(R.id.tv_hole_3_end)).getSelectedItem().toString());
        tee.setH04(((Spinner) view.findViewById(R.id.tv_hole_4_end)).getSelectedItem().toString());
        tee.setH05(((Spinner) view.findViewById(R.id.tv_hole_5_end)).getSelectedItem().toString());
        tee.setH06(((Spinner) view.findViewById(R.id.tv_hole_6_end)).getSelectedItem().toString());
        tee.setH07(((Spinner) view.findViewById(R.id.tv_hole_7_end)).getSelectedItem().toString());
        tee.setH08(((Spinner) view.findViewById(R.id.tv_hole_8_end)).getSelectedItem().toString());
        tee.setH09(((Spinner) view.findViewById(R.id.tv_hole_9_end)).getSelectedItem().toString());

        tee.setH10(((Spinner) view.findViewById(R.id.tv_hole_10_end)).getSelectedItem().toString());
        tee.setH11(((Spinner) view.findViewById(R.id.tv_hole_11_end)).getSelectedItem().toString());
        tee.setH12(((Spinner) view.findViewById(R.id.tv_hole_12_end)).getSelectedItem().toString());
        tee.setH13(((Spinner) view.findViewById(R.id.tv_hole_13_end)).getSelectedItem().toString());
        tee.setH14(((Spinner) view.findViewById(R.id.tv_hole_14_end)).getSelectedItem().toString());
        tee.setH15(((Spinner) view.findViewById(R.id.tv_hole_15_end)).getSelectedItem().toString());
        tee.setH16(((Spinner) view.findViewById(R.id.tv_hole_16_end)).getSelectedItem().toString());
        tee.setH17(((Spinner) view.findViewById(R.id.tv_hole_17_end)).getSelectedItem().toString());
        tee.setH18(((Spinner) view.findViewById(R.id.tv_hole_18_end)).getSelectedItem().toString());
        // The raw ydi and ydv texts are sent, not the computed sum.
        tee.setYDI(ydi.getText().toString());
        tee.setYDV(ydv.getText().toString());

        return tee;
    }

    /**
     * Unlocks hole i+1 once hole i has non-"-" items in both spinners, since position 0 of every
     * list is "-". It then disables hole i so its values can no longer change. Hole i+1's end
     * spinner gets a fresh list from buildHcpItems, without the end values used on holes 1 to i.
     * Its mid spinner keeps the par list set by initSpinners. If the lookup for hole i+1's end
     * spinner returns null, the method returns before hole i is disabled.
     */
    private void refreshHoles(int i) {
        View view = getView();
        Spinner spinner1 = view.findViewById(getResources().getIdentifier(String.format(Locale.US, "tv_hole_%d_end", i), "id", getActivity().getPackageName()));
        Spinner spinner2 = view.findViewById(getResources().getIdentifier(String.format(Locale.US, "tv_hole_%d_mid", i), "id", getActivity().getPackageName()));
        if (spinner1.getSelectedItemPosition() != 0 && spinner2.getSelectedItemPosition() != 0) {
            Spinner spinner = view.findViewById(getResources().getIdentifier(String.format(Locale.US, "tv_hole_%d_end", i + 1), "id", getActivity().getPackageName()));
            if (null == spinner) {
                return;
            }
            ArrayList<String> adapterData = buildHcpItems(view, i);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, adapterData);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setEnabled(true);
            Spinner spinnerMid = view.findViewById(getResources().getIdentifier(String.format(Locale.US, "tv_hole_%d_mid", i + 1), "id", getActivity().getPackageName()));
            spinnerMid.setEnabled(true);
            spinner1.setEnabled(false);
            spinner2.setEnabled(false);
        }
    }

    /**
     * Starts from "-" and 1 to 18, then removes each end value already chosen on holes 1 to i. For
     * example, with hole 1 at "5" and hole 2 at "12", hole 3 is offered "-" plus the 16 other
     * numbers. Each list already lacks earlier picks, so no value can be chosen twice and each
     * remove matches at most one entry.
     */
    private ArrayList<String> buildHcpItems(View view, int i) {
        ArrayList<String> modesHCP = new ArrayList<>();
        modesHCP.add("-");
        modesHCP.add("1");
        modesHCP.add("2");
        modesHCP.add("3");
        modesHCP.add("4");
        modesHCP.add("5");
        modesHCP.add("6");
        modesHCP.add("7");
        modesHCP.add("8");
        modesHCP.add("9");
        modesHCP.add("10");
        modesHCP.add("11");
        modesHCP.add("12");
        modesHCP.add("13");
        modesHCP.add("14");
        modesHCP.add("15");
        modesHCP.add("16");
        modesHCP.add("17");
        modesHCP.add("18");

        for (int j = 1; j <= i; j++) {
            Spinner spinnerItem = view.findViewById(getResources().getIdentifier(String.format(Locale.US, "tv_hole_%d_end", j), "id", getActivity().getPackageName()));
            if (!spinnerItem.getSelectedItem().toString().equals("-")) {
                modesHCP.remove(spinnerItem.getSelectedItem().toString());
            }
        }
        return modesHCP;
    }

    @Override
    public void init(Bundle args) {

        // The callback builds the country spinner's adapter from the returned associations, so the
        // spinner has no items until the request answers.
        ApiFacade.getAssociations(getActivity(), data -> {
            ArrayAdapter<Association> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, data);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSCountry.setAdapter(adapter);
        });
    }
}

/*
 * Lists the tees of one club in one country. onCreateView sets fonts and a RecyclerView over
 * mTeesList. init reads the country code, country name and club name from the bundle, shows the
 * country and club, and refills the list from TeesController in the same call. No network request
 * is made.
 */
package com.solrenor.ui.myplus.score;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenor.Adapters.TeeAdapter;
import com.solrenor.Models.Tee;
import com.solrenor.R;
import com.solrenor.controllers.TeesController;

import java.util.ArrayList;
import java.util.List;

public class ChoiceTeeFragment extends GeneralScoreFragment {
    /**
     * Bundle keys for init; they use different strings from ChoiceClubFragment's keys of the same
     * name.
     */
    public static String EXTRA_STRING_COUNTRY_CODE = "extraCountryCode";
    public static String EXTRA_STRING_COUNTRY_NAME = "extraCountryName";
    public static String EXTRA_STRING_CLUB_NAME = "extraClubName";

    private final List<Tee> mTeesList = new ArrayList<>();

    private TextView mTvResume;

    private TeeAdapter mAdapter;

    public static ChoiceTeeFragment newInstance() {
        ChoiceTeeFragment fragment = new ChoiceTeeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate fragment layout
        View rootView = inflater.inflate(R.layout.fragment_choice_tee, container, false);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/century.ttf");

        TextView mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvTitle.setTypeface(myTypeface);

        mTvResume = rootView.findViewById(R.id.tv_resume);
        mTvResume.setTypeface(myTypeface);

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_tees);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TeeAdapter(getContext(), mTeesList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void init(Bundle bundle) {
        String clubName = bundle.getString(EXTRA_STRING_CLUB_NAME);
        String countryName = bundle.getString(EXTRA_STRING_COUNTRY_NAME);
        String countryCode = bundle.getString(EXTRA_STRING_COUNTRY_CODE);

        // Both the code and the club name are needed. The country name may be missing;
        // String.format then prints "null" in the summary.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(clubName)) {
            // mTvResume is used without a null check, so init must run after onCreateView.
            mTvResume.setText(String.format("%s,\n%s", countryName, clubName));

            if (mAdapter != null) {
                mTeesList.clear();
                // The tees are looked up by country code and club name, while the country name is
                // only shown.
                List<Tee> tees = TeesController.getInstance().getTees(countryCode, clubName);
                mTeesList.addAll(tees);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Shows the clubs of one country in a list. onCreateView sets the title font and a RecyclerView
 * whose adapter wraps mClubsList. init takes the country code and name from the bundle, shows the
 * name and asks ApiFacade for clubs. Its callback copies the clubs held by TeesController into the
 * list and refreshes the adapter. Before the view exists, the label is skipped and the callback
 * makes no update.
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

import com.solrenor.Adapters.ClubAdapter;
import com.solrenor.Models.Club;
import com.solrenor.R;
import com.solrenor.controllers.TeesController;
import com.solrenor.data.api.ApiFacade;

import java.util.ArrayList;
import java.util.List;

public class ChoiceClubFragment extends GeneralScoreFragment {
    /**
     * Bundle keys read by init; their values differ from ChoiceTeeFragment's keys, so each class's
     * own constants must be used.
     */
    public static String EXTRA_STRING_COUNTRY_CODE = "extra_country_code";
    public static String EXTRA_STRING_COUNTRY_NAME = "extra_country_name";

    /**
     * The adapter keeps this same list instance, so the list is refilled in place and then
     * notified, never replaced.
     */
    private final List<Club> mClubsList = new ArrayList<>();
    private ClubAdapter mAdapter;

    private TextView mTvCountryName;

    public static ChoiceClubFragment newInstance() {
        ChoiceClubFragment fragment = new ChoiceClubFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate fragment layout
        View rootView = inflater.inflate(R.layout.fragment_choice_club, container, false);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        // getActivity must be non-null here, since there is no attached check before initViews.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/century.ttf");

        TextView mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvTitle.setTypeface(myTypeface);

        TextView mTvDescription = rootView.findViewById(R.id.tv_description);
        mTvDescription.setTypeface(myTypeface);

        mTvCountryName = rootView.findViewById(R.id.tv_resume);

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_tees);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ClubAdapter(mClubsList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void init(Bundle bundle) {
        String countryName = bundle.getString(EXTRA_STRING_COUNTRY_NAME);

        // A missing or empty country name leaves the screen as it is and sends no request.
        if (!TextUtils.isEmpty(countryName)) {
            if (mTvCountryName != null) {
                mTvCountryName.setText(countryName);
            }

            // The callback takes no argument; it reads the club list from TeesController instead.
            ApiFacade.getClubs(bundle.getString(EXTRA_STRING_COUNTRY_CODE), countryName, getContext(), () -> {
                if (mAdapter != null) {
                    List<Club> clubs = TeesController.getInstance().getClubs();
                    mClubsList.clear();
                    mClubsList.addAll(clubs);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}

/*
 * Shows a country list for choosing a course, with two extra buttons. One opens the
 * Configuration.SCORES_COURSE page full screen, and the other publishes CREATE_TEE on ScoreBus.
 * init fetches countries through ApiFacade and refills the list the adapter wraps. If the view was
 * built while detached, mAdapter stays null and fetched countries are not shown.
 */
package com.solrenor.ui.myplus.score;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenor.Adapters.CountyAdapter;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Country;
import com.solrenor.R;
import com.solrenor.data.api.ApiFacade;
import com.solrenor.ui.WebFragment;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCountryFragment extends GeneralScoreFragment {
    private final List<Country> mCountryList = new ArrayList<>();
    private CountyAdapter mAdapter;

    public static ChoiceCountryFragment newInstance() {
        ChoiceCountryFragment fragment = new ChoiceCountryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate fragment layout
        View rootView = inflater.inflate(R.layout.fragment_choice_country, container, false);

        // When detached, the layout is returned without fonts, buttons or adapter.
        if (getActivity() != null) {
            initViews(rootView);
        }

        return rootView;
    }

    private void initViews(View rootView) {
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/century.ttf");

        TextView mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvTitle.setTypeface(myTypeface);

        TextView mTvDescription = rootView.findViewById(R.id.tv_description);
        mTvDescription.setTypeface(myTypeface);

        rootView.findViewById(R.id.b_more).setOnClickListener(
                view -> WebFragment.openFullScreenURL(Configuration.SCORES_COURSE, getContext()));
        // Opens the new course screen
        rootView.findViewById(R.id.b_opt_new).setOnClickListener(
                view -> ScoreBus.publish(ScoreBus.CREATE_TEE));

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_countries);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps mCountryList itself, so init refills that list in place.
        mAdapter = new CountyAdapter(getContext(), mCountryList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void init(Bundle args) {
        // The bundle is not read. Each call fetches again and replaces the whole list.
        ApiFacade.getCountries(getContext(), countries -> {
            if (mAdapter != null) {
                mCountryList.clear();
                mCountryList.addAll(countries);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}

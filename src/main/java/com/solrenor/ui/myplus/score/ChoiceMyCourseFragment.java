/*
 * Lists the stored tees grouped by country, as TeesController reports them. onCreateView sets the
 * title font only when attached, but always builds the RecyclerView over mTeeItems. init refills
 * that list straight from the controller, with no network request.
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

import com.solrenor.Adapters.MyCourseAdapter;
import com.solrenor.Adapters.TeeItem;
import com.solrenor.R;
import com.solrenor.controllers.TeesController;

import java.util.ArrayList;
import java.util.List;

public class ChoiceMyCourseFragment extends GeneralScoreFragment {
    private final List<TeeItem> mTeeItems = new ArrayList<>();
    private MyCourseAdapter mAdapter;

    public static ChoiceMyCourseFragment newInstance() {
        ChoiceMyCourseFragment fragment = new ChoiceMyCourseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate fragment layout
        View rootView = inflater.inflate(R.layout.fragment_choice_my_course, container, false);

        if (getActivity() != null) {
            initViews(rootView);
        }

        // The adapter is set up outside the attached check, so init can fill the list even when
        // the font step was skipped.
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_my_courses);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyCourseAdapter(mTeeItems);
        recyclerView.setAdapter(mAdapter);

        return rootView;
    }

    private void initViews(View rootView) {
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/century.ttf");

        TextView mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvTitle.setTypeface(myTypeface);

    }

    @Override
    public void init(Bundle args) {
        // Before onCreateView, mAdapter is null and the call does nothing; the list fills on a
        // later call.
        if (mAdapter != null) {
            mTeeItems.clear();
            // The whole list is replaced on every call, so repeated calls leave no duplicates.
            mTeeItems.addAll(TeesController.getInstance().getTeesGroupByCountry());
            mAdapter.notifyDataSetChanged();
        }
    }
}

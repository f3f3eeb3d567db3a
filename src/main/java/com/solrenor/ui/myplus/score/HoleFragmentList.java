/*
 * Shows 18 holes as a horizontal, page-snapping list and tells an OnHoleListInteractionListener
 * which page settled after scrolling. onCreateView builds the 18 Hole objects, and loadTee copies
 * a tee's pars into them. nextItem, prevItem and getPar act on a 0-based hole index. The adapter
 * and recycler exist only after onCreateView has run with a RecyclerView root, so the public
 * methods must be called after that.
 */
package com.solrenor.ui.myplus.score;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrenor.Models.Tee;
import com.solrenor.R;

import java.util.ArrayList;

public class HoleFragmentList extends Fragment {

    private static final String TAG = "HoleFragmentList";

    /**
     * Null until setListener is called, and cleared again in onDetach; while it is null, scroll
     * events report nothing.
     */
    private OnHoleListInteractionListener mListener;
    private MyHoleRecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private ArrayList<Hole> mHoles;

    public HoleFragmentList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hole_list, container, false);

        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            mRecyclerView = (RecyclerView) view;
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
            // Only the idle state reports, so one swipe yields one callback. That callback carries
            // the index of the first visible item, which is the page the snap helper settled on.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (null != mListener) {
                            int index = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            mListener.onPageSelected(index);
                        }
                    }
                }
            });

            mHoles = new ArrayList<>();
            for(int i = 0; i < 18; i++){
                mHoles.add(new Hole());
            }
            mAdapter = new MyHoleRecyclerViewAdapter(mHoles, getContext(), mListener);
            mRecyclerView.setAdapter(mAdapter);
        }
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnHoleListInteractionListener {
        void onStrokeChanged(int hole, String op);
        void onPageSelected(int i);
    }

    /**
     * Also passes the listener to the adapter, which was built in onCreateView with whatever
     * mListener held at that time.
     */
    public void setListener(CardFragment listener) {
        mListener = listener;
        mAdapter.setListener(mListener);
    }

    public void loadTee(Tee tee) {
        mAdapter.clearItems();
        for(int i = 0 ; i < 18 ; i++){
            // Hole index i gets its par from tee.getC(i + 1), whose numbering starts at 1. Each of
            // the 18 values must parse as an int.
            mHoles.get(i).setPar(Integer.parseInt(tee.getC(i+1)));
        }
        mAdapter.notifyDataSetChanged();
    }

    public void nextItem(int currentItem) {
        mRecyclerView.smoothScrollToPosition(currentItem + 1);
    }

    public void prevItem(int currentItem) {
        // Stays on the first hole rather than scrolling to a negative position.
        if (currentItem > 0) {
            mRecyclerView.smoothScrollToPosition(currentItem - 1);
        }
    }

    /**
     * Returns the par that loadTee stored for the 0-based index.
     */
    public int getPar(int currentItem) {
        return mHoles.get(currentItem).getPar();
    }
}

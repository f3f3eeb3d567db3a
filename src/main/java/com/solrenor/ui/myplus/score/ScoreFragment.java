/*
 * First page of the score flow. It builds its view, reads the first Configuration from Realm for
 * the button colour, and wires three buttons. One opens the scores start page full screen, one
 * fetches the user's courses and then publishes CHOICE_MY_COURSES, and one publishes
 * CHOICE_COUNTRY directly. Publishing on ScoreBus is what moves the hosting pager to the next
 * page.
 */
package com.solrenor.ui.myplus.score;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.Models.Configuration;
import com.solrenor.R;
import com.solrenor.data.api.ApiFacade;
import com.solrenor.ui.INavigableHomeFragment;
import com.solrenor.ui.WebFragment;

import io.realm.Realm;

public class ScoreFragment extends GeneralScoreFragment implements INavigableHomeFragment {

    public static ScoreFragment newInstance() {
        ScoreFragment fragment = new ScoreFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_score, container, false);

        // Color
        Realm realm = Realm.getDefaultInstance();
        Configuration configuration = realm.where(Configuration.class).findFirst();

        // initViews runs before realm.close because it reads the Realm-managed configuration. With
        // no activity, the view is returned without any listeners.
        if (getActivity() != null) {
            initViews(v, configuration);
        }
        realm.close();
        return v;
    }

    private void initViews(View v, Configuration configuration) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/century.ttf");
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setTypeface(font);

        Drawable backgroundDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.button_bg);
        if (backgroundDrawable != null) {
            // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
            backgroundDrawable.setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);
        }

        Button open_score_init = v.findViewById(R.id.b_more);
        Button open_my_fields = v.findViewById(R.id.b_existent_fields);
        Button choice_country = v.findViewById(R.id.b_create_field);

        open_score_init.setOnClickListener(v1 -> WebFragment.openFullScreenURL(Configuration.SCORES_INIT, getActivity()));

        // The publish happens inside the callback, so the page changes only after getMyCourses
        // calls back.
        open_my_fields.setOnClickListener(v12 -> ApiFacade.getMyCourses(getActivity(), () -> {
            ScoreBus.publish(ScoreBus.CHOICE_MY_COURSES);
        }));

        choice_country.setOnClickListener(v13 -> ScoreBus.publish(ScoreBus.CHOICE_COUNTRY));
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean handleBack() {
        return true;
    }

    @Override
    void init(Bundle bundle) {

    }

}

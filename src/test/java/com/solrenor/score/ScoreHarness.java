package com.solrenor.score;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrenor.AppHarness;
import com.solrenor.R;
import com.solrenor.ui.myplus.score.ScorePagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;

/** What the score tests share: the score pager opened from the post-scores button on home, and its pages. */
@Config(qualifiers = "w400dp-h1200dp") // tall enough for every row of the lists
public abstract class ScoreHarness extends AppHarness {
    FragmentActivity home;
    ScorePagerFragment scores;

    /** Signs jperez in, starts the app and taps the post-scores button. */
    void openScores() throws Exception {
        storeSignedInUser(TOKEN);
        home = launchToHome(launcherIntent());
        waitFor("the post-scores button", () -> home.findViewById(R.id.b_post_scores).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.b_post_scores).performClick();
        waitFor("the score pager", () -> (scores = scorePager()) != null && scores.isResumed());
    }

    private ScorePagerFragment scorePager() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScorePagerFragment) return (ScorePagerFragment) f;
        }
        return null;
    }

    int page() {
        return ((ViewPager) scores.getView().findViewById(R.id.handicapViewPager)).getCurrentItem();
    }

    void waitForPage(int page) {
        waitFor("score page " + page, () -> page() == page);
    }

    /** The score page of this type. */
    <F extends Fragment> F fragment(Class<F> type) {
        for (Fragment f : scores.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    View view(Class<? extends Fragment> type) {
        return fragment(type).getView();
    }

    /** The row_name texts the list shows, once it shows some. */
    static List<String> rows(RecyclerView list) {
        waitFor("rows in the list", () -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.row_name)).getText().toString());
        }
        return names;
    }

    static void tap(RecyclerView list, String name) {
        int i = rows(list).indexOf(name);
        if (i < 0) throw new AssertionError(name + " not in " + rows(list));
        list.getChildAt(i).performClick();
    }
}

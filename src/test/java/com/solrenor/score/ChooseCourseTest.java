/*
 * A Robolectric test walks the score pages from ScoreFragment, first through my courses, then
 * through country, club and tee, ending on LetsStartFragment with a summary of the choice. After
 * each step the current ScoreBus page is checked. Back is then pressed from the last page down to
 * the first, and once more to leave for the MyPlus tab. List contents are read as row texts from
 * the RecyclerViews.
 */
package com.solrenor.score;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.solrenor.R;
import com.solrenor.ui.myplus.score.ChoiceClubFragment;
import com.solrenor.ui.myplus.score.ChoiceCountryFragment;
import com.solrenor.ui.myplus.score.ChoiceMyCourseFragment;
import com.solrenor.ui.myplus.score.ChoiceTeeFragment;
import com.solrenor.ui.myplus.score.LetsStartFragment;
import com.solrenor.ui.myplus.score.ScoreBus;
import com.solrenor.ui.myplus.score.ScoreFragment;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Choosing a course, from my courses or country → club → tee, and back through the pages. */
public class ChooseCourseTest extends ScoreHarness {

    @Test
    public void myCoursesAndCountryClubTeeListsComeFromTheServerAndBackWalksThem() throws Exception {
        openScores();
        assertEquals(ScoreBus.FIRST, page());

        view(ScoreFragment.class).findViewById(R.id.b_existent_fields).performClick();
        waitForPage(ScoreBus.CHOICE_MY_COURSES);
        RecyclerView mine = view(ChoiceMyCourseFragment.class).findViewById(R.id.rv_my_courses);
        // Rows are compared in the order displayed.
        assertEquals(Arrays.asList("Venezuela", "Azules", "Azules", "México", "Azules"), rows(mine));
        home.onBackPressed();
        waitForPage(ScoreBus.FIRST);

        view(ScoreFragment.class).findViewById(R.id.b_create_field).performClick();
        waitForPage(ScoreBus.CHOICE_COUNTRY);
        tap(view(ChoiceCountryFragment.class).findViewById(R.id.rv_countries), "México");
        waitForPage(ScoreBus.CHOICE_CLUB);
        RecyclerView clubs = view(ChoiceClubFragment.class).findViewById(R.id.rv_tees);
        // Exactly two clubs are expected under México, in this order.
        assertEquals(Arrays.asList("Club Campestre de la Ciudad de México", "Club de Golf Chapultepec"), rows(clubs));
        tap(clubs, "Club de Golf Chapultepec");
        waitForPage(ScoreBus.CHOICE_TEE);
        tap(view(ChoiceTeeFragment.class).findViewById(R.id.rv_tees), "Blancas");
        waitForPage(ScoreBus.LETS_START);
        // The summary lists country, club and tee in the order chosen, each of the first two
        // followed by a comma and a line break.
        assertEquals("México,\nClub de Golf Chapultepec,\nBlancas", text(view(LetsStartFragment.class), R.id.tv_resume));

        // Back retraces the forward path one page per press, waiting for each page before the next
        // press.
        for (int back : new int[]{ScoreBus.CHOICE_TEE, ScoreBus.CHOICE_CLUB, ScoreBus.CHOICE_COUNTRY, ScoreBus.FIRST}) {
            home.onBackPressed();
            waitForPage(back);
        }
        home.onBackPressed(); // from the first page back leaves for the MyPlus tab
        ViewPager tabs = home.findViewById(R.id.view_pager);
        // Tab index 3 of home's view pager is the MyPlus tab.
        waitFor("the MyPlus tab", () -> tabs.getCurrentItem() == 3);
    }
}

/*
 * Robolectric tests of the create-tee form, reached from the score screens through the country
 * page. Helpers open the form, fill its text fields and per-hole spinners, press create and read
 * the message of the dialog it raises. When the form posts, the tests wait for the server's
 * answer, then read /courses or the club list. Holes are filled strictly in order, because each
 * hole's spinners are enabled only after the previous hole is complete.
 */
package com.solrenor.score;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.solrenor.R;
import com.solrenor.ui.myplus.score.ChoiceClubFragment;
import com.solrenor.ui.myplus.score.ChoiceCountryFragment;
import com.solrenor.ui.myplus.score.CreateTeeFragment;
import com.solrenor.ui.myplus.score.ScoreBus;
import com.solrenor.ui.myplus.score.ScoreFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a course (tee) from the country page. */
public class AddCourseTest extends ScoreHarness {
    /**
     * Holds the CreateTeeFragment's view, set by showForm; every other helper reads from it, so
     * showForm must run first.
     */
    View form;

    /** Opens the form as the user does: other course → new course. */
    void showForm() throws Exception {
        openScores();
        view(ScoreFragment.class).findViewById(R.id.b_create_field).performClick();
        waitForPage(ScoreBus.CHOICE_COUNTRY);
        view(ChoiceCountryFragment.class).findViewById(R.id.b_opt_new).performClick();
        waitForPage(ScoreBus.CREATE_TEE);
        form = view(CreateTeeFragment.class);
    }

    /** Opens the form and waits for the associations. */
    void openForm() throws Exception {
        showForm();
        // The country spinner gets an adapter only once the associations arrive, so its presence
        // is the sign they are loaded.
        waitFor("the associations", () -> ((Spinner) form.findViewById(R.id.s_country)).getAdapter() != null);
    }

    void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    Spinner hole(int hole, String part) {
        // Each spinner is resolved by the resource name tv_hole_<n>_<part>; for example, hole 3
        // "end" is tv_hole_3_end.
        return form.findViewById(app().getResources().getIdentifier("tv_hole_" + hole + "_" + part, "id", app().getPackageName()));
    }

    /** Selects the value and lets the form lay out, where the spinner reports it once more. */
    static void choose(Spinner spinner, String value) {
        // Matches items by toString, selects the first equal one and idles so the selection
        // listener runs. A value the adapter does not offer, such as a stroke order already used,
        // fails the test.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(value)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    /** Par 4 and stroke order n on each hole n, hole after hole as they unlock. */
    void fillHoles() {
        // Order n on hole n keeps all 18 stroke orders distinct, and par 4 on every hole gives a
        // par of 72.
        for (int n = 1; n <= 18; n++) {
            choose(hole(n, "mid"), "4");
            choose(hole(n, "end"), String.valueOf(n));
        }
    }

    void fill(String club, String tee, String rating, String slope) {
        type(R.id.et_club_name, club);
        type(R.id.et_tee_name, tee);
        type(R.id.et_rating, rating);
        type(R.id.et_slope, slope);
        // The two yardage fields total 3300 + 3250 = 6550, the value the first test expects in
        // et_ysum.
        type(R.id.et_ydi, "3300");
        type(R.id.et_ydv, "3250");
    }

    /** Taps "create" and returns the message of the first dialog it shows, waiting for the server when it posts. */
    String create(boolean posts) {
        // Counting the dialogs shown so far makes index before the dialog this tap raised, not an
        // older one. Without a post, that dialog must already exist when the click returns.
        int before = ShadowDialog.getShownDialogs().size();
        form.findViewById(R.id.b_create).performClick();
        if (posts) waitFor("the server's answer", () -> ShadowDialog.getShownDialogs().size() > before);
        return shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(before)).getMessage().toString();
    }

    @Test
    public void aValidTeeIsStoredByTheServerAndListedWithItsCountry() throws Exception {
        openForm();
        fill("Izcaragua Country Club", "Negras", "71.5", "128");
        fillHoles();
        assertEquals("6550", ((EditText) form.findViewById(R.id.et_ysum)).getText().toString());

        assertEquals(app().getString(R.string.add_course_success), create(true));
        // The stored course records the club with the country code VE, so it is later listed under
        // Venezuela.
        assertTrue(fetch("/courses").contains("\"club\":\"Izcaragua Country Club\",\"country_code\":\"VE\""));

        // Back from the form returns to the country page. The new club is waited for after
        // Venezuela is opened, because that list fills later.
        home.onBackPressed();
        waitForPage(ScoreBus.CHOICE_COUNTRY);
        tap(view(ChoiceCountryFragment.class).findViewById(R.id.rv_countries), "Venezuela");
        waitForPage(ScoreBus.CHOICE_CLUB);
        RecyclerView clubs = view(ChoiceClubFragment.class).findViewById(R.id.rv_tees);
        waitFor("the new club", () -> rows(clubs).contains("Izcaragua Country Club"));
    }

    @Test
    public void ratingAndSlopeBoundsAndRequiredFields() throws Exception {
        openForm();
        fillHoles();
        String error = app().getString(R.string.create_tee_error), added = app().getString(R.string.add_course_success);
        // Each case is rating, slope and expected message. Ratings of 19.9 and 90 are refused and
        // 20 is accepted; slopes of 54 and 155.5 are refused and 155 is accepted. Only accepted
        // cases post, so only they wait for the server.
        String[][] cases = {
                {"19.9", "120", error}, {"20", "120", added}, {"90", "120", error},
                {"72", "54", error}, {"72", "155", added}, {"72", "155.5", error}};
        for (String[] c : cases) {
            fill("Club de Prueba", "Rojas", c[0], c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], create(c[2].equals(added)));
        }
        // An empty club name, and then an empty second yardage, are each refused without posting.
        fill("", "Rojas", "72", "120");
        assertEquals(error, create(false));
        fill("Club de Prueba", "Rojas", "72", "120");
        type(R.id.et_ydv, "");
        assertEquals(error, create(false));
    }

    @Test
    public void createBeforeTheAssociationsArriveShowsTheFormError() throws Exception {
        showForm();
        assertNull(((Spinner) form.findViewById(R.id.s_country)).getAdapter()); // the associations are on their way
        fill("Club de Prueba", "Rojas", "72", "120");
        assertEquals(app().getString(R.string.create_tee_error), create(false));
    }

    @Test
    public void holesUnlockInOrderWithoutTheStrokeOrdersAlreadyUsed() throws Exception {
        openForm();
        // Only hole 1 starts enabled. Its par alone does not unlock hole 2; par and order together
        // do, and hole 1 then locks.
        assertTrue(hole(1, "mid").isEnabled());
        assertFalse(hole(2, "mid").isEnabled() || hole(2, "end").isEnabled());

        choose(hole(1, "mid"), "5");
        assertFalse(hole(2, "mid").isEnabled());

        choose(hole(1, "end"), "7");
        waitFor("hole 2", () -> hole(2, "mid").isEnabled() && hole(2, "end").isEnabled());
        assertFalse(hole(1, "mid").isEnabled() || hole(1, "end").isEnabled());
        choose(hole(2, "mid"), "3");
        choose(hole(2, "end"), "1");
        waitFor("hole 3", () -> hole(3, "mid").isEnabled());
        // Orders 7 and 1 are taken by holes 1 and 2, so hole 3 offers "-" and then 2 to 18 without
        // 7.
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < hole(3, "end").getAdapter().getCount(); i++) offered.add(hole(3, "end").getAdapter().getItem(i).toString());
        assertEquals(List.of("-", "2", "3", "4", "5", "6", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"), offered);
    }
}

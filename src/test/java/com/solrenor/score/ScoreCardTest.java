/*
 * Robolectric tests of the score card for a round on the tee with id 12. Each starts by choosing
 * that tee from my courses and starting alone, then enters strokes and statistics hole by hole and
 * syncs. Holes are reached only with the next and previous buttons. A hole's row is then taken
 * from the hole list's layout manager, so a test must move to a hole before touching its row. A
 * synced round is written to the app's files directory and uploaded with the token; a round that
 * cannot be written stays on the card.
 */
package com.solrenor.score;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.solrenor.R;
import com.solrenor.controllers.TeesController;
import com.solrenor.ui.myplus.score.CardFragment;
import com.solrenor.ui.myplus.score.ChoiceMyCourseFragment;
import com.solrenor.ui.myplus.score.CreateTeeFragment;
import com.solrenor.ui.myplus.score.LetsStartFragment;
import com.solrenor.ui.myplus.score.ScoreBus;
import com.solrenor.ui.myplus.score.ScoreFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The score card of a round on Valle Arriba's blue tee (id 12; pars 4 4 3 5 4 4 3 4 5 | 4 3 4 ...). */
public class ScoreCardTest extends ScoreHarness {
    /**
     * These are the card page and its hole list, both set by startCard.
     */
    View card;
    RecyclerView holes;

    void chooseTee() throws Exception {
        openScores();
        view(ScoreFragment.class).findViewById(R.id.b_existent_fields).performClick();
        waitForPage(ScoreBus.CHOICE_MY_COURSES);
        tap(view(ChoiceMyCourseFragment.class).findViewById(R.id.rv_my_courses), "Azules"); // the first: Valle Arriba
        waitForPage(ScoreBus.LETS_START);
    }

    void startCard() {
        view(LetsStartFragment.class).findViewById(R.id.b_alone).performClick();
        waitForPage(ScoreBus.CARD);
        idle(); // the card lays out its holes
        card = view(CardFragment.class);
        // The hole list is the view of the child fragment in f_hole_list, used directly as the
        // RecyclerView.
        holes = (RecyclerView) fragment(CardFragment.class).getChildFragmentManager().findFragmentById(R.id.f_hole_list).getView();
    }

    /** Walks with the next / previous buttons to hole n and returns its page. */
    View hole(int n) {
        // holeTV reads "Hole n", so the number is parsed from character 5. For example, on "Hole
        // 3" asked for 1, the previous button is pressed until it reads "Hole 1", waiting after
        // each press for the text to change.
        for (int at; (at = Integer.parseInt(text(card, R.id.holeTV).substring(5))) != n; ) {
            card.findViewById(at < n ? R.id.nextHoleButton : R.id.previousHoleButton).performClick();
            String from = "Hole " + at;
            waitFor("a move from " + from, () -> !text(card, R.id.holeTV).equals(from));
        }
        // Hole n is at position n-1. findViewByPosition returns only rows currently laid out,
        // which is why the walk comes first.
        return holes.getLayoutManager().findViewByPosition(n - 1);
    }

    /** Taps + on hole n: the first tap gives par, each further tap one stroke more. */
    void plus(int n, int taps) {
        View page = hole(n);
        for (int i = 0; i < taps; i++) page.findViewById(R.id.b_more).performClick();
    }

    /** Taps sync and returns the message of the dialog it shows. */
    String sync() {
        card.findViewById(R.id.syncButton).performClick();
        // The latest AlertDialog is read right after the click, so sync must show its dialog
        // before the click returns.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aFrontNineIsWrittenToTheScoresFileAndUploadedWithTheToken() throws Exception {
        chooseTee();
        View start = view(LetsStartFragment.class);
        // A day three days back differs from today, so the file name and upload show that the
        // picked date was used.
        LocalDate day = LocalDate.now().minusDays(3);
        start.findViewById(R.id.et_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The date field shows the pick as dd/MM/yy.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd/MM/yy")), text(start, R.id.et_date));
        startCard();
        assertEquals("Azules - Valle Arriba Golf Club", text(card, R.id.tournamentTV));
        assertEquals("5", text(card, R.id.tv_hole_4_par));

        View first = hole(1);
        // s_stats reveals table2 with the statistics inputs. Hole 1 then gets putts item 2, a
        // fairway tick and a 250 drive.
        first.findViewById(R.id.s_stats).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.table2).getVisibility());
        ((Spinner) first.findViewById(R.id.puttsSpinner)).setSelection(2);
        idle();
        first.findViewById(R.id.firCheckBox).performClick();
        ((EditText) first.findViewById(R.id.driveEditText)).setText("250");
        // Two taps give 5 on hole 1's par 4, and one tap gives par on holes 2 to 9, so the front
        // nine is 5 + 32 = 37.
        plus(1, 2);
        for (int n = 2; n <= 9; n++) {
            plus(n, 1);
            assertEquals("the drive of hole " + n, "", text(hole(n), R.id.driveEditText)); // a reused row shows no earlier drive
        }
        // Hole 1's drive survives moving away and coming back.
        assertEquals("250", text(hole(1), R.id.driveEditText));
        assertEquals("37", text(card, R.id.tv_front_value));
        assertEquals("0", text(card, R.id.tv_back_value));
        assertEquals("37", text(card, R.id.tv_vuelta_value));

        assertEquals(app().getString(R.string.sync_msg_sxs_wtot2), sync());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name is the tee id 12, the picked date as yyyyMMdd and ".scores".
        String name = "12" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + ".scores";
        waitFor("the upload", () -> fetch("/scores").contains(name));
        // The upload must carry the token, code fvg, the ISO date, course 12 and 37 strokes.
        assertTrue(fetch("/scores"), fetch("/scores").contains("\"name\":\"" + name + "\",\"token\":\"" + TOKEN + "\",\"code\":\"fvg\",\"date\":\"" + day + "\",\"course\":\"12\",\"strokes\":37"));

        // The file's first four lines are token, code, ISO date and course id. The fifth holds six
        // values per hole: hole 1 starts "5,1,0,2,0,250", followed by holes 2 to 4 with 4, 3 and 5
        // strokes.
        String[] file = new String(Files.readAllBytes(new File(app().getFilesDir(), name).toPath())).split("\n");
        assertEquals(TOKEN + "/fvg/" + day + "/12", String.join("/", file[0], file[1], file[2], file[3]));
        assertTrue(file[4], file[4].startsWith("5,1,0,2,0,250,4,0,0,0,0,0,3,0,0,0,0,0,5,0,0,0,0,0,"));
    }

    @Test
    public void aRoundWhoseFileCannotBeWrittenIsKept() throws Exception {
        openCard();
        for (int n = 1; n <= 9; n++) plus(n, 1);
        String name = "12" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + ".scores";
        assertTrue(new File(app().getFilesDir(), name).mkdirs()); // a folder of its name: the file can't be written
        sync();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the failed write the card stays open, and hole 1's 4 strokes remain under
        // "_1_strokes" in wtot_vals.
        assertEquals(ScoreBus.CARD, page());
        assertEquals("4", app().getSharedPreferences("wtot_vals", 0).getString("_1_strokes", null));
    }

    @Test
    public void underALocaleWithArabicDigitsThePagesOpenAndTheRoundHasMachineDates() throws Exception {
        Locale device = Locale.getDefault();
        // The default locale is switched to ar-EG and restored in finally, so later tests run
        // under the device locale again.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            openCard();
            assertEquals("5", text(card, R.id.tv_hole_4_par));
            Spinner par1 = view(CreateTeeFragment.class).findViewById(R.id.tv_hole_1_mid);
            LocalDate today = LocalDate.now();
            // Even under this locale, the controller's dates must come out as yyyyMMdd and ISO
            // text matching today's, and the new-course form's par spinner must have an adapter.
            assertEquals(today.format(DateTimeFormatter.BASIC_ISO_DATE) + " " + today + ", new course pars offered: true",
                    TeesController.getInstance().getDate() + " " + TeesController.getInstance().getDateFormatted() + ", new course pars offered: " + (par1.getAdapter() != null));
        } finally {
            Locale.setDefault(device);
        }
    }

    void openCard() throws Exception {
        chooseTee();
        startCard();
    }

    /** Picks entry i of the strokes list (-, par, NP, PB) that tapping hole n's strokes opens. */
    void pick(int n, int i) {
        hole(n).findViewById(R.id.tv_strokes).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    String strokesOfHole1() {
        // Reads the row at position 0 directly, so hole 1 must still be laid out.
        return text(holes.getLayoutManager().findViewByPosition(0), R.id.tv_strokes);
    }

    /** The drawable that marks hole n's score against par on the card, 0 for none. */
    int mark(int n) {
        ImageView mark = card.findViewById(app().getResources().getIdentifier("iv_hole_" + n + "_src", "id", app().getPackageName()));
        // getCreatedFromResId gives the drawable resource that was set, to compare with R.drawable
        // ids.
        return mark.getDrawable() == null ? 0 : shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void strokeButtonsStartAtParStayWithin0And35AndTheListSetsDashParOrNp() throws Exception {
        openCard();
        View first = hole(1);
        // A hole starts as "-". The first tap of either button sets par 4 rather than stepping
        // from it.
        assertEquals("-", strokesOfHole1());
        first.findViewById(R.id.b_less).performClick();
        assertEquals("4", strokesOfHole1());
        first.findViewById(R.id.b_more).performClick();
        assertEquals("5", strokesOfHole1());
        // From 5, five taps of less reach 0. One more from 0 gives par 4 again, not -1. From 4, 32
        // taps of more would make 36 but stop at 35.
        for (int i = 0; i < 5; i++) first.findViewById(R.id.b_less).performClick();
        assertEquals("0", strokesOfHole1());
        first.findViewById(R.id.b_less).performClick();
        assertEquals("4", strokesOfHole1());
        for (int i = 0; i < 32; i++) first.findViewById(R.id.b_more).performClick();
        assertEquals("35", strokesOfHole1());
        assertEquals("35", text(card, R.id.tv_front_value));

        // NP shows the np string on the row and on the card, and drops the hole from the front
        // total. Par sets 4 again, and "-" clears the card cell.
        pick(1, 2);
        assertEquals(app().getString(R.string.np), strokesOfHole1());
        assertEquals(app().getString(R.string.np), text(card, R.id.tv_hole_1_src));
        assertEquals("0", text(card, R.id.tv_front_value));
        pick(1, 1);
        assertEquals("4", strokesOfHole1());
        pick(1, 0);
        assertEquals("-", text(card, R.id.tv_hole_1_src));
    }

    @Test
    public void frontBackAndTotalSumsAndMarksAgainstPar() throws Exception {
        openCard();
        plus(1, 3);                                  // 6 on a par 4
        plus(2, 2);                                  // 5 on a par 4
        plus(3, 1);                                  // 3 on a par 3
        plus(4, 1);                                  // 4 on a par 5
        hole(4).findViewById(R.id.b_less).performClick();
        plus(5, 1);                                  // 2 on a par 4
        for (int i = 0; i < 2; i++) hole(5).findViewById(R.id.b_less).performClick();
        plus(10, 2);                                 // 5 on a par 4
        // Each mark follows the difference from par: +2 is par_two, +1 is par_one, level has none,
        // -1 is par_minus_one and -2 is par_minus_two.
        assertEquals(List.of(R.drawable.par_two, R.drawable.par_one, 0, R.drawable.par_minus_one, R.drawable.par_minus_two, R.drawable.par_one),
                List.of(mark(1), mark(2), mark(3), mark(4), mark(5), mark(10)));
        assertEquals("6 5 3 4 2 5", String.join(" ", text(card, R.id.tv_hole_1_src), text(card, R.id.tv_hole_2_src),
                text(card, R.id.tv_hole_3_src), text(card, R.id.tv_hole_4_src), text(card, R.id.tv_hole_5_src), text(card, R.id.tv_hole_10_src)));
        // The front nine is 6+5+3+4+2 = 20, the back nine is 5 from hole 10, and the total is 25;
        // unplayed holes add nothing.
        assertEquals("20", text(card, R.id.tv_front_value));
        assertEquals("5", text(card, R.id.tv_back_value));
        assertEquals("25", text(card, R.id.tv_vuelta_value));
    }

    @Test
    public void onlyAFullFrontNineOrAllEighteenHolesAreSent() throws Exception {
        openCard();
        String incomplete = app().getString(R.string.sync_msg_error_incomplete), ask = app().getString(R.string.sync_msg_sxs_wtot2);
        // Sync is refused with nothing scored, with 8 holes, and with 10 holes, which is the front
        // nine plus one back hole. It asks once all 18 are scored, and clearing hole 18 back to
        // "-" refuses again.
        assertEquals(incomplete, sync());
        for (int n = 1; n <= 8; n++) plus(n, 1);
        assertEquals(incomplete, sync());
        plus(9, 1);
        plus(10, 1);
        assertEquals(incomplete, sync());
        for (int n = 11; n <= 18; n++) plus(n, 1);
        assertEquals(ask, sync());
        pick(18, 0);
        assertEquals(incomplete, sync());
    }
}

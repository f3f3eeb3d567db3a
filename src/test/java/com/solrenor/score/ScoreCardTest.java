package com.solrenor.score;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.solrenor.R;
import com.solrenor.ui.myplus.score.CardFragment;
import com.solrenor.ui.myplus.score.ChoiceMyCourseFragment;
import com.solrenor.ui.myplus.score.LetsStartFragment;
import com.solrenor.ui.myplus.score.ScoreBus;
import com.solrenor.ui.myplus.score.ScoreFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the score card of a round on Valle Arriba's blue tee (id 12; pars 4 4 3 5 4 4 3 4 5 | 4 3 4 ...). */
public class ScoreCardTest extends ScoreHarness {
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
        shadowOf(Looper.getMainLooper()).idle(); // the card lays out its holes
        card = view(CardFragment.class);
        holes = (RecyclerView) fragment(CardFragment.class).getChildFragmentManager().findFragmentById(R.id.f_hole_list).getView();
    }

    /** Walks with the next / previous buttons to hole n and returns its page. */
    View hole(int n) {
        for (int at; (at = Integer.parseInt(text(card, R.id.holeTV).substring(5))) != n; ) {
            card.findViewById(at < n ? R.id.nextHoleButton : R.id.previousHoleButton).performClick();
            String from = "Hole " + at;
            waitFor("a move from " + from, () -> !text(card, R.id.holeTV).equals(from));
        }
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
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    String serverScores() {
        try {
            return get("/scores");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aFrontNineIsWrittenToTheScoresFileAndUploadedWithTheToken() throws Exception {
        chooseTee();
        View start = view(LetsStartFragment.class);
        LocalDate day = LocalDate.now().minusDays(3);
        start.findViewById(R.id.et_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd/MM/yy")), text(start, R.id.et_date));
        startCard();
        assertEquals("Azules - Valle Arriba Golf Club", text(card, R.id.tournamentTV));
        assertEquals("5", text(card, R.id.tv_hole_4_par));

        View first = hole(1);
        first.findViewById(R.id.s_stats).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.table2).getVisibility());
        ((Spinner) first.findViewById(R.id.puttsSpinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        first.findViewById(R.id.firCheckBox).performClick();
        ((EditText) first.findViewById(R.id.driveEditText)).setText("250");
        plus(1, 2);
        for (int n = 2; n <= 9; n++) plus(n, 1);
        assertEquals("37", text(card, R.id.tv_front_value));
        assertEquals("0", text(card, R.id.tv_back_value));
        assertEquals("37", text(card, R.id.tv_vuelta_value));

        assertEquals(app().getString(R.string.sync_msg_sxs_wtot2), sync());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String name = "12" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + ".scores";
        waitFor("the upload", () -> serverScores().contains(name));
        assertTrue(serverScores(), serverScores().contains("\"name\":\"" + name + "\",\"token\":\"" + TOKEN + "\",\"code\":\"fvg\",\"date\":\"" + day + "\",\"course\":\"12\",\"strokes\":37"));

        String[] file = new String(Files.readAllBytes(new File(app().getFilesDir(), name).toPath())).split("\n");
        assertEquals(TOKEN + "/fvg/" + day + "/12", String.join("/", file[0], file[1], file[2], file[3]));
        assertTrue(file[4], file[4].startsWith("5,1,0,2,0,250,4,0,0,0,0,0,3,0,0,0,0,0,5,0,0,0,0,0,"));
    }
}

/*
 * Starts the player screens directly with intents, after home() has stored the configuration, and
 * checks their views and what they write to the default Realm. player() waits until the revision
 * is shown, statisticsPage moves the statistics pager and waits for that page's view, and bars
 * sums the stacked parts of chosen entries of a chart's first data set. The calculator tests
 * follow the course handicap as index, slope and typed text change. Other tests seed Realm rows
 * before a load to check which ids new rows get, and they close screens before their responses
 * arrive.
 */
package com.solrenor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.solrenor.Models.Diferential;
import com.solrenor.Models.Historic;
import com.solrenor.Models.Jugador;
import com.solrenor.Models.Online;
import com.solrenor.Models.Player;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The player screens: revision and statistics (15), calculator (16), list by surname (17), AR revision (18). */
public class PlayerScreensTest extends HandicapHarness {
    /**
     * One instance that the whole test queries after the screens have written.
     */
    private final Realm realm = Realm.getDefaultInstance();

    /** JugadorActivity for the player, once its revision is shown. */
    private JugadorActivity player(String id) throws Exception {
        // Waits until the pager has an adapter and the revision index view exists, because the
        // revision loads asynchronously.
        JugadorActivity screen = start(new Intent(app(), JugadorActivity.class).putExtra("id", id));
        waitFor("the revision", () -> ((ViewPager) screen.findViewById(R.id.jugador_pager)).getAdapter() != null
                && screen.findViewById(R.id.revision_index) != null);
        return screen;
    }

    private static void statisticsPage(Activity screen, int page, int viewId) {
        ((ViewPager) screen.findViewById(R.id.estadisticas_pager)).setCurrentItem(page);
        waitFor("statistics page " + page, () -> screen.findViewById(viewId) != null);
    }

    /**
     * For each requested entry index, adds up its y parts so that a stacked bar is compared by its
     * full height; for example, entry 0 of the averages chart is 3 + 3.59 = 6.59.
     */
    private static float[] bars(Activity screen, int chartId, int... entries) {
        BarChart chart = screen.findViewById(chartId);
        float[] heights = new float[entries.length];
        for (int i = 0; i < entries.length; i++) {
            float sum = 0;
            for (float part : chart.getData().getDataSetByIndex(0).getEntryForIndex(entries[i]).getYVals()) sum += part;
            heights[i] = sum;
        }
        return heights;
    }

    @Test
    public void playerShowsItsStoredRevisionAndFiveStatisticsPages() throws Exception {
        home();
        JugadorActivity screen = player("1001");
        assertEquals("Carlos", text(screen, R.id.jugador_nombre));
        assertEquals("Rodríguez", text(screen, R.id.jugador_apellido));
        assertEquals("Valle Arriba Golf Club", text(screen, R.id.jugador_club));
        Jugador stored = realm.where(Jugador.class).equalTo("id", "1001").findFirst();
        assertEquals("9.3", stored.getIndex());
        // The online averages are stored under the Jugador as an Online object; 86.93 is shown
        // elsewhere with one decimal as "86.9".
        assertEquals(86.93, stored.getOnline().getScoringAverage(), 1e-9);
        assertEquals(20, realm.where(Historic.class).equalTo("player", "1001").findAll().size());

        assertEquals(app().getString(R.string.revision_index, "9.3"), text(screen, R.id.revision_index));
        LinearLayout table = screen.findViewById(R.id.revision_diferenciales);
        // Child 0 is the header; the other 14 are one row per differential, newest first judging
        // by the row checked.
        assertEquals(1 + 14, table.getChildCount());
        assertEquals("08/11/2026", text(table.getChildAt(1), R.id.revision_fila_fecha));
        assertEquals("5.9", text(table.getChildAt(1), R.id.revision_fila_dif));

        ((NavigationTabStrip) screen.findViewById(R.id.jugador_tap)).setTabIndex(1);
        statisticsPage(screen, 0, R.id.estadisticas_historial_first_chart);
        BarChart history = screen.findViewById(R.id.estadisticas_historial_first_chart);
        // The history chart's x labels are formatted as year/month.
        assertEquals("2025/04", history.getXAxis().getValueFormatter().getFormattedValue(0, history.getXAxis()));
        assertArrayEquals(new float[]{15.1f, 12.6f}, bars(screen, R.id.estadisticas_historial_first_chart, 0, 7), 1e-4f);
        assertArrayEquals(new float[]{9.6f}, bars(screen, R.id.estadisticas_historial_second_chart, 9), 1e-4f);

        statisticsPage(screen, 1, R.id.estadisticas_promedios_score);
        assertEquals("86.9", text(screen, R.id.estadisticas_promedios_score));
        assertEquals("14.9", text(screen, R.id.estadisticas_promedios_par));

        statisticsPage(screen, 2, R.id.estadisticas_tipos_chart);
        // Seven bars on the types chart, one entry index each from 0 to 6.
        assertArrayEquals(new float[]{0, 0, 13, 92, 98, 28, 21},
                bars(screen, R.id.estadisticas_tipos_chart, 0, 1, 2, 3, 4, 5, 6), 1e-4f);

        statisticsPage(screen, 3, R.id.estadisticas_avgs_chart);
        // Each bar stacks a par value with the player's average on it: 3 + 3.59, 4 + 4.96, 5 +
        // 5.75.
        assertArrayEquals(new float[]{3 + 3.59f, 4 + 4.96f, 5 + 5.75f}, bars(screen, R.id.estadisticas_avgs_chart, 0, 1, 2), 1e-4f);

        statisticsPage(screen, 4, R.id.estadisticas_control_hoyo);
        assertEquals("1.2", text(screen, R.id.estadisticas_control_hoyo));
        assertEquals("0.4", text(screen, R.id.estadisticas_control_cantidad));
        assertEquals("0.5", text(screen, R.id.estadisticas_control_rondas));
    }

    @Test
    public void revisionParsingStoresNewAndRefreshedPlayersUnderNextIds() throws Exception {
        home();
        realm.beginTransaction();
        // Seeds ids that belong to other rows: Diferential 40, Historic 7 and Online 3, plus a
        // listed Player "1001" with an old index.
        realm.createObject(Diferential.class, 40).setPlayer("9999");
        realm.createObject(Historic.class, 7).setPlayer("9999");
        realm.createObject(Online.class, 3);
        Player listed = realm.createObject(Player.class, "1001");
        listed.setIndex("12.0");
        realm.commitTransaction();

        player("1001");
        // New ids continue from the stored maximum: 40 + 14 differentials gives 54, the first one
        // taking 41; for Historic, 7 + 20 gives 27.
        assertEquals(54, realm.where(Diferential.class).max("id").intValue());
        assertEquals("1001", realm.where(Diferential.class).equalTo("id", "41").findFirst().getPlayer());
        assertEquals(27, realm.where(Historic.class).max("id").intValue());
        // The listed Player row is updated to the index the revision brought.
        assertEquals("9.3", listed.getIndex());

        player("1001");
        assertEquals(14, realm.where(Diferential.class).equalTo("player", "1001").findAll().size());
        assertEquals(20, realm.where(Historic.class).equalTo("player", "1001").findAll().size());
        // A second load keeps the same 14 and 20 rows, and only one Online is added beside the
        // seeded one, so a refresh replaces rather than appends.
        assertEquals(2, realm.where(Online.class).findAll().size());

        // A player without rounds: the server's empty averages are stored as 0.
        player("1004");
        // Checks that player 1004's Online fields are all 0.
        Online none = realm.where(Jugador.class).equalTo("id", "1004").findFirst().getOnline();
        assertEquals(0, none.getAVG3(), 0);
        assertEquals(0, none.getScoringAverage(), 0);
        assertEquals(0, none.getEsc_cant(), 0);
    }

    @Test
    public void calculatorGivesTheCourseHandicapForIndexAndSlope() throws Exception {
        home();
        CalculadorActivity calculator = start(new Intent(app(), CalculadorActivity.class).putExtra("index", 9.3f));
        // With no slope chosen, index 9.3 shows 9.
        assertEquals("9", text(calculator, R.id.calculador_course));
        ((Spinner) calculator.findViewById(R.id.s_slope)).setSelection(130);
        // Spinner selection is applied after the UI settles, so this waits; 9.3 × 130 / 113 = 10.7
        // gives 11.
        waitFor("the slope's course handicap", () -> "11".equals(text(calculator, R.id.calculador_course)));
        ((EditText) calculator.findViewById(R.id.calculador_handicap)).setText("12.5");
        // A typed index applies at once: 12.5 × 130 / 113 = 14.38 gives 14.
        assertEquals("14", text(calculator, R.id.calculador_course));
    }

    @Test
    public void calculatorRoundsHalvesUpAndKeepsTheLastValueOnEmptyText() throws Exception {
        home();
        CalculadorActivity calculator = start(new Intent(app(), CalculadorActivity.class).putExtra("index", 0f));
        EditText index = calculator.findViewById(R.id.calculador_handicap);
        index.setText("2.5");
        // Before any slope is chosen, 2.5 shows 3, so a half rounds up.
        assertEquals("3", text(calculator, R.id.calculador_course));
        index.setText("");
        // Emptying the field leaves the last result in place instead of clearing it.
        assertEquals("3", text(calculator, R.id.calculador_course));
        ((Spinner) calculator.findViewById(R.id.s_slope)).setSelection(130);
        index.setText("10.4");
        waitFor("10.4 × 130 / 113 = 11.96", () -> "12".equals(text(calculator, R.id.calculador_course)));
    }

    @Test
    public void calculatorTakesAnIndexTypedOverTheWholeField() throws Exception {
        home();
        CalculadorActivity calculator = start(new Intent(app(), CalculadorActivity.class).putExtra("index", 10.4f));
        EditText index = calculator.findViewById(R.id.calculador_handicap);
        // Replacing the whole editable range, instead of calling setText, must still leave the
        // field as "5" and show a course of 5.
        index.getText().replace(0, index.length(), "5");
        assertEquals("5", index.getText().toString());
        assertEquals("5", text(calculator, R.id.calculador_course));
    }

    /** Screens left before their response arrives: each drops it, its Realm being closed. */
    @Test
    public void screensLeftBeforeTheirResponseDropIt() throws Exception {
        home();
        player("1001");
        // Each screen is destroyed right after create, before its request can answer; 1001 is
        // already stored, so only the never-stored 1005 is checked.
        Robolectric.buildActivity(JugadorActivity.class, new Intent(app(), JugadorActivity.class).putExtra("id", "1001")).create().destroy();
        Robolectric.buildActivity(JugadorActivity.class, new Intent(app(), JugadorActivity.class).putExtra("id", "1005")).create().destroy();
        Robolectric.buildActivity(JugadoresActivity.class, new Intent(app(), JugadoresActivity.class).putExtra("apellido", "men")).create().destroy();
        // The sleep lets the responses arrive and idle runs their callbacks; 1005 must still be
        // absent afterwards.
        Thread.sleep(1500);
        idle();
        assertNull(realm.where(Jugador.class).equalTo("id", "1005").findFirst());
    }

    @Test
    public void playerListBySurnameOpensThePlayer() throws Exception {
        home();
        // The list screen takes the surname in the "apellido" extra and opens JugadorActivity with
        // the tapped row's id.
        JugadoresActivity screen = start(new Intent(app(), JugadoresActivity.class).putExtra("apellido", "men"));
        RecyclerView list = listOf(screen, R.id.jugadores_lista, 2);
        assertEquals("Jorge Mendoza", text(row(list, 0), R.id.row_name));
        assertEquals("Elena Méndez", text(row(list, 1), R.id.row_name));

        row(list, 1).performClick();
        Intent opened = nextIntent();
        assertEquals(JugadorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1006", opened.getStringExtra("id"));
    }

    @Test
    public void arRevisionShowsThePlayersData() throws Exception {
        home();
        storeConfigurationOf("aag");
        // The AR revision screen reads its data through the "aag" configuration stored just
        // before; its fields are filled through format strings.
        RevisionArActivity screen = start(new Intent(app(), RevisionArActivity.class).putExtra("id", "2002"));
        waitFor("the AR player", () -> "Gómez Paz, Lucía".equals(text(screen, R.id.revision_ar_nombre)));
        assertEquals(app().getString(R.string.revision_ar_club, "Olivos Golf Club"), text(screen, R.id.revision_ar_club));
        assertEquals(app().getString(R.string.revision_ar_hcp_std, "15"), text(screen, R.id.revision_ar_hcp_std));
        assertEquals(app().getString(R.string.revision_ar_vigencia, "30/06/2027"), text(screen, R.id.revision_ar_vigencia));
    }
}

/*
 * Each test drives the home screen's handicap tab under Robolectric and checks which screen a
 * tapped row leads to. A test opens the tab through the harness, types a surname, presses accept
 * and waits for the list with listOf. A tapped row can open the tab's own player page (pager item
 * 1), send an intent to another activity or show a dialog. The default Realm is shared state that
 * the tests query to see what opening a player stored. The AR tests call
 * storeConfigurationOf("aag") after home() and before handicapTab, because the stored
 * Configuration only exists once the start has run.
 */
package com.solrenor;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.solrenor.Models.Diferential;
import com.solrenor.Models.Jugador;
import com.solrenor.Models.Player;
import com.solrenor.ui.HomeActivity;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's handicap tab: search, my group, the player page. */
public class HandicapTabTest extends HandicapHarness {

    /**
     * Returns the list view at once without waiting for rows, so a caller passes it to listOf to
     * wait for the adapter. The same RecyclerView reference stays valid across later searches on
     * the tab.
     */
    private static RecyclerView search(HomeActivity home, String surname) {
        ((EditText) home.findViewById(R.id.buscar_jugar_apellido)).setText(surname);
        home.findViewById(R.id.buscar_jugar_aceptar).performClick();
        return home.findViewById(R.id.jugadores_lista);
    }

    /** Waits for the player page of the tab to show the player's header and revision. */
    private static void assertPlayerPage(HomeActivity home, String name, String club) {
        // The player's data arrives asynchronously, so this waits until the name, the visible
        // pager and the revision index view are all present.
        waitFor("the player page", () -> name.equals(text(home, R.id.jugador_nombre))
                && home.findViewById(R.id.jugador_pager).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.revision_index) != null);
        // Item 1 of the tab's pager is the player page; item 0 is the search page, which the
        // withdrawn and back-button tests expect.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.handicapViewPager)).getCurrentItem());
        assertEquals(club, text(home, R.id.jugador_club));
    }

    @Test
    public void searchListsPlayersAndARowOpensThePlayerPage() throws Exception {
        HomeActivity home = handicapTab(home());
        search(home, "rod");
        RecyclerView list = listOf(home, R.id.jugadores_lista, 3);
        assertEquals("Carlos Rodríguez", text(row(list, 0), R.id.row_name));
        // Search rows show the index through the fila_indice format string, and they hide the
        // member marker.
        assertEquals(app().getString(R.string.fila_indice, "9.3"), text(row(list, 0), R.id.row_index));
        assertEquals("Pedro Rodrigo", text(row(list, 2), R.id.row_name));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.row_member).getVisibility());

        row(list, 0).performClick();
        assertPlayerPage(home, "Carlos", "Valle Arriba Golf Club");
        // Opening the first row stores that player as Jugador "1001" with the index the row
        // showed.
        assertEquals("9.3", Realm.getDefaultInstance().where(Jugador.class).equalTo("id", "1001").findFirst().getIndex());

        home.findViewById(R.id.jugador_calculador).performClick();
        Intent calculator = nextIntent();
        assertEquals(CalculadorActivity.class.getName(), calculator.getComponent().getClassName());
        // The calculator button forwards the index as a float extra, compared with delta 0, so 9.3
        // must pass through unchanged.
        assertEquals(9.3f, calculator.getExtras().getFloat("index"), 0);
    }

    @Test
    public void arModeListsArPlayersAndOpensTheirRevision() throws Exception {
        HomeActivity home = home();
        // Overwrites the mode and URLs in the Configuration that home() just stored, before the
        // tab reads them.
        storeConfigurationOf("aag");
        handicapTab(home);
        search(home, "gom");
        RecyclerView list = listOf(home, R.id.jugadores_lista, 2);
        assertEquals("Gómez, Martín", text(row(list, 0), R.id.row_name));
        assertEquals(app().getString(R.string.fila_hcp_ar, "15", "7"), text(row(list, 1), R.id.row_hcp));

        // In this mode a row opens RevisionArActivity with the row's id instead of the in-tab
        // player page.
        row(list, 1).performClick();
        Intent opened = nextIntent();
        assertEquals(RevisionArActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2002", opened.getStringExtra("id"));
    }

    @Test
    public void myGroupListsTheSignedInUsersGroup() throws Exception {
        // The user is stored before the start so that home fetches the group; the wait for two
        // Player rows ensures the group is saved before the tab is switched.
        storeSignedInUser(TOKEN);
        HomeActivity home = handicapTab(home());
        waitFor("the group to be stored", () -> Realm.getDefaultInstance().where(Player.class).findAll().size() == 2);

        ((NavigationTabStrip) home.findViewById(R.id.handicap_tap)).setTabIndex(1);
        // Tab index 1 of the strip shows the group list, favoritos_lista.
        RecyclerView group = listOf(home, R.id.favoritos_lista, 2);
        assertEquals("Ana Rodas", text(row(group, 0), R.id.row_name));
        assertEquals("Jorge Mendoza", text(row(group, 1), R.id.row_name));
        // Unlike search rows, a group row can show the member marker.
        assertEquals(View.VISIBLE, row(group, 1).findViewById(R.id.row_member).getVisibility());

        row(group, 1).performClick();
        assertPlayerPage(home, "Jorge", "Lagunita Country Club");
    }

    @Test
    public void searchNeedsThreeLettersAndAWithdrawnPlayerOnlyShowsTheDialog() throws Exception {
        HomeActivity home = handicapTab(home());
        // Four characters, but only two letters once the spaces are trimmed, so the search is
        // refused with the error toast.
        search(home, " ro ");
        assertEquals(app().getString(R.string.error_buscar), ShadowToast.getTextOfLatestToast());

        RecyclerView list = search(home, "rodrigo");
        listOf(home, R.id.jugadores_lista, 1);
        row(list, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.jugador_baja), shadowOf(dialog).getMessage().toString());
        // The dialog is all that happens: the pager stays on the search page.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.handicapViewPager)).getCurrentItem());
    }

    @Test
    public void thePlayerPageStoresANewPlayerAndRefreshesAStoredOne() throws Exception {
        HomeActivity home = handicapTab(home());
        search(home, "driguez");
        RecyclerView list = listOf(home, R.id.jugadores_lista, 1);
        row(list, 0).performClick();
        assertPlayerPage(home, "Carlos", "Valle Arriba Golf Club");
        Realm realm = Realm.getDefaultInstance();
        // The first open stores 14 differentials for the player.
        assertEquals(14, realm.where(Diferential.class).equalTo("player", "1001").findAll().size());

        home.onBackPressed();
        // Back returns the pager to the search page, so the same list row can be tapped again.
        waitFor("the search page again", () -> ((ViewPager) home.findViewById(R.id.handicapViewPager)).getCurrentItem() == 0);
        row(list, 0).performClick();
        waitFor("the refreshed player page", () -> "Carlos".equals(text(home, R.id.jugador_nombre))
                && home.findViewById(R.id.jugador_pager).getVisibility() == View.VISIBLE);
        waitFor("the refreshed revision", () -> home.findViewById(R.id.revision_diferenciales) != null);
        // One header row plus one row per differential; the count after a second open shows the
        // stored rows were refreshed, not appended, and that the player stays a single Jugador.
        assertEquals(1 + 14, ((ViewGroup) home.findViewById(R.id.revision_diferenciales)).getChildCount());
        assertEquals(14, realm.where(Diferential.class).equalTo("player", "1001").findAll().size());
        assertEquals(1, realm.where(Jugador.class).findAll().size());
        // The refreshed pages are the player page's own, not the activity's.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof RevisionFragment));
    }

    @Test
    public void aRowTappedWhileAnotherSearchLoadsOpensThatRowsPlayer() throws Exception {
        HomeActivity home = handicapTab(home());
        RecyclerView list = search(home, "driguez");
        listOf(home, R.id.jugadores_lista, 1);
        // The second search is started but not awaited; row 0 of the first result must still open
        // its own player.
        search(home, "men");
        row(list, 0).performClick();
        assertPlayerPage(home, "Carlos", "Valle Arriba Golf Club");
    }

    @Test
    public void aPlayerChosenWhileAnotherLoadsIsStoredAndShownAsItself() throws Exception {
        HomeActivity home = handicapTab(home());
        RecyclerView list = search(home, "rod");
        listOf(home, R.id.jugadores_lista, 3);
        row(list, 0).performClick();
        // Lets the first player's response arrive before going back; the second player's page and
        // stored record must show that player's own name, not the earlier one's.
        Thread.sleep(1500); // Carlos's revision arrives, not yet read
        home.onBackPressed();
        row(list, 1).performClick();
        assertPlayerPage(home, "Ana", "Lagunita Country Club");
        assertEquals("Ana", Realm.getDefaultInstance().where(Jugador.class).equalTo("id", "1002").findFirst().getNombre());
    }

    @Test
    public void anArListShownAgainListsTheSurnameNowTyped() throws Exception {
        HomeActivity home = home();
        storeConfigurationOf("aag");
        handicapTab(home);
        search(home, "gom");
        listOf(home, R.id.jugadores_lista, 2);
        ((EditText) home.findViewById(R.id.buscar_jugar_apellido)).setText("fer");
        NavigationTabStrip tabs = home.findViewById(R.id.handicap_tap);
        tabs.setTabIndex(1);
        // Lets the tab switch settle before switching back.
        idle();
        tabs.setTabIndex(0);
        RecyclerView list = listOf(home, R.id.jugadores_lista, 1);
        assertEquals("Fernández, Pablo", text(row(list, 0), R.id.row_name));
        row(list, 0).performClick();
        assertEquals("2004", nextIntent().getStringExtra("id"));
    }
}

/*
 * Hosts the app's sections in one container behind a navigation drawer. onCreate opens Realm and
 * reads the stored Configuration for colors and section flags. It then starts Crashlytics, sets up
 * the toolbar and drawer toggle, builds the drawer list, and shows MainFragment on a fresh start.
 * Drawer clicks swap the container's fragment and tag it with the item's name. onBackPressed and
 * setBack look up those tags, first in the activity's fragment manager and then in MainFragment's
 * child manager, to step back within a section, return to MainFragment, or finally show the exit
 * dialog. The Realm closes in onDestroy.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.solrenor.Adapters.DrawerAdapter;
import com.solrenor.Interfaces.Salir;
import com.solrenor.Modals.ModalSalir;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.DrawerItem;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements Salir{

    //basicos
    Realm realm;

    Activity activity;

    /**
     * This is a managed Realm object, read in onCreate and again on every drawer click, so it is
     * usable only while realm is open.
     */
    Configuration configuration;
    //vista
    RoundedImageView imagen;
    
    TextView nombre;

    DrawerLayout drawer;

    RecyclerView lista;

    View header;
    
    //lista
    ArrayList<DrawerItem> drawerItems;

    DrawerAdapter adapter;

    WrapAdapter wrapAdapter;

    LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        realm = Realm.getDefaultInstance();
        // findFirst returns null when no Configuration is stored, and its color and flags are read
        // right after, so a row must already exist.
        configuration = realm.where(Configuration.class).findFirst();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, so this is skipped on older devices.
            getWindow().setStatusBarColor(Color.parseColor(configuration.getColor()));
        }

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(configuration.getColor()));
        setSupportActionBar(toolbar);

        activity = this;

        drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState sets the toolbar's drawer indicator to match whether the drawer is currently
        // open.
        toggle.syncState();

        lista = findViewById(R.id.drawer_lista);
        getListaDrawer();

        // A recreated activity keeps the section its fragment manager restored.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The inicio tag is what setBack searches for in order to reach MainFragment's child
            // fragments.
            fragmentTransaction.replace(R.id.main_contenedor , new MainFragment() , getString(R.string.inicio));
            fragmentTransaction.commit();
        }

    }

    void getListaDrawer(){
        drawerItems = new ArrayList<DrawerItem>();
        // The first argument is the id that the click switch goes by, not the list position. The
        // on-screen order of ids is 1, 5, 7, 3, 6, 4, 2. Only the inicio entry is built with true
        // as its last argument.
        drawerItems.add(new DrawerItem(1 , R.drawable.home , getString(R.string.inicio) , true));
        drawerItems.add(new DrawerItem(5 , R.drawable.user , getString(R.string.noticias) , false));
        drawerItems.add(new DrawerItem(7 , R.drawable.calendar , getString(R.string.calendario) , false));
        // Names double as fragment tags, so "Scoring", "Ranking" and "Handicap" must match the
        // literal tags that onBackPressed and setBack search for.
        drawerItems.add(new DrawerItem(3 , R.drawable.scoring , "Scoring" , false));
        drawerItems.add(new DrawerItem(6 , R.drawable.golf_hole , getString(R.string.booking) , false));
        drawerItems.add(new DrawerItem(4 , R.drawable.medal , "Ranking" , false));
        drawerItems.add(new DrawerItem(2 , R.drawable.ic_calculator , "Handicap" , false));

        adapter = new DrawerAdapter(activity , drawerItems);
        wrapAdapter = new WrapAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(activity);
        lista.setLayoutManager(linearLayoutManager);
        lista.setAdapter(wrapAdapter);


        // The header is inflated with lista as parent but not attached, so its layout params fit
        // the RecyclerView. WrapAdapter adds it as a header further down.
        header = LayoutInflater.from(activity).inflate(R.layout.nav_header_main, lista, false);
        imagen = header.findViewById(R.id.header_imagen);
        nombre = header.findViewById(R.id.header_nombre);

        Typeface typeface = Typeface.createFromAsset(getAssets() , "fonts/century.ttf");
        nombre.setTypeface(typeface);
        // Html.fromHtml renders any markup in the stored name as styled text.
        nombre.setText(Html.fromHtml(configuration.getNombre()));

        wrapAdapter.addHeader(header);
        wrapAdapter.setOnItemClickListener(lista, (recyclerView, view, position, l, holder) -> {
            android.support.v4.app.Fragment fragment = null;
            // The switch goes by item id. For example, tapping the item built as (2, ...,
            // "Handicap") checks getHay_handicap. Values such as "SI" or "Si" lower-case to "si"
            // and open HandicapFragment; any other value shows the unavailable-section dialog.
            switch(drawerItems.get(position).getId()){
                case 1:
                    fragment = new MainFragment();
                    break;
                case 2:
                    if(configuration.getHay_handicap().toLowerCase().equals("si")) {
                        fragment = new HandicapFragment();
                    }else{
                        // With the flag off, no fragment is created, so the current section stays
                        // in place and only the drawer closes.
                        new LovelyInfoDialog(activity)
                                .setIcon(R.mipmap.ic_launcher)
                                .setTopColor(Color.parseColor(configuration.getColor()))
                                .setMessage(getString(R.string.seccion_diponible))
                                .setConfirmButtonColor(ContextCompat.getColor(activity, R.color.negro))
                                .setConfirmButtonText("Ok")
                                .show();
                    }
                    break;
                case 3:
                    // The "Scoring" entry (id 3) opens ScoringHistoricoFragment, while the
                    // calendario entry (id 7) opens ScoringFragment below. onBackPressed pairs
                    // each tag with these same classes.
                    fragment = new ScoringHistoricoFragment();
                    break;
                case 4:
                    if(configuration.getHay_ranking().toLowerCase().equals("si")) {
                        fragment = new RankingFragment();
                    }else{
                        new LovelyInfoDialog(activity)
                                .setIcon(R.mipmap.ic_launcher)
                                .setTopColor(Color.parseColor(configuration.getColor()))
                                .setMessage(getString(R.string.seccion_diponible))
                                .setConfirmButtonColor(ContextCompat.getColor(activity, R.color.negro))
                                .setConfirmButtonText("Ok")
                                .show();
                    }
                    break;
                case 5:
                    fragment = new NoticiasFragment();
                    break;
                case 6:
                    if(configuration.getHay_booking().toLowerCase().equals("si")) {
                        fragment = new BookingFragment();
                    }else{
                        new LovelyInfoDialog(activity)
                                .setIcon(R.mipmap.ic_launcher)
                                .setTopColor(Color.parseColor(configuration.getColor()))
                                .setMessage(getString(R.string.seccion_diponible))
                                .setConfirmButtonColor(ContextCompat.getColor(activity, R.color.negro))
                                .setConfirmButtonText("Ok")
                                .show();
                    }
                    break;
                case 7:
                    fragment = new ScoringFragment();
                    break;
            }

            // A null fragment means a disabled section or an id without a case, and the container
            // is left as it is.
            if(fragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The tag is the clicked item's name, which is the key onBackPressed uses to find
                // the active section.
                fragmentTransaction.replace(R.id.main_contenedor, fragment, drawerItems.get(position).getName());
                fragmentTransaction.commit();
            }

            // This runs on every click, including clicks on disabled sections.
            drawer.closeDrawer(GravityCompat.START);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true without adding items shows an empty options menu.
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first and nothing else happens.
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        }else{
            // All six tags are looked up and then tested in a fixed order, and the first match
            // wins. instanceof is false for null, so an absent section falls through. For example,
            // on Ranking with canGoBack false, back replaces it with a new MainFragment tagged
            // inicio. The next back press finds none of these tags and reaches setBack.
            Fragment fragmentBooking = getSupportFragmentManager().findFragmentByTag(getString(R.string.booking));
            Fragment fragmentNoticias = getSupportFragmentManager().findFragmentByTag(getString(R.string.noticias));
            Fragment fragmentScoring = getSupportFragmentManager().findFragmentByTag("Scoring");
            Fragment fragmentRanking = getSupportFragmentManager().findFragmentByTag("Ranking");
            Fragment fragmentHandicap = getSupportFragmentManager().findFragmentByTag("Handicap");
            Fragment fragmentCalendario = getSupportFragmentManager().findFragmentByTag(getString(R.string.calendario));

            if(fragmentBooking instanceof BookingFragment){
                BookingFragment bookingFragment = (BookingFragment)fragmentBooking;
                // A section with canGoBack keeps its own back history, which is used up before the
                // section is left.
                if(bookingFragment.canGoBack()){
                    bookingFragment.goBack();
                }else{
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_contenedor , new MainFragment() , getString(R.string.inicio));
                    fragmentTransaction.commit();
                }
            }else if(fragmentNoticias instanceof NoticiasFragment){
                NoticiasFragment noticiasFragment = (NoticiasFragment)fragmentNoticias;
                if(noticiasFragment.canGoBack()){
                    noticiasFragment.goBack();
                }else{
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_contenedor , new MainFragment() , getString(R.string.inicio));
                    fragmentTransaction.commit();
                }
            }else if(fragmentScoring instanceof ScoringHistoricoFragment){
                ScoringHistoricoFragment scoringHistoricoFragment = (ScoringHistoricoFragment)fragmentScoring;
                if(scoringHistoricoFragment.canGoBack()){
                    scoringHistoricoFragment.goBack();
                }else{
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_contenedor , new MainFragment() , getString(R.string.inicio));
                    fragmentTransaction.commit();
                }
            }else if(fragmentRanking instanceof RankingFragment){
                RankingFragment rankingFragment = (RankingFragment)fragmentRanking;
                if(rankingFragment.canGoBack()){
                    rankingFragment.goBack();
                }else{
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_contenedor , new MainFragment() , getString(R.string.inicio));
                    fragmentTransaction.commit();
                }
            }else if(fragmentHandicap instanceof HandicapFragment){
                // HandicapFragment gets no canGoBack check, so back from it always returns to a
                // new MainFragment.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_contenedor , new MainFragment() , getString(R.string.inicio));
                fragmentTransaction.commit();
            }else if(fragmentCalendario instanceof ScoringFragment){
                // The calendario tag holds ScoringFragment, as set by drawer item id 7.
                ScoringFragment fragment = (ScoringFragment)fragmentCalendario;
                if(fragment.canGoBack()){
                    fragment.goBack();
                }else{
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_contenedor , new MainFragment() , getString(R.string.inicio));
                    fragmentTransaction.commit();
                }
            }else{
                // No section tag matched at the activity level, so the check moves on to the
                // children of MainFragment.
                setBack();
            }
        }
    }

    /**
     * Repeats the same six tag checks inside the child fragment manager of the fragment tagged
     * inicio, so sections shown within MainFragment also step back first. A child match either
     * goes back within that child or swaps a new MainFragment into the activity's container,
     * replacing the one that hosted the child. With no child match, the exit dialog is shown. If
     * no MainFragment carries the inicio tag, the back press does nothing.
     */
    public void setBack(){
        Fragment fragmentMain = getSupportFragmentManager().findFragmentByTag(getString(R.string.inicio));
        if(fragmentMain instanceof MainFragment) {
            Fragment fragmentBooking = fragmentMain.getChildFragmentManager().findFragmentByTag(getString(R.string.booking));
            Fragment fragmentNoticias = fragmentMain.getChildFragmentManager().findFragmentByTag(getString(R.string.noticias));
            Fragment fragmentScoring = fragmentMain.getChildFragmentManager().findFragmentByTag("Scoring");
            Fragment fragmentRanking = fragmentMain.getChildFragmentManager().findFragmentByTag("Ranking");
            Fragment fragmentHandicap = fragmentMain.getChildFragmentManager().findFragmentByTag("Handicap");
            Fragment fragmentCalendario = fragmentMain.getChildFragmentManager().findFragmentByTag(getString(R.string.calendario));
            if (fragmentBooking instanceof BookingFragment) {
                BookingFragment bookingFragment = (BookingFragment) fragmentBooking;
                if (bookingFragment.canGoBack()) {
                    bookingFragment.goBack();
                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_contenedor, new MainFragment(), getString(R.string.inicio));
                    fragmentTransaction.commit();
                }
            } else if (fragmentNoticias instanceof NoticiasFragment) {
                NoticiasFragment noticiasFragment = (NoticiasFragment) fragmentNoticias;
                if (noticiasFragment.canGoBack()) {
                    noticiasFragment.goBack();
                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_contenedor, new MainFragment(), getString(R.string.inicio));
                    fragmentTransaction.commit();
                }
            } else if (fragmentScoring instanceof ScoringHistoricoFragment) {
                ScoringHistoricoFragment scoringHistoricoFragment = (ScoringHistoricoFragment) fragmentScoring;
                if (scoringHistoricoFragment.canGoBack()) {
                    scoringHistoricoFragment.goBack();
                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_contenedor, new MainFragment(), getString(R.string.inicio));
                    fragmentTransaction.commit();
                }
            } else if (fragmentRanking instanceof RankingFragment) {
                RankingFragment rankingFragment = (RankingFragment) fragmentRanking;
                if (rankingFragment.canGoBack()) {
                    rankingFragment.goBack();
                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_contenedor, new MainFragment(), getString(R.string.inicio));
                    fragmentTransaction.commit();
                }
            } else if (fragmentHandicap instanceof HandicapFragment) {
                // Replacing main_contenedor removes the MainFragment that holds this child, so the
                // screen returns to a new MainFragment.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_contenedor, new MainFragment(), getString(R.string.inicio));
                fragmentTransaction.commit();
            } else if (fragmentCalendario instanceof ScoringFragment) {
                ScoringFragment fragment = (ScoringFragment) fragmentCalendario;
                if (fragment.canGoBack()) {
                    fragment.goBack();
                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_contenedor, new MainFragment(), getString(R.string.inicio));
                    fragmentTransaction.commit();
                }
            } else {
                // This is reached only with the drawer closed and no section matched at either
                // level. The dialog is shown through the activity's fragment manager under the tag
                // "dialog".
                ModalSalir.newInstance().show(getSupportFragmentManager(), "dialog");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item falls through to the default handling.
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with getDefaultInstance in onCreate, after which configuration can no longer
        // be read.
        realm.close();
    }

    @Override
    public void onFinishSalir(boolean isYes) {
        if(isYes){
            finish();
        }
    }
}

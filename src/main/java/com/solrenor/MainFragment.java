package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrenor.Models.Configuration;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import io.realm.Realm;

/**
 * MainActivity's start screen: one button per drawer section. A section opens inside this
 * fragment, in its child container, under the drawer's tag, which is where MainActivity.setBack
 * looks for it.
 */
public class MainFragment extends Fragment {

    Realm realm;
    Activity activity;
    Configuration configuration;

    Typeface typeface;
    LinearLayout botones;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inicio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        realm = Realm.getDefaultInstance();
        configuration = realm.where(Configuration.class).findFirst();

        botones = (LinearLayout) view.findViewById(R.id.inicio_botones);
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");

        // Same order, names (which are also the tags) and flags as MainActivity's drawer.
        addSeccion(getString(R.string.noticias), true, NoticiasFragment.class);
        addSeccion(getString(R.string.calendario), true, ScoringFragment.class);
        addSeccion("Scoring", true, ScoringHistoricoFragment.class);
        addSeccion(getString(R.string.booking), configuration.getHay_booking().toLowerCase().equals("si"), BookingFragment.class);
        addSeccion("Ranking", configuration.getHay_ranking().toLowerCase().equals("si"), RankingFragment.class);
        addSeccion("Handicap", configuration.getHay_handicap().toLowerCase().equals("si"), HandicapFragment.class);
    }

    /**
     * Adds the button of one section. A section that is not available shows the drawer's dialog.
     */
    void addSeccion(String nombre, boolean disponible, Class<? extends Fragment> seccion) {
        Button boton = new Button(activity);
        boton.setText(nombre);
        boton.setTypeface(typeface);
        boton.setTextColor(Color.parseColor(configuration.getColor()));
        boton.setOnClickListener(v -> {
            if (disponible) {
                // The section covers the whole screen; back replaces this fragment with a fresh
                // one, which shows the buttons again.
                botones.setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.inicio_contenedor, Fragment.instantiate(activity, seccion.getName()), nombre)
                        .commit();
            } else {
                new LovelyInfoDialog(activity)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTopColor(Color.parseColor(configuration.getColor()))
                        .setMessage(getString(R.string.seccion_diponible))
                        .setConfirmButtonColor(ContextCompat.getColor(activity, R.color.negro))
                        .setConfirmButtonText("Ok")
                        .show();
            }
        });
        botones.addView(boton);
    }
}

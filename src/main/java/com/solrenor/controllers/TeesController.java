/*
 * Process-wide holder for the score flow's in-memory state, filled from ApiFacade's responses and
 * read by the screens. It holds the user's tees, the clubs of one country with their tees, the
 * chosen tee and the round's dates. Nothing is persisted, and each setter replaces the value it
 * holds.
 */
package com.solrenor.controllers;

import com.solrenor.Adapters.TeeItem;
import com.solrenor.Models.Club;
import com.solrenor.Models.Tee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the score flow's data: the user's tees, the clubs of the chosen country, the chosen tee
 * and the round's date (compact "yyyyMMdd" and "yyyy-MM-dd").
 */
public class TeesController {
    /**
     * Created eagerly when the class loads, so every getInstance call returns the same object.
     */
    private static final TeesController INSTANCE = new TeesController();

    private List<Tee> myTees = new ArrayList<>();
    private List<Club> clubs = new ArrayList<>();
    private Tee currentTee;
    private String date;
    private String dateFormatted;

    public static TeesController getInstance() {
        return INSTANCE;
    }

    /** A country header followed by that country's tees, countries in the order they first appear. */
    public List<TeeItem> getTeesGroupByCountry() {
        // A LinkedHashMap keeps countries in first-seen order. For example, tees from countries A,
        // B, A give header A, tee 1, tee 3, header B, tee 2.
        Map<String, List<Tee>> byCountry = new LinkedHashMap<>();
        for (Tee tee : myTees) {
            // Every tee needs a club here, and grouping goes by the country name text.
            String country = tee.getClub().getCountryName();
            List<Tee> tees = byCountry.get(country);
            if (tees == null) {
                tees = new ArrayList<>();
                byCountry.put(country, tees);
            }
            tees.add(tee);
        }
        List<TeeItem> items = new ArrayList<>();
        for (Map.Entry<String, List<Tee>> country : byCountry.entrySet()) {
            items.add(new TeeItem(country.getKey()));
            for (Tee tee : country.getValue()) {
                items.add(new TeeItem(tee));
            }
        }
        return items;
    }

    public void setMyTees(List<Tee> tees) {
        myTees = tees;
    }

    public List<Club> getClubs() {
        return clubs;
    }

    public void setClubs(List<Club> clubs) {
        this.clubs = clubs;
    }

    /**
     * Matches the country code and club name exactly and case-sensitively. The first match wins,
     * and no match returns an immutable empty list.
     */
    public List<Tee> getTees(String countryCode, String clubName) {
        for (Club club : clubs) {
            if (countryCode.equals(club.getCountryCode()) && clubName.equals(club.getName())) {
                return club.getTees();
            }
        }
        return Collections.emptyList();
    }

    public Tee getCurrentTee() {
        return currentTee;
    }

    public void setCurrentTee(Tee tee) {
        currentTee = tee;
    }

    public void setDates(String date, String dateFormatted) {
        this.date = date;
        this.dateFormatted = dateFormatted;
    }

    public String getDate() {
        return date;
    }

    public String getDateFormatted() {
        return dateFormatted;
    }
}

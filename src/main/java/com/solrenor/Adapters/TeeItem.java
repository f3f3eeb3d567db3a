package com.solrenor.Adapters;

import com.solrenor.Models.Tee;

/** A row of my courses: a country header or one of my tees. */
public class TeeItem {
    private final String countryName;
    private final Tee tee;

    public TeeItem(String countryName) {
        this.countryName = countryName;
        this.tee = null;
    }

    public TeeItem(Tee tee) {
        this.countryName = null;
        this.tee = tee;
    }

    public boolean isHeader() {
        return tee == null;
    }

    public String getCountryName() {
        return countryName;
    }

    public Tee getTee() {
        return tee;
    }
}

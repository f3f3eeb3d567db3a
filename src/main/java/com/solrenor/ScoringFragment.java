package com.solrenor;

import com.solrenor.Models.Configuration;

/**
 * The calendar section (drawer "calendario"): BookingFragment's web view on the configured
 * scoring page.
 */
public class ScoringFragment extends BookingFragment {

    @Override
    String getUrl(Configuration configuration) {
        return configuration.getScoring();
    }
}

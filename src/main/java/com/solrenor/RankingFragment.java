package com.solrenor;

import com.solrenor.Models.Configuration;

/**
 * The ranking section: BookingFragment's web view on the configured ranking page.
 */
public class RankingFragment extends BookingFragment {

    @Override
    String getUrl(Configuration configuration) {
        return configuration.getRanking();
    }
}

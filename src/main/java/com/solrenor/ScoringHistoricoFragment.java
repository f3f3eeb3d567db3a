package com.solrenor;

import com.solrenor.Models.Configuration;

/**
 * The drawer's "Scoring" section: BookingFragment's web view on the configured
 * scoring_historico page.
 */
public class ScoringHistoricoFragment extends BookingFragment {

    @Override
    String getUrl(Configuration configuration) {
        return configuration.getScoring_historico();
    }
}

package com.solrenor;

import com.solrenor.Models.Configuration;

/**
 * The news section: BookingFragment's web view on the configured noticias page.
 */
public class NoticiasFragment extends BookingFragment {

    @Override
    String getUrl(Configuration configuration) {
        return configuration.getNoticias();
    }
}

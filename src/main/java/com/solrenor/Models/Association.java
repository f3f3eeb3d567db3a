/*
 * Holds an immutable name and country code; toString returns only the name, so any widget that
 * renders items through toString shows the name alone.
 */
package com.solrenor.Models;

public class Association {
    private final String name;
    private final String countryCode;

    public Association(String name, String countryCode) {
        this.name = name;
        this.countryCode = countryCode;
    }

    public String getName() { return name; }
    public String getCountryCode() { return countryCode; }

    /** What the country Spinner shows. */
    @Override
    public String toString() { return name; }
}

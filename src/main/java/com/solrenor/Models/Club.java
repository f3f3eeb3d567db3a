/*
 * Mutable holder for a club's name, country code and country name, plus a tee list created empty
 * with each Club and never replaced; getTees returns that same live list, so callers add tees to
 * it directly.
 */
package com.solrenor.Models;

import java.util.ArrayList;
import java.util.List;

public class Club {
    private String name;
    private String countryCode;
    private String countryName;
    private final List<Tee> tees = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public List<Tee> getTees() { return tees; }
}

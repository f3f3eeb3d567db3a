/*
 * Immutable list row built in one constructor call from nine values and read through getters;
 * nothing changes after construction.
 */
package com.solrenor.Models;

import java.util.Date;

/** A row of a player list in "ar" handicap mode; enable marks a player of the user's group. */
public class JugadorArItem {
    private final String id;
    private final String nombre;
    private final String hcpStd;
    private final String hcpPar3;
    private final String status;
    private final String subidasAnio;
    private final String club;
    /**
     * vigencia keeps the Date reference passed in, and getVigencia returns that same object, so
     * changing the Date through either reference changes this item too.
     */
    private final Date vigencia;
    private final boolean enable;

    /**
     * Six String parameters come in a row, so swapping hcpStd, hcpPar3, status or subidasAnio
     * still compiles and only shows up as wrong values.
     */
    public JugadorArItem(String id, String nombre, String hcpStd, String hcpPar3, String status, String subidasAnio,
                         String club, Date vigencia, boolean enable) {
        this.id = id;
        this.nombre = nombre;
        this.hcpStd = hcpStd;
        this.hcpPar3 = hcpPar3;
        this.status = status;
        this.subidasAnio = subidasAnio;
        this.club = club;
        this.vigencia = vigencia;
        this.enable = enable;
    }

    public String getId() { return id; }
    public String getNombre() { return nombre; }
    public String getHcpStd() { return hcpStd; }
    public String getHcpPar3() { return hcpPar3; }
    public String getStatus() { return status; }
    public String getSubidasAnio() { return subidasAnio; }
    public String getClub() { return club; }
    public Date getVigencia() { return vigencia; }
    public boolean isEnable() { return enable; }
}

/*
 * Realm row keyed by a String id, holding String fields and one Date, each read and written
 * through plain getters and setters.
 */
package com.solrenor.Models;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A player of the signed-in user's group, for an association in "ar" handicap mode. */
public class PlayerAr extends RealmObject {
    @PrimaryKey
    private String id;
    private String nombre;
    /**
     * Compared with compareTo, these Strings order as text, so "10" comes before "9"; convert them
     * before any numeric sort.
     */
    private String hcp_std;
    private String hcp_par3;
    private String status;
    private String subidas_anio;
    private String club;
    /**
     * vigencia has no default and may be null; the setter stores whatever Date reference is
     * passed.
     */
    private Date vigencia;

    public String getId() { return id; }
    /**
     * Set the id before the object is managed, as Realm rejects a change to a managed object's
     * primary key.
     */
    public void setId(String id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getHcp_std() { return hcp_std; }
    public void setHcp_std(String hcp_std) { this.hcp_std = hcp_std; }
    public String getHcp_par3() { return hcp_par3; }
    public void setHcp_par3(String hcp_par3) { this.hcp_par3 = hcp_par3; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getSubidas_anio() { return subidas_anio; }
    public void setSubidas_anio(String subidas_anio) { this.subidas_anio = subidas_anio; }
    public String getClub() { return club; }
    public void setClub(String club) { this.club = club; }
    public Date getVigencia() { return vigencia; }
    public void setVigencia(Date vigencia) { this.vigencia = vigencia; }
}

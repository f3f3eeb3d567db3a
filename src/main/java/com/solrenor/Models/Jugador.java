/*
 * Realm row keyed by a String id whose fields are all Strings, index and indexLow included, except
 * online, a link to one Online row.
 */
package com.solrenor.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The header of a player's revision, with its computed summary. */
public class Jugador extends RealmObject {
    /**
     * The String id has no accessor in this class; two instances with equal id map to the same
     * row.
     */
    @PrimaryKey
    private String id;
    private String nombre;
    private String apellido;
    private String club;
    private String index;
    private String indexLow;
    private String sexo;
    private String status;
    private String penalty;
    private String vence;
    /**
     * online is a Realm link: it stays null until set, getOnline returns that null, and deleting
     * this row leaves the linked Online row in place because Realm does not cascade deletes.
     */
    private Online online;

    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getApellido() { return apellido; }
    public void setApellido(String apellido) { this.apellido = apellido; }
    public String getClub() { return club; }
    public void setClub(String club) { this.club = club; }
    public String getIndex() { return index; }
    public void setIndex(String index) { this.index = index; }
    public String getIndexLow() { return indexLow; }
    public void setIndexLow(String indexLow) { this.indexLow = indexLow; }
    public void setSexo(String sexo) { this.sexo = sexo; }
    public void setStatus(String status) { this.status = status; }
    public String getPenalty() { return penalty; }
    public void setPenalty(String penalty) { this.penalty = penalty; }
    public String getVence() { return vence; }
    public void setVence(String vence) { this.vence = vence; }
    public Online getOnline() { return online; }
    public void setOnline(Online online) { this.online = online; }
}

/*
 * Realm row keyed by a String id with four more String fields, each with a getter and setter that
 * pass values through unchanged.
 */
package com.solrenor.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A player of the signed-in user's group. */
public class Player extends RealmObject {
    @PrimaryKey
    private String id;
    private String nombre;
    private String index;
    private String status;
    private String penalty;

    public String getId() { return id; }
    /**
     * Set the id before the object becomes managed, since Realm rejects a change to the primary
     * key of a managed object.
     */
    public void setId(String id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getIndex() { return index; }
    public void setIndex(String index) { this.index = index; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getPenalty() { return penalty; }
    public void setPenalty(String penalty) { this.penalty = penalty; }
}

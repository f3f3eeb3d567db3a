/*
 * Immutable list row set once by its constructor and read through getters.
 */
package com.solrenor.Models;

/** A row of a player list; enable marks a player of the user's group. */
public class JugadorItem {
    private final String id;
    private final String nombre;
    private final String index;
    private final String club;
    private final String status;
    private final String penalty;
    private final boolean enable;

    /**
     * The first six parameters are all Strings, so passing them out of order compiles and silently
     * swaps values; index is kept as text, not as a number.
     */
    public JugadorItem(String id, String nombre, String index, String club, String status, String penalty,
                       boolean enable) {
        this.id = id;
        this.nombre = nombre;
        this.index = index;
        this.club = club;
        this.status = status;
        this.penalty = penalty;
        this.enable = enable;
    }

    public String getId() { return id; }
    public String getNombre() { return nombre; }
    public String getIndex() { return index; }
    public String getStatus() { return status; }
    public String getPenalty() { return penalty; }
    public boolean isEnable() { return enable; }
}

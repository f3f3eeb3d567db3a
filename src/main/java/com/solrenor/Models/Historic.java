package com.solrenor.Models;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A past revision of a player's index (a "historico" entry); player is the Jugador id. */
public class Historic extends RealmObject {
    @PrimaryKey
    private int id;
    private double index;
    private Date idrev;
    private String player;

    public double getIndex() { return index; }
    public void setIndex(double index) { this.index = index; }
    public Date getIdrev() { return idrev; }
    public void setIdrev(Date idrev) { this.idrev = idrev; }
    public String getPlayer() { return player; }
    public void setPlayer(String player) { this.player = player; }
}

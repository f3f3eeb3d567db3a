/*
 * Realm row keyed by an int id holding double statistics, a ScoringAverage and a revision Date,
 * reached from Jugador through its online link. Each getter returns the stored value unchanged.
 */
package com.solrenor.Models;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A player's computed summary (the revision's "OnComputado"). */
public class Online extends RealmObject {
    /**
     * The int primary key has no accessor here; rows sharing an id, including the default 0 when
     * nothing sets it, are a single row to Realm.
     */
    @PrimaryKey
    private int id;
    /**
     * Doubles start at 0.0 on a new instance, so a statistic never set reads as 0.0 rather than as
     * missing.
     */
    private double ALB;
    private double AVG3;
    private double AVG4;
    private double AVG5;
    private double AvgTx;
    private double BIR;
    private double BOG;
    private double DBG;
    private double EAG;
    private double OTH;
    private double PAR;
    private double esc_cant;
    private double esc_total;
    private double ScoreToPar;
    /**
     * ScoringAverage is stored as given; nothing here computes it from the other fields.
     */
    private double ScoringAverage;
    /**
     * revision is the only field that can be null: a Date reference that stays null until
     * setRevision runs.
     */
    private Date revision;

    public double getALB() { return ALB; }
    public void setALB(double ALB) { this.ALB = ALB; }
    public double getAVG3() { return AVG3; }
    public void setAVG3(double AVG3) { this.AVG3 = AVG3; }
    public double getAVG4() { return AVG4; }
    public void setAVG4(double AVG4) { this.AVG4 = AVG4; }
    public double getAVG5() { return AVG5; }
    public void setAVG5(double AVG5) { this.AVG5 = AVG5; }
    public void setAvgTx(double AvgTx) { this.AvgTx = AvgTx; }
    public double getBIR() { return BIR; }
    public void setBIR(double BIR) { this.BIR = BIR; }
    public double getBOG() { return BOG; }
    public void setBOG(double BOG) { this.BOG = BOG; }
    public double getDBG() { return DBG; }
    public void setDBG(double DBG) { this.DBG = DBG; }
    public double getEAG() { return EAG; }
    public void setEAG(double EAG) { this.EAG = EAG; }
    public double getOTH() { return OTH; }
    public void setOTH(double OTH) { this.OTH = OTH; }
    public double getPAR() { return PAR; }
    public void setPAR(double PAR) { this.PAR = PAR; }
    public double getEsc_cant() { return esc_cant; }
    public void setEsc_cant(double esc_cant) { this.esc_cant = esc_cant; }
    public double getEsc_total() { return esc_total; }
    public void setEsc_total(double esc_total) { this.esc_total = esc_total; }
    public double getScoreToPar() { return ScoreToPar; }
    public void setScoreToPar(double ScoreToPar) { this.ScoreToPar = ScoreToPar; }
    public double getScoringAverage() { return ScoringAverage; }
    public void setScoringAverage(double ScoringAverage) { this.ScoringAverage = ScoringAverage; }
    public Date getRevision() { return revision; }
    public void setRevision(Date revision) { this.revision = revision; }
}

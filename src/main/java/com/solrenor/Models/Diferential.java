/*
 * Stores one Realm row of round data keyed by an int id: a date, club and score type, an int
 * slope, double score, rating and dif, then long runs of double statistics. Getters exist for
 * date, club, tiposcore, slope, is_used, score, rating, dif and player; the statistic fields are
 * reached through their setters. Every setter assigns its value as given.
 */
package com.solrenor.Models;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** One round of a player's revision (a "diferenciales" entry); player is the Jugador id. */
public class Diferential extends RealmObject {
    /**
     * The int primary key has no accessor here; rows sharing an id, including the default 0 when
     * nothing sets it, collide: copyToRealmOrUpdate overwrites the row and copyToRealm rejects the
     * duplicate.
     */
    @PrimaryKey
    private int id;
    private Date date;
    private String club;
    private String tiposcore;
    /**
     * slope is an int while score, rating and dif are doubles, so a fractional slope must be
     * converted before setSlope; a cast such as (int) 113.7 truncates it to 113.
     */
    private int slope;
    /**
     * is_used is a String rather than a boolean; compare it with equals called on a literal so a
     * null value does not throw.
     */
    private String is_used;
    private double score;
    private double rating;
    /**
     * dif is stored as given and never computed from score, rating and slope here, so changing
     * those fields does not update it.
     */
    private double dif;
    /**
     * idCard is a long, wider than the int id, so a value such as 3000000000 fits here but would
     * not fit in id.
     */
    private long idCard;
    private String player;
    /**
     * ALB through esc_total and ScoreToPar share names with fields of Online, but the two classes
     * are not linked and nothing here copies values between them.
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
    /**
     * PAR and par are distinct fields with distinct setters, setPAR and setPar, because Java names
     * are case-sensitive; a value passed to the wrong one lands in the other field without any
     * error.
     */
    private double PAR;
    private double par;
    private double ScoreToPar;
    private double esc_cant;
    private double esc_total;
    /**
     * c01 to c18 are 18 separate doubles with no array or indexed setter, so code filling them
     * calls setC01 through setC18 one by one; a field never set reads as 0.0, the same as a real
     * zero.
     */
    private double c01;
    private double c02;
    private double c03;
    private double c04;
    private double c05;
    private double c06;
    private double c07;
    private double c08;
    private double c09;
    private double c10;
    private double c11;
    private double c12;
    private double c13;
    private double c14;
    private double c15;
    private double c16;
    private double c17;
    private double c18;
    /**
     * H101 to H118 are a second run of 18 doubles, filled the same way through setH101 to setH118.
     */
    private double H101;
    private double H102;
    private double H103;
    private double H104;
    private double H105;
    private double H106;
    private double H107;
    private double H108;
    private double H109;
    private double H110;
    private double H111;
    private double H112;
    private double H113;
    private double H114;
    private double H115;
    private double H116;
    private double H117;
    private double H118;
    /**
     * CE101 to CE118 are the third run of 18, making 54 numbered doubles across the three runs.
     */
    private double CE101;
    private double CE102;
    private double CE103;
    private double CE104;
    private double CE105;
    private double CE106;
    private double CE107;
    private double CE108;
    private double CE109;
    private double CE110;
    private double CE111;
    private double CE112;
    private double CE113;
    private double CE114;
    private double CE115;
    private double CE116;
    private double CE117;
    private double CE118;

    /**
     * No accessor checks ranges, so a negative, NaN or infinite double is stored unchanged.
     */
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public String getClub() { return club; }
    public void setClub(String club) { this.club = club; }
    public String getTiposcore() { return tiposcore; }
    public void setTiposcore(String tiposcore) { this.tiposcore = tiposcore; }
    public int getSlope() { return slope; }
    public void setSlope(int slope) { this.slope = slope; }
    public String getIs_used() { return is_used; }
    public void setIs_used(String is_used) { this.is_used = is_used; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public double getRating() { return rating; }
    public void setRating(double rating) { this.rating = rating; }
    public double getDif() { return dif; }
    public void setDif(double dif) { this.dif = dif; }
    public void setIdCard(long idCard) { this.idCard = idCard; }
    public String getPlayer() { return player; }
    public void setPlayer(String player) { this.player = player; }
    public void setALB(double ALB) { this.ALB = ALB; }
    public void setAVG3(double AVG3) { this.AVG3 = AVG3; }
    public void setAVG4(double AVG4) { this.AVG4 = AVG4; }
    public void setAVG5(double AVG5) { this.AVG5 = AVG5; }
    public void setAvgTx(double AvgTx) { this.AvgTx = AvgTx; }
    public void setBIR(double BIR) { this.BIR = BIR; }
    public void setBOG(double BOG) { this.BOG = BOG; }
    public void setDBG(double DBG) { this.DBG = DBG; }
    public void setEAG(double EAG) { this.EAG = EAG; }
    public void setOTH(double OTH) { this.OTH = OTH; }
    public void setPAR(double PAR) { this.PAR = PAR; }
    public void setPar(double par) { this.par = par; }
    public void setScoreToPar(double ScoreToPar) { this.ScoreToPar = ScoreToPar; }
    public void setEsc_cant(double esc_cant) { this.esc_cant = esc_cant; }
    public void setEsc_total(double esc_total) { this.esc_total = esc_total; }
    public void setC01(double c01) { this.c01 = c01; }
    public void setC02(double c02) { this.c02 = c02; }
    public void setC03(double c03) { this.c03 = c03; }
    public void setC04(double c04) { this.c04 = c04; }
    public void setC05(double c05) { this.c05 = c05; }
    public void setC06(double c06) { this.c06 = c06; }
    public void setC07(double c07) { this.c07 = c07; }
    public void setC08(double c08) { this.c08 = c08; }
    public void setC09(double c09) { this.c09 = c09; }
    public void setC10(double c10) { this.c10 = c10; }
    public void setC11(double c11) { this.c11 = c11; }
    public void setC12(double c12) { this.c12 = c12; }
    public void setC13(double c13) { this.c13 = c13; }
    public void setC14(double c14) { this.c14 = c14; }
    public void setC15(double c15) { this.c15 = c15; }
    public void setC16(double c16) { this.c16 = c16; }
    public void setC17(double c17) { this.c17 = c17; }
    public void setC18(double c18) { this.c18 = c18; }
    public void setH101(double H101) { this.H101 = H101; }
    public void setH102(double H102) { this.H102 = H102; }
    public void setH103(double H103) { this.H103 = H103; }
    public void setH104(double H104) { this.H104 = H104; }
    public void setH105(double H105) { this.H105 = H105; }
    public void setH106(double H106) { this.H106 = H106; }
    public void setH107(double H107) { this.H107 = H107; }
    public void setH108(double H108) { this.H108 = H108; }
    public void setH109(double H109) { this.H109 = H109; }
    public void setH110(double H110) { this.H110 = H110; }
    public void setH111(double H111) { this.H111 = H111; }
    public void setH112(double H112) { this.H112 = H112; }
    public void setH113(double H113) { this.H113 = H113; }
    public void setH114(double H114) { this.H114 = H114; }
    public void setH115(double H115) { this.H115 = H115; }
    public void setH116(double H116) { this.H116 = H116; }
    public void setH117(double H117) { this.H117 = H117; }
    public void setH118(double H118) { this.H118 = H118; }
    public void setCE101(double CE101) { this.CE101 = CE101; }
    public void setCE102(double CE102) { this.CE102 = CE102; }
    public void setCE103(double CE103) { this.CE103 = CE103; }
    public void setCE104(double CE104) { this.CE104 = CE104; }
    public void setCE105(double CE105) { this.CE105 = CE105; }
    public void setCE106(double CE106) { this.CE106 = CE106; }
    public void setCE107(double CE107) { this.CE107 = CE107; }
    public void setCE108(double CE108) { this.CE108 = CE108; }
    public void setCE109(double CE109) { this.CE109 = CE109; }
    public void setCE110(double CE110) { this.CE110 = CE110; }
    public void setCE111(double CE111) { this.CE111 = CE111; }
    public void setCE112(double CE112) { this.CE112 = CE112; }
    public void setCE113(double CE113) { this.CE113 = CE113; }
    public void setCE114(double CE114) { this.CE114 = CE114; }
    public void setCE115(double CE115) { this.CE115 = CE115; }
    public void setCE116(double CE116) { this.CE116 = CE116; }
    public void setCE117(double CE117) { this.CE117 = CE117; }
    public void setCE118(double CE118) { this.CE118 = CE118; }
}

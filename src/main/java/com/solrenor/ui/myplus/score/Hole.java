/*
 * Holds one hole's score-card entries as plain mutable fields with no checks. Strokes and drive
 * are stored as text and stay null until set. Par and putts are ints that start at 0, and the
 * three checks start unticked.
 */
package com.solrenor.ui.myplus.score;

/** One hole of the score card: its par and what the player entered. */
public class Hole {
    private int par;
    /**
     * Stored as a String, so it can hold an empty entry, which a numeric field could not.
     */
    private String strokes;
    private int putts;
    private String drive;
    private boolean firCheck;
    private boolean girCheck;
    private boolean sandSaveCheck;

    public int getPar() { return par; }
    public void setPar(int par) { this.par = par; }
    public String getStrokes() { return strokes; }
    public void setStrokes(String strokes) { this.strokes = strokes; }
    public int getPutts() { return putts; }
    public void setPutts(int putts) { this.putts = putts; }
    public String getDrive() { return drive; }
    public void setDrive(String drive) { this.drive = drive; }
    public boolean isFirCheck() { return firCheck; }
    public void setFirCheck(boolean firCheck) { this.firCheck = firCheck; }
    public boolean isGirCheck() { return girCheck; }
    public void setGirCheck(boolean girCheck) { this.girCheck = girCheck; }
    public boolean isSandSaveCheck() { return sandSaveCheck; }
    public void setSandSaveCheck(boolean sandSaveCheck) { this.sandSaveCheck = sandSaveCheck; }
}

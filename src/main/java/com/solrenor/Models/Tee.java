/*
 * Plain holder for one tee's settings, with every value kept as the text the server sends.
 * Whole-course values sit in single fields. The per-hole values sit in two 18-slot arrays: the
 * numbered setters fill one slot each, and getC and getH read them by hole number. ApiFacade
 * builds tees from server JSON through the numbered setters, and its addCourse reads them back
 * hole by hole to post a new course.
 */
package com.solrenor.Models;

/** A tee of a club's course: its rating, pars (c) and stroke order (h) of holes 1..18. */
public class Tee {
    private String id;
    private String name;
    /**
     * The owning club. ApiFacade sets it when parsing, and TeesController groups tees by its
     * country name, so a tee without a club cannot be grouped.
     */
    private Club club;
    private String courseRating;
    private String slope;
    private String par3;
    private String association;
    private String checkBeforeStart;
    private String YDI;
    private String YDV;
    /**
     * Slot i holds hole i + 1, so hole 1 is c[0] and hole 18 is c[17]. The array is fixed at 18,
     * and slots that are never set stay null.
     */
    private final String[] c = new String[18];
    /**
     * Indexed the same way as c.
     */
    private final String[] h = new String[18];

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Club getClub() { return club; }
    public void setClub(Club club) { this.club = club; }
    public String getCourseRating() { return courseRating; }
    public void setCourseRating(String courseRating) { this.courseRating = courseRating; }
    public String getSlope() { return slope; }
    public void setSlope(String slope) { this.slope = slope; }
    public String getPar3() { return par3; }
    public void setPar3(String par3) { this.par3 = par3; }
    public String getAssociation() { return association; }
    public void setAssociation(String association) { this.association = association; }
    public String getCheckBeforeStart() { return checkBeforeStart; }
    public void setCheckBeforeStart(String checkBeforeStart) { this.checkBeforeStart = checkBeforeStart; }
    public String getYDI() { return YDI; }
    public void setYDI(String YDI) { this.YDI = YDI; }
    public String getYDV() { return YDV; }
    public void setYDV(String YDV) { this.YDV = YDV; }

    /**
     * Hole numbers are 1-based: getC(1) reads c[0]. A hole outside 1..18 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getC(int hole) { return c[hole - 1]; }
    public String getH(int hole) { return h[hole - 1]; }

    /**
     * There is one setter per hole so that each matches one JSON key, c01..c18 or h01..h18. For
     * example, setC07 writes c[6].
     */
    public void setC01(String c01) { c[0] = c01; }
    public void setC02(String c02) { c[1] = c02; }
    public void setC03(String c03) { c[2] = c03; }
    public void setC04(String c04) { c[3] = c04; }
    public void setC05(String c05) { c[4] = c05; }
    public void setC06(String c06) { c[5] = c06; }
    public void setC07(String c07) { c[6] = c07; }
    public void setC08(String c08) { c[7] = c08; }
    public void setC09(String c09) { c[8] = c09; }
    public void setC10(String c10) { c[9] = c10; }
    public void setC11(String c11) { c[10] = c11; }
    public void setC12(String c12) { c[11] = c12; }
    public void setC13(String c13) { c[12] = c13; }
    public void setC14(String c14) { c[13] = c14; }
    public void setC15(String c15) { c[14] = c15; }
    public void setC16(String c16) { c[15] = c16; }
    public void setC17(String c17) { c[16] = c17; }
    public void setC18(String c18) { c[17] = c18; }
    public void setH01(String h01) { h[0] = h01; }
    public void setH02(String h02) { h[1] = h02; }
    public void setH03(String h03) { h[2] = h03; }
    public void setH04(String h04) { h[3] = h04; }
    public void setH05(String h05) { h[4] = h05; }
    public void setH06(String h06) { h[5] = h06; }
    public void setH07(String h07) { h[6] = h07; }
    public void setH08(String h08) { h[7] = h08; }
    public void setH09(String h09) { h[8] = h09; }
    public void setH10(String h10) { h[9] = h10; }
    public void setH11(String h11) { h[10] = h11; }
    public void setH12(String h12) { h[11] = h12; }
    public void setH13(String h13) { h[12] = h13; }
    public void setH14(String h14) { h[13] = h14; }
    public void setH15(String h15) { h[14] = h15; }
    public void setH16(String h16) { h[15] = h16; }
    public void setH17(String h17) { h[16] = h17; }
    public void setH18(String h18) { h[17] = h18; }
}

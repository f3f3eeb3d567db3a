/*
 * Stores the association's fetched configuration as a Realm object keyed by an int id, holding
 * String fields plus one boolean, postScore. The URL constants beside them are static, so Realm
 * does not store them in the row. Callers read and write settings through paired getters and
 * setters that pass values through unchanged. getHay_randa is the one derived value: it is
 * computed from randa_android on each call rather than stored. Several settings come in families,
 * either a base field with _tit and _tit_en companions or a base field with _sp and _en
 * companions.
 */
package com.solrenor.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The association's configuration as fetched at start (one row); flags are "si"/"no". */
public class Configuration extends RealmObject {
    // Help pages opened in the browser.
    public static final String BASE_LEARN_MORE = "https://scores.example/learn-more";
    /**
     * Each help-page constant is a full absolute URL rather than a path, so unlike the Config
     * endpoints it does not follow the server.url setting.
     */
    public static final String SCORES_INIT = "https://scores.example/help/start";
    public static final String SCORES_COURSE = "https://scores.example/help/courses";
    public static final String SCORES_FORM = "https://scores.example/help/form";
    public static final String HANDICAP_HISTORY_URL = "https://handicap.example/help/history";
    public static final String SCORING_AVG_URL = "https://handicap.example/help/scoring-average";
    public static final String EQUITABLE_STROKE_CONTROL_URL = "https://handicap.example/help/equitable-stroke-control";
    public static final String PAR_AVERAGE_URL = "https://handicap.example/help/par-average";

    /**
     * The int primary key has no accessor in this class. Any two instances saved with the same id,
     * including the default 0 when nothing sets it, map to one row: copyToRealmOrUpdate overwrites
     * that row and copyToRealm rejects the duplicate.
     */
    @PrimaryKey
    private int id;
    /**
     * Every String field has no validation here and stays null until its setter runs or a stored
     * value is loaded; Realm keeps that null as is.
     */
    private String snap_url;
    private String logo_url;
    private String sponsor_url;
    private String sponsor_tit;
    private String codigo;
    private String nombre;
    /**
     * color is kept as text; this class never parses it, so turning it into a usable value and
     * coping with a null or malformed one falls to whoever reads it.
     */
    private String color;
    /**
     * update and androidVersion are Strings, so a compareTo between two of them orders text, not
     * numbers: "10" comes before "9". Convert them first if a numeric order is needed.
     */
    private String update;
    private String androidVersion;
    private String crParMode;
    /**
     * Here and in the scoring, handicap, myplus, randa and scoring_* groups, a setting sits beside
     * _tit and _tit_en text fields. They are separate columns, so setting one leaves the others
     * unchanged.
     */
    private String home;
    private String home_tit;
    private String home_tit_en;
    private String scoring;
    private String scoring_tit;
    private String scoring_tit_en;
    /**
     * hay_handicap is text rather than a boolean, so a test on it compares strings; calling equals
     * on the literal rather than on the field keeps a null value from throwing. The same holds for
     * hay_myplus, hay_booking and hay_ranking.
     */
    private String hay_handicap;
    private String handicap_tit;
    private String handicap_tit_en;
    private String hay_myplus;
    private String myplus_tit;
    private String myplus_tit_en;
    private String myplus_url;
    private String noticias;
    private String scoring_historico;
    private String ranking;
    private String hay_booking;
    private String hay_ranking;
    /**
     * modo_handicap is free text; nothing here limits it to a fixed set of values, so a reader
     * must handle any value it does not recognise.
     */
    private String modo_handicap;
    private String reserva;
    private String myply;
    private String player_url;
    private String search_url;
    private String hcp_asoc_dir;
    private String randa_tit;
    private String randa_tit_en;
    /**
     * randa_android is the only field getHay_randa reads; setting it to null or an empty string
     * turns that getter false.
     */
    private String randa_android;
    /**
     * home_social, home_contact, home_virtualid and home_invites each come as a base field plus
     * _sp and _en variants, three columns per setting with no fallback between them: a null _en
     * value is returned as null, not replaced by the base one.
     */
    private String home_social;
    private String home_social_sp;
    private String home_social_en;
    private String home_contact;
    private String home_contact_sp;
    private String home_contact_en;
    private String home_virtualid;
    private String home_virtualid_sp;
    private String home_virtualid_en;
    private String home_invites;
    private String home_invites_sp;
    private String home_invites_en;
    /**
     * Each scoring_* getter returns its own field directly, so a null or empty title reaches the
     * caller unchanged.
     */
    private String scoring_calendar;
    private String scoring_calendar_tit;
    private String scoring_calendar_tit_en;
    private String scoring_entry;
    private String scoring_entry_tit;
    private String scoring_entry_tit_en;
    private String scoring_ranking;
    private String scoring_ranking_tit;
    private String scoring_ranking_tit_en;
    /**
     * postScore is the only primitive setting, so on an instance where it was never set it reads
     * as false rather than as a missing value.
     */
    private boolean postScore;

    /**
     * Accessors keep the fields' own underscored names and read or write the field with no
     * conversion, trimming or default.
     */
    public String getSnap_url() { return snap_url; }
    public void setSnap_url(String snap_url) { this.snap_url = snap_url; }
    public String getLogo_url() { return logo_url; }
    public void setLogo_url(String logo_url) { this.logo_url = logo_url; }
    public String getSponsor_url() { return sponsor_url; }
    public void setSponsor_url(String sponsor_url) { this.sponsor_url = sponsor_url; }
    public void setSponsor_tit(String sponsor_tit) { this.sponsor_tit = sponsor_tit; }
    public String getCodigo() { return codigo; }
    public void setCodigo(String codigo) { this.codigo = codigo; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getUpdate() { return update; }
    public void setUpdate(String update) { this.update = update; }
    public void setAndroidVersion(String androidVersion) { this.androidVersion = androidVersion; }
    public String getCrParMode() { return crParMode; }
    public void setCrParMode(String crParMode) { this.crParMode = crParMode; }
    public String getHome() { return home; }
    public void setHome(String home) { this.home = home; }
    public String getHome_tit() { return home_tit; }
    public void setHome_tit(String home_tit) { this.home_tit = home_tit; }
    public String getHome_tit_en() { return home_tit_en; }
    public void setHome_tit_en(String home_tit_en) { this.home_tit_en = home_tit_en; }
    public String getScoring() { return scoring; }
    public void setScoring(String scoring) { this.scoring = scoring; }
    public String getScoring_tit() { return scoring_tit; }
    public void setScoring_tit(String scoring_tit) { this.scoring_tit = scoring_tit; }
    public String getScoring_tit_en() { return scoring_tit_en; }
    public void setScoring_tit_en(String scoring_tit_en) { this.scoring_tit_en = scoring_tit_en; }
    public String getHay_handicap() { return hay_handicap; }
    public void setHay_handicap(String hay_handicap) { this.hay_handicap = hay_handicap; }
    public String getHandicap_tit() { return handicap_tit; }
    public void setHandicap_tit(String handicap_tit) { this.handicap_tit = handicap_tit; }
    public String getHandicap_tit_en() { return handicap_tit_en; }
    public void setHandicap_tit_en(String handicap_tit_en) { this.handicap_tit_en = handicap_tit_en; }
    public String getHay_myplus() { return hay_myplus; }
    public void setHay_myplus(String hay_myplus) { this.hay_myplus = hay_myplus; }
    public String getMyplus_tit() { return myplus_tit; }
    public void setMyplus_tit(String myplus_tit) { this.myplus_tit = myplus_tit; }
    public String getMyplus_tit_en() { return myplus_tit_en; }
    public void setMyplus_tit_en(String myplus_tit_en) { this.myplus_tit_en = myplus_tit_en; }
    public String getMyplus_url() { return myplus_url; }
    public void setMyplus_url(String myplus_url) { this.myplus_url = myplus_url; }
    public String getNoticias() { return noticias; }
    public void setNoticias(String noticias) { this.noticias = noticias; }
    public String getScoring_historico() { return scoring_historico; }
    public void setScoring_historico(String scoring_historico) { this.scoring_historico = scoring_historico; }
    public String getRanking() { return ranking; }
    public void setRanking(String ranking) { this.ranking = ranking; }
    public String getHay_booking() { return hay_booking; }
    public void setHay_booking(String hay_booking) { this.hay_booking = hay_booking; }
    public String getHay_ranking() { return hay_ranking; }
    public void setHay_ranking(String hay_ranking) { this.hay_ranking = hay_ranking; }
    public String getModo_handicap() { return modo_handicap; }
    public void setModo_handicap(String modo_handicap) { this.modo_handicap = modo_handicap; }
    public String getReserva() { return reserva; }
    public void setReserva(String reserva) { this.reserva = reserva; }
    public void setMyply(String myply) { this.myply = myply; }
    public String getPlayer_url() { return player_url; }
    public void setPlayer_url(String player_url) { this.player_url = player_url; }
    public String getSearch_url() { return search_url; }
    public void setSearch_url(String search_url) { this.search_url = search_url; }
    public String getHcp_asoc_dir() { return hcp_asoc_dir; }
    public void setHcp_asoc_dir(String hcp_asoc_dir) { this.hcp_asoc_dir = hcp_asoc_dir; }
    public String getRanda_tit() { return randa_tit; }
    public void setRanda_tit(String randa_tit) { this.randa_tit = randa_tit; }
    public String getRanda_tit_en() { return randa_tit_en; }
    public void setRanda_tit_en(String randa_tit_en) { this.randa_tit_en = randa_tit_en; }
    public String getRanda_android() { return randa_android; }
    public void setRanda_android(String randa_android) { this.randa_android = randa_android; }
    public String getHome_social() { return home_social; }
    public void setHome_social(String home_social) { this.home_social = home_social; }
    public String getHome_social_sp() { return home_social_sp; }
    public void setHome_social_sp(String home_social_sp) { this.home_social_sp = home_social_sp; }
    public String getHome_social_en() { return home_social_en; }
    public void setHome_social_en(String home_social_en) { this.home_social_en = home_social_en; }
    public String getHome_contact() { return home_contact; }
    public void setHome_contact(String home_contact) { this.home_contact = home_contact; }
    public String getHome_contact_sp() { return home_contact_sp; }
    public void setHome_contact_sp(String home_contact_sp) { this.home_contact_sp = home_contact_sp; }
    public String getHome_contact_en() { return home_contact_en; }
    public void setHome_contact_en(String home_contact_en) { this.home_contact_en = home_contact_en; }
    public String getHome_virtualid() { return home_virtualid; }
    public void setHome_virtualid(String home_virtualid) { this.home_virtualid = home_virtualid; }
    public String getHome_virtualid_sp() { return home_virtualid_sp; }
    public void setHome_virtualid_sp(String home_virtualid_sp) { this.home_virtualid_sp = home_virtualid_sp; }
    public String getHome_virtualid_en() { return home_virtualid_en; }
    public void setHome_virtualid_en(String home_virtualid_en) { this.home_virtualid_en = home_virtualid_en; }
    public String getHome_invites() { return home_invites; }
    public void setHome_invites(String home_invites) { this.home_invites = home_invites; }
    public String getHome_invites_sp() { return home_invites_sp; }
    public void setHome_invites_sp(String home_invites_sp) { this.home_invites_sp = home_invites_sp; }
    public String getHome_invites_en() { return home_invites_en; }
    public void setHome_invites_en(String home_invites_en) { this.home_invites_en = home_invites_en; }
    public String getScoring_calendar() { return scoring_calendar; }
    public void setScoring_calendar(String scoring_calendar) { this.scoring_calendar = scoring_calendar; }
    public String getScoring_calendar_tit() { return scoring_calendar_tit; }
    public void setScoring_calendar_tit(String scoring_calendar_tit) { this.scoring_calendar_tit = scoring_calendar_tit; }
    public String getScoring_calendar_tit_en() { return scoring_calendar_tit_en; }
    public void setScoring_calendar_tit_en(String scoring_calendar_tit_en) { this.scoring_calendar_tit_en = scoring_calendar_tit_en; }
    public String getScoring_entry() { return scoring_entry; }
    public void setScoring_entry(String scoring_entry) { this.scoring_entry = scoring_entry; }
    public String getScoring_entry_tit() { return scoring_entry_tit; }
    public void setScoring_entry_tit(String scoring_entry_tit) { this.scoring_entry_tit = scoring_entry_tit; }
    public String getScoring_entry_tit_en() { return scoring_entry_tit_en; }
    public void setScoring_entry_tit_en(String scoring_entry_tit_en) { this.scoring_entry_tit_en = scoring_entry_tit_en; }
    public String getScoring_ranking() { return scoring_ranking; }
    public void setScoring_ranking(String scoring_ranking) { this.scoring_ranking = scoring_ranking; }
    public String getScoring_ranking_tit() { return scoring_ranking_tit; }
    public void setScoring_ranking_tit(String scoring_ranking_tit) { this.scoring_ranking_tit = scoring_ranking_tit; }
    public String getScoring_ranking_tit_en() { return scoring_ranking_tit_en; }
    public void setScoring_ranking_tit_en(String scoring_ranking_tit_en) { this.scoring_ranking_tit_en = scoring_ranking_tit_en; }
    public boolean isPostScore() { return postScore; }
    public void setPostScore(boolean postScore) { this.postScore = postScore; }

    /**
     * Computed, not stored: there is no hay_randa field, so Realm keeps no column for it and a
     * query cannot filter on it. A null randa_android returns false through the null check before
     * isEmpty runs, "" returns false, and " " returns true because isEmpty does not trim.
     */
    public boolean getHay_randa() { return randa_android != null && !randa_android.isEmpty(); }
}

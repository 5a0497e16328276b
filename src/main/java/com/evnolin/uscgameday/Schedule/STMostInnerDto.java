/*
 * Holds one row of statistics as plain strings, with a getter and a setter for each field. Nothing
 * is parsed, checked or computed, so every value stays null until its setter runs and is returned
 * exactly as stored.
 */
package com.evnolin.uscgameday.Schedule;

public class STMostInnerDto {

    /**
     * Read and written through getPrds and setPrds, the only accessors whose name differs from the
     * field they use.
     */
    private String prd;
    private String name;
    /**
     * Values such as score are kept as text as well, so callers must convert them before any
     * arithmetic and must allow for null.
     */
    private String score;
    private String no;
    private String top;
    private String palenties;
    private String lost;
    private String yds;
    private String lint;
    private String avg;
    private String passInt;
    private String comp;
    private String att;
    private String llong;
    private String td;

    public String getComp() {
        return comp;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    /**
     * Returns the same field that setPrds writes, so a value set there comes back unchanged here.
     */
    public String getPrds() {
        return prd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrds(String prds) {
        this.prd = prds;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getPalenties() {
        return palenties;
    }

    public void setPalenties(String palenties) {
        this.palenties = palenties;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getYds() {
        return yds;
    }

    public void setYds(String yds) {
        this.yds = yds;
    }

    public String getPassInt() {
        return passInt;
    }

    public void setPassInt(String passInt) {
        this.passInt = passInt;
    }

    public String getAtt() {
        return att;
    }

    public void setAtt(String att) {
        this.att = att;
    }

    public String getLlong() {
        return llong;
    }

    public void setLlong(String llong) {
        this.llong = llong;
    }

    public String getTd() {
        return td;
    }

    public void setTd(String td) {
        this.td = td;
    }

    public String getLint() {
        return lint;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public void setLint(String lint) {
        this.lint = lint;
    }

}

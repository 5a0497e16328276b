/*
 * Carries one play's data as plain strings set by its caller. Each field has a getter and setter
 * with no parsing, checks or defaults, so every field is null until it is set. The fields from
 * down onward are declared after the accessors, which Java permits; their placement has no effect
 * on behaviour.
 */
package com.evnolin.uscgameday.Schedule;

public class StatsInnerPlayDto {

	private String id;
	private String plays;
	private String qtr;
	private String lastPlay;
	private String v;
	private String hasball;
	private String htoh;
	private String vtoh;
	
public String getVtoh() {
		return vtoh;
	}


	public void setVtoh(String vtoh) {
		this.vtoh = vtoh;
	}


	public String getHtoh() {
		return htoh;
	}


	public void setHtoh(String htoh) {
		this.htoh = htoh;
	}


public String getId() {
	return id;
}


public void setId(String id) {
	this.id = id;
}


public String getQtr() {
	return qtr;
}


public void setQtr(String qtr) {
	this.qtr = qtr;
}


public String getLastPlay() {
	return lastPlay;
}


public void setLastPlay(String lastPlay) {
	this.lastPlay = lastPlay;
}


public String getV() {
	return v;
}


public void setV(String v) {
	this.v = v;
}


public String getHasball() {
	return hasball;
}


public void setHasball(String hasball) {
	this.hasball = hasball;
}


/**
 * getVh and setVh use vh, which is declared last in the class.
 */
public String getVh() {
	return vh;
}


public void setVh(String vh) {
	this.vh = vh;
}


public String getDown() {
	return down;
}


public void setDown(String down) {
	this.down = down;
}


public String getTogo() {
	return togo;
}


public void setTogo(String togo) {
	this.togo = togo;
}


public String getSpot() {
	return spot;
}


public void setSpot(String spot) {
	this.spot = spot;
}


/**
 * This context is a String field, unrelated to Android's Context type.
 */
public String getContext() {
	return context;
}


public void setContext(String context) {
	this.context = context;
}


public String getPlayid() {
	return playid;
}


public void setPlayid(String playid) {
	this.playid = playid;
}


public String getText() {
	return text;
}


public void setText(String text) {
	this.text = text;
}


public String getNewcontext() {
	return newcontext;
}


public void setNewcontext(String newcontext) {
	this.newcontext = newcontext;
}


public String getPass() {
	return pass;
}


public void setPass(String pass) {
	this.pass = pass;
}


public String getH() {
	return h;
}


public void setH(String h) {
	this.h = h;
}


public String getClock() {
	return clock;
}


public void setClock(String clock) {
	this.clock = clock;
}


public String getDriveindex() {
	return driveindex;
}


public void setDriveindex(String driveindex) {
	this.driveindex = driveindex;
}


/**
 * plays is declared at the top of the class with id, not among the fields below.
 */
public String getPlays() {
	return plays;
}


public void setPlays(String plays) {
	this.plays = plays;
}


public String getYards() {
	return yards;
}


public void setYards(String yards) {
	this.yards = yards;
}


public String getTop() {
	return top;
}


public void setTop(String top) {
	this.top = top;
}


public String getComplete() {
	return complete;
}


public void setComplete(String complete) {
	this.complete = complete;
}


/**
 * Declared after their accessors; Java resolves field references inside a class regardless of
 * declaration order.
 */
private String down;
private String togo;
private String spot;
private String context;
private String playid;
private String text;
private String newcontext;
private String pass;
private String h;
private String clock;
private String driveindex;
private String yards;
private String top;
private String complete;
private String vh;
}

/*
 * Holds four string values (plays, driveIndex, clock and vh), each with a getter and setter and no
 * validation, and all null until set.
 */
package com.evnolin.uscgameday.Schedule;

public class StatsScoreDto {

	private String plays;
private String driveIndex;
private String clock;
private String vh;
public String getVh() {
	return vh;
}
public void setVh(String vh) {
	this.vh = vh;
}
public String getClock() {
	return clock;
}
public void setClock(String clock) {
	this.clock = clock;
}
public String getDriveIndex() {
	return driveIndex;
}
public void setDriveIndex(String driveIndex) {
	this.driveIndex = driveIndex;
}
public String getPlays() {
	return plays;
}
public void setPlays(String plays) {
	this.plays = plays;
}
}

/*
 * Holds one team's stat values: line, score, prds and toffoYards as strings, plus lists of
 * STMostInnerDto rows for pass, rush and rcv and a list of maps of such rows. There is no
 * constructor logic, so each field stays null until its setter runs. Setters store the given lists
 * by reference, and getters return them the same way, so changes made through a returned list show
 * in this object.
 */
package com.evnolin.uscgameday.Schedule;

import java.util.ArrayList;
import java.util.HashMap;

public class StatTeamInnerDto {

	private String line;
	private String score;
	private String prds;
	private String toffoYards;
	
	public String getToffoYards() {
		return toffoYards;
	}

	public void setToffoYards(String toffoYards) {
		this.toffoYards = toffoYards;
	}


	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	private ArrayList<STMostInnerDto> passArray;
	private ArrayList<STMostInnerDto> rushArray;
	private ArrayList<STMostInnerDto> rcvArray;
	/**
	 * Each element maps string keys to single rows rather than to lists of rows.
	 */
	private ArrayList<HashMap<String, STMostInnerDto>> innerArray;
	private HashMap<String, ArrayList<STMostInnerDto>> innerMap;

	public ArrayList<STMostInnerDto> getPassArray() {
		return passArray;
	}

	public void setPassArray(ArrayList<STMostInnerDto> passArray) {
		this.passArray = passArray;
	}

	public ArrayList<STMostInnerDto> getRushArray() {
		return rushArray;
	}

	public void setRushArray(ArrayList<STMostInnerDto> rushArray) {
		this.rushArray = rushArray;
	}

	public ArrayList<STMostInnerDto> getRcvArray() {
		return rcvArray;
	}

	public void setRcvArray(ArrayList<STMostInnerDto> rcvArray) {
		this.rcvArray = rcvArray;
	}

	public ArrayList<HashMap<String, STMostInnerDto>> getInnerArray() {
		return innerArray;
	}

	public void setInnerArray(ArrayList<HashMap<String, STMostInnerDto>> innerArray) {
		this.innerArray = innerArray;
	}

	public String getPrds() {
		return prds;
	}

	public void setPrds(String prds) {
		this.prds = prds;
	}
}

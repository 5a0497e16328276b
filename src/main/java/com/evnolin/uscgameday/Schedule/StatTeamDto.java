package com.evnolin.uscgameday.Schedule;

import java.util.ArrayList;

/**
 * Plain holder for one team of a game's stats (a "team" element) or for the game's venue (the
 * visiting and home names and ids). Values are kept as given and stay null until set.
 */
public class StatTeamDto {

	private String name;
	private String record;
	private String id;
	private String vh;
	private String abb;
	private String visname;
	private String homeName;
	private String homeId;
	private String visId;
	private ArrayList<StatTeamInnerDto> outerArray;

	public void setName(String name) {
		this.name = name;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVh(String vh) {
		this.vh = vh;
	}

	public void setAbb(String abb) {
		this.abb = abb;
	}

	public String getVisname() {
		return visname;
	}

	public void setVisname(String visname) {
		this.visname = visname;
	}

	public String getHomeName() {
		return homeName;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public String getHomeId() {
		return homeId;
	}

	public void setHomeId(String homeId) {
		this.homeId = homeId;
	}

	public String getVisId() {
		return visId;
	}

	public void setVisId(String visId) {
		this.visId = visId;
	}

	public ArrayList<StatTeamInnerDto> getOuterArray() {
		return outerArray;
	}

	public void setOuterArray(ArrayList<StatTeamInnerDto> outerArray) {
		this.outerArray = outerArray;
	}
}

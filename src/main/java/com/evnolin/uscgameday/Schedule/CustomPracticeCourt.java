package com.evnolin.uscgameday.Schedule;

import java.util.Date;

/**
 * Plain holder for one practice-court booking. courtName is public because the calendar intent
 * reads it directly; getCourtName returns the same value. The String fields are set from the
 * feed, the Date pair afterwards from them, and everything starts null.
 */
public class CustomPracticeCourt {

	public String courtName;

	private String playerNames;

	private String eventStartTime;

	private String eventEndTime;

	private String eventStartDate;

	private Date startDate, endDate;

	public String getCourtName() {
		return courtName;
	}

	public void setCourtName(String courtName) {
		this.courtName = courtName;
	}

	public String getPlayerNames() {
		return playerNames;
	}

	public void setPlayerNames(String playerNames) {
		this.playerNames = playerNames;
	}

	public String getEventStartTime() {
		return eventStartTime;
	}

	public void setEventStartTime(String eventStartTime) {
		this.eventStartTime = eventStartTime;
	}

	public String getEventEndTime() {
		return eventEndTime;
	}

	public void setEventEndTime(String eventEndTime) {
		this.eventEndTime = eventEndTime;
	}

	public String getEventStartDate() {
		return eventStartDate;
	}

	public void setEventStartDate(String eventStartDate) {
		this.eventStartDate = eventStartDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}

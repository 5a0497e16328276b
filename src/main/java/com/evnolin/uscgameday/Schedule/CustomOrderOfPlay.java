/*
 * Holds one schedule entry as a mutable record: start and end Date values, text fields for match
 * times, ISO date, display time, match line and court, and a displayT flag. Every field is public,
 * so callers can use the fields directly or the paired getters and setters. Those accessors only
 * read or assign, with no checks.
 */
package com.evnolin.uscgameday.Schedule;

import java.util.Date;

public class CustomOrderOfPlay {

	/**
	 * Both Date fields keep the reference they are given, so changing a passed Date later also
	 * changes this entry's value.
	 */
	public Date startDate,endDate;
    public String matchEndTime,matchRealStartTime,ISODate;
    public boolean displayT;
    public String displayTime;


    /**
     * This field has no getter or setter, so it is read and written only through the public field.
     */
    public String displayLocalisedTimeWithoutYear;

    public String matchTime;

    public String matchLine;

    public String courtName;
   

    public Date getStartDate() {
    	return startDate;
    }
    
    /**
     * Stores the caller's Date object itself, not a copy.
     */
    public void setStartDate(Date startDate) {
    	this.startDate = startDate;
    }

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getMatchEndTime() {
		return matchEndTime;
	}

	public void setMatchEndTime(String matchEndTime) {
		this.matchEndTime = matchEndTime;
	}


	public String getMatchRealStartTime() {
		return matchRealStartTime;
	}

	public void setMatchRealStartTime(String matchRealStartTime) {
		this.matchRealStartTime = matchRealStartTime;
	}

	public String getISODate() {
		return ISODate;
	}

	public void setISODate(String ISODate) {
		this.ISODate = ISODate;
	}

	/**
	 * The boolean getter uses the is- prefix, so bean-style tools see the property as displayT.
	 */
	public boolean isDisplayT() {
		return displayT;
	}

	public void setDisplayT(boolean displayT) {
		this.displayT = displayT;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	  public String getCourtName() {
	        return courtName;
	    }

	    public void setCourtName(String courtName) {
	        this.courtName = courtName;
	    }

	    public String getMatchLine() {
	        return matchLine;
	    }

	    public void setMatchLine(String matchLine) {
	        this.matchLine = matchLine;
	    }

	    public String getMatchTime() {
	        return matchTime;
	    }

	    public void setMatchTime(String matchTime) {
	        this.matchTime = matchTime;
	    }


}

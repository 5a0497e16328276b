/*
 * Holds one schedule row as five strings that start empty. Each setter ignores text that is blank
 * after trimming, so a blank cell keeps the earlier value. For example setTime with two spaces
 * leaves Time unchanged, and a null argument throws NullPointerException at trim.
 */
package com.evnolin.uscgameday.parser;

public class Schedule
{

	public String Date="", Opponent = "", Time = "", Location = "", Result = "";

	public String getDate()
	{
		return Date;
	}

	public void setDate(String date)
	{
		if(!(date.trim().equals(""))) 
			Date = date;
	}

	public String getOpponent()
	{
		return Opponent;
	}

	public void setOpponent(String opponent)
	{
		if(!(opponent.trim().equals("")))
			Opponent = opponent;
	}

	public String getTime()
	{
		return Time;
	}

	public void setTime(String time)
	{
		if(!(time.trim().equals(""))) 
				Time = time;
	}

	public String getLocation()
	{
		return Location;
	}

	public void setLocation(String location)
	{
		if(!(location.trim().equals(""))) 
			Location = location;
	}

	public String getResult()
	{
		return Result;
	}

	public void setResult(String result)
	{
		if(!(result.trim().equals(""))) 
			Result = result;
	}
}

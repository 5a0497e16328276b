/*
 * Holds an alert-tweet setting: a prefix string, an int icon value and a Twitter URL, each with a
 * plain getter and setter.
 */
package com.evnolin.uscgameday.parser;

public class alerttweets
{
	public String Prefix;

	public int Icon;

	public String Twitterurl;

	public String getPrefix()
	{
		return Prefix;
	}

	public void setPrefix(String prefix)
	{
		Prefix = prefix;
	}

	public int getIcon()
	{
		return Icon;
	}

	public void setIcon(int icon)
	{
		Icon = icon;
	}

	public String getTwitterurl()
	{
		return Twitterurl;
	}

	public void setTwitterurl(String twitterurl)
	{
		Twitterurl = twitterurl;
	}	
}

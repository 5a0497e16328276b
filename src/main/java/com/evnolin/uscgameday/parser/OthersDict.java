/*
 * One extra tab setting as a name/value pair: Otheritem holds the key text and OtherValue holds
 * its string or integer text.
 */
package com.evnolin.uscgameday.parser;

public class OthersDict
{
	public String Otheritem;

	public String OtherValue;

	public String getOtherValue()
	{
		return OtherValue;
	}

	public void setotherValue(String value)
	{
		OtherValue = value;		
	}
	
	public String getOtheritem()
	{
		return this.Otheritem;
	}

	public void setOtheritem(String otheritem)
	{
		Otheritem = otheritem;
	}
}

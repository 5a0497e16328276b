/*
 * One entry of a tab's value list: Listitem holds the key text and TabValue holds the text that
 * followed it.
 */
package com.evnolin.uscgameday.parser;

public class TabValueDict
{
	public String TabValue;
	public String Listitem;
	
	public String getTabValue()
	{
		return TabValue;
	}
	public void setTabValue(String tabValue)
	{
		TabValue = tabValue;
	}
	public String getListitem()
	{
		return Listitem;
	}
	public void setListitem(String listitem)
	{
		Listitem = listitem;
	}
	
}

/*
 * Holds one tab of the configuration: its id, order, display value, seating fields, hours and
 * alternate URL, plus two lists for extra settings. ConfigParser fills the named fields from
 * matching keys, puts unmatched keys in OthersList and puts the entries of a value dict in
 * TabValueList. PanelParser fills Id, TabValue and TabValueList.
 */
package com.evnolin.uscgameday.parser;

import java.util.ArrayList;

public class TabDict
{
	/**
	 * The string fields with initializers read empty until set, while Id, Order, MinHrs and altUrl
	 * read null.
	 */
	public String SeatingView = "";

	public String TabValue = "";

	public String Id;

	public String Order;

	// Included for Other Tag
	public ArrayList<OthersDict> OthersList = new ArrayList<OthersDict>();

	// Included for Value list which is under Tag "Value"
	public ArrayList<TabValueDict> TabValueList = new ArrayList<TabValueDict>();
	
	private String SeatingXML= "";
	
	// Included for "MinHrs" Tag
	private String MinHrs;
	
	// Included for "altURL" Tag
	private String altUrl;

	public TabDict()
	{

	}

	/**
	 * Returns the live list, which the parsers append to directly.
	 */
	public ArrayList<TabValueDict> getTabValueList()
	{
		return TabValueList;
	}

	public void setTabValueList(ArrayList<TabValueDict> tabValueList)
	{
		TabValueList = tabValueList;
	}

	public String getTabValue()
	{
		return TabValue;
	}

	public void setTabValue(String tabValue)
	{
		TabValue = tabValue;
	}

	public String getId()
	{
		return Id;
	}

	public void setId(String id)
	{
		Id = id;
	}

	public String getOrder()
	{
		return Order;
	}

	public void setOrder(String order)
	{
		Order = order;
	}

	public ArrayList<OthersDict> getOthersList()
	{
		return OthersList;
	}

	public void setOthersList(ArrayList<OthersDict> otherslist)
	{
		OthersList = otherslist;
	}

	public String getSeatingview()
	{
		return SeatingView;
	}

	public void setSeatingview(String Seatingview)
	{
		SeatingView = Seatingview;
	}

	public String getSeatingxml()
	{
		return SeatingXML ;
	}

	public void setSeatingxml(String SeatingXML)
	{
		this.SeatingXML = SeatingXML;
	}
	
	public String getMinHrs()
	{
		return MinHrs;
	}

	public void setMinHrs(String MinHrs)
	{
		this.MinHrs = MinHrs;
	}
	
	public String getaltUrl()
	{
		return altUrl;
	}

	public void setaltURL(String altUrl)
	{
		this.altUrl = altUrl;
	}
	

}

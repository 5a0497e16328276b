/*
 * Holds the home screen's tab list, an image lists holder and an image base URL.
 */
package com.evnolin.uscgameday.parser;

import java.util.ArrayList;

public class HomeScreenDict
{
	public ArrayList<TabDict> TabDictList ; 
	public ImagesDict imageDict;
	public String URLforImages;


	public ImagesDict getImagesDict()
	{
		return imageDict;
	}


	public void setImagesDict(ImagesDict imageDict) {
		this.imageDict = imageDict;
	}


	/**
	 * Starts with empty lists, so the getters return non-null values before ConfigParser swaps in
	 * GlobalConfig.TabList.
	 */
	public HomeScreenDict()
	{
		TabDictList = new ArrayList<TabDict>();
		imageDict = new ImagesDict();
	
	}
	
	public ArrayList<TabDict> getTabDictList()
	{
		return TabDictList;
	}

	public void setTabDictList(ArrayList<TabDict> tabDictList)
	{
		TabDictList = tabDictList;
	}

}

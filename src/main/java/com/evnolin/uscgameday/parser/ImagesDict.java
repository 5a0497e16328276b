/*
 * Holds two string lists, the image names and the display entries; ConfigParser stores the
 * ImageNames and Display arrays here.
 */
package com.evnolin.uscgameday.parser;

import java.util.ArrayList;

public class ImagesDict
{
	public	ArrayList<String> ImagesList ;
	public ArrayList<String> DisplayList;
	
	public ArrayList<String> getDisplayList()
	{
		return DisplayList;
	}
	
	public void setDisplayList(ArrayList<String> displayList)
	{
		DisplayList = displayList;
	}

	public ArrayList<String> getImagesList()
	{
		return ImagesList;
	}

	public void setImagesList(ArrayList<String> imagesList)
	{
		ImagesList = imagesList;
	}

	/**
	 * Both lists start empty, and each setter keeps the caller's list object rather than a copy.
	 */
	public ImagesDict()
	{
		ImagesList = new ArrayList<String>();
		DisplayList = new ArrayList<String>();
	}	
}

/*
 * Holds one photo entry: a title, a thumbnail URL, a full-size URL and a number, each exposed
 * through a getter and setter. The fields are package-private, so code in this package can also
 * read them directly, and Number is 0 until set.
 */
package com.evnolin.uscgameday.parser;

public class picasa
{

	String Title;

	String Thumbnailurl;

	String Fullsizeurl;

	int Number;

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	public String getThumbnailurl()
	{
		return Thumbnailurl;
	}

	public void setThumbnailurl(String thumbnailurl)
	{
		Thumbnailurl = thumbnailurl;
	}

	public String getFullsizeurl()
	{
		return Fullsizeurl;
	}

	public void setFullsizeurl(String fullsizeurl)
	{
		Fullsizeurl = fullsizeurl;
	}
	
	public int getNumber()
	{
		return Number;
	}

	public void setNumber(int number)
	{
		Number = number;
	}

}

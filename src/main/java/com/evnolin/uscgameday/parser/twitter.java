/*
 * Holds one tweet: its id, account name, full name, text, date, picture URL and list item, plus a
 * Twitter user and a public key field that has no accessor.
 */
package com.evnolin.uscgameday.parser;

import java.util.Date;

public class twitter
{

	private String id;

	public String UserAccountname;
	
	public String Text;
	
	public String Listitem;
	
	public Date Date;
	
	public String UserAccount_Full_name;
	
	public String PictureUrl;	

	/**
	 * This pair reads and writes UserAccountname, the account name field.
	 */
	public String getUserAccountid()
	{
		return UserAccountname;
	}

	public void setUserAccountid(String UserAccountname)
	{
		this.UserAccountname = UserAccountname;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getText()
	{
		return Text;
	}

	public void setText(String text)
	{
		Text = text;
	}
	public String getListitem()
	{
		return Listitem;
	}

	public void setListitem(String listitem)
	{
		Listitem = listitem;
	}
	
		public Date getDate() {
		return Date;
	}

	public void setDate(Date date) {
		Date = date;
	}
	/**
	 * This pair reads and writes the PictureUrl field.
	 */
	public String getProfilePictureUrl()
	{
		return PictureUrl;
	}
	
	public void setProfilePictureUrl(String pictureUrl)
	{
		PictureUrl = pictureUrl;
	}
	
	public String key;
	
	public String Twitter_user;
	
	public String getTwitterUser()
	{
		return Twitter_user;
	}
	
	public void setTwitterUser(String twitter_user)
	{
		Twitter_user = twitter_user;
	}

}

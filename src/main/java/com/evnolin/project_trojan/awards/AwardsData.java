/*
 * Holds one parsed award. Its strings start empty so handlers can append text, while its three
 * lists stay null until their elements are parsed.
 */
package com.evnolin.project_trojan.awards;

import java.util.ArrayList;

public class AwardsData {

	public String award_name;
	public String photo;
	public String summary;
	public ArrayList<String> uscWinnerList;
	public ArrayList<String> uscWatchList;
	public ArrayList<String> otherWatchList;
	public String news;
	
	public AwardsData()
	{
		award_name = "";
		photo = "";
		summary = "";
		news = "";
	}
}

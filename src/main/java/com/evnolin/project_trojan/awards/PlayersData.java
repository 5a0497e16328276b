/*
 * Holds one roster entry. Every string field starts as "", so the handler's name concatenation and
 * position comparisons never meet a null, while awardList is left null by the constructor.
 */
package com.evnolin.project_trojan.awards;

import java.util.ArrayList;

public class PlayersData {

	public String bio_id;
	public String details_url;
	public String photo;
	public String first_name;
	public String last_name;
	public String number;
	public String position;
	public String year;
	public String vitals;
	public String twitter;
	public String awards;
	public String news_url;
	public String saying_url;
	public String video_url;
	public String album_url;

	public ArrayList<String> awardList;

	// Class constructor
	public PlayersData() {
		// Initiate the fields
		bio_id = "";
		details_url = "";
		photo = "";
		first_name = "";
		last_name = "";
		number = "";
		position = "";
		year = "";
		vitals = "";
		twitter = "";
		awards = "";
		news_url = "";
		saying_url = "";
		video_url = "";
		album_url = "";
	}

}

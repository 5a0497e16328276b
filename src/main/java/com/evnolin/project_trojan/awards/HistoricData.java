/*
 * Public holder of one person's profile fields as strings, each empty by default, plus an award
 * list that stays null until assigned.
 */
package com.evnolin.project_trojan.awards;

import java.util.ArrayList;

public class HistoricData {
	public String photo = "", first_name = "", last_name = "", number = "",
			position = "", years = "", twitter = "", bio = "", album = "",
			video = "";
	public ArrayList<String> awardList;

}

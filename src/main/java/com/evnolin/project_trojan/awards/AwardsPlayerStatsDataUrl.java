/*
 * Holds the name/url pairs read from a seasons listing, grouped into three lists: current-season
 * totals, current-season games and past seasons. The handler creates one instance per parse and
 * adds an inner-class object to the right list for each stats element. It also points the matching
 * single field at the most recent one.
 */
package com.evnolin.project_trojan.awards;

import java.util.ArrayList;

public class AwardsPlayerStatsDataUrl {

	public CurrentSeasonTotals current_season_totals;
	CurrentSeasonGames current_season_games;
	PastSeason past_season;

	public ArrayList<CurrentSeasonTotals> current_season_totals_List = new ArrayList<CurrentSeasonTotals>();
	public ArrayList<CurrentSeasonGames> current_season_games_List = new ArrayList<CurrentSeasonGames>();
	public ArrayList<PastSeason> past_season_List = new ArrayList<PastSeason>();

	/**
	 * This is a non-static inner class, so each instance needs an enclosing
	 * AwardsPlayerStatsDataUrl; its setters are package-private, so only code in this package
	 * fills it.
	 */
	public class CurrentSeasonTotals {

		/**
		 * These stay empty until set; a missing attribute in the parsed XML makes them null
		 * instead.
		 */
		String ToatalsSessionName = "", ToatalsSessionUrl = "";

		void setSessionName(String session_name) {
			this.ToatalsSessionName = session_name;
		}

		void setSessionUrl(String session_url) {
			this.ToatalsSessionUrl = session_url;
		}

		public String getUrl() {
			return this.ToatalsSessionUrl;
		}

		public String getName() {
			return this.ToatalsSessionName;
		}

	}

	public class CurrentSeasonGames {

		String GamesSessionName = "", GamesSessionUrl = "";

		void setSessionName(String session_name) {
			this.GamesSessionName = session_name;
		}

		void setSessionUrl(String session_url) {
			this.GamesSessionUrl = session_url;
		}

		public String getUrl() {
			return this.GamesSessionUrl;
		}

		public String getName() {
			return this.GamesSessionName;
		}
	}

	public class PastSeason {

		String PastSeasonName = "", PastSeasonUrl = "";
		public ArrayList<String> pastSeasonUrlList = new ArrayList<String>();

		void setSessionName(String session_name) {
			this.PastSeasonName = session_name;
		}

		void setSessionUrl(String session_url) {
			this.PastSeasonUrl = session_url;
		}

		public String getUrl() {
			return this.PastSeasonUrl;
		}

		public String getName() {
			return this.PastSeasonName;
		}
	}

}

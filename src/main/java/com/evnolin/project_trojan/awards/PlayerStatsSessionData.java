package com.evnolin.project_trojan.awards;

import java.util.ArrayList;

/**
 * All state is static and shared by every parse. The handler replaces tempPlayerStatsList at each
 * document start.
 */
public class PlayerStatsSessionData {

	// An object which contains all the url's of the individual player stats
	// data.
	public static AwardsPlayerStatsDataUrl player_stats_data_url = null;

	public static Boolean isGameSeason = false;

	// Stores the player stats collected while a document is being parsed.
	public static ArrayList<PlayerStatsData> tempPlayerStatsList;

	public static ArrayList<ArrayList<PlayerStatsData>> playerCurrentSeasonList_TOTALS = new ArrayList<ArrayList<PlayerStatsData>>();

	public static ArrayList<ArrayList<PlayerStatsData>> playerCurrentSeasonList_GAMES = new ArrayList<ArrayList<PlayerStatsData>>();

	/*
	 * Holds the list of ArrayList<PlayerStatsData> of past seasons.
	 */
	public static ArrayList<ArrayList<PlayerStatsData>> playertSeasonList_PAST = new ArrayList<ArrayList<PlayerStatsData>>();

	/**
	 * isDataAvailable() of PlayerStatsSessionData
	 */
	public static Boolean isDataAvailable() {
		Boolean isDataAvailable = false;
		// True only when all three lists hold at least one entry. One empty list makes the result
		// false.
		if (PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.size() != 0
				&& PlayerStatsSessionData.playerCurrentSeasonList_GAMES.size() != 0
				&& PlayerStatsSessionData.playertSeasonList_PAST.size() != 0) {
			isDataAvailable = true;
		}

		return isDataAvailable;
	}

}

/*
 * Holds one player's award stats: a name, a position code and an ordered list of StatsData
 * entries, each pairing a display tag with its value string. PlayerStatsHandler fills the list
 * while parsing and reuses the statsData field as a scratch slot for the entry it is building.
 */
package com.evnolin.project_trojan.awards;

import java.util.ArrayList;
import java.util.Hashtable;

public class PlayerStatsData{
	String playerPosition = "";
	String playerName = "";
	ArrayList<StatsData> playerStatsData = new ArrayList<PlayerStatsData.StatsData>();
	
	StatsData statsData;
	
	
	
	Hashtable<String, Hashtable<String, String>> singlePlayerAttributeValue;
	public void setPlayersAttributeValue(Hashtable<String, Hashtable<String, String>> playerHashValue){
		this.singlePlayerAttributeValue = playerHashValue;
	}
	
	void setPlayerPosition(String playerPosition){
		this.playerPosition  = playerPosition;
	}
	
	void setPlayerName(String playerName){
		this.playerName = playerName;
	}
	
	public class StatsData{
		String attributeTag;
		String playerTag = "";
		String playerTagValue = "";
		ArrayList<String> attributeTagList;
		/**
		 * Writes attributeTag, the same field setAttributeTag writes and getPlayerTag reads.
		 */
		void setPlayerTag(String tag){
			this.attributeTag = tag;
		}
		void setPlayerTagValue(String tagValue){
			this.playerTagValue = tagValue;
		}
		String getPlayerTag(){
			return attributeTag;
		}
		String getPlayerTagValue(){
			return playerTagValue;
		}
		
		void setAttributeTagList(ArrayList<String> tag){
			this.attributeTagList = tag;
		}
		ArrayList<String> getAttributeTagList(){
			return attributeTagList;
		}
		public void setAttributeTag(String attributeTag) {
			this.attributeTag = attributeTag;
		}
		public String getAttributeTag() {
			return attributeTag;
		}
		
	}
}

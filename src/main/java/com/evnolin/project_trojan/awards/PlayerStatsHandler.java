/*
 * Parses a player stats XML feed with SAX into PlayerStatsData objects collected in
 * PlayerStatsSessionData.tempPlayerStatsList. Each player element is matched by name against
 * TheApplication.global.awardsPlayersList to get a position code. Only the stat element that fits
 * that position is read: rush for TB, pass for QB, rcv for WR, defense for S, CB, LB or DE, ko for
 * PK and punt for P. setPlayerStatsData takes raw or derived name/value pairs from
 * getTagAttributes and keeps those named in the position's global tag list. The flags carry
 * context between callbacks, so events must arrive in document order.
 */
package com.evnolin.project_trojan.awards;

import com.evnolin.uscgameday.TheApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PlayerStatsHandler extends DefaultHandler {
	PlayerStatsData playerStatsData;
	/**
	 * True only between the start of a player whose name matched the awards list and that player's
	 * end tag; every stat branch checks it.
	 */
	private boolean _in_player;
	String playerPositionCode = "";
	String playerName = "";
	/**
	 * _in_defence and _in_pass are set on the defense and pass start tags and cleared on their end
	 * tags; getTagAttributes uses them to choose which derived values to compute.
	 */
	private boolean _in_defence;
	private boolean _in_pass;
	/**
	 * Games played from the player's gp attribute, or -5 when that attribute is absent;
	 * getTagAttributes skips yards per game while it is -5.
	 */
	int gamePlayed = -5;

	@Override
	public void startDocument() throws SAXException {
		// A fresh list per parse, so results from any earlier parse are dropped.
		PlayerStatsSessionData.tempPlayerStatsList = new ArrayList<PlayerStatsData>();

	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equals("player")) {
			// Spaces are removed, so "Smith, John" becomes "Smith,John", the form the lookup below
			// compares against; a player without a name attribute makes getValue return null and
			// this call throw.
			playerName = atts.getValue("name").replaceAll(" ", ""); 
			
			
			int g_p = atts.getIndex("gp");
			if(g_p != -1){
				// A gp value that is not an integer throws NumberFormatException out of the parse.
				gamePlayed = Integer.parseInt(atts.getValue("gp").replaceAll(" ", ""));
			}else{
				gamePlayed = -5;
			}
			
			playerPositionCode = "";
			// Compares "last,first" with spaces stripped, ignoring case; the first match supplies
			// the position code, and with no match the code stays empty and _in_player stays
			// false.
			for (int i = 0; i < TheApplication.global.awardsPlayersList.size(); i++) {
				String awardsPlayerName = TheApplication.global.awardsPlayersList.get(i).last_name + "," + TheApplication.global.awardsPlayersList.get(i).first_name;
				if (awardsPlayerName.replaceAll(" ", "").toLowerCase().equals(playerName.toLowerCase())) {
					playerPositionCode = TheApplication.global.awardsPlayersList.get(i).position;
					_in_player = true;
					break;
				} else {
					playerPositionCode = "";
				}
			}
			
			// Created for every player, matched or not; an unmatched one gathers no entries and is
			// dropped at its end tag.
			playerStatsData = new PlayerStatsData();

		} else if (localName.equals("rush")) {
			if (_in_player) {
				if(playerPositionCode.equals("TB")){
					setPlayerStatsData(atts);

				}
			}
			
		} else if (localName.equals("pass")) {
			
			if (_in_player) {
				// Set for any matched player so getTagAttributes computes passing values, though
				// only a QB's pass attributes are read.
				_in_pass = true;
				if(playerPositionCode.equals("QB")){
					setPlayerStatsData(atts);
				}
			}
			
		} else if (localName.equals("pat")) {
			if (_in_player) {

			}
		} else if (localName.equals("fumbles")) {
			if (_in_player) {

			}
		} else if (localName.equals("rcv")) {
			if (_in_player) {
				if(playerPositionCode.equals("WR")){
					setPlayerStatsData(atts);
				}

			}
			
		} else if (localName.equals("defense")) {
			if (_in_player) {
				_in_defence = true;
				if(playerPositionCode.equals("S") || playerPositionCode.equals("CB") || playerPositionCode.equals("LB") || playerPositionCode.equals("DE")){
					setPlayerStatsData(atts);
				}
			}
			
		} else if (localName.equals("pr")) {
			if (_in_player) {

			}
		} else if (localName.equals("scoring")) {
			if (_in_player) {

			}
		} else if (localName.equals("ko")) {
			if (_in_player) {
				if(playerPositionCode.equals("PK")){
					setPlayerStatsData(atts);
				}
			}
			
		} else if (localName.equals("ir")) {
			if (_in_player) {

			}
		} else if (localName.equals("punt")) {
			if (_in_player) {
				if(playerPositionCode.equals("P")){
					setPlayerStatsData(atts);
				}
					
			}
			
		}

	}

	public void characters(char[] ch, int start, int length) {
		String chars = new String(ch, start, length);
		chars.trim();
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("player")) {
			_in_player = false;
			// Keeps only players that gained at least one entry, which also drops players absent
			// from the awards list.
			if(playerStatsData.playerStatsData.size() > 0){
				
				PlayerStatsSessionData.tempPlayerStatsList.add(playerStatsData);
			}
			
		} else if (localName.equals("rush")) {
			if (_in_player) {

			}
		} else if (localName.equals("pass")) {
			_in_pass = false;
			if (_in_player) {

			}
		} else if (localName.equals("pat")) {
			if (_in_player) {

			}
		} else if (localName.equals("fumbles")) {
			if (_in_player) {

			}
		} else if (localName.equals("rcv")) {
			if (_in_player) {

			}
		} else if (localName.equals("defense")) {
			_in_defence = false;
			if (_in_player) {

			}
		} else if (localName.equals("pr")) {
			if (_in_player) {

			}
		} else if (localName.equals("scoring")) {
			if (_in_player) {

			}
		} else if (localName.equals("ko")) {
			if (_in_player) {

			}
		} else if (localName.equals("ir")) {
			if (_in_player) {

			}
		} else if (localName.equals("punt")) {
			if (_in_player) {

			}
		}
	}

	/**
	 * The position code picks two parallel global lists: the tag list holds attribute or formula
	 * names, and the value list at the same index holds the label stored as the entry's tag. Each
	 * pair from getTagAttributes is looked up with indexOf, so a name listed twice maps to its
	 * first index and unlisted names are skipped; entries keep attribute order.
	 */
	void setPlayerStatsData(Attributes attribute) {
		ArrayList<String> tagList = null;
		ArrayList<String> tagValueList = null;

		playerStatsData.setPlayerPosition(playerPositionCode);
		playerStatsData.setPlayerName(playerName);

		if (playerPositionCode.equals("QB")) {
			tagList = TheApplication.global.awardsPlayerStatsTagListFor_PASSING;
			tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_PASSING;
		} else if (playerPositionCode.equals("WR")) {
			tagList = TheApplication.global.awardsPlayerStatsTagListFor_RECEIVING;
			tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_RECEIVING;
		} else if (playerPositionCode.equals("TB")) {
			tagList = TheApplication.global.awardsPlayerStatsTagListFor_RUSHING;
			tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_RUSHING;
		} else if (playerPositionCode.equals("S") || playerPositionCode.equals("CB") || playerPositionCode.equals("LB") || playerPositionCode.equals("DE")) {
			tagList = TheApplication.global.awardsPlayerStatsTagListFor_DEFENSE;
			tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_DEFENSE;
		}else if (playerPositionCode.equals("PK")) {
			tagList =  TheApplication.global.awardsPlayerStatsTagListFor_KICKING;
			tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_KICKING;
		}else if (playerPositionCode.equals("P")) {
			tagList = TheApplication.global.awardsPlayerStatsTagListFor_PUNTING;
			tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_PUNTING;
		}

		for (int i = 0; i < attribute.getLength(); i++) {
			ArrayList<ArrayList<String>> tagValues = getTagAttributes(attribute, i);
			System.out.println("tagValues >>"+tagValues);
			System.out.println("__________________");
			
			for(int j =0;j<tagValues.size();j++){
				
				// For example, if the tag list holds "yds/att" at index 3, the pair ("yds/att",
				// "7.5") becomes an entry tagged with the value list's item at index 3.
				int tagPosition = tagList.indexOf(tagValues.get(j).get(0));
				if (tagPosition != -1) {
					// A new object per entry, so entries already in the list are not overwritten.
					playerStatsData.statsData = playerStatsData.new StatsData();
					playerStatsData.statsData.setPlayerTag(tagValueList.get(tagPosition));
					playerStatsData.statsData.setPlayerTagValue(tagValues.get(j).get(1));
					playerStatsData.playerStatsData.add(playerStatsData.statsData);
				}
			}
			
		}
		System.out.println("##################################");
	}
	
	
	// Derived stats are returned under their formula text, which is what the tag lists match on.
	ArrayList<ArrayList<String>> getTagAttributes(Attributes attribute, int i) {
	
		// Each inner list is a two-item [name, value] pair; one attribute may yield zero to three
		// pairs.
		ArrayList<ArrayList<String>> tagModule = new ArrayList<ArrayList<String>>();
		
		String attributeName = attribute.getQName(i);
		int index;
		// Formatting to one decimal and parsing back through new Double rounds each derived value;
		// US symbols keep a dot separator so the parse succeeds.
		DecimalFormat df1 = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		// Outside pass and defense elements every attribute passes through unchanged.
		if(!_in_defence && !_in_pass){
			ArrayList<String> tagValues = new ArrayList<String>();
			tagValues.add(attributeName);
			tagValues.add(attribute.getValue(attributeName));
			tagModule.add(tagValues);
		}else if(_in_defence){
			// Tackles emit only their sum under "tackua+tacka", so 3 and 4 give "7"; if tacka is
			// missing nothing is emitted for tackua, while tacka itself falls to the raw branch
			// below.
			if(attributeName.equals("tackua")){
				index = attribute.getIndex("tacka");
				if(index != -1){
					int tackua = Integer.parseInt(attribute.getValue(attributeName).trim());
					int tacka = Integer.parseInt(attribute.getValue("tacka").trim());
					int TAC = tackua + tacka;
					ArrayList<String> tagValues = new ArrayList<String>();
					tagValues.add("tackua+tacka");
					tagValues.add(TAC+"");
					tagModule.add(tagValues);
				}
			}else if(attributeName.equals("tflua")){
				index = attribute.getIndex("tfla");
				if(index != -1){
					int tflua = Integer.parseInt(attribute.getValue(attributeName).trim());
					int tfla =Integer.parseInt(attribute.getValue("tfla").trim());
					int LS = tflua + tfla;
					ArrayList<String> tagValues = new ArrayList<String>();
					tagValues.add("tflua+tfla");
					tagValues.add(LS+"");
					tagModule.add(tagValues);
				}
			}else if(attributeName.equals("sackua")){
				index = attribute.getIndex("sacka");
				if(index != -1){
					float sackua = Float.valueOf(attribute.getValue(attributeName).trim());
					float sacka = Float.valueOf(attribute.getValue("sacka").trim());
					
					// Assisted sacks count half: sackua 2 and sacka 3 give 3.5, emitted as "3.5".
					double SACK = sackua + (sacka * 0.5);
					SACK = new Double(df1.format(SACK));
					ArrayList<String> tagValues = new ArrayList<String>();
					tagValues.add("sackua+.5*sacka");
					tagValues.add(SACK+"");
					tagModule.add(tagValues);
				}
			}else if(attributeName.equals("intyds")){
				int fryds_index = attribute.getIndex("fryds");
				if(fryds_index != -1){
					int intfr_index = attribute.getIndex("intfr");
					if(intfr_index != -1){
						float intyds = Float.valueOf(attribute.getValue(attributeName).trim());
						float fryds =Float.valueOf(attribute.getValue("fryds").trim());
						float intfr =Float.valueOf(attribute.getValue("intfr").trim());
						
						// Float division: fryds 10, intyds 20 and intfr 4 give 7.5. The pair is
						// emitted only when both fryds and intfr are present.
						double AVG = (fryds + intyds) / intfr;
						AVG = new Double(df1.format(AVG));
						ArrayList<String> tagValues = new ArrayList<String>();
						tagValues.add("(fryds+intyds)/(intfr)");
						tagValues.add(AVG+"");
						tagModule.add(tagValues);
					
					}
				}
			}else{
				ArrayList<String> tagValues = new ArrayList<String>();
				tagValues.add(attributeName);
				tagValues.add(attribute.getValue(attributeName));
				tagModule.add(tagValues);
			}
		}else if(_in_pass){
			if(attributeName.equals("att")){
				int comp_index = attribute.getIndex("comp");
				if(comp_index != -1){
					float att = Float.valueOf(attribute.getValue(attributeName).trim());
					
					// Completion percentage: comp 15 of att 20 gives 75.0; the raw att pair is
					// emitted first, then "comp/att".
					double CMP = (Float.valueOf(attribute.getValue("comp").trim()) / att) * 100;
					CMP = new Double(df1.format(CMP));
					ArrayList<String> tagValues = new ArrayList<String>();
					tagValues.add(attributeName);
					tagValues.add(attribute.getValue(attributeName));
					tagModule.add(tagValues);
					ArrayList<String> tagValues1 = new ArrayList<String>();
					tagValues1.add("comp/att");
					tagValues1.add(CMP+"");
					tagModule.add(tagValues1);
				}else{
					ArrayList<String> tagValues = new ArrayList<String>();
					tagValues.add(attributeName);
					tagValues.add(attribute.getValue(attributeName));
					tagModule.add(tagValues);
				}
			}else if(attributeName.equals("yds")){
				int att_index = attribute.getIndex("att");
				if(att_index != -1){
					float yds = Float.valueOf(attribute.getValue(attributeName).trim());
					float att =Float.valueOf(attribute.getValue("att").trim());
					
					// yds 150 over att 20 gives 7.5 under "yds/att", after the raw yds pair.
					double AVG = yds / att;
					AVG = new Double(df1.format(AVG));
					ArrayList<String> tagValues = new ArrayList<String>();
					tagValues.add(attributeName);
					tagValues.add(attribute.getValue(attributeName));
					tagModule.add(tagValues);
					ArrayList<String> tagValues1 = new ArrayList<String>();
					tagValues1.add("yds/att");
					tagValues1.add(AVG+"");
					tagModule.add(tagValues1);
					
					// Yards per game is added only outside game-season mode and when the player
					// element had gp; 150 yards over 3 games gives 50.0.
					if(!PlayerStatsSessionData.isGameSeason && gamePlayed != -5){
						float gp = Float.valueOf(gamePlayed);
						double YPG = Float.valueOf(attribute.getValue(attributeName).trim()) / gp; 
						YPG = new Double(df1.format(YPG));
						ArrayList<String> tagValues2 = new ArrayList<String>();
						tagValues2.add("yds/gp");
						tagValues2.add(YPG+"");
						tagModule.add(tagValues2);
					}
				}else{
					ArrayList<String> tagValues = new ArrayList<String>();
					tagValues.add(attributeName);
					tagValues.add(attribute.getValue(attributeName));
					tagModule.add(tagValues);
				}
			}else if(attributeName.equals("gp")){
				int yds_index = attribute.getIndex("yds");
				if(yds_index != -1){
					float gp = Float.valueOf(attribute.getValue(attributeName).trim());
					double YPG = Float.valueOf(attribute.getValue("yds").trim()) / gp; 
					YPG = new Double(df1.format(YPG));
					ArrayList<String> tagValues = new ArrayList<String>();
					tagValues.add("yds/gp");
					tagValues.add(YPG+"");
					tagModule.add(tagValues);
				}
			}else{
				ArrayList<String> tagValues = new ArrayList<String>();
				tagValues.add(attributeName);
				tagValues.add(attribute.getValue(attributeName));
				tagModule.add(tagValues);
			}
		}
		
		return tagModule;
	}
}

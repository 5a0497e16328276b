/*
 * Turns a SAX stream of player stat elements into PlayerStatsData objects for players on the
 * awards roster, collected in the shared PlayerStatsSessionData.tempPlayerStatsList. A "player"
 * element is matched against TheApplication.global.awardsPlayersList by name, and the match fixes
 * the position code used for that player. Child elements are then passed to a per-group method
 * only when the element fits the position. Each per-group method calls addToTheValues to turn the
 * element's attributes into floats, then derives display strings such as averages and percentages.
 * The closing "player" tag commits the player's groups to the list.
 */
package com.evnolin.project_trojan.awards;

import com.evnolin.uscgameday.TheApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance keeps the current player's state in fields between callbacks, so it can parse only
 * one document at a time.
 */
public class PlayerStatsHandler2 extends DefaultHandler {

	/**
	 * PlayerStatsHandler2 parses the xml data Name : PlayerStatsHandler2
	 * Description: PlayerStatsHandler2 extends DefaultHandler So obviously it
	 * redefines the DefaultHandler methods like startDocument(), endDocument(),
	 * startElement(), endElement() and characters(). These event methods
	 * accepts data.
	 */

	PlayerStatsData playerStatsData;
	/**
	 * Display values for the stat group being processed, keyed by display tag such as "YDS" or
	 * "AVG" and held as formatted strings.
	 */
	private Hashtable<String, String> singleAttributeValue;
	/**
	 * The current player's display maps, keyed by element name, or by "kicking" for both pat and
	 * fg. A new map is made only when a roster match is found.
	 */
	private Hashtable<String, Hashtable<String, String>> singlePlayerAttributeValue;

	private final String DEEGIS_RUSHING_TAG = "rush";
	private final String DEEGIS_RECEIVING_TAG = "rcv";
	private final String DEEGIS_PASSING_TAG = "pass";
	private final String PAT_TAG = "pat";
	public final String KICKING_TAG = "kicking";
	private final String FG_TAG = "fg";
	private final String DEEGIS_DEFENSE_TAG = "defense";
	private final String DEEGIS_PUNT_TAG = "punt";

	/**
	 * Stays "" when no roster entry matches the player. An empty code passes none of the position
	 * checks, so every child element is skipped.
	 */
	private String playerPositionCode = "";
	private String playerName = "";
	/**
	 * -5 marks a missing "gp" attribute. YPG is computed only when this is above zero.
	 */
	private int gamePlayed = -5;
	private boolean _in_player;

	/**
	 * Every committed player's display maps, keyed by the space-stripped name. A repeated name
	 * replaces the earlier entry.
	 */
	private Hashtable<String, Hashtable<String, Hashtable<String, String>>> playersAttributeValues = new Hashtable<String, Hashtable<String, Hashtable<String, String>>>();
	/**
	 * Gives one decimal place with a '.' and no grouping, so 1234.56 becomes "1234.6".
	 */
	private DecimalFormat df1 = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

	/**
	 * Raw numeric values of the element being processed. addToTheValues replaces this map on each
	 * call, so the derive loops read only the current element.
	 */
	private Hashtable<String, Float> singleAttributes = new Hashtable<String, Float>();
	/**
	 * Raw value maps for the current player, keyed by element name, or by "kicking" for pat and
	 * fg.
	 */
	private Hashtable<String, Hashtable<String, Float>> singlePlayerTypesAttribute = new Hashtable<String, Hashtable<String, Float>>();

	private boolean _isIgnore;

	@Override
	public void startDocument() throws SAXException {

		// A fresh list is made at the start of each document, so results from an earlier parse are
		// dropped from this field.
		PlayerStatsSessionData.tempPlayerStatsList = new ArrayList<PlayerStatsData>();
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("player")) {

			// Spaces are removed so that "Smith, John" and "Smith,John" compare equal in the
			// roster match below.
			playerName = atts.getValue("name").replaceAll(" ", "");

			// getIndex returns -1 when the attribute is absent. A present "gp" must be an integer
			// once spaces are removed, or parseInt throws NumberFormatException.
			if (atts.getIndex("gp") != -1)
				gamePlayed = Integer.parseInt(atts.getValue("gp").replaceAll(
						" ", ""));
			else
				gamePlayed = -5;

			playerPositionCode = "";
			// Roster entries are tried in order and the first match wins. If nothing matches, the
			// position code stays "".
			for (int i = 0; i < TheApplication.global.awardsPlayersList.size(); i++) {
				String awardsPlayerName = TheApplication.global.awardsPlayersList
						.get(i).last_name
						+ ","
						+ TheApplication.global.awardsPlayersList.get(i).first_name;

				// Both sides have spaces removed and are lowercased. A roster entry with last
				// "Smith" and first "John" gives "smith,john", which matches a player name of
				// "Smith, John".
				if (awardsPlayerName.replaceAll(" ", "").toLowerCase()
						.equals(playerName.toLowerCase())) {

					playerPositionCode = TheApplication.global.awardsPlayersList
							.get(
									i).position;
					// Only a matched player turns this flag on and gets fresh per-player maps.
					// Child elements of unmatched players are then skipped, because endElement
					// cleared the flag at the end of the last player.
					_in_player = true;
					singlePlayerTypesAttribute = new Hashtable<String, Hashtable<String, Float>>();
					singlePlayerAttributeValue = new Hashtable<String, Hashtable<String, String>>();

					break;
				}

				// setting default position code
				playerPositionCode = "";
			}

			// A new data object is made for every player element, matched or not. Only matched
			// players that gather stats are added to the list.
			playerStatsData = new PlayerStatsData();
		} else if (_in_player) {

			if (localName.equals(DEEGIS_RUSHING_TAG)
					|| localName.equals(DEEGIS_RECEIVING_TAG)) {

				// Rushing and receiving rows count only for RB, TB, FB, WR and TE. For any other
				// position these elements are skipped.
				if (playerPositionCode.equals("RB")
						|| playerPositionCode.equals("TB")
						|| playerPositionCode.equals("FB")
						|| playerPositionCode.equals("WR")
						|| playerPositionCode.equals("TE")) {
					setPlayerStatsDataRushRcv(atts, localName);
				}

			} else if (localName.equals(DEEGIS_PASSING_TAG)) {

				// Passing rows count only for QB.
				if (playerPositionCode.equals("QB"))
					setPlayerStatsDataPass(atts, localName);

			} else if (localName.equals(PAT_TAG) || localName.equals(FG_TAG)) {

				// pat and fg rows count only for PK.
				if (playerPositionCode.equals("PK"))
					setPlayerStatsDataPatFg(atts, localName);

			} else if (localName.equals(DEEGIS_DEFENSE_TAG)) {

				// Defense rows count only for the positions listed here.
				if (playerPositionCode.equals("S")
						|| playerPositionCode.equals("OL")
						|| playerPositionCode.equals("IL")
						|| playerPositionCode.equals("DL")
						|| playerPositionCode.equals("DB")
						|| playerPositionCode.equals("LB")
						|| playerPositionCode.equals("DE")
						|| playerPositionCode.equals("CB"))
					setPlayerStatsDataDefense(atts, localName);

			} else if (localName.equals(DEEGIS_PUNT_TAG)) {

				// Punt rows count only for P.
				if (playerPositionCode.equals("P"))
					setPlayerStatsDataPunt(atts, localName);

			}
		}

	}

	@Override
	public void characters(char ch[], int start, int length) {

		// Element text is never stored. The trimmed string is thrown away, and every stat is read
		// from attributes.
		String str = new String(ch, start, length);

		str.trim();
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("player")) {

			if (_in_player) {
				// A matched player with no accepted stat group, for example a QB whose element has
				// only a rush child, is not added to the list.
				if (singlePlayerAttributeValue.size() != 0) {
					playersAttributeValues.put(playerName,
							singlePlayerAttributeValue);
					playerStatsData
							.setPlayersAttributeValue(singlePlayerAttributeValue);
					PlayerStatsSessionData.tempPlayerStatsList
							.add(playerStatsData);
				}
			}

			// Cleared for every player element, so children of the next player are skipped unless
			// that player matches the roster.
			_in_player = false;

		}

	}

	/*
	 * setPlayerStatsDataRushRcv(Attributes attribute, String localName),of
	 * PlayerStatsHandler2
	 */
	private void setPlayerStatsDataRushRcv(Attributes attribute,
			String localName) {
		ArrayList<String> tagList;
		ArrayList<String> tagValueList;

		// The name and position are set again for each group. The player object is only filled
		// when at least one group passes the position check.
		playerStatsData.setPlayerPosition(playerPositionCode);
		playerStatsData.setPlayerName(playerName);

		if (localName.equals(DEEGIS_RUSHING_TAG)) {
			tagList = TheApplication.global.awardsPlayerStatsTagListFor_RUSHING;
			tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_RUSHING;
		} else { // DEEGIS_RECEIVING_TAG
			tagList = TheApplication.global.awardsPlayerStatsTagListFor_RECEIVING;
			tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_RECEIVING;
		}

		// Sets the tagname and its corresponding value and adds to the
		// singlePlayerTypeAttribute (class data obj) for later use.
		addToTheValues(attribute, tagList, tagValueList, localName);

		// MIN_VALUE means no count has been read yet. AVG is computed only after ATT or REC has
		// set a real, non-zero count earlier in the same loop, so ATT or REC must come before AVG
		// in tagValueList.
		int att_noValue = Integer.MIN_VALUE;
		singleAttributeValue = new Hashtable<String, String>();

		// Calculates various attribute values and its required parameter value
		for (int i = 0; i < tagValueList.size(); i++) {

			String tagString = tagValueList.get(i);

			// ATT and REC both read index 0 of the tag list, because rushing and receiving each
			// use their own list with the count in the first slot.
			if (tagString.equals("ATT")
					&& singleAttributes.containsKey(tagList.get(0))) {
				att_noValue = singleAttributes.get(tagList.get(0))
						.intValue();
				singleAttributeValue.put(tagString, "" + att_noValue);
			} else if (tagString.equals("REC")
					&& singleAttributes.containsKey(tagList.get(0))) {
				att_noValue = singleAttributes.get(tagList.get(0))
						.intValue();
				singleAttributeValue.put(tagString, "" + att_noValue);
			} else if (tagString.equals("YDS")
					&& singleAttributes.containsKey(tagList.get(1))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(1)).intValue());
			} else if (tagString.equals("AVG")
					&& singleAttributes.containsKey(tagList.get(1))
					&& att_noValue != Integer.MIN_VALUE && att_noValue != 0) {
				// Example: a yards value of 523 with a count of 100 gives 5.23, which is stored as
				// "5.2".
				double avg = singleAttributes.get(tagList.get(1)).floatValue()
						/ att_noValue;

				singleAttributeValue.put(tagString, df1.format(avg));
			} else if (tagString.equals("TD")
					&& singleAttributes.containsKey(tagList.get(2))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(2)).intValue());
			} else if (tagString.equals("LNG")
					&& singleAttributes.containsKey(tagList.get(3))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(3)).intValue());
			} else if (tagString.equals("YPG")
					&& singleAttributes.containsKey(tagList.get(1))
					&& gamePlayed > 0) {
				// Example: 523 yards over gp=11 gives 47.545..., stored as "47.5". A missing gp
				// (-5) or gp=0 skips YPG.
				double ypg = singleAttributes.get(tagList.get(1)).floatValue()
						/ gamePlayed;
				singleAttributeValue.put(tagString, df1.format(ypg));
			}

		}
		// Stored under "rush" or "rcv", so a second element of the same kind for one player
		// replaces the first.
		singlePlayerAttributeValue.put(localName, singleAttributeValue);
	}

	/*
	 * setPlayerStatsDataPatFg(Attributes attribute, String localName) ,of
	 * PlayerStatsHandler2
	 */
	private void setPlayerStatsDataPatFg(Attributes attribute, String localName) {
		ArrayList<String> tagList;
		ArrayList<String> tagValueList;

		playerStatsData.setPlayerPosition(playerPositionCode);
		playerStatsData.setPlayerName(playerName);

		if (localName.equals(FG_TAG)) {

			tagList = TheApplication.global.awardsPlayerStatsTagListFor_KICKING_FG;
			tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_KICKING_FG;
		} else {

			tagList = TheApplication.global.awardsPlayerStatsTagListFor_KICKING_PAT;
			tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_KICKING_PAT;
		}

		addToTheValues(attribute, tagList, tagValueList, KICKING_TAG);

		// Holds the value read for FGA, and is used as the divisor for FG%. FGA must therefore
		// come before FG% in the FG tag value list.
		int noValue = Integer.MIN_VALUE;

		// pat and fg values are merged into the same "kicking" entry
		if (singlePlayerAttributeValue.containsKey(KICKING_TAG))
			singleAttributeValue = singlePlayerAttributeValue.get(KICKING_TAG);
		else
			singleAttributeValue = new Hashtable<String, String>();

		for (int i = 0; i < tagValueList.size(); i++) {

			String tagString = tagValueList.get(i);

			if (tagString.equals("FGA")
					&& singleAttributes.containsKey(tagList.get(1))) {
				// FGA reads index 1 of the tag list and FGM reads index 0.
				noValue = singleAttributes.get(tagList.get(1)).intValue();
				singleAttributeValue.put(tagString, "" + noValue);
			} else if (tagString.equals("FGM")
					&& singleAttributes.containsKey(tagList.get(0))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(0)).intValue());
			} else if (tagString.equals("FG%")
					&& singleAttributes.containsKey(tagList.get(0))
					&& noValue != Integer.MIN_VALUE && noValue != 0) {
				// percent
				double avg = (singleAttributes.get(tagList.get(0)).floatValue() / noValue) * 100;

				// Example: 12 at index 0 over an FGA of 15 gives 80.0, stored as "80.0".
				singleAttributeValue.put(tagString, df1.format(avg));
			} else if (tagString.equals("LNG")
					&& singleAttributes.containsKey(tagList.get(2))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(2)).intValue());
			} else if (tagString.equals("BLKD")
					&& singleAttributes.containsKey(tagList.get(3))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(3)).intValue());
			} else if (tagString.equals("XP")
					&& singleAttributes.containsKey(tagList.get(0))
					&& singleAttributes.containsKey(tagList.get(1))) {
				// Written as index 0 over index 1 with a slash, for example "40/42". Both values
				// must be present.
				singleAttributeValue.put(tagString,
						(singleAttributes.get(tagList.get(0)).intValue()) + "/"
								+ singleAttributes.get(tagList.get(1))
										.intValue());
			} else if (tagString.equals("XP%")
					&& singleAttributes.containsKey(tagList.get(0))
					&& singleAttributes.containsKey(tagList.get(1))
					&& singleAttributes.get(tagList.get(1)).floatValue() != 0) {
				// here percent
				double xp = (singleAttributes.get(tagList.get(0)).floatValue() / singleAttributes
						.get(tagList.get(1)).floatValue()) * 100;

				// Example: 40/42 × 100 = 95.238..., stored as "95.2". A zero at index 1 skips XP%
				// to avoid division by zero.
				singleAttributeValue.put(tagString, df1.format(xp));
			}

		}
		// Written back under "kicking" for both pat and fg, so the second element adds its tags to
		// the same display map.
		singlePlayerAttributeValue.put(KICKING_TAG, singleAttributeValue);

	}

	/*
	 * setPlayerStatsDataPass(Attributes attribute, String localName), of
	 * PlayerStatsHandler2
	 */
	void setPlayerStatsDataPass(Attributes attribute, String localName) {
		ArrayList<String> tagList;
		ArrayList<String> tagValueList;

		playerStatsData.setPlayerPosition(playerPositionCode);
		playerStatsData.setPlayerName(playerName);

		tagList = TheApplication.global.awardsPlayerStatsTagListFor_PASSING;
		tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_PASSING;

		addToTheValues(attribute, tagList, tagValueList, localName);

		int att = Integer.MIN_VALUE;

		singleAttributeValue = new Hashtable<String, String>();

		for (int i = 0; i < tagValueList.size(); i++) {

			String tagString = tagValueList.get(i);

			if (tagString.equals("ATT")
					&& singleAttributes.containsKey(tagList.get(1))) {
				// Passing takes its attempts from index 1 and its completions from index 0. AVG
				// and CMP% need ATT to come first in the tag value list.
				att = singleAttributes.get(tagList.get(1)).intValue();
				singleAttributeValue.put(tagString, "" + att);
			} else if (tagString.equals("CMP")
					&& singleAttributes.containsKey(tagList.get(0))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(0)).intValue());
			} else if (tagString.equals("YDS")
					&& singleAttributes.containsKey(tagList.get(2))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(2)).intValue());
			} else if (tagString.equals("AVG")
					&& singleAttributes.containsKey(tagList.get(2))
					&& att != Integer.MIN_VALUE && att != 0) {
				double avg = singleAttributes.get(tagList.get(2)).floatValue()
						/ att;

				singleAttributeValue.put(tagString, df1.format(avg));
			} else if (tagString.equals("TD")
					&& singleAttributes.containsKey(tagList.get(3))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(3)).intValue());
			} else if (tagString.equals("LNG")
					&& singleAttributes.containsKey(tagList.get(4))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(4)).intValue());
			} else if (tagString.equals("YPG")
					&& singleAttributes.containsKey(tagList.get(2))
					&& gamePlayed > 0) {
				double ypg = singleAttributes.get(tagList.get(2)).floatValue()
						/ gamePlayed;
				singleAttributeValue.put(tagString, df1.format(ypg));
			} else if (tagString.equals("CMP%")
					&& singleAttributes.containsKey(tagList.get(0))
					&& att != Integer.MIN_VALUE && att != 0) {
				// Example: 18 completions over 30 attempts gives 60.0, stored as "60.0".
				double avg = (singleAttributes.get(tagList.get(0)).floatValue() / att) * 100;

				singleAttributeValue.put(tagString, df1.format(avg));
			} else if (tagString.equals("INT")
					&& singleAttributes.containsKey(tagList.get(5))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(5)).intValue());
			} else if (tagString.equals("SACK")
					&& singleAttributes.containsKey(tagList.get(6))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(6)).intValue());
			}
		}

		// Stored under "pass". A later pass element for the same player replaces it.
		singlePlayerAttributeValue.put(localName, singleAttributeValue);
	}

	/*
	 * setPlayerStatsDataDefense(Attributes attribute, String localName), of
	 * PlayerStatsHandler2
	 */
	void setPlayerStatsDataDefense(Attributes attribute, String localName) {
		ArrayList<String> tagList;
		ArrayList<String> tagValueList;

		playerStatsData.setPlayerPosition(playerPositionCode);
		playerStatsData.setPlayerName(playerName);

		tagList = TheApplication.global.awardsPlayerStatsTagListFor_DEFENSE;
		tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_DEFENSE;

		addToTheValues(attribute, tagList, tagValueList, localName);

		int noValue = Integer.MIN_VALUE;
		singleAttributeValue = new Hashtable<String, String>();

		for (int i = 0; i < tagValueList.size(); i++) {

			String tagString = tagValueList.get(i);

			if (tagString.equals("INT")
					&& singleAttributes.containsKey(tagList.get(5))) {
				// The INT count (index 5) is kept as the divisor for the defensive AVG that
				// follows.
				noValue = singleAttributes.get(tagList.get(5)).intValue();
				singleAttributeValue.put(tagString, "" + noValue);
			} else if (tagString.equals("YDS")
					&& singleAttributes.containsKey(tagList.get(4))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(4)).intValue());
			} else if (tagString.equals("AVG")
					&& singleAttributes.containsKey(tagList.get(13))
					&& noValue != Integer.MIN_VALUE && noValue != 0) {
				// Example: 60 at index 13 over an INT count of 3 gives 20.0. With no INT value, or
				// with INT=0, AVG is not written.
				double avg = singleAttributes.get(tagList.get(13))
						.floatValue() / noValue;

				singleAttributeValue.put(tagString, df1.format(avg));
			} else if (tagString.equals("INTY")
					&& singleAttributes.containsKey(tagList.get(13))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(13)).intValue());
			} else if (tagString.equals("DFL")
					&& singleAttributes.containsKey(tagList.get(6))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(6)).intValue());
			} else if (tagString.equals("SYDS")
					&& singleAttributes.containsKey(tagList.get(9))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(9)).intValue());
			} else if (tagString.equals("FF")
					&& singleAttributes.containsKey(tagList.get(10))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(10)).intValue());
			} else if (tagString.equals("FR")
					&& singleAttributes.containsKey(tagList.get(11))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(11)).intValue());
			} else if (tagString.equals("FRY")
					&& singleAttributes.containsKey(tagList.get(12))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(12)).intValue());
			} else if (tagString.equals("TD")
					&& singleAttributes.containsKey(tagList.get(14))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(14)).intValue());
			} else if (tagString.equals("TAC")) {

				// TAC is always written, using 0 for any missing part. With only index 1 present
				// and equal to 4, the result is "4".
				int tackua = 0;
				int tacka = 0;

				if (singleAttributes.containsKey(tagList.get(0)))
					tackua = singleAttributes.get(tagList.get(0)).intValue();
				if (singleAttributes.containsKey(tagList.get(1)))
					tacka = singleAttributes.get(tagList.get(1)).intValue();

				singleAttributeValue.put(tagString, (tacka + tackua) + "");
			} else if (tagString.equals("LS")) {

				// LS works the same way as TAC: index 2 plus index 3, with 0 for any missing part,
				// always written.
				int tflua = 0;
				int tfla = 0;

				if (singleAttributes.containsKey(tagList.get(2)))
					tflua = singleAttributes.get(tagList.get(2)).intValue();
				if (singleAttributes.containsKey(tagList.get(3)))
					tfla = singleAttributes.get(tagList.get(3)).intValue();

				singleAttributeValue.put(tagString, (tfla + tflua) + "");
			} else if (tagString.equals("SACK")) {

				float sackua = 0;
				float sacka = 0;

				if (singleAttributes.containsKey(tagList.get(7)))
					sackua = singleAttributes.get(tagList.get(7)).floatValue();
				if (singleAttributes.containsKey(tagList.get(8)))
					sacka = singleAttributes.get(tagList.get(8)).floatValue();

				// assisted sacks count as half a sack
				double val = sackua + 0.5 * sacka;

				// Example: 3 at index 7 and 4 at index 8 gives 3 + 2 = 5.0, stored as "5.0". SACK
				// is always written, as "0.0" when both values are missing.
				singleAttributeValue.put(tagString, "" + df1.format(val));

			}
		}

		singlePlayerAttributeValue.put(localName, singleAttributeValue);

	}

	/*
	 * setPlayerStatsDataPunt(Attributes attribute, String localName), of
	 * PlayerStatsHandler2
	 */
	void setPlayerStatsDataPunt(Attributes attribute, String localName) {

		ArrayList<String> tagList;
		ArrayList<String> tagValueList;

		playerStatsData.setPlayerPosition(playerPositionCode);
		playerStatsData.setPlayerName(playerName);

		tagList = TheApplication.global.awardsPlayerStatsTagListFor_PUNTING;
		tagValueList = TheApplication.global.awardsPlayerStatsTagValueListFor_PUNTING;

		addToTheValues(attribute, tagList, tagValueList, localName);

		// The NO value becomes the divisor for the punting AVG. AVG is computed only when NO comes
		// earlier in the tag value list and is non-zero.
		int noValue = Integer.MIN_VALUE;
		singleAttributeValue = new Hashtable<String, String>();

		for (int i = 0; i < tagValueList.size(); i++) {

			String tagString = tagValueList.get(i);

			if (tagString.equals("NO")
					&& singleAttributes.containsKey(tagList.get(0))) {
				noValue = singleAttributes.get(tagList.get(0)).intValue();
				singleAttributeValue.put(tagString, "" + noValue);
			} else if (tagString.equals("YDS")
					&& singleAttributes.containsKey(tagList.get(1))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(1)).intValue());
			} else if (tagString.equals("AVG")
					&& singleAttributes.containsKey(tagList.get(1))
					&& noValue != Integer.MIN_VALUE && noValue != 0) {
				// Example: 1650 yards over 40 punts gives 41.25, stored as "41.3" because
				// DecimalFormat rounds half-even to one place.
				double avg = singleAttributes.get(tagList.get(1)).floatValue()
						/ noValue;

				singleAttributeValue.put(tagString, df1.format(avg));
			} else if (tagString.equals("LNG")
					&& singleAttributes.containsKey(tagList.get(2))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(2)).intValue());
			} else if (tagString.equals("W20")
					&& singleAttributes.containsKey(tagList.get(3))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(3)).intValue());
			} else if (tagString.equals("50+")
					&& singleAttributes.containsKey(tagList.get(4))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(4)).intValue());
			} else if (tagString.equals("FC")
					&& singleAttributes.containsKey(tagList.get(5))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(5)).intValue());
			} else if (tagString.equals("BLKD")
					&& singleAttributes.containsKey(tagList.get(6))) {
				singleAttributeValue.put(tagString, ""
						+ singleAttributes.get(tagList.get(6)).intValue());
			}

		}

		// Stored under "punt". A later punt element for the same player replaces it.
		singlePlayerAttributeValue.put(localName, singleAttributeValue);

	}

	/*
	 * Collects the numeric values of the attributes named in tagList into
	 * singleAttributes, records a StatsData entry per attribute and stores the
	 * collected values under localName.
	 */
	private void addToTheValues(Attributes attribute,
			ArrayList<String> tagList, ArrayList<String> tagValueList,
			String localName) {
		// A fresh map is made on each call, so values never carry over from one element, or one
		// player, to the next.
		singleAttributes = new Hashtable<String, Float>();

		String attributeName;

		// Attributes whose names are not in tagList are skipped, so the map holds only the stats
		// this group knows.
		for (int i = 0; i < attribute.getLength(); i++) {

			attributeName = attribute.getQName(i);

			for (int j = 0; j < tagList.size(); j++) {

				String att = tagList.get(j);

				if (attributeName.equals(att)) {

					// The value is trimmed and parsed as a float. A non-numeric value makes
					// Float.parseFloat throw NumberFormatException, which stops the parse.
					singleAttributes.put(att, Float.parseFloat(attribute
							.getValue(att).trim()));
					break;
				}

			}

			// A new StatsData is appended for each attribute of the element, whether or not it
			// matched. The statsData field is left pointing at the last one added.
			playerStatsData.statsData = playerStatsData.new StatsData();
			playerStatsData.statsData.setAttributeTagList(tagValueList);
			playerStatsData.statsData.setAttributeTag(localName);
			playerStatsData.playerStatsData.add(playerStatsData.statsData);

		}
		// pat and fg are both passed in as "kicking", so whichever comes second replaces the first
		// in this map.
		singlePlayerTypesAttribute.put(localName, singleAttributes);
	}

}

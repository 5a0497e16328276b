package com.evnolin.project_trojan.awards;

import com.evnolin.uscgameday.TheApplication;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the awards home XML: the addresses of the four awards feeds and the stats columns of each
 * stats section, into TheApplication.global.
 *
 * <awards>
 *   <players url="http://host/players.xml"/>       awards_players_fetch_url
 *   <stats url="http://host/stats.xml"/>           AwardsPlayerStatsViewUrl
 *   <awards url="http://host/awards.xml"/>         awards_awards_fetch_url
 *   <history url="http://host/history.xml"/>       awards_history_fetch_url
 *   <columns section="RUSHING" tags="att,yds,td,long" labels="ATT,YDS,AVG,TD,LNG,YPG"/>
 * </awards>
 *
 * One columns element per section (RUSHING, RECEIVING, PASSING, DEFENSE, PUNTING, KICKING_FG,
 * KICKING_PAT or KICKING): its comma-separated tags become awardsPlayerStatsTagListFor_<section>
 * (the attribute names read from the stats feeds) and its labels
 * awardsPlayerStatsTagValueListFor_<section> (the column headings). A feed address missing from
 * the document is null; a section missing keeps its lists.
 */
public class Aw_AwardsURLHandler extends DefaultHandler {

	@Override
	public void startDocument() throws SAXException {
		TheApplication.global.awards_players_fetch_url = null;
		TheApplication.global.AwardsPlayerStatsViewUrl = null;
		TheApplication.global.awards_awards_fetch_url = null;
		TheApplication.global.awards_history_fetch_url = null;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		String url = atts.getValue("url");
		if (localName.equals("columns")) {
			setColumns(atts.getValue("section"), list(atts.getValue("tags")), list(atts.getValue("labels")));
		} else if (url == null) {
			return;
		} else if (localName.equals("players")) {
			TheApplication.global.awards_players_fetch_url = url;
		} else if (localName.equals("stats")) {
			TheApplication.global.AwardsPlayerStatsViewUrl = url;
		} else if (localName.equals("awards")) {
			TheApplication.global.awards_awards_fetch_url = url;
		} else if (localName.equals("history")) {
			TheApplication.global.awards_history_fetch_url = url;
		}
	}

	private static ArrayList<String> list(String commaSeparated) {
		ArrayList<String> list = new ArrayList<String>();
		if (commaSeparated != null && commaSeparated.trim().length() > 0) {
			for (String item : commaSeparated.split(",")) {
				list.add(item.trim());
			}
		}
		return list;
	}

	/**
	 * Stores the column lists of the named section; an unknown section's columns are skipped.
	 */
	private void setColumns(String section, ArrayList<String> tagList, ArrayList<String> tagValueList) {
		if ("RUSHING".equals(section)) {
			TheApplication.global.awardsPlayerStatsTagListFor_RUSHING = tagList;
			TheApplication.global.awardsPlayerStatsTagValueListFor_RUSHING = tagValueList;
		} else if ("RECEIVING".equals(section)) {
			TheApplication.global.awardsPlayerStatsTagListFor_RECEIVING = tagList;
			TheApplication.global.awardsPlayerStatsTagValueListFor_RECEIVING = tagValueList;
		} else if ("PASSING".equals(section)) {
			TheApplication.global.awardsPlayerStatsTagListFor_PASSING = tagList;
			TheApplication.global.awardsPlayerStatsTagValueListFor_PASSING = tagValueList;
		} else if ("DEFENSE".equals(section)) {
			TheApplication.global.awardsPlayerStatsTagListFor_DEFENSE = tagList;
			TheApplication.global.awardsPlayerStatsTagValueListFor_DEFENSE = tagValueList;
		} else if ("PUNTING".equals(section)) {
			TheApplication.global.awardsPlayerStatsTagListFor_PUNTING = tagList;
			TheApplication.global.awardsPlayerStatsTagValueListFor_PUNTING = tagValueList;
		} else if ("KICKING_FG".equals(section)) {
			TheApplication.global.awardsPlayerStatsTagListFor_KICKING_FG = tagList;
			TheApplication.global.awardsPlayerStatsTagValueListFor_KICKING_FG = tagValueList;
		} else if ("KICKING_PAT".equals(section)) {
			TheApplication.global.awardsPlayerStatsTagListFor_KICKING_PAT = tagList;
			TheApplication.global.awardsPlayerStatsTagValueListFor_KICKING_PAT = tagValueList;
		} else if ("KICKING".equals(section)) {
			TheApplication.global.awardsPlayerStatsTagListFor_KICKING = tagList;
			TheApplication.global.awardsPlayerStatsTagValueListFor_KICKING = tagValueList;
		}
	}
}

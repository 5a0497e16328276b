package com.evnolin.project_trojan.awards;

import com.evnolin.uscgameday.TheApplication;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the awards home XML: the addresses of the four awards feeds and the stats columns of each
 * stats section, into TheApplication.global. The root element's name is free:
 *
 * <awardshome>
 *   <players>http://host/players.xml</players>      awards_players_fetch_url
 *   <stats>http://host/stats.xml</stats>            AwardsPlayerStatsViewUrl
 *   <awards>http://host/awards.xml</awards>         awards_awards_fetch_url
 *   <history>http://host/history.xml</history>      awards_history_fetch_url
 *   <columns section="RUSHING">                     one per section: RUSHING, RECEIVING, PASSING,
 *     <column tag="att" label="ATT"/>               DEFENSE, PUNTING, KICKING_FG, KICKING_PAT or
 *     ...                                           KICKING; tag goes to
 *   </columns>                                      awardsPlayerStatsTagListFor_<section>, label to
 * </awardshome>                                     awardsPlayerStatsTagValueListFor_<section>
 *
 * A feed address missing from the document is null; a section missing keeps its lists.
 */
public class Aw_AwardsURLHandler extends DefaultHandler {

	private StringBuilder text = new StringBuilder();
	private ArrayList<String> tagList;
	private ArrayList<String> tagValueList;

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
		text.setLength(0);
		if (localName.equals("columns")) {
			startSection(atts.getValue("section"));
		} else if (localName.equals("column") && tagList != null) {
			tagList.add(atts.getValue("tag"));
			tagValueList.add(atts.getValue("label"));
		}
	}

	/**
	 * New column lists for the named section; an unknown section's columns are skipped.
	 */
	private void startSection(String section) {
		tagList = new ArrayList<String>();
		tagValueList = new ArrayList<String>();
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
		} else {
			tagList = null;
			tagValueList = null;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		String value = text.toString().trim();
		if (localName.equals("players")) {
			TheApplication.global.awards_players_fetch_url = value;
		} else if (localName.equals("stats")) {
			TheApplication.global.AwardsPlayerStatsViewUrl = value;
		} else if (localName.equals("awards")) {
			TheApplication.global.awards_awards_fetch_url = value;
		} else if (localName.equals("history")) {
			TheApplication.global.awards_history_fetch_url = value;
		} else if (localName.equals("columns")) {
			tagList = null;
			tagValueList = null;
		}
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}
}

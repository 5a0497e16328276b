/*
 * SAX callbacks that turn a seasons listing into an AwardsPlayerStatsDataUrl and hand it to other
 * code through the static PlayerStatsSessionData.player_stats_data_url when the document ends.
 * Start tags for seasons and its three section elements switch boolean flags on, and the matching
 * end tags switch them off. Each stats element seen while those flags are set becomes a name/url
 * entry in the list for its section. startDocument must run before any stats element, because it
 * creates the container the entries go into, so each parse builds a fresh result.
 */
package com.evnolin.project_trojan.awards;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Sax parse handler for parsing the player stats data url xml.
 * 
 */
public class AwardsPlayerStatsDataURlHandler extends DefaultHandler {

	/**
	 * These flags are tracked separately rather than as a stack, so a stats element is recorded
	 * only when seasons is open and at least one section flag is true.
	 */
	private boolean _in_session, _in_current_season_totals,
			_in_current_season_games, _in_past_seasons;

	AwardsPlayerStatsDataUrl player_stats_data_url;

	String startTag = "seasons";

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException {
		player_stats_data_url = new AwardsPlayerStatsDataUrl();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
	public void endDocument() throws SAXException {
		// This is the only point where the result becomes visible to other code, so readers of the
		// static see nothing from this parse until the closing of the document has been processed.
		PlayerStatsSessionData.player_stats_data_url = player_stats_data_url;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals(startTag)) {
			_in_session = true;
		} else if (localName.equals("current-season-totals")) {
			_in_current_season_totals = true;
		} else if (localName.equals("current-season-games")) {
			_in_current_season_games = true;
		} else if (localName.equals("past-seasons")) {
			_in_past_seasons = true;
		} else if (localName.equals("stats")) {
			if (_in_session) {
				// If more than one section flag were set at once, totals win over games and games
				// win over past seasons, because of this else-if order.
				if (_in_current_season_totals) {
					// Each stats element gets a new inner object, created through the outer
					// instance because the inner classes are not static; the single field keeps
					// only the latest one, while the list keeps all of them in document order.
					player_stats_data_url.current_season_totals = player_stats_data_url.new CurrentSeasonTotals();
					player_stats_data_url.current_season_totals
							.setSessionName(atts.getValue("name"));
					player_stats_data_url.current_season_totals
							.setSessionUrl(atts.getValue("url"));
					player_stats_data_url.current_season_totals_List
							.add(player_stats_data_url.current_season_totals);
				} else if (_in_current_season_games) {
					player_stats_data_url.current_season_games = player_stats_data_url.new CurrentSeasonGames();
					player_stats_data_url.current_season_games
							.setSessionName(atts.getValue("name"));
					player_stats_data_url.current_season_games
							.setSessionUrl(atts.getValue("url"));
					player_stats_data_url.current_season_games_List
							.add(player_stats_data_url.current_season_games);
				} else if (_in_past_seasons) {
					player_stats_data_url.past_season = player_stats_data_url.new PastSeason();
					player_stats_data_url.past_season
							.setSessionName(atts.getValue("name"));
					player_stats_data_url.past_season
							.setSessionUrl(atts.getValue("url"));
					player_stats_data_url.past_season_List
							.add(player_stats_data_url.past_season);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char ch[], int start, int length) {

		String chars = new String(ch, start, length);
		chars.trim();

		if (_in_session) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals(startTag)) {
			_in_session = false;
		} else if (localName.equals("current-season-totals")) {
			_in_current_season_totals = false;
		} else if (localName.equals("current-season-games")) {
			_in_current_season_games = false;
		} else if (localName.equals("past-seasons")) {
			_in_past_seasons = false;
		}
	}
}

/*
 * Parses a players XML document with SAX into PlayersData objects stored in the application-wide
 * awardsPlayersList. startElement sets a flag per recognized tag and starts a new PlayersData at
 * each player. characters appends text chunks to the field that the first raised flag selects.
 * endElement clears the flag, trims the collected value and, when a player closes, appends that
 * player to the global list. Award entries are assembled separately in handler fields and handed
 * to the player when awards closes.
 */
package com.evnolin.project_trojan.awards;

import com.evnolin.uscgameday.TheApplication;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds per-parse state in instance fields, so a single instance serves one parse at a time.
 */
public class Aw_PlayaersHandler extends DefaultHandler {
    
    /**
     * Each flag marks that the parser is between the start and end tags of the element it names.
     * Together they decide where characters sends text.
     */
    private boolean _in_playerstab      = false;
    private boolean _in_player    = false;
    private boolean _in_bio_id		= false;
    private boolean _in_details = false;
    private boolean _in_photo  			= false;
    private boolean _in_first_name 	    = false;
    private boolean _in_last_name 	= false;
    private boolean _in_number     		= false;
    private boolean _in_position     		= false;
    private boolean _in_year    	  = false;
    private boolean _in_vitals   = false;
    private boolean _in_twitter    = false;
    private boolean _in_awards = false;
    private boolean _in_award = false;
    private boolean _in_news = false;
    private boolean _in_saying = false;
    private boolean _in_video = false;
    private boolean _in_album = false;
    
    /**
     * The player being filled. A new object replaces it at each player start, so after the parse
     * it is the last player read.
     */
    private PlayersData _data;

    public PlayersData getData() {
        return _data;
    }

    public void startDocument() throws SAXException {
    	// The global list is rebuilt from empty for every document, and players are appended in
    	// the order their elements close.
    	TheApplication.global.awardsPlayersList = new ArrayList<PlayersData>();
    }

    public void endDocument() throws SAXException {
    	
    }

    /**
     * Tags are matched by localName only, so a known tag name sets its flag wherever it occurs.
     * The _in_player guards in endElement decide whether a value is kept.
     */
    public void startElement
    (String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException {
        if (localName.equals("playerstab")) {
            _in_playerstab = true;
        }
        else if (localName.equals("player")) {
             _in_player = true;
             // Starting a new object per player keeps appended text from running across players.
             _data = new PlayersData();
        }
        else if (localName.equals("bio_id")) {
            _in_bio_id = true;
        }
        else if (localName.equals("details")) {
            _in_details = true;
        }
        else if (localName.equals("photo")) {
            _in_photo = true;
        }
        else if (localName.equals("first_name")) {
            _in_first_name = true;
        }
        else if (localName.equals("last_name")) {
            _in_last_name = true;
        }
        else if (localName.equals("number")) {
            _in_number = true;
        }
        else if (localName.equals("position")) {
            _in_position = true;
        }
        else if (localName.equals("year")) {
        	_in_year = true;
        }
        else if (localName.equals("vitals")) {
        	_in_vitals = true;
        }
        else if (localName.equals("twitter")) {
        	_in_twitter = true;
        }
        else if (localName.equals("awards")) {
        	// The list is created before the flag is raised. A second awards element within one
        	// player starts a new list, and that list replaces the first on _data when it closes.
        	awardsList = new ArrayList<String>();
        	_in_awards = true;
        }
        else if (localName.equals("award")) {
        	_in_award = true;
        	// Null marks that no text has arrived yet for this award, so a textless award adds no
        	// entry.
        	awardText = null;
        }
        else if (localName.equals("news")) {
        	_in_news = true;
        }
        else if (localName.equals("saying")) {
        	_in_saying = true;
        }
        else if (localName.equals("video")) {
        	_in_video = true;
        }
        else if (localName.equals("album")) {
        	_in_album = true;
        }
    }
    
    /**
     * Shared between startElement, characters and endElement. It is passed to the player by
     * reference once awards closes.
     */
    ArrayList<String> awardsList;

    /**
     * Accumulates the text of the open award across split characters calls.
     */
    private String awardText;

    /**
     * Keeps null as null so a field that was never filled is not turned into an error.
     */
    private static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    public void endElement
        (String namespaceURI, String localName, String qName)
        throws SAXException {
        if (localName.equals("playerstab")) {
            _in_playerstab = false;
        }
        else if (localName.equals("player")) {
            _in_player = false;
            // Appending at close time means a player enters the list with its text fields already
            // trimmed.
            TheApplication.global.awardsPlayersList.add(_data);
         }
        else if (localName.equals("bio_id")) {
            _in_bio_id = false;
            if (_in_player) _data.bio_id = trimmed(_data.bio_id);
        }
        else if (localName.equals("details")) {
            _in_details = false;
            // The details element fills details_url, and in the same way news, saying, video and
            // album fill the matching _url fields.
            if (_in_player) _data.details_url = trimmed(_data.details_url);
        }
        else if (localName.equals("photo")) {
            _in_photo = false;
            if (_in_player) _data.photo = trimmed(_data.photo);
        }
        else if (localName.equals("first_name")) {
            _in_first_name = false;
            if (_in_player) _data.first_name = trimmed(_data.first_name);
        }
        else if (localName.equals("last_name")) {
            _in_last_name = false;
            if (_in_player) _data.last_name = trimmed(_data.last_name);
        }
        else if (localName.equals("number")) {
            _in_number = false;
            if (_in_player) _data.number = trimmed(_data.number);
        }
        else if (localName.equals("position")) {
            _in_position = false;
            if (_in_player) _data.position = trimmed(_data.position);
        }
        else if (localName.equals("year")) {
        	_in_year = false;
        	if (_in_player) _data.year = trimmed(_data.year);
        }
        else if (localName.equals("vitals")) {
        	_in_vitals = false;
        	if (_in_player) _data.vitals = trimmed(_data.vitals);
        }
        else if (localName.equals("twitter")) {
        	_in_twitter = false;
        	if (_in_player) _data.twitter = trimmed(_data.twitter);
        }
        else if (localName.equals("awards")) {
        	_in_awards = false;
        	// If a player has no award children, the list attached here is empty rather than
        	// absent.
        	_data.awardList = awardsList;
        }
        else if (localName.equals("award")) {
        	_in_award = false;
        	// For example, chunks " M" and "VP\n" give awardText " MVP\n", and the entry added is
        	// "MVP".
        	if (awardText != null) awardsList.add(awardText.trim());
        	awardText = null;
        }
        else if (localName.equals("news")) {
        	_in_news = false;
        	// Trimmed only inside a player, matching characters, which collects text only inside a
        	// player.
        	if (_in_player) _data.news_url = trimmed(_data.news_url);
        }
        else if (localName.equals("saying")) {
        	_in_saying = false;
        	if (_in_player) _data.saying_url = trimmed(_data.saying_url);
        }
        else if (localName.equals("video")) {
        	_in_video = false;
        	if (_in_player) _data.video_url = trimmed(_data.video_url);
        }
        else if (localName.equals("album")) {
        	_in_album = false;
        	if (_in_player) _data.album_url = trimmed(_data.album_url);
        }
    }

    public void characters(char ch[], int start, int length) {
        // SAX can split one element's text across calls. Each chunk is appended as is, and the
        // whole value is trimmed when its element closes.
        String chars = new String(ch, start, length);
        // Text is kept only when both playerstab and player are open. Anything else, such as
        // whitespace between players, is dropped.
        if (_in_playerstab && _in_player) {
            // The else-if chain selects the first raised flag in this order, so if elements ever
            // nest, the earlier field in the chain takes the text.
            if (_in_bio_id) {
            	_data.bio_id += chars;
            }
            else if (_in_details) {
                _data.details_url += chars;
            }
            else if (_in_photo) {
            	_data.photo += chars;
            }
            else if (_in_first_name) {
                _data.first_name += chars;
            }
            else if (_in_last_name) {
                _data.last_name += chars;
            }
            else if (_in_number) {
            	_data.number += chars;
            }
            else if (_in_position) {
            	_data.position += chars;
            }
            else if (_in_year) {
            	_data.year += chars;
            }
            else if (_in_vitals) {
            	_data.vitals += chars;
            }
            else if (_in_twitter) {
            	_data.twitter += chars;
            }
            else if (_in_awards) {
            	// Text inside award is collected and added as one entry when award closes.
            	// Whitespace between award elements is skipped because _in_award is false there.
            	if(_in_award)
            		awardText = (awardText == null ? "" : awardText) + chars;
            }
            else if (_in_news) {
                _data.news_url += chars;
            }
            else if (_in_saying) {
                _data.saying_url += chars;
            }
            else if (_in_video) {
                _data.video_url += chars;
            }
            else if (_in_album) {
                _data.album_url += chars;
            }
        }
    }
}

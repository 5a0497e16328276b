/*
 * A SAX handler that fills the shared TheApplication.global.player_description map from a player
 * XML feed. The constructor clears the map, and each "player" start tag replaces it with a new
 * empty map, so only the last player's fields remain. Character data is collected in sb, which is
 * reset on every start and end tag. When a recognised tag closes inside a player, its trimmed text
 * is stored under that tag's localName. Unlisted tags, and tags that close before any player has
 * started, are dropped.
 */
package com.evnolin.uscgameday.feed;

import com.evnolin.uscgameday.TheApplication;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public  class DetailHandler extends DefaultHandler {

	/**
	 * Because it is reset at each child's start and end, a parent's text holds only what follows
	 * its last child.
	 */
	StringBuilder sb = null; 
	private String currentElementName; 
    private  String str; 
	
	public  DetailHandler() {
		// A parse that fails before reaching a player leaves the map null, which DetailActivity2
		// treats as an error.
		TheApplication.global.player_description = null;

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb = new StringBuilder(""); 

		if (localName.equalsIgnoreCase("player")){
			TheApplication.global.player_description = new HashMap<String, String>();
		}	
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Trims surrounding whitespace, so "\n  6-2  " is stored as "6-2".
		str = sb.toString(); 
		currentElementName =str.trim(); 
		if (TheApplication.global.player_description == null){
			// No player element has started yet, so there is no map to fill.
		}
		else if (localName.equalsIgnoreCase("active")){
			// The key is localName exactly as received, so a tag sent as "Height" is stored under
			// "Height" and a get("height") lookup misses it.
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("bio_page")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("birthdate")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("eligibility")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}		
		else if (localName.equalsIgnoreCase("experience")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("first_name")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("gender")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("height")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("hometown")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("id")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("last_name")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("lastschool")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("lastcollege")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("photo_url")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("player_number")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("position_event")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}		
		else if (localName.equalsIgnoreCase("school")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("sport")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("synopsis")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}
		else if (localName.equalsIgnoreCase("weight")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}		
		else if (localName.equalsIgnoreCase("type")){
			TheApplication.global.player_description.put(localName, currentElementName);
		}		
		// Keeps text that comes after this closing tag out of the next value.
		sb = new StringBuilder(""); 
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A single text node can arrive in several calls; appending joins the pieces.
		sb.append(ch, start, length); 
	}

	
}

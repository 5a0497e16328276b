/*
 * Parses a players XML document with SAX and fills GlobalConfig.feedDictPlayer with one FeedDict
 * per player element. Meeting playerstab empties that list and replaces playerCoachDict with a
 * fresh list. A player start tag creates the FeedDict, recognised child tags copy their trimmed
 * text into its fields, and the player end tag adds it to the list. sb carries the text between
 * events.
 */
package com.evnolin.uscgameday.feed;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.parser.FeedDict;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PlayersHandler extends DefaultHandler {

	/**
	 * Text buffer, recreated at each start tag and after each recognised field, so it holds only
	 * what arrived since the latest of those.
	 */
	StringBuilder sb = null;
	private FeedDict feeddict;
	private String currentElementName,str;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb = new StringBuilder("");
		if (localName.equalsIgnoreCase("playerstab")) {
			GlobalConfig.feedDictPlayer.clear();
			GlobalConfig.playerCoachDict = new ArrayList<>();
		} else if (localName.equalsIgnoreCase("player")) {
			// Child tags seen before any player start would call setters on a null feeddict and
			// throw.
			feeddict = new FeedDict();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		 str = sb.toString();
		// Surrounding whitespace is dropped; for example "\n  QB " is stored as "QB".
		currentElementName = str.trim();
		if (localName.equalsIgnoreCase("player")) {
			// The same FeedDict is added only once, at its closing tag, after all its fields are
			// set.
			GlobalConfig.feedDictPlayer.add(feeddict);
		} else if (localName.equalsIgnoreCase("bio_id")) {
			feeddict.setbio_id(currentElementName);
			sb = new StringBuilder("");
		} else if (localName.equalsIgnoreCase("details")) {
			feeddict.setDetailurl(currentElementName);
			sb = new StringBuilder("");
		} else if (localName.equalsIgnoreCase("photo")) {
			feeddict.setphoto(currentElementName);
			sb = new StringBuilder("");

		} else if (localName.equalsIgnoreCase("first_name")) {
			feeddict.setfirst_name(currentElementName);
			sb = new StringBuilder("");
		} else if (localName.equalsIgnoreCase("last_name")) {
			feeddict.setlast_name(currentElementName);
			sb = new StringBuilder("");
		} else if (localName.equalsIgnoreCase("number")) {
			feeddict.setnumber(currentElementName);
			sb = new StringBuilder("");
		} else if (localName.equalsIgnoreCase("position")) {
			feeddict.setposition(currentElementName);
			sb = new StringBuilder("");
		} else if (localName.equalsIgnoreCase("twitter")) {
			feeddict.settwitter(currentElementName);
			sb = new StringBuilder("");
		}
		else if(localName.equalsIgnoreCase("awards"))
		{
			feeddict.setawards(currentElementName);
			sb = new StringBuilder("");
		}else if (localName.equalsIgnoreCase("award")) {
			feeddict.setaward(currentElementName);
			sb = new StringBuilder("");
		} else if (localName.equalsIgnoreCase("news")) {
			feeddict.setnews(currentElementName);
			sb = new StringBuilder("");
		} else if (localName.equalsIgnoreCase("saying")) {
			feeddict.setsaying(currentElementName);
			sb = new StringBuilder("");
		} else if (localName.equalsIgnoreCase("video")) {
			feeddict.setvideo(currentElementName);
			sb = new StringBuilder("");
		}else if (localName.equalsIgnoreCase("album")) {
			feeddict.setalbum(currentElementName);
			sb = new StringBuilder("");
		}
	
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text for one element may arrive across several calls, so each piece is added to the
		// buffer.
		sb.append(ch, start, length);

	}
}

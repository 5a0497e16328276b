/*
 * A SAX handler that turns a players XML document into FeedDict entries in
 * GlobalConfig.feedDictPlayer. A playerstab element clears that list and gives playerCoachDict a
 * new empty list. Each player element starts a new FeedDict, its child elements fill its fields
 * from their trimmed text, and the closing player tag appends it. Text is buffered in sb between
 * element events.
 */
package com.evnolin.uscgameday.feed;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.parser.FeedDict;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HistoryHandler extends DefaultHandler {

	/**
	 * Holds character data; reset on every start tag and after each recognised field, so it
	 * contains only text since the latest of those.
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
			// Field elements must sit inside a player: before the first player, feeddict is null
			// and the setters below would throw.
			feeddict = new FeedDict();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		 // Trimming strips the whitespace around the text, so "  10\n" is stored as "10".
		 str = sb.toString();
		currentElementName = str.trim();
		if (localName.equalsIgnoreCase("player")) {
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
		// SAX may hand over one element's text in several chunks, so chunks are appended rather
		// than assigned.
		sb.append(ch, start, length);

	}
}

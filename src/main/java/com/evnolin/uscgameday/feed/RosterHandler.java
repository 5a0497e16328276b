/*
 * A SAX handler that turns a roster XML feed into FeedDict records kept in GlobalConfig. Player
 * elements go to GlobalConfig.feedDict, while head_coach, asst_coach_lev1 to lev3 and other go to
 * GlobalConfig.rosterCoachDict. startElement opens a new record for each person element and resets
 * the text buffer, characters collects text, and endElement either files the finished record or
 * copies a field's trimmed text (bio_id, details, first_name, last_name, number, position) into
 * the record opened last.
 */
package com.evnolin.uscgameday.feed;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.parser.FeedDict;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RosterHandler extends DefaultHandler {
	private FeedDict feeddict;
	/**
	 * Every startElement resets this buffer, so it holds only the text collected since the most
	 * recent opening tag.
	 */
	StringBuilder sb = null;	
	private String str;
	private String currentElementName;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb =new StringBuilder("");
		// A roster element empties the player list and replaces the coach list, so each parse
		// starts from empty lists.
		if (localName.equalsIgnoreCase("roster"))
		{
			GlobalConfig.feedDict.clear();
			GlobalConfig.rosterCoachDict =new ArrayList<FeedDict>(); 
		}
		else if (localName.equalsIgnoreCase("asst_coach_lev1"))
		{
			feeddict=new FeedDict();
		}

		else if (localName.equalsIgnoreCase("asst_coach_lev2"))
		{			feeddict=new FeedDict();

		}
		else if (localName.equalsIgnoreCase("asst_coach_lev3"))
		{			feeddict=new FeedDict();

		}
		else if (localName.equalsIgnoreCase("head_coach"))
		{			feeddict=new FeedDict();

		}
		else if (localName.equalsIgnoreCase("other"))
		{			feeddict=new FeedDict();

		}
		else if (localName.equalsIgnoreCase("player"))
		{			feeddict=new FeedDict();

		}
		
	}

	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		str=sb.toString();
		// Despite its name, this holds the element's trimmed text, not its name.
		currentElementName=str.trim();
		// Element names are matched without regard to case, so "Player" and "PLAYER" are handled
		// like "player".
		if (localName.equalsIgnoreCase("player")) {
			GlobalConfig.feedDict.add(feeddict);
		}
		else if (localName.equalsIgnoreCase("asst_coach_lev1")){
		GlobalConfig.rosterCoachDict.add(feeddict);		}
		else if (localName.equalsIgnoreCase("asst_coach_lev2")){
			GlobalConfig.rosterCoachDict.add(feeddict);					}
		else if (localName.equalsIgnoreCase("asst_coach_lev3")){
			GlobalConfig.rosterCoachDict.add(feeddict);					}
		else if (localName.equalsIgnoreCase("head_coach")){
			GlobalConfig.rosterCoachDict.add(feeddict);					}
		else if (localName.equalsIgnoreCase("other")){
			GlobalConfig.rosterCoachDict.add(feeddict);							 }
		
		else if (localName.equalsIgnoreCase("bio_id")) {
			// Field values go into the most recently opened person record, so field elements are
			// expected to be nested inside a person element.
			feeddict.setbio_id(currentElementName);
			sb=new StringBuilder("");
		} else if (localName.equalsIgnoreCase("details")) {
			feeddict.setDetailurl(currentElementName);
			sb=new StringBuilder("");
		} else if (localName.equalsIgnoreCase("first_name")) {
			feeddict.setfirst_name(currentElementName);
			sb=new StringBuilder("");
		} else if (localName.equalsIgnoreCase("last_name")) {
			feeddict.setlast_name(currentElementName);
			sb=new StringBuilder("");
		} else if (localName.equalsIgnoreCase("number")) {
			feeddict.setnumber(currentElementName);
			sb=new StringBuilder("");
		} else if (localName.equalsIgnoreCase("position")) {
			feeddict.setposition(currentElementName);
			sb=new StringBuilder("");
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one text node in several chunks, so they are appended here rather than
		// assigned.
		sb.append(ch, start, length);
	}	
}

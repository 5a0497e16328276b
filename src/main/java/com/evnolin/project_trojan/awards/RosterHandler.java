/*
 * Parses a roster XML feed with SAX into the shared lists in GlobalConfig. A roster element clears
 * feedDict and starts a new rosterCoachDict. Each player or asst_coach_lev1 element starts a
 * FeedDict that later field elements fill, and its end tag appends that FeedDict to the matching
 * list. Element text is gathered in a buffer that every start tag resets.
 */
package com.evnolin.project_trojan.awards;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.parser.FeedDict;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

	public class RosterHandler extends DefaultHandler {
		
		private FeedDict feeddict;
		
		private String elementText;
		private String currentElementName;
		
		StringBuilder sb = null;
	
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Text is collected from the latest start tag onward, so a parent's closing tag sees
			// only the text after its last child.
			sb = new StringBuilder("");
			if (localName.equalsIgnoreCase("roster"))
			{
				GlobalConfig.feedDict.clear();
				GlobalConfig.rosterCoachDict = new ArrayList<FeedDict>();
			}
			else if (localName.equalsIgnoreCase("asst_coach_lev1"))
			{
				feeddict = new FeedDict();
			}
			else if (localName.equalsIgnoreCase("player"))
			{
				feeddict = new FeedDict();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {

			// Despite its name, currentElementName holds the element's trimmed text, not its tag
			// name.
			elementText = sb.toString();
			currentElementName = elementText.trim();

			if (localName.equalsIgnoreCase("player")) {

				GlobalConfig.feedDict.add(feeddict);
			} 
			else if (localName.equalsIgnoreCase("asst_coach_lev1")) {

				GlobalConfig.rosterCoachDict.add(feeddict);
			} 
			
			else if (localName.equalsIgnoreCase("bio_id")) {
				// Field values go into the FeedDict most recently opened by a player or coach tag.
				feeddict.setbio_id(currentElementName);
				sb = new StringBuilder("");
			} 
			else if (localName.equalsIgnoreCase("details")) {
				feeddict.setDetailurl(currentElementName);
				sb = new StringBuilder("");
			} 
			else if (localName.equalsIgnoreCase("first_name")) {
				feeddict.setfirst_name(currentElementName);
				sb = new StringBuilder("");
			} 
			else if (localName.equalsIgnoreCase("last_name")) {
				feeddict.setlast_name(currentElementName);
				sb = new StringBuilder("");
			} 
			else if (localName.equalsIgnoreCase("number")) {
				feeddict.setnumber(currentElementName);
				sb = new StringBuilder("");
			}
			else if (localName.equalsIgnoreCase("position")) {
				feeddict.setposition(currentElementName);
				sb = new StringBuilder("");
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {

			// SAX may deliver one element's text in several chunks, so each chunk is appended
			// rather than assigned.
			sb.append(ch, start, length);
		}
	}

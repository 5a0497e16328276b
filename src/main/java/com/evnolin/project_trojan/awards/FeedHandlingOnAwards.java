/*
 * Static entry points that each parse an in-memory XML string with a SAX parser. They differ only
 * in which handler receives the events and whether line breaks are stripped first. Each method
 * builds a new parser, turns off external entity resolution, attaches a newly created handler and
 * parses. Nothing is returned, so results exist only where each handler stores them, and failures
 * are logged or printed and then swallowed, so a caller cannot tell from the call whether parsing
 * succeeded.
 */
package com.evnolin.project_trojan.awards;

import android.content.Context;

import com.dorririx.Logs.Logger;

import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FeedHandlingOnAwards {

	private static final String TAG = FeedHandlingOnAwards.class
			.getSimpleName();
	Context context;

	// Keeps the reader from resolving external entities; parsers that do not
	// know these features are left as they are.
	private static void disableExternalEntities(XMLReader xr) {
		try {
			xr.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
		} catch (SAXException e) {
		}
		// Each feature is set in its own try, so a parser that rejects the first one still gets
		// the second turned off.
		try {
			xr.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (SAXException e) {
		}
	}

	public static void getXmlUrlsForPlayers(String response) {

		try {
			// Removing line feeds and carriage returns joins lines with nothing between them, so a
			// line break between a and b parses as ab. A null response throws NullPointerException
			// here, and the last catch prints it.
			response = response.replaceAll("\n", "");
			response = response.replaceAll("\r", "");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			disableExternalEntities(xr);
			Aw_AwardsURLHandler dataHandler = new Aw_AwardsURLHandler();
			xr.setContentHandler(dataHandler);
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(response));
			xr.parse(inputSource);

		} catch (ParserConfigurationException pce) {
			// Only configuration and SAX errors reach the log. The parse stops there, and anything
			// the handler already stored is left as it is.
			Logger.logE(TAG, "SAX XML\", \"sax parse error" + pce);
		} catch (SAXException se) {
			Logger.logE(TAG, "SAX XML\", \"sax error" + se);
		} catch (Exception ioe) {
			// Any other exception, such as an IOException from the reader, is only printed to
			// standard error.
			ioe.printStackTrace();
		}

	}

	public static void parseXmlForPlayers(String response) {

		try {
			response = response.replaceAll("\n", "");
			response = response.replaceAll("\r", "");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			disableExternalEntities(xr);
			Aw_PlayaersHandler dataHandler = new Aw_PlayaersHandler();
			xr.setContentHandler(dataHandler);
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(response));
			xr.parse(inputSource);

		} catch (ParserConfigurationException pce) {
			Logger.logE(TAG, "SAX XML\", \"sax parse error" + pce);
		} catch (SAXException se) {
			Logger.logE(TAG, "SAX XML\", \"sax error" + se);
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}

	}

	public static void parseXmlForAwards(Context context, String response) {

		try {
			response = response.replaceAll("\n", "");
			response = response.replaceAll("\r", "");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			disableExternalEntities(xr);
			Aw_AwardsHandler dataHandler = new Aw_AwardsHandler(context);
			xr.setContentHandler(dataHandler);
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(response));
			xr.parse(inputSource);

		} catch (ParserConfigurationException pce) {
			Logger.logE(TAG, "SAX XML\", \"sax parse error" + pce);
		} catch (SAXException se) {
			Logger.logE(TAG, "SAX XML\", \"sax error" + se);
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}

	}

	public static void parseXmlForHistory(Context context, String response) {

		try {
			// Unlike the three methods above, this one and the two after it parse the response
			// with its line breaks intact.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			disableExternalEntities(xr);
			Aw_HistoryHandler dataHandler = new Aw_HistoryHandler(context);
			xr.setContentHandler(dataHandler);
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(response));
			xr.parse(inputSource);

		} catch (ParserConfigurationException pce) {
			Logger.logE(TAG, "SAX XML\", \"sax parse error" + pce);
		} catch (SAXException se) {
			Logger.logE(TAG, "SAX XML\", \"sax error" + se);
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}

	}

	public static void getPlayerStatsDataUrls(String response) {

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			disableExternalEntities(xr);
			// This handler stores its result in PlayerStatsSessionData when the document ends,
			// which is how callers get the parsed URLs.
			AwardsPlayerStatsDataURlHandler dataHandler = new AwardsPlayerStatsDataURlHandler();
			xr.setContentHandler(dataHandler);
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(response));
			xr.parse(inputSource);

		} catch (ParserConfigurationException pce) {
			Logger.logE(TAG, "SAX XML\", \"sax parse error" + pce);
		} catch (SAXException se) {
			Logger.logE(TAG, "SAX XML\", \"sax error" + se);
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}

	}

	public static void getPlayerStatsData(String response) {

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			disableExternalEntities(xr);
			PlayerStatsHandler2 dataHandler = new PlayerStatsHandler2();
			xr.setContentHandler(dataHandler);
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(response));
			xr.parse(inputSource);

		} catch (ParserConfigurationException pce) {
			// Here only the exception text is logged, without the prefix the other methods add.
			Logger.logE(TAG, pce.toString());
		} catch (SAXException se) {
			Logger.logE(TAG, se.toString());
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}

	}

}

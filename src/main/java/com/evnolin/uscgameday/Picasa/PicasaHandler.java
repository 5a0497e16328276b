package com.evnolin.uscgameday.Picasa;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.parser.picasa;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills GlobalConfig.picasaimageurl with one picasa per item. The list is cleared
 * at document start.
 */
public class PicasaHandler extends DefaultHandler
{
	// ===========================================================
	// Fields
	// ===========================================================

	boolean item = false;
	boolean title = false;
	boolean image = false;

	String text;
	String url;
	String currentString;
	String currentElementName;
	StringBuilder stringBuilder = null;
	int titlecount;
	int count;
	int number;
	picasa picasa;

	/** Gets be called on opening tags like: <tag> Can provide attribute(s), when xml was like: <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		if (localName.equalsIgnoreCase("item"))
		{
			picasa = new picasa();

			// Items get zero-based numbers in document order.
			picasa.setNumber(number);

			item = true;
			count = 0;

			titlecount = 0;
			number += 1;

		}
		else if (localName.equalsIgnoreCase("thumbnail") && item)
		{
			// Thumbnail tags are counted from 0 within each item. The second gives the thumbnail
			// url and the third the full-size url; others are ignored.
			if (count == 1)
			{
				picasa.setThumbnailurl(atts.getValue("url"));
			}
			else if (count == 2)
			{
				picasa.setFullsizeurl(atts.getValue("url"));
			}
			count += 1;
		}
		else if (localName.equalsIgnoreCase("title") && item)
		{
			// Only the first title inside an item is taken.
			if (titlecount == 0)
			{
				title = true;
				text = "";
				titlecount += 1;
			}

		}
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if (localName.equalsIgnoreCase("channel"))
		{

		}
		else if (localName.equalsIgnoreCase("item"))
		{
			item = false;

			// The object is added on the closing tag, even if it got no thumbnail or title.
			GlobalConfig.picasaimageurl.add(picasa);

		}
		else if (localName.equalsIgnoreCase("thumbnail") && item)
		{

		}
		else if (localName.equalsIgnoreCase("title"))
		{
			title = false;
		}
	}

	/** Gets be called on the following structure: */
	/** <tag>characters</tag> */
	@Override
	public void characters(char[] chars, int start, int length) throws SAXException
	{
		if (title)
		{
			// SAX may split text, so every chunk up to the title's end tag is appended.
			text += new String(chars, start, length);
			picasa.setTitle(text);
		}
	}

	/** Gets be called on when the parser reads in the document. */
	@Override
	public void startDocument() throws SAXException
	{
		GlobalConfig.picasaimageurl.clear();
	}

	/** Gets be called on when completely finished parsing the document. */
	@Override
	public void endDocument() throws SAXException
	{
	}

}

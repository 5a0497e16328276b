/*
 * Turns an album RSS feed, as SAX events, into picasa entries appended to the application-wide
 * picasaimageurl list, which it empties when each document starts. For each item it records a
 * running number, the URL of the item's second thumbnail, the content URL as the full-size image,
 * and the text of the item's first title. The item flag keeps channel-level title and thumbnail
 * elements from being recorded.
 */
package com.evnolin.project_trojan.Picasa;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.parser.picasa;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PicasaHandler extends DefaultHandler 
{
	boolean item = false,title=false,image=false;
	String currentElementName,text,str,url;
	picasa picasa;
	/**
	 * number counts items from 0 over the life of this handler; count and titlecount restart at
	 * each item.
	 */
	int number,count,titlecount;
	StringBuilder sb = null;
	public void startDocument() throws SAXException 
	{
		TheApplication.global.picasaimageurl.clear();
	}

	public void endDocument() throws SAXException 
	{	
		
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		if (localName.equalsIgnoreCase("item")) 
		{
			picasa = new picasa();
			// Numbers follow feed order, so the first item gets 0 and the entry at list position p
			// holds number p.
			picasa.setNumber(number);
			item = true;
			count=0;
			titlecount = 0;
			number=number+1;
		}
		else if (localName.equalsIgnoreCase("thumbnail") && item) 
		{
			// the second thumbnail of each item is used
			if(count == 1)
			{
				picasa.setThumbnailurl(attributes.getValue("url"));
			}
			else if(count==2)
			{
				
			}
			// For thumbnails A, B and C, count is 0 at A, 1 at B, which is stored, and 2 at C.
			count++;
		}
		else if (localName.equalsIgnoreCase("content") && item) 
		{
			picasa.setFullsizeurl(attributes.getValue("url"));
			System.out.println("Fullsizeurl >>"+attributes.getValue("url"));
		}
		else if (localName.equalsIgnoreCase("title") && item && titlecount==0) 
		{
			// titlecount lets only an item's first title start text capture.
			title=true;
			text = "";
			titlecount++;
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (localName.equalsIgnoreCase("channel"))
		{
		}
		else if (localName.equalsIgnoreCase("item")) 
		{
			item = false;
			// An entry is added only when its item closes, so fields set within the item are
			// already filled.
			TheApplication.global.picasaimageurl.add(picasa);

		}
		else if (localName.equalsIgnoreCase("thumbnail") && item) 
		{
		}
		else if (localName.equalsIgnoreCase("title")) 
		{
			title=false;
		}

	}
	public void characters(char ch[], int start, int length) 
	{
		// Chunks inside the first title are appended until its end tag, so a title split across
		// callbacks is kept whole.
		if(title)
		{
			text += new String(ch, start, length);
			picasa.setTitle(text);
		}
	}	
}

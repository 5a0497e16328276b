/*
 * Reads a property-list stream of app settings into GlobalConfig. Every end tag takes the trimmed
 * buffered text and then clears the buffer. Key ends record the key, and string ends store the
 * text according to the last key. Reserved keys set flags or fields such as the version, app URL,
 * colours, image URL and thumb border colour. Any other key counts as a game name, and the string
 * after it is stored in GlobalConfig.plist_array under that name. The plist start tag must come
 * first, as it creates the buffer and the game collections.
 */
package com.evnolin.uscgameday.parser;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class getPlist_parser extends DefaultHandler
{
	private String current_element;
	
	private String game_name = "";
	
	/**
	 * Set by the version and appurl keys, so that the next android string is taken as the version
	 * or the app URL.
	 */
	private boolean isappUrlDict = false,isVersionDict = false;
	/**
	 * Set by colour keys and cleared at the next dict end.
	 */
	private boolean color;

	public getPlist_parser()
	{

	}

	private String str;

	StringBuilder sb = null;

	private String currentElementName;

	private String keyname;

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{
		if (localName.equals("plist"))
		{
			sb = new StringBuilder("");
			// Initiates the Hash Map Instance as plist_array
			GlobalConfig.plist_array = new HashMap<String, String>();
			GlobalConfig.gamename_array = new ArrayList<String>();
			
		}
		else if (localName.equals("dict"))
		{

			sb = new StringBuilder("");

		}

	}

	public void characters(char ch[], int start, int length)
			throws SAXException
	{
		sb.append(ch, start, length);
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException
	{
		
		current_element = sb.toString().trim();
		
		// Saves the Key from the Plist file as a String
		if (localName.equals("key"))
		{
			// The version, appurl and colour keys are matched ignoring case, but the later
			// reserved keys are matched exactly, so other casings fall to the game-name branch.
			if (current_element.equalsIgnoreCase("version"))
			{
				isVersionDict = true;
			}
			else if (current_element.equalsIgnoreCase("appurl"))
			{
				isappUrlDict = true;
			}
			else if (current_element.equalsIgnoreCase("android")
					|| current_element.equalsIgnoreCase("iphone"))
			{
			}
			
			else if (current_element.equalsIgnoreCase("colors"))
			{
				color = true;
			}
			else if (current_element.equalsIgnoreCase("title"))
			{
				color = true;
			}
			else if (current_element.equalsIgnoreCase("main"))
			{
				color = true;
			}
			else if (current_element.equalsIgnoreCase("detail"))
			{
				color = true;
			}
			
			else if (current_element.equals("urlforimages"))
			{
			
			}
			else if(current_element.equals("profanityfilter")
					|| current_element.equals("gntid")
					|| current_element.equals("thumb_border"))
			{
			
			}
			else
			{
				// Example: key Foo adds Foo to gamename_array, and a following string Bar maps Foo
				// to Bar in plist_array.
				game_name = current_element;	
				GlobalConfig.gamename_array.add(game_name);
			}
			// Kept for every key, reserved or not, to pick the branch for the next string.
			keyname = current_element;
		}

			// Saves the Value for the Key from the Plist file as a String
			else if (localName.equals("string"))
			{
				// Each flag is cleared only by its own android string, and an iphone string under
				// either key is ignored.
				if (isVersionDict && !isappUrlDict && keyname.equalsIgnoreCase("android"))
				{
					GlobalConfig.version = current_element;
					isVersionDict = false;
				}
				else if (isappUrlDict && !isVersionDict && keyname.equalsIgnoreCase("android"))
				{
					isappUrlDict = false;
					GlobalConfig.AppUrl = current_element;
				} else 
				 if (keyname.equalsIgnoreCase("iphone"))
				{
				}
				else if (keyname.equalsIgnoreCase("title"))
				{
					GlobalConfig.Color_Dict.put("titlebar", "" + current_element);
						
				}
				else if (keyname.equalsIgnoreCase("main"))
				{
					GlobalConfig.Color_Dict.put("title", "" + current_element);
				
				}
				else if (keyname.equalsIgnoreCase("detail"))
				{
					GlobalConfig.Color_Dict.put("detail", "" + current_element);
				
				}
				else if (keyname.equals("urlforimages"))
				{
					GlobalConfig.urlforimages = current_element;					
				}
				else if(keyname.equals("profanityfilter"))
				{
					GlobalConfig.profanityfilterURl=current_element;
				}
				else if(keyname.equals("gntid"))
				{
					// An empty gntid leaves the existing push channel name in place.
					if(!current_element.equals(""))
						GlobalConfig.PARSE_PUSH_CHANNEL_NAME=current_element;
				}
				else if(keyname.equals("thumb_border"))
				{
					// Example: 10,20,30 sets red 10, green 20 and blue 30. With only two parts,
					// the missing index is caught after red and green are set. A non-numeric part
					// throws NumberFormatException out of the handler.
					String[] temp = current_element.split("\\,");
					if(temp != null && temp.length > 0)
					{
						try
						{
							GlobalConfig.THUMB_COLOR_RED = Integer.parseInt(temp[0]);
							GlobalConfig.THUMB_COLOR_GREEN = Integer.parseInt(temp[1]);
							GlobalConfig.THUMB_COLOR_BLUE = Integer.parseInt(temp[2]);
							
						}
						catch (ArrayIndexOutOfBoundsException e)
						{
						
						}
						
					}
				}
				else
				{
	
					str = sb.toString();
					currentElementName = str.trim();
					// The value is stored under the most recent game-name key, which can differ
					// from keyname when keyname is a reserved key with no matching branch.
					GlobalConfig.plist_array.put(game_name, currentElementName);
					currentElementName = "";
				}

			}
			else if (localName.equals("dict"))
			{
				if (color)
				{
					color = false;
				}
			}
			sb = new StringBuilder("");
		}

}

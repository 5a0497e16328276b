/*
 * Builds the app's home-screen model from a property-list XML stream fed through SAX callbacks.
 * GlobalConfig.currentkeys works as a key stack. The end of each key element pushes its text, and
 * the end of the value that follows (string, integer, array or dict) pops it. So the top entry
 * names the value being read and the entry below names its parent. Keys directly under Tabs create
 * TabDict objects that collect their settings; these join GlobalConfig.TabList, which is attached
 * to the HomeScreenDict, which in turn is attached to GlobalConfig.gamedict. The plist start tag
 * must arrive first, since it creates the text buffer, the model and the stack.
 */
package com.evnolin.uscgameday.parser;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigParser extends DefaultHandler
{
	
	boolean isDict = false ;
	boolean isArray = false ;
	boolean isDisplay;
	boolean isImageNames;
	/**
	 * Set while inside a dict whose key is value under Tabs; strings there become TabValueDict
	 * entries of the current tab rather than single settings.
	 */
	boolean isValueDict;
	/**
	 * Marks a string outside arrays and outside a value dict, so its end tag is handled as the
	 * single value of the top key.
	 */
	boolean isValueString ;
	/**
	 * True while inside a levelsettings dict under Tabs; its keys feed GlobalConfig.coliseumLevel
	 * and its string values feed GlobalConfig.coliseumImages.
	 */
	private boolean isColiseumLevel = false;
	
	int dictcount = 0;
	int keycount = 0;

	/**
	 * Collects the strings of the array being read; a new list is made at each array start, so a
	 * list handed to ImagesList is not changed by later arrays.
	 */
	public ArrayList<String> arrayOfImages ;

	public String textData = "";
	
	/**
	 * Tab currently being filled; it is replaced whenever a key appears directly under Tabs.
	 */
	TabDict tab ;

	HomeScreenDict homescreendict ;
	
	String currentElementName = "" ;
	String str ;

	/**
	 * Text buffer for the element being read; characters appends to it, and it is reset at each
	 * start tag and after each handled end tag.
	 */
	StringBuilder sb = null;
	
	String tabName = "";

	@Override
    public void startDocument() throws SAXException
	{		
		isColiseumLevel = false;
			
    }
	@Override
	public void endDocument() throws SAXException 
	{
		
	}

	@Override
	public void startElement(String namespaceURI, String localName,	String qName, Attributes atts) throws SAXException
	{
		tabName = localName;
		
		if (localName.equals("plist")) 
		{
			sb = new StringBuilder("");
			GlobalConfig.gamedict = new GameDict();
			GlobalConfig.currentkeys = new ArrayList<String>();
			// The root sentinel keeps the stack at least one deep, so a dict closing at top level
			// can compare its parent key with root.
			GlobalConfig.currentkeys.add("root");
		} 
		else if(localName.equals("dict"))	
		{
			sb = new StringBuilder("");

			if(GlobalConfig.currentkeys.contains("Tabs"))
			{
				// The top key names the dict being opened, since the key read just before it is
				// still on the stack.
				if(GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1).equals("value"))
				{
					isValueDict = true;
				}
				
				else if(GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1).equals("levelsettings"))
				{
					isColiseumLevel = true;
					// Each levelsettings dict starts fresh lists, dropping values from an earlier
					// one.
					GlobalConfig.coliseumLevel = new ArrayList<String>();
					GlobalConfig.coliseumImages =  new ArrayList<String>();
				}
			}
			
			dictcount++;			
		}
		else if(localName.equals("integer"))
		{
			sb = new StringBuilder("");
			dictcount++;			
		}
		else if(localName.equals("array"))
		{
			sb = new StringBuilder(""); 
			isArray = true;	
			
			dictcount++;
			
			
			arrayOfImages = new ArrayList<String>();
		}
		
		else if(localName.equals("string"))
		{
			sb = new StringBuilder(""); 
						
			// Array items are collected by the array branch, so they set no value flag.
			if(!isArray)
			{
				if(!isValueDict)
				{
					isValueString = true;
				}			
				dictcount++;	
			}		
		}			
	}
	
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		// SAX may deliver one text node in several chunks, so chunks are appended rather than
		// assigned.
		sb.append(ch, start, length);
	}
	
	@Override
	public void endElement(String namespaceURI, String localName,String qName) throws SAXException 
	{	
		if(localName.equals("plist"))
		{
			
		}
		else if (localName.equals("key")) 
		{
			str = sb.toString();
			currentElementName = str.trim();									
			
			if(currentElementName.equals("HomeScreen"))
			{
				homescreendict = new HomeScreenDict();
			}
			else if(currentElementName.equals("Images"))
			{
				GlobalConfig.ImagesList = new ImagesDict();
			}
			else if(!currentElementName.equals("Tabs")&& GlobalConfig.currentkeys.contains("Tabs") && 
					GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1).equals("Tabs"))
			{
				// A key whose parent key is Tabs names a new tab and becomes the id of a fresh
				// TabDict.
				tab = new TabDict();
				tab.setId(currentElementName);
			}
			if(isColiseumLevel && currentElementName != null && !currentElementName.equals("") )
			{
				// Keys in a levelsettings dict must have at least three characters, since the
				// first three are dropped; for example the key abcd adds d.
				GlobalConfig.coliseumLevel.add((currentElementName).substring(3));
			}
						
			// The push comes after the checks above, so those checks see the parent as the top
			// key.
			GlobalConfig.currentkeys.add(currentElementName);
			sb = new StringBuilder("");
		}
		else if(localName.equals("string"))
		{
			str = sb.toString();
			currentElementName = str.trim();
			
			if(isArray)
			{
				// Both icon layout strings are kept as GlobalConfig.homeScreenIconType and are
				// also added to the array like any other item.
				if(currentElementName.equals("singleiconrow"))
				{
					GlobalConfig.homeScreenIconType = currentElementName;
				}
				else if(currentElementName.equals("repeat"))
				{
					GlobalConfig.homeScreenIconType = currentElementName;
				}
				arrayOfImages.add(currentElementName);
			}
			else if(isValueString)
			{
				
				isValueString = false;
				
				// Under Tabs the top key selects which TabDict field gets the text, and each
				// branch pops that key.
				if(GlobalConfig.currentkeys.contains("Tabs"))
				{
					String keyName = GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1);
					
					if(keyName.equals("value"))
					{
						tab.setTabValue(currentElementName);
						GlobalConfig.currentkeys.remove("value");
						dictcount--;
					}
					else if(keyName.equals("order"))
					{					
						tab.setOrder(currentElementName);
						GlobalConfig.currentkeys.remove(keyName);								
						dictcount--;
					}	
					else if(keyName.equals("isseatingView"))
					{					
						tab.setSeatingview(currentElementName);
						GlobalConfig.currentkeys.remove(keyName);								
						dictcount--;
					}
					else if(keyName.equals("seating"))
					{					
						tab.setSeatingxml(currentElementName);
						GlobalConfig.currentkeys.remove(keyName);								
						dictcount--;
					}
					else if(keyName.equals("minHrs"))
					{					
						tab.setMinHrs(currentElementName);
						GlobalConfig.currentkeys.remove(keyName);								
						dictcount--;
					}	
					else if(keyName.equals("altURL"))
					{					
						tab.setaltURL(currentElementName);
						GlobalConfig.currentkeys.remove(keyName);								
						dictcount--;
					}
					
					else			
					{
						// Any other key under a tab is kept as a name/value pair in the tab's
						// OthersList; for example key foo with text bar gives the pair foo, bar.
						OthersDict othersDict = new OthersDict(); //Temp instance for Others
						othersDict.setOtheritem(keyName);
						GlobalConfig.currentkeys.remove(keyName);						
						othersDict.setotherValue(currentElementName);
						dictcount--;
						tab.getOthersList().add(othersDict);
						
						if(isColiseumLevel && currentElementName != null && !currentElementName.equals("") )
						{
							GlobalConfig.coliseumImages.add(currentElementName);
						}
					}
				}
				else
				{						
					// Outside Tabs the value is only consumed: its key is popped and the text is
					// not stored.
					String keyName = GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1);
					GlobalConfig.currentkeys.remove(keyName);
					dictcount--;
					if(keyName.equals("appurlAndroid"))
					{
						
					}
					else if(keyName.equals("urlforimages"))
					{
						GlobalConfig.currentkeys.remove(keyName);
						dictcount--;
					}
					else if(keyName.equals("version"))
					{
						
					}
				}
			}
			else if(isValueDict)
			{
				// Inside a value dict each key/string pair becomes one TabValueDict entry of the
				// current tab.
				TabValueDict tabValueDict = new TabValueDict(); //Temp instance for Values				
				String keyName = GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1);
				tabValueDict.setListitem(keyName);
				GlobalConfig.currentkeys.remove(keyName);
				tabValueDict.setTabValue(currentElementName);
				dictcount--;
				tab.getTabValueList().add(tabValueDict);
			}
			sb = new StringBuilder("");
		}
		else if (localName.equals("array"))
		{
			str = sb.toString();
			currentElementName = str.trim();
						
			// The top key is the key of this array, since item strings push no keys.
			String keyName = GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1);
			
			if(keyName.equals("ImageNames"))
			{
				GlobalConfig.currentkeys.remove(keyName);
				dictcount--;	
				// ImagesList is the object created when the Images key was read.
				GlobalConfig.ImagesList.setImagesList(arrayOfImages);
				isArray = false;
			}
			else if(keyName.equals("Display"))
			{
				GlobalConfig.currentkeys.remove(keyName);
				dictcount--;
				GlobalConfig.ImagesList.setDisplayList(arrayOfImages);
				isArray = false;				
			}			
			else
			{
				GlobalConfig.currentkeys.remove(keyName);
				dictcount--;
				isArray = false;
			}
			// open array class and stoe the arrayofimages into its object
			
			sb = new StringBuilder("");
		}
		else if(localName.equals("dict"))
		{
			// Any dict end leaves levelsettings mode, including the end of a dict nested inside
			// it.
			isColiseumLevel = false;		
			str = sb.toString();
			currentElementName = str.trim();
			
			
			// The root dict closes with only root on the stack, so nothing is popped or attached
			// there.
			if(GlobalConfig.currentkeys.size()>1)
			{			
				String keyName = GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1);
				String prevKeyName = GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-2);
				
			if(GlobalConfig.currentkeys.contains("Tabs"))
			{
				if(isValueDict)
				{
					// Closing a value dict only clears the flag; its value key is still popped
					// below.
					isValueDict = false;
				}
				else
				{
					// Example: with the stack root, HomeScreen, Tabs, the Tabs dict ends and the
					// collected TabList is attached to the home screen; with root, HomeScreen,
					// Tabs, tabid, the tab's own dict ends and the tab is appended.
					if(keyName.equals("Tabs"))
					{
						homescreendict.setTabDictList(GlobalConfig.TabList);
						
					}
					else if(prevKeyName.equals("Tabs"))
					{
						GlobalConfig.TabList.add(tab);
						
					}
				}				
			}
			else if(prevKeyName.equals("root"))
			{
				// Any dict whose key sits directly under root, such as HomeScreen, hands the
				// current home screen object to the game model.
				GlobalConfig.gamedict.setHomeScreenDict(homescreendict);
				
			}
			
			GlobalConfig.currentkeys.remove(keyName);
			dictcount--;
			}
			
			sb = new StringBuilder("");
			
		}
		else if(localName.equals("integer"))
		{
			str = sb.toString();
			currentElementName = str.trim();
			
			// Integers are handled only inside "Tabs". Elsewhere their key is only popped.
			if(GlobalConfig.currentkeys.contains("Tabs"))
			{
				String keyName = GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1);
				
				if(keyName.equals("order"))
				{
					// An order of -1 also sets GlobalConfig.isListOnHome, and the text is still
					// stored as the tab's order.
					if(currentElementName.equals("-1"))
					{
						GlobalConfig.isListOnHome = true;
					}
					
					tab.setOrder(currentElementName);
				}
				
				else if(isValueDict)
				{
					// Integers in a value dict are stored like strings there, and the key is
					// popped once below.
					TabValueDict tabValueDict = new TabValueDict(); //Temp instance for Values				
					keyName = GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1);
					tabValueDict.setListitem(keyName);
					tabValueDict.setTabValue(currentElementName);
					tab.getTabValueList().add(tabValueDict);
				}				
				else
				{
					// Other integer settings of a tab go to OthersList, like unmatched strings do.
					OthersDict othersDict = new OthersDict(); //Temp instance for Others
					othersDict.setOtheritem(keyName);
					othersDict.setotherValue(currentElementName);
					tab.getOthersList().add(othersDict);
				}
				
				GlobalConfig.currentkeys.remove(keyName);
				dictcount--;				
			}
			else
			{
				String keyName = GlobalConfig.currentkeys.get(GlobalConfig.currentkeys.size()-1);
				GlobalConfig.currentkeys.remove(keyName);
				dictcount--;
			}
			sb = new StringBuilder("");
		}		
	}	
	
}

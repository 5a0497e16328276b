/*
 * Turns a seating XML document, read through SAX callbacks, into shared lookup tables in
 * GlobalConfig: a list of section names, one map of fields per section, and lists of row and
 * seat-range attribute maps. Start tags create the containers and read attributes. End tags file
 * the finished containers under keys built from the section name, and characters collects element
 * text in between. The handler keeps its in-progress maps in fields, so one instance should parse
 * one document at a time.
 */
package com.evnolin.uscgameday.Coliseum;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class seatingxml_handler extends DefaultHandler {
	HashMap<String, String> seatingDict;
	private String sectionName;
	ArrayList<HashMap<String, String>>row_array;
	private ArrayList<HashMap<String, String>> seat_array;
	HashMap<String, String> rowDict;
	private String  currentValue;

	
	public void startDocument() throws SAXException {
		
	}
	
	public void endDocument() throws SAXException {
		
	}
	
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
			  // Cleared at each start tag, so at an end tag it holds only the text since the last
			  // start tag, which for a leaf element is its own text.
			  currentValue = "";
			  if (localName.equals("seatings")) {
        	        // A seatings start tag replaces all three shared collections, so each parse
        	        // starts from empty tables.
        	        GlobalConfig.seatingsDict=new HashMap<String, HashMap<String, String>>();
        	        GlobalConfig.rowsDict = new HashMap<String, ArrayList<HashMap<String,String>>>();
        	        GlobalConfig.section_array=new ArrayList<String>();
        	
            } else if (localName.equals("seating")) {
            		seatingDict = new HashMap<String, String>();
            	
            } else if (localName.equals("rows")) {
            		row_array=new ArrayList<HashMap<String, String>>();
            } else if (localName.equals("row")) {
            	 rowDict=new HashMap<String, String>();
            	// Only top, code and end are copied, each only when present, so an absent
            	// attribute leaves no key rather than a null value.
            	if(attributes.getValue("top")!=null)
            	rowDict.put("top", attributes.getValue("top"));
            	if(attributes.getValue("code")!=null)
            		rowDict.put("code", attributes.getValue("code"));
            	if(attributes.getValue("end")!=null)
            		rowDict.put("end", attributes.getValue("end"));
            	row_array.add(rowDict);
                
            } else if (localName.equals("seat")){
        	
        	seat_array=new ArrayList<HashMap<String,String>>();
            } else if (localName.equals("range")) {

           	 rowDict=new HashMap<String, String>();
           	if(attributes.getValue("start")!=null)
           	rowDict.put("start", attributes.getValue("start"));
           	if(attributes.getValue("end")!=null)
           		rowDict.put("end", attributes.getValue("end"));
           	if(attributes.getValue("code")!=null)
           		rowDict.put("code", attributes.getValue("code"));
           	seat_array.add(rowDict);
           }
      }
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
			if (!localName.equals("seatings")) {
				if (localName.equals("seating")) {
					GlobalConfig.seatingsDict.put(sectionName, seatingDict);
				} else if (localName.equals("section")) {
					// The section name must close before rows, seat and seating close, because
					// their keys are built from it.
					sectionName=currentValue;
					GlobalConfig.section_array.add(sectionName);
					seatingDict.put(localName, currentValue);
					
				} else if (localName.equals("rows")) {
					// For section A the list goes into rowsDict under rows_A, and seatingDict
					// stores that key, not the list.
					GlobalConfig.rowsDict.put("rows_"+sectionName, row_array);
					seatingDict.put(localName, "rows_"+sectionName);
				} else if (localName.equals("level")){
					seatingDict.put(localName, currentValue);
				} else if (localName.equals("seat")) {
					GlobalConfig.rowsDict.put("seat_"+sectionName, seat_array);
					seatingDict.put(localName, "seat_"+sectionName);
				}
			}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text chunks are appended to the text collected since the last start tag; a chunk that
		// is a lone newline is skipped.
		String theString = new String(ch, start, length);
		if (theString != null 
				&& !theString.equals("\n"))
		currentValue += theString;
	}
	
 }

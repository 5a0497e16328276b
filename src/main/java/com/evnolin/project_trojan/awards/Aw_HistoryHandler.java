/*
 * Parses a historic-players XML document with SAX into HistoricData objects collected in the
 * application-wide awardsHistoryList. Boolean flags raised in startElement and lowered in
 * endElement tell characters which field of the current record receives each text chunk. A new
 * record starts at every historic element and joins the global list when that element closes.
 * Single values are trimmed as their element ends, while award entries are gathered in a
 * handler-owned list that is attached to the record when awards closes.
 */
package com.evnolin.project_trojan.awards;

import android.content.Context;

import com.evnolin.uscgameday.TheApplication;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Aw_HistoryHandler extends DefaultHandler {
    
	private Context context;
	
	public Aw_HistoryHandler(Context _context) {
		context = _context;
	}
    
    /**
     * One flag per recognized element, true only between its start and end tags. characters routes
     * text by testing them in a fixed order.
     */
    private boolean _in_historictab      = false;
    private boolean _in_historic    = false;
    private boolean _in_photo		= false;
    private boolean _first_name = false;
    private boolean _in_last_name  = false;
    private boolean _in_number  			= false;
    private boolean _in_position 	    = false;
    private boolean _in_years 	= false;
    private boolean _in_twitter     = false;
    private boolean _in_awards     		= false;
    private boolean _in_award     		= false;
    private boolean _in_bio    	  = false;
    private boolean _in_album   = false;
    private boolean _in_video    = false;
    
    /**
     * The record under construction. It is replaced at every historic start, so after a parse it
     * refers to the last record, or to null if none was seen.
     */
    private HistoricData _data;

    public HistoricData getData() {
        return _data;
    }

    public void startDocument() throws SAXException {
    	// Each parse starts from an empty list, discarding earlier contents. Records are appended
    	// as their historic elements close, keeping document order.
    	TheApplication.global.awardsHistoryList = new Vector<HistoricData>();
    }

    public void endDocument() throws SAXException {
    	
    }

    /**
     * Matching is by localName alone, so the same tag name is handled identically at any depth.
     * Only the _in_historic checks restrict where values are stored.
     */
    public void startElement
    (String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException {
        if (localName.equals("historictab")) {
            _in_historictab = true;

        }
        else if (localName.equals("historic")) {
             _in_historic = true;
             // A fresh object per historic element keeps values from one person from leaking into
             // the next.
             _data = new HistoricData();
        }
        else if (localName.equals("photo")) {
            _in_photo = true;
        }
        else if (localName.equals("first_name")) {
            _first_name = true;
        }
        else if (localName.equals("last_name")) {
            _in_last_name = true;
        }
        else if (localName.equals("number")) {
            _in_number = true;
        }
        else if (localName.equals("position")) {
            _in_position = true;
        }
        else if (localName.equals("years")) {
            _in_years = true;
        }
        else if (localName.equals("twitter")) {
            _in_twitter = true;
        }
        else if (localName.equals("awards")) {
            _in_awards = true;
            // The list is recreated for each awards element and stays owned by the handler until
            // awards closes.
            awardsList = new ArrayList<String>();
        }
        else if (localName.equals("award")) {
            _in_award = true;
            // Resetting to null lets endElement skip an award element that carried no text.
            awardText = null;
        }
        else if (localName.equals("bio")) {
            _in_bio = true;
        }
        else if (localName.equals("album")) {
            _in_album = true;
        }
        else if (localName.equals("video")) {
            _in_video = true;
        }
    }

    /**
     * awardsList collects finished award strings, and awardText accumulates the chunks of the
     * award currently open.
     */
    ArrayList<String> awardsList;
    private String awardText;

    /**
     * Returns null unchanged, otherwise the trimmed string.
     */
    private static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    public void endElement
        (String namespaceURI, String localName, String qName)
        throws SAXException {
        if (localName.equals("historictab")) {
            _in_historictab = false;
        }
        else if (localName.equals("historic")) {
            _in_historic = false;
            // The finished record goes into the global list here, after all its child elements
            // have been processed.
            TheApplication.global.awardsHistoryList.add(_data);
         }
        else if (localName.equals("photo")) {
            _in_photo = false;
            // The _in_historic guard limits trimming to elements inside a record, so a stray photo
            // tag outside any historic leaves the last record untouched.
            if (_in_historic) _data.photo = trimmed(_data.photo);
        }
        else if (localName.equals("first_name")) {
            _first_name = false;
            if (_in_historic) _data.first_name = trimmed(_data.first_name);
        }
        else if (localName.equals("last_name")) {
            _in_last_name = false;
            if (_in_historic) _data.last_name = trimmed(_data.last_name);
        }
        else if (localName.equals("number")) {
            _in_number = false;
            if (_in_historic) _data.number = trimmed(_data.number);
        }
        else if (localName.equals("position")) {
            _in_position = false;
            if (_in_historic) _data.position = trimmed(_data.position);
        }
        else if (localName.equals("years")) {
        	_in_years = false;
        	if (_in_historic) _data.years = trimmed(_data.years);
        }
        else if (localName.equals("twitter")) {
        	_in_twitter = false;
        	if (_in_historic) _data.twitter = trimmed(_data.twitter);
        }
        else if (localName.equals("awards")) {
        	_in_awards = false;
        	// The record receives the same list object the award items were added to. An awards
        	// element with no award children yields an empty list.
        	_data.awardList = awardsList;
        }
        else if (localName.equals("award")) {
        	_in_award = false;
        	// For example, an award holding " All-Conference \n" is added as "All-Conference". An
        	// award with no text adds nothing.
        	if (awardText != null) awardsList.add(awardText.trim());
        	awardText = null;
        }
        else if (localName.equals("bio")) {
        	_in_bio = false;
        	if (_in_historic) _data.bio = trimmed(_data.bio);
        }
        else if (localName.equals("album")) {
        	_in_album = false;
        	if (_in_historic) _data.album = trimmed(_data.album);
        }
        else if (localName.equals("video")) {
        	_in_video = false;
        	if (_in_historic) _data.video = trimmed(_data.video);
        }
    }

    public void characters(char ch[], int start, int length) {
        // Text can arrive in several calls. Chunks are appended as they are and the whole value
        // is trimmed when its element closes.
        String chars = new String(ch, start, length);
        // Both the tab and record flags must be raised, so text outside a historic element never
        // reaches _data.
        if (_in_historictab && _in_historic) {
            if (_in_photo) {
            	_data.photo += chars;
            }
            else if (_first_name) {
                _data.first_name += chars;
            }
            else if (_in_last_name) {
                _data.last_name += chars;
            }
            else if (_in_number) {
            	_data.number += chars;
            }
            else if (_in_position) {
            	_data.position += chars;
            }
            else if (_in_years) {
            	_data.years += chars;
            }
            else if (_in_twitter) {
            	_data.twitter += chars;
            }
            else if (_in_awards) {
            	// Text inside award is collected and added as one entry when award closes.
            	// Whitespace between award elements is dropped because _in_award is false there.
            	if(_in_award)
            		awardText = (awardText == null ? "" : awardText) + chars;
            }
            else if (_in_bio) {
            	_data.bio += chars;
            }
            else if (_in_album) {
            	_data.album += chars;
            }
            else if (_in_video) {
            	_data.video += chars;
            }
        }
    }
}

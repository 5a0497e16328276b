/*
 * Parses an awards XML document with SAX into AwardsData objects and stores them in the
 * application-wide awardsAwardsList. startDocument replaces that list, and startElement raises a
 * boolean flag for each known element and creates a fresh AwardsData at each awardtrophy.
 * characters appends text to whichever field the raised flags select. endElement lowers the flag,
 * trims the finished value and adds the object to the list when its awardtrophy closes. The three
 * name lists are built in handler fields and attached to the current object when their wrapping
 * element closes.
 */
package com.evnolin.project_trojan.awards;

import android.content.Context;

import com.evnolin.uscgameday.TheApplication;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parsing is stateful, so one handler instance serves one parse at a time; its flags and work
 * lists carry over between callbacks.
 */
public class Aw_AwardsHandler extends DefaultHandler {
    
	private Context context;
	
	public Aw_AwardsHandler(Context _context) {
		context = _context;
	}
	
    /**
     * Each flag is true from its element's start tag to its end tag. characters reads these flags
     * to route text, so a flag left raised would send later text to the wrong field.
     */
    private boolean _in_awardstab      = false;
    private boolean _in_awardtrophy    = false;
    private boolean _in_award_name		= false;
    private boolean _in_photo  			= false;
    private boolean _in_summary 	    = false;
    private boolean _in_usc_winners     = false;
    private boolean _in_usc     		= false;
    private boolean _in_usc_watchlist     = false;
    private boolean _in_usc_watch    	  = false;
    private boolean _in_other_watchlist   = false;
    private boolean _in_other_watch      = false;
    private boolean _in_news     		= false;
    
    /**
     * The object being filled. It is replaced at each awardtrophy start, so after parsing it holds
     * the last trophy read, and it is null before the first one.
     */
    private AwardsData _data;

    /**
     * Returns only the most recent trophy; the full result of a parse is the global list.
     */
    public AwardsData getData() {
        return _data;
    }

    public void startDocument() throws SAXException {
    	// Replacing the list on each parse drops the results of an earlier document rather than
    	// merging them. Trophies are then appended in document order.
    	TheApplication.global.awardsAwardsList = new Vector<AwardsData>();
    }

    public void endDocument() throws SAXException {
    	
    }

    /**
     * Dispatch compares localName only, so the parser must report local names, and a tag is
     * recognized wherever it appears. Nesting is checked later through _in_awardtrophy.
     */
    public void startElement
    (String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException {
        if (localName.equals("awardstab")) {
            _in_awardstab = true;

        }
        else if (localName.equals("awardtrophy")) {
             _in_awardtrophy = true;
             // Its string fields start as empty strings, so the += appends in characters never
             // begin from null.
             _data = new AwardsData();
        }
        else if (localName.equals("award_name")) {
            _in_award_name = true;
        }
        else if (localName.equals("photo")) {
            _in_photo = true;
        }
        else if (localName.equals("summary")) {
            _in_summary = true;
        }
        else if (localName.equals("usc_winners")) {
        	_in_usc_winners = true;
         	// A fresh list for each usc_winners element. Each usc inside fills it, and it is
         	// handed to _data when usc_winners closes.
         	uscWinnerList = new ArrayList<String>();

        }
        else if (localName.equals("usc")) {
            _in_usc = true;
            // Clearing itemText means an empty usc element adds nothing, because endElement adds
            // an entry only when some text arrived.
            itemText = null;
        }
        else if (localName.equals("usc_watchlist")) {
            _in_usc_watchlist = true;
         	uscWatchList = new ArrayList<String>();
         }
        else if (localName.equals("usc_watch")) {
            _in_usc_watch = true;
            itemText = null;
         }
        else if (localName.equals("other_watchlist")) {
            _in_other_watchlist = true;
         	otherWatchList = new ArrayList<String>();
        }
        else if (localName.equals("other_watch")) {
            _in_other_watch = true;
            itemText = null;
         }
        else if (localName.equals("news")) {
            _in_news = true;
        }
    }
    
    /**
     * Work lists shared between startElement and endElement. Each is attached to the current
     * AwardsData by reference when its list element closes.
     */
    ArrayList<String> uscWinnerList;
    ArrayList<String> uscWatchList;
    ArrayList<String> otherWatchList;

    /**
     * Text of the list item in progress, or null if none has arrived since that item opened.
     */
    private String itemText;

    /**
     * Null-tolerant trim, used once a single-valued element has closed.
     */
    private static String trimmed(String s) {
        return s == null ? null : s.trim();
    }

    public void endElement
        (String namespaceURI, String localName, String qName)
        throws SAXException {
        if (localName.equals("awardstab")) {
            _in_awardstab = false;
        }
        else if (localName.equals("awardtrophy")) {
            _in_awardtrophy = false;
            // The object is added only when the trophy closes, after its children have been
            // trimmed and its lists attached.
            TheApplication.global.awardsAwardsList.add(_data);
         }
        else if (localName.equals("award_name")) {
            _in_award_name = false;
            // Trimming waits for the whole value. For example, chunks "  Best " and "Back\n"
            // accumulate to "  Best Back\n" and are stored as "Best Back".
            if (_in_awardtrophy) _data.award_name = trimmed(_data.award_name);
        }
        else if (localName.equals("photo")) {
            _in_photo = false;
            if (_in_awardtrophy) _data.photo = trimmed(_data.photo);
        }
        else if (localName.equals("summary")) {
            _in_summary = false;
            if (_in_awardtrophy) _data.summary = trimmed(_data.summary);
        }
        else if (localName.equals("usc_winners")) {
        	_in_usc_winners = false;
        	_data.uscWinnerList = uscWinnerList;
        }
        else if (localName.equals("usc")) {
            _in_usc = false;
            // Whitespace-only text still adds an entry, which becomes an empty string after
            // trimming.
            if (itemText != null) uscWinnerList.add(itemText.trim());
            itemText = null;
        }
        else if (localName.equals("usc_watchlist")) {
            _in_usc_watchlist = false;
            _data.uscWatchList = uscWatchList;
        }
        else if (localName.equals("usc_watch")) {
            _in_usc_watch = false;
            if (itemText != null) uscWatchList.add(itemText.trim());
            itemText = null;
        }
        else if (localName.equals("other_watchlist")) {
            _in_other_watchlist = false;
            _data.otherWatchList = otherWatchList;
        }
        else if (localName.equals("other_watch")) {
            _in_other_watch = false;
            if (itemText != null) otherWatchList.add(itemText.trim());
            itemText = null;
        }
        else if (localName.equals("news")) {
            _in_news = false;
            if (_in_awardtrophy) _data.news = trimmed(_data.news);
        }
    }

    public void characters(char ch[], int start, int length) {
        // SAX may deliver one element's text in several calls. Each chunk is appended as is, and
        // the whole value is trimmed when its element closes.
        String chars = new String(ch, start, length);
        // Text counts only inside both awardstab and awardtrophy, so text outside a trophy is
        // discarded. The else-if order picks the first raised flag, which matters only if field
        // elements nest.
        if (_in_awardstab && _in_awardtrophy) {
            if (_in_award_name) {
            	_data.award_name += chars;
            }
            else if (_in_photo) {
                _data.photo += chars;
            }
            else if (_in_summary) {
                _data.summary += chars;
            }
            else if (_in_usc_winners) {
            	// Text outside a usc element is ignored. Text inside usc is collected and added as
            	// one entry when usc closes.
            	if(_in_usc)
            		itemText = (itemText == null ? "" : itemText) + chars;
            }
            else if (_in_usc_watchlist) {
            	if(_in_usc_watch)
            		itemText = (itemText == null ? "" : itemText) + chars;
            }
            else if (_in_other_watchlist) {
            	if(_in_other_watch)
            		itemText = (itemText == null ? "" : itemText) + chars;
            }
            else if (_in_news) {
            	_data.news += chars;
            }
        }
    }
}

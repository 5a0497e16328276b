/*
 * Builds the shared games list from a SAX parse of a schedule feed. Each <game> start creates a
 * fresh Schedule. The boolean fields mark which child element is open, characters() copies that
 * child's text into the current entry, and a closing </game> appends the entry to
 * GlobalConfig.GamesList. Tags are compared by localName, not qName, without regard to case.
 */
package com.evnolin.uscgameday.Schedule;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.parser.Schedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandler extends DefaultHandler {

    // Schedule entry currently being filled
    public Schedule schedule;
    /**
     * Each flag is set when its element opens, and characters() clears it again after the first
     * text chunk, so only that first chunk reaches the entry.
     */
    boolean date = false;
    boolean game = false;
    boolean opponent = false;
    boolean location = false;
    boolean time = false;
    boolean result = false;
    String text;

    @Override
    public void startDocument() throws SAXException {
        // Emptying the shared list here means each parse replaces the earlier games instead of
        // adding to them.
        GlobalConfig.GamesList.clear();

    }

    @Override
    public void endDocument() throws SAXException {
        // Nothing to do
    }

    /**
     * This gets called every time a new element in the XML document is
     * encountered. Handled elements are:
     * <games> <game> <date> <opponent> <location> <time> <result>
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        if (localName.equalsIgnoreCase("games")) {
        } else if (localName.equalsIgnoreCase("game")) {

            // Child text is written into this object, so child elements are expected inside a
            // <game>; before the first one, schedule is still null.
            schedule = new Schedule();
            game = true;
        } else if (localName.equalsIgnoreCase("date")) {
            date = true;
        } else if (localName.equalsIgnoreCase("opponent")) {
            opponent = true;
        } else if (localName.equalsIgnoreCase("location")) {
            location = true;
        } else if (localName.equalsIgnoreCase("time")) {
            time = true;
        } else if (localName.equalsIgnoreCase("result")) {
            result = true;
        }
    }

    /**
     * This gets called every time an element in the XML document is
     * closed. A closing <game> adds the current entry to the games list.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equalsIgnoreCase("games")) {
        } else if (localName.equalsIgnoreCase("game")) {
            // The object itself is stored, not a copy, which is why startElement must build a new
            // Schedule for every game rather than reuse this one.
            GlobalConfig.GamesList.add(schedule);
            game = false;
        } else if (localName.equalsIgnoreCase("date")) {
            date = false;
        } else if (localName.equalsIgnoreCase("opponent")) {
            opponent = false;
        } else if (localName.equalsIgnoreCase("location")) {
            location = false;
        } else if (localName.equalsIgnoreCase("time")) {
            time = false;
        } else if (localName.equalsIgnoreCase("result")) {
            result = false;
        }
    }

    /**
     * This gets called in between the element tags.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (date) {
            // text located between <date> and </date>
            // start= location of the first character in the text
            // length= length of text
            text = new String(ch, start, length);
            // only non-empty text is stored
            if (text.equals("")) {
            } else {
                schedule.setDate(text);
            }
            // Clearing the flag here, not only in endElement, stops any later chunk of the same
            // element from overwriting the value already stored.
            date = false;
        }
        if (opponent) {
            text = new String(ch, start, length);
            if (text.equals("")) {
            } else {
                schedule.setOpponent(text);
            }
            opponent = false;
        }
        if (time) {
            text = new String(ch, start, length);
            if (text.equals("")) {
            } else {
                String timeText = text;
                String temp = timeText;
                try {
                    // Only a leading match is needed, because parse() ignores trailing text; a
                    // time that starts like 7:00 PM is therefore stored exactly as received.
                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
                    sdf.parse(text);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // For two times joined by '&', the first is kept and given a marker found
                    // anywhere in the text, AM winning if both appear, for example '1:30 & 4:00
                    // pm' becomes '1:30' and then '1:30 PM'.
                    if (timeText.contains("&")) {
                        temp = timeText.substring(0, timeText.indexOf("&"));
                        temp = temp.trim();
                        temp = temp.replace("&","");
                        // The am/pm search is done on the lower-cased text, so the marker is found
                        // in any case.
                        if (timeText.toLowerCase().contains("am")) {
                            temp = temp + " AM";
                        } else if (timeText.toLowerCase().contains("pm")) {
                            temp = temp + " PM";
                        }

                    } else {
                        // Any other unreadable time, such as a single word, is replaced by this
                        // fixed value.
                        temp = "12:01 am";
                    }
                }
                schedule.setTime(temp);
            }
            time = false;
        }
        if (location) {
            text = new String(ch, start, length);
            if (text.equals("")) {
            } else {
                schedule.setLocation(text);
            }
            location = false;
        }
        if (result) {
            text = new String(ch, start, length);
            if (text.equals("")) {
            } else {
                schedule.setResult(text);
            }
            result = false;
        }
        String asText = new String(ch, start, length);
    }
}

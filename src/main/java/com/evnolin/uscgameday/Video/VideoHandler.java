/*
 * SAX callbacks build one map per item: startElement opens a new map and clears the text buffer,
 * characters appends text as it arrives, and endElement stores the trimmed text under the child's
 * name or, at the item's close tag, appends the map to VideoList and drops it. Elements outside
 * any item leave no trace, because both branches need video to be non-null.
 */
package com.evnolin.uscgameday.Video;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an RSS-style video feed into VideoList, one map per item element: the item's
 * attributes, then the text of each child element under its local name (a child's attributes
 * under "child@attribute", e.g. "enclosure@url").
 */
public class VideoHandler extends DefaultHandler {

    public ArrayList<HashMap<String, String>> VideoList = new ArrayList<HashMap<String, String>>();

    private HashMap<String, String> video;
    /**
     * Text can come in several characters calls, so it is gathered here and cleared at every start
     * and end tag; an element that has children keeps only the text after its last child.
     */
    private StringBuilder text = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        text.setLength(0);
        // The match ignores case, so ITEM or Item also opens a map.
        if (localName.equalsIgnoreCase("item")) {
            video = new HashMap<String, String>();
            for (int i = 0; i < attributes.getLength(); i++) {
                video.put(attributes.getLocalName(i), attributes.getValue(i));
            }
        } else if (video != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                video.put(localName + "@" + attributes.getLocalName(i), attributes.getValue(i));
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equalsIgnoreCase("item")) {
            VideoList.add(video);
            video = null;
        } else if (video != null && text.toString().trim().length() > 0) {
            // Blank or whitespace-only text is skipped, so the key is absent rather than empty; a
            // child name seen twice keeps the later value.
            video.put(localName, text.toString().trim());
        }
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        text.append(ch, start, length);
    }
}

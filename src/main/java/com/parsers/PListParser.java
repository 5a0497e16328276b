package com.parsers;

import android.graphics.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads an Apple plist. current_element is the top dict (qname "dict"); each entry's qname is its
 * key. An array becomes a PListArray, true/false read as "true"/"false".
 */
public class PListParser {

    public PList current_element;

    public void parse(InputStream in) throws Exception {
        Element top = XMLParser.read(in).getDocumentElement();
        if ("plist".equals(top.getTagName()))
            top = firstElement(top.getFirstChild());
        current_element = top != null ? toPList(top, top.getTagName()) : null;
    }

    private static Element firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
            n = n.getNextSibling();
        return (Element) n;
    }

    private PList toPList(Element e, String name) {
        String tag = e.getTagName();
        PList p;
        if (tag.equals("array")) {
            p = new PListArray(name);
            for (Element c = firstElement(e.getFirstChild()); c != null; c = firstElement(c.getNextSibling()))
                p.array.add(toPList(c, c.getTagName()));
        } else if (tag.equals("dict")) {
            p = new PList();
            p.qname = name;
            // a dict has text too (none): callers read the data of any entry's value
            p.data = "";
            p.array = new ArrayList<PList>();
            String key = null;
            for (Element c = firstElement(e.getFirstChild()); c != null; c = firstElement(c.getNextSibling())) {
                if (c.getTagName().equals("key"))
                    key = c.getTextContent();
                else
                    p.array.add(toPList(c, key));
            }
        } else {
            p = new PList();
            p.qname = name;
            if (tag.equals("true") || tag.equals("false"))
                p.data = tag;
            else
                p.data = e.getTextContent();
        }
        return p;
    }

    /**
     * "r,g,b" gives an opaque colour, "a,r,g,b" one with alpha first.
     */
    public static int stringToColor(String color) {
        String[] v = color.split(",");
        if (v.length == 4)
            return Color.argb(value(v[0]), value(v[1]), value(v[2]), value(v[3]));
        return Color.rgb(value(v[0]), value(v[1]), value(v[2]));
    }

    private static int value(String s) {
        return Integer.parseInt(s.trim());
    }
}

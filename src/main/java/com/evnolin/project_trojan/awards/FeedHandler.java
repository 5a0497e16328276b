/*
 * SAX callbacks that read RSS item or Atom entry elements into FeedDict objects and append each
 * finished one to TheApplication.global.feedDict. A start tag for item or entry creates a new
 * FeedDict, and each recognized field start tag resets the shared text buffer. Once an item has
 * been opened, characters appends to that buffer, and the matching end tag trims and converts the
 * buffered text and stores it in the current FeedDict. Because all text goes into one buffer, each
 * field holds only what arrived since the last recognized start tag.
 */
package com.evnolin.project_trojan.awards;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.parser.FeedDict;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Sax parse handler for parsing RSS and Atom feed xml.
 * 
 */
public class FeedHandler extends DefaultHandler {

	public FeedDict feeddict;
	private boolean is_attrib;
	private StringBuilder is_attribValue;
	StringBuilder sb = new StringBuilder("");
	String str, currentElementName;
	boolean in_title = false, in_description = false, in_articleUrl = false,
			in_item = false, in_summary = false, in_content = false;
	String text;

	public FeedHandler() {
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// This check is separate from the chain below, so an item start resets the buffer and then
		// runs through the field checks without matching any of them.
		if (localName.equalsIgnoreCase("item")
				|| localName.equalsIgnoreCase("entry")) {
			sb = new StringBuilder("");
			feeddict = new FeedDict();
			in_item = true;
		}

		if (localName.equalsIgnoreCase("title")) {

			sb = new StringBuilder("");
			in_title = true;

		} else if (localName.equalsIgnoreCase("encoded")) {
			sb = new StringBuilder("");
			in_content = true;

		} else if (localName.equalsIgnoreCase("description")) {
			sb = new StringBuilder("");
			in_description = true;

		} else if (localName.equalsIgnoreCase("summary")) {
			// Atom summary is handled the same way as description, and both end up in
			// setDescription at the end tag.
			sb = new StringBuilder("");
			in_description = true;

		} else if (localName.equalsIgnoreCase("content:encoded")
				|| localName.equals("content")) {
			sb = new StringBuilder("");
			in_content = true;

		} else if (localName.equalsIgnoreCase("link")) {
			sb = new StringBuilder("");
			in_articleUrl = true;
			// An Atom link carries its target in href, while an RSS link holds it as element text.
			// A non-null, non-empty href is remembered here and overrides the text at the end tag.
			String attrib_val = attributes.getValue("href");

			if (attrib_val != null) {
				if (attrib_val.length() > 0) {
					is_attrib = true;
					is_attribValue = new StringBuilder(attrib_val);
				} else
					is_attrib = false;
			} else {
				is_attrib = false;
			}

		} else if (localName.equalsIgnoreCase("pubDate")) {
			// pubDate only clears the buffer; it needs no flag because the end tag alone decides
			// where the text goes.
			sb = new StringBuilder("");

		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// This runs for every end tag, so sb must already exist. It is created with the handler and
		// replaced at each recognized start tag. The text is trimmed and passed through ConvertCharecter before it
		// goes into any field.
		str = sb.toString();
		currentElementName = str.trim();
		currentElementName = TheApplication.ConvertCharecter(currentElementName);

		if (localName.equalsIgnoreCase("item")
				|| localName.equalsIgnoreCase("entry")) {
			// A new FeedDict is made at each item start, so every entry added here is a separate
			// object.
			TheApplication.global.feedDict.add(feeddict);

		} else if (localName.equalsIgnoreCase("title")) {

			// Titles met before the first item, such as a channel title, are skipped because
			// in_item is still false and no text has been buffered.
			if (in_item) {
				feeddict.setTitle(currentElementName);
				in_title = false;
				sb = new StringBuilder("");
			}
		} else if (localName.equalsIgnoreCase("description")) {
			if (in_item) {
				feeddict.setDescription(currentElementName);
				in_description = false;
				sb = new StringBuilder("");
			}
		} else if (localName.equalsIgnoreCase("summary")) {
			if (in_item) {
				feeddict.setDescription(currentElementName);
				in_description = false;
				sb = new StringBuilder("");
			}
		} else if (localName.equalsIgnoreCase("content:encoded")
				|| localName.equals("content")) {
			if (in_item) {
				feeddict.setContent(currentElementName);
				in_content = false;
				sb = new StringBuilder("");
			}
		} else if (localName.equalsIgnoreCase("encoded")) {
			if (in_item) {
				feeddict.setContent(currentElementName);
				in_content = false;
				sb = new StringBuilder("");
			}
		} else if (localName.equalsIgnoreCase("pubDate")) {
			if (in_item) {
				feeddict.setPubdate(currentElementName);
				sb = new StringBuilder("");
			}
		} else if (localName.equalsIgnoreCase("link")) {

			if (in_item) {
				// The text is stored first and then replaced if an href was captured. For example,
				// an empty link element with href a ends with an empty buffer, so the final URL is
				// a. The reset below keeps a later link without href from reusing that value.
				feeddict.setArticleUrl(currentElementName);
				sb = new StringBuilder("");
				if (is_attrib) {
					feeddict.setArticleUrl(is_attribValue.toString());
					is_attrib = false;
					is_attribValue = null;
				}
				in_articleUrl = false;
			}

		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text outside any item is dropped. SAX may deliver one text node in several calls, so
		// appending rather than assigning keeps it whole.
		if (in_item)
			sb.append(ch, start, length);

	}

}

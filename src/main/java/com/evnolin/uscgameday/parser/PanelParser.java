/*
 * Turns a property-list stream into GlobalConfig.panelTabList. Under the root dict, each key
 * followed by a string becomes a TabDict whose id is the key and whose TabValue is the string.
 * Each key followed by a nested dict becomes a TabDict with that id, and the dict's key/string
 * pairs become its TabValueDict entries. Text goes straight from characters into the objects made
 * at start tags, guided by the in-key and in-string flags.
 */
package com.evnolin.uscgameday.parser;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PanelParser extends DefaultHandler {
	/**
	 * Set by the first dict and never cleared, so text before the root dict is ignored.
	 */
	private boolean isRootDict = false;
	private boolean isNestedDict = false;
	private boolean _inKey;
	private boolean _inString;
	String keyData;

	TabDict tab;
	TabValueDict tabValue;

	@Override
	public void startDocument() throws SAXException {
		// Clear if Arraylist has old values else create new ArrayList
		if (GlobalConfig.panelTabList.size() > 0) {
			// panelTabList must already be non-null, since size() is called before the list is
			// replaced.
			GlobalConfig.panelTabList.clear();
		}
		GlobalConfig.panelTabList = new ArrayList<TabDict>();
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Handling Start Tag
		if (localName.equals("dict")) {
			// this will be used to parse only details under root element -which
			// is dict
			if (!isRootDict) {
				isRootDict = true;
			}
			// Handling nested Dict elements under root element
			else {
				isNestedDict = true;
				// The TabDict made at the key start is replaced here; keyData supplies the id
				// because the key text has already been read.
				tab = new TabDict();
				tab.setId(keyData);
			}
		} else if (localName.equals("key")) {
			_inKey = true;
			if (!isNestedDict) {
				tab = new TabDict();
			} else {
				tabValue = new TabValueDict();
			}
		} else if (localName.equals("string")) {
			_inString = true;
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Used to check whether elements parsing is finished or not
		if (localName.equals("dict")) {
			if (isNestedDict) {
				isNestedDict = false;
				GlobalConfig.panelTabList.add(tab);
			}
		} else if (localName.equals("key")) {
			_inKey = false;
		} else if (localName.equals("string")) {
			_inString = false;

			if (!isNestedDict) {
				GlobalConfig.panelTabList.add(tab);
			} else {
				tab.getTabValueList().add(tabValue);
			}

		}
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		String chars = new String(ch, start, length);
		// Each chunk is trimmed and assigned, not appended, so when a text node arrives in several
		// chunks the last one is what gets stored.
		chars = chars.trim();

		if (isRootDict) {
			if (_inKey) {
				if (!isNestedDict) {
					tab.setId(chars);
				} else {
					tabValue.setListitem(chars);
				}

				keyData = chars;
			}
			if (_inString) {
				if (!isNestedDict) {
					tab.setTabValue(chars);
				} else {
					tabValue.setTabValue(chars);
				}
			}
		}
	}
}

/*
 * Collects news items from a SAX parse into a flat string list on the Data object that getData
 * returns. Flags record which element is open. characters() adds trimmed text either straight into
 * NewsDetail, for sn, act_title, act_start and act_end, or into buffers that endElement adds as
 * pairs when act_img or explain_img closes. A closing <news> copies its NewsDetail into
 * _data.NewsList only while inside <news_list>, so each item adds a varying number of strings in
 * document order. Element names are compared with their case.
 */
package com.evnolin.uscgameday.Schedule;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScheduleParser extends DefaultHandler {

    private boolean _inSn;
    private boolean _inNewsList;
    private boolean _inNews;
    private boolean _inActTitle;
    private boolean _inActStart;
    private boolean _inActEnd;
    private boolean _inActInfo;
    private boolean _inActImage;
    private boolean _inExplain_info;
    private boolean _inExplain_img;

    /**
     * Replaced by a new Data at every startDocument, so getData returns only the result of the
     * latest parse.
     */
    private Data _data;
    /**
     * Holds the strings of the <news> element being read; a new list is made at each <news> start.
     */
    ArrayList<String> NewsDetail;

    /**
     * Buffers for text that can arrive in several chunks; each is reset to empty when its element
     * opens.
     */
    String act_info = "";
    String explain_info = "";
    String act_img = "";
    String explain_img = "";



    /**
     * This method will return parse object
     * @return Data object
     */
    public Data getData() {return _data;}

    /** Called when the document starts; creates the result object */
    @Override
    public void startDocument() throws SAXException {
        _data = new Data();
    }

    @Override
    public void endDocument() throws SAXException {

    }

    /** Called when tag starts ( ex:- <name>AndroidPeople</name>
     * -- <name> ) */
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {

        if (localName.equals("news_list")) {
            _inNewsList = true;
            // The list is created only once per Data, so several <news_list> elements in one
            // document feed the same list.
            if(_data.NewsList==null) {
                _data.NewsList  = new ArrayList<String>();
            }
        }
        else if (localName.equals("news")) {
            _inNews = true;
            NewsDetail = new ArrayList<String>();
        }
        else if (localName.equals("sn")) {
            _inSn = true;
        }
        else if (localName.equals("act_title")) {
            _inActTitle = true;
        }
        else if (localName.equals("act_start")) {
            _inActStart = true;
        }
        else if (localName.equals("act_end")) {
            _inActEnd = true;
        }
        else if (localName.equals("act_info")) {
            _inActInfo = true;
            act_info = "";
        }
        else if (localName.equals("act_img")) {
            _inActImage = true;
            act_img = "";
        }
        else if (localName.equals("explain_info")) {
            _inExplain_info = true;
            explain_info = "";
        }
        else if (localName.equals("explain_img")) {
            _inExplain_img = true;
            explain_img = "";
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {

        if (localName.equals("news_list")) {
            _inNewsList = false;
        }
        else if (localName.equals("news")) {
            _inNews = false;
            // A <news> outside any <news_list> is dropped here.
            if (_inNewsList) {
                _data.NewsList.addAll(NewsDetail);
            }
        }
        else if (localName.equals("sn")) {
            _inSn = false;
        }
        else if (localName.equals("act_title")) {
            _inActTitle = false;
        }
        else if (localName.equals("act_start")) {
            _inActStart = false;
        }
        else if (localName.equals("act_end")) {
            _inActEnd = false;
        }
        else if (localName.equals("act_info")) {
            _inActInfo = false;
        }
        else if (localName.equals("act_img")) {
            _inActImage = false;
            // Info and image text are added as a pair, info first. act_info is reset only when an
            // act_info element opens, so an act_img with no act_info of its own repeats the last
            // info text.
            if (_inNewsList && _inNews) {
                NewsDetail.add(act_info);
                NewsDetail.add(act_img);
            }
        }
        else if (localName.equals("explain_info")) {
            _inExplain_info = false;
        }
        else if (localName.equals("explain_img")) {
            _inExplain_img = false;
            // The explain pair follows the same rule as the act pair, with explain_info added
            // first.
            if (_inNewsList && _inNews) {
                NewsDetail.add(explain_info);
                NewsDetail.add(explain_img);
            }
        }
    }

    /** Called to get tag characters ( ex:- <name>AndroidPeople</name>
     * -- to get AndroidPeople Character ) */
    @Override
    public void characters(char[] ch, int start, int length) {
        String chars = new String(ch, start, length);
        chars = chars.trim();




        // Text is ignored unless a <news> is open inside a <news_list>. The first flag that is
        // set, in the order of this chain, decides where the text goes.
        if (_inNewsList && _inNews) {
            if (_inSn) {

                // Each chunk becomes its own entry, so a value that the parser delivers in several
                // chunks adds several strings, unlike the buffered elements below.
                NewsDetail.add(chars);
            }
            else if (_inActTitle) {

                NewsDetail.add(chars);
            }

            else if (_inActStart) {

                NewsDetail.add(chars);
            }
            else if (_inActEnd) {

                NewsDetail.add(chars);
            }

            else if (_inActInfo) {

                act_info = act_info+chars;


            }

            else if (_inActImage) {

                // The gathered act_info text is added when act_img ends, so act_info must come
                // before act_img in the feed.
                act_img = act_img+chars;
            }

            else if (_inExplain_info) {

                explain_info = explain_info+chars;


            }

            else if (_inExplain_img) {

                explain_img = explain_img+chars;
            }
        }
    }
}

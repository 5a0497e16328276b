package com.parsers;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads any XML into a PList tree. current_element is a document node whose only child is the
 * root element, so paths start with the root tag ("rss.channel.item"). Tags keep their prefix
 * ("media:group").
 */
public class XMLParser {

    public PList current_element;

    public void parse(InputStream in) throws Exception {
        Document doc = read(in);
        PList document = new PList();
        document.array = new ArrayList<PList>();
        document.array.add(toPList(doc.getDocumentElement()));
        current_element = document;
    }

    static Document read(InputStream in) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // A DOCTYPE's external DTD (as in Apple plists) is not fetched
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return builder.parse(in);
    }

    private PList toPList(Element e) {
        PList p = new PList();
        p.qname = e.getTagName();
        NamedNodeMap attributes = e.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node a = attributes.item(i);
            p.attrs.put(a.getNodeName(), a.getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (p.array == null)
                    p.array = new ArrayList<PList>();
                p.array.add(toPList((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        String data = text.toString().trim();
        // an element with children has data only when it holds text of its own
        p.data = (p.array == null || data.length() > 0) ? data : null;
        return p;
    }
}

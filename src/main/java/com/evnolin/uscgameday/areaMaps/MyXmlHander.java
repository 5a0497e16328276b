/*
 * SAX handler that parses venue map XML into static collections on GlobalConfig. Elements are
 * matched on localName, so the parser must report local names. Each location element becomes a
 * HashMap of its text fields. That map is added to mapDataArray only if the location has a
 * category name, and distinct categories and subcategories are gathered along the way. characters
 * builds up the element text in currentValue, which both startElement and endElement reset. index
 * counts locations in document order and keys both the location maps and hasSubCategory.
 */
package com.evnolin.uscgameday.areaMaps;

import com.evnolin.uscgameday.globalconfig.GlobalConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyXmlHander extends DefaultHandler {

    /**
     * Fields of the location being parsed, created at each location start tag and filled by the
     * child element ends.
     */
    private HashMap<String, String> mapLocations;
    /**
     * Category name of the current location; it stays "" until a name inside categories is seen.
     */
    private String categoryname = "";
    private String subCategory = "";
    /**
     * Subcategory values of one subcategories element, stored in hasSubCategory under the
     * location's index.
     */
    private ArrayList<String> dict_sub_c_array;
    private boolean isLocations;
    private boolean isCategories;

    /**
     * Zero-based location position. It goes up at every location end, including skipped ones, so
     * the values match document order.
     */
    private int index = 0;
    private String currentValue;
    private ArrayList<String> sportsName;
    private boolean multi_sport = false;
    /**
     * Starts true and is only ever set to true, so every location that has a category reaches
     * mapDataArray.
     */
    private boolean flag = true;

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentValue = "";

        // A venue start tag replaces all six global collections, so only the last venue in a
        // document keeps its data.
        if (localName.equals("venue")) {
            GlobalConfig.mapDataArray = new ArrayList<HashMap<String, String>>();
            GlobalConfig.mapCategory = new ArrayList<String>();
            GlobalConfig.hasSubCategory = new HashMap<String, ArrayList<String>>();
            GlobalConfig.diffSubcategory = new ArrayList<String>();
            GlobalConfig.diffCategory = new ArrayList<String>();
            GlobalConfig.subCategory_Category = new ArrayList<>();
        }
        if (localName.equals("location")) {
            isLocations = true;
            isCategories = false;
            mapLocations = new HashMap<String, String>();
            // For example, the third location in the document gets indexCategory "2".
            mapLocations.put("indexCategory", index + "");
        }
        if (localName.equals("categories")) {
            isCategories = true;
        }

        if (localName.equals("subcategories")) {
            dict_sub_c_array = new ArrayList<String>();
        }

        if (localName.equalsIgnoreCase("sport")) {

            multi_sport = true;
            sportsName = new ArrayList<>();

        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("location")) {
            // categoryname is cleared after each location. A location without its own category
            // name is not added.
            if (!categoryname.equals("")) {
                // The category name also becomes a key mapped to the index, e.g. "Food" -> "2" for
                // the third location.
                mapLocations.put(categoryname, index + "");
                if(flag) {
                    GlobalConfig.mapDataArray.add(mapLocations);
                    if (!GlobalConfig.diffCategory.contains(categoryname)) {
                        GlobalConfig.diffCategory.add(categoryname);
                    }
                }
            }

            categoryname = "";
            isLocations = false;
            isCategories = false;
            // Clearing both flags here keeps name tags outside a location from being read as
            // location or category names.
            index += 1;
        }
        if (localName.equals("description") || localName.equals("url")
                || localName.equals("phone")) {
            mapLocations.put(localName, currentValue);
        }
        if (localName.equals("longitude")) {
            mapLocations.put("longitude", currentValue);
        }
        if (localName.equals("latitude")) {
            mapLocations.put("latitude", currentValue);
        }
        // A name inside a location but outside categories is the location name. isCategories stays
        // true until the location ends, so any later name in that location counts as a category
        // name.
        if (localName.equals("name") && !isCategories && isLocations) {
            mapLocations.put("locationName", currentValue);
        }
        if (localName.equals("name") && isCategories && isLocations) {
            mapLocations.put("categoryName", currentValue);

            categoryname = currentValue;
            // The exact value "l Parking" is stored as "General Parking" in categoryname and in
            // the lists below, but categoryName in the map keeps the raw text.
            if (categoryname.equals("l Parking")) {
                categoryname = "General Parking";
            }
            // mapCategory gets every category name in document order, duplicates included, unlike
            // diffCategory.
            GlobalConfig.mapCategory.add(categoryname);

        }
        if (localName.equals("subcategory") && isCategories && isLocations) {
            // An empty subcategory is not added to the list, but subCategory keeps its previous
            // value, and the distinct check below uses that value.
            if (!currentValue.equals("")) {
                subCategory = currentValue;
                dict_sub_c_array.add(currentValue);
            }
            if (!GlobalConfig.subCategory_Category.contains(categoryname)) {
                GlobalConfig.subCategory_Category.add(categoryname);
            }
            if (!GlobalConfig.diffSubcategory.contains(subCategory)) {

                GlobalConfig.diffSubcategory.add(subCategory);
            }
        }
        if (localName.equals("subcategories")) {
            // The location has not ended yet, so index is still that location's index; e.g.
            // subcategories of the first location go under "0".
            GlobalConfig.hasSubCategory.put(index + "", dict_sub_c_array);
        }


        // sub values are collected only between a sport start and end.
        if (localName.equals("sub") && multi_sport) {
            sportsName.add(currentValue);
        }


        if (localName.equalsIgnoreCase("sport") && isLocations) {

            if (sportsName.isEmpty()) {
                flag = true;
            } else {
                for (int i = 0; i < sportsName.size(); i++) {
                }
            }
            multi_sport = false;
        }

        // characters() appends, so text delivered in several chunks is kept whole.
        currentValue = "";
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String s = new String(ch, start, length);
        currentValue = currentValue == null ? s : currentValue + s;
    }

}

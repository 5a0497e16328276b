/*
 * Holds a slide menu's tab names, tab values ordered by integer key, a type string and a parent
 * PList, with getters and setters and a public clone.
 */
package com.evnolin.uscgameday.SliderDto;

import com.parsers.PList;

import java.util.ArrayList;
import java.util.TreeMap;

public class SildeMenuList implements Cloneable{

    private TreeMap<Integer, SlideMenuValue> tabValue;
    private ArrayList<String> tabName;
    private String type;
    private PList parentValue;

    public TreeMap<Integer, SlideMenuValue> getTabValue() {
        return tabValue;
    }

    public void setTabValue(TreeMap<Integer, SlideMenuValue> tabValue) {
        this.tabValue = tabValue;
    }

    public ArrayList<String> getTabName() {
        return tabName;
    }

    public void setTabName(ArrayList<String> tabName) {
        this.tabName = tabName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PList getParentValue() {
        return parentValue;
    }

    public void setParentValue(PList parentValue) {
        this.parentValue = parentValue;
    }

    /**
     * super.clone makes a shallow copy, so the clone shares the same TreeMap, list and PList
     * objects, and changing their contents through one shows in the other.
     */
    @Override
    public SildeMenuList clone() throws CloneNotSupportedException {
        return (SildeMenuList)super.clone();
    }
}

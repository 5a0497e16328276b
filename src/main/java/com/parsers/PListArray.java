package com.parsers;

import java.util.ArrayList;

/**
 * Repeated siblings of one name, or the items of a plist array. Paths are read from the first
 * item.
 */
public class PListArray extends PList {

    private static final long serialVersionUID = 1L;

    public PListArray(String name) {
        qname = name;
        array = new ArrayList<PList>();
    }

    @Override
    protected PList child(String name) {
        return array.isEmpty() ? null : array.get(0).child(name);
    }

    @Override
    public PList getAt(int i) {
        return array.get(i);
    }

    @Override
    public int size() {
        return array.size();
    }
}

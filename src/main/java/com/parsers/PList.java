package com.parsers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of a parsed plist or XML document. qname is the plist key or the XML tag, data the text
 * of a leaf, attrs the XML attributes and array the child nodes in document order (null for a
 * leaf). A single node acts as a one-item list for size() and getAt().
 */
public class PList implements Serializable {

    private static final long serialVersionUID = 1L;

    public String qname;
    public String data;
    public HashMap<String, String> attrs = new HashMap<String, String>();
    public ArrayList<PList> array;

    /**
     * Walks a dotted path of keys or tags, e.g. "css.BaseViewController.backgroundColor".
     * Returns null when a step is missing.
     */
    public PList get(String path) {
        if (path == null)
            return null;
        return get(path.split("\\."), 0);
    }

    /**
     * Walks the given steps from index start, for keys that hold dots or spaces.
     */
    public PList get(String[] path, int start) {
        PList node = this;
        for (int i = start; i < path.length && node != null; i++) {
            node = node.child(path[i]);
        }
        return node;
    }

    /**
     * The child named name: null when there is none, the child itself when there is one, a
     * PListArray of them when the name repeats.
     */
    protected PList child(String name) {
        return find(array, name);
    }

    static PList find(ArrayList<PList> list, String name) {
        if (list == null)
            return null;
        PListArray found = null;
        PList first = null;
        for (PList p : list) {
            if (!name.equals(p.qname))
                continue;
            if (first == null) {
                first = p;
            } else {
                if (found == null) {
                    found = new PListArray(name);
                    found.array.add(first);
                }
                found.array.add(p);
            }
        }
        return found != null ? found : first;
    }

    public String getData(String path) {
        PList p = get(path);
        return p != null ? p.data : null;
    }

    /**
     * The children keyed by key or tag name, in document order.
     */
    public Map<String, PList> getMap() {
        Map<String, PList> map = new LinkedHashMap<String, PList>();
        if (array != null) {
            for (PList p : array) {
                if (!map.containsKey(p.qname))
                    map.put(p.qname, find(array, p.qname));
            }
        }
        return map;
    }

    public PList getAt(int i) {
        if (i != 0)
            throw new IndexOutOfBoundsException("Index: " + i + ", Size: 1");
        return this;
    }

    public int size() {
        return 1;
    }
}

package com.evnolin.uscgameday;

import java.util.HashMap;

/**
 * The category checkbox states of a map screen, kept in the preferences as Gson JSON
 * (category name to checked).
 */
public class CategoryGsonObject {

    private HashMap<String, Boolean> hmap;

    public HashMap<String, Boolean> getHmap() {
        return hmap;
    }

    public void setHmap(HashMap<String, Boolean> hmap) {
        this.hmap = hmap;
    }
}

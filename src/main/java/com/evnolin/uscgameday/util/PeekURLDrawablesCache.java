/*
 * Holds a static map from string keys to Drawables that lives as long as the app.
 */
package com.evnolin.uscgameday.util;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class PeekURLDrawablesCache {

    public static HashMap<String,Drawable> picasa_cache = new HashMap<String, Drawable>();

}

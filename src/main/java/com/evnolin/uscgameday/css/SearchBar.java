/*
 * Hooks styling into a RelativeLayout. Every constructor calls super and then
 * CSSStyler.styleSearchBar with the context, the runtime simple class name and the layout itself.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Just a extension of relativelayout to support styling
 */
public class SearchBar extends RelativeLayout {

    public SearchBar(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        // The layout is styled before any children are attached, because a container is
        // constructed before inflation or code can add views to it.
        CSSStyler.styleSearchBar(context,this.getClass().getSimpleName(),this);
    }

    public SearchBar(Context context) {
        super(context);
        CSSStyler.styleSearchBar(context,this.getClass().getSimpleName(),this);
    }

    public SearchBar(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleSearchBar(context,this.getClass().getSimpleName(),this);
    }

    public SearchBar(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleSearchBar(context,this.getClass().getSimpleName(),this);
    }
}

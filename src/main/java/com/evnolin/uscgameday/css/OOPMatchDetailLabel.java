/*
 * Applies CSSStyler.styleTextView to this TextView at the end of every constructor, after the
 * superclass has handled any XML attributes. The runtime simple class name is passed as the key
 * for the style.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the State labels in live & standby view
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class OOPMatchDetailLabel extends TextView {

    public OOPMatchDetailLabel(Context context) {
        super(context);
        // Only the styling call follows super and no fields are kept, so all four constructors
        // leave the view in the same styled state.
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public OOPMatchDetailLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public OOPMatchDetailLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public OOPMatchDetailLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }
}

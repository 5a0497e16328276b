/*
 * Gives a TextView its look from CSSStyler.styleTextView, called once on every construction path
 * after super has run. Whichever constructor Android or the caller picks, the same styling step
 * follows, keyed by the runtime simple class name.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the text in standby screens OOP Main content view.
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class OOPMatchTextLabel extends TextView {

    public OOPMatchTextLabel(Context context) {
        super(context);
        // Attributes from a layout file are applied inside super, and the styler call comes after
        // them.
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public OOPMatchTextLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public OOPMatchTextLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public OOPMatchTextLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }
}

/*
 * Styles a TextView through CSSStyler.styleTextView right after each of the four standard view
 * constructors runs. The label gets the same styling whether it is inflated from XML or created in
 * code, and the style is looked up by the runtime simple class name.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the CoachOnPrev Date in the OOP top panel.
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class OOPDateSelectorDateLabel extends TextView {

    public OOPDateSelectorDateLabel(Context context) {
        super(context);
        // getClass().getSimpleName() resolves at runtime, so a subclass would be styled under its
        // own name rather than OOPDateSelectorDateLabel.
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public OOPDateSelectorDateLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public OOPDateSelectorDateLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public OOPDateSelectorDateLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }
}

/*
 * Makes a TextView take its style from CSSStyler.styleTextView as the final step of every
 * constructor. Because the key is the runtime simple class name, this label uses the generic
 * styler but is still styled under its own name, SchedulesSectionLabel.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the section headers in the schedule view.
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class SchedulesSectionLabel extends TextView {

    public SchedulesSectionLabel(Context context) {
        super(context);
        // Running after super means any values the superclass set from attributes are already in
        // place when the styler is called.
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesSectionLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesSectionLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesSectionLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }
}

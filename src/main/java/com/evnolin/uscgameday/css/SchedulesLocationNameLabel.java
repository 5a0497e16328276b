/*
 * Applies the shared CSSStyler.styleTextView styling to a TextView from each of its four
 * constructors, always after the superclass constructor. The style is looked up by the runtime
 * simple class name, here SchedulesLocationNameLabel.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the small location text underneath the times in the schedule view.
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class SchedulesLocationNameLabel extends TextView {

    public SchedulesLocationNameLabel(Context context) {
        super(context);
        // A subclass that inherits this constructor would pass its own simple name, not
        // SchedulesLocationNameLabel, because getClass() is resolved at runtime.
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesLocationNameLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesLocationNameLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesLocationNameLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }
}

/*
 * Wraps a TextView so that every construction path finishes with
 * CSSStyler.styleSchedulesCountdownValueLabel, a styler specific to this label instead of the
 * shared styleTextView. The key passed in is getClass().getSimpleName(), which for this class
 * evaluates to SchedulesCountdownValueLabel.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the Countdown Value numbers in the schedule view.
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class SchedulesCountdownValueLabel extends TextView {

    public SchedulesCountdownValueLabel(Context context) {
        super(context);
        // Styling runs after super so it follows any attributes the superclass has already applied
        // from XML.
        CSSStyler.styleSchedulesCountdownValueLabel(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesCountdownValueLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleSchedulesCountdownValueLabel(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesCountdownValueLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleSchedulesCountdownValueLabel(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesCountdownValueLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleSchedulesCountdownValueLabel(context,this.getClass().getSimpleName(),this);
    }
}

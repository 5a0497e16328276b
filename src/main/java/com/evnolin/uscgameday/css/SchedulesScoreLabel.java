/*
 * Styles a TextView through CSSStyler.styleTextView once the superclass has finished construction,
 * in all four constructor variants. The class keeps no state of its own and only routes its
 * runtime simple class name and itself to the styler.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the score label in Standby schedule Matches cell
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class SchedulesScoreLabel extends TextView {

    public SchedulesScoreLabel(Context context) {
        super(context);
        // The styler receives the view before the constructor returns, so styling is in place
        // before any parent can add or measure it.
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesScoreLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesScoreLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesScoreLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }
}

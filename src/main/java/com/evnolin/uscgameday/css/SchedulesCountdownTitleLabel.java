/*
 * Styles a TextView through a dedicated CSSStyler method, styleSchedulesCountdownTitleLabel,
 * rather than the generic styleTextView that most sibling labels use. Each of the four
 * constructors calls it after super, passing the context, the runtime simple class name and the
 * view itself.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the Title text next a countdownValue.
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class SchedulesCountdownTitleLabel extends TextView {

    public SchedulesCountdownTitleLabel(Context context) {
        super(context);
        // The same call ends every constructor, so a change to the styling entry point must be
        // made in all four places.
        CSSStyler.styleSchedulesCountdownTitleLabel(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesCountdownTitleLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleSchedulesCountdownTitleLabel(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesCountdownTitleLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleSchedulesCountdownTitleLabel(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesCountdownTitleLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleSchedulesCountdownTitleLabel(context,this.getClass().getSimpleName(),this);
    }
}

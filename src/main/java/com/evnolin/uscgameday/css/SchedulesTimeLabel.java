/*
 * Styles a TextView through CSSStyler.styleScheduleTimeLabel, which is separate from both the
 * generic styleTextView and the countdown stylers, and calls it at the end of every constructor.
 * The arguments are the context, the runtime simple class name and the view itself.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the big time text in the schedule view.
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class SchedulesTimeLabel extends TextView  {

    public SchedulesTimeLabel(Context context) {
        super(context);
        // The same call follows super in all four constructors, so every inflation or code path
        // gets this styling.
        CSSStyler.styleScheduleTimeLabel(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesTimeLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleScheduleTimeLabel(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesTimeLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleScheduleTimeLabel(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesTimeLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleScheduleTimeLabel(context,this.getClass().getSimpleName(),this);
    }
}

/*
 * Extends TextView only to hook styling into construction. Each of the four constructors calls
 * super and then CSSStyler.styleTextView with the context, the runtime simple class name and this
 * view.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the team name & logo text in the Standby Schedule Matches cell
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class SchedulesTeamNameLabel extends TextView {

    public SchedulesTeamNameLabel(Context context) {
        super(context);
        // The key is computed from getClass(), so renaming this class changes the style name
        // passed to the styler, which is currently SchedulesTeamNameLabel.
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesTeamNameLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesTeamNameLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SchedulesTeamNameLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }
}

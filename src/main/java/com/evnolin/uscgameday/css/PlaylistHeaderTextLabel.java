package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the header text for things in the sideslider,
 * like current sport or "Settings" or "schools"
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class PlaylistHeaderTextLabel extends TextView {

    /**
     * Layout inflation uses this constructor. Styling runs after super has applied the XML
     * attributes, so the styler's settings come last.
     */
    public PlaylistHeaderTextLabel(Context context,AttributeSet attrs) {
        super(context,attrs);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    /**
     * Styled under the runtime class's simple name, so a subclass is looked up under its own name.
     */
    public PlaylistHeaderTextLabel(Context context) {
        super(context);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public PlaylistHeaderTextLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    /**
     * Only usable on API 21 or above.
     */
    public PlaylistHeaderTextLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }
}

/*
 * Styles a TextView with the shared CSSStyler.styleTextView as the last step of every constructor,
 * after the superclass has processed its arguments. The style key is the runtime simple class
 * name, which for this class is SideSliderHeaderCurrentSportsNameLabel.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView for the text (sport name) in side slider header area directly
 * below the logo
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class SideSliderHeaderCurrentSportsNameLabel extends TextView {

    public SideSliderHeaderCurrentSportsNameLabel(Context context) {
        super(context);
        // The class stores nothing, so whichever of the four constructors runs, the result is the
        // same styled TextView.
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SideSliderHeaderCurrentSportsNameLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SideSliderHeaderCurrentSportsNameLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }

    public SideSliderHeaderCurrentSportsNameLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context,this.getClass().getSimpleName(),this);
    }
}

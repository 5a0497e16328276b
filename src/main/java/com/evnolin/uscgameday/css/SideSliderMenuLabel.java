/*
 * TextView for side slider menu labels whose four constructors all run the TextView setup first
 * and then pass the view to CSSStyler.styleTextView, keyed by getClass().getSimpleName(); a
 * subclass would therefore be styled under its own class name, not this one.
 */
package com.evnolin.uscgameday.css;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Styled TextView for labels inside side slider menu
 */
public class SideSliderMenuLabel extends TextView {

    public SideSliderMenuLabel(Context context) {
        super(context);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public SideSliderMenuLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public SideSliderMenuLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    /**
     * Lint's API-level check is suppressed because this four-argument super constructor comes from
     * a newer Android API.
     */
    @SuppressLint("NewApi")
    public SideSliderMenuLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }
}

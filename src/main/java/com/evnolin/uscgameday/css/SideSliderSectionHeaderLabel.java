/*
 * TextView for section headers in the side slider menu; every constructor finishes the TextView
 * setup and then hands the view to CSSStyler.styleTextView with getClass().getSimpleName() as the
 * style key, keeping header styling separate from the plain menu labels.
 */
package com.evnolin.uscgameday.css;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Styled TextView for headers in the side slider menu.
 */
public class SideSliderSectionHeaderLabel extends TextView {

    public SideSliderSectionHeaderLabel(Context context) {
        super(context);

        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public SideSliderSectionHeaderLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styling runs after super, so whatever CSSStyler sets can replace values the XML
        // attributes already applied.
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public SideSliderSectionHeaderLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    @SuppressLint("NewApi")
    public SideSliderSectionHeaderLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }
}

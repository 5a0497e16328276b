/*
 * A TextView that calls CSSStyler.styleTextView, not the cell variant, with the context, its
 * runtime simple class name and itself. The call comes at the end of each of the four
 * constructors, after TextView has applied any XML attributes.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColiseumPOIDescriptionLabel extends TextView {

    public ColiseumPOIDescriptionLabel(Context context) {
        super(context);
        // getClass() is resolved at runtime, so a subclass would be looked up under its own simple
        // name instead of this one.
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public ColiseumPOIDescriptionLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public ColiseumPOIDescriptionLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public ColiseumPOIDescriptionLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }
}

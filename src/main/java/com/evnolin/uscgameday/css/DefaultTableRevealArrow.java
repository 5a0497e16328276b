/*
 * An ImageView that calls CSSStyler.styleImageView with the context, its runtime simple class name
 * and itself. The call comes at the end of all four constructors, after ImageView has applied any
 * XML attributes.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DefaultTableRevealArrow extends ImageView {

    public DefaultTableRevealArrow(Context context) {
        super(context);
        // The name is taken from the runtime class, so a subclass would be looked up under its own
        // name, not DefaultTableRevealArrow.
        CSSStyler.styleImageView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultTableRevealArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleImageView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultTableRevealArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleImageView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultTableRevealArrow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleImageView(context, this.getClass().getSimpleName(), this);
    }
}

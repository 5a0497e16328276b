package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Styled by the text view styler under its runtime class name, so subclasses read their own entry.
 */
public class ColiseumPOITitleLabel extends TextView {

    public ColiseumPOITitleLabel(Context context) {
        super(context);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public ColiseumPOITitleLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public ColiseumPOITitleLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public ColiseumPOITitleLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Called after super, so css values take precedence over XML attributes.
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }
}

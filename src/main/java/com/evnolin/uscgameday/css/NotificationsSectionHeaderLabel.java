/*
 * A TextView that passes the context, its runtime simple class name and itself to
 * CSSStyler.styleTextView in each constructor. The call runs after the TextView constructor, so
 * XML attributes are already in place.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NotificationsSectionHeaderLabel extends TextView {

    public NotificationsSectionHeaderLabel(Context context) {
        super(context);
        // Using getClass() means a subclass would be looked up under its own simple name, not
        // NotificationsSectionHeaderLabel.
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsSectionHeaderLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsSectionHeaderLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsSectionHeaderLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }
}

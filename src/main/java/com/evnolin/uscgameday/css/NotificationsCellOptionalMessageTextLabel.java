/*
 * A TextView that hands the context, its runtime simple class name and itself to
 * CSSStyler.styleTextView at the end of every constructor. The view built in code and the one
 * inflated from XML are treated the same way.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NotificationsCellOptionalMessageTextLabel extends TextView {

    public NotificationsCellOptionalMessageTextLabel(Context context) {
        super(context);
        // getClass() gives the runtime class, so a subclass would be looked up under its own
        // simple name rather than this one.
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsCellOptionalMessageTextLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsCellOptionalMessageTextLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsCellOptionalMessageTextLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }
}

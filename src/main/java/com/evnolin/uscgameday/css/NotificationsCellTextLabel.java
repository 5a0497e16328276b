/*
 * A TextView whose four constructors each finish by calling CSSStyler.styleTextView with the
 * context, the runtime simple class name and the view itself. The call follows any XML attributes
 * applied by TextView.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NotificationsCellTextLabel extends TextView {

    public NotificationsCellTextLabel(Context context) {
        super(context);
        // The key is resolved at runtime, so a subclass would be looked up under its own simple
        // name.
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsCellTextLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsCellTextLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsCellTextLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }
}

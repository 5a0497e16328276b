/*
 * A TextView whose four constructors each finish by passing the context, the runtime simple class
 * name and the view to CSSStyler.styleTextView. Creation from code and from XML take the same
 * path.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        // getClass() is evaluated at runtime, so a subclass would be looked up under its own name.
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }
}

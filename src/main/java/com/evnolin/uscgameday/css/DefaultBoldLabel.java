/*
 * A TextView that passes the context, its runtime simple class name and itself to
 * CSSStyler.styleTextView in each constructor. The call comes after the TextView constructor, so
 * any XML attributes are already applied when it runs.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DefaultBoldLabel extends TextView {

    public DefaultBoldLabel(Context context) {
        super(context);
        // The key comes from getClass(), so a subclass would be looked up under its own simple
        // name.
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultBoldLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultBoldLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultBoldLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }
}

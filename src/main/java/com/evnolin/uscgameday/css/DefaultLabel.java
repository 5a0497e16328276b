/*
 * A TextView that gives CSSStyler.styleTextView the context, its runtime simple class name and
 * itself at the end of each constructor. The different order of the constructors has no effect,
 * since each one is independent.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DefaultLabel extends TextView {

    public DefaultLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The key comes from getClass(), so a subclass would be looked up under the subclass's
        // simple name.
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public DefaultLabel(Context context) {
        super(context);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

}

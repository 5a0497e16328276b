/*
 * A TextView that passes the context, its runtime simple class name and itself to
 * CSSStyler.styleTextView at the end of each of its four constructors. This happens after the
 * TextView constructor has applied any XML attributes.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NavigationBarTitle extends TextView {


    public NavigationBarTitle(Context context) {
        super(context);
        // Because getClass() is used, a subclass would be looked up under its own simple name.
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NavigationBarTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }


    public NavigationBarTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }

    public NavigationBarTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleTextView(context, this.getClass().getSimpleName(), this);
    }
}

/*
 * Relative layout for a side slider menu row: each constructor lets CssRelativeLayout initialise
 * first, then applies CSSStyler.styleRelativeLayout under the runtime simple class name, and the
 * row's minimum height is taken from an inherited field.
 */
package com.evnolin.uscgameday.css;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

public class SideSliderMenuTableViewCell extends CssRelativeLayout {

    public SideSliderMenuTableViewCell(Context context) {
        super(context);
        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    public SideSliderMenuTableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    @SuppressLint("NewApi")
    public SideSliderMenuTableViewCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    public SideSliderMenuTableViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    /**
     * Returns the height field from CssRelativeLayout instead of View's stored minimum, so a value
     * passed to setMinimumHeight is not what this getter reports.
     */
    @Override
    public int getMinimumHeight() {
        return height;
    }
}

/*
 * Relative layout for a section of the side slider menu, built like the menu rows: after each
 * CssRelativeLayout constructor finishes, CSSStyler.styleRelativeLayout is applied with the
 * runtime simple class name as its key.
 */
package com.evnolin.uscgameday.css;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

public class SideSliderMenuTableViewSection extends CssRelativeLayout {

    public SideSliderMenuTableViewSection(Context context) {
        super(context);

        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    public SideSliderMenuTableViewSection(Context context, AttributeSet attrs) {
        super(context, attrs);

        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    @SuppressLint("NewApi")
    public SideSliderMenuTableViewSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    public SideSliderMenuTableViewSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    /**
     * Overrides View's minimum height with the height field inherited from CssRelativeLayout, so a
     * value passed to setMinimumHeight is not what callers of this getter see.
     */
    @Override
    public int getMinimumHeight() {
        return height;
    }
}

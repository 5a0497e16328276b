/*
 * Hooks styling into a LinearLayout. Each of the four constructors calls super and then
 * CSSStyler.styleLinearLayout with the context, the runtime simple class name and this layout.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Just a extension of linearlayout to support styling
 */
public class SideSliderHeaderView extends LinearLayout {

    public SideSliderHeaderView(Context context) {
        super(context);
        // Styling happens at construction, before any children from a layout file are added to
        // this container.
        CSSStyler.styleLinearLayout(context,this.getClass().getSimpleName(),this);
    }

    public SideSliderHeaderView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleLinearLayout(context,this.getClass().getSimpleName(),this);
    }

    public SideSliderHeaderView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleLinearLayout(context,this.getClass().getSimpleName(),this);
    }

    public SideSliderHeaderView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleLinearLayout(context,this.getClass().getSimpleName(),this);
    }
}

/*
 * A RelativeLayout that adds no styling of its own. It only stores a selected background colour
 * and a height, both as protected fields that subclasses can read and that stay 0 until their
 * setters are called.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CssRelativeLayout extends RelativeLayout {

    protected int backGroundSelectedColor;

    public void setBackGroundSelectedColor(int backGroundSelectedColor) {
        this.backGroundSelectedColor = backGroundSelectedColor;
    }

    public CssRelativeLayout(Context context) {
        super(context);
    }

    public CssRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CssRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CssRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * setHeight only assigns this field; it does not touch the layout parameters or the measured
     * size of the view.
     */
    protected int height;

    public void setHeight(int height) {
        this.height = height;
    }


    public int getBackGroundSelectedColor() {
        return backGroundSelectedColor;
    }
}

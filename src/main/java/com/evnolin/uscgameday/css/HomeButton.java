/*
 * An ImageView that, in each of its four constructors and after the ImageView constructor, passes
 * the context, its runtime simple class name and itself to CSSStyler.setHomeButton. Any XML
 * attributes are already applied when that call runs.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.Serializable;

public class HomeButton extends ImageView implements Serializable {

    public HomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getClass() is resolved at runtime, so a subclass would be looked up under its own simple
        // name.
        CSSStyler.setHomeButton(context, this.getClass().getSimpleName(), this);
    }

    public HomeButton(Context context) {
        super(context);
        CSSStyler.setHomeButton(context, this.getClass().getSimpleName(), this);
    }

    public HomeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.setHomeButton(context, this.getClass().getSimpleName(), this);
    }

    public HomeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.setHomeButton(context, this.getClass().getSimpleName(), this);
    }

    /**
     * Draws exactly as ImageView does; the override adds no drawing of its own.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

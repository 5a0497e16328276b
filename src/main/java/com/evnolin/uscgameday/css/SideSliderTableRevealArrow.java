/*
 * ImageView for the arrow in side slider menu tables; each of its four constructors calls the
 * matching ImageView constructor and then CSSStyler.styleImageView, passing the runtime simple
 * class name so the styler can pick this view's style.
 */
package com.evnolin.uscgameday.css;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView styled as a pointing arrow.
 */
public class SideSliderTableRevealArrow extends ImageView {

    public SideSliderTableRevealArrow(Context context) {
        super(context);

        CSSStyler.styleImageView(context, this.getClass().getSimpleName(), this);
    }

    public SideSliderTableRevealArrow(Context context, AttributeSet attrs) {
        super(context, attrs);

        CSSStyler.styleImageView(context, this.getClass().getSimpleName(), this);
    }

    public SideSliderTableRevealArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        CSSStyler.styleImageView(context, this.getClass().getSimpleName(), this);
    }

    /**
     * The lint API-level check is suppressed here since the four-argument ImageView constructor
     * belongs to a newer Android API than the other three.
     */
    @SuppressLint("NewApi")
    public SideSliderTableRevealArrow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        CSSStyler.styleImageView(context, this.getClass().getSimpleName(), this);
    }
}

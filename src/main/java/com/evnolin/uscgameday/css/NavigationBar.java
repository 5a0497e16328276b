/*
 * A WidthImageView that hands itself to CSSStyler.setNavigationBarBase, keyed by its runtime
 * simple class name, once the WidthImageView constructor has run.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;

import com.evnolin.uscgameday.WidthImageView;

/**
 * Only three constructors exist, so every instance is created through one of the forms below.
 */
public class NavigationBar extends WidthImageView {

    public NavigationBar(Context context) {
        super(context);
        CSSStyler.setNavigationBarBase(context, this.getClass().getSimpleName(), this);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.setNavigationBarBase(context, this.getClass().getSimpleName(), this);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.setNavigationBarBase(context, this.getClass().getSimpleName(), this);
    }
}

/*
 * A bare View that, in each constructor, passes itself to CSSStyler.setNavigationBarBase, the same
 * call NavigationBar makes. Here the call uses the NavigationBarLineLabel key.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NavigationBarLineLabel extends View {

    public NavigationBarLineLabel(Context context) {
        super(context);
        // The key is the literal class rather than getClass(), so a subclass would still be looked
        // up as NavigationBarLineLabel.
        CSSStyler.setNavigationBarBase(context, NavigationBarLineLabel.class.getSimpleName(), this);
    }

    public NavigationBarLineLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.setNavigationBarBase(context, NavigationBarLineLabel.class.getSimpleName(), this);
    }

    public NavigationBarLineLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.setNavigationBarBase(context, NavigationBarLineLabel.class.getSimpleName(), this);
    }

    public NavigationBarLineLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.setNavigationBarBase(context, NavigationBarLineLabel.class.getSimpleName(), this);
    }
}

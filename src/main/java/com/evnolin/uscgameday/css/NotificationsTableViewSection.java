/*
 * A CssRelativeLayout that, after the CssRelativeLayout constructor, passes itself to
 * CSSStyler.styleRelativeLayout. The call is keyed by its runtime simple class name and made in
 * each of its four constructors.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;

public class NotificationsTableViewSection extends CssRelativeLayout {

    public NotificationsTableViewSection(Context context) {
        super(context);
        // CssRelativeLayout's constructor makes no styling call, so this is the only styling step.
        // backGroundSelectedColor and height stay 0 unless something sets them.
        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsTableViewSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsTableViewSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }

    public NotificationsTableViewSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleRelativeLayout(context, this.getClass().getSimpleName(), this);
    }
}

/*
 * A TextView that passes the context, its runtime simple class name and itself to
 * CSSStyler.styleCellTextView in every constructor. The call follows the TextView constructor, so
 * it runs after any XML attributes have been applied.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CellMenuLabel extends TextView {

    public CellMenuLabel(Context context) {
        super(context);
        // Because the key comes from getClass(), a subclass of this label would be looked up under
        // its own name, not CellMenuLabel.
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }

    public CellMenuLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }

    public CellMenuLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }

    public CellMenuLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }
}

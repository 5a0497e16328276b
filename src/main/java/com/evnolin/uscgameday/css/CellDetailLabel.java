/*
 * A TextView that, in each of its four constructors, hands itself to CSSStyler.styleCellTextView
 * once the TextView constructor has finished. Creating it from code and inflating it from an XML
 * layout therefore go through the same call.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CellDetailLabel extends TextView {

    public CellDetailLabel(Context context) {
        super(context);
        // getClass() returns the runtime class, so a subclass would be looked up under its own
        // simple name rather than CellDetailLabel.
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }

    public CellDetailLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }

    public CellDetailLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }

    public CellDetailLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }
}

/*
 * A TextView whose four constructors each end by handing the context, the runtime simple class
 * name and the view itself to CSSStyler.styleCellTextView. Code and XML inflation are treated the
 * same way.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CellTextLabel extends TextView {

    public CellTextLabel(Context context) {
        super(context);
        // The name is taken at runtime, so a subclass would be looked up under the subclass's
        // simple name.
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }

    public CellTextLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }

    public CellTextLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }

    public CellTextLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleCellTextView(context, this.getClass().getSimpleName(), this);
    }
}

/*
 * A TextView subclass whose constructors only call through to TextView and make no CSSStyler call.
 * It therefore keeps whatever its XML or code gives it.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GameDayTextView extends TextView{

    /**
     * Package-private, and null until code in this package assigns them.
     */
    String textColor, textSize;

    public GameDayTextView(Context context) {
        super(context);
    }

    public GameDayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameDayTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GameDayTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}

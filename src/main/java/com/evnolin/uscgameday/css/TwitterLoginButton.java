/*
 * Wraps the Twitter SDK login button and, from every constructor, restyles it in code: no compound
 * drawables, a fixed background colour, fixed text, text size, padding and white text.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class TwitterLoginButton extends com.twitter.sdk.android.core.identity.TwitterLoginButton  {

    public TwitterLoginButton(Context context) {
        super(context);
        init(context);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // isInEditMode is true inside the layout editor preview, where this styling is skipped and
        // the SDK's own appearance shows.
        if (!isInEditMode()) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setBackgroundColor(Color.parseColor("#55acce"));
            setText("Sign in with Twitter");
            setTextSize(18.0f);
            setPadding(30, 0, 10, 0);
            setTextColor(getResources().getColor(android.R.color.white));
        }
    }
}

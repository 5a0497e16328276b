/*
 * Extends EditText so that each of its four constructors ends by passing the field to
 * CSSStyler.styleSearchBarTxtField, a styler specific to the search field, keyed by the runtime
 * simple class name.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Custom TextField for styling the text field in the SearchBar
 * setTypeface, setTextSize, setAllCaps, setShadowLayer etc all already in style
 */
public class SearchBarTextField extends EditText {

    public SearchBarTextField(Context context){
        super(context);
        // EditText behaviour such as input and focus comes unchanged from super. The only addition
        // is the styling call, placed after super so it follows any XML attributes.
        CSSStyler.styleSearchBarTxtField(context,this.getClass().getSimpleName(),this);
    }

    public SearchBarTextField(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleSearchBarTxtField(context,this.getClass().getSimpleName(),this);
    }

    public SearchBarTextField(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleSearchBarTxtField(context,this.getClass().getSimpleName(),this);
    }

    public SearchBarTextField(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleSearchBarTxtField(context,this.getClass().getSimpleName(),this);
    }
}

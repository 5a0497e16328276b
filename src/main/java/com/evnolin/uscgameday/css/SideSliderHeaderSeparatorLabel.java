package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.parsers.PList;

/**
 * Custom ImageView for views that separate sections of info in the side slider header
 * ie below logo , below user settings text, below school settings text
 * height is set from the css.plist
 */
public class SideSliderHeaderSeparatorLabel extends ImageView  {

    private int separatorHeight;

    public SideSliderHeaderSeparatorLabel(Context context) {
        super(context);
        // Styling uses the runtime class name, but the height below always comes from this class's
        // fixed css entry.
        CSSStyler.styleView(context,this.getClass().getSimpleName(),this);
        setSeparatorHeight(context);
    }

    public SideSliderHeaderSeparatorLabel(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleView(context,this.getClass().getSimpleName(),this);
        setSeparatorHeight(context);
    }

    public SideSliderHeaderSeparatorLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleView(context,this.getClass().getSimpleName(),this);
        setSeparatorHeight(context);
    }

    public SideSliderHeaderSeparatorLabel(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleView(context,this.getClass().getSimpleName(),this);
        setSeparatorHeight(context);
    }

    /**
     * Reads "height" from this class's css entry and stores it converted by dpToPx. Without an
     * entry, separatorHeight stays 0.
     */
    private void setSeparatorHeight(Context context) {
        // Assumes the global config is already loaded when the view is built; a missing "css"
        // section or "height" key leaves separatorHeight at 0.
        PList cssPlist = TheApplication.global.root_config.get("css");
        PList labelPlist = cssPlist == null ? null
                : cssPlist.get(SideSliderHeaderSeparatorLabel.class.getSimpleName());
        if(labelPlist != null && labelPlist.getData("height") != null) {
            // The value must be a whole-number string; anything else makes Integer.parseInt throw
            // NumberFormatException out of the constructor.
            String hStr =  labelPlist.getData("height");
            separatorHeight = NativeHelper.getInstance().dpToPx(
                                Integer.parseInt(hStr),
                                context);
        }
    }

    /**
     * Gets this.separatorHeight which is a int value from the css.plist
     * @return the separator height in pixels
     */
    public int getSeparatorHeight(){
        // Is 0 when the css config has no entry for this class.
        return separatorHeight;
    }
}

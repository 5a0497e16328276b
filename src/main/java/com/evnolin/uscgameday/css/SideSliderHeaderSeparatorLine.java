/*
 * Extends ImageView so that each constructor styles the view with CSSStyler.styleView and then
 * reads a separator height from the global configuration. The height is stored in pixels and only
 * returned by getSeparatorHeight; nothing in this class applies it to the layout.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.parsers.PList;

/**
 * Custom line view for the separator areas in the side slider header.
 * already styled from css.plist
 * just a extension of ImageView to support styling
 */
public class SideSliderHeaderSeparatorLine extends ImageView {

    /**
     * Stays 0, the int default, when the configuration holds no height for the separator.
     */
    private int separatorHeight;

    public SideSliderHeaderSeparatorLine(Context context) {
        super(context);
        CSSStyler.styleView(context,this.getClass().getSimpleName(),this);
        // Styling runs before the height lookup, but the two steps do not depend on each other
        // here.
        setSeparatorHeight(context);
    }

    public SideSliderHeaderSeparatorLine(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleView(context,this.getClass().getSimpleName(),this);
        setSeparatorHeight(context);
    }

    public SideSliderHeaderSeparatorLine(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CSSStyler.styleView(context,this.getClass().getSimpleName(),this);
        setSeparatorHeight(context);
    }

    public SideSliderHeaderSeparatorLine(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleView(context,this.getClass().getSimpleName(),this);
        setSeparatorHeight(context);
    }

    private void setSeparatorHeight(Context context) {
        // Each link in the chain is null-checked, so the view can be built before the global
        // configuration is loaded; in that case the height stays 0.
        if(TheApplication.global != null && TheApplication.global.root_config != null
                && TheApplication.global.root_config.get("css") != null) {
            // The lookup key is the simple name of SideSliderHeaderSeparatorLabel, not of this
            // class, so both separator types read the same height entry.
            PList labelPlist = TheApplication.global
                    .root_config.get("css").get(SideSliderHeaderSeparatorLabel.class.getSimpleName());
            if (labelPlist != null && labelPlist.get("height") != null) {
                String hStr = labelPlist.getData("height");
                // The stored string must parse as an int, otherwise Integer.parseInt throws
                // NumberFormatException out of the constructor. A value such as 2 is converted
                // from dp to pixels by dpToPx.
                separatorHeight = NativeHelper.getInstance().dpToPx(
                        Integer.parseInt(hStr),
                        context);
            }
        }
    }

    /**
     * Gets this.separatorHeight which is a int value from the css.plist
     * @return the separator height in pixels
     */
    public int getSeparatorHeight(){
        return separatorHeight;
    }


}

/*
 * A bare View that hands itself to CSSStyler.styleView and then resolves a separator height from
 * the css configuration into pixels, kept for getSeparatorHeight. Both steps run in that order at
 * the end of every constructor.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.parsers.PList;

public class DefaultCellSeparatorLabel extends View {

    /**
     * The pixel height found during construction; it is 0 when the configuration supplies none.
     */
    private int separatorHeight;

    public DefaultCellSeparatorLabel(Context context) {
        super(context);
        CSSStyler.styleView(context, this.getClass().getSimpleName(), this);
        setSeparatorHeight(context);
    }

    public DefaultCellSeparatorLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        CSSStyler.styleView(context, this.getClass().getSimpleName(), this);
        setSeparatorHeight(context);
    }

    public DefaultCellSeparatorLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CSSStyler.styleView(context, this.getClass().getSimpleName(), this);
        setSeparatorHeight(context);
    }

    public DefaultCellSeparatorLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CSSStyler.styleView(context, this.getClass().getSimpleName(), this);
        setSeparatorHeight(context);
    }

    /**
     * If the css section, that entry or its height is absent, separatorHeight stays 0. A height
     * that is not a plain integer, such as "1.5", makes parseInt throw out of the constructor.
     */
    private void setSeparatorHeight(Context context) {
        // TheApplication.global and its root_config are dereferenced with no check, so they must
        // be set up before any instance is created.
        PList css_plist = TheApplication.global.root_config.get("css");
        // The lookup uses SideSliderHeaderSeparatorLabel's simple name rather than this class's,
        // so the height comes from that entry. For example, "2" is parsed to the int 2 before
        // dpToPx converts it.
        PList label_plist = css_plist == null ? null : css_plist.get(SideSliderHeaderSeparatorLabel.class.getSimpleName());
        if (label_plist != null && label_plist.getData("height") != null)
            separatorHeight = NativeHelper.getInstance().dpToPx(Integer.parseInt(label_plist.getData("height")), context);
    }

    /**
     * The value is set once during construction and not changed afterwards by anything shown here.
     */
    public int getSeparatorHeight() {
        return separatorHeight;
    }
}

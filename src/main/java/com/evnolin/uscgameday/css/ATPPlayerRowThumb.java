package com.evnolin.uscgameday.css;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evnolin.uscgameday.TheApplication;
import com.parsers.PList;
import com.parsers.PListParser;

/**
 * Player thumbnail of the ATP lists. It extends DefaultTableRevealArrow because the same row
 * layout (list2, R.id.image) is read as one by the panel list; that constructor styles it from the
 * css entry named after this class. The entry may also give the circle border the thumbnail is
 * drawn with: "borderWidth" (integer, raw pixels, default 0), "borderColor" ("a,r,g,b" or
 * "r,g,b", default transparent) and "isRounded" ("YES"/"true" in any case rounds it, default not
 * rounded).
 */
public class ATPPlayerRowThumb extends DefaultTableRevealArrow {

    private int borderWidth;
    private int borderColor = Color.TRANSPARENT;
    private boolean isRounded;

    public ATPPlayerRowThumb(Context context) {
        super(context);
        readBorder();
    }

    public ATPPlayerRowThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        readBorder();
    }

    public ATPPlayerRowThumb(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readBorder();
    }

    private void readBorder() {
        String className = this.getClass().getSimpleName();
        if (TheApplication.global == null || TheApplication.global.root_config == null) {
            return;
        }
        PList pList = TheApplication.global.root_config.get("css." + className);
        if (pList == null) {
            return;
        }
        String width = pList.getData("borderWidth");
        if (!TextUtils.isEmpty(width)) {
            borderWidth = Integer.parseInt(width.trim());
        }
        String color = pList.getData("borderColor");
        if (!TextUtils.isEmpty(color)) {
            borderColor = PListParser.stringToColor(color);
        }
        String rounded = pList.getData("isRounded");
        isRounded = "YES".equalsIgnoreCase(rounded) || "true".equalsIgnoreCase(rounded);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean getIsRounded() {
        return isRounded;
    }
}

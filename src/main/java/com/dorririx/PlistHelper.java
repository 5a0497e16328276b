/*
 * Singleton that reads styling and title values from a parsed property-list configuration tree.
 * After `rootPlist` is assigned, `getConfigVariables` pulls the "css" branch and fills static
 * color fields read elsewhere. Color lookups fall back through a "parent" entry when a style lacks
 * the key. The current tab's plist, separator height and arrow color are cached per instance, and
 * the last two are read from the application's global root config, not `rootPlist`.
 */
package com.dorririx;

import android.content.Context;
import android.text.TextUtils;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.parsers.PList;

public class PlistHelper {
    private static PlistHelper instance;
    public PList rootPlist;
    public PList cssPlist;
    public static String SideSliderMenuTableViewSectionBgSelectedColor;
    public static String SideSliderMenuTableViewSectionBgColor;
    public static String primaryColor;
    private String defaultTableRevealArrowColor="255,255,255";
    private PList currentTabPlist;
    /**
     * Zero means not yet loaded; see getDefaultSeparatorHeight.
     */
    private int defaultSeparatorHeight;

    public static PlistHelper getInstance() {
        // The holder class creates the instance lazily on first call, with class-loading
        // guarantees covering concurrent first access.
        return ConfigListHelpterHolder.INSTANCE;
    }

    //SideSliderMenuTableViewSection
    public void getConfigVariables() {
        setColors();
    }

    private void setColors() {
        // Throws if rootPlist has not been assigned, so getConfigVariables must follow that
        // assignment.
        cssPlist = rootPlist.get("css");
        SideSliderMenuTableViewSectionBgSelectedColor = getColorForView("SideSliderMenuTableViewSection", "backgroundSelectedColor");
        SideSliderMenuTableViewSectionBgColor = getColorForView("SideSliderMenuTableViewSection", "backgroundColor");

        primaryColor = cssPlist.get("SideSliderMenuTableViewSection.backgroundColor").data;

    }

    /**
     * Looks up keyItem in the named style, then once in its parent style if the style's own value
     * is empty; "clear" is replaced by the fixed value "0,255,255,255". Returns null or empty when
     * neither has it.
     */
    private String getColorForView(String keyName, String keyItem) {
        PList stylePList = cssPlist.get(keyName);
        String selectedFontColor = stylePList.getData(keyItem);
        String parent = stylePList.getData("parent");
        if (TextUtils.isEmpty(selectedFontColor) && !TextUtils.isEmpty(parent)) {
            PList newList = cssPlist.get(parent);
            if (newList != null)
                selectedFontColor = newList.getData(keyItem);
        }
        if (!TextUtils.isEmpty(selectedFontColor)) {
            if (selectedFontColor.equalsIgnoreCase("clear"))
                selectedFontColor = "0,255,255,255";

        }

        return selectedFontColor;
    }

    /**
     * Resolves the parent chain recursively first, so the style's own fontColor and
     * fontSelectedColor override inherited ones; the passed-in values are the defaults when
     * nothing in the chain sets them.
     */
    private String[] getTextColors(String keyName, String textColor, String selectedTextColor) {
        PList pList = cssPlist.get(keyName);
        if (pList != null) {
            String parent = pList.getData("parent");
            if (!TextUtils.isEmpty(parent)) {
                String[] arry = getTextColors(parent, textColor, selectedTextColor);
                textColor = arry[0];
                selectedTextColor = arry[1];
            }
            String fontColor = pList.getData("fontColor");
            if (!TextUtils.isEmpty(fontColor)) {
                textColor = fontColor;
            }
            String fontSelectedColor = pList.getData("fontSelectedColor");
            if (!TextUtils.isEmpty(fontSelectedColor))
                selectedTextColor = fontSelectedColor;
        }
        return new String[]{textColor, selectedTextColor};
    }

    public void setCurrentTabPlist(PList plist) {
        currentTabPlist = plist;
    }

    /**
     * Prefers a "titlebar" child's data and otherwise the tab's "name"; returns null when no tab
     * is set.
     */
    public String getTitleNameFromPlist() {
        String titleName = null;
        if (currentTabPlist != null) {
            PList titleNamePlist = currentTabPlist.get("titlebar");
            if (titleNamePlist != null)
                titleName = titleNamePlist.data;
            else
                titleName = currentTabPlist.getData("name");
        }

        if (!TextUtils.isEmpty(titleName)) {

            // For example "Game Day" becomes "titlebar_game_day"; each single space becomes one
            // underscore after trimming.
            titleName = "titlebar_" + titleName.toLowerCase().trim().replace(" ", "_") ;
        }
        return titleName;
    }

    public int getDefaultSeparatorHeight(Context context) {
        // A configured height of 0 leaves the cache at 0, so the config is read again on every
        // call.
        if (defaultSeparatorHeight == 0) {
            PList labelPlist = TheApplication.global.root_config.get("css").get("DefaultCellSeperatorLabel");
            if (labelPlist != null) {
                // Converts the dp height with NativeHelper; a non-numeric height makes parseInt
                // throw.
                defaultSeparatorHeight = NativeHelper.getInstance().dpToPx(Integer.parseInt(labelPlist.getData("height")), context);
            }
        }
        return defaultSeparatorHeight;
    }


    public String getDefaultArrowColor() {
        // Re-reads the config while the value is empty or still equals the initial default, so a
        // configured color replaces it once and is then reused.
        if (TextUtils.isEmpty(defaultTableRevealArrowColor) || "255,255,255".equalsIgnoreCase(defaultTableRevealArrowColor)) {
            PList labelPlist = TheApplication.global.root_config.get("css").get("DefaultTableRevealArrow");
            if (labelPlist != null) {
                if(labelPlist.getData("color")!=null) {
                    defaultTableRevealArrowColor = labelPlist.getData("color");
                }
            }
        }
        return defaultTableRevealArrowColor;
    }

    private static class ConfigListHelpterHolder {
        private static final PlistHelper INSTANCE = new PlistHelper();
    }

}

/*
 * Base for service controllers that holds per-request settings for subclasses: URL, request type,
 * and cache flags and key. It also keeps the screen and event code passed at construction, which
 * getController and getEventType return.
 */
package com.telbelia.controller;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evnolin.uscgameday.ui.framework.IActionController;

public abstract class BaseServiceController implements IServiceController {
    protected Context context = null;
    protected int requestType;
    protected String type = "";
    protected String url = null;
    protected boolean isStoreInCache = false;
    protected boolean isCheckCache = false;
    protected String cacheKey;
    protected IActionController mScreen;
    protected int mEventType;

    public BaseServiceController(IActionController screen, int eventType) {
        this.mScreen = screen;
        this.mEventType = eventType;
    }

    public IActionController getController() {
        return mScreen;
    }

    /**
     * To get the Event Code
     *
     * @return
     */
    public int getEventType() {
        return mEventType;
    }

    /**
     * Appends the installed versionCode, so "scores" with version 12 becomes "scores12" and keys
     * built by another install no longer match. If the package lookup throws, the key comes back
     * unchanged.
     */
    protected String updateCacheKeyWithVersionCode(Context context, String cacheKey) {
        try {

            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            int currentAppVersionCode = pinfo.versionCode;
            cacheKey = cacheKey + currentAppVersionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheKey;
    }

}

/*
 * Stands in for the ViewPagerIndicator library's PageIndicator (com.viewpagerindicator), which is
 * not served: a view that follows a ViewPager's page.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator {
    void setViewPager(ViewPager view);
}

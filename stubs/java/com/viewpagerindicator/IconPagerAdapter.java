/*
 * Stands in for the ViewPagerIndicator library's IconPagerAdapter (com.viewpagerindicator), which
 * is not served: a pager adapter that names an icon for each page.
 */
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}

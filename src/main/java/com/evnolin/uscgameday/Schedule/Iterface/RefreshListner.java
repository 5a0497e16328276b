/*
 * Callback taking a section, a current flag, a list number and a swipe layout.
 */
package com.evnolin.uscgameday.Schedule.Iterface;

import android.support.v4.widget.SwipeRefreshLayout;

public interface RefreshListner {
    void setRefresh(int section, boolean isCurrent, int currentList,
                    SwipeRefreshLayout refreshLayout);
}

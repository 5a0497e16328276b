/*
 * Callback for reloading a score section, given the section, a current flag and the swipe layout.
 */
package com.evnolin.uscgameday.Schedule.Iterface;

import android.support.v4.widget.SwipeRefreshLayout;

public interface BoxRefreshListner {
    void refreshScore(int section, boolean isCurrent,
                      SwipeRefreshLayout refreshLayout);
}

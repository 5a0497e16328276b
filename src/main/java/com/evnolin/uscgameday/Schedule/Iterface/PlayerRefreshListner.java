/*
 * Callback for reloading player stats; PlayersFragment calls it on swipe with section 2, isCurrent
 * false and the visible list number.
 */
package com.evnolin.uscgameday.Schedule.Iterface;

import android.support.v4.widget.SwipeRefreshLayout;

public interface PlayerRefreshListner {
    void refreshPlayerList(int section, boolean isCurrent, int currentList,
                           SwipeRefreshLayout refreshLayout);
}

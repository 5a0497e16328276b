/*
 * Callback that receives a clicked list item's panel data, link URL and PList.
 */
package com.evnolin.uscgameday;

import com.parsers.PList;

public  interface PanelListItemClickListener {
    public void onListItemClicked(SingleIconRowFragment.PanelInfoItem data, String link_url, PList pl);
}

/*
 * Callback that receives the tab map entry behind a clicked menu button.
 */
package com.evnolin.uscgameday;

import com.parsers.PList;

import java.util.Map;

public interface OnMenuButtonClickedListener {

	public void onMenuButtonClicked(Map.Entry<String, PList> me);
}

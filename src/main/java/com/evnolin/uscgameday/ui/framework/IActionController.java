/*
 * Callback contract for receivers of request results that can also expose their activity.
 */
package com.evnolin.uscgameday.ui.framework;

import android.app.Activity;

public interface IActionController {

	 public void setScreenData(Object screenData, int requestCode, long tag,
				boolean isBackground);
	 public Activity getMyActivityReference();
}

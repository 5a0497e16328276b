/*
 * Adds a UI-update step, fed by a Message, to the action-controller callback.
 */
package com.evnolin.uscgameday.ui.framework;

import android.os.Message;

public interface IScreen extends IActionController{
	public void updateUI(Message msg);
}

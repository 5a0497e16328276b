/*
 * Callback contract for the on-screen keyboard being shown, with its height, or hidden.
 */
package com.evnolin.uscgameday.listeners;

public interface KeyboadListener {

	void onShowKeyboard(int keyboardHeight);

	void onHideKeyboard();
}

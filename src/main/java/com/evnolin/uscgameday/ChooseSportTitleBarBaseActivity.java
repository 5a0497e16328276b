package com.evnolin.uscgameday;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.parsers.PList;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

/**
 * Title bar activity with the sport picker: a dialog with a wheel of the config's
 * loadingoptions.sports names. Its done button stores the wheel's row in tempPickerSelectedIndex
 * and calls the caller's listener, which decides whether the dialog goes away.
 */
public class ChooseSportTitleBarBaseActivity extends TitleBarBaseActivity {

	public int tempPickerSelectedIndex;
	private AlertDialog sportDialog;

	public boolean isSportDialogShowing() {
		return sportDialog != null && sportDialog.isShowing();
	}

	public void cancelSportDialog() {
		if (sportDialog != null) {
			sportDialog.cancel();
			sportDialog = null;
		}
	}

	public void showSportPicker(int selectedIndex, boolean isCancelable,
			final DialogInterface.OnClickListener onDone) {
		ArrayList<PList> sports = loadingOptionsSportArr != null ? loadingOptionsSportArr : new ArrayList<PList>();
		String[] names = new String[sports.size()];
		for (int i = 0; i < names.length; i++) {
			PList name = sports.get(i).get("name");
			names[i] = name != null ? name.data : sports.get(i).getData("key");
		}
		final WheelView wheel = new WheelView(this, null);
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(new SportPickerWheelAdapter(this, names, wheel));
		wheel.setCurrentItem(selectedIndex);
		tempPickerSelectedIndex = selectedIndex;

		cancelSportDialog();
		sportDialog = new AlertDialog.Builder(this).setView(wheel).setCancelable(isCancelable)
				.setPositiveButton(android.R.string.ok, null).create();
		sportDialog.show();
		sportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempPickerSelectedIndex = wheel.getCurrentItem();
				onDone.onClick(sportDialog, DialogInterface.BUTTON_POSITIVE);
			}
		});
	}
}

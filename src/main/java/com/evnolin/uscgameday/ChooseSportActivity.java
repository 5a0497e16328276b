package com.evnolin.uscgameday;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalrotec.bnp.R;

/**
 * Comes after the splash, tutorial or login. On the first start of a config with several sports
 * (loadingoptions.sports) the user picks one; it is kept as the home screen's "current_game".
 * Then the home screen opens, with the gimbleInfoBundle this screen was given.
 */
public class ChooseSportActivity extends ChooseSportTitleBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TheApplication.global.root_config == null) {
			TheApplication.global.getRoot_config(this);
			return;
		}
		setContentView(R.layout.splashscreen2);
		((ImageView) findViewById(R.id.imageView2)).setImageResource(R.drawable.splashshot2);

		if (TheApplication.global.root_config.get("loadingoptions.sports") != null)
			loadingOptionsSportArr = TheApplication.global.root_config.get("loadingoptions.sports").array;
		String currentGame = getSharedPreferences(HomeScreenActivity2.shared_pref_name, Context.MODE_PRIVATE)
				.getString("current_game", null);
		if (currentGame != null || loadingOptionsSportArr == null || loadingOptionsSportArr.size() < 2) {
			openHomeScreen();
			return;
		}
		showSportPicker(0, false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TheApplication.global.game_name = loadingOptionsSportArr.get(tempPickerSelectedIndex).getData("key");
				getSharedPreferences(HomeScreenActivity2.shared_pref_name, Context.MODE_PRIVATE).edit()
						.putString("current_game", TheApplication.global.game_name).commit();
				cancelSportDialog();
				openHomeScreen();
			}
		});
	}

	private void openHomeScreen() {
		Intent intent = new Intent(this, HomeScreenActivity2.class);
		Bundle gimbleInfo = getIntent().getBundleExtra("gimbleInfoBundle");
		if (gimbleInfo != null)
			intent.putExtra("gimbleInfoBundle", gimbleInfo);
		startActivity(intent);
		finish();
	}
}

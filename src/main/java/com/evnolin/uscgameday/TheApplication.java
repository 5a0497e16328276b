package com.evnolin.uscgameday;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.jalrotec.bnp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TheApplication extends Application {

	public static TheApplication global;
	public static Tracker tracker = new Tracker();

	public static String configUrl;
	public static String serverUrl;
	public static String checkTimeURL;
	public static String prefName;

	public ImageLoader imageLoader;
	public String imageUrl;
	public String imageURLAppend = "";

	@Override
	public void onCreate() {
		super.onCreate();
		global = this;
		FirebaseApp.initializeApp(this);
		configUrl = getString(R.string.config_url);
		serverUrl = getString(R.string.server_url);
		checkTimeURL = getString(R.string.check_time_url);
		prefName = getString(R.string.pref_name);
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}
}

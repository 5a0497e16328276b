package com.evnolin.uscgameday.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Image loader set-up shared by the photo screens.
 */
public class Utils {

	/**
	 * Initialises Universal Image Loader once; later calls leave the running configuration alone.
	 */
	public static void initImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}
}

/*
 * Fills a grid with one square thumbnail per entry in the shared picasaimageurl list. Cell size,
 * crop and padding come from PicasaActivity's density flags and are applied only when a new
 * ImageView is created. A recycled view keeps its earlier setup and gets only a new bitmap.
 */
package com.evnolin.project_trojan.Picasa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnolin.ImageDownloader;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.parser.picasa;

public class ImageAdapter extends BaseAdapter {
	private Context 	mContext;
	Activity			activity;
	
	public ImageAdapter(Context c, Activity act) {
		
		super();
		mContext 	= c;
		activity	= act;
	}

	public int 		getCount() {return TheApplication.global.picasaimageurl.size();}
	/**
	 * No item objects are exposed; getItem returns null and getItemId returns 0 for every
	 * position.
	 */
	public Object 	getItem(int position) {return null;}
	public long 	getItemId(int position) {return 0;}

	public View 	getView(int position, View convertView, ViewGroup parent) {
		
		ImageView imageView;
		
		if (convertView == null) 
		{
			imageView = new ImageView(mContext);
			imageView.setBackgroundColor(Color.rgb(TheApplication.global.THUMB_COLOR_RED, TheApplication.global.THUMB_COLOR_GREEN, TheApplication.global.THUMB_COLOR_BLUE));

			// Two separate checks: if hdpi960 is also true, the second block overrides the 140 px
			// size with 150 px. The mdpi setup runs only when hdpi960 is false.
			if (PicasaActivity.hdpilarge || PicasaActivity.hdpi) {
				imageView.setLayoutParams(new AbsListView.LayoutParams(140, 140));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(2, 2, 2, 2);	
			}
		
			if (PicasaActivity.hdpi960) {
				imageView.setLayoutParams(new AbsListView.LayoutParams(150, 150));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(2, 2, 2, 2);
			}
			else if (PicasaActivity.mdpi) {
				imageView.setLayoutParams(new AbsListView.LayoutParams(89, 80));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(1, 1, 1, 5);	
			}
						
		}
		else
		{
			imageView = (ImageView) convertView;
		}

		picasa 		picassa_obj 	= new picasa();
		picassa_obj 				= TheApplication.global.picasaimageurl.get(position);
		String		img_url 		= picassa_obj.getThumbnailurl();
		int xx						= img_url.lastIndexOf("/");
		// The cache name is the thumbnail URL's bare last path segment, with no prefix.
		String		fileName		= img_url.substring(xx+1);
		
		ImageDownloader imgLoader 	= new ImageDownloader();
		Bitmap mybitmap = imgLoader.load_image(img_url, mContext, fileName);
		imageView.setImageBitmap(mybitmap);

		return imageView;
	}	
}

/*
 * Shows one full-size photo, named by the "url" extra, in a zoomable ImageViewV, with the
 * "description" extra as a caption. The caption colour comes from the "colors.detail" entry of the
 * app's root config. Each resume requests the drawable through the shared global helper along with
 * this activity's own cache map. Start and stop set and then clear the analytics screen name.
 */
package com.evnolin.uscgameday.Picasa;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.evnolin.uscgameday.OnDrawableReadyListener;
import com.evnolin.uscgameday.TheApplication;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class ImageViewFullActivity extends Activity
{
	Bundle extras;
	
	private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_view_full);
		super.onCreate(savedInstanceState);
		
		extras = getIntent().getExtras();
		
		TextView tv = (TextView) findViewById(R.id.textView_desc);
		tv.setTextColor(PListParser.stringToColor(TheApplication.global.getRoot_config(this).get("colors.detail").data));
		String desc = extras.getString("description");
		// Hide descriptions that are just image file names
		if (desc.endsWith(".PNG") || desc.endsWith(".JPG") || desc.endsWith(".JPEG"))
		{
			// The suffix check is case-sensitive, so only uppercase extensions such as
			// "IMG_01.JPG" are blanked; the caption becomes a single space rather than being
			// hidden.
			desc = " ";
		}
		tv.setText(desc);
	}
	
	@Override
	protected void onStart()
	{
		// A null game name would otherwise give the screen name "ImageViewFullActivity: null".
		if (TheApplication.global.game_name == null)
		{
			TheApplication.global.game_name = "";
		}
		
		TheApplication.tracker.setScreenName("ImageViewFullActivity: " + TheApplication.global.game_name);
		TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		TheApplication.tracker.setScreenName("");
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		final String url = extras.getString("url");
		// The listener receives the loaded drawable, puts it in the view, asks the view to fit it
		// on its next draw, and stores it in image_cache under the same URL.
		TheApplication.global.assignFilelUrlDrawable(image_cache, url, new OnDrawableReadyListener()
		{
			@Override
			public void onDrawableReady(Drawable dr)
			{
				ImageViewV v = (ImageViewV) findViewById(R.id.view_img);
				v.setDrawableImage(dr);
				v.zoom_to_fit();
				
				image_cache.put( url, dr ) ;
			}
		});
	}
	
}

/*
 * Photo-album grid screen. onCreate reads the user, album and key from the intent and builds an
 * RSS feed URL from them. An AsyncTask then downloads and parses the feed into a PList and
 * requests each item's thumbnail into the shared picasa_cache. When parsing succeeds, the task
 * installs ImageAdapter on the GridView. The images field is filled on the background thread and
 * read later by the adapter and by the click handler. Tapping a cell opens ImageViewFullActivity
 * with that item's media:content URL and its title. A progress dialog stays up from onCreate until
 * the task finishes, or until the connection check fails.
 */
package com.evnolin.uscgameday.Picasa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.HomeButton;
import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.util.PeekURLDrawablesCache;
import com.parsers.PList;
import com.parsers.XMLParser;
import com.jalrotec.bnp.R;

import java.net.URL;
import java.net.URLConnection;

public class PicasaActivity2 extends TitleBarBaseActivity implements View.OnClickListener
{
	GridView gridview;
	RelativeLayout relativelayout;
	static String buttonImage;
	String picasaURL;
	String username;
	String albumid;
	String authkey;
	Bundle extras;
	
	/**
	 * Item nodes of the feed (rss.channel.item), filled by the background task; the grid positions
	 * index into it.
	 */
	public PList images;

	private HomeButton btnBack;
	static ProgressDialog progressDialog;

	static Thread thread;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.picasa2);
		super.onBaseCreate(savedInstanceState);
		
		// A final local copy, so the anonymous click listener can read the titleimage extra.
		final Bundle extras = getIntent().getExtras();
		String titleimage = extras.getString("titleimage");
		setTitleName(titleimage);

		btnBack = (HomeButton) findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);

		int sdkVersion = Build.VERSION.SDK_INT;
		// Dismissed either in onPostExecute or in the no-connection branch below.
		progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.LOADING_INDICATOR_MESSAGE));

		// Get picasa credentials from bundle data
		username = extras.getString("username");
		albumid = extras.getString("albumid");
		authkey = extras.getString("authkey");
		

		relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				PList pl = images.getAt(position);

				Intent intent = new Intent();
				intent.setClass(PicasaActivity2.this, ImageViewFullActivity.class);
				
				intent.putExtra("titleimage", extras.getString("titleimage"));
				// The full-size URL is the url attribute of the item's media:group.media:content
				// node, and the caption comes from its title.
				intent.putExtra("url", pl.get("media:group.media:content").attrs.get("url"));
				intent.putExtra("description", pl.getData("title"));

				startActivityForResult(intent, 0);
			}
		});

		// Three %s slots are filled in order with username, albumid and authkey, after the host
		// string taken from resources.
		String str = String.format(getString(R.string.album_feed_host) + "/data/feed/base/user/%s/albumid/%s?alt=rss&kind=photo&authkey=%s&hl=en_US", username, albumid, authkey);
		
		AsyncTask<String, Void, PList> gridImages = new AsyncTask<String, Void, PList>(){
			@Override
			protected PList doInBackground(String... strings)
			{
				try
				{
					// Both timeouts come from Constants, so a stalled host ends in the catch
					// block, which returns null and leaves the grid empty.
					URL url = new URL(strings[0]);
					URLConnection c = url.openConnection();
					c.setConnectTimeout(Constants.connectionTimeout);
					c.setReadTimeout(Constants.soConnectionTimeout);
					
					XMLParser parser = new XMLParser();
					parser.parse(c.getInputStream());

					images = parser.current_element;
					images = images.get("rss.channel.item");
					
					// Preload the thumbnails into the cache
					for (int i = 0; i < images.size(); ++i)
					{
						PList img_node = images.getAt(i);
						
						// Thumbnail index 1, the second thumbnail node, is requested here; getView
						// reads the same index so it uses the same cache key.
						PList pi = img_node.get("media:group.media:thumbnail").getAt(1);
						TheApplication.global.peekFilelUrlDrawable(PeekURLDrawablesCache.picasa_cache, pi.attrs.get("url"));
					}
					
					// The root element is returned only so onPostExecute can test for success; the
					// adapter reads the images field instead.
					return parser.current_element;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(PList pl)
			{
				// A null result means the download or parse threw, so no adapter is set; the
				// dialog is still dismissed.
				if (pl != null)
				{
					gridview.setAdapter(new ImageAdapter(PicasaActivity2.this));
				}
				
				progressDialog.dismiss();
			}
		};
		
		// Without a data connection the task never runs, and the dialog is replaced by a network
		// error.
		if (NativeHelper.isDataConnectionAvailable(this))
		{
			gridImages.execute(str);

		}
		else
		{
			progressDialog.dismiss();
			NativeHelper.showError(getResources().getString(R.string.network_error), 0, this);
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_back:
			{
				finish();
			}
		}
	}

	public class ImageAdapter extends BaseAdapter
	{
		public ImageAdapter(Context c)
		{
		}

		/**
		 * Relies on images having been set, which the guard in onPostExecute ensures before the
		 * adapter exists.
		 */
		public int getCount()
		{
			return images.size();
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView imageView;
			
			// Recycled cells keep their background, size and padding, so only new ImageViews are
			// styled: 200x200 pixels, centre-cropped, with 8 px padding.
			if (convertView == null)
			{
				imageView = new ImageView(PicasaActivity2.this);
				imageView.setBackgroundColor(Color.rgb(GlobalConfig.THUMB_COLOR_RED, GlobalConfig.THUMB_COLOR_GREEN, GlobalConfig.THUMB_COLOR_BLUE));
				imageView.setLayoutParams(new AbsListView.LayoutParams(200, 200));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);
			}
			else
			{
				imageView = (ImageView) convertView;
			}
			
			PList item = images.getAt(position).get("media:group.media:thumbnail").getAt(1);
			// Looks up the same thumbnail URL that doInBackground requested, in picasa_cache.
			Drawable dr = TheApplication.global.peekFilelUrlDrawable(PeekURLDrawablesCache.picasa_cache, item.attrs.get("url")) ;
			imageView.setImageDrawable(dr);
			
			return imageView;
		}
	}

}

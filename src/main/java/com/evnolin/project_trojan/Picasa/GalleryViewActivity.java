/*
 * Shows the album's photos full-screen, one per Gallery cell, each with a caption that a tap hides
 * or shows. onCreate reads the start index and title from the launching intent and records the
 * orientation. It then attaches PicassaGalleryAdapter, which builds each cell from the shared
 * TheApplication.global.picasaimageurl list, so that list must be filled before the activity
 * starts. onStart and onStop report the screen to the analytics tracker, and onDestroy walks the
 * view tree to drop drawable callbacks and child views. AddImgAdp is a second adapter over the
 * same list that lays out each cell in code, using pixel sizes chosen by static density flags and
 * the stored orientation.
 */
package com.evnolin.project_trojan.Picasa;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.evnolin.ImageDownloader;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.parser.picasa;
import com.jalrotec.bnp.R;

public class GalleryViewActivity extends Activity{

	private	Gallery						gallery;
	ImageView							imageView;
	String								titleimage;
	/**
	 * Index of the photo to open with, taken from the "number" extra; being static, it holds the
	 * last value set by any instance.
	 */
	public static int					number;
	/**
	 * Read only by AddImgAdp.getView, which checks them in the order mdpi, hdpi, hdpilarge,
	 * hdpi960 and uses the first one that is true.
	 */
	public static boolean 				hdpilarge, hdpi, hdpi960, mdpi;
	int 								width;
	int									height;
	/**
	 * Orientation captured once in onCreate; AddImgAdp compares it against ORIENTATION_PORTRAIT
	 * and ORIENTATION_LANDSCAPE.
	 */
	int 								orient;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.picassa_gallery_screen);
		
		// get index of selected photo
		Bundle extras = getIntent().getExtras();
		number 		= extras.getInt("number");
		titleimage 	= extras.getString("titleimage");

		orient = getResources().getConfiguration().orientation;	
		
		gallery = (Gallery) findViewById(R.id.picassa_gallery);

		gallery.setAdapter(new PicassaGalleryAdapter(this));
		
		// The adapter must be attached before the selection, because setSelection looks up the
		// index in the adapter's items.
		gallery.setSelection(number,true);
		gallery.setSpacing(100);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			// Flips the caption of the tapped cell between VISIBLE and GONE; a caption in any
			// other state, such as INVISIBLE, is left unchanged.
			public void onItemClick(AdapterView parent, View v, int position, long id) {
			
				System.out.println("gallery_item_textview");
				
				TextView gallery_item_textview = (TextView)v.findViewById(R.id.picassa_gallery_caption);
				if (gallery_item_textview.getVisibility()==View.VISIBLE)
				{
					gallery_item_textview.setVisibility(View.GONE);
					
				}
				else if (gallery_item_textview.getVisibility()==View.GONE)
				{
					gallery_item_textview.setVisibility(View.VISIBLE);
				}

			}
		});	
	}
	
	@Override
	protected void onStart()
	{
		// A null game name would print as "null" in the screen name, so it is replaced with an
		// empty string; this writes to the shared global.
		if (TheApplication.global.game_name==null){TheApplication.global.game_name="";};
		TheApplication.tracker.setScreenName("GalleryViewActivity: "+TheApplication.global.game_name);
		TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		// Clears the screen name so later hits are not tagged with this gallery.
		TheApplication.tracker.setScreenName("");
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases drawable callbacks and child views from the root layout after the activity is
		// destroyed.
		unbindDrawables(findViewById(R.id.relativelayout));
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Depth-first pass that clears every background drawable's callback, so the drawable no longer
	 * refers back to its view, and then empties each ViewGroup once its children are done.
	 */
	private void unbindDrawables(View view) {
		
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        // AdapterView subclasses such as Gallery throw UnsupportedOperationException from
	        // removeAllViews, so the failure is caught and the walk continues.
	        try
	        {
	        	((ViewGroup) view).removeAllViews();
	        }
	        catch (Exception e)
	        {
	        }
	    }
	}
	
	/**
	 * Adapter the activity installs on the Gallery; each position maps to one entry of
	 * picasaimageurl, and the position itself serves as the item and its id.
	 */
	public class PicassaGalleryAdapter extends BaseAdapter {
		
		private Context cont;
		int GalItemBg;
		
		public PicassaGalleryAdapter(Context c) {
			cont = c;
		}
		
		public int getCount() {	return TheApplication.global.picasaimageurl.size(); }

		public Object getItem(int position) {return position; }

		public long getItemId(int position) { return position; }

		/**
		 * Inflates a new cell on every call and ignores convertView, then fills it with the
		 * full-size image and the entry's title.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) {
	
			View picassa_gallery_view_view = LayoutInflater.from(cont).inflate(R.layout.picassa_gallery_item, null);
			ImageView gallery_item_image = (ImageView)picassa_gallery_view_view.findViewById(R.id.picassa_gallery_image);
			TextView gallery_item_textview = (TextView)picassa_gallery_view_view.findViewById(R.id.picassa_gallery_caption);
			
			picasa 		picassa_obj 	= new picasa();
			// The picasa instance created on the line above is replaced right away by the list
			// entry at pos.
			picassa_obj 				= TheApplication.global.picasaimageurl.get(pos);
			String		img_url 		= picassa_obj.getFullsizeurl();
			System.out.println("img_url >>" + img_url);
			int xx						= img_url.lastIndexOf("/");
			// The file name is the URL's last path segment with a "full_" prefix, e.g.
			// "a/b/pic.jpg" gives "full_pic.jpg"; the prefix keeps it apart from the bare name
			// ImageAdapter uses for the same photo's thumbnail.
			String		fileName		= "full_"+img_url.substring(xx+1);
			
			ImageDownloader imgLoader 	= new ImageDownloader();
			// The returned bitmap is set on the view directly, so the cell shows whatever
			// load_image returns.
			Bitmap mybitmap = imgLoader.load_image(img_url, cont, fileName);
			gallery_item_image.setImageBitmap(mybitmap);
			gallery_item_textview.setText(picassa_obj.getTitle());

			return picassa_gallery_view_view;
		}
	}
	
	/**
	 * Adapter that builds each cell in code instead of inflating a layout; it keeps the same
	 * position-based item and id scheme as PicassaGalleryAdapter.
	 */
	public class AddImgAdp extends BaseAdapter {
		
		private Context cont;
		int GalItemBg;
		
		public AddImgAdp(Context c) {
			cont = c;
					
			// Reads the gallery item background from the GalleryTheme styleable, falling back to
			// 18 when the attribute is missing; the TypedArray must be recycled after reading.
			TypedArray typArray = obtainStyledAttributes(com.jalrotec.rogerscup.R.styleable.GalleryTheme);
		
			GalItemBg = typArray.getResourceId(com.jalrotec.rogerscup.R.styleable.GalleryTheme_android_galleryItemBackground, 18);
			
			typArray.recycle();
		}
		
		public int getCount() 
		{	
			return TheApplication.global.picasaimageurl.size(); 
		}
		
		public Object getItem(int position) 
		{	
			return position; 
		}
		
		public long getItemId(int position) 
		{	
			return position; 
		}

		/**
		 * Builds a RelativeLayout holding an image and a bold white centred caption, then sizes
		 * the image, the caption and the cell from the density flag and orientation.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) {
			
			RelativeLayout				relativelayout 	= new RelativeLayout(cont);
			ImageView 					imgView 		= new ImageView(cont);
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			TextView text = new TextView(cont);
			
			text.setTextColor(Color.WHITE);
			text.setGravity(Gravity.CENTER_HORIZONTAL);
			text.setTypeface(null, Typeface.BOLD);
			
			text.setText(TheApplication.global.picasaimageurl.get(pos).getTitle());

			// Stays null when no density flag is set or the orientation is neither portrait nor
			// landscape.
			Gallery.LayoutParams params = null;
	
			if (mdpi) {
				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					// mdpi portrait example: the image spans y 80 to 340, the caption starts at
					// 350, and the whole cell is 320 by 480.
					RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(320, 260);
					paramsImage.topMargin = 80;
					imgView.setLayoutParams(paramsImage);
				}
				else if (orient == Configuration.ORIENTATION_LANDSCAPE)
				{
					// In landscape, every density branch also sets the activity field imageView to
					// INVISIBLE.
					imageView.setVisibility(View.INVISIBLE);
					RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(480, 230);
					paramsImage.topMargin = 10;
					
					imgView.setLayoutParams(paramsImage);
				}
				
				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{				
					RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(320, 80);
					paramsText.topMargin = 350;
					paramsText.leftMargin = 30;
					paramsText.rightMargin = 30;
					text.setLayoutParams(paramsText);
				}
				else if (orient == Configuration.ORIENTATION_LANDSCAPE)
				{					
					RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(480, 50);
					paramsText.topMargin = 240;
					paramsText.leftMargin = 10;
					paramsText.rightMargin = 10;
					text.setLayoutParams(paramsText);		
				}

				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					params = new Gallery.LayoutParams(320, 480);
				} 
				else if (orient == Configuration.ORIENTATION_LANDSCAPE) 
				{
					params = new Gallery.LayoutParams(480, 320);
				}
			}
			else if (hdpi) {
				
				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					// hdpi and hdpilarge share the same portrait sizes; they differ only in
					// landscape width and cell height, 800 against 854.
					RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(480, 400);
					paramsImage.topMargin = 130;
					imgView.setLayoutParams(paramsImage);
				}
				else if (orient == Configuration.ORIENTATION_LANDSCAPE)
				{
					imageView.setVisibility(View.INVISIBLE);
					RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(800, 350);
					paramsImage.topMargin = 10;
					imgView.setLayoutParams(paramsImage);
				}

				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(480, 140);
					paramsText.topMargin = 540;
					paramsText.leftMargin = 30;
					paramsText.rightMargin = 30;
					text.setLayoutParams(paramsText);
				}
				else if (orient == Configuration.ORIENTATION_LANDSCAPE)
				{
					RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(800, 80);
					paramsText.topMargin = 360;
					paramsText.leftMargin = 10;
					paramsText.rightMargin = 10;
					text.setLayoutParams(paramsText);		
				}
				
				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					params = new Gallery.LayoutParams(480, 800);

				} 
				else if (orient == Configuration.ORIENTATION_LANDSCAPE) 
				{
					params = new Gallery.LayoutParams(800, 480);
				}
			}
			else if (hdpilarge) {
				
				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(480, 400);
					paramsImage.topMargin = 130;
					imgView.setLayoutParams(paramsImage);
				}
				else if (orient == Configuration.ORIENTATION_LANDSCAPE)
				{
					imageView.setVisibility(View.INVISIBLE);
					RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(854, 350);
					paramsImage.topMargin = 10;
					imgView.setLayoutParams(paramsImage);
				}

				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(480, 140);
					paramsText.topMargin = 540;
					paramsText.leftMargin = 30;
					paramsText.rightMargin = 30;
					text.setLayoutParams(paramsText);
				}
				else if (orient == Configuration.ORIENTATION_LANDSCAPE)
				{
					RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(854, 80);
					paramsText.topMargin = 360;
					paramsText.leftMargin = 10;
					paramsText.rightMargin = 10;
					text.setLayoutParams(paramsText);		
				}
				
				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					params = new Gallery.LayoutParams(480, 854);

				} 
				else if (orient == Configuration.ORIENTATION_LANDSCAPE) 
				{
					params = new Gallery.LayoutParams(854, 480);
				}
			}
			else if (hdpi960) {
				
				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					// hdpi960 portrait: the image ends at 130 + 450 = 580, and the caption begins
					// just below it at 590.
					RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(540, 450);
					paramsImage.topMargin = 130;
					imgView.setLayoutParams(paramsImage);
				}
				else if (orient == Configuration.ORIENTATION_LANDSCAPE)
				{
					imageView.setVisibility(View.INVISIBLE);
					RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(960, 350);
					paramsImage.topMargin = 10;
					imgView.setLayoutParams(paramsImage);
				}

				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(540, 140);
					paramsText.topMargin = 590;
					paramsText.leftMargin = 30;
					paramsText.rightMargin = 30;
					text.setLayoutParams(paramsText);
				}
				else if (orient == Configuration.ORIENTATION_LANDSCAPE)
				{
					RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(960, 80);
					paramsText.topMargin = 360;
					paramsText.leftMargin = 10;
					paramsText.rightMargin = 10;
					text.setLayoutParams(paramsText);		
				}
				
				if (orient == Configuration.ORIENTATION_PORTRAIT) 
				{
					params = new Gallery.LayoutParams(540, 960);

				} 
				else if (orient == Configuration.ORIENTATION_LANDSCAPE) 
				{
					params = new Gallery.LayoutParams(960, 540);
				}
			}

			relativelayout.addView(imgView);
			relativelayout.addView(text);
			// The same Gallery.LayoutParams apply to every cell, since only the density flag and
			// orientation determine them.
			relativelayout.setLayoutParams(params);

			return relativelayout;
		}
	}
	
}

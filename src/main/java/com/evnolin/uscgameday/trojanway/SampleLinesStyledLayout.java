/*
 * Shows a swipeable pager of images described by a PList passed in the launching intent, with a
 * line indicator under it and a vertical strip of icon buttons built from the same PList. onCreate
 * reads the "Title" and "Images" extras and hands the PList to TestFragmentAdapter, which pages
 * through its "images" child. It then creates one ImageButton for each "verticalmenues" entry,
 * picking the icon and click action from substrings of the entry's qname. Most buttons open a
 * WebViewFragment through TheApplication.global.changeFragment, using the entry's data as the url.
 * The picasa kind instead splits the data into album fields for an ImageGridFragment, and the back
 * button finishes the activity.
 */
package com.evnolin.uscgameday.trojanway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.imageloader.ImageGridFragment;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.parsers.PList;
import com.jalrotec.bnp.R;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.Random;

public class SampleLinesStyledLayout extends TitleBarBaseActivity implements View.OnClickListener {
	private static final Random RANDOM = new Random();

	private TestFragmentAdapter mAdapter;
	private ViewPager mPager;
	private PageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds the content, or
		// Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.themed_lines);
		Button back = (Button) findViewById(R.id.back_button);
		back.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// getExtras() is used without a null check, so this activity must be started with an
		// intent that carries extras.
		String titleName = extras.getString("Title");
		super.setTitleName(titleName);
		// This one PList holds both the "images" child used by the pager and the "verticalmenues"
		// child read below.
		final PList pList = (PList) extras.getSerializable("Images");
		mAdapter = new TestFragmentAdapter(getSupportFragmentManager(), pList);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		
		mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);

		final PList pListVerticalMenu = pList.get("verticalmenues");
		LinearLayout verticalMenu = (LinearLayout) findViewById(R.id.verticalMenu);
		verticalMenu.setVisibility(View.VISIBLE);
		// A missing menu entry, or one with no array, hides the strip so it takes no space.
		if (pListVerticalMenu == null || pListVerticalMenu.array == null) { 
			verticalMenu.setVisibility(View.GONE);
		} else {
			for (int i=0; i < pListVerticalMenu.array.size(); i++) {
				ImageButton button = new ImageButton(this);
				int size = Integer.parseInt(getString(R.string.vertical_itemsize));
				// The configured item size is overridden by a fixed 28dp
				size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
				// Buttons are square; at a display density of 2.0, 28dp becomes 56 pixels, while
				// the 8-unit margins are raw pixels, not dp.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.setMargins(8, 8, 8, 8);
				lp.gravity = Gravity.CENTER;
				button.setLayoutParams(lp);
				// The alpha byte is zero, so the background is fully transparent and only the icon
				// shows.
				button.setBackgroundColor(0x00FFFFFF);
				// Held in a final local so each click listener below captures the url of its own
				// entry.
				final String url = pListVerticalMenu.array.get(i).data;
				// The order of these checks decides the kind when a qname holds several keywords,
				// so "html_news" gets the html icon and behaviour.
				if (pListVerticalMenu.array.get(i).qname.contains("html") || pListVerticalMenu.array.get(i).qname.contains("privario")) {
					if (pListVerticalMenu.array.get(i).qname.contains("html"))
						button.setImageResource(R.drawable.icontray_html);
					else
						button.setImageResource(R.drawable.icontray_privario);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent aIntent = new Intent(SampleLinesStyledLayout.this, WebViewFragment.class);
							aIntent.putExtra("titleimage", "");  
							aIntent.putExtra("url", url);
							TheApplication.global.changeFragment(Fragment.instantiate(SampleLinesStyledLayout.this, WebViewFragment.class.getName(), aIntent.getExtras()), SampleLinesStyledLayout.this, false, 0);
						}
						
					});
				} else if (pListVerticalMenu.array.get(i).qname.contains("news")) {
					button.setImageResource(R.drawable.icontray_news);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent aIntent = new Intent(SampleLinesStyledLayout.this, WebViewFragment.class);
							aIntent.putExtra("titleimage", "");  
							aIntent.putExtra("url", url);
							TheApplication.global.changeFragment(Fragment.instantiate(SampleLinesStyledLayout.this, WebViewFragment.class.getName(), aIntent.getExtras()), SampleLinesStyledLayout.this, false, 0);
						}
						
					});
				} else if (pListVerticalMenu.array.get(i).qname.contains("videos")) {
					button.setImageResource(R.drawable.icontray_videos);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent aIntent = new Intent(SampleLinesStyledLayout.this, WebViewFragment.class);
							aIntent.putExtra("titleimage", "");  
							aIntent.putExtra("url", url);
							// Only the videos kind sets this flag for the web fragment.
							aIntent.putExtra("isDefaultBrowser", true);
							TheApplication.global.changeFragment(Fragment.instantiate(SampleLinesStyledLayout.this, WebViewFragment.class.getName(), aIntent.getExtras()), SampleLinesStyledLayout.this, false, 0);
						}
						
					});
				} else if (pListVerticalMenu.array.get(i).qname.contains("picasa")) {
					button.setImageResource(R.drawable.icontray_picasa);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// url is a '|'-separated record: album id, user name and auth key
							final String[] urlblocks = url.trim().split("\\|");
							// Fields 1, 2 and 5 are read, so the record needs at least six fields,
							// e.g. "a|b|c|d|e|f" gives album "b", user "c" and key "f"; a shorter
							// one throws when tapped.
							String albumid = urlblocks[1];
							String username = urlblocks[2];
							String authkey = urlblocks[5];
							
							Intent aIntent = new Intent(SampleLinesStyledLayout.this, ImageGridFragment.class);
							aIntent.putExtra("albumid", albumid);
							aIntent.putExtra("username", username);
							aIntent.putExtra("authkey", authkey);
							aIntent.putExtra("titleimage", "FACILITY");  // Text for header
							aIntent.putExtra("pageno", 2);
							TheApplication.global.changeFragment(Fragment.instantiate(SampleLinesStyledLayout.this, ImageGridFragment.class.getName(), aIntent.getExtras()), SampleLinesStyledLayout.this, false, 0);
						}
						
					});
				} else if (pListVerticalMenu.array.get(i).qname.contains("facebook")) {
					button.setImageResource(R.drawable.icontray_facebook);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent aIntent = new Intent(SampleLinesStyledLayout.this, WebViewFragment.class);
							aIntent.putExtra("titleimage", "");  
							aIntent.putExtra("url", url);
							TheApplication.global.changeFragment(Fragment.instantiate(SampleLinesStyledLayout.this, WebViewFragment.class.getName(), aIntent.getExtras()), SampleLinesStyledLayout.this, false, 0);
						}
						
					});
				}
					// Added for every entry, so an entry whose qname matches no kind still yields
					// a blank button with no listener.
					verticalMenu.addView(button);
				
			}			
		}
		
	}

	
	/**
	 * Only the back button is registered with this listener, so any click here closes the
	 * activity.
	 */
	@Override
	public void onClick(View v) {
		finish();	
	}


}

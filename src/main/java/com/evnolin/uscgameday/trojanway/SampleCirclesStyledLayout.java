/*
 * Shows pages from an Images PList in a ViewPager with a circle indicator, under the title from
 * the Title extra. It also builds a vertical icon menu from the PList's verticalmenues child. Each
 * menu entry becomes an ImageButton whose icon and target are picked by substrings of the entry's
 * qname. Its click swaps in a web view or image grid fragment through the global changeFragment,
 * using the entry's data as the URL or album string. Without menu entries the menu column is
 * hidden.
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
import android.widget.RelativeLayout;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.imageloader.ImageGridFragment;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.parsers.PList;
import com.jalrotec.bnp.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.Random;

public class SampleCirclesStyledLayout extends TitleBarBaseActivity {

	private static final Random RANDOM = new Random();

	private TestFragmentAdapter mAdapter;

	private ViewPager mPager;

	private PageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.themed_circles);
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("Title");
		super.setTitleName(title);
		PList pList =  (PList) bundle.getSerializable("Images");	
		// May be null; the menu below is built only when this child and its array both exist.
		PList pListVerticalMenu = pList.get("verticalmenues");
		
		mAdapter = new TestFragmentAdapter(getSupportFragmentManager(),pList);

		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.parent);

		LinearLayout verticalMenu=(LinearLayout) findViewById(R.id.verticalMenu);
		verticalMenu.setVisibility(View.VISIBLE);

		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		// setViewPager expects the pager to already have its adapter, hence this order.
		mIndicator.setViewPager(mPager);

		Button back_button=(Button)findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		if(pListVerticalMenu != null && pListVerticalMenu.array!= null)
		{
			for(int k =0; k< pListVerticalMenu.array.size();k++)
			{
				ImageButton btn = new ImageButton(this);	
				Integer.parseInt(getString(R.string.vertical_itemsize));
				// Each button is 28 dp square, converted to pixels for this screen. The margins of
				// 8 are raw pixels.
				int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28.0f, getResources().getDisplayMetrics());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px,px);
				lp.setMargins(8, 8, 8, 8);
				lp.gravity=Gravity.CENTER;
				btn.setLayoutParams(lp);
				// A fully transparent background, so only the icon shows.
				btn.setBackgroundColor(0x00FFFFFF);
				// url is a new local on each pass, so each listener keeps its own entry's data.
				String url = pListVerticalMenu.array.get(k).data;
				// Checks run in this order and the first match wins, so an entry whose qname holds
				// both html and news gets the html icon. html and privario share one branch and
				// differ only in the icon. An entry that matches no branch is still added, with no
				// icon and no click handler.
				if(pListVerticalMenu.array.get(k).qname.contains("html") || pListVerticalMenu.array.get(k).qname.contains("privario")){
					btn.setImageResource(pListVerticalMenu.array.get(k).qname.contains("html") ?R.drawable.icontray_html:R.drawable.icontray_privario);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SampleCirclesStyledLayout.this, WebViewFragment.class);
							intent.putExtra("titleimage", "");
							intent.putExtra("url", url);
							TheApplication.global.changeFragment(Fragment.instantiate(SampleCirclesStyledLayout.this, WebViewFragment.class.getName(), intent.getExtras()), SampleCirclesStyledLayout.this, false, 0);
						}
					});
				}

				else if(pListVerticalMenu.array.get(k).qname.contains("news")){
					btn.setImageResource(R.drawable.icontray_news);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SampleCirclesStyledLayout.this, WebViewFragment.class);
							intent.putExtra("titleimage", "");
							intent.putExtra("url", url);		
							TheApplication.global.changeFragment(Fragment.instantiate(SampleCirclesStyledLayout.this, WebViewFragment.class.getName(), intent.getExtras()), SampleCirclesStyledLayout.this, false, 0);
						}
					});
				}
				else if(pListVerticalMenu.array.get(k).qname.contains("videos")){
					btn.setImageResource(R.drawable.icontray_videos);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SampleCirclesStyledLayout.this, WebViewFragment.class);
							intent.putExtra("titleimage", "");
							intent.putExtra("url", url);
							// Only the videos target sets isDefaultBrowser to true.
							intent.putExtra("isDefaultBrowser", true);
							TheApplication.global.changeFragment(Fragment.instantiate(SampleCirclesStyledLayout.this, WebViewFragment.class.getName(), intent.getExtras()), SampleCirclesStyledLayout.this, false, 0);
						}
					});
				}
				else if(pListVerticalMenu.array.get(k).qname.contains("picasa")){
					btn.setImageResource(R.drawable.icontray_picasa);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {					

							// url holds pipe-separated album id, user name and auth key fields
							String url_update = url.trim();
							// The pipe is escaped because split takes a regex. At least six fields
							// are needed since index 5 is read, and fewer throw
							// ArrayIndexOutOfBoundsException on click. For example, a|b|c|d|e|f
							// gives album b, user c and key f.
							String[] val = url_update.split("\\|");
							String albumId = val[1];
							String username = val[2];
							String authKey = val[5];

							Intent intent = new Intent(SampleCirclesStyledLayout.this, ImageGridFragment.class);
							intent.putExtra("albumid", albumId);
							intent.putExtra("username", username);
							intent.putExtra("authkey", authKey);
							intent.putExtra("titleimage", "FACILITY");
							intent.putExtra("pageno", 2);
							TheApplication.global.changeFragment(Fragment.instantiate(SampleCirclesStyledLayout.this, ImageGridFragment.class.getName(), intent.getExtras()), SampleCirclesStyledLayout.this, false, 0);
						}
					});
				}
				else if(pListVerticalMenu.array.get(k).qname.contains("facebook")){
					btn.setImageResource(R.drawable.icontray_facebook);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SampleCirclesStyledLayout.this, WebViewFragment.class);
							intent.putExtra("titleimage", "");
							intent.putExtra("url", url);		
							TheApplication.global.changeFragment(Fragment.instantiate(SampleCirclesStyledLayout.this, WebViewFragment.class.getName(), intent.getExtras()), SampleCirclesStyledLayout.this, false, 0);
						}
					});
				}

				verticalMenu.addView(btn);

			}		
		}
		else
		{
			// With no usable verticalmenues entries, this hides the column that was made visible
			// above.
			verticalMenu.setVisibility(View.GONE);
		}	
	}
}

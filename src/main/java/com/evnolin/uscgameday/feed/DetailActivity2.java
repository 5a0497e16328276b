/*
 * Shows one player's detail screen. onCreate reads a PList record from the intent extras, titles
 * the screen with the player's name, and starts a background XML fetch from the "url" extra. It
 * then fills in images, number and position right away from that record and the app config. The
 * fetch parses with DetailHandler, which writes into the shared
 * TheApplication.global.player_description map; onPostExecute checks that map and, when it is
 * non-null, createLayout fills the bio labels and builds the synopsis HTML for the WebView.
 * Tapping the frame image swaps the scroll view for a large profile image, and isProfileOpen makes
 * both back actions close that image before the activity can finish.
 */
package com.evnolin.uscgameday.feed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.TitleBarText;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.DefaultLabel;
import com.evnolin.uscgameday.css.HomeButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DetailActivity2 extends TitleBarBaseActivity {

	private String url;
	private WebView webView;
	private String html_content;
	private ImageView profileImageView;
	private ScrollView scrollView;

	/**
	 * Player record from the "statusDict" extra; it supplies the name, bio_id, number and position
	 * keys read below.
	 */
	private PList statusDict;

	/**
	 * True while the profile image replaces the scroll view; both back handlers check it.
	 */
	private boolean isProfileOpen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_activity2);

		super.onBaseCreate(savedInstanceState);

		scrollView = (ScrollView) findViewById(R.id.scroolview_detail);
		profileImageView = (ImageView) findViewById(R.id.iv_profile_image);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setFadingEdgeLength(0);

		Bundle extras = getIntent().getExtras();
		statusDict =  (PList)extras.getSerializable("statusDict");

		String firstName = statusDict.get("first_name").data;
		String lastName = statusDict.get("last_name").data;
		String name;
		// Name examples: "" and "Smith" gives "Smith"; "John" and "Smith" gives "John Smith";
		// "John" and "" gives "John".
		if(TextUtils.isEmpty(firstName)){
			name = lastName;
		}
		else{
			name = firstName;
			if(!TextUtils.isEmpty(lastName)){
				name += " " + lastName;
			}
		}
			
		setTitleBar(name);

		url = extras.getString("url");
		// fetchData returns at once and finishes later; the next two calls read only statusDict
		// and config, so they do not wait for the fetch.
		fetchData();
		updateImage();
		updateNameAndPosition();
	}

	private void fetchData() {
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPreExecute() {
				startSppiner();
			}

			@Override
			protected String doInBackground(String... params) {
				// Always returns null; the parse result travels through the global map, and any
				// exception is printed and swallowed, so the caller judges success only by whether
				// that map is null.
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					// Turning off external entities keeps the parser from loading resources that
					// the feed's XML points to; the try lets parsers that reject these feature
					// names still be used.
					try {
						xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
						// parser does not support these features
					}

					URL sourceUrl = new URL(url);
					URLConnection c = sourceUrl.openConnection();
					// 30-second connect and read limits make a stalled server end in an exception,
					// which is caught below, rather than blocking the task forever.
					c.setConnectTimeout(30 * 1000);
					c.setReadTimeout(30 * 1000);

					// Constructing the handler sets the global map to null, so a failed parse
					// cannot leave an earlier player's data on screen.
					DetailHandler myXMLHandler = new DetailHandler();
					xr.setContentHandler(myXMLHandler);
					InputStream in = c.getInputStream();
					try {
						xr.parse(new InputSource(in));
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				stopSppiner();
				// The user may have left while the task ran; UI work is skipped once the activity
				// is finishing.
				if (!isFinishing()) {

					// Null here means the parse failed or the feed had no player element.
					if (TheApplication.global.player_description == null) {
						NativeHelper.showError(
								getString(R.string.problem_error_msg), 2,
								DetailActivity2.this);
					} else {
						createLayout();
					}
				}
			}

		}.execute();

	}


	private void setTitleBar(String titleName) {
		TitleBarText title = (TitleBarText) findViewById(R.id.text_title);
		title.setText(titleName);

		HomeButton btnback = (HomeButton) findViewById(R.id.button_back);
		btnback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same behaviour as onBackPressed: close the profile image first, finish only from
				// the main view.
				if(isProfileOpen){
					setMainVisiblitiy(View.VISIBLE);
				}
				else{
					finish();
				}
			}
		});
	}
	
	/**
	 * Only View.VISIBLE restores the main view; any other value takes the else branch and opens
	 * the profile image.
	 */
	private void setMainVisiblitiy(int visiblitiy) {
		if(visiblitiy== View.VISIBLE){
			isProfileOpen = false;
			profileImageView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_0_to_100_right));
			profileImageView.setVisibility(View.GONE);
			
			scrollView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_100_to_0_right));
			scrollView.setVisibility(View.VISIBLE);
			// Returns the reopened scroll view to its top.
			scrollView.smoothScrollTo(0, 0);
		}
		else {
			isProfileOpen = true;
			scrollView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_0_to_100_left));
			scrollView.setVisibility(View.GONE);
			
			profileImageView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_100_to_0_left));
			profileImageView.setVisibility(View.VISIBLE);
		}
		
	}

	private void updateImage() {

		// Both config keys are needed to build image URLs; if either is missing, no images load
		// and the frame gets no click listener, so the profile image cannot be opened.
		if(statusDict == null || TheApplication.global.game_params == null
				|| TheApplication.global.game_params.get("HomeScreen.Info.urlforimages") == null
				|| TheApplication.global.game_params.get("HomeScreen.Info.playerImageExtension") == null){
			return;
		}
		
		
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
		String baseURL = TheApplication.global.game_params.get("HomeScreen.Info.urlforimages").data;
		// With base B, game name G, bio_id 42 and extension jpg, the thumbnail becomes
		// B/G/rosterthumbs/42.jpg and the header B/G/rosterlarge/42.jpg.
		final String urlFOrImages = baseURL+"/"+TheApplication.global.game_name;
		final String extension = TheApplication.global.game_params.get("HomeScreen.Info.playerImageExtension").data;
		String bio_id = statusDict.get("bio_id").data;
		if(TextUtils.isEmpty(urlFOrImages) || TextUtils.isEmpty(extension) || TextUtils.isEmpty(bio_id) ){
			return;
		}
			
		
		ImageView image_player = (ImageView) findViewById(R.id.player_img);
		final String thumburl = urlFOrImages+"/rosterthumbs/" + bio_id
				+ "." + extension;
		Log.e(DetailActivity2.class.getSimpleName(), "url for image "+thumburl);
		ImageLoader.getInstance().displayImage(thumburl, image_player,options);
		
		ImageView view_front = (ImageView) findViewById(R.id.iv_frame);
		view_front.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches views first, then loads the same thumbnail URL with the same caching
				// options into the profile image.
				setMainVisiblitiy(View.GONE);
				ImageLoader.getInstance().displayImage(thumburl, profileImageView,options);
			}
		});

		ImageView view = (ImageView) findViewById(R.id.header_img);

		final ImageView bgImage = view;

		final String url = urlFOrImages+"/rosterlarge/" + bio_id
				+ "." + extension;
		// The header shows the large image; on failure it falls back to
		// B/G/rosterlarge/default-large.jpg. That fallback call has no listener, so a failing
		// default does not retry again.
		ImageLoader.getInstance().displayImage(url, bgImage,options,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String url = urlFOrImages+"/rosterlarge/default-large." + extension;
				ImageLoader.getInstance().displayImage(url, bgImage,options);
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
 
	private void updateNameAndPosition() {
		// One config color is used for both the number and position labels, and createLayout
		// reuses it for the bio labels.
		int title_color = PListParser
				.stringToColor(TheApplication.global.getRoot_config(DetailActivity2.this)
						.get("rosterOptions.detailsOptions.bio_info_colors").data);

		String number = statusDict.get("number").data;
		String position = statusDict.get("position").data;
		
		if(!TextUtils.isEmpty(number)){
			DefaultLabel playerNumber =  (DefaultLabel) findViewById(R.id.playerNumber);
			playerNumber.setTextColor(title_color);
			playerNumber.setText("#" + number);
		}

		if (!TextUtils.isEmpty(position)){
			// Keeps the text after the first '>', so "1=>QB" becomes "QB".
			if(position.contains("=>")){
				position = position.substring(position.indexOf(">") + 1);
			}
			DefaultLabel playerPosition =  (DefaultLabel) findViewById(R.id.playerPosition);
			playerPosition.setTextColor(title_color);
			playerPosition.setText(" | " + position);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void createLayout() {
		// With no data, the connectivity check picks between the network message and the server
		// message.
		if (TheApplication.global.player_description == null) {
			if (!NativeHelper.isDataConnectionAvailable(this)) {
				NativeHelper
						.showError(getResources().getString(
								R.string.network_error), 0, DetailActivity2.this);
			} else {
				NativeHelper.showError(getResources().getString(
						R.string.server_response_error_msg), 0, DetailActivity2.this);
			}
		} else {

			int title_color = PListParser
					.stringToColor(TheApplication.global.getRoot_config(DetailActivity2.this)
							.get("rosterOptions.detailsOptions.bio_info_colors").data);
			int main_color = PListParser
					.stringToColor(TheApplication.global.getRoot_config(DetailActivity2.this)
							.get("rosterOptions.detailsOptions.synopsis_color").data);

			// Keys match the element names stored by DetailHandler. A missing key gives null, and
			// each label is set only when its value is non-empty, so it otherwise keeps its layout
			// text.
			String clas = TheApplication.global.player_description.get("eligibility");
			String birthdate = TheApplication.global.player_description.get("birthdate");
			String height = TheApplication.global.player_description.get("height");
			String weight = TheApplication.global.player_description.get("weight");


			if (clas != null && clas.length() > 0) {

				DefaultLabel playerClass =  (DefaultLabel) findViewById(R.id.playerClass);
				playerClass.setTextColor(title_color);
				playerClass.setText("Class: " + clas);
			}

			if (!TextUtils.isEmpty(birthdate)) {

				DefaultLabel playerDOB =  (DefaultLabel) findViewById(R.id.playerDOB);
				playerDOB.setTextColor(title_color);
				playerDOB.setText("Born: " + birthdate + " ");
			}
			
			if (!TextUtils.isEmpty(height)){

				DefaultLabel playerHeight =  (DefaultLabel) findViewById(R.id.playerHeight);
				playerHeight.setTextColor(title_color);
				playerHeight.setText(" | " + height + " ");
			}

			if (!TextUtils.isEmpty(weight)){

				DefaultLabel playerWeight =  (DefaultLabel) findViewById(R.id.playerWeight);
				playerWeight.setTextColor(title_color);
				playerWeight.setText(" " + weight + " lbs");
			}

			webView = (WebView) findViewById(R.id.webView);
			webView.setBackgroundColor(Color.TRANSPARENT);
			// DOM storage is only turned on above API level 11.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
				webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(PluginState.ON);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings()
					.setRenderPriority(RenderPriority.HIGH);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {

					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				@Override
				public void onPageFinished(WebView view, final String url) {
					super.onPageFinished(view, url);

				}

			});

			// drop the alpha channel to get a #RRGGBB color
			String body_color = Integer.toHexString(main_color);
			// Example: 0xFF336699 gives "ff336699", which becomes "336699" and then "#336699". A
			// color whose alpha is zero prints fewer than 8 digits and is kept unsliced.
			if (body_color.length() >= 8) {
				body_color = body_color.substring(2, 8);
			}
			body_color = "#" + body_color;

			// Built from the same main_color, so bold and strong text match the body color.
			String head_color = Integer.toHexString(main_color);
			if (head_color.length() >= 8) {
				head_color = head_color.substring(2, 8);
			}
			head_color = "#" + head_color;

			String fontFamily = getFont("fonts.main.font-regular").toString();
			String fontSize = "15";
			String content = TheApplication.global.player_description.get("synopsis");
			if (content == null) {
				content = "";
			}

			// Replaces that exact color code in the synopsis markup with a darker grey.
			content = content.replaceAll("#ececec", "#626162");
			// The synopsis goes into the body as raw HTML, after a stylesheet that sets the font
			// family, size 15 and the body color.
			html_content = String
					.format("<html><head><style type=\"text/css\">body {font-family:\"%s\"; font-size:%s; color:%s;}a:link {COLOR:#616261;}</style></head><body style=\"margin:15\";>%s</body></html>",
							fontFamily, fontSize, body_color, content);

			String tmp = String.format("<span style=\"color:%s\"><strong>",
					head_color);
			// Wraps each bare "<strong>" in a colored span; tags that carry attributes or use
			// upper case do not match.
			html_content = html_content.replaceAll("<strong>", tmp);
			html_content = html_content.replaceAll("</strong>",
					"</strong></span>");

			tmp = String.format("<span style=\"color:%s\"><b>", head_color);
			// "<b>" needs '>' straight after 'b', so "<body" and "<br>" are left unchanged.
			html_content = html_content.replaceAll("<b>", tmp);
			html_content = html_content.replaceAll("</b>", "</b></span>");

			// Loads after a 100 ms delay on the main thread, reading html_content when the
			// runnable runs.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.loadDataWithBaseURL("", html_content,
							"text/html", "utf-8", null);
				}
			}, 100);
			webView.setClickable(false);
		}

	}

	@Override
	public void finish() {

		super.finish();
		System.gc();
	}

	@Override
	public void onBackPressed() {
		// While the profile image is open, back returns to the main view instead of closing the
		// screen.
		if(isProfileOpen){
			setMainVisiblitiy(View.VISIBLE);
		}
		else{
			finish();
			System.gc();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
	}

}

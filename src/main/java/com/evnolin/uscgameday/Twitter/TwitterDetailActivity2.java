/*
 * Shows the detail screen for one tweet, built from the launching intent's extras: the author's
 * screen name, the text, the date and an avatar loaded through the application's drawable cache.
 * Words that look like links become tappable spans that open a WebViewFragment. Reply and retweet
 * open RetweetScreen, while follow and unfollow open TwitterIntegrationApp. At most one of the
 * follow and unfollow buttons is shown at a time. CheckForFriendShipTask picks that button on
 * create, and onResume picks it again from stored preferences on every resume after the first.
 */
package com.evnolin.uscgameday.Twitter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnolin.uscgameday.OnDrawableReadyListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.HashMap;

import twitter4j.Relationship;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterDetailActivity2 extends TitleBarBaseActivity {

	private String pictureUrl;
	private String account_id;

	String tweettext;
	String tweetdate;
	String listitem;
	private String screen_name;
	String autolink;
	private ImageView button_tweet_follow;
	private ImageView button_tweet_unfollow;
	int width;
	int height;
	private int desc_color;
	private int main_color;
	private RelativeLayout.LayoutParams paramsHome_text;
	private Typeface mainTypeface;
	/**
	 * Counts onResume calls since onCreate or clearCredentials reset it to 0. The first resume
	 * after creation makes it 1, so the preference-driven button toggling runs only on later
	 * resumes, for example on returning from the follow screen.
	 */
	int FirstLoad;
	/**
	 * Static, so its value is shared by every instance of this activity. In this class it is only
	 * reset to false in onResume.
	 */
	static boolean IsSuccessfull = false;
	/**
	 * Kept so that onDestroy can dismiss the task's progress dialog.
	 */
	private CheckForFriendShipTask friendShipTask;

	/**
	 * Keyed by the trimmed picture URL. It is handed to the loader and filled by its listener.
	 */
	private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
	boolean http;
	boolean com_2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is set, so this call has to precede
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.twitterdetail21);
		super.onBaseCreate(savedInstanceState);
		// The code below needs non-null extras, including "tweettext" and "pictureurl", because
		// both are dereferenced directly.
		final Bundle extras = getIntent().getExtras();
		setTitleName(extras.getString("titleimage"));
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		FirstLoad=0;
		TwitterFragment.IsTwiterPost=true;

		final ImageView image = (ImageView) findViewById(R.id.image);
		image.setBackgroundColor(PListParser.stringToColor(TheApplication.global.getRoot_config(this).get("colors.thumb_border").data));

		final TextView title = (TextView) findViewById(R.id.title);
		final TextView textview = (TextView) findViewById(R.id.content);
		final TextView textdatetime = (TextView) findViewById(R.id.datetime);

		// If either lookup throws, that color field keeps its default 0, which as an ARGB value is
		// fully transparent.
		try {
			desc_color = PListParser.stringToColor(TheApplication.global.getRoot_config(this).get("colors.detail").data);
			main_color = PListParser.stringToColor(TheApplication.global.getRoot_config(this).get("colors.main").data);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		title.setTextColor(main_color);
		textview.setTextColor(desc_color);
		textdatetime.setTextColor(main_color);
		title.setTypeface(mainTypeface);
		textdatetime.setTypeface(mainTypeface);

		final ImageView button_tweet_reply = (ImageView) findViewById(R.id.btn_tweet_reply);
		final ImageView button_tweet_retweet = (ImageView) findViewById(R.id.btn_tweet_retweet);
		button_tweet_follow = (ImageView) findViewById(R.id.btn_tweet_follow);
		button_tweet_unfollow = (ImageView) findViewById(R.id.btn_tweet_unfollow);
		// Both buttons stay hidden until the friendship task or a later onResume decides which one
		// to show.
		button_tweet_follow.setVisibility(View.GONE);
		button_tweet_unfollow.setVisibility(View.GONE);
		

		tweettext = extras.getString("tweettext");
		tweetdate = extras.getString("tweetdate");
		listitem = extras.getString("listitem");
		screen_name = extras.getString("screenname");
		account_id = extras.getString("accountid");
		pictureUrl = extras.getString("pictureurl");
		// Starts the check as soon as the activity is created. Its progress dialog stays up until
		// the result arrives or the user cancels.
		friendShipTask = new CheckForFriendShipTask();
		friendShipTask.execute("");
		TheApplication.global.preferences.getString("accessToken", null);
		// Reply passes empty text, while retweet passes the tweet text. Both send the username,
		// the filter and the account id, with request code 0.
		button_tweet_reply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TwitterDetailActivity2.this, RetweetScreen.class); 
				intent.putExtra("titleimage", extras.getString("titleimage"));
				intent.putExtra("text", "");
				intent.putExtra("filter", listitem);
				intent.putExtra("sendfrom","reply");
				intent.putExtra("username",screen_name);
				intent.putExtra("account_id",account_id+"");

				TwitterDetailActivity2.this.startActivityForResult(intent,0);
			}

		});	
		button_tweet_retweet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TwitterDetailActivity2.this, RetweetScreen.class); 
				intent.putExtra("titleimage", extras.getString("titleimage"));
				intent.putExtra("text", tweettext);
				intent.putExtra("sendfrom", "retweet");
				intent.putExtra("username", screen_name);
				intent.putExtra("filter", listitem);
				intent.putExtra("account_id",account_id+"");
				TwitterDetailActivity2.this.startActivityForResult(intent,0);
			}
		});
		button_tweet_follow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TwitterDetailActivity2.this, TwitterIntegrationApp.class); 
				// String concatenation turns a null account_id into the text "null". The same
				// value is sent as both "tweet" and "account_id".
				intent.putExtra("tweet",""+account_id);
				intent.putExtra("account_id", account_id+"");
				intent.putExtra("event","follow");
				TwitterDetailActivity2.this.startActivityForResult(intent,0);

			}
		});
		button_tweet_unfollow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TwitterDetailActivity2.this, TwitterIntegrationApp.class); 
				intent.putExtra("tweet",""+account_id);
				intent.putExtra("account_id", account_id+"");
				intent.putExtra("event","unfollow");
				TwitterDetailActivity2.this.startActivity(intent);
			}
		});

		title.setText(screen_name);
		textdatetime.setText(tweetdate);
		// The listener caches under the same trimmed key it passed to the loader, so a later load
		// of the same URL can reuse the drawable.
		TheApplication.global.assignFilelUrlDrawable(this.image_cache, pictureUrl.trim(), new OnDrawableReadyListener() {
			public void onDrawableReady(Drawable dr) {
				image.setImageDrawable(dr);
				image_cache.put(pictureUrl.trim(),dr);
			}
		});

		// The text must be set first, because clickify reads the view's current text to find where
		// each span goes.
		textview.setText(tweettext);

		// && binds tighter than ||, so the test is "http" OR ("." AND "com"). For example, "see
		// foo.com" passes, and so does "commute." even though no word in it gets linked.
		if(tweettext.contains("http") || tweettext.contains(".") && tweettext.contains("com")) {

			// When any word contains "http", this branch is taken and ".com" words are not linked.
			if(tweettext.contains("http")) {
				http=true;
				// Words are split on any run of whitespace, so a link ends at a space or line
				// break.
				String [] parse=tweettext.split("\\s+");
				for(int i=0;i<parse.length;i++){
					// Each matching word gets its own span, whose listener opens that word.
					if(parse[i].contains("http")){
						// After the loop, autolink holds the last matching word, which the span
						// added after both branches uses.
						autolink=parse[i];
						final String link=autolink;
						clickify(textview, autolink, new ClickSpan.OnClickListener() {
							public void onClick() {
								Intent intent=new Intent();
								intent.setClass(TwitterDetailActivity2.this,WebViewFragment.class);
								intent.putExtra("url",link);
								intent.putExtra("titleimage", extras.getString("titleimage"));
								TheApplication.global.changeFragment(android.support.v4.app.Fragment.instantiate(TwitterDetailActivity2.this, WebViewFragment.class.getName(), intent.getExtras()), TwitterDetailActivity2.this, false, 2);
							}
						});

					}
				}
			} else if(tweettext.contains(".") && tweettext.contains("com")) {
				String [] parse=tweettext.split("\\s+");
				for(int i=0;i<parse.length;i++){
					// Words containing "@" are skipped.
					if(parse[i].contains(".") && parse[i].contains("com") && !parse[i].contains("@")){
						// Both searches find first occurrences. For "foo.com", the dot is at 3 and
						// "com" at 4, so the word is linked. For "a.b.com", the dot is at 1 and
						// "com" at 4, so it is skipped.
						int first=parse[i].indexOf(".");
						int second=parse[i].indexOf("com");
						// only words shaped like ".com"
						if(second==first+1){
							com_2=true;
							autolink=parse[i];
							if(autolink==null)
								autolink="";
							final String link=autolink;
							clickify(textview, autolink, new ClickSpan.OnClickListener() {
								public void onClick() {
									Intent intent=new Intent();
									intent.setClass(TwitterDetailActivity2.this,WebViewFragment.class);
									intent.putExtra("url",String.format("http://%s",link));
									intent.putExtra("titleimage", extras.getString("titleimage"));
									TheApplication.global.changeFragment(android.support.v4.app.Fragment.instantiate(TwitterDetailActivity2.this, WebViewFragment.class.getName(), intent.getExtras()), TwitterDetailActivity2.this, false, 2);
								}
							});
						}
					}
				}
			}

			clickify(textview, autolink, new ClickSpan.OnClickListener() {

				public void onClick() {
					if(com_2)
						autolink=String.format("http://www.%s",autolink);
					Intent intent=new Intent();
					intent.setClass(TwitterDetailActivity2.this,WebViewFragment.class);
					intent.putExtra("url",autolink);
					intent.putExtra("titleimage", extras.getString("titleimage"));
					TheApplication.global.changeFragment(android.support.v4.app.Fragment.instantiate(TwitterDetailActivity2.this, WebViewFragment.class.getName(), intent.getExtras()), TwitterDetailActivity2.this, false, 2);
				}
			});
		}

	}

	// Whether the configured account follows account_id.
	private boolean checkForFirendShip(){
		// A fresh client is built on each call with fixed consumer and access-token strings, not
		// from the stored preferences.
		boolean result=false;
		Twitter twitter = null;
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");

		String token = "YOUR_ACCESS_TOKEN";
		String secret = "YOUR_ACCESS_TOKEN_SECRET";

		AccessToken at = new AccessToken(token, secret);
		twitter.setOAuthAccessToken(at);
		try {
			String screenname= twitter.getScreenName();
			// account_id is passed to twitter4j's String overload of showFriendship, which takes a
			// source screen name and a target screen name.
			Relationship relation=twitter.showFriendship(screenname ,account_id);
			result=	relation.isSourceFollowingTarget();
		} catch (IllegalStateException ie) {
			ie.printStackTrace(); 		} catch (TwitterException e) {
				e.printStackTrace();
			}
		return result;
	}
	@Override
	protected void onDestroy() {
		// The dialog may still be up if the activity is destroyed while the check is running.
		// Dismissing it here prevents a leaked window.
		if (friendShipTask != null && friendShipTask.progressDialog != null && friendShipTask.progressDialog.isShowing()) {
			friendShipTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Wraps a no-argument listener. A null listener makes the span ignore taps.
	 */
	static class ClickSpan extends ClickableSpan {

		private OnClickListener mListener;
		
		public ClickSpan(OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View widget) {
			if (mListener != null) {
				mListener.onClick();
			}
		}

		public interface OnClickListener {
			public void onClick();
		}

		/**
		 * Every link is drawn underlined in one fixed RGB color, whatever the configured colors
		 * are.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			int color=Color.rgb(251, 178, 67);
			ds.setColor(color);
			ds.setUnderlineText(true);
		}
	}

	/**
	 * Spans only the first occurrence of clickableText. Text that is already Spannable gets the
	 * span in place. Any other text is copied into a SpannableString, which is then set back on
	 * the view.
	 */
	public static void clickify(TextView view, final String clickableText,
			final ClickSpan.OnClickListener listener) {
		CharSequence text=view.getText();
		String string = text.toString();

		ClickSpan span = new ClickSpan(listener);
		try {
			// A missing substring gives -1 and nothing changes. A null clickableText throws inside
			// the try and is only logged.
			int start = string.indexOf(clickableText);
			int end = start + clickableText.length();
			if (start != -1) {
				if (text instanceof Spannable) {
					((Spannable) text).setSpan(span, start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					SpannableString s = SpannableString.valueOf(text);
					s.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					view.setText(s);
				}

				// Spans receive taps only under LinkMovementMethod, so it is installed when the
				// view has no movement method or a different one.
				MovementMethod m = view.getMovementMethod();
				if ((m == null) || !(m instanceof LinkMovementMethod)) {
					view.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume(){

		super.onResume();

		FirstLoad++;
		
		if(FirstLoad>1){
			// Without a stored access token, the buttons keep whatever visibility they already
			// have. With one, the "token" flag decides whether follow or unfollow is shown.
			String token = TheApplication.global.preferences.getString("accessToken", null);
			if(token != null) {
				boolean tokens = TheApplication.global.preferences.getBoolean("token", false);
				
				if(tokens) {
						button_tweet_follow.setVisibility(View.GONE);
					button_tweet_unfollow.setVisibility(View.VISIBLE);
				} else {
					button_tweet_follow.setVisibility(View.VISIBLE);
					button_tweet_unfollow.setVisibility(View.GONE);
				}
				if(IsSuccessfull)
				{
					IsSuccessfull = false;
				}

			}
		}else if(FirstLoad ==1){
			TheApplication.global.preferences.getString("accessToken", null);
		}
		

	}
	/**
	 * Removes both stored tokens, sets "token" to false, shows the follow button and clears the
	 * WebView cookies. Resetting FirstLoad makes the next resume count as the first one again.
	 */
	void clearCredentials() { 

					FirstLoad=0;
					Toast.makeText(TwitterDetailActivity2.this, "LogOut", Toast.LENGTH_LONG).show();
				    SharedPreferences.Editor e = TheApplication.global.preferences.edit();
					e.remove("accessToken");
				    e.remove("accessTokenSecret");
					e.putBoolean("token",false);
				    e.commit();
					button_tweet_follow.setVisibility(View.VISIBLE);
					button_tweet_unfollow.setVisibility(View.GONE);
					// On older platforms, CookieSyncManager must be created before CookieManager
					// is used.
					CookieSyncManager.createInstance(TwitterDetailActivity2.this);
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();
					}
	class CheckForFriendShipTask extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;

		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask makes writes from the
		 * background step visible to the UI-thread callback.
		 */
		private boolean bool;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(TwitterDetailActivity2.this, "", TwitterDetailActivity2.this.getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
			progressDialog.setCancelable(true);
			// Cancelling the dialog, for example with back, finishes the whole activity rather
			// than just hiding the dialog.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					TwitterDetailActivity2.this.finish();
				}
			});

		}

		@Override
		protected String doInBackground(String... text) {
			try {
				// checkForFirendShip already catches Twitter errors, and this catch covers
				// anything else. In either case bool stays false.
				bool= checkForFirendShip();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			
			// The check matters because onDestroy may already have dismissed the dialog.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Following the account shows unfollow, and not following shows follow, so exactly one
			// button is visible.
			if(bool) {
				TwitterDetailActivity2.this.button_tweet_follow.setVisibility(View.GONE);
				TwitterDetailActivity2.this.button_tweet_unfollow.setVisibility(View.VISIBLE);
			}
			else {
				TwitterDetailActivity2.this.button_tweet_follow.setVisibility(View.VISIBLE);
				TwitterDetailActivity2.this.button_tweet_unfollow.setVisibility(View.GONE);
			}
		}

	}

}

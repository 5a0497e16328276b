/*
 * Composer screen for a tweet, retweet, reply or share. It fills an editable box from the
 * launching intent, keeps a live count of characters left against a limit, and hands the final
 * text to TwitterIntegrationApp. onCreate chooses the starting text from the 'sendfrom' extra. In
 * the 'twitter' case it derives hashtags from the 'filter' extra: some go into the box, and others
 * are appended only when sending. The text watcher, the send button and the limit dialog all share
 * the totalnumber_inedittext limit, which the hashtag setup may lower.
 */
package com.evnolin.uscgameday.Twitter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.jalrotec.bnp.R;

import java.util.ArrayList;

public class RetweetScreen extends TitleBarBaseActivity implements
		OnClickListener {
	private static final String TAG = "Example.TweetToTwitterActivity";
	public static final String ISFRIEND = "isfriend";
	public static final String CALLBACK_URL = "tweet-to-twitter-example-01-android:///";
	static final String EXISTFRIENDSHIP = "token";
	static final String PREF_ACCESS_TOKEN = "accessToken";
	static final String PREF_ACCESS_TOKEN_SECRET = "accessTokenSecret";
	public static String PREF = "twitter7";
	public static boolean tweetSend = false;
	public static boolean isHashTag;
	private String content = "";
	private int pageno;
	private EditText textview;
	private TextView tv;
	private String titleimage;
	private String sendFrom;
	private String user_name;
	private String filter_str;
	/**
	 * Character limit for the editable text. It starts at 128 and, in the 'twitter' case, is
	 * reduced by the length of the trailing hashtags.
	 */
	private int totalnumber_inedittext = 128;
	ImageView button_tweet_send;
	ImageView button_tweet_cancel;
	private Button btnBack;
	WifiConfiguration.Status status;
	private int width;
	private int height;
	private boolean hdpi;
	private boolean hdpilarge;
	private boolean mdpi;
	private boolean hdpi960;
	String HashUser = "";
	private RelativeLayout.LayoutParams paramsHome_text;
	/**
	 * Hashtags appended after the edited text at send time. They never appear in the box, so their
	 * length is subtracted from the limit up front.
	 */
	private String tobeaddedLast = "";
	private String tobeaddedFirst;
	private String account_id;
	private String addtpstart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display display = getWindowManager().getDefaultDisplay();
		 TwitterFragment.IsTwiterPost = true;
		width = display.getWidth(); // deprecated
		height = display.getHeight(); // deprecated
		setContentView(R.layout.retweetscreen);

		super.onBaseCreate(savedInstanceState);

		// The first match wins, and heights are tested before the width, so a 320x800 screen
		// counts as hdpi, not mdpi.
		if (height == 800) {
			hdpi = true;
		} else if (height == 854) {
			hdpilarge = true;
		} else if (width == 320) {
			mdpi = true;
		} else if (height == 960) {
			hdpi960 = true;
		}

		textview = (EditText) findViewById(R.id.edit_tweetmsg);
		textview.setTextColor(Color.parseColor("#000000"));
		tv = (TextView) findViewById(R.id.edit_tweetmsg_count);
		
		button_tweet_send = (ImageView) findViewById(R.id.btn_tweet_send);
		button_tweet_cancel = (ImageView) findViewById(R.id.btn_tweet_cancel);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			if (extras.getString("titleimage") != null) {
				if ("AWARDS WATCH".equals(extras.getString("titleimage"))) {
					setTitleName(extras.getString("titleimage"));
				} else {
					setTitleName(extras.getString("titleimage"));
				}
			}

			pageno = extras.getInt("pageno");
			// Extras are read only when present. The branches below call methods on content,
			// sendFrom and filter_str, so the launching intent is expected to supply 'text',
			// 'sendfrom' and, for 'twitter', 'filter'.
			content = extras.getString("text");
			sendFrom = extras.getString("sendfrom");
			user_name = extras.getString("username");
			filter_str = extras.getString("filter");
			account_id = extras.getString("account_id");
		} 
		
		btnBack = (Button) findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);
		content = content.trim();
		// Retweet adds the prefix 'RT @' plus the account id and a space. For example, account
		// 'abc' and text 'hi' give 'RT @abc hi' (10 chars), leaving 118 of 128. Longer text is cut
		// to the limit and the counter shows 0.
		if (sendFrom.equals("retweet")) {
			addtpstart = "RT @"
					+ account_id;
			content = addtpstart + " " + content;
			int temp = content.length();
			if (temp > totalnumber_inedittext) {
				content = content.substring(0, totalnumber_inedittext);
				textview.setText("" + content);
				tv.setText("0");
			} else {
				textview.setText("" + content);
				tv.setText("" + (totalnumber_inedittext - temp));
			}
		} else if (sendFrom.equals("reply")) {
			addtpstart = "@" + account_id;
			content = addtpstart + " " + content;
			int temp = content.length();
			if (temp > totalnumber_inedittext) {
				content = content.substring(0, totalnumber_inedittext);
				textview.setText("" + content);
				tv.setText("0");
			} else {
				textview.setText("" + content);
				tv.setText("" + (totalnumber_inedittext - temp));
			}
		} else if (sendFrom.equals("twitter")) {
			addtpstart = "";
			isHashTag = false;
			// Each comma-separated filter entry is classified by its hash marks. '###' is tested
			// first because such an entry also contains '##'.
			String[] temp_list = filter_str.split(",");
			ArrayList<String> hashTag3 = new ArrayList<String>();
			ArrayList<String> hashTag2 = new ArrayList<String>();
			tobeaddedLast = "";
			tobeaddedFirst = "";
			for (int i = 0; i < temp_list.length; i++) {

				String temp_str = temp_list[i];
				if (temp_str.contains("###")) {
					// Drops the first two hash marks of the run, so '###foo' gives '#foo'.
					String d = temp_str.substring(temp_str.indexOf("#") + 2);
					hashTag3.add(d);

				} else if (temp_str.contains("##")) {
					// Drops the first hash mark, so '##bar' gives '#bar'.
					String d = temp_str.substring(temp_str.indexOf("#") + 1);
					hashTag2.add(d);
				} else {
					content = "";
				}
			}

			if (hashTag3.size() > 0) {
				for (int i = 0; i < hashTag3.size(); i++) {
					if (i == 0) {
						tobeaddedLast = tobeaddedLast + hashTag3.get(i);
					} else {
						tobeaddedLast = tobeaddedLast + "," + hashTag3.get(i);
					}
				}
				// Triple-hash tags are joined with commas behind a leading space. For example,
				// '###foo,###bar' gives ' #foo,#bar' (10 chars), which lowers the limit from 128
				// to 118.
				tobeaddedLast = " " + tobeaddedLast;
				totalnumber_inedittext = totalnumber_inedittext
						- tobeaddedLast.length();
			}
			if (hashTag2.size() > 0) {
				for (int i = 0; i < hashTag2.size(); i++) {
					if (i == 0) {
						tobeaddedFirst = tobeaddedFirst + hashTag2.get(i);
					} else {
						tobeaddedFirst = tobeaddedFirst + "," + hashTag2.get(i);
					}
				}
			}
			// The box starts with only the comma-joined double-hash tags; the incoming text is
			// replaced in this branch.
			content = tobeaddedFirst;
			int temp = content.length();

			textview.setText("" + content);
			tv.setText("" + (totalnumber_inedittext - temp));

		} else if (sendFrom.equals("share")) {
			int temp = content.length();
			if (temp > totalnumber_inedittext) {
				content = content.substring(0, totalnumber_inedittext);
				textview.setText("" + content);
				tv.setText("0");
			} else {
				textview.setText("" + content);
				tv.setText("" + (totalnumber_inedittext - temp));
			}

		}

		textview.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Within the limit the counter updates; beyond it, dialog 0 from onCreateDialog is
				// shown. The extra text stays in the box until send trims it.
				if (textview.length() <= totalnumber_inedittext) {
					int temp = textview.length();
					tv.setText("" + (totalnumber_inedittext - temp));
				} else {
					showDialog(0);
				}
			}
		});

		button_tweet_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = textview.getText().toString().trim();
				// Keeps at most the first limit characters after trimming, then appends the
				// trailing hashtags. With the lowered limit, the sent text in the 'twitter' case
				// can reach 118 + 10 = 128 characters.
				if (str.length() >= totalnumber_inedittext) {
					char[] c = new char[totalnumber_inedittext];
					for (int i = 0; i < totalnumber_inedittext; i++) {
						c[i] = str.charAt(i);
					}
					String temp = new String(c);
					str = temp + tobeaddedLast;
				} else {
					str = str + tobeaddedLast;
				}
				Intent intent = new Intent(RetweetScreen.this,
						TwitterIntegrationApp.class);
				intent.putExtra("tweet", "" + str);
				intent.putExtra("account_id", ""+account_id);
				intent.putExtra("event","tweet");
				startActivity(intent);
			}
		});

		button_tweet_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Cancel reports RESULT_OK with an empty intent before closing.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	
	/**
	 * Only id 0 is handled; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new AlertDialog.Builder(this).setTitle("Max Limit exceeded!")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create();
			break;

		}
		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// tweetSend is a public static flag. When it is true on resume, a success dialog appears
		// whose OK closes this screen. The flag is then reset so the dialog shows once per set.
		if (tweetSend) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Your tweet has been posted Successfully")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									RetweetScreen.this.finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			tweetSend = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the screen.
		case R.id.button_back:
			finish();
			break;
		}
	}
}

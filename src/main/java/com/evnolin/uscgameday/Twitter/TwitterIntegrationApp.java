package com.evnolin.uscgameday.Twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evnolin.uscgameday.TheApplication;
import com.jalrotec.bnp.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Carries out one Twitter action for the signed-in user, given by the extras "event" ("tweet",
 * "follow" or "unfollow"), "tweet" (the text to post) and "account_id" (the screen name to follow
 * or unfollow). Without a stored access token the user first signs in: the authorisation page
 * opens in a web view and its redirect to RetweetScreen.CALLBACK_URL carries the verifier. The
 * tokens are kept in TheApplication.global.preferences ("accessToken", "accessTokenSecret"), the
 * follow state after a follow or unfollow in "token". A post sets RetweetScreen.tweetSend. The
 * screen ends with RESULT_OK when the action succeeded, else RESULT_CANCELED after a message.
 */
public class TwitterIntegrationApp extends Activity {

	private String event;
	private String tweet;
	private String accountId;
	private Twitter twitter;
	private RequestToken requestToken;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			event = extras.getString("event");
			tweet = extras.getString("tweet");
			accountId = extras.getString("account_id");
		}
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");

		SharedPreferences prefs = TheApplication.global.preferences;
		String token = prefs.getString(RetweetScreen.PREF_ACCESS_TOKEN, null);
		String secret = prefs.getString(RetweetScreen.PREF_ACCESS_TOKEN_SECRET, null);
		progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
		if (token != null && secret != null) {
			twitter.setOAuthAccessToken(new AccessToken(token, secret));
			new TwitterTask().execute();
		} else {
			new TwitterTask().execute(RetweetScreen.CALLBACK_URL);
		}
	}

	/**
	 * Shows the authorisation page and waits for its redirect to the callback URL.
	 */
	private void showAuthorization(String url) {
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(RetweetScreen.CALLBACK_URL)) {
					String verifier = android.net.Uri.parse(url).getQueryParameter("oauth_verifier");
					if (verifier == null) {
						done(getString(R.string.problem_error_msg));
					} else {
						progressDialog = ProgressDialog.show(TwitterIntegrationApp.this, "",
								getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
						new TwitterTask().execute(null, verifier);
					}
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		webView.loadUrl(url);
	}

	/**
	 * Ends the screen: null means the action succeeded, otherwise the message is shown.
	 */
	private void done(String error) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (error == null) {
			setResult(RESULT_OK);
		} else {
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * With one argument (the callback URL) it asks for a request token and returns the
	 * authorisation URL; with two (null, verifier) it trades the verifier for the access token and
	 * stores it; then, and with no argument, it carries out the event.
	 */
	private class TwitterTask extends AsyncTask<String, Void, String> {
		private String authorizationUrl;

		@Override
		protected String doInBackground(String... params) {
			try {
				if (params.length == 1) {
					requestToken = twitter.getOAuthRequestToken(params[0]);
					authorizationUrl = requestToken.getAuthorizationURL();
					return null;
				}
				if (params.length == 2) {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, params[1]);
					SharedPreferences.Editor editor = TheApplication.global.preferences.edit();
					editor.putString(RetweetScreen.PREF_ACCESS_TOKEN, accessToken.getToken());
					editor.putString(RetweetScreen.PREF_ACCESS_TOKEN_SECRET, accessToken.getTokenSecret());
					editor.commit();
				}
				if ("tweet".equals(event)) {
					twitter.updateStatus(tweet);
					RetweetScreen.tweetSend = true;
				} else if ("follow".equals(event) || "unfollow".equals(event)) {
					boolean follow = "follow".equals(event);
					if (follow) {
						twitter.createFriendship(accountId);
					} else {
						twitter.destroyFriendship(accountId);
					}
					TheApplication.global.preferences.edit()
							.putBoolean(RetweetScreen.EXISTFRIENDSHIP, follow).commit();
				} else {
					return getString(R.string.problem_error_msg);
				}
				TwitterDetailActivity2.IsSuccessfull = true;
				return null;
			} catch (TwitterException e) {
				return e.getErrorMessage() != null ? e.getErrorMessage() : getString(R.string.problem_error_msg);
			} catch (IllegalStateException e) {
				return getString(R.string.problem_error_msg);
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if (error == null && authorizationUrl != null) {
				progressDialog.dismiss();
				showAuthorization(authorizationUrl);
			} else {
				done(error);
			}
		}
	}
}

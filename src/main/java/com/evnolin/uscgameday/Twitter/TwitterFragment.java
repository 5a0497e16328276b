/*
 * Shows a scrollable Twitter feed for a comma-separated string of accounts and hashtags that
 * arrives in the fragment arguments as "twitterURL". onActivityCreated wires up the header, the
 * buttons and the pull-to-refresh list, then starts a DownloadTweets task. In the background that
 * task calls downloadTweets, which fills tweetsList_all from twitter4j user timelines and from
 * search-API JSON parsed by parseTweetsFromJSON, then sorts the list newest first. On the UI
 * thread the task moves the first tweet of each name in tweets_DA_Name_List to the top, caps the
 * list at 100 and copies it into the vector behind a single TwitterAdapter. In player mode
 * ("fromPlayer" is "yes") the header shows the first tweet's account, and CheckForFriendShipTask
 * switches between the follow and unfollow buttons. tweetsList_all is written on the background
 * thread and read by the UI-thread click handlers and post-execute code.
 */
package com.evnolin.uscgameday.Twitter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b24.usc.pulltorefresh.PullToRefreshBase;
import com.b24.usc.pulltorefresh.PullToRefreshView;
import com.dorririx.networkHandel.HttpConnection;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.HomeButton;
import com.evnolin.uscgameday.parser.twitter;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class TwitterFragment extends Fragment {
    /**
     * Scroll positions are static, so every instance of this fragment shares them; onScroll
     * rewrites both on each scroll event.
     */
    public static int first_visible_positon;
    public static int last_visible_positon = 8;
    /**
     * Lower-cased copy of tweets_DA_Name_List, rebuilt as a new list by each
     * DownloadTweets.onPostExecute.
     */
    public static ArrayList<String> tweets_DA_Name_List_For_Adapter;
    static int TOTAL_TWEETS = 26;
    /**
     * Static, so it keeps adding up across loads and fragment instances; parseTweetsFromJSON adds
     * the number of statuses in each search response.
     */
    static int TOTAL_NUMBEROF_TWEETS = 0;
    static boolean IsTwiterPost;
    Bundle extras;
    boolean bfollow;
    DownloadTweets download_tweets_task;
    TwitterAdapter arrayAdapter;
    /**
     * Backing list handed once to TwitterAdapter; each load clears and refills this same Vector
     * instead of replacing it, so the adapter keeps seeing the data.
     */
    private Vector<twitter> adapterTweets = new Vector<twitter>();
    protected CommonsHttpOAuthConsumer oAuthConsumer;
    int height;
    int pageno;
    int width;
    ImageView image, follow, unfollow;
    TextView name, tweet;
    String tweetName, titleimage;
    LinearLayout textLayout;
    RelativeLayout relativelayout;
    PullToRefreshView pullToRefreshView;
    /**
     * Names whose first tweet in the sorted list is moved to the top; they are compared with each
     * tweet's key ignoring case.
     */
    ArrayList<String> tweets_DA_Name_List;
    /**
     * Scratch object rebuilt for every parsed tweet; after a load it holds the last tweet created.
     */
    public twitter twitterObject;
    String twitterURL;
    String fromPlayer;
    ListView lstTest;
    String playerName;
    String HashUser1, HashUser3;
    String searchKey;
    String imageLink;
    private View parentView;
    private HomeButton btnBack, btnHome;
    private RelativeLayout.LayoutParams paramsHome_text;
    private Handler mMainHandler;
    /**
     * Set from the "#" and "@" markers in twitterURL in onActivityCreated; hasImage is passed to
     * the adapter.
     */
    private boolean hasBoth;
    private boolean hasContain;
    private boolean hasImage;
    /**
     * Vector for the tweets which will be used for the listView.
     */
    public Vector<twitter> tweetsList_all = new Vector<twitter>();
    /**
     * Vector for the latest added tweets.
     */
    public Vector<twitter> tweetsList_latest = new Vector<twitter>();
    /**
     * Set when a player-mode timeline request throws; it keeps the "No recent tweets!" toast from
     * appearing on top of the error already shown.
     */
    boolean isPagedRemoved = false;
    /**
     * Maps an account or screen name to the id of the first tweet fetched for it; displayTweets
     * clears it.
     */
    HashMap<String, String> map_since_id = new HashMap<String, String>();
    /**
     * Becomes true after the first DownloadTweets finishes; until then CheckForFriendShipTask
     * leaves the follow and unfollow buttons as they are.
     */
    Boolean isDone = false;
    boolean IsSuccessfull = false;
    /**
     * Tells DownloadTweets.onPostExecute whether the one retry through callTimeLine has already
     * happened for an empty result; displayTweets resets it.
     */
    Boolean shouldTimeLineCalled = false;
    String accountname;
    /**
     * Same value as twitterURL when created, but never rewritten, so it keeps the "@" marks that
     * downloadTweets strips from twitterURL in player mode.
     */
    String listitem;
    String TAG = "twitterActivity";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated root is kept because onActivityCreated and the tasks find every child view
        // through it.
        parentView = inflater.inflate(R.layout.twitterlistscreen2, container, false);
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tweets_DA_Name_List = new ArrayList();
        // Arguments are required: pageno, twitterURL and fromPlayer are read from them with no
        // null check, and twitterURL and fromPlayer are dereferenced later.
        extras = getArguments();
        System.gc();

        parentView.findViewById(R.id.view_title_spacer).setVisibility(View.INVISIBLE);

        pageno = extras.getInt("pageno");
        listitem = extras.getString("twitterURL");
        twitterURL = extras.getString("twitterURL");
        fromPlayer = extras.getString("fromPlayer");
        titleimage = extras.getString("titleimage");
        ((TitleBarBaseActivity) getActivity()).setTitleName(titleimage);
        // The host must be a TitleBarBaseActivity; the cast fails for any other activity.
        String className = getClass().getName();
        ((TitleBarBaseActivity) getActivity()).className = className;

        textLayout = (LinearLayout) parentView.findViewById(R.id.ll_text1);
        name = (TextView) parentView.findViewById(R.id.title);
        tweet = (TextView) parentView.findViewById(R.id.datetime);
        follow = (ImageView) parentView.findViewById(R.id.list_btn_tweet_follow);
        unfollow = (ImageView) parentView.findViewById(R.id.list_btn_tweet_unfollow);
        image = (ImageView) parentView.findViewById(R.id.image);

        // The thumbnail border colour comes from the "colors.thumb_border" entry of the root
        // config.
        image.setBackgroundColor(PListParser.stringToColor(TheApplication
                .global.getRoot_config(getActivity()).get("colors.thumb_border").data));
        image.setImageResource(R.drawable.icon);
        // Shows the text after the first "@", upper-cased; for "@abc" the title is "ABC". With no
        // "@", indexOf gives -1, so substring(0) shows the whole string.
        name.setText(twitterURL.substring(twitterURL.indexOf("@") + 1).toUpperCase());
        tweet.setText(twitterURL);

        // get the reference for the home button and back button and assign them appropriate onclicklisteners.
        btnBack = (HomeButton) parentView.findViewById(R.id.button_back);
        btnHome = (HomeButton) parentView.findViewById(R.id.button_home);
        // isHome decides between a home button and a back button; NativeHelper then applies
        // visibility to both again from the same extras.
        if (extras.getBoolean("isHome", false)) {
            btnBack.setVisibility(View.GONE);
            btnHome.setVisibility(View.VISIBLE);
            parentView.findViewById(R.id.button_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
                }
            });
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnHome.setVisibility(View.GONE);
            parentView.findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleBackClick(getActivity());
                }
            });
        }
        NativeHelper.setHomeBackBtnVisibility(btnBack, btnHome, extras);

        // Tapping the header image opens RetweetScreen as a reply addressed to the account after
        // the "@".
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                System.gc();
                Intent intent = new Intent(getActivity(), RetweetScreen.class);
                intent.putExtra("titleimage", extras.getString("titleimage"));
                intent.putExtra("text", "");
                intent.putExtra("filter", "");
                intent.putExtra("sendfrom", "reply");
                intent.putExtra("username", "");

                intent.putExtra("account_id", ""
                        + twitterURL.substring(twitterURL
                        .indexOf("@") + 1));

                startActivityForResult(intent, 0);
            }
        });

        // Searches with no break, so the last tweet whose "@" plus account id equals tweetName
        // wins. tweetName is set only by player-mode onPostExecute; until then equals is false and
        // nothing is launched.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.gc();
                unfollow.setVisibility(View.GONE);
                int position = -1;
                String tempTweetName = null;

                for (int i = 0; i < tweetsList_all.size(); i++) {
                    tempTweetName = "@" + tweetsList_all.get(i).getUserAccountid();
                    if (tempTweetName.equals(tweetName)) {
                        position = i;
                    }
                }

                if (position != -1) {
                    accountname = tweetsList_all.get(position).getUserAccountid();
                    Intent intent = new Intent(getActivity(), TwitterIntegrationApp.class);

                    intent.putExtra("tweet", "" + accountname);
                    intent.putExtra("account_id", "" + accountname);
                    intent.putExtra("event", "follow");

                    startActivity(intent);
                }
            }
        });
        // Stops at the first matching tweet, unlike follow, and after launching hides both buttons
        // until the next friendship check shows one again.
        unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = -1;
                String tempTweetName = null;

                for (int i = 0; i < tweetsList_all.size(); i++) {
                    tempTweetName = "@" + tweetsList_all.get(i).getUserAccountid();
                    if (tempTweetName.equals(tweetName)) {
                        position = i;
                        break;
                    }
                }

                if (position != -1) {
                    accountname = tweetsList_all.get(position).getUserAccountid();
                    Intent intent = new Intent(getActivity(), TwitterIntegrationApp.class);

                    intent.putExtra("tweet", "" + accountname);
                    intent.putExtra("account_id", "" + accountname);
                    intent.putExtra("event", "unfollow");

                    startActivity(intent);
                    follow.setVisibility(View.GONE);
                    unfollow.setVisibility(View.GONE);
                }
            }
        });
        // "#fighton,@abc" sets hasBoth and hasImage, "#fighton" sets hasContain and hasImage, and
        // "@abc" leaves hasImage at its default false.
        if (twitterURL.contains("#") && twitterURL.contains("@")) {
            hasBoth = true;
            hasImage = true;
        } else if (twitterURL.contains("#") && !twitterURL.contains("@")) {
            hasContain = true;
            hasImage = true;
        } else {
            hasContain = false;
        }

        relativelayout = (RelativeLayout) parentView.findViewById(R.id.relativelayout);

        // The ListView sits inside PullToRefreshView; a pull runs GetDataTask, which closes the
        // refresh header and starts a new DownloadTweets.
        pullToRefreshView = (PullToRefreshView) parentView.findViewById(R.id.lstText);
        lstTest = pullToRefreshView.getRefreshableView();

        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetDataTask().execute();
            }
        });

        lstTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's first row is the pull-to-refresh header
                position = position - 1;
                // Reads from tweetsList_all, which onPostExecute keeps in the same order as the
                // adapter's rows.
                String tweettext = tweetsList_all.get(position).getText();
                Date date = tweetsList_all.get(position).getDate();

                // The formatted date is split on spaces and rebuilt as the third token, two
                // spaces, then the first and second tokens joined; "A B C" becomes "C  AB". At
                // least three tokens are needed.
                String datetime1 = TheApplication.dateformatting(date);
                String dd = datetime1.split(" ")[0];
                String tt = datetime1.split(" ")[1];
                String mm = datetime1.split(" ")[2];
                String datetime = String.format("%s  %s%s", mm, dd, tt);

                String pictureurl = tweetsList_all.get(position).getProfilePictureUrl();
                String accountname = tweetsList_all.get(position).getUserAccountid();

                // pageno goes up on every tap and is passed to the detail screen, so each opened
                // detail gets a higher number.
                pageno++;
                String selected_tweet_username = tweetsList_all.get(position).UserAccount_Full_name;

                Intent intent = new Intent();
                intent.setClass(getActivity(), TwitterDetailActivity2.class);
                intent.putExtra("tweettext", tweettext);
                intent.putExtra("tweetdate", datetime);
                intent.putExtra("listitem", listitem);
                intent.putExtra("screenname", selected_tweet_username);
                intent.putExtra("pictureurl", pictureurl);
                intent.putExtra("titleimage", titleimage);
                intent.putExtra("accountid", accountname);
                intent.putExtra("pageno", pageno);

                startActivityForResult(intent, 0);
            }
        });

        lstTest.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions come from the list itself, not the callback arguments.
                // getLastVisiblePosition gives -1 when no rows are laid out, and that case falls
                // back to the default 8.
                first_visible_positon = lstTest.getFirstVisiblePosition();
                last_visible_positon = lstTest.getLastVisiblePosition();
                if (last_visible_positon == -1) {
                    last_visible_positon = 8;
                }
            }

        });

        // Tweets load only when a data connection exists and the root config has been loaded; with
        // no config nothing loads and no error is shown.
        if (NativeHelper.isDataConnectionAvailable(getActivity())) {
            if (TheApplication.global.root_config != null) {
                new DownloadTweets().execute("");
            }
        } else {
            NativeHelper.showError(getResources().getString(R.string.network_error), 0, getActivity());
        }
        // Several comma-separated entries hide the single-account header and show the compose
        // button; a single entry does the reverse.
        if (twitterURL.split(",").length > 1) {
            textLayout.setVisibility(View.GONE);
            parentView.findViewById(R.id.button_tweet_retweet).setVisibility(View.VISIBLE);
        } else {
            textLayout.setVisibility(View.VISIBLE);
            parentView.findViewById(R.id.button_tweet_retweet).setVisibility(View.GONE);
        }
        ImageView but_addtweet = (ImageView) parentView.findViewById(R.id.button_tweet_retweet);
        // Opens RetweetScreen to compose a new tweet ("sendfrom" is "twitter") for the account
        // after the "@".
        but_addtweet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RetweetScreen.class);
                intent.putExtra("titleimage", extras.getString("titleimage"));
                intent.putExtra("text", "");
                intent.putExtra("sendfrom", "twitter");
                intent.putExtra("username", "");
                intent.putExtra("filter", "");
                intent.putExtra("account_id", ""
                        + twitterURL.substring(twitterURL
                        .indexOf("@") + 1));

                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ((TitleBarBaseActivity) getActivity()).controller.refreshImageUrlQueue();
    }

    /**
     * Reads all the data from a given URL and returns a string of the results.
     */
    public String readTwitterFeed(String searchkey, boolean isUserAccount, int rpp) {
        // Only the URL is used; isUserAccount and rpp do not change the request, which is a post
        // with null extra arguments.
        return HttpConnection.post(searchkey, null, null);
    }

    Date dateformatter_hashTag(String date) {
        Date Gamesdate = null;
        String[] timeArray = date.split(" ");
        String nextmonth = timeArray[2];
        String nextyear = timeArray[3];
        String[] timeArrayy = timeArray[4].split(":");
        int nextdate = Integer.parseInt(timeArray[1]);
        String nextdatefinal = null;
        if (nextdate % 10 == 0) {
            nextdatefinal = (timeArray[1]);
        } else {
            nextdatefinal = (timeArray[1]);
        }
        String min = timeArrayy[1];
        int temphour = Integer.parseInt(timeArrayy[0]);
        String hour = null;
        String ampm = null;
        if (temphour > 12) {
            temphour -= 12;

            hour = Integer.toString(temphour);
            ampm = "PM";
        } else if (temphour <= 12) {
            hour = (Integer.toString(temphour));
            ampm = "AM";
        }
        String inputdate = String.format("%s %s, %s %s:%s %s", nextmonth, nextdatefinal, nextyear, hour, min, ampm);
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Gamesdate = format.parse(inputdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Gamesdate;
    }

    /**
     * Loads the user timelines and hashtag searches for the configured accounts and sorts the result by date.
     */
    void downloadTweets(int rpp) {
        // Runs on the AsyncTask's background thread, so it only fills lists and maps; UI work is
        // posted with runOnUiThread or happens in onPostExecute.
        Log.e("download", "tweetDownload");
        String searchkey = "";
        tweetsList_latest.clear();

        int i;

        // HashUser3 ends up as the last comma entry that contains "###", with those marks removed.
        String tempHashUser[] = twitterURL.split("\\,");
        for (i = 0; i < tempHashUser.length; i++) {
            String key = tempHashUser[i];
            if (key.contains("###")) {
                HashUser3 = tempHashUser[i];
                HashUser3 = HashUser3.replaceAll("###", "");
            }
        }

        // Search base URL from resources; the hashtag and the query parameters are appended to it
        // below.
        String updatedUrl = getString(R.string.twitter_search_url);

        if (fromPlayer.equals("yes")) {

            // twitterURL itself is rewritten without "@", so later loads and the map_since_id key
            // see the stripped text. The key is what follows the last "/"; "site/@abc" gives
            // "abc".
            twitterURL = twitterURL.replaceAll("@", "");

            int xx = twitterURL.lastIndexOf("/");
            searchkey = twitterURL.substring(xx + 1);


            String urlString = "";
            String tempURL = "";
            if (shouldTimeLineCalled) {
                tempURL = "http://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=";
                searchkey = searchkey;
                urlString = tempURL + searchkey;
            } else {
                searchkey = searchkey;
                urlString = updatedUrl + searchkey;
            }
            try {

                // A new twitter4j client with app credentials is built for every load.
                Twitter mTwitter = new TwitterFactory().getInstance();
                mTwitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
                String token = "YOUR_ACCESS_TOKEN";
                String secret = "YOUR_ACCESS_TOKEN_SECRET";
                AccessToken at = new AccessToken(token, secret);
                mTwitter.setOAuthAccessToken(at);
                ArrayList<twitter> tweetsList_temp = new ArrayList();
                tweetsList_latest.clear();

                List<twitter4j.Status> statuses;
                twitter4j.Status status = null;

                String user = searchkey;
                // Player mode asks only for the first page of 5 statuses.
                Paging page = new Paging(1, 5);
                statuses = mTwitter.getUserTimeline(user, page);
                String url, username;
                // One showUser call gives the profile image and screen name, and these are copied
                // onto every tweet, so all rows show the account's current avatar.
                User user1 = mTwitter.showUser(user);
                url = user1.getProfileImageURL();
                username = user1.getScreenName();

                for (i = 0; i < statuses.size(); i++) {
                    twitterObject = new twitter();
                    status = statuses.get(i);
                    twitterObject.setText(status.getText());
                    Date tweetdate = status.getCreatedAt();
                    twitterObject.setDate(tweetdate);
                    twitterObject.setListitem(listitem);
                    twitterObject.setUserAccountid(username);
                    twitterObject.setTwitterUser(username);
                    twitterObject.setProfilePictureUrl(url);
                    twitterObject.setId(status.getId() + "");
                    // The "@" prefix on the key is what onPostExecute compares against
                    // tweets_DA_Name_List.
                    twitterObject.key = "@" + username;

                    playerName = username;
                    twitterObject.UserAccount_Full_name = username;
                    tweetsList_latest.add(twitterObject);
                    tweetsList_temp.add(twitterObject);
                }

                // Keyed by the reply-to screen name of the last status read, which HashMap accepts
                // even when it is null; the value is the newest tweet's id.
                if (tweetsList_temp.size() > 0) {
                    map_since_id.put(status.getInReplyToScreenName(), tweetsList_temp.get(0).getId());
                }
                // The player feed replaces any earlier tweets rather than adding to them.
                tweetsList_all.clear();

                for (int j = 0; j < tweetsList_temp.size(); j++) {
                    tweetsList_all.add(tweetsList_temp.get(j));
                }

            } catch (TwitterException te) {
                te.printStackTrace();
                // The failure is shown on the UI thread, and the header image and second text
                // block are hidden, because the background thread cannot touch views.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        isPagedRemoved = true;

                        NativeHelper.showError("There are no results at this time", 0, getActivity());
                        parentView.findViewById(R.id.image).setVisibility(View.INVISIBLE);
                        parentView.findViewById(R.id.ll_text2).setVisibility(View.INVISIBLE);

                    }
                });
            }

            // Makes sure the stripped twitterURL is present as a key, with null if it was missing.
            if (!map_since_id.containsKey(twitterURL)) {
                map_since_id.put("" + twitterURL, null);
            }


        } else {
            // Cleared first because the hashtag step below appends to this list.
            tweetsList_all.clear();
            int xx = twitterURL.lastIndexOf("/");
            searchkey = twitterURL.substring(xx + 1);

            String[] temp;
            temp = searchkey.split("\\,");
            String[] temphash = searchkey.split("\\,");

            int size = 0;
            int sizeHash = 0;

            // Counting pass that sizes the two arrays: an entry with "@" counts as an account,
            // otherwise one with "#" counts as a hashtag, and an entry with neither is ignored.
            for (i = 0; i < temp.length; i++) {

                String key = temp[i];

                if (key.contains("@@") || key.contains("@")) {
                    size++;
                } else if (key.contains("###") || key.contains("#")) {
                    sizeHash++;
                }
            }

            String[] filtered_temp = new String[size];
            String[] filtered_temp_hash = new String[sizeHash];
            int twitter_user_positions = 0;
            int twitter_hash_user_positions = 0;

            // Second pass strips the marker and the spaces. " ###fighton" becomes "fighton" in the
            // hashtag array, and " @@abc" becomes "abc" in the account array. "###" is tested
            // before "##" and "#" so the longest marker matches first.
            for (i = 0; i < temp.length; i++) {
                String key = temp[i];
                if (key.contains("###")) {
                    temp[i] = temp[i].replaceAll("###", "");
                    temp[i] = temp[i].replaceAll(" ", "");
                    filtered_temp_hash[twitter_hash_user_positions] = temp[i];
                    twitter_hash_user_positions++;
                } else if (key.contains("##")) {
                    temp[i] = temp[i].replaceAll("##", "");
                    temp[i] = temp[i].replaceAll(" ", "");
                    filtered_temp_hash[twitter_hash_user_positions] = temp[i];
                    twitter_hash_user_positions++;
                } else if (key.contains("#")) {
                    temp[i] = temp[i].replaceAll("#", "");
                    temp[i] = temp[i].replaceAll(" ", "");
                    filtered_temp_hash[twitter_hash_user_positions] = temp[i];
                    twitter_hash_user_positions++;
                } else if (key.contains("@@")) {
                    temp[i] = temp[i].replaceAll(" ", "");
                    temp[i] = temp[i].replaceAll("@@", "");
                    filtered_temp[twitter_user_positions] = temp[i];
                    twitter_user_positions++;
                } else if (key.contains("@")) {
                    temp[i] = temp[i].replaceAll(" ", "");
                    temp[i] = temp[i].replaceAll("@", "");
                    filtered_temp[twitter_user_positions] = temp[i];
                    twitter_user_positions++;
                }
            }
            // From here on temp holds only the account names.
            temp = filtered_temp;

            String stringTwitterUrl = "";
            Twitter mTwitter = new TwitterFactory().getInstance();
            mTwitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
            String token = "YOUR_ACCESS_TOKEN";
            String secret = "YOUR_ACCESS_TOKEN_SECRET";
            AccessToken at = new AccessToken(token, secret);
            mTwitter.setOAuthAccessToken(at);
            ArrayList<twitter> tweetsList_temp = new ArrayList();
            tweetsList_latest.clear();

            List<twitter4j.Status> statuses;
            twitter4j.Status status = null;

            String user, url, username;
            User user1;
            // user accounts are read through their timelines
            for (int j = 0; j < temp.length; j++) {
                try {
                    user = temp[j];
                    // Each account gets the first page of up to 100 statuses.
                    Paging page = new Paging(1, 100);


                    statuses = mTwitter.getUserTimeline(user, page);
                    user1 = mTwitter.showUser(user);
                    url = user1.getProfileImageURL();
                    username = user1.getScreenName();

                    for (i = 0; i < statuses.size(); i++) {
                        twitterObject = new twitter();
                        status = statuses.get(i);
                        twitterObject.setText(status.getText());
                        Date tweetdate = status.getCreatedAt();
                        twitterObject.setDate(tweetdate);
                        twitterObject.setListitem(listitem);
                        twitterObject.setUserAccountid(username);
                        twitterObject.setTwitterUser(username);
                        twitterObject.setProfilePictureUrl(url);
                        twitterObject.setId(status.getId() + "");
                        twitterObject.key = "@" + username;

                        playerName = username;
                        twitterObject.UserAccount_Full_name = username;
                        tweetsList_latest.add(twitterObject);
                        tweetsList_temp.add(twitterObject);
                    }
                    if (tweetsList_temp.size() > 0) {
                        map_since_id.put(status.getInReplyToScreenName(), tweetsList_temp.get(0).getId());
                    }
                    // tweetsList_temp keeps growing across accounts, so after the last account
                    // tweetsList_all holds all timeline tweets in fetch order.
                    tweetsList_all.clear();
                    for (int k = 0; k < tweetsList_temp.size(); k++) {
                        tweetsList_all.add(tweetsList_temp.get(k));
                    }

                    // this is to change the pic being displayed according to the latest tweet
                    try {
                        ((TitleBarBaseActivity) getActivity()).controller.requestImage(tweetsList_all.get(0).PictureUrl, false, new OnDrawableReadyListenerNew() {

                            @Override
                            public void onDrawableReady(final Drawable dr) {
                                // The image may arrive after the fragment has been detached; with
                                // no activity the callback does nothing.
                                if (getActivity() == null)
                                    return;
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        ((TitleBarBaseActivity) getActivity()).stopProgress();
                                        if (dr != null) {
                                            image.setImageDrawable(dr);
                                        }

                                    }
                                });
                            }
                        }, new StopSpinnerListener() {

                            @Override
                            public void stopSpinner() {
                                ((TitleBarBaseActivity) getActivity()).stopProgress();

                            }
                        });
                    } catch (NullPointerException npe) {
                        // If getActivity() returns null while the fragment is detached, the cast
                        // and .controller throw. That error is logged and the loop goes on to the
                        // next account.
                        npe.printStackTrace();
                    }

                } catch (TwitterException te) {


                    // A failing account is only logged; the remaining accounts and hashtags still
                    // load.
                    te.printStackTrace();
                }

            }

            // hashtags are read through the search API
            for (int j = 0; j < filtered_temp_hash.length; j++) {
                // For "fighton" the request is the base URL plus
                // "fighton&result_type=recent&count=100&include_entities=true".
                stringTwitterUrl = updatedUrl + filtered_temp_hash[j] + "&result_type=recent&count=100&include_entities=true";
                if (!map_since_id.containsKey(twitterURL)) {
                    map_since_id.put("" + twitterURL, null);
                }

                String readTwitterFeed = readTwitterFeed(stringTwitterUrl, false, rpp);
                // Each hashtag's results are appended to tweetsList_all after the timeline tweets;
                // sorting happens once at the end.
                parseTweetsFromJSON(readTwitterFeed, twitterURL);
            }
        }
        // Sorting after both sources are merged orders timeline and search tweets together by
        // date.
        sorttweets();
    }

    /**
     * Parses a search response's "statuses" array into tweets and appends them to tweetsList_all.
     * Appending happens only after the whole array is read, so any failure (bad JSON, null text,
     * an unparsable date) drops that whole response and keeps earlier ones. Search keys are bare
     * screen names, without the "@" that timeline keys carry.
     */
    private void parseTweetsFromJSON(String readTwitterFeed, String searchkey) {
        ArrayList<twitter> tweetsList_temp = new ArrayList();
        tweetsList_latest.clear();

        try {
            JSONObject jsontemp = new JSONObject(readTwitterFeed);
            JSONArray jsonArray = jsontemp.getJSONArray("statuses");

            TOTAL_NUMBEROF_TWEETS += jsonArray.length();
            String key = "";

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                twitterObject = new twitter();
                String temp = jsonObject.getString("text");
                twitterObject.setText(temp);
                String str = jsonObject.getString("created_at");
                JSONObject userJson = jsonObject.getJSONObject("user");
                String twitter_user = userJson.getString("name");
                String twitter_user_accountname = userJson.getString("screen_name");
                key = twitter_user_accountname;
                String user_profile_pic = userJson.getString("profile_image_url");
                // Twitter's created_at text such as "Mon Jan 5 18:30:00 +0000 2015" is read with
                // this English-locale pattern.
                SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.ENGLISH);
                Date tweetdate = formatter.parse(str);
                twitterObject.setDate(tweetdate);
                twitterObject.setListitem(listitem);
                twitterObject.setUserAccountid(twitter_user_accountname);
                twitterObject.setTwitterUser(twitter_user);
                twitterObject.setProfilePictureUrl(user_profile_pic);
                twitterObject.setId(jsonObject.getString("id"));
                twitterObject.key = key;

                playerName = twitter_user;
                twitterObject.UserAccount_Full_name = twitter_user;
                tweetsList_latest.add(twitterObject);
                tweetsList_temp.add(twitterObject);
            }
            if (tweetsList_temp.size() > 0) {
                // Uses the screen name of the last status in the array as the key and the first
                // status's id as the value.
                map_since_id.put(key, tweetsList_temp.get(0).getId());
            }
            for (int j = 0; j < tweetsList_temp.size(); j++) {
                tweetsList_all.add(tweetsList_temp.get(j));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exchange sort, newest first, in O(n²). Date.compareTo returns -1 when j is earlier than k,
     * and then the two swap. Dates [1,3,2]: j=0 swaps with k=1 giving [3,1,2]; j=1 swaps with k=2
     * giving [3,2,1].
     */
    public void sorttweets() {
        for (int j = 0; j < tweetsList_all.size(); j++) {
            for (int k = j + 1; k < tweetsList_all.size(); k++) {
                if (tweetsList_all.get(j).getDate().compareTo(
                        tweetsList_all.get(k).getDate()) == -1) {

                    twitter soonerdate = tweetsList_all.get(k);
                    tweetsList_all.set(k, tweetsList_all.get(j));
                    tweetsList_all.set(j, soonerdate);
                }
            }
        }
        if ((TOTAL_NUMBEROF_TWEETS % 25) != 0) {

        }

    }

    public void onResume() {
        super.onResume();

        // Rechecked on every resume so the buttons reflect a follow or unfollow done in
        // TwitterIntegrationApp. onResume runs after onActivityCreated, so fromPlayer is already
        // set.
        if (fromPlayer.equals("yes")) {
            new CheckForFriendShipTask().execute("");
        }
    }

    /**
     * Leaves timeline mode, forgets the since ids and starts a load. It keeps the task so onPause
     * can cancel it.
     */
    void displayTweets() {
        follow.setVisibility(View.VISIBLE);
        unfollow.setVisibility(View.GONE);
        shouldTimeLineCalled = false;

        map_since_id.clear();

        download_tweets_task = new DownloadTweets();
        download_tweets_task.execute();


        IsTwiterPost = false;
    }

    /**
     * Switches to timeline mode and reloads the tweets.
     */
    void callTimeLine() {
        shouldTimeLineCalled = true;
        // GetDataTask does nothing in the background; its onPostExecute starts DownloadTweets,
        // which reads shouldTimeLineCalled.
        new GetDataTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the task kept in download_tweets_task, the one started by displayTweets, is
        // cancelled here.
        if (download_tweets_task != null) {
            download_tweets_task.cancel(true);
        }
    }

    /**
     * Used only to reach the UI thread: it ends the pull-to-refresh animation and then starts
     * DownloadTweets from there.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            pullToRefreshView.onRefreshComplete();
            new DownloadTweets().execute("");
            super.onPostExecute(result);
        }
    }

    /**
     * Checks on a background thread whether the signed-in user follows the header account, then
     * shows unfollow if so and follow otherwise. Cancelling its dialog finishes the host activity.
     */
    private class CheckForFriendShipTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private boolean bool;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            follow.setVisibility(View.VISIBLE);
            unfollow.setVisibility(View.GONE);
            // playerName holds the last value set by a load; before any load it is null.
            name.setText(playerName);
            progressDialog = ProgressDialog.show(getActivity(), "",
                    getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getActivity().finish();
                }
            });

        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                // Any exception leaves bool at false, so the follow button stays visible.
                this.bool = checkForFirendShip();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String unused) {

            progressDialog.dismiss();

            System.gc();

            // Before the first load tweetName is unset, so the result is not trusted and the
            // buttons keep their defaults.
            if (isDone) {
                if (bool) {
                    follow.setVisibility(View.GONE);
                    unfollow.setVisibility(View.VISIBLE);
                } else {
                    follow.setVisibility(View.VISIBLE);
                    unfollow.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Uses the user's access token pair stored in preferences, not the one used for loading.
         * The account is the first tweet whose "@" plus account id equals tweetName; with no match
         * the answer is false.
         */
        private boolean checkForFirendShip() {
            String screen;
            boolean bool = false;
            Twitter mTwitter = new TwitterFactory().getInstance();
            mTwitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
            String token = TheApplication.global.preferences.getString("accessToken", null);
            String secret = TheApplication.global.preferences.getString("accessTokenSecret", null);
            AccessToken at = new AccessToken(token, secret);
            mTwitter.setOAuthAccessToken(at);

            String tempTweetName = null;
            int position = -1;
            try {

                for (int i = 0; i < tweetsList_all.size(); i++) {
                    tempTweetName = "@" + tweetsList_all.get(i).getUserAccountid();
                    if (tempTweetName.equals(tweetName)) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    accountname = tweetsList_all.get(position).getUserAccountid();
                    // getScreenName needs a working token; the IllegalStateException and
                    // TwitterException handlers below leave the result false.
                    screen = mTwitter.getScreenName();
                    bool = mTwitter.showFriendship(screen, accountname)
                            .isSourceFollowingTarget();
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (TwitterException e) {
                e.printStackTrace();
            }

            return bool;

        }
    }

    /**
     * Main load: shows a modal progress dialog, runs downloadTweets in the background, then
     * reorders the result and updates the list and the header.
     */
    class DownloadTweets extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            follow.setVisibility(View.VISIBLE);
            unfollow.setVisibility(View.GONE);
            progressDialog = ProgressDialog.show(getActivity(), "",
                    getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);

        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                // Exceptions are only logged, so onPostExecute still runs with whatever
                // tweetsList_all holds at that point.
                downloadTweets(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String unused) {

            progressDialog.dismiss();
            isDone = true;
            pullToRefreshView.onRefreshComplete();

            // the first tweet of each account in tweets_DA_Name_List is moved to the top of the list
            ArrayList<String> addedTweetsForDA = new ArrayList<>();
            ArrayList<String> addedTweetsForDA_Positions = new ArrayList<>();
            ArrayList<twitter> tweetsWithDAList = new ArrayList<twitter>();
            int maxListTweetSize;
            // With 250 tweets only the first 100 of the sorted list are looked at and shown.
            if (tweetsList_all.size() > 100) {
                maxListTweetSize = 100;
            } else {
                maxListTweetSize = tweetsList_all.size();
            }

            // For each of those tweets every name is checked, ignoring case. addedTweetsForDA
            // keeps the key as written, so only the first (newest) tweet per key is moved to the
            // top. Positions are stored as strings for the contains test below.
            for (int i = 0; i < maxListTweetSize; i++) {
                for (int j = 0; j < tweets_DA_Name_List.size(); j++) {
                    String tweetKey = tweetsList_all.get(i).key.toLowerCase();
                    String addedKey = tweets_DA_Name_List.get(j).toLowerCase();
                    if (tweetKey.equals(addedKey) && !addedTweetsForDA.contains(tweetsList_all.get(i).key)) {
                        tweetsWithDAList.add(tweetsList_all.get(i));
                        addedTweetsForDA.add(tweetsList_all.get(i).key);
                        addedTweetsForDA_Positions.add("" + i);
                    }
                }
            }
            tweets_DA_Name_List_For_Adapter = new ArrayList<>();
            for (int i = 0; i < tweets_DA_Name_List.size(); i++) {
                tweets_DA_Name_List_For_Adapter.add(tweets_DA_Name_List.get(i).toLowerCase());
            }
            // Moved tweets come first in the order found, then the rest keep their date order.
            // With names ["@abc"] and keys [@x, @abc, @abc], the result is [@abc (index 1), @x,
            // @abc (index 2)].
            Vector<twitter> tweetListForList = new Vector<>();
            for (int j = 0; j < tweetsWithDAList.size(); j++) {
                tweetListForList.add(tweetsWithDAList.get(j));
            }
            for (int t = 0; t < maxListTweetSize; t++) {
                if (!addedTweetsForDA_Positions.contains("" + t)) {
                    tweetListForList.add(tweetsList_all.get(t));
                }
            }
            // The field now points to a new Vector; click handlers read the field each time, so
            // they see the reordered list.
            tweetsList_all = tweetListForList;

            // The first empty result with an empty list triggers one retry in timeline mode. A
            // second empty result shows a toast, unless a timeline error was already reported.
            if (tweetsList_all.size() == 0) {
                if (lstTest.getCount() == 0) {
                    if (!shouldTimeLineCalled) {
                        callTimeLine();
                    } else {
                        if (!isPagedRemoved) {
                            Toast.makeText(getActivity(), "No recent tweets!", Toast.LENGTH_SHORT).show();

                        }
                    }
                }

            } else {
                // The adapter is created only once. Later loads refill its list and notify it of changes.
                if (arrayAdapter == null) {

                    arrayAdapter = new TwitterAdapter(getActivity(), R.layout.twitterlist2, adapterTweets, hasImage, fromPlayer, ((TitleBarBaseActivity) getActivity()).mainTypeface);
                    lstTest.setAdapter(arrayAdapter);
                }
                // Clearing and refilling the adapter's own Vector before notifying keeps it on the
                // same data object.
                adapterTweets.clear();
                adapterTweets.addAll(tweetsList_all);
                arrayAdapter.notifyDataSetChanged();

                // Jumps back to the top so the newest tweets are visible after a reload.
                lstTest.scrollTo(0, 0);
                lstTest.invalidate();
                lstTest.requestLayout();
                pullToRefreshView.onRefreshComplete();

                // In player mode the first row, moved or newest, supplies the header. tweetName is
                // set here, and the follow, unfollow and friendship code relies on it.
                if (fromPlayer.equals("yes")) {
                    if (tweetsList_all.size() > 0) {

                        playerName = tweetsList_all.get(0).UserAccount_Full_name;
                        tweetName = "@" + tweetsList_all.get(0).UserAccountname;
                        imageLink = extras.getString("image");
                        name.setText(tweetsList_all.get(0).UserAccount_Full_name);
                        tweet.setText("@" + tweetsList_all.get(0).UserAccountname);
                        // Looked up again from the root view before its drawable is swapped.
                        image = (ImageView) parentView.findViewById(R.id.image);

                        try {
                            String img_url = tweetsList_all.get(0).PictureUrl;
                            // The URL is stored as the view's tag beside the image request.
                            image.setTag(img_url);
                            ((TitleBarBaseActivity) getActivity()).controller.requestImage(img_url, false, new OnDrawableReadyListenerNew() {

                                @Override
                                public void onDrawableReady(final Drawable dr) {
                                    if (getActivity() == null)
                                        return;
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            ((TitleBarBaseActivity) getActivity()).stopProgress();
                                            // The drawable is set even when it is null, which
                                            // clears the header image.
                                            image.setImageDrawable(dr);
                                        }
                                    });
                                }
                            }, new StopSpinnerListener() {

                                @Override
                                public void stopSpinner() {
                                    ((TitleBarBaseActivity) getActivity()).stopProgress();

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        textLayout.setVisibility(View.VISIBLE);


                        if (fromPlayer.equals("yes")) {
                            // The check runs now, after tweetName is known and isDone is true, so
                            // its result updates the buttons.
                            new CheckForFriendShipTask().execute("");
                        }
                    } else {
                        // A player list that came back empty hides the header text block.
                        textLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}

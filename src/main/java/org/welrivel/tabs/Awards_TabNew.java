/*
 * Runs an awards screen: a fragment with a three-page ViewPager (players, awards, history) that
 * fills itself through a chain of feed requests. Once the activity exists,
 * PlayersTabImplementation requests the home feed. Each AwardsController result comes back through
 * setScreenData, which posts it to a Handler, and updateUI routes it by its cache key. Each step
 * parses the response into the static stores in TheApplication.global and PlayerStatsSessionData,
 * then starts the next request or builds the pager through setFirstFragment. The cache key fields,
 * the stats counters and the click flags are the state these steps share, so the order of requests
 * matters.
 */
package org.welrivel.tabs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorririx.Logs.Logger;
import com.telbelia.model.MyError;
import com.evnolin.project_trojan.awards.FeedHandlingOnAwards;
import com.evnolin.project_trojan.awards.PlayerStatsSessionData;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.AwardsController;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.welrivel.tabs.fragment.ATabFirstScreenFragment_New;
import org.welrivel.tabs.fragment.BTabFirstScreenFragment_New;
import org.welrivel.tabs.fragment.CTabFirstScreenFragment_New;

/**
 * Acts as both screen and action controller, so AwardsController instances created here can hand
 * their results back through setScreenData.
 */
public class Awards_TabNew extends Fragment implements IActionController, IScreen, DialogInterface.OnKeyListener ,View.OnClickListener,ViewPager.OnPageChangeListener{
    private final static String TAG = Awards_TabNew.class.getSimpleName();
    /**
     * Maps a tab tag to its fragment list; getLastFragment reads the newest entry of a tag's list.
     */
    private Map<String, List<Fragment>> fragmentsStack = new HashMap<String, List<Fragment>>();
    /**
     * Set to PLAYERS, AWARDS or HISTORY by the button handlers and by setFirstFragment.
     */
    String tabTag = "";
    String tab = "";

    ViewPager viewPager;
    private View parentView;
    Button btnplayers,btnawards,btnhistory,btnHome;
    /**
     * The same map object is returned by getImage_cache, so callers share and change this one map.
     */
    private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
    /**
     * Each cache key is the file-name part of a feed URL, between its last '/' and last '.', and
     * is the prefix updateUI uses to tell responses apart.
     */
    String cacheKeyHome = "";
    String cacheKeyPlayers = "";
    String cacheKeyHistory = "";
    String cacheKeyAwards = "";
    private String cacheStatsMainKey = "";
    /**
     * One key per stats request sent in the current run, in sending order; its size counts how
     * many stats requests have gone out, which decides which list a response joins.
     */
    private ArrayList<String> cacheKeysStats = new ArrayList<String>();
    /**
     * Index of the next URL to request in the totals, games and past-season URL lists.
     */
    private int count_current_total = 0, count_games = 0, count_past = 0;
    /**
     * Set by the awards button; when set, the next awards response only stops the spinner instead
     * of continuing the chain.
     */
    private boolean _is_Award_clicked = false;
    /**
     * Same as the awards flag, but for the history response.
     */
    private boolean _is_History_clicked = false;
    /**
     * Home feed URL, read from the fragment arguments under "url".
     */
    private String url;


    /**
     * Raw PList results kept per tab by qname in updateUI.
     */
    PList  tabPlayer,tabHistory,tabAward;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so initViews and the home button can reach views after onCreateView returns.
        parentView = inflater.inflate(R.layout.awards_main_screen_new, container, false);
        return parentView;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TitleBarBaseActivity)getActivity()).setTitleName("AWARDS WATCH");//to set the title
        // Views must be bound before PlayersTabImplementation sets button backgrounds on them.
        initViews();
        NativeHelper.lockUnlockDrawer(getActivity(), getArguments());
        // Arguments must be present and hold "url"; the worker thread started next reads this
        // field.
        url = getArguments().getString("url");
        PlayersTabImplementation();

    }

    public HashMap<String, Drawable> getImage_cache() {
        return image_cache;
    }

    void initViews(){
        viewPager = (ViewPager) parentView.findViewById(R.id.awards_view_pager);
        btnplayers = (Button) parentView.findViewById(R.id.but_players);
        btnawards = (Button) parentView.findViewById(R.id.but_awards);
        btnhistory = (Button) parentView.findViewById(R.id.but_history);
        btnHome = (Button) parentView.findViewById(R.id.award_home);

        btnplayers.setOnClickListener(this);
        btnawards.setOnClickListener(this);
        btnhistory.setOnClickListener(this);
        btnHome.setOnClickListener(this);

        // Keeps the button highlight in step with swipes as well as clicks.
        viewPager.setOnPageChangeListener(this);
    }


    @Override
    public void onPause() {
        // Asks the activity's controller to refresh its queue of image URLs when the screen is
        // paused.
        super.onPause();
        ((TitleBarBaseActivity) getActivity()).controller.refreshImageUrlQueue();
    }


    @Override
    public void onClick(View v) {

        // Each tab button highlights itself, resets the other two and moves the pager to its page:
        // players 0, awards 1, history 2.
        switch (v.getId()) {
            case R.id.but_players: {
                btnplayers.setBackgroundResource(R.drawable.pressed_players);
                btnawards.setBackgroundResource(R.drawable.but_awardscategory);
                btnhistory.setBackgroundResource(R.drawable.but_history);
                viewPager.setCurrentItem(0);
            }
            break;
            case R.id.but_awards: {
                // Marks the awards tab as opened by the user, which changes how the next awards
                // response is handled.
                _is_Award_clicked = true;
                btnplayers.setBackgroundResource(R.drawable.but_players);
                btnawards.setBackgroundResource(R.drawable.pressed_awardscategory);
                btnhistory.setBackgroundResource(R.drawable.but_history);
                viewPager.setCurrentItem(1);
                tabTag = "AWARDS";
            }
            break;
            case R.id.but_history: {
                _is_History_clicked = true;
                btnplayers.setBackgroundResource(R.drawable.but_players);
                btnawards.setBackgroundResource(R.drawable.but_awardscategory);
                btnhistory.setBackgroundResource(R.drawable.pressed_history);
                tabTag = "HISTORY";
                viewPager.setCurrentItem(2);
            }
            break;
            case R.id.award_home:{

                        // Home navigation is handed to NativeHelper together with this fragment's
                        // arguments and root view.
                        NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
                    }
                    break;
            }
        }

    /**
     * Resets the highlight and both tab tags to PLAYERS, shows the spinner, and requests the home
     * feed off the main thread. A url ending in "/feeds/awardshome.xml" gives the key
     * "awardshome". The url needs a '.' after its last '/', or substring throws.
     */
    void PlayersTabImplementation(){
        btnplayers.setBackgroundResource(R.drawable.pressed_players);
        btnawards.setBackgroundResource(R.drawable.but_awardscategory);
        btnhistory.setBackgroundResource(R.drawable.but_history);
        tabTag = "PLAYERS";
        tab = "PLAYERS";
        ((TitleBarBaseActivity)getActivity()).startSppiner();
        new Thread(new Runnable() {
        @Override
        public void run() {
            cacheKeyHome = url
                    .substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            new AwardsController(Awards_TabNew.this, 0, getActivity(), "",
                    url, true, cacheKeyHome, 0).requestService(null);
        }
    }).


    start();
    }

    /**
     * Built when the fragment is constructed, so it delivers messages on that thread's looper;
     * setScreenData uses it to move results off the request thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg);
        }
    };

    /**
     * The tag must map to a non-empty list, or the lookup or get fails.
     */
    public Fragment getLastFragment(String currentSelectedTabTag) {
        List<Fragment> fragments = fragmentsStack.get(currentSelectedTabTag);
        return fragments.get(fragments.size() - 1);
    }


    @Override
    public void setScreenData(Object screenData, int event, long time, boolean isFromCache) {
        // Only the data and the event code are passed on; time and isFromCache are dropped here.
        Message msg = new Message();
        msg.obj = screenData;
        msg.arg1 = event;
        handler.sendMessage(msg);

    }

    @Override
    public Activity getMyActivityReference() {
        // Returns null rather than the hosting activity.
        return null;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every dialog key event unconsumed.
        return false;
    }

    @Override
    public void updateUI(Message message) {


        if (message.obj instanceof PList) {

            PList res = (PList) message.obj;
            // Results that arrive after the activity is gone or finishing are ignored.
            if (getActivity() != null && getActivity().isFinishing()==false) {//main container
                // A dict result becomes the global award_params, and the home feed request starts
                // again.
                if (res.qname.equals("dict")) {
                    TheApplication.global.award_params=res;
                    if(TheApplication.global.award_params==null && getActivity().isFinishing()==false) {
                        NativeHelper.showError(getResources().getString(R.string.network_error), 0, getActivity());
                        TheApplication.global.award_params=null;
                    }else {
                        PlayersTabImplementation();
                    }
                }
                else if (res.qname.equals("playerstab")) {
                    tabPlayer=res;
                }
                else if (res.qname.equals("historictab")) {
                    tabHistory=res;
                }
                else if (res.qname.equals("awardstab")) {
                    tabAward=res;
                }

            }

        } else if (message.obj instanceof String) {

            String responseServer = (String) message.obj;

            // Only the first "//" counts, so a cache key cannot contain "//" while the payload
            // may.
            int index = ((String) message.obj).indexOf("//");

            // String responses arrive as "cacheKey//payload". The text before the first "//" picks
            // the stage. The stages run in this order: home, players, stats index, individual
            // stats, awards, history, then the pager is shown. A string with no "//", or one that
            // comes after the user left the screen, is dropped.
            if (index != -1 && getActivity() != null) {

                // For "awardshome//<payload>" the key is "awardshome" and the payload is
                // everything after the "//".
                String cacheKey = ((String) message.obj).substring(0, index);
                if (cacheKey.equals(cacheKeyHome)) {
                    // Home Fragment Data
                    ((TitleBarBaseActivity)getActivity()).startSppiner();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Parsing and the next request run on a worker thread, not on the
                            // handler's thread.
                            String response = responseServer.substring(responseServer.indexOf("//") + 2,
                                    responseServer.length());
                            // players already loaded: show them instead of parsing the player urls again
                            if (TheApplication.global.awardsPlayersList != null && TheApplication.global.awardsPlayersList.size() > 0) {
                                setFirstFragment();
                            } else {
                                FeedHandlingOnAwards.getXmlUrlsForPlayers(response);
                            }
                            // The players URL must be set by this point, and it must have a '.'
                            // after its last '/' for substring.
                            cacheKeyPlayers = TheApplication.global.awards_players_fetch_url
                                    .substring(TheApplication.global.awards_players_fetch_url.lastIndexOf("/") + 1,
                                            TheApplication.global.awards_players_fetch_url.lastIndexOf("."));
                            new AwardsController(Awards_TabNew.this, 0
                                    , getActivity(), "",
                                    TheApplication.global.awards_players_fetch_url, true, cacheKeyPlayers,0).requestService(null);
                        }
                    }).start();


                } else if (cacheKey.equals(cacheKeyPlayers)) {
                    // Players Tab Data
                    String response = responseServer.substring(responseServer.indexOf("//") + 2,
                            responseServer.length());
                    // Parsing runs on the handler's thread here, so the worker thread below sees
                    // its result through isDataAvailable.
                    if(!PlayerStatsSessionData.isDataAvailable()){
                        FeedHandlingOnAwards.parseXmlForPlayers(response);
                    }

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // When stats are already loaded, the stats requests are skipped and
                            // the pager is built directly.
                            if(!PlayerStatsSessionData.isDataAvailable()){
                                cacheStatsMainKey = TheApplication.global.AwardsPlayerStatsViewUrl
                                        .substring(TheApplication.global.AwardsPlayerStatsViewUrl.lastIndexOf("/") + 1,
                                                TheApplication.global.AwardsPlayerStatsViewUrl.lastIndexOf("."));

                                new AwardsController(Awards_TabNew.this, 0, getActivity(),
                                        "",
                                        TheApplication.global.AwardsPlayerStatsViewUrl, true, cacheStatsMainKey,0).requestService(null);
                            }
                            else{
                                setFirstFragment();
                            }

                        }
                    }).start();
                } else if (cacheKey.equals(cacheStatsMainKey)) {
                    /*
                     * Parse and get all stats urls
					 */
                    String response = responseServer.substring(
                            responseServer.indexOf("//") + 2,
                            responseServer.length());

                    // Fills PlayerStatsSessionData.player_stats_data_url with the totals, games
                    // and past-season URL lists that the stats chain walks.
                    FeedHandlingOnAwards.getPlayerStatsDataUrls(response);


                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each new stats run starts from an empty key list and a zero totals
                            // index. If there are no stats URLs or no season totals, the chain
                            // skips straight to awards, then history, then shows the pager,
                            // depending on which URLs exist.
                            if (PlayerStatsSessionData.player_stats_data_url != null
                                    && PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.size() > 0) {
                                // The key list is cleared because its size is used as the position
                                // in the stats sequence.
                                cacheKeysStats.clear();
                                PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.clear();
                                PlayerStatsSessionData.playerCurrentSeasonList_GAMES.clear();
                                PlayerStatsSessionData.playertSeasonList_PAST.clear();
                                count_current_total = 0;
                                if (PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.size() > 0) {
                                    // Only the first totals request is sent here; each later one
                                    // is sent when the previous response arrives.
                                    sendstatsRequest(PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.get(count_current_total).getName(), PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.get(count_current_total).getUrl());
                                    count_current_total++;
                                }
                            } else if (TheApplication.global.awards_awards_fetch_url != null) {
                                // The awards key is stored before sending so the awards branch can
                                // match the response.
                                cacheKeyAwards = TheApplication.global.awards_awards_fetch_url
                                        .substring(TheApplication.global.awards_awards_fetch_url.lastIndexOf("/") + 1,
                                                TheApplication.global.awards_awards_fetch_url.lastIndexOf("."));
                                AwardsController controller = new AwardsController(Awards_TabNew.this, 0, getActivity(), "", TheApplication.global.awards_awards_fetch_url, true, cacheKeyAwards, 0);
                                controller.requestService(null);
                            } else if (TheApplication.global.awards_history_fetch_url != null) {
                                cacheKeyHistory = TheApplication.global.awards_history_fetch_url
                                        .substring(TheApplication.global.awards_history_fetch_url.lastIndexOf("/") + 1,
                                                TheApplication.global.awards_history_fetch_url.lastIndexOf("."));
                                AwardsController controller = new AwardsController(Awards_TabNew.this, 0, getActivity(), "", TheApplication.global.awards_history_fetch_url, true, cacheKeyHistory, 0);
                                controller.requestService(null);
                            } else {
                                setFirstFragment();
                            }
                        }
                    }).start();
                } else if (cacheKey.equals(cacheKeyHistory)) {
                    // History Data
                    String response = responseServer.substring(responseServer.indexOf("//") + 2, responseServer.length());

                    // The history response is parsed before deciding whether to stop or build the
                    // pager.
                    FeedHandlingOnAwards.parseXmlForHistory(getActivity(), response);

                    // A pending history click only needs the spinner stopped; the flag is cleared
                    // so later responses build the pager.
                    if(_is_History_clicked){
                        _is_History_clicked = false ;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TitleBarBaseActivity)getActivity()).stopSppiner();
                            }
                        });

                    }
                    else {
                        setFirstFragment();
                    }

                } else if (cacheKey.equals(cacheKeyAwards)) {
                    // Awards Data
                    String response = responseServer.substring(responseServer.indexOf("//") + 2, responseServer.length());

                    // The awards response is parsed before deciding whether to stop or continue to
                    // history.
                    FeedHandlingOnAwards.parseXmlForAwards(getActivity(), response);
                    if(_is_Award_clicked){
                        _is_Award_clicked = false ;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TitleBarBaseActivity)getActivity()).stopSppiner();
                            }
                        });
                    }
                    else {
                        // When a history URL exists, the chain continues to history; otherwise it
                        // ends by building the pager.
                        if(TheApplication.global.awards_history_fetch_url!=null){
                            cacheKeyHistory = TheApplication.global.awards_history_fetch_url
                                    .substring(TheApplication.global.awards_history_fetch_url.lastIndexOf("/") + 1,
                                            TheApplication.global.awards_history_fetch_url.lastIndexOf("."));
                            new AwardsController(this, 0
                                    , getActivity(), "",TheApplication.global.awards_history_fetch_url,
                                    true, cacheKeyHistory,0).requestService(null);

                        }
                        else {
                            setFirstFragment();
                        }
                    }

                } else if (cacheKeysStats.size() > 0
                        && cacheKey
                        .equals(cacheKeysStats.get(cacheKeysStats.size() - 1))) {


                    // Stats run in three segments: totals, then games, then past seasons, and the
                    // key count falls into one of them. With 2 totals, 3 games and 1 past URL,
                    // responses at sizes 1 and 2 go to TOTALS, 3 to 5 to GAMES, and 6 to PAST.
                    int size_current_total = PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.size();
                    int size_current = PlayerStatsSessionData.player_stats_data_url.current_season_games_List.size();
                    int size_past = PlayerStatsSessionData.player_stats_data_url.past_season_List.size();
                    int size = cacheKeysStats.size();
                    // Stats Data
                    String response = responseServer.substring(responseServer.indexOf("//") + 2, responseServer.length());
                    // Parses the response into PlayerStatsSessionData.tempPlayerStatsList, which
                    // is then appended to one list below.
                    FeedHandlingOnAwards.getPlayerStatsData(response);

                    // Still inside totals: store this response and request the next totals URL.
                    if (size < size_current_total) {
                        //  playerCurrentSeasonList_TOTALS
                        PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.add(PlayerStatsSessionData.tempPlayerStatsList);

                        if(PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.size() > count_current_total){
                            sendstatsRequest(PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.get(count_current_total).getName(), PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.get(count_current_total).getUrl());
                            count_current_total++;
                        }


                    } else if (size >= size_current_total && size < size_current_total + size_current) {

                        // The first time the size reaches the games segment, the response still
                        // belongs to the last totals request.
                        if (size == size_current_total)
                            PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.add(PlayerStatsSessionData.tempPlayerStatsList);
                        else
                            PlayerStatsSessionData.playerCurrentSeasonList_GAMES.add(PlayerStatsSessionData.tempPlayerStatsList);

                        // Requests the next games URL while any remain.
                        if(PlayerStatsSessionData.player_stats_data_url.current_season_games_List.size() > count_games){
                            sendstatsRequest(PlayerStatsSessionData.player_stats_data_url.current_season_games_List.get(count_games).getName(), PlayerStatsSessionData.player_stats_data_url.current_season_games_List.get(count_games).getUrl());
                            count_games++;
                        }

                    }
                    else if(size >= size_current_total + size_current && size < size_current_total + size_current + size_past){
                        // On the boundary into past seasons, the response is the last games
                        // result.
                        if (size == size_current_total + size_current)
                            PlayerStatsSessionData.playerCurrentSeasonList_GAMES.add(PlayerStatsSessionData.tempPlayerStatsList);
                        else
                            PlayerStatsSessionData.playertSeasonList_PAST.add(PlayerStatsSessionData.tempPlayerStatsList);

                        if(PlayerStatsSessionData.player_stats_data_url.past_season_List.size() > count_past){
                            sendstatsRequest(PlayerStatsSessionData.player_stats_data_url.past_season_List.get(count_past).getName(), PlayerStatsSessionData.player_stats_data_url.past_season_List.get(count_past).getUrl());
                            count_past++;
                        }
                    }

                    else if(size == size_current_total + size_current + size_past){
                        PlayerStatsSessionData.playertSeasonList_PAST.add(PlayerStatsSessionData.tempPlayerStatsList);

                        // Cleared so a later response cannot match a stale stats key.
                        cacheKeysStats.clear();

                        if (TheApplication.global.awards_awards_fetch_url != null) {

                            cacheKeyAwards = TheApplication.global.awards_awards_fetch_url
                                    .substring(TheApplication.global.awards_awards_fetch_url.lastIndexOf("/") + 1,
                                            TheApplication.global.awards_awards_fetch_url.lastIndexOf("."));
                            new AwardsController(this, 0
                                    , getActivity(), "",TheApplication.global.awards_awards_fetch_url,
                                    true, cacheKeyAwards,0).requestService(null);

                        }

                        else{
                            setFirstFragment();
                        }
                    }
                }
            }
        } else if (message.obj instanceof MyError) {
            // Errors that arrive after the activity is gone are only logged.
            if(((TitleBarBaseActivity)getActivity())!=null && ((TitleBarBaseActivity)getActivity()).isFinishing()==false) {
                ((TitleBarBaseActivity)getActivity()).stopSppiner();
                NativeHelper.showError(((MyError) message.obj).getErrorcode(), getActivity());
            }
            else {
                Logger.logE(TAG,"getactivity is null");
            }
        }
    }


    /**
     * Called from worker threads, so the UI work is posted to the main thread. It resets both tab
     * tags to PLAYERS before building the pager. Once the user has left the screen there is no
     * pager to build.
     */
    private void setFirstFragment() {
        final Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TitleBarBaseActivity) activity).stopSppiner();
                // The captured activity still stops the spinner, but the pager is built only when
                // the fragment is still attached once the runnable runs.
                if (getActivity() == null)
                    return;
                tabTag = "PLAYERS";
                tab = "PLAYERS";
                setAdapter();
            }
        });
    }


    public void setAdapter(){
        // Builds a new adapter on each call with the child fragment manager, so the pages are
        // nested in this fragment. It must run on the main thread.
        FragmentAwardAdapter adapter=new FragmentAwardAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // With three pages, a limit equal to the page count keeps all of them alive while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setCurrentItem(0);
        btnplayers.setBackgroundResource(R.drawable.pressed_players);
        btnawards.setBackgroundResource(R.drawable.but_awardscategory);
        btnhistory.setBackgroundResource(R.drawable.but_history);
    }
    private void sendstatsRequest(String name, String URL) {
        // Spaces and '@' are removed from the name, so "Game @ Home" under players key "players"
        // gives "players_GameHome".
        name = name.replace(" ", "");
        name = name.replaceAll("@", "");

        String key = cacheKeyPlayers + "_" + name;

        // The key is recorded before sending so that the response, whenever it comes, matches the
        // newest list entry.
        cacheKeysStats.add(key);
        new AwardsController(Awards_TabNew.this, 0, getActivity(),"",URL, true, key, 0).requestService(null);
    }
    public boolean isOnline() {
        // Returns true only when there is an active network that is both available and connected.
        ConnectivityManager conMgr = (ConnectivityManager) getActivity()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * A callback with one method for reporting that data has finished downloading.
     */
    public interface uploadData {
        public void onDataDownloaded();
    }
    @Override
    public void onDestroy() {
        // Repeats the image URL queue refresh from onPause when the fragment is destroyed.
        super.onDestroy();

        ((TitleBarBaseActivity) getActivity()).controller.refreshImageUrlQueue();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Mirrors onClick's highlighting for swipes; positions other than 0 to 2 change nothing.
        switch (position) {
            case 0: {
                btnplayers.setBackgroundResource(R.drawable.pressed_players);
                btnawards.setBackgroundResource(R.drawable.but_awardscategory);
                btnhistory.setBackgroundResource(R.drawable.but_history);

            }
            break;
            case 1: {
                btnplayers.setBackgroundResource(R.drawable.but_players);
                btnawards.setBackgroundResource(R.drawable.pressed_awardscategory);
                btnhistory.setBackgroundResource(R.drawable.but_history);
            }
            break;
            case 2: {
                btnplayers.setBackgroundResource(R.drawable.but_players);
                btnawards.setBackgroundResource(R.drawable.but_awardscategory);
                btnhistory.setBackgroundResource(R.drawable.pressed_history);
            }
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates a new page fragment for each position it is asked for, in the same order as the
     * buttons.
     */
    public class FragmentAwardAdapter extends FragmentStatePagerAdapter {

        public FragmentAwardAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 1 is the awards page and position 2 the history page, matching the button
            // order in onClick.
            switch (position) {
                case 0:
                    fragment = new ATabFirstScreenFragment_New();
                    break;
                case 1:
                    fragment = new CTabFirstScreenFragment_New();
                    break;
                case 2:
                    fragment = new BTabFirstScreenFragment_New();
                    break;
                default:
                    break;
            }
            // Positions other than 0 to 2 yield null, but getCount keeps the pager from asking for
            // them.
            return fragment;
        }

        @Override
        public int getCount() {


            return 3;

        }
    }

}

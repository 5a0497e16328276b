/*
 * Fetches one game's stats XML from the URL in the launching Intent and turns it into lists of
 * data objects. It shows them in a three-page ViewPager with Box Score, Drive and Player tabs.
 * onCreate and each refresh callback go through scheduleStatsHit, which starts an
 * XmlParserController request whose result reaches updateUI through the inherited handler2.
 * updateUI parses the fbgame element on an AsyncTask thread into a map keyed venue, team, scores
 * and plays, then setAdapter builds a ViewStatsAdapter from it on the UI thread. The refresh
 * callbacks store the page, the list positions and the SwipeRefreshLayout that the next response
 * uses to restore the view and stop the indicator.
 */
package com.evnolin.uscgameday.Schedule;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorririx.Logs.Logger;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.Schedule.Adapter.ViewStatsAdapter;
import com.evnolin.uscgameday.Schedule.Iterface.BoxRefreshListner;
import com.evnolin.uscgameday.Schedule.Iterface.PlayerRefreshListner;
import com.evnolin.uscgameday.Schedule.Iterface.RefreshListner;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is handed to ViewStatsAdapter three times, once for each listener interface, so a
 * pull-to-refresh on any page calls back into setRefresh, refreshScore or refreshPlayerList here.
 */
public class ViewStatsActivty extends TitleBarBaseActivity implements StatsConstant, View.OnClickListener, RefreshListner, PlayerRefreshListner, BoxRefreshListner {
    private static final String TAG = "ViewStatsActivity";
    private ViewPager vPager;

    /**
     * Address of the stats XML taken from the Intent; when it is null, scheduleStatsHit sends no
     * request, so the pager never gets an adapter.
     */
    private String statsUrl;
    /**
     * teamCount and cnt are zeroed in onCreate and each incremented once per getTeam call, which
     * runs on the AsyncTask worker thread.
     */
    private int teamCount;
    private int cnt;
    /**
     * Starts from the isFromHome extra and is overwritten by every refresh callback. When true,
     * the spinner covers the request and the parsing, and setAdapter opens page 0.
     */
    private boolean isFromHome;

    /**
     * currentItem is the page setAdapter reopens when isFromHome is false, and currentList is
     * passed to the new ViewStatsAdapter; both start at 0.
     */
    private int currentItem, currentList = 0;

    private TextView tvBox, tvDrive, tvPlayer;
    /**
     * Layout handed over by the last refresh callback. It is set to null once its indicator is
     * stopped, so each later refresh must hand one over again.
     */
    private SwipeRefreshLayout refreshView;
    /**
     * List position from refreshPlayerList, passed to the adapter apart from currentList, so
     * setRefresh leaves it unchanged.
     */
    private int playerList = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_stats_layout);
        statsUrl = getIntent().getStringExtra("statsUrl");
        isFromHome = getIntent().getBooleanExtra("isFromHome", false);
        getIntent().getStringExtra("titleName");
        // Zeroed only here; every later parse, refreshes included, adds one to each.
        teamCount = 0;
        cnt = 0;
        findViews();
        // Has to run after findViews has assigned the three tab views; it marks Box Score as
        // selected to match the pager's first page.
        setBoxScrBg();
        vPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // First request; its result arrives later in updateUI through handler2.
        scheduleStatsHit();

    }

    /**
     * Wires the tabs and the pager both ways: a tab click moves the pager in onClick, and a swipe
     * to a new page updates the tab highlight through the listener below.
     */
    private void findViews() {
        vPager = (ViewPager) findViewById(R.id.view_pager);
        tvBox = (TextView) findViewById(R.id.tv_box_score);
        tvDrive = (TextView) findViewById(R.id.tv_drive);
        tvPlayer = (TextView) findViewById(R.id.tv_player);
        tvBox.setOnClickListener(this);
        tvDrive.setOnClickListener(this);
        tvPlayer.setOnClickListener(this);

        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions match onClick: 0 is Box Score, 1 is Drive and 2 is Player. Any other
                // position leaves the highlight as it was.
                switch (position) {
                    case 0:
                        setBoxScrBg();
                        break;
                    case 1:
                        setDriveBg();
                        break;
                    case 2:
                        setPlayerBg();
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both branches build the controller with the same arguments and differ only in starting the
     * spinner when isFromHome. With a null statsUrl nothing is sent, so nothing reaches updateUI
     * and stopRefreshing is not called.
     */
    private void scheduleStatsHit() {
        if (statsUrl != null) {
            XmlParserController controller;
            if (isFromHome) {
                startSppiner();
                controller = new XmlParserController(this, 1, this, "", statsUrl, false, "stats");
            } else
                controller = new XmlParserController(this, 1, this, "", statsUrl, false, "stats");
            // The reply is handled by updateUI on the main thread through handler2.
            controller.requestService(null);

        }
    }

    // Sets the inherited handler2, the one TitleBarBaseActivity.setScreenData posts to.
    { handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg);
        }
    }; }

    /**
     * A PList result is parsed off the UI thread and shown in the pager, and a MyError result
     * becomes a message dialog. A pending pull-to-refresh is stopped on an error, when fbgame is
     * missing, or in setAdapter when the imageUrl extra is present.
     */
    public void updateUI(Message msg) {
        // Ends the spinner started in scheduleStatsHit; onPreExecute starts it again so that it
        // also covers the parsing.
        if (isFromHome)
            stopSppiner();
        // Clears the inherited _progressDialog reference.
        _progressDialog = null;
        if (msg.obj instanceof PList) {
            final PList result = (PList) msg.obj;
            if (result != null) {
                final PList games = result.get("fbgame");
                // When the response has no fbgame element, no adapter is set and no error is
                // shown; only the swipe indicator is stopped.
                if (games != null) {
                    // The four parse methods run on the AsyncTask worker thread; only onPreExecute
                    // and onPostExecute touch views.
                    new AsyncTask<PList, Void, HashMap<String, ArrayList<Object>>>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            if (isFromHome)
                                startSppiner();
                        }

                        @Override
                        protected HashMap<String, ArrayList<Object>> doInBackground(PList... params) {
                            // Each parse method fills its own key (venue, team, scores or plays)
                            // with an ArrayList of DTOs, so their order does not affect the map.
                            HashMap<String, ArrayList<Object>> statsMap = new HashMap<>();
                            PList games = params[0];
                            getVenue(statsMap, games);
                            getTeam(statsMap, games);
                            getScore(statsMap, games);
                            getPlays(statsMap, games);
                            return statsMap;
                        }

                        /**
                         * <p/>
                         * Runs on the UI thread after {@link #doInBackground}. The
                         * specified result is the value returned by {@link #doInBackground}.
                         * <p/>
                         * <p/>
                         * This method won't be invoked if the task was cancelled.
                         *
                         * @param stringArrayListHashMap The result of the operation computed by {@link #doInBackground}.
                         * @see #onPreExecute
                         * @see #doInBackground
                         * @see #onCancelled(Object)
                         */
                        @Override
                        protected void onPostExecute(HashMap<String, ArrayList<Object>> stringArrayListHashMap) {
                            // Back on the UI thread, where setAdapter can create its Handler and
                            // touch the pager.
                            setAdapter(stringArrayListHashMap);
                            if (isFromHome)
                                stopSppiner();
                        }
                    }.execute(games);
                } else {
                    stopRefreshing();
                }
            }
        } else if (msg.obj instanceof MyError) {
            if (!isFromHome) {
            }
            stopRefreshing();
            // Codes 0, 1 and 99999 each pick a message. Any other code shows nothing, although the
            // refresh indicator has already been stopped.
            switch (((MyError) msg.obj).getErrorcode()) {
                case 0:
                    NativeHelper.showError(getResources().getString(R.string.network_error), 0, this);
                    break;
                case 1:
                    NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0, this);
                    break;
                case 99999:
                    NativeHelper.showError(getResources().getString(R.string.server_response_error_msg), 0, this);
                    break;
            }
        }
    }

    /**
     * Acts only while the indicator is running, then forgets the layout. With no layout, or one
     * already stopped, it does nothing, so a second call has no further effect.
     */
    private void stopRefreshing() {
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
            refreshView = null;
        }
    }

    /**
     * Builds a fresh ViewStatsAdapter from the parsed map on every response, passing this activity
     * as all three refresh listeners along with the stored list positions. Without the imageUrl
     * extra it shows the server response error instead and does not touch the refresh indicator.
     */
    private void setAdapter(HashMap<String, ArrayList<Object>> stringArrayListHashMap) {
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        if (imageUrl != null) {
            if (refreshView != null && refreshView.isRefreshing()) {
                refreshView.setRefreshing(false);
                refreshView = null;
            }

            final ViewStatsAdapter vsAdapter = new ViewStatsAdapter(getSupportFragmentManager(), stringArrayListHashMap, imageUrl, this, this, this, currentList, isFromHome, playerList);
            // The new Handler is bound to the main looper because setAdapter is called from
            // onPostExecute; the adapter is attached 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vPager.setAdapter(vsAdapter);
                    // From home the pager always opens on page 0; otherwise it returns to the page
                    // saved by the last refresh callback, e.g. currentItem 2 reopens Player. A
                    // change of page fires onPageSelected, which updates the tab highlight.
                    if (isFromHome)
                        vPager.setCurrentItem(0);
                    else
                        vPager.setCurrentItem(currentItem);
                }
            }, 500);
        } else {
            NativeHelper.showError(getResources().getString(R.string.server_response_error_msg), 0, ViewStatsActivty.this);
        }
    }


    /**
     * Turns each child of the plays element into one StatsPlaysDto, so the plays list has exactly
     * as many entries as plays has children; a child that matches neither tag gets a DTO on which
     * setOuterHashMap is never called. A qtr child maps its text attribute to its entries through
     * getQtrDetails. A downtogo child maps the key downtogo to a one-element list of its
     * attributes. Requires a plays element with a non-null array.
     */
    private void getPlays(HashMap<String, ArrayList<Object>> statsMap, PList games) {
        PList plays;
        plays = games.get("plays");
        ArrayList<PList> arrPlay;
        ArrayList<Object> mainArrList = new ArrayList<>();
        arrPlay = plays.array;

        for (int i = 0; i < arrPlay.size(); i++) {
            StatsPlaysDto statPlayDto = new StatsPlaysDto();

            ArrayList<PList> arrPlay2;

            // Children of the current plays child; they are read only for a qtr child.
            arrPlay2 = arrPlay.get(i).array;

            // A fresh map and list for every child, so quarters never share entries.
            HashMap<String, ArrayList<StatsInnerPlayDto>> sIPlayMap = new HashMap<String, ArrayList<StatsInnerPlayDto>>();
            ArrayList<StatsInnerPlayDto> arrSIPlay = new ArrayList<StatsInnerPlayDto>();
            if (arrPlay.get(i).qname.equalsIgnoreCase("qtr")) {
                HashMap<String, String> attributes = arrPlay.get(i).attrs;
                // Only the numbers 1 to 4 are handled, compared as text. Since they exclude each
                // other, at most one branch runs, and a qtr with any other number gets no outer
                // map.
                if (attributes.get("number") != null) {
                    if (attributes.get("number").equalsIgnoreCase("1")) {
                        String text = attributes.get("text");
                        // getQtrDetails hands back the sIPlayMap passed in, so the DTO gets that
                        // map even when a quarter with no children leaves it empty.
                        HashMap<String, ArrayList<StatsInnerPlayDto>> qtrDetails = getQtrDetails(arrPlay2, sIPlayMap, arrSIPlay, text);
                        if (qtrDetails != null) {
                            statPlayDto.setOuterHashMap(qtrDetails);
                        }
                    }

                    if (attributes.get("number").equalsIgnoreCase("2")) {
                        String text = attributes.get("text");
                        HashMap<String, ArrayList<StatsInnerPlayDto>> qtrDetails = getQtrDetails(arrPlay2, sIPlayMap, arrSIPlay, text);
                        if (qtrDetails != null) {
                            statPlayDto.setOuterHashMap(qtrDetails);
                        }
                    }

                    if (attributes.get("number").equalsIgnoreCase("3")) {
                        String text = attributes.get("text");
                        HashMap<String, ArrayList<StatsInnerPlayDto>> qtrDetails = getQtrDetails(arrPlay2, sIPlayMap, arrSIPlay, text);
                        if (qtrDetails != null) {
                            statPlayDto.setOuterHashMap(qtrDetails);
                        }
                    }

                    if (attributes.get("number").equalsIgnoreCase("4")) {
                        String text = attributes.get("text");
                        HashMap<String, ArrayList<StatsInnerPlayDto>> qtrDetails = getQtrDetails(arrPlay2, sIPlayMap, arrSIPlay, text);
                        if (qtrDetails != null) {
                            statPlayDto.setOuterHashMap(qtrDetails);
                        }
                    }
                }
            } else if (arrPlay.get(i).qname.equalsIgnoreCase("downtogo")) {
                // An attribute missing from the downtogo element is never passed to its setter, so
                // that field keeps the DTO's own default.
                StatsInnerPlayDto sIPDto = new StatsInnerPlayDto();
                HashMap<String, String> attrs = arrPlay.get(i).attrs;
                if (attrs.get("vtoh") != null) {
                    sIPDto.setVtoh(attrs.get("vtoh"));
                }
                if (attrs.get("htoh") != null) {
                    sIPDto.setHtoh(attrs.get("htoh"));
                }
                if (attrs.get("hasball") != null) {
                    sIPDto.setHasball(attrs.get("hasball"));
                }
                if (attrs.get("id") != null) {
                    sIPDto.setId(attrs.get("id"));
                }
                if (attrs.get("down") != null) {
                    sIPDto.setDown(attrs.get("down"));
                }
                if (attrs.get("togo") != null) {
                    sIPDto.setTogo(attrs.get("togo"));
                }
                if (attrs.get("spot") != null) {
                    sIPDto.setSpot(attrs.get("spot"));
                }
                if (attrs.get("context") != null) {
                    sIPDto.setContext(attrs.get("context"));
                }
                if (attrs.get("qtr") != null) {
                    sIPDto.setQtr(attrs.get("qtr"));
                }
                if (attrs.get("clock") != null) {
                    sIPDto.setClock(attrs.get("clock"));
                }
                if (attrs.get("lastplay") != null) {
                    sIPDto.setLastPlay(attrs.get("lastplay"));
                }
                // The list holds only this entry, because arrSIPlay is created anew for each
                // child.
                arrSIPlay.add(sIPDto);
                sIPlayMap.put("downtogo", arrSIPlay);
                statPlayDto.setOuterHashMap(sIPlayMap);
            }

            mainArrList.add(statPlayDto);
        }
        statsMap.put("plays", mainArrList);
    }

    /**
     * Walks the quarter's children from last to first, so entries come out in reverse document
     * order: children drivestart, play, drivesum give drivesum, play, drivestart. play, drivesum
     * and drivestart children copy the same set of attributes, score children copy qtr, V and H,
     * and other children are skipped. Entries go into the arrSIPlay passed in, stored under text;
     * with no children the loop never runs and the map stays empty.
     */
    private HashMap<String, ArrayList<StatsInnerPlayDto>> getQtrDetails(ArrayList<PList> arrPlay2, HashMap<String, ArrayList<StatsInnerPlayDto>> sIPlayMap, ArrayList<StatsInnerPlayDto> arrSIPlay, String text) {
        for (int j = arrPlay2.size() - 1; j >= 0; j--) {
            StatsInnerPlayDto sIPDto = new StatsInnerPlayDto();

            // A DTO is created for every child but added only when its tag matches here or in the
            // score branch below.
            if (arrPlay2.get(j).qname.equalsIgnoreCase("play") || arrPlay2.get(j).qname.equalsIgnoreCase("drivesum") || arrPlay2.get(j).qname.equalsIgnoreCase("drivestart")) {
                HashMap<String, String> attrs = arrPlay2.get(j).attrs;
                if (attrs.get("hasball") != null) {
                    sIPDto.setHasball(attrs.get("hasball"));
                }
                if (attrs.get("down") != null) {
                    sIPDto.setDown(attrs.get("down"));
                }
                if (attrs.get("togo") != null) {
                    sIPDto.setTogo(attrs.get("togo"));
                }
                if (attrs.get("spot") != null) {
                    sIPDto.setSpot(attrs.get("spot"));
                }
                if (attrs.get("context") != null) {
                    sIPDto.setContext(attrs.get("context"));
                }
                if (attrs.get("playid") != null) {
                    sIPDto.setPlayid(attrs.get("playid"));
                }
                if (attrs.get("text") != null) {
                    sIPDto.setText(attrs.get("text"));
                }
                if (attrs.get("newcontext") != null) {
                    sIPDto.setNewcontext(attrs.get("newcontext"));
                }
                if (attrs.get("pass") != null) {
                    sIPDto.setPass(attrs.get("pass"));
                }
                if (attrs.get("clock") != null) {
                    sIPDto.setClock(attrs.get("clock"));
                }
                if (attrs.get("driveindex") != null) {
                    sIPDto.setDriveindex(attrs.get("driveindex"));
                }
                if (attrs.get("plays") != null) {
                    sIPDto.setPlays(attrs.get("plays"));
                }
                if (attrs.get("yards") != null) {
                    sIPDto.setYards(attrs.get("yards"));
                }
                if (attrs.get("top") != null) {
                    sIPDto.setTop(attrs.get("top"));
                }
                if (attrs.get("complete") != null) {
                    sIPDto.setComplete(attrs.get("complete"));
                }
                arrSIPlay.add(sIPDto);
            }

            if (arrPlay2.get(j).qname.equalsIgnoreCase("score")) {
                HashMap<String, String> attrs = arrPlay2.get(j).attrs;
                if (attrs.get("qtr") != null) {
                    sIPDto.setQtr(attrs.get("qtr"));
                }
                if (attrs.get("V") != null) {
                    sIPDto.setV(attrs.get("V"));
                }
                if (attrs.get("H") != null) {
                    sIPDto.setH(attrs.get("H"));
                }
                arrSIPlay.add(sIPDto);
            }

            // Puts the same list again on each pass. A null text becomes a null key, which HashMap
            // accepts.
            sIPlayMap.put(text, arrSIPlay);
        }
        return sIPlayMap;
    }

    /**
     * Keeps only the score children of the scores element, one StatsScoreDto each in document
     * order, with vh, clock, driveindex and plays copied when present. Other children are dropped,
     * so the list can be shorter than the child count. Requires a scores element.
     */
    private void getScore(HashMap<String, ArrayList<Object>> statsMap, PList games) {
        PList scores;
        scores = games.get("scores");
        ArrayList<PList> scoList;
        ArrayList<Object> arrScore = new ArrayList<>();
        scoList = scores.array;

        for (int i = 0; i < scoList.size(); i++) {
            StatsScoreDto statScoreDto = new StatsScoreDto();

            if (scoList.get(i).qname.equalsIgnoreCase("score")) {
                HashMap<String, String> attrs = scoList.get(i).attrs;
                if (attrs.get("vh") != null) {
                    statScoreDto.setVh(attrs.get("vh"));
                }
                if (attrs.get("clock") != null) {
                    statScoreDto.setClock(attrs.get("clock"));
                }
                if (attrs.get("driveindex") != null) {
                    statScoreDto.setDriveIndex(attrs.get("driveindex"));
                }
                if (attrs.get("plays") != null) {
                    statScoreDto.setPlays(attrs.get("plays"));
                }
                arrScore.add(statScoreDto);
            }
        }

        statsMap.put("scores", arrScore);
    }

    /**
     * Retrieval of team elements
     */
    private void getTeam(HashMap<String, ArrayList<Object>> statsMap, PList games) {

        // Builds one StatTeamDto per child of the team element, in document order. Header
        // attributes are read only when the child's tag is team, but linescore, totals and player
        // grandchildren are read for any child. Each of these adds a StatTeamInnerDto to one list
        // per team, installed with setOuterArray. A team with one linescore, one totals and 20
        // players with stats ends with 22 entries in document order.
        cnt++;
        teamCount++;
        PList myTeam;
        myTeam = games.get("team");

        ArrayList<PList> teamList;
        ArrayList<Object> arrMain = new ArrayList<>();
        teamList = myTeam.array;

        for (int i = 0; i < teamList.size(); i++) {
            StatTeamDto stDto = new StatTeamDto();
            HashMap<String, String> attrs;
            ArrayList<PList> arrList;

            attrs = teamList.get(i).attrs;
            // arrList.size() below is called without a check, so each child must carry a non-null
            // array.
            arrList = teamList.get(i).array;


            if (teamList.get(i).qname.equalsIgnoreCase("team")) {
                if (attrs.get("name") != null) {
                    stDto.setName(attrs.get("name"));
                }
                if (attrs.get("record") != null) {
                    stDto.setRecord(attrs.get("record"));
                }
                if (attrs.get("id") != null) {
                    stDto.setId(attrs.get("id"));
                }
                if (attrs.get("vh") != null) {
                    stDto.setVh(attrs.get("vh"));
                }
                if (attrs.get("abb") != null) {
                    stDto.setAbb(attrs.get("abb"));
                }
            }


            // Shared by setLineScr, setTotals and the player branch, which all append to it.
            ArrayList<StatTeamInnerDto> arrTIDto = new ArrayList<>();
            for (int j = 0; j < arrList.size(); j++) {
                StatTeamInnerDto stIDto = new StatTeamInnerDto();
                HashMap<String, String> attrLineScr;
                ArrayList<PList> arrayL;
                attrLineScr = arrList.get(j).attrs;
                arrayL = arrList.get(j).array;

                //LINE SCORE
                if (arrList.get(j).qname.equalsIgnoreCase("linescore")) {
                    setLineScr(i, stDto, arrTIDto, stIDto, attrLineScr, arrayL);
                }

                //binding total elements
                if (arrList.get(j).qname.equalsIgnoreCase("totals")) {
                    setTotals(i, stDto, arrTIDto, stIDto, attrLineScr, arrayL);
                }

                //PLAYER
                if (arrList.get(j).qname.equalsIgnoreCase("player") && arrayL != null) {
                    if (arrayL.size() > 0) {
                        // pass, rush and rcv children all land on the same stIDto, each with a
                        // fresh one-element list. A player with pass and rush children ends with
                        // both arrays set, and a second child with the same tag replaces the
                        // earlier array.
                        for (int k = 0; k < arrList.get(j).array.size(); k++) {
                            HashMap<String, String> attrs1;
                            attrs1 = arrList.get(j).attrs;
                            ArrayList<HashMap<String, STMostInnerDto>> arrSTMIDto = new ArrayList<HashMap<String, STMostInnerDto>>();
                            STMostInnerDto sTMIDto = new STMostInnerDto();


                            if (arrList.get(j).array.get(k).qname.equalsIgnoreCase("pass")) {

                                HashMap<String, String> attributes = arrList.get(j).array.get(k).attrs;
                                ArrayList<STMostInnerDto> passList = new ArrayList<>();

                                if (attributes.get("long") != null) {
                                    sTMIDto.setLlong(attributes.get("long"));
                                }
                                if (attributes.get("comp") != null) {
                                    sTMIDto.setComp(attributes.get("comp"));
                                }
                                if (attributes.get("att") != null) {
                                    sTMIDto.setAtt(attributes.get("att"));
                                }
                                if (attributes.get("int") != null) {
                                    sTMIDto.setPassInt(attributes.get("int"));
                                }
                                if (attributes.get("yds") != null) {
                                    sTMIDto.setYds(attributes.get("yds"));
                                }
                                if (attributes.get("td") != null) {
                                    sTMIDto.setTd(attributes.get("td"));
                                }
                                // The name comes from the player element, not from the stat child,
                                // and is copied onto every stat DTO of that player.
                                if (attrs1.get("name") != null) {
                                    sTMIDto.setName(attrs1.get("name"));
                                }


                                passList.add(sTMIDto);
                                Log.d(TAG, "Size of inner" + i + "" + arrSTMIDto.size());
                                stIDto.setPassArray(passList);
                            }

                            if (arrList.get(j).array.get(k).qname.equalsIgnoreCase("rush")) {
                                HashMap<String, String> attributes = arrList.get(j).array.get(k).attrs;

                                HashMap<String, STMostInnerDto> rushmap = new HashMap<>();
                                ArrayList<STMostInnerDto> rushList = new ArrayList<>();

                                if (attributes.get("long") != null) {
                                    sTMIDto.setLlong(attributes.get("long"));
                                }
                                if (attributes.get("att") != null) {
                                    sTMIDto.setAtt(attributes.get("att"));
                                }
                                if (attributes.get("yds") != null) {
                                    sTMIDto.setYds(attributes.get("yds"));
                                }
                                if (attributes.get("td") != null) {
                                    sTMIDto.setTd(attributes.get("td"));
                                }
                                if (attrs1.get("name") != null) {
                                    sTMIDto.setName(attrs1.get("name"));
                                }

                                rushmap.put("rush", sTMIDto);
                                arrSTMIDto.add(rushmap);
                                rushList.add(sTMIDto);
                                Log.d(TAG, "Size of inner" + i + "" + arrSTMIDto.size());
                                stIDto.setRushArray(rushList);
                            }

                            if (arrList.get(j).array.get(k).qname.equalsIgnoreCase("rcv")) {
                                HashMap<String, String> attributes = arrList.get(j).array.get(k).attrs;
                                HashMap<String, STMostInnerDto> rcvMap = new HashMap<>();
                                ArrayList<STMostInnerDto> rcvList = new ArrayList<>();

                                if (attributes.get("long") != null) {
                                    sTMIDto.setLlong(attributes.get("long"));
                                }
                                if (attributes.get("no") != null) {
                                    sTMIDto.setNo(attributes.get("no"));
                                }
                                if (attributes.get("yds") != null) {
                                    sTMIDto.setYds(attributes.get("yds"));
                                }
                                if (attributes.get("td") != null) {
                                    sTMIDto.setTd(attributes.get("td"));
                                }
                                if (attrs1.get("name") != null) {
                                    sTMIDto.setName(attrs1.get("name"));
                                }

                                rcvMap.put("rcvs", sTMIDto);
                                arrSTMIDto.add(rcvMap);
                                rcvList.add(sTMIDto);
                                Log.d(TAG, "Size of inner" + i + "" + arrSTMIDto.size());
                                stIDto.setRcvArray(rcvList);
                            }

                        }
                        // Added once per player, after all of that player's stat children.
                        arrTIDto.add(stIDto);
                        Log.v(TAG, "Size of outer " + i + "" + arrTIDto.size());
                        stDto.setOuterArray(arrTIDto);
                    }
                }
            }

            // Every child of the team element yields an entry, including one whose tag is not
            // team.
            arrMain.add(stDto);
            Logger.logE(TAG, "Size of Main " + i + "" + arrMain.size());


        }
        statsMap.put("team", arrMain);
    }


    /**
     * Copies line, prds and score to stIDto and gives it one map per child. A lineprd child maps
     * lineprd to its prd and score; any other child leaves its map empty, so positions still
     * follow child order. For example, three lineprd children with prd 1, 2 and 3 give three maps.
     * It then appends stIDto to the team's list and installs that list on stDto.
     */
    private void setLineScr(int i, StatTeamDto stDto, ArrayList<StatTeamInnerDto> arrTIDto, StatTeamInnerDto stIDto, HashMap<String, String> attrLineScr, ArrayList<PList> arrayL) {
        if (attrLineScr.get("line") != null) {
            stIDto.setLine(attrLineScr.get("line"));
        }
        if (attrLineScr.get("prds") != null) {
            stIDto.setPrds(attrLineScr.get("prds"));
        }
        if (attrLineScr.get("score") != null) {
            stIDto.setScore(attrLineScr.get("score"));
        }
        ArrayList<HashMap<String, STMostInnerDto>> arrSTMIDto = new ArrayList<>();
        if (arrayL != null) {
            for (int k = 0; k < arrayL.size(); k++) {
                HashMap<String, String> attributes;
                attributes = arrayL.get(k).attrs;
                HashMap<String, STMostInnerDto> map = new HashMap<>();
                if (arrayL.get(k).qname.equalsIgnoreCase("lineprd")) {
                    STMostInnerDto sTMIDto = new STMostInnerDto();
                    if (attributes.get("prd") != null) {
                        sTMIDto.setPrds(attributes.get("prd"));
                    }
                    if (attributes.get("score") != null) {
                        sTMIDto.setScore(attributes.get("score"));
                    }
                    map.put("lineprd", sTMIDto);
                }
                arrSTMIDto.add(map);
                Log.d(TAG, "Size of inner" + i + "" + arrSTMIDto.size());
                // Receives the same list on each pass, so the DTO ends up holding all the maps.
                stIDto.setInnerArray(arrSTMIDto);
            }
        }
        // Runs even when arrayL is null, so a linescore without children still adds an entry
        // carrying only its own attributes.
        arrTIDto.add(stIDto);
        Log.v(TAG, "Size of outer " + i + "" + arrTIDto.size());
        stDto.setOuterArray(arrTIDto);
    }

    /**
     * Follows the setLineScr pattern for the totals element. totoff_yards goes on stIDto, and each
     * child adds one map keyed by its tag for firstdowns, penalties, misc, fumbles, rush and pass;
     * any other tag gives an empty map.
     */
    private void setTotals(int i, StatTeamDto stDto, ArrayList<StatTeamInnerDto> arrTIDto, StatTeamInnerDto stIDto, HashMap<String, String> attrLineScr, ArrayList<PList> arrayL) {
        if (attrLineScr.get("totoff_yards") != null) {
            stIDto.setToffoYards(attrLineScr.get("totoff_yards"));
        }
        ArrayList<HashMap<String, STMostInnerDto>> arrSTMIDto = new ArrayList<>();
        if (arrayL != null) {
            for (int k = 0; k < arrayL.size(); k++) {
                HashMap<String, String> attributes;
                attributes = arrayL.get(k).attrs;
                HashMap<String, STMostInnerDto> map = new HashMap<>();

                if (arrayL.get(k).qname.equalsIgnoreCase("firstdowns")) {
                    STMostInnerDto sTMIDto = new STMostInnerDto();
                    if (attributes.get("no") != null) {
                        sTMIDto.setNo(attributes.get("no"));
                    }
                    map.put("firstdowns", sTMIDto);
                }

                //PENALTIES
                if (arrayL.get(k).qname.equalsIgnoreCase("penalties")) {
                    STMostInnerDto sTMIDto = new STMostInnerDto();
                    // Joins count and yards, so no 5 and yds 45 give 5-45. A missing attribute
                    // shows up as the text null through string concatenation, e.g. 5-null.
                    String penalties = attributes.get("no") + "-" + attributes.get("yds");
                    sTMIDto.setPalenties(penalties);

                    map.put("penalties", sTMIDto);
                }

                //TOP
                if (arrayL.get(k).qname.equalsIgnoreCase("misc")) {
                    STMostInnerDto sTMIDto = new STMostInnerDto();
                    if (attributes.get("top") != null) {
                        sTMIDto.setTop(attributes.get("top"));
                    }
                    map.put("misc", sTMIDto);
                }

                //FUMBLES
                if (arrayL.get(k).qname.equalsIgnoreCase("fumbles")) {
                    STMostInnerDto sTMIDto = new STMostInnerDto();
                    if (attributes.get("lost") != null) {
                        sTMIDto.setLost(attributes.get("lost"));
                    }

                    map.put("fumbles", sTMIDto);
                }

                //RUSH
                if (arrayL.get(k).qname.equalsIgnoreCase("rush")) {
                    STMostInnerDto sTMIDto = new STMostInnerDto();
                    if (attributes.get("att") != null) {
                        sTMIDto.setAtt(attributes.get("att"));
                    }
                    if (attributes.get("yds") != null) {
                        sTMIDto.setYds(attributes.get("yds"));
                    }
                    if (attributes.get("long") != null) {
                        sTMIDto.setLlong(attributes.get("long"));
                    }
                    if (attributes.get("td") != null) {
                        sTMIDto.setTd(attributes.get("td"));
                    }

                    map.put("rush", sTMIDto);
                }

                //PASS
                if (arrayL.get(k).qname.equalsIgnoreCase("pass")) {
                    STMostInnerDto sTMIDto = new STMostInnerDto();
                    if (attributes.get("yds") != null) {
                        sTMIDto.setYds(attributes.get("yds"));
                    }
                    if (attributes.get("int") != null) {
                        // Team passing interceptions go through setLint, while the per-player pass
                        // branch in getTeam uses setPassInt.
                        sTMIDto.setLint(attributes.get("int"));
                    }

                    map.put("pass", sTMIDto);
                }

                arrSTMIDto.add(map);
                Log.d(TAG, "Size of inner" + i + "" + arrSTMIDto.size());
                stIDto.setInnerArray(arrSTMIDto);
            }
        }
        // As in setLineScr, a totals element without children still adds an entry.
        arrTIDto.add(stIDto);
        Log.v(TAG, "Size of outer " + i + "" + arrTIDto.size());
        stDto.setOuterArray(arrTIDto);
    }


    /**
     * Reads visname, homename, homeid and visid from the venue element's own attributes, not from
     * its children. The loop runs venue.size() times and reads the same attrsElem on every pass,
     * so all entries carry the same values, and a size of zero leaves the list empty. Requires a
     * venue element.
     */
    private void getVenue(HashMap<String, ArrayList<Object>> statsMap, PList games) {
        ArrayList<Object> arrVenue = new ArrayList<>();
        PList venue;
        venue = games.get("venue");
        HashMap<String, String> attrsElem;
        attrsElem = venue.attrs;
        int i;
        for (i = 0; i < venue.size(); i++) {
            StatTeamDto stDto = new StatTeamDto();

            if (attrsElem.get("visname") != null) {
                stDto.setVisname(attrsElem.get("visname"));
            }
            if (attrsElem.get("homename") != null) {
                stDto.setHomeName(attrsElem.get("homename"));
            }
            if (attrsElem.get("homeid") != null) {
                stDto.setHomeId(attrsElem.get("homeid"));
            }
            if (attrsElem.get("visid") != null) {
                stDto.setVisId(attrsElem.get("visid"));
            }
            arrVenue.add(stDto);
        }
        statsMap.put("venue", arrVenue);
    }

    @Override
    public void onClick(View v) {
        // Sets the highlight directly as well as moving the pager, because onPageSelected does not
        // fire when the chosen page is already current.
        switch (v.getId()) {
            case R.id.tv_drive:
                vPager.setCurrentItem(1);
                setDriveBg();
                break;
            case R.id.tv_box_score:
                vPager.setCurrentItem(0);
                setBoxScrBg();
                break;
            case R.id.tv_player:
                vPager.setCurrentItem(2);
                setPlayerBg();
                break;
        }
    }

    /**
     * Each highlight method gives its own tab the selected drawable and stats_text_color, and
     * gives the other two the unselected drawable and white text. All three tabs are set every
     * time because the previous selection is not tracked.
     */
    private void setPlayerBg() {
        tvPlayer.setBackground(getResources().getDrawable(R.drawable.selected_button));
        tvBox.setBackground(getResources().getDrawable(R.drawable.unselected_button));
        tvDrive.setBackground(getResources().getDrawable(R.drawable.unselected_button));
        tvPlayer.setTextColor(getResources().getColor(R.color.stats_text_color));
        tvDrive.setTextColor(Color.WHITE);
        tvBox.setTextColor(Color.WHITE);
    }

    private void setBoxScrBg() {
        tvPlayer.setBackground(getResources().getDrawable(R.drawable.unselected_button));
        tvDrive.setBackground(getResources().getDrawable(R.drawable.unselected_button));
        tvBox.setBackground(getResources().getDrawable(R.drawable.selected_button));
        tvBox.setTextColor(getResources().getColor(R.color.stats_text_color));
        tvDrive.setTextColor(Color.WHITE);
        tvPlayer.setTextColor(Color.WHITE);
    }

    private void setDriveBg() {
        tvBox.setBackground(getResources().getDrawable(R.drawable.unselected_button));
        tvPlayer.setBackground(getResources().getDrawable(R.drawable.unselected_button));
        tvDrive.setBackground(getResources().getDrawable(R.drawable.selected_button));
        tvDrive.setTextColor(getResources().getColor(R.color.stats_text_color));
        tvPlayer.setTextColor(Color.WHITE);
        tvBox.setTextColor(Color.WHITE);
    }

    /**
     * The saved values are read when this refetch's response reaches setAdapter, so they shape the
     * adapter built from it. Unlike refreshScore it also updates currentList, and unlike
     * refreshPlayerList it leaves playerList alone.
     */
    @Override
    public void setRefresh(int currentItem, boolean isFromHome, int currentList, SwipeRefreshLayout refreshLayout) {
        this.currentItem = currentItem;
        // Overwrites the launch value; true here brings back the spinner and makes setAdapter open
        // page 0.
        this.isFromHome = isFromHome;
        this.currentList = currentList;
        refreshView = refreshLayout;
        scheduleStatsHit();
    }

    @Override
    public void refreshScore(int currentItem, boolean isFromHome, SwipeRefreshLayout refreshLst) {
        // Score refresh: keeps both list positions and updates only the page, the isFromHome flag
        // and the layout to stop.
        this.currentItem = currentItem;
        this.isFromHome = isFromHome;
        refreshView = refreshLst;
        scheduleStatsHit();
    }

    @Override
    public void refreshPlayerList(int currentItem, boolean isFromHome, int currentList, SwipeRefreshLayout rfshLayout) {
        // Player refresh: stores its list position in playerList rather than currentList, so the
        // adapter receives the two positions separately.
        this.currentItem = currentItem;
        this.isFromHome = isFromHome;
        this.playerList = currentList;
        refreshView = rfshLayout;
        scheduleStatsHit();
    }
}

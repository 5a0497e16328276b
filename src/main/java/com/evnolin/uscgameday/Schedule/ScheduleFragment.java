/*
 * Shows a game schedule split into sections, plus a ticket button, for the schedule item passed in
 * the fragment arguments. onActivityCreated reads the schedule dictionary, then either reuses the
 * cached hitResult or asks XmlParserController to fetch and parse the schedule XML. The parsed
 * PList returns through setScreenData, is posted to handler and reaches updateUI on the handler's
 * thread. setData then converts every game off the main thread, sorts the games by date and time
 * and splits them into finished, next and later sections. Finally setupAdapter binds the sections
 * to the list and scrolls to the next game.
 */
package com.evnolin.uscgameday.Schedule;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorririx.Logs.Logger;
import com.dorririx.dateHelpers.TimeZoneUtil;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.HeaderListView;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class ScheduleFragment extends Fragment implements
        IActionController, IScreen {
    private View parentView;

    /**
     * Feed address taken from schedule_location after its first '|'; it stays null when that entry
     * is absent, and then no request is sent.
     */
    private String scheduleXMLURL;

    private PList scheduleDict;
    /**
     * Ticket link from the tickets entry; the buy button does nothing while this is null.
     */
    private String tickest_url;

    private HeaderListView lstTest;
    private String TAG = ScheduleFragment.class.getSimpleName();

    /**
     * Update UI on response
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handler() with no arguments binds to the looper of the thread that builds the
            // fragment, so updateUI runs there whichever thread delivered the response.
            updateUI(msg);
        };
    };

    /**
     * Hit Result Parsed by XMl parser
     */
    private PList hitResult;

    /**
     * Kept so onDestroyView can stop its counter; every setupAdapter call replaces it.
     */
    private ScheduleAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.schedulelist2, container, false);
        NativeHelper.getInstance().setTitleBar();
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle extras = getArguments();
        if (extras != null) {
            NativeHelper.getInstance().setTitleBar();

            // With a carousel menu, the title banner and the title bar are hidden instead of
            // showing a title image.
            if (getArguments().getBoolean("hasCarouselMenu")) {
                NativeHelper.getTitle_banner().setVisibility(View.GONE);
                NativeHelper.getTitleBarView().setVisibility(View.GONE);
            } else {
                ((TitleBarBaseActivity)getActivity()).setTitleName(getArguments().getString("titleimage"));
            }
            NativeHelper.setHomeBackBtnVisibility(null,null, getArguments());
            ((TitleBarBaseActivity)getActivity()).className =getClass().getName();
            scheduleDict = (PList) extras.getSerializable("schedule_dict");
        }

        if(scheduleDict!=null) {
            if(scheduleDict.get("tickets")!=null && scheduleDict.get("tickets").data!=null) {
                tickest_url = scheduleDict.get("tickets").data;
            }
            if(scheduleDict.get("schedule_location")!=null && scheduleDict.get("schedule_location").data!=null) {
                scheduleXMLURL = scheduleDict.get("schedule_location").data;
                // Only the part after the first '|' is kept. With no '|', indexOf gives -1 and the
                // start becomes 0, so 'a|b' becomes 'b' while 'b' stays 'b'.
                scheduleXMLURL = scheduleXMLURL.substring(scheduleXMLURL.indexOf("|")+1);
            }
        }
        lstTest = (HeaderListView) parentView.findViewById(R.id.lstText);
        NativeHelper.lockUnlockDrawer(getActivity(), extras);

        //we will check if hitResult is non null then set it directly else we will hit service
        if(hitResult== null){
            // Without root_config nothing is requested, and the list stays empty.
            if(TheApplication.global.root_config!=null)
            scheduleDataHit();
        }else
            setData(hitResult);

        // The isHome argument decides whether the home button or the back button of the title bar
        // gets the click handler.
        if(extras!=null && extras.getBoolean("isHome",false)){
            NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleHomeClick(getArguments(),getActivity(),parentView);
                }
            });
        } else {
            NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleBackClick(getActivity());
                }
            });
        }
        parentView.findViewById(R.id.button_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tickest_url == null)
                    return;
                // The prefix is written back into the field, so repeated taps add it only once.
                if(!tickest_url.startsWith("nobar"))
                    tickest_url = "nobar|" + tickest_url;

                int order = getArguments().getInt("order");
                String nobar = getArguments().getString("bar");
                // A null fragment leaves the current screen in place.
                Fragment fragment = TheApplication.global.openWebView("", scheduleDict, getActivity(), false, false, 0, nobar, false, tickest_url);
                if (fragment != null) {
                    TheApplication.global.changeFragment(fragment, getActivity(), false, 0);
                }
            }
        });
        NativeHelper.setHomeBackBtnVisibility(null,null, extras);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setData starts a new countdown when the view is created again.
        if (adapter != null) {
            adapter.stopCounter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setScreenData(Object screenData, int event, long time, boolean isFromCache) {

        // Passing the result through the handler moves the work off the caller's thread; event
        // travels in arg1.
        Message msg = new Message();
        msg.obj = screenData;
        msg.arg1 = event;
        handler.sendMessage(msg);
    }

    /**
     * Sets the Schedule data got from parser
     * @param result parsed schedule
     */
    private void setData(PList result) {
        // Only entries under games.game are used. When that path is missing, nothing is loaded and
        // no spinner is started.
        PList games = result.get("games.game");
        if (games != null) {

            AsyncTask<PList, Void, ArrayList<ArrayList<GameDTO>>> task = new AsyncTask<PList, Void, ArrayList<ArrayList<GameDTO>>>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    ((TitleBarBaseActivity) getActivity()).startSppiner();
                }

                @Override
                protected ArrayList<ArrayList<GameDTO>> doInBackground(
                        PList... params) {
                    ArrayList<GameDTO> gamesArr = new ArrayList<>();
                    PList games = params[0];

                    // Each child of games.game becomes one GameDTO. Any exception while reading or
                    // converting an entry is logged and drops only that entry; the rest still
                    // load.
                    for (int i = 0; i < games.size(); i++) {
                        try {
                            GameDTO game = new GameDTO();
                            game.originalDate = games.getAt(i).get("date").data;
                            game.originalTime = games.getAt(i).get("time").data;

                            game.mopponent = games.getAt(i).get("opponent").data;
                            game.mresult = games.getAt(i).get("result").data;
                            game.mloc = games.getAt(i).get("location").data;

                            game.teamScore = games.getAt(i).get("team_score").data;
                            game.oppScore = games.getAt(i).get("opponent_score").data;
                            game.broadcastInfo = games.getAt(i).get("broadcast_info").data;
                            game.ticket_url = games.getAt(i).get("ticket_url").data;
                            game.stats_url = games.getAt(i).getData("stats_url");

                            //getting date & time converted to the schedule's time zone
                            String[] dateTimeArr = getdateTimeSetMap(game.originalDate, game.originalTime);
                            // Index 0 holds the converted date and index 1 the converted time,
                            // which later drive sorting and the finished check. The feed's own
                            // values stay in originalDate and originalTime.
                            game.mdate = dateTimeArr[0];
                            game.mtime = dateTimeArr[1];

                            // The word none is removed wherever it occurs in the result, so a
                            // result of 'none' shows as empty.
                            game.mresult = game.mresult.replace("none", "");
                            game.gamedate = TimeZoneUtil.gameDate(getActivity(), games.getAt(i));

                            gamesArr.add(game);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //sort gameArr
                    gamesArr = sortGameArr(gamesArr);

                    return reArrangeListToSections(gamesArr);
                }

                @Override
                protected void onPostExecute(
                        ArrayList<ArrayList<GameDTO>> gamesArr) {
                    // The task can finish after the fragment is detached. In that case nothing is
                    // bound and the spinner is not stopped here.
                    if (getActivity() == null)
                        return;
                    setupAdapter(gamesArr);
                    ((TitleBarBaseActivity) getActivity()).stopSppiner();
                }

            };
            task.execute(games);
        }
    }

    /**
     * Update UI after getting the response from server.
     * @param o Message handler object
     */
    @Override
    public void updateUI(Message o) {

        // A response that arrives after the activity is gone or finishing is only logged.
        if((TitleBarBaseActivity)getActivity()!=null && !((TitleBarBaseActivity)getActivity()).isFinishing()){
            ((TitleBarBaseActivity)getActivity()).stopSppiner();
            ((TitleBarBaseActivity)getActivity())._progressDialog=null;

            if (o.obj instanceof PList) {
                PList result = (PList) o.obj;
                // Storing the result lets onActivityCreated rebuild the list from it, without a
                // new request, when the view is created again.
                if (result != null) {
                    //setting hitResult for future reference
                    hitResult = result;
                    setData(result);

                }
            } else if (o.obj instanceof MyError) {
                // Error codes 1, 99999 and 0 each show their own message; any other code is
                // ignored without a message.
                switch (((MyError) o.obj).getErrorcode()) {
                    case 1:
                        NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0, getActivity());
                        break;
                    case 99999:
                        NativeHelper.showError(getResources().getString(R.string.server_response_error_msg), 0, getActivity());
                        break;
                    case 0:
                        NativeHelper.showError(getResources().getString(R.string.network_error), 0, getActivity());
                        break;
                    default:
                        break;
                }
            }
        }else {
            Logger.logE(TAG, "getactivity is null");
        }
    }

    /**
     * Setup Adapter from ArrayList.
     * @param gamesArr ArrayList of Game
     */
    private void setupAdapter(ArrayList<ArrayList<GameDTO>> gamesArr) {
        String urlforimages ="";
        if(scheduleDict!=null) {
            // The image base URL comes from the schedule entry and falls back to root_config when
            // empty; it stays empty when scheduleDict is null.
            urlforimages =scheduleDict.getData("urlforimages");

            if(TextUtils.isEmpty(urlforimages))
                urlforimages = TheApplication.global.root_config.get("urlforimages").data;
        }
        String imgExt = "png";
        Bundle extras = getArguments();
        String titleimage = "";
        if (extras != null) {
             titleimage = extras.getString("titleimage");
        }
        // The matchStats, matchTickets and timezone settings are handed over from the schedule
        // dictionary as they are, along with the title image argument.
        adapter = new ScheduleAdapter(getActivity(),
                gamesArr, R.layout.schedulescreen2, urlforimages,imgExt,scheduleDict.get("matchStats"),
                scheduleDict.get("matchTickets"),scheduleDict.getData("timezone"), titleimage);

        lstTest.setAdapter(adapter);

        //scroll to the next game section
        scrollToNextGameSection(gamesArr);
    }



    /**
     * Sort the all games on the basis of date/time
     * @param gamesArr ArrayList of Games
     * @return sorted ArrayList games
     */
    private ArrayList<GameDTO> sortGameArr(ArrayList<GameDTO> gamesArr) {

        // Games whose date cannot be read sort after all dated ones. Collections.sort is stable,
        // so those games, and games with equal times, keep their relative order.
        Collections.sort(gamesArr, new Comparator<GameDTO>() {
            @Override
            public int compare(GameDTO lhs, GameDTO rhs) {
                Calendar lhsCal = getCalendarFromDateTime(lhs);
                Calendar rhsCal = getCalendarFromDateTime(rhs);

                if (lhsCal == null || rhsCal == null) {
                    // Trace: lhs null and rhs set gives 1, so lhs moves later; rhs null gives -1;
                    // both null gives 0.
                    return lhsCal == rhsCal ? 0 : (lhsCal == null ? 1 : -1);
                } else {
                    return lhsCal.compareTo(rhsCal);
                }
            }
        });

        return gamesArr;
    }

    /**
     * Scrolls the list to the next game section
     * @param gamesArr ArrayList of Games
     */
    private void scrollToNextGameSection(ArrayList<ArrayList<GameDTO>> gamesArr) {

        try {

            boolean breakLoop = false;
            // position counts list rows: one row per game, plus one row for each section heading
            // passed.
            int position = 0;
            // Trace: with three finished games followed by the next-game section, the first
            // section raises position to 3 and the heading step makes it 4, so the next game at
            // j=0 selects row 4.
            for (int i = 0; i < gamesArr.size(); i++) {

                for (int j = 0; j < gamesArr.get(i).size(); j++) {

                    if (gamesArr.get(i).get(j).game_section == GAME_SECTION.NEXT_GAME) {
                        lstTest.getListView().setSelection(position);
                        breakLoop =true;
                        break;
                    } else {
                        position++;
                    }
                }
                if(breakLoop){
                    break;
                }

                //for heading
                position++;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Verifies whether the game is Over or not based on the Date & Time.
     * A game without a date counts as finished.
     * @param game GameDTO object
     * @return boolean
     */
    private boolean isGameFinished(GameDTO game) {
        boolean isComplete = true;
        if (!TextUtils.isEmpty(game.mdate)) {
            isComplete = false;
            String date = game.mdate.trim();
            // mtime is trimmed without a null check, so any game that has a date also needs a
            // time.
            String time = game.mtime.trim();

            if(time.contains("TBA") ||
                    time.contains("ALL")) //date/time is not valid
            {
                time = "07:00 pm"; // fallback time for games without a fixed time
            }

            String dateTime = date + " " + time;
            // This pattern expects a period after the weekday. When it fails, the same text is
            // tried again without the period, so both 'EEE. MM/dd/yy' and 'EEE MM/dd/yy' forms are
            // accepted.
            SimpleDateFormat simpleformat = new SimpleDateFormat("EEE. MM/dd/yy hh:mm a", Locale.US);

            Date strDate = null;

            try {
                strDate = simpleformat.parse(dateTime);
            } catch (ParseException e) {
                simpleformat = new SimpleDateFormat("EEE MM/dd/yy hh:mm a", Locale.US);

                try {
                    strDate = simpleformat.parse(dateTime);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

            }

            // If neither pattern parses, strDate stays null and the game counts as not finished,
            // so it can still become the next game.
            if (strDate != null) {

                Calendar gamedate = Calendar.getInstance();
                gamedate.setTime(strDate);

                Calendar currentDate = Calendar.getInstance();
                // A game counts as finished as soon as its start time has passed in the device's
                // default time zone, so a game already under way lands in the finished section.
                if (gamedate.getTimeInMillis() < currentDate.getTimeInMillis()) {
                    isComplete = true;
                }

            }
        }
        return isComplete;
    }

    /**
     *
     * @param game GameDTO Object
     * @return Calendar Object of Game
     */
    private Calendar getCalendarFromDateTime(GameDTO game){

        // Unlike isGameFinished, only the pattern with a period after the weekday is tried here. A
        // date without that period yields null, and the game sorts last.
        if (!TextUtils.isEmpty(game.mdate)) {
            String date = game.mdate.trim();
            String time = game.mtime.trim();

            if(time.contains("TBA") ||
                    time.contains("ALL")) //time is not valid
            {
                time = "07:00 pm"; // fallback time for games without a fixed time
            }

            String dateTime = date + " " + time;
            SimpleDateFormat simpleformat = new SimpleDateFormat("EEE. MM/dd/yy hh:mm a", Locale.US);
            Date strDate = null;

            try {
                strDate = simpleformat.parse(dateTime);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(strDate);

                return calendar;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Re-arrange list into sections : FINISHED_GAME, NEXT_GAME, FULL_SEASON_GAME
     * @param gamesArr ArrayList of Game
     * @return  REarranged ArrayList
     */
    private ArrayList<ArrayList<GameDTO>> reArrangeListToSections(
            ArrayList<GameDTO> gamesArr) {

        ArrayList<GameDTO> finishedGameArr = new ArrayList<>();
        ArrayList<GameDTO> nextGameArr = new ArrayList<>();
        ArrayList<GameDTO> fullSeasonGameArr = new ArrayList<>();

        boolean isAddedToNextGameArr = false;

        // Trace over a sorted list of finished, finished, upcoming, upcoming: the sections become
        // [f, f], [u], [u]. The NEXT_GAME section never holds more than one game.
        for (int i = 0; i < gamesArr.size(); i++) {
            GameDTO game = gamesArr.get(i);
            if (isGameFinished(game)) {
                game.game_section = GAME_SECTION.FINISHED_GAME;
                finishedGameArr.add(game);
            } else{
                if(!isAddedToNextGameArr) {
                    game.game_section = GAME_SECTION.NEXT_GAME;
                    nextGameArr.add(game);
                    isAddedToNextGameArr = true;
                } else {
                    game.game_section = GAME_SECTION.FULL_SEASON_GAME;
                    fullSeasonGameArr.add(game);
                }
            }
        }

        // Empty sections are left out, so the result holds zero to three lists and a list's index
        // does not identify its section; scrollToNextGameSection relies on game_section instead.
        ArrayList<ArrayList<GameDTO>> sectionArr = new ArrayList<>();

        if (finishedGameArr.size() > 0) {
            sectionArr.add(finishedGameArr);
        }

        if (nextGameArr.size() > 0) {
            sectionArr.add(nextGameArr);
        }

        if (fullSeasonGameArr.size() > 0) {
            sectionArr.add(fullSeasonGameArr);
        }

        return sectionArr;
    }

    /**
     *
     * @param mdate date in string format
     * @param mtime time in string format
     * @return String Array of date & Time
     */
    private String[] getdateTimeSetMap(String mdate, String mtime) {

        String[] dateTimeArr = new String[2];
        // The schedule dictionary's timezone setting goes to TimeZoneUtil.getTimes, whose result
        // replaces the array created above and is returned directly.
        String timeZoneStr = scheduleDict.getData("timezone");

        dateTimeArr = TimeZoneUtil.getTimes(getActivity(), mdate, mtime,timeZoneStr);

        return dateTimeArr;
    }

    @Override
    public Activity getMyActivityReference() {
        // Returns null rather than the host activity.
        return null;
    }

    /**
     * This method will hit the service to get the schedule data;
     * the schedule url is taken from the schedule dict.
     */
    private void scheduleDataHit() {
        // Without a feed address, no spinner is started and no request is sent. Otherwise updateUI
        // stops the spinner when the response arrives.
        if (scheduleXMLURL != null) {
            ((TitleBarBaseActivity) getActivity()).startSppiner();
            XmlParserController xmlParserController = new XmlParserController(
                    this, 1, getActivity(), "",
                    scheduleXMLURL, false, "schedule");
            xmlParserController.requestService(null);
        }
    }

    /**
     * The constants follow the same order in which reArrangeListToSections adds its sections.
     */
    public enum GAME_SECTION {
        FINISHED_GAME, NEXT_GAME, FULL_SEASON_GAME
    }

    /**
     * One row of the schedule list. mdate and mtime hold the zone-converted values, while
     * originalDate and originalTime keep the values from the feed.
     */
    public class GameDTO implements Cloneable {
        String mopponent;
        String mloc;
        String mtime;
        String mdate;
        String mresult;
        String teamScore;
        String oppScore;
        String broadcastInfo;
        String stats_url;
        String ticket_url;
        String originalDate;
        String originalTime;

        /**
         * Set by reArrangeListToSections and read by scrollToNextGameSection to find the row of
         * the next game.
         */
        public GAME_SECTION game_section;
        Date gamedate;

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Object.clone makes a shallow copy, so the strings and the Date are shared with the
            // source object.
            return (GameDTO) super.clone();
        }

    }


}

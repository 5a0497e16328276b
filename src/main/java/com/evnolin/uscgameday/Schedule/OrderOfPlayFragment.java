/*
 * Shows a tournament's order of play as one swipeable page per day, with an optional search box
 * that narrows the current day's matches by court name. Once the calendar permissions are settled,
 * OrderOfPlayHit requests the feed URL, either directly or when a local broadcast reports the
 * permission result. setScreenData parses the returned PList into playData: one list per day,
 * sorted by date, trimmed or pointed at today or tomorrow as the scheduleday argument asks, and
 * given start and end times. It then posts a Message so that updateUI builds the pager on the
 * handler's thread. playData is shared by reference with VPagerAdapter and its pages, while
 * unfilteredPlayData keeps untouched copies that SearchFilter filters from. The time zone from
 * TimeZoneUtil is used for parsing dates and match times and for working out today.
 */
package com.evnolin.uscgameday.Schedule;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.dorririx.dateHelpers.TimeZoneUtil;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.css.OOPDateSelectorDateLabel;
import com.evnolin.uscgameday.css.SearchBarTextField;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.PList;
import com.parsers.PListArray;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements IScreen, so feed results arrive through setScreenData and updateUI; the fields below
 * carry the parsed days and the search state between those calls.
 */
public class OrderOfPlayFragment extends BaseFragment implements
        IActionController, IScreen {
    private static final String TAG = OrderOfPlayFragment.class.getSimpleName();
    /**
     * Feed address, read from the "url" argument in onActivityCreated and requested by
     * OrderOfPlayHit.
     */
    String TabURL;
    /**
     * Index of the page opened first. processData sets it only for the "today" day type; when it
     * stays 0, updateUI opens page 0.
     */
    private int setTodayTab;
    private View parentView;
    private VPagerAdapter pagerAdapter;
    private ViewPager pager;
    private PagerSlidingTabStrip indicator;
    /**
     * One list per day, each holding that day's matches. The same list objects go to VPagerAdapter
     * and its page fragments, and SearchFilter clears and refills the current day's list in place,
     * so this always reflects the active search.
     */
    private ArrayList<ArrayList<CustomOrderOfPlay>> playData;
    /**
     * Page index last reported by onPageSelected.
     */
    private int selectedPage;
    /**
     * Value of the "scheduleday" argument. "today" and "tomorrow" decide which page opens or which
     * days are kept, and "all", "today" and "tomorrow" choose the empty-schedule message.
     */
    private String dayType;
    private SearchBarTextField txtSearch;
    /**
     * Unfiltered matches of the page on screen. Every query filters from this list, so both
     * narrowing and widening a query start from the full day.
     */
    private ArrayList<CustomOrderOfPlay> searchList = new ArrayList<CustomOrderOfPlay>();
    /**
     * Replaced in onActivityCreated by white at alpha 50 of 255, about 20 percent opaque, before
     * getTabResID uses it as the background of each new tab.
     */
    private int tabBgColor = Color.GREEN;
    private int selectedTabBgColor = Color.WHITE;
    /**
     * Per-day copies taken in updateUI before any search runs; onPageSelected copies from here, so
     * a page's search never starts from a list an earlier search has cut down.
     */
    private ArrayList<ArrayList<CustomOrderOfPlay>> unfilteredPlayData;
    /**
     * Kept so that onPause removes exactly the listener that onResume added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener searchLayoutListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only inflates here; views are looked up and wired in onActivityCreated, which runs after
        // this view exists.
        parentView = inflater.inflate(R.layout.order_play_layout, container, false);
        NativeHelper.getInstance().setTitleBar();

        return parentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so the permission broadcast can start the feed
        // request only while the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(calendPermissionReceived, new IntentFilter(Constants.BC_CalenderPermissionReceived));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(calendPermissionReceived);
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the fragment;
     * setScreenData sends through it and updateUI runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must be present: titleimage, url, scheduleday, isHome and the optional
        // feed_search are all read from them.
        Bundle extras = getArguments();
        Runtime.getRuntime().gc();
        ((TitleBarBaseActivity) getActivity()).setTitleName(extras.getString("titleimage"));
        lv = (ListView) parentView.findViewById(R.id.listView);
        titleName = "OrderOfPlayFragment";
        ((TitleBarBaseActivity) getActivity()).className = "OrderOfPlayFragment";

        NativeHelper.lockUnlockDrawer(getActivity(), extras);
        handleBackClick();

        pager = (ViewPager) parentView.findViewById(R.id.pager);
        indicator = (PagerSlidingTabStrip) parentView.findViewById(R.id.pager_tab);
        indicator.setTabPaddingLeftRight(0);
        // Set before any tab exists, because getTabResID reads tabBgColor when the strip builds
        // its tabs in updateUI.
        tabBgColor = Color.argb(50, 255, 255, 255);

        // The strip forwards page changes here, and this listener restyles the tabs so that only
        // the selected one is highlighted and carries arrows.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                TextView view = (TextView) indicator.getTabViewAtPosition(position).findViewById(R.id.text);
                Drawable leftDrawable = getActivity().getResources().getDrawable(R.drawable.oop_pager_stip_left_arrow);
                Drawable rightDrable = getActivity().getResources().getDrawable(R.drawable.oop_pager_stip_right_arrow);
                // MULTIPLY tinting multiplies each arrow pixel by the configured colour, so white
                // parts of the arrow take that colour.
                int arrowColour = PListParser.stringToColor(PlistHelper.getInstance().getDefaultArrowColor());
                leftDrawable.setColorFilter(new PorterDuffColorFilter(arrowColour, PorterDuff.Mode.MULTIPLY));
                rightDrable.setColorFilter(new PorterDuffColorFilter(arrowColour, PorterDuff.Mode.MULTIPLY));

                // The first page gets no left arrow and the last page no right arrow.
                if (position == 0){
                    leftDrawable = null;
                } else if (position == pagerAdapter.getCount() - 1){
                    rightDrable = null;
                }

                view.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrable, null);

                View parentView = (View) view.getParent();
                parentView.setBackgroundColor(selectedTabBgColor);

                // Each other tab that has a view loses its arrows and gets the other-tabs colour;
                // tabs whose view is null are skipped.
                for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                    if (i != position) {
                        View parent = indicator.getTabViewAtPosition(i);
                        if (parent != null) {
                            TextView leftView = (TextView) parent.findViewById(R.id.text);
                            leftView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            ((View) leftView.getParent()).setBackgroundColor(getResources().getColor(R.color.custom_pager_other_tabs));
                        }
                    }
                }
                selectedPage = position;
                // A fresh copy from the untouched data, so searching on the new page starts from
                // all of its matches even if the previous page's list was filtered.
                searchList = new ArrayList<CustomOrderOfPlay>(unfilteredPlayData.get(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The search bar is wired only when the feed_search argument is set; without it txtSearch
        // stays null and none of these listeners exist.
        if (extras.getString("feed_search") != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            final RelativeLayout view = (RelativeLayout) parentView.findViewById(R.id.lyt_search);
            parentView.findViewById(R.id.lyt_search).setVisibility(View.VISIBLE);

            /*
             * Native Tournament Search Action
             */

            txtSearch = (SearchBarTextField) parentView.findViewById(R.id.txt_search);

            txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean ret = false;

                    // Filtering already follows each keystroke through the text watcher, so the
                    // search key only hides the keyboard; returning true consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        CommonMethod.hideKeyBoard(getActivity());
                        ret = true;

                    }

                    return ret;
                }
            });

            final TextView tvCancel = (TextView) parentView.findViewById(R.id.tvCancel);

            txtSearch.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns false so the field still handles the touch itself for focus and the
                    // cursor; the cancel label appears on the down event.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tvCancel.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing the text fires the text watcher with an empty query, which puts the
                    // current day's full list back.
                    CommonMethod.hideKeyBoard(getActivity());
                    tvCancel.setVisibility(View.GONE);
                    txtSearch.setText("");
                }
            });

            parentView.findViewById(R.id.lytSearchHint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the hint area moves focus to the field and opens the keyboard
                    // explicitly.
                    txtSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(txtSearch, 0);
                }
            });

            txtSearch.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                    // With text the field stretches to full width and drops its icon; when empty
                    // it shrinks to its content and shows the search icon again.
                    if (txtSearch.length() != 0) {
                        txtSearch.setGravity(Gravity.LEFT);
                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        txtSearch.setLayoutParams(lparams);
                        txtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {

                        txtSearch.setGravity(Gravity.LEFT);

                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        txtSearch.setLayoutParams(lparams);
                        txtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
                    }

                    // Nothing is filtered until updateUI has built the adapter, so typing before
                    // the data arrives only changes the field's look. Android's Filter runs
                    // performFiltering on a worker thread and publishResults back on the main
                    // thread.
                    if (pagerAdapter != null) {
                        pagerAdapter.getFilter().filter(cs);
                    }
                }

                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                public void afterTextChanged(Editable arg0) {
                }
            });

        }

        TabURL = extras.getString("url");
        dayType = extras.getString("scheduleday");

        lv.setTextFilterEnabled(true);
        // No request is made while the global root_config is missing.
        if (TheApplication.global.root_config != null) {
            // Above LOLLIPOP, the read and then the write calendar permissions are checked in
            // turn, and the feed is requested here only when both are held. Otherwise a permission
            // is asked for, and calendPermissionReceived starts the request when the result is
            // broadcast.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (!NativeHelper.checkPermission(getActivity(), Manifest.permission.READ_CALENDAR)) {
                    NativeHelper.getInstance().askPermission(Manifest.permission.READ_CALENDAR, getActivity(), CommonMethod.REQUEST_READ_CALENDER);
                } else {
                    if (!NativeHelper.checkPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
                        NativeHelper.getInstance().askPermission(Manifest.permission.WRITE_CALENDAR, getActivity(), CommonMethod.REQUEST_WRITE_CALENDER);
                    } else {
                        OrderOfPlayHit();
                    }
                }
            } else {
                OrderOfPlayHit();
            }
        }
    }

    private void handleBackClick() {
        // isHome chooses which title-bar button gets a listener: the home button goes through
        // handleHomeClick with these arguments, and the back button goes through handleBackClick.
        if (getArguments().getBoolean("isHome")) {
            NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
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

        NativeHelper.setHomeBackBtnVisibility(null, null, getArguments());
    }

    /**
     * Turns a yyyy-MM-dd string into weekday name, month name and two-digit day. It returns null
     * for null input or any parse failure, and getTabResID then falls back to the feed's display
     * date.
     */
    private String getLocalisedDisplayDate(String ISODate) {
        String localisedWeekDayAndDate = null;
        try {

            if(ISODate != null){

                SimpleDateFormat dateformatFr;

                // French day and month names are used only when the app locale's language is
                // French; otherwise the device default locale applies.
                if(getResources().getConfiguration().locale.getLanguage().equals(Locale.FRENCH.getLanguage())){
                    dateformatFr = new SimpleDateFormat("EEEE MMMM dd", Locale.FRENCH);
                }else{
                    dateformatFr = new SimpleDateFormat("EEEE MMMM dd");
                }

                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                // Strict parsing rejects out-of-range parts such as month 13 instead of rolling
                // them over. Both formats share one time zone, so the parsed midnight formats back
                // to the same calendar day.
                dateformat.setLenient(false);
                dateformat.setTimeZone(TimeZoneUtil.getTimeZone(getActivity(), null));
                dateformatFr.setTimeZone(dateformat.getTimeZone());
                java.util.Date date = dateformat.parse(ISODate);
                localisedWeekDayAndDate = dateformatFr.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localisedWeekDayAndDate;
    }

    @Override
    public void onResume() {
        super.onResume();
        Runtime.getRuntime().gc();
        Runtime.getRuntime().gc();
        if (getArguments().getString("feed_search") != null) {
            final RelativeLayout view = (RelativeLayout) parentView.findViewById(R.id.relativelayout);
            // Each resume adds one listener, and onPause removes it, so listeners do not pile up
            // across pause and resume.
            searchLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int heightDiff = view.getRootView().getHeight() - view.getHeight();
                    if (heightDiff <= view.getRootView().getHeight() / 3) {
                        // keyboard is not taking more than a third of the screen
                        parentView.findViewById(R.id.lyt_search).requestFocus();
                    }
                }
            };
            view.getViewTreeObserver().addOnGlobalLayoutListener(searchLayoutListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchLayoutListener != null) {
            parentView.findViewById(R.id.relativelayout).getViewTreeObserver().removeGlobalOnLayoutListener(searchLayoutListener);
            searchLayoutListener = null;
        }
    }

    /**
     * Gives each match a start and an end Date, with the end two hours after the start. One
     * pattern is chosen from the first match of the first day and reused for every match.
     */
    private void setValuesOfTime() {
        Date startDate = null;
        Date endDate = null;
        DateFormat format = null;
        Calendar cal = Calendar.getInstance();

        try {

            String eventStartTime = null;
            if (playData != null && playData.size() > 0 &&
                    playData.get(0).size() > 0) {

                // Only this first match decides between the 12-hour and 24-hour patterns, after it
                // is upper-cased and any "NOT BEFORE" prefix is stripped.
                eventStartTime = playData.get(0).get(0).getMatchTime().toUpperCase();
                if (eventStartTime.contains("NOT BEFORE")) {
                    eventStartTime = eventStartTime.replace("NOT BEFORE", "").trim();
                }

                String[] time = eventStartTime.split(":");
                Integer.parseInt(time[0]);
                String minutes = time[1].toUpperCase();
                minutes = minutes.toUpperCase();

                // "NOON" counts as afternoon: "12:00 NOON" gives the minutes part "00 NOON", which
                // becomes "00 pm" and so selects the 12-hour pattern.
                if (minutes.contains("NOON")) {
                    minutes = minutes.replace("NOON", "pm");
                }

                // An am or pm marker in the part after the colon picks the 12-hour pattern with
                // Locale.US marker names; a value such as "14:30" picks the 24-hour pattern.
                if (minutes.contains("am") || minutes.contains("AM") || minutes
                        .contains("pm") || minutes.contains("PM")) {

                    format = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
                } else {

                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                }

                format.setLenient(false);
                // Match times are read as wall-clock times in the TimeZoneUtil zone, not the
                // device zone.
                format.setTimeZone(TimeZoneUtil.getTimeZone(getActivity(), null));
            }

            // Matches are handled in list order within each day, because a chained match reads the
            // end date already stored on the match before it.
            for (int i = 0; i < playData.size(); i++) {
                for (int j = 0; j < playData.get(i).size(); j++) {
                    eventStartTime = playData.get(i).get(j).getMatchTime();
                    String eventStartDate = playData.get(i).get(j).getISODate();
                    eventStartTime = eventStartTime.toUpperCase();
                    if (eventStartTime.contains("NOT BEFORE")) {
                        eventStartTime = eventStartTime.replace("NOT BEFORE", "").trim();
                    }

                    // A time containing "BY", other than on a day's first match, is chained: it
                    // starts when the previous match ends. For example, a previous end of 15:00
                    // gives 15:00 to 17:00.
                    if (eventStartTime.contains("BY") &&
                            j > 0) {
                        startDate = playData.get(i).get(j - 1).getEndDate();
                        endDate = null;
                        // After an unreadable time the previous match has no end, so this one
                        // gets no dates either instead of stopping the matches after it.
                        if (startDate != null) {
                            cal.setTime(startDate);
                            cal.add(Calendar.HOUR_OF_DAY, 2);
                            endDate = cal.getTime();
                        }
                    } else {

                        // Other times are joined to the match's ISODate: "11:00 AM" gives
                        // "<ISODate> 11:00 AM", a start of 11:00 and an end of 13:00. A time
                        // without a colon throws outside the inner try, so the outer catch ends
                        // the loop and the later matches keep no dates.
                        String[] time = eventStartTime.split(":");
                        int hours = Integer.parseInt(time[0]);
                        String minutes = time[1].toUpperCase();
                        minutes = minutes.toUpperCase();
                        if (minutes.contains("NOON")) {
                            minutes = minutes.replace("NOON", "pm");
                        }
                        String sStart = "";

                        if (eventStartTime.contains("NOT BEFORE") &&
                                j > 0) {
                            eventStartTime = eventStartTime.replace("NOT BEFORE", "").trim();
                            time = eventStartTime.split(":");
                            hours = Integer.parseInt(time[0]);
                            minutes = time[1].toUpperCase();
                            startDate = playData.get(i).get(j - 1).getEndDate();
                            int month = startDate.getMonth();
                            int year = startDate.getYear();
                            int day = startDate.getDay();
                            sStart = (year - month - day) + " " + hours + ":" + minutes;

                        } else {

                            sStart = eventStartDate + " " + hours + ":" + minutes;
                        }

                        // A value that the chosen pattern cannot read, such as "14:30" after the
                        // first match picked the 12-hour pattern, leaves this match with null
                        // dates.
                        try {
                            startDate = format.parse(sStart);
                            cal.setTime(startDate);
                            cal.add(Calendar.HOUR_OF_DAY, 2);
                            endDate = cal.getTime();
                        } catch (Exception e) {
                            startDate = null;
                            endDate = null;
                            Logger.logE(TAG, "Unreadable match time: " + sStart);
                        }
                    }
                    // Results are written onto the match objects shared with the adapter and the
                    // pages.
                    playData.get(i).get(j).setStartDate(startDate);
                    playData.get(i).get(j).setEndDate(endDate);
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Reads Schedule.Day from the feed. Several days arrive as a PListArray and a single day as
     * one PList. Each day with matches is appended to playData in feed order.
     */
    private void parseOOPData(PList pList) {
        // PList.get takes a dotted path through the nested feed elements; the days are read only
        // when Schedule exists and has children.
        PList listSchedule = pList
                .get("TournamentOOP.OOPWrapper.OOPXML.OOP.Schedule");
        if (listSchedule != null
                && listSchedule.array != null) {

            // Search For Day
            PList listDay = pList
                    .get("TournamentOOP.OOPWrapper.OOPXML.OOP.Schedule.Day");

            if (listDay != null) {

                // k stays 0 here, because parseDayData receives it by value, so each day starts
                // counting from 0.
                int k = 0;

                // The array case is tried first; any other PList is taken as a single day.
                if (listDay instanceof PListArray) {

                    for (PList listD : listDay.array) {

                        parseDayData(listD, k);

                    }
                } else if (listDay instanceof PList) {
                    parseDayData(listDay, k);
                }
            }
        }
    }

    /**
     * Collects all matches of one day from its Court children, in court order. The list is added
     * only when it has matches, so every stored day has at least one match, which later get(0)
     * calls rely on.
     */
    private void parseDayData(PList listD, int k) {

        if (playData == null) {
            playData = new ArrayList<ArrayList<CustomOrderOfPlay>>();
        }

        ArrayList<CustomOrderOfPlay> dayMatchArr = new ArrayList<CustomOrderOfPlay>();

        if (listD.array != null) {

            for (PList listCourt : listD.array) {
                if (listCourt != null
                        && listCourt.qname.equalsIgnoreCase("Court")) {

                    ArrayList<CustomOrderOfPlay> matchArr = parseMatchData(listCourt, listD, k);
                    dayMatchArr.addAll(matchArr);
                    // k counts courts, so only the first court is parsed with k equal to 0.
                    k++;
                }

            }
        }

        // Every match of a day took displayTime from the same DisplayDate, so the comparator sees
        // equal dates and the stable sort keeps feed order.
        Collections.sort(dayMatchArr,
                new Comparator<CustomOrderOfPlay>() {
                    @Override
                    public int compare(CustomOrderOfPlay lhs,
                                       CustomOrderOfPlay rhs) {

                        Date d = new Date(lhs.displayTime);
                        Date d2 = new Date(rhs.displayTime);
                        return d2.compareTo(d);
                    }
                });

        if (!dayMatchArr.isEmpty()) {
            playData.add(dayMatchArr);
        }
    }

    /**
     * Walks Court, then Matches, then Match, building one CustomOrderOfPlay per Match. A CourtName
     * of "Centre Court" with seq "2" gives "Centre Court - Match 2", the text that the search
     * matches against.
     */
    private ArrayList<CustomOrderOfPlay> parseMatchData(PList listCourt, PList listD, int k) {

        ArrayList<CustomOrderOfPlay> courtArr = new ArrayList<CustomOrderOfPlay>();

        for (PList listMatch : listCourt.array) {

            if (listMatch != null
                    && listMatch.qname.equalsIgnoreCase("Matches")) {

                if (listMatch.array != null) {

                    for (PList list : listMatch.array) {

                        if (list.qname
                                .equalsIgnoreCase("Match")) {

                            CustomOrderOfPlay court = new CustomOrderOfPlay();

                            court.courtName = listCourt
                                    .get("CourtName").data
                                    + " - "
                                    + "Match " + list.attrs.get("seq");

                            court.matchTime = list.get("NotBefore").data;

                            court.matchLine = list.get("MatchupDisplayLine").data;

                            // k is a local copy that rises with each match, so when k is 0 on
                            // entry only the first match gets displayT true; when it is above 0,
                            // every match gets false.
                            if (k == 0) {

                                court.displayT = true;

                            } else {

                                court.displayT = false;
                            }

                            k++;

                            // Both date fields come from the enclosing Day and are the same for
                            // every match of that day.
                            court.displayTime = listD.get("DisplayDate").data;
                            court.ISODate = listD.get("ISODate").data;
                            court.displayLocalisedTimeWithoutYear = getLocalisedDisplayDate(court.ISODate);

                            courtArr.add(court);
                        }
                    }
                }
            }
        }

        return courtArr;
    }

    private void processData(PList result) {
        // Reset so that days from an earlier response are not kept; parseDayData creates the list
        // when it meets the first day.
        playData = null;
        parseOOPData(result);

        if (playData != null && playData.size() > 0) {
            if (playData.size() > 1) {
                // Days are ordered ascending by the display date of their first match.
                Collections.sort(playData,
                        new Comparator<ArrayList<CustomOrderOfPlay>>() {
                            @Override
                            public int compare(ArrayList<CustomOrderOfPlay> lhs,
                                               ArrayList<CustomOrderOfPlay> rhs) {
                                int compare = 0;

                                if (lhs != null && rhs != null &&
                                        lhs.size() > 0 && rhs.size() > 0) {

                                    Date d = new Date(lhs.get(0).displayTime);
                                    Date d2 = new Date(rhs.get(0).displayTime);
                                    compare = d.compareTo(d2);
                                }

                                return compare;
                            }
                        });
            }

            // "today" keeps every day and only records which page is today. If today's day sits at
            // index 2 after sorting, setTodayTab becomes 2 and updateUI opens that page.
            if ("today".equals(dayType)) {
                // getTime(false) gives the current wall-clock time in the TimeZoneUtil zone, held
                // in a device-zone Calendar.
                Calendar cal = getTime(false);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                ArrayList<ArrayList<CustomOrderOfPlay>> tempPlayData = new ArrayList<ArrayList<CustomOrderOfPlay>>(playData);

                for (int i = 0; i < tempPlayData.size(); i++) {
                    ArrayList<CustomOrderOfPlay> arrayList = tempPlayData.get(i);
                    CustomOrderOfPlay customOrderOfPlay = arrayList.get(0);

                    try {
                        // ISODate is parsed and read back in the device default zone, so the day,
                        // month and year fields equal the written date and compare directly with
                        // the shifted current time.
                        Date date = format.parse(customOrderOfPlay.ISODate);
                        Calendar gameCal = Calendar.getInstance();
                        gameCal.setTime(date);
                        if (gameCal.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH) && gameCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && gameCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                            // When more than one day matches, the last match wins.
                            setTodayTab = i;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("tomorrow".equals(dayType)) {
                Calendar cal = getTime(true);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                // "tomorrow" drops every day except the one dated tomorrow. Looping over a copy
                // lets playData.remove run without shifting the loop's indexes; with three days
                // and tomorrow second, only that one stays.
                ArrayList<ArrayList<CustomOrderOfPlay>> tempPlayData = new ArrayList<ArrayList<CustomOrderOfPlay>>(playData);


                for (int i = 0; i < tempPlayData.size(); i++) {
                    ArrayList<CustomOrderOfPlay> arrayList = tempPlayData.get(i);
                    CustomOrderOfPlay customOrderOfPlay = arrayList.get(0);

                    try {
                        Date date = format.parse(customOrderOfPlay.ISODate);
                        Calendar gameCal = Calendar.getInstance();
                        gameCal.setTime(date);
                        if (gameCal.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH) && gameCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && gameCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                        } else {
                            playData.remove(arrayList);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Times are filled in only after trimming, so dropped days are never processed.
            setValuesOfTime();

            // Data parsing finished

        }
    }

    @Override
    public void setScreenData(Object screenData, int event, long time,
                              boolean isFromCache) {
        Runtime.getRuntime().gc();
        // Parsing runs on the calling thread; other objects, such as a MyError, pass straight
        // through to updateUI.
        if (screenData instanceof PList) {
            processData((PList) screenData);
        }
        Message msg = new Message();
        msg.obj = screenData;
        msg.arg1 = event;
        handler.sendMessage(msg);
    }

    @Override
    public void updateUI(Message message) {

        // The whole update is skipped once the fragment has no activity or the activity is
        // finishing.
        if (getActivity() != null && !((TitleBarBaseActivity)getActivity()).isFinishing()) {
            ((TitleBarBaseActivity) getActivity()).stopSppiner();
            Runtime.getRuntime().gc();
            ((TitleBarBaseActivity) getActivity())._progressDialog = null;

            if (message.obj instanceof PList) {
                PList obj = (PList) message.obj;

                //Bind the values here
                if(playData != null && playData.size() > 0) {

                    // New per-day lists hold the untouched matches, while the adapter below keeps
                    // playData's own lists, which the search rewrites.
                    unfilteredPlayData = new ArrayList<ArrayList<CustomOrderOfPlay>>();
                    for (ArrayList<CustomOrderOfPlay> day : playData) {
                        unfilteredPlayData.add(new ArrayList<CustomOrderOfPlay>(day));
                    }
                    pagerAdapter = new VPagerAdapter(getChildFragmentManager(), playData);
                    pager.setAdapter(pagerAdapter);

                    indicator.setViewPager(pager);

                    indicator.setBackgroundColor(selectedTabBgColor);

                    indicator.setDividerColor(Color.TRANSPARENT);
                    indicator.setDividerPadding(0);
                    indicator.setIndicatorHeight(0);

                    // When page 0 is wanted, selecting page 1 and then page 0 makes the pager
                    // report a change to page 0, so onPageSelected styles the first tab.
                    if (setTodayTab == 0) {

                        pager.setCurrentItem(1);

                        pager.setCurrentItem(0);

                    } else {
                        pager.setCurrentItem(setTodayTab);
                    }
                    // The search works on the matches of the page shown; onPageSelected keeps this
                    // for every page after, and a single page never reports a selection.
                    searchList = new ArrayList<CustomOrderOfPlay>(playData.get(pager.getCurrentItem()));
                } else {
                    String errorMessage = null;

                    // The empty-schedule message comes from the config key named after dayType. A
                    // dayType that is null, "none" or another value leaves the message null when
                    // it is passed to showError.
                    if(dayType != null && !dayType.equals("none")) {

                        if(dayType.equals("all")){
                            if (TheApplication.global.root_config.get("schedules.all") != null) {
                                errorMessage = TheApplication.global.root_config.get("schedules.all").data;
                            }
                        } else if (dayType.equals("today")) {
                            if (TheApplication.global.root_config.get("schedules.today") != null) {
                                errorMessage = TheApplication.global.root_config.get("schedules.today").data;
                            }
                        } else if (dayType.equals("tomorrow")) {
                            if (TheApplication.global.root_config.get("schedules.tomorrow") != null) {
                                errorMessage = TheApplication.global.root_config.get("schedules.tomorrow").data;
                            }
                        }
                    }
                    NativeHelper.showError(errorMessage, 2, getActivity());
                }

            } else if (message.obj instanceof MyError) {

                String errorMessage = null;

                if(dayType != null && !dayType.equals("none")) {

                    if(dayType.equals("all")){
                        if (TheApplication.global.root_config.get("schedules.all") != null) {
                            errorMessage = TheApplication.global.root_config.get("schedules.all").data;
                        }
                    } else if (dayType.equals("today")) {
                        if (TheApplication.global.root_config.get("schedules.today") != null) {
                            errorMessage = TheApplication.global.root_config.get("schedules.today").data;
                        }
                    } else if (dayType.equals("tomorrow")) {
                        if (TheApplication.global.root_config.get("schedules.tomorrow") != null) {
                            errorMessage = TheApplication.global.root_config.get("schedules.tomorrow").data;
                        }
                    }
                }

                // Error code 1 shows the same per-day message as an empty schedule; any other code
                // lets showError pick a message from the code.
                if (((MyError) message.obj).getErrorcode() == 1) {

                    NativeHelper.showError(errorMessage, 2, getActivity());
                } else {
                    NativeHelper.showError(((MyError) message.obj).getErrorcode(), getActivity());
                }
            }
        } else {
            Logger.logE(TAG, "getactivity is null");
        }


    }

    /**
     * Shifts the device's current time to the wall clock of the TimeZoneUtil zone. With the device
     * at UTC+1 and the target at UTC-5, both without DST, 10:00 loses 1 hour and gains -5 hours,
     * reading 04:00. The Calendar keeps the device zone, so only its fields show the target zone's
     * time.
     */
    private Calendar getTime(boolean isNextDay) {

        Calendar calendar = Calendar.getInstance();
        TimeZone fromTimeZone = calendar.getTimeZone();
        TimeZone toTimeZone = TimeZoneUtil.getTimeZone(getActivity(), null);

        calendar.setTimeZone(fromTimeZone);
        calendar.add(Calendar.MILLISECOND, fromTimeZone.getRawOffset() * -1);
        // The DST check uses the instant already shifted, so the result can be off by the DST
        // amount near a changeover.
        if (fromTimeZone.inDaylightTime(calendar.getTime())) {
            calendar.add(Calendar.MILLISECOND, calendar.getTimeZone().getDSTSavings() * -1);
        }

        calendar.add(Calendar.MILLISECOND, toTimeZone.getRawOffset());
        if (toTimeZone.inDaylightTime(calendar.getTime())) {
            calendar.add(Calendar.MILLISECOND, toTimeZone.getDSTSavings());
        }

        // The extra day is added after the shift, so tomorrow is counted in the target zone.
        if (isNextDay)
            calendar.add(Calendar.DATE, 1);

        return calendar;
    }

    @Override
    public Activity getMyActivityReference() {
        // Returns null, so callers get no activity from this screen through this method.
        return null;
    }

    /**
     * Feeds the day lists to the pager, supplies custom tab views to the strip and hands out the
     * search filter.
     */
    public class VPagerAdapter extends FragmentPagerAdapter implements
            PagerSlidingTabStrip.CustomTabProvider, Filterable {

        /**
         * The same list object as the fragment's playData when it is built in updateUI, so
         * SearchFilter's edits show up here.
         */
        private ArrayList<ArrayList<CustomOrderOfPlay>> playData;

        public VPagerAdapter(FragmentManager fm, ArrayList<ArrayList<CustomOrderOfPlay>> playData) {
            super(fm);
            this.playData = playData;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the first match's display text with a fixed suffix removed.
            return this.playData.get(position).get(0).getDisplayTime().replace(", 2016", "");
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the day's list by reference, not a copy.
            return new OrderPlayFragment(getActivity(), this.playData.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are built again on notifyDataSetChanged, so a page shows its list as the
            // search left it.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return this.playData == null ? 0 : this.playData.size();
        }

        @Override
        public Filter getFilter() {
            // Returns a new filter on each call; SearchFilter reads the fragment's searchList,
            // playData and pager directly.
            return new SearchFilter();
        }

        @Override
        public View getTabResID(int position) {
            // Tabs are inflated fresh with the dim tab colour; onPageSelected then recolours the
            // selected tab.
            View view = getActivity().getLayoutInflater().inflate(R.layout.oop_tab, null);
            View parentView = view.findViewById(R.id.text_parent);
            parentView.setBackgroundColor(tabBgColor);
            OOPDateSelectorDateLabel textView = (OOPDateSelectorDateLabel) parentView.findViewById(R.id.text);
            CustomOrderOfPlay court = this.playData.get(position).get(0);

            // The localised date is preferred and the feed's display text is the fallback; both
            // are padded with spaces on each side.
            if(court.displayLocalisedTimeWithoutYear != null){
                textView.setText("             " + court.displayLocalisedTimeWithoutYear + "             ");
            } else {
                textView.setText("             " + court.getDisplayTime() + "             ");
            }
            return view;
        }
    }

    public class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is lower-cased once, and a match is kept when its lower-cased court name
            // contains it. "match 2" keeps "Centre Court - Match 2" and the second match of every
            // other court.
            CharSequence sequence = constraint.toString().toLowerCase();

            FilterResults newFilterResults = new FilterResults();

            if (sequence != null && sequence.length() > 0) {
                ArrayList<CustomOrderOfPlay> auxData = new ArrayList<CustomOrderOfPlay>();

                Runtime.getRuntime().gc();
                for (int i = 0; i < searchList.size(); i++) {
                    Boolean displayTime = searchList.get(i).getMatchTime().toLowerCase().contains(sequence);

                    Boolean playerName = searchList.get(i).getMatchTime().toLowerCase().contains(sequence);
                    if (searchList.get(i).getCourtName().toLowerCase().contains(sequence))
                        auxData.add(searchList.get(i));
                }

                newFilterResults.count = auxData.size();
                newFilterResults.values = auxData;
            } else {
                // An empty query returns the whole searchList, which restores the day's full list.
                newFilterResults.count = playData.get(pager.getCurrentItem()).size();
                newFilterResults.values = searchList;
            }
            return newFilterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            Runtime.getRuntime().gc();
            ArrayList<CustomOrderOfPlay> resultData = new ArrayList<CustomOrderOfPlay>();

            resultData = (ArrayList<CustomOrderOfPlay>) results.values;
            // Runs on the main thread and replaces the current day's shared list with the results;
            // notifyDataSetChanged then makes the pager rebuild the pages from it.
            playData.get(pager.getCurrentItem()).clear();
            playData.get(pager.getCurrentItem()).addAll(resultData);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the title-bar spinner, which updateUI stops again, and issues a GET for TabURL through
     * XmlParserController with this fragment as its screen.
     */
    private void OrderOfPlayHit() {
        Runtime.getRuntime().gc();

        ((TitleBarBaseActivity) getActivity()).startSppiner();

        new XmlParserController(this, 1,
                getActivity(),
                "get", TabURL, false, "orderofplay")
                .requestService(null);
    }

    ListView lv;

    /**
     * Starts the feed request whenever the calendar-permission broadcast arrives, whatever the
     * permission result.
     */
    BroadcastReceiver calendPermissionReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OrderOfPlayHit();
        }
    };
}

/*
 * Shows a searchable list of practice-court bookings fetched from a remote feed and lets the user
 * add a booking to the device calendar. onActivityCreated reads the fragment arguments, sets up
 * the title bar and the optional search bar, and then calls practiceCourtDataHit. That method
 * starts a spinner and hands the url to XmlParserController with this fragment as the callback.
 * setScreenData posts each result to a Handler, so updateUI runs on the fragment's thread; it
 * parses the events into CustomPracticeCourt items, which are held both in the adapter and in
 * searchList, works out their start and end dates, and attaches the adapter or shows an error.
 * Typing filters the rows through SearchFilter, and each row's calendar icon opens a calendar edit
 * screen, asking for READ_CALENDAR first if needed.
 */
package com.evnolin.uscgameday.Schedule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorririx.Logs.Logger;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.css.OOPMatchDetailLabel;
import com.evnolin.uscgameday.css.OOPMatchTextLabel;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class PracticeCourtFragment extends BaseFragment implements IActionController, IScreen {
    private static final String TAG = PracticeCourtFragment.class.getSimpleName();
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[0-9\\/0-9\\/0-9]");
    String Detailurl;
    ListView listView;
    FeedAdapter feedAdapter;
    String TabURL;
    boolean hasNONE = false;
    boolean hasDATE = false;
    boolean hasImage = false;
    boolean isUrl;
    Boolean isDone = false;
    private View parentView;
    private EditText txtSearch;
    /**
     * Full list of every parsed item. publishResults replaces the adapter's contents with filter
     * results, so each search starts from this list rather than from whatever the adapter
     * currently shows.
     */
    private ArrayList<CustomPracticeCourt> searchList = new ArrayList<CustomPracticeCourt>();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * A Handler built without an explicit Looper binds to the looper of the thread that creates
     * the fragment. setScreenData sends results here so that updateUI touches views on that
     * thread, whichever thread the controller calls back on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.listscreen21, container, false);


        NativeHelper.getInstance().setTitleBar();
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every later read (titleimage, url, feed_search, isHome) assumes the caller set arguments
        // on this fragment; a missing bundle fails at the next line.
        final Bundle extras = getArguments();


        this.titleName = extras.getString("titleimage");
        ((TitleBarBaseActivity) getActivity()).setTitleName(this.titleName);
        ((TitleBarBaseActivity) getActivity()).className = getClass().getName();
        NativeHelper.lockUnlockDrawer(getActivity(), extras);
        listView = (ListView) parentView.findViewById(R.id.listView);

        handleBackClick();
        // The search bar is wired only when the feed_search argument is present. Otherwise
        // txtSearch stays null, and onResume checks the same argument before touching any search
        // views.
        if (extras.getString("feed_search") != null) {
            // Keeps the soft keyboard closed when the screen opens, even though the search field
            // is visible.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            parentView.findViewById(R.id.lyt_search).setVisibility(View.VISIBLE);
            txtSearch = (EditText) parentView.findViewById(R.id.txt_search);
            txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // The keyboard's search key only hides the keyboard, because the TextWatcher
                    // below has already filtered the list on every keystroke.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        CommonMethod.hideKeyBoard(getActivity());
                        return true;
                    }
                    return false;
                }
            });
            final TextView tvCancel = (TextView) parentView.findViewById(R.id.tvCancel);
            txtSearch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false after showing Cancel lets the EditText still handle the
                    // touch normally, so it gains focus and places the cursor.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tvCancel.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });
            // Tapping the hint area focuses the field and opens the keyboard explicitly, since the
            // window was told to keep the keyboard hidden.
            parentView.findViewById(R.id.lytSearchHint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(txtSearch, 0);
                }
            });
            txtSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // The search icon is shown as a left drawable only while the field is empty
                    // and is removed once text is typed; gravity is left in both cases.
                    if (txtSearch.length() != 0) {
                        txtSearch.setGravity(Gravity.LEFT);
                        txtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        txtSearch.setGravity(Gravity.LEFT);
                        txtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon, 0, 0, 0);
                    }
                    // The adapter is created further down in this method, but this listener only
                    // fires after user input, by which time feedAdapter is set.
                    feedAdapter.getFilter().filter(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonMethod.hideKeyBoard(getActivity());
                    tvCancel.setVisibility(View.GONE);
                    // Clearing the text fires onTextChanged with an empty string, which filters
                    // with no constraint and so puts all of searchList back into the adapter.
                    txtSearch.setText("");
                }
            });
        }
        TabURL = extras.getString("url");
        // The resource id 0 is never inflated, because getView below inflates its own row layout.
        feedAdapter = new FeedAdapter(getActivity(), 0);
        listView.setTextFilterEnabled(true); // enabling filtering for the list
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                getData(position);
            }
        });
        // The request is started only after the adapter exists, because updateUI adds parsed items
        // straight into feedAdapter.
        practiceCourtDataHit();
    }

    private void handleBackClick() {
        // An isHome argument swaps the back button for a home button with its own click handler;
        // otherwise the home button is hidden and back is routed through NativeHelper.
        if (getArguments().getBoolean("isHome")) {
            NativeHelper.getBackButton().setVisibility(View.GONE);
            NativeHelper.getHomeButton().setVisibility(View.VISIBLE);
            NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
                }
            });
        } else {
            NativeHelper.getHomeButton().setVisibility(View.GONE);
            NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleBackClick(getActivity());
                }
            });
        }
        NativeHelper.setHomeBackBtnVisibility(null, null, getArguments());
    }

    void getData(int position) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.PERMISSION_CALENDER:
                // permissions[1] carries the list position of the row that asked for the calendar
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Example: tapping the icon on row 3 requested {READ_CALENDAR, "3"}, so on
                    // grant this opens the calendar for item 3. A denial or an empty result array
                    // does nothing.
                    feedAdapter.openCalendar(Integer.parseInt(permissions[1]));
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same feed_search check as in onActivityCreated guards all search-related views.
        if (getArguments().getString("feed_search") != null) {
            final RelativeLayout view = (RelativeLayout) parentView.findViewById(R.id.relativelayout);
            if (view != null && view.getViewTreeObserver() != null) {
                // The previous listener is removed before a new one is added, so repeated resumes
                // do not pile up layout listeners on the same view.
                if (layoutListener != null)
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Focus moves to the search layout only when the layout fills at least two
                        // thirds of the root height. Example: root 1800 and view 1500 gives 300 <=
                        // 600, so focus is requested; a view of 900 gives 900 > 600, so nothing
                        // happens.
                        if ((view.getRootView().getHeight() - view.getHeight()) <= (view.getRootView().getHeight() / 3)) {
                            parentView.findViewById(R.id.lyt_search).requestFocus();
                        }
                    }
                };
                view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    /**
     * Caches a row's sub-views and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    public static class ViewHolder {
        public OOPMatchTextLabel txtCourtName;
        public OOPMatchDetailLabel txtPlayerName;
        public OOPMatchDetailLabel txtStartTime;
        public ImageView imgCalender;
    }

    /**
     * Works out a start and end Date for every adapter item, which openCalendar later passes to
     * the calendar intent as begin and end times. One pattern, picked from the first item, is used
     * for all items: if the text after the first colon has no AM/PM marker, a 24-hour pattern is
     * used; otherwise a 12-hour pattern with Locale.US is used. Both patterns are strict and use
     * the US/Pacific zone. Example: "Not Before 10:30 AM" is stripped to "10:30 AM", the part
     * after the colon is "30 AM", and so the 12-hour pattern is chosen.
     */
    private void setValuesOfTime() {
        Date startDate = null;
        Date endDate = null;
        try {
            DateFormat format = null;

            Calendar cal = Calendar.getInstance();
            if (feedAdapter.getCount() > 0) {
                String str = feedAdapter.getItem(0).getEventStartTime().replace("Not Before", "").trim();
                String str_time_split[] = str.split(":");
                int hour = Integer.parseInt(str_time_split[0]);
                String min_am_pm = str_time_split[1].toUpperCase();
                if (!min_am_pm.contains("am") && !min_am_pm.contains("AM") && !min_am_pm.contains("pm") && !min_am_pm.contains("PM"))
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                else
                    format = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
                format.setLenient(false);
                format.setTimeZone(TimeZone.getTimeZone("US/Pacific"));
            }
            // Items are handled in list order, because a "By" item takes its start from the end
            // date already stored on the item before it.
            for (int i = 0; i < feedAdapter.getCount(); i++) {
                String eventTime = feedAdapter.getItem(i).getEventStartTime();
                String eventDate = feedAdapter.getItem(i).getEventStartDate();
                if (eventTime.contains("Not Before"))
                    eventTime = eventTime.replace("Not Before", "").trim();
                // A "By" item starts when the previous item ends. If both raw time strings are all
                // digits, the hour offset comes from their numeric values; otherwise the slot
                // lasts one hour. Any exception here reaches the outer catch, which ends the whole
                // loop and leaves later items without dates.
                if (eventTime.contains("By")) {

                    startDate = feedAdapter.getItem(i - 1).getEndDate();
                    cal.setTime(startDate);
                    String eventEndTime = feedAdapter.getItem(i).getEventEndTime();
                    String eventStartTime = feedAdapter.getItem(i).getEventStartTime();
                    if (eventEndTime != null && eventStartTime.matches("\\d+") && eventEndTime.matches("\\d+"))
                        cal.add(Calendar.HOUR_OF_DAY, (Integer.parseInt(eventStartTime) - Integer.parseInt(eventEndTime)));
                    else
                        cal.add(Calendar.HOUR_OF_DAY, 1);

                    endDate = cal.getTime();


                } else {
                    String str = eventTime;
                    String str_time_split[] = str.split(":");
                    int hour = Integer.parseInt(str_time_split[0]);
                    String min_am_pm = str_time_split[1].toUpperCase();
                    String taskDate = "";
                    if (eventTime.contains("Not Before")) {
                        str = str.replace("Not Before", "").trim();
                        str_time_split = str.split(":");
                        hour = Integer.parseInt(str_time_split[0]);
                        min_am_pm = str_time_split[1].toUpperCase();


                        startDate = feedAdapter.getItem(i - 1).getEndDate();
                        int int_month = startDate.getMonth();
                        int int_year = startDate.getYear();
                        int int_day = startDate.getDay();

                        taskDate = (int_year - int_month - (int_day)) + " " + hour + ":" + min_am_pm;

                    } else {
                        // Integer.parseInt drops a leading zero, so a time of "09:30 AM" on an
                        // item becomes the item's day text followed by " 9:30 AM" before parsing.
                        taskDate = eventDate + " " + hour + ":" + min_am_pm;
                    }

                    try {
                        // format is always set when this line runs, because the loop only runs
                        // when the adapter has at least one item, which is also the condition
                        // under which the pattern was chosen.
                        startDate = format.parse(taskDate);
                        cal.setTime(startDate);
                        String eventEndTime = feedAdapter.getItem(i).getEventEndTime();
                        String eventStartTime = feedAdapter.getItem(i).getEventStartTime();
                        if (eventEndTime != null) {
                            // Both times go through the same pattern and zone, so their difference
                            // does not depend on the device time zone. The pattern follows whether
                            // the start time has an AM/PM marker; if parse throws, the catch below
                            // skips the dates.
                            SimpleDateFormat sdf = new SimpleDateFormat((min_am_pm.contains("AM") || min_am_pm.contains("PM")) ? "hh:mm aa" : "HH:mm");
                            Date endTime = sdf.parse(eventEndTime);
                            Date startTime = sdf.parse(eventStartTime);

                            long diff = (endTime.getTime() - startTime.getTime());

                            // The difference is truncated to whole hours. Example: "9:30 AM" to
                            // "11:00 AM" is 5,400,000 ms, and dividing by 3,600,000 gives 1, so
                            // the end date is one hour after the start.
                            int hours = (int) (diff / (1000 * 60 * 60));

                            cal.add(Calendar.HOUR_OF_DAY, hours);

                        } else
                            cal.add(Calendar.HOUR_OF_DAY, 1);
                        endDate = cal.getTime();
                    } catch (Exception e) {
                    }
                }
                // Each item is updated in place, so the next "By" item can read this end date
                // through getItem(i - 1).
                feedAdapter.getItem(i).setStartDate(startDate);
                feedAdapter.getItem(i).setEndDate(endDate);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Walks the events array of the parsed tree and turns each non-null event into one
     * CustomPracticeCourt, which is added to both the adapter and searchList.
     */
    private void parsePracticeCourtData(PList tree) {


        PList listEvents = tree.get("events");
        if (listEvents != null) {
            if (listEvents.array != null) {
                for (PList listEvent : listEvents.array) {
                    if (listEvent != null) {
                        CustomPracticeCourt customPracticeCourt = new CustomPracticeCourt();
                        // Player names are joined as first and last name pairs separated by ", ".
                        // Example: two players become "Ann Lee, Bo Park". Player names stay unset
                        // when the event has no players array.
                        StringBuffer buf = new StringBuffer();
                        if (listEvent.get("players") != null) {
                            if (listEvent.get("players").array != null) {
                                for (PList listPlayers : listEvent.get("players").array) {
                                    HashMap<String, String> hMapPlayer = listPlayers.attrs;
                                    if (buf.length() == 0) {
                                        buf.append(hMapPlayer.get("firstname") + " " + hMapPlayer.get("lastname"));
                                    } else {
                                        buf.append(", " + hMapPlayer.get("firstname") + " " + hMapPlayer.get("lastname"));
                                    }
                                }
                                customPracticeCourt.setPlayerNames(buf.toString());
                            }
                        }

                        HashMap<String, String> hMapEvent = listEvent.attrs;
                        if (hMapEvent != null) {
                            // Court and start time come from the event's own attributes; the end
                            // time is set only when the feed provides one, and setValuesOfTime
                            // falls back to a one-hour slot without it.
                            customPracticeCourt.setCourtName(hMapEvent.get("court"));
                            customPracticeCourt.setEventStartTime(hMapEvent.get("starttime"));
                            if (hMapEvent.get("endtime") != null)
                                customPracticeCourt.setEventEndTime(hMapEvent.get("endtime"));
                        }

                        // The day comes from the attributes of the enclosing events node, so every
                        // event in one response shares the same date text.
                        if (listEvents.attrs != null) {
                            customPracticeCourt.setEventStartDate(listEvents.attrs.get("day"));
                        }
                        feedAdapter.add(customPracticeCourt);
                        searchList.add(customPracticeCourt);
                    }
                }
            }
        }
    }

    @Override
    public void setScreenData(Object screenData, int event, long expTime, boolean isCache) {
        // The event code travels in arg1. expTime and isCache are not used by this screen.
        Message msg = new Message();
        msg.obj = screenData;
        msg.arg1 = event;
        handler.sendMessage(msg);
    }

    @Override
    public void updateUI(Message message) {

        // The response can arrive after the activity has gone away or is finishing; in that case
        // nothing is touched and only a log line is written.
        if (((TitleBarBaseActivity) getActivity()) != null && !((TitleBarBaseActivity) getActivity()).isFinishing()) {
            ((TitleBarBaseActivity) getActivity()).stopSppiner();
            ((TitleBarBaseActivity) getActivity())._progressDialog = null;
            System.out.println("inside set screen............");
            if (message.obj instanceof PList) {
                PList tree = (PList) message.obj;
                parsePracticeCourtData(tree);
                // Dates are computed before the adapter is attached, so the calendar intents for
                // visible rows already have begin and end times.
                if (feedAdapter.getCount() > 0) {
                    setValuesOfTime();
                    listView.setAdapter(feedAdapter);
                } else {
                    // When the response parses to no items, the screen shows the message
                    // configured under schedules.practice, using display mode 2 for showError.
                    String custom_server_error = null;
                    if (TheApplication.global.root_config.get("schedules.practice") != null)
                        custom_server_error = TheApplication.global.root_config.get("schedules.practice").data;
                    NativeHelper.showError(custom_server_error, 2, getActivity());
                }
            } else if (message.obj instanceof MyError) {
                // Error code 0 shows the network error string, 1 shows the configured practice
                // message, and 99999 shows the generic server response message; any other code
                // shows nothing.
                switch (((MyError) message.obj).getErrorcode()) {
                    case 0:
                        NativeHelper.showError(getResources().getString(R.string.network_error), 0, getActivity());
                        break;
                    case 1:
                        String custom_server_error = null;
                        if (TheApplication.global.root_config.get("schedules.practice") != null)
                            custom_server_error = TheApplication.global.root_config.get("schedules.practice").data;
                        NativeHelper.showError(custom_server_error, 2, getActivity());
                        break;
                    case 99999:
                        NativeHelper.showError(getResources().getString(R.string.server_response_error_msg), 0, getActivity());
                        break;
                }
            }
        } else {
            Logger.logE(TAG, "getactivity is null");
        }
    }

    @Override
    public Activity getMyActivityReference() {
        return null;
    }

    private void practiceCourtDataHit() {
        ((TitleBarBaseActivity) getActivity()).startSppiner();
        XmlParserController practiceCourtController = new XmlParserController(this, 1, getActivity(), "get", TabURL, false, "practicecourt");
        // The request is sent with a null argument, and the result comes back through
        // setScreenData on this fragment.
        practiceCourtController.requestService(null);
    }

    /**
     * Holds one feed entry. Both constructors turn null arguments into empty strings so readers
     * never see null fields, and toString returns the title.
     */
    static class FeedItem {
        public String title;
        public String desc;
        public String pub_date;
        public String content;
        public String link;

        FeedItem(String title, String desc, String pub_date, String content) {
            if (title == null) {
                title = "";
            }
            if (desc == null) {
                desc = "";
            }
            if (pub_date == null) {
                pub_date = "";
            }
            if (content == null) {
                content = "";
            }
            this.title = title;
            this.desc = desc;
            this.pub_date = pub_date;
            this.content = content;

        }

        FeedItem(String title, String desc, String pub_date, String content, String link) {
            if (title == null) {
                title = "";
            }
            if (desc == null) {
                desc = "";
            }
            if (pub_date == null) {
                pub_date = "";
            }
            if (content == null) {
                content = "";
            }
            if (link == null) {
                link = "";
            }
            this.title = title;
            this.desc = desc;
            this.pub_date = pub_date;
            this.content = content;
            this.link = link;

        }

        @Override
        public String toString() {
            super.toString();
            return title;
        }

    }

    /**
     * An ArrayAdapter of CustomPracticeCourt rows whose filtering is done by SearchFilter against
     * searchList instead of ArrayAdapter's default filter.
     */
    class FeedAdapter extends ArrayAdapter<CustomPracticeCourt> implements
            Filterable {
        LayoutInflater layoutInflater;

        FeedAdapter(Context con, int textViewResourceId) {
            super(con, textViewResourceId);

            layoutInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public Filter getFilter() {
            // A new SearchFilter is returned on every call, so each keystroke filters with a fresh
            // instance.
            return new SearchFilter();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                // new row created
                convertView = layoutInflater.inflate(
                        R.layout.practice_court_items, null);
                holder = new ViewHolder();
                holder.txtCourtName = (OOPMatchTextLabel) convertView.findViewById(R.id.txt_court_name);
                holder.txtPlayerName = (OOPMatchDetailLabel) convertView.findViewById(R.id.txt_player_name);
                holder.txtStartTime = (OOPMatchDetailLabel) convertView.findViewById(R.id.txt_start_time);
                holder.imgCalender = (ImageView) convertView.findViewById(R.id.img_calender);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            CustomPracticeCourt customPracticeCourt = getItem(position);

            // The listener is replaced on every bind so that it captures this row's current
            // position rather than the position from a recycled row's earlier use.
            holder.imgCalender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentapiVersion = Build.VERSION.SDK_INT;
                    try {
                        // Below Ice Cream Sandwich the tap does nothing. On newer versions, if
                        // READ_CALENDAR is not yet held, the row position is appended to the
                        // permission array and recovered in onRequestPermissionsResult; exceptions
                        // thrown while handling the tap are swallowed.
                        if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            if (!NativeHelper.checkPermission(getActivity(), Manifest.permission.READ_CALENDAR)) {
                                requestPermissions(new String[]{
                                        Manifest.permission.READ_CALENDAR, String.valueOf(position)
                                }, Constants.PERMISSION_CALENDER);
                            } else {
                                openCalendar(position);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });


            // Court names and start times are localised through CommonMethod before display;
            // player names are shown as parsed.
            holder.txtCourtName
                    .setText(CommonMethod.getLocalisedCourtName(getActivity(), customPracticeCourt.getCourtName()));
            holder.txtPlayerName.setText(customPracticeCourt.getPlayerNames());

            holder.txtStartTime.setText(CommonMethod.getLocalisedMatchTime(getActivity(), customPracticeCourt
                    .getEventStartTime()));

            return convertView;
        }

        /**
         * Builds an ACTION_EDIT intent with the calendar event MIME type. The location is the
         * localised court name, followed by " | " and the configured event name when that name
         * exists; the description is the configured event url; the title is the player names;
         * begin and end times are the dates set by setValuesOfTime, in epoch milliseconds. Any
         * value that is missing is simply left out. Example: court "Court 2" with a configured
         * name gives "Court 2 | " followed by that name.
         */
        private void openCalendar(int position) {
            if (getItem(position) != null) {
                Intent calIntent = new Intent(Intent.ACTION_EDIT);
                calIntent.setType("vnd.android.cursor.item/event");
                calIntent.putExtra("allDay", false);
                PList oopOptions = TheApplication.global.root_config.get("oopOptions.eventName");
                PList eventUrl = TheApplication.global.root_config.get("oopOptions.eventUrl");
                if (getItem(position) != null)
                    if (getItem(position).courtName != null) {
                        if (oopOptions != null)
                            calIntent.putExtra("eventLocation", CommonMethod.getLocalisedCourtName(getActivity(), getItem(position).courtName) + " | " + oopOptions.data);
                        else
                            calIntent.putExtra("eventLocation", CommonMethod.getLocalisedCourtName(getActivity(), getItem(position).courtName));
                    }
                if (eventUrl != null)
                    calIntent.putExtra("description", eventUrl.data);
                if (getItem(position).getPlayerNames() != null)
                    calIntent.putExtra("title", getItem(position).getPlayerNames());
                if (getItem(position).getStartDate() != null)
                    calIntent.putExtra("beginTime", getItem(position).getStartDate().getTime());
                if (getItem(position).getEndDate() != null)
                    calIntent.putExtra("endTime", getItem(position).getEndDate().getTime());
                startActivity(calIntent);
            }
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread. This
     * filter matches case-insensitive substrings of the court name, the player names or the start
     * time, and an empty query returns all of searchList.
     */
    public class SearchFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            if (filterString != null && filterString.length() > 0) {
                ArrayList<CustomPracticeCourt> filterList = new ArrayList<CustomPracticeCourt>();

                for (int i = 0; i < searchList.size(); i++) {
                    String time = searchList.get(i).getEventStartTime();
                    Boolean isTimeFound = searchList.get(i).getEventStartTime().toLowerCase().contains(filterString);
                    // Example: the query "court 2" lowercases to "court 2" and keeps every item
                    // whose court name contains it, such as "Court 2" or "Court 21".
                    if (searchList.get(i).getCourtName().toLowerCase()
                            .contains(filterString)
                            ||
                            searchList.get(i)
                                    .getPlayerNames().toLowerCase()
                                    .contains(filterString)
                            || searchList.get(i).getEventStartTime().toLowerCase().contains(filterString)
                            ) {
                        filterList.add(searchList.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = feedAdapter.getCount();
                // With an empty query the full list is passed back, which restores every row after
                // the search is cleared.
                results.values = searchList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            ArrayList<CustomPracticeCourt> filteredData = new ArrayList<CustomPracticeCourt>();

            ArrayList<CustomPracticeCourt> resultData = (ArrayList<CustomPracticeCourt>) results.values;
            // clear only empties the adapter's internal list, which the two-argument ArrayAdapter
            // constructor created separately. searchList, which may be the very list in
            // results.values, therefore survives and can be copied back in here.
            feedAdapter.clear();
            if (resultData != null)
                for (CustomPracticeCourt fi : resultData) {
                    feedAdapter.add(fi);
                }
            // notifyDataSetChanged is called once after the bulk add so the ListView redraws with
            // the filtered rows.
            feedAdapter.notifyDataSetChanged();
        }

    }
}

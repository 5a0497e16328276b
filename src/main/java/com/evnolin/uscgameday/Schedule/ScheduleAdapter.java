/*
 * Feeds a sectioned list of games, one section per inner list, with a header naming the section's
 * kind and a row per game showing both teams, logos, scores, date, time, broadcast info and one
 * action button. The next-game row carries a countdown that a single background thread refreshes
 * once per second by posting to a Handler; the owning screen must call stopCounter to end that
 * thread. getRowView stores the ticket or stats URL in the button's tags, and onClick reads them
 * back to open a web view fragment or the stats activity. Row taps on upcoming games open a
 * calendar event editor, while finished games only show a toast. Missing ticket and stats URLs are
 * looked up by game date in PLists keyed by yyyy-MM-dd.
 */
package com.evnolin.uscgameday.Schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorririx.Logs.Logger;
import com.evnolin.uscgameday.SectionAdapter;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.css.SchedulesCountdownTitleLabel;
import com.evnolin.uscgameday.css.SchedulesCountdownValueLabel;
import com.evnolin.uscgameday.css.SchedulesLocationNameLabel;
import com.evnolin.uscgameday.css.SchedulesScoreLabel;
import com.evnolin.uscgameday.css.SchedulesSectionLabel;
import com.evnolin.uscgameday.css.SchedulesTeamNameLabel;
import com.evnolin.uscgameday.css.SchedulesTimeLabel;
import com.evnolin.uscgameday.util.CommonMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ScheduleAdapter extends SectionAdapter implements View.OnClickListener {
    /**
     * Outer list is the sections and inner lists are their rows; every inner list must be
     * non-empty because the header reads its first game.
     */
    private ArrayList<ArrayList<ScheduleFragment.GameDTO>> gameArr;
    private int resource;
    private Context ctx;
    private Typeface titleTypefaceBold;
    private Typeface mainTypefaceBold;
    private Typeface mainTypeface;
    /**
     * Base URL and file extension for team logos; a logo URL is built as
     * base/encoded_team_name.extension.
     */
    private String urlforimages, imageExtension;
    private DisplayImageOptions options;
    /**
     * matchStats and matchTickets are dictionaries keyed by yyyy-MM-dd date strings whose data is
     * a URL; scheduleOptions is loaded lazily from the root config.
     */
    private PList matchStats, matchTickets, scheduleOptions;
    /**
     * Appended after each game time; the constructor turns null into an empty string so rows never
     * show the word null.
     */
    private String plistTimeZone;
    private String titleName;
    /**
     * Main app color string in the format PListParser.stringToColor accepts; null when the config
     * lacks it, and each reader then uses its own fallback.
     */
    private String APPCOLORMAIN;
    private static final String TAG = ScheduleAdapter.class.getSimpleName();

    /**
     * Created on the first next-game bind; a non-null handler marks the counter thread as started,
     * so each adapter starts at most one thread.
     */
    private Handler handler;
    /**
     * Most recently bound countdown view; because list rows are recycled, each tick updates
     * whichever view last showed the next game.
     */
    private View tickingCounterView;
    private Thread counterThread;
    public Hashtable<Integer, Boolean> visibleStatus = new Hashtable<Integer, Boolean>();
    private int currentSectionPostion;
    /**
     * Countdown target, assigned in getRowView before setupCounter runs, so it is set before the
     * thread's first tick reads it.
     */
    private Date nextGameDate;


    /**
     * Stores the data and lookup tables, then loads the fonts and main color from the global root
     * config.
     */
    public ScheduleAdapter(Context context, ArrayList<ArrayList<ScheduleFragment.GameDTO>> gameArr, int resource, String urlForImages,
                           String imageExtension, PList matchStats, PList matchTickets, String timeZone, String titleName) {
        this.resource = resource;
        this.urlforimages = urlForImages;
        this.imageExtension = imageExtension;
        this.gameArr = gameArr;
        this.matchStats = matchStats;
        this.matchTickets = matchTickets;
        ctx = context;
        this.titleName = titleName;
        // Logos are cached in memory and on disk so recycled rows do not refetch them; EXIF
        // orientation is applied to decoded images.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        plistTimeZone = timeZone;
        if (plistTimeZone == null) {
            plistTimeZone = "";
        }

        String titleFontBold = TheApplication.global.root_config.getData("fonts.title.font-bold");
        String menuFontReg = TheApplication.global.root_config.getData("fonts.menu.font-regular");
        String menuFontBold = TheApplication.global.root_config.getData("fonts.menu.font-bold");
        APPCOLORMAIN = TheApplication.global.root_config.getData("colors.app_color_main");

        // Each font loads only when the config names it; an exception on one skips those after it
        // in this block, and their typefaces stay null.
        try {
            if (!TextUtils.isEmpty(menuFontReg))
                mainTypeface = CommonMethod.getTypeFace(ctx, menuFontReg);
            if (!TextUtils.isEmpty(menuFontBold))
                mainTypefaceBold = CommonMethod.getTypeFace(ctx, menuFontBold);
            if (!TextUtils.isEmpty(titleFontBold))
                titleTypefaceBold = CommonMethod.getTypeFace(ctx, titleFontBold);
        } catch (Exception e) {
            Logger.logE("Exception : ", " Exception is :" + e.toString());
        }

    }

    /**
     * Returns the configured main color, or the built-in fallback color when the config has none.
     */
    private int getScoreColor() {
        int colorVal = 0;
        if (APPCOLORMAIN != null) {
            String color = APPCOLORMAIN;
            colorVal = PListParser.stringToColor(color);
        } else {
            colorVal = PListParser.stringToColor("141,14,23");
        }
        return colorVal;
    }

    @Override
    public int numberOfSections() {
        // A null game list yields zero sections.
        return (gameArr != null) ? gameArr.size() : 0;
    }

    @Override
    public int numberOfRows(int section) {
        // An out-of-range section reports zero rows instead of throwing.
        if (gameArr != null && section >= 0 && section < gameArr.size())
            return gameArr.get(section).size();
        else {
            return 0;
        }
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        currentSectionPostion = section;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.notification_list_header, null);
        }
        SchedulesSectionLabel tv = ((SchedulesSectionLabel) convertView.findViewById(R.id.scheduleHeaderText));
        tv.setVisibility(View.VISIBLE);
        String headerTitle = "";
        // The label comes from the section's first game, so all games in a section are expected to
        // share the same game_section.
        switch (gameArr.get(section).get(0).game_section) {
            case FULL_SEASON_GAME:
                headerTitle = "Full Season";
                break;
            case NEXT_GAME:
                headerTitle = "Next Game";
                break;
            case FINISHED_GAME:
                headerTitle = "Completed Games";
                break;
        }

        tv.setText(headerTitle);

        return convertView;
    }

    /**
     * Lazily loads scheduleOptions, then applies its header text and background colors only when
     * each is non-blank.
     */
    private void setScheduleHeaderText(TextView viewOfHeaderText) {
        if (scheduleOptions == null) {
            scheduleOptions = TheApplication.global.root_config.get("scheduleOptions");
        }
        if (scheduleOptions != null) {
            String headerTextColorString = scheduleOptions.getData("headerTextColor");
            String headerBackGroundSting = scheduleOptions.getData("headerColor");

            if (!TextUtils.isEmpty(headerTextColorString)) {
                int colorHeaderText = PListParser.stringToColor(headerTextColorString);
                viewOfHeaderText.setTextColor(colorHeaderText);
            }
            if (!TextUtils.isEmpty(headerBackGroundSting)) {
                int colorTop = PListParser.stringToColor(headerBackGroundSting);
                viewOfHeaderText.setBackgroundColor(colorTop);
            }
            viewOfHeaderText.setPadding(4, 4, 4, 4);
            viewOfHeaderText.setTypeface(titleTypefaceBold);
        }
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        return true;
    }

    /**
     * Fills a recycled or new row for one game; every view is set on each bind because recycled
     * rows keep the previous game's values.
     */
    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(resource, null);
        }

        View topBarView = convertView.findViewById(R.id.topBar);
        // The bar color is read from the config on every bind.
        topBarView.setBackgroundColor(PListParser.stringToColor((TheApplication.global.root_config.get("scheduleOptions.cellHeadingColor").data)));
        ScheduleFragment.GameDTO currentGame = gameArr.get(section).get(row);

        // Only the next-game row shows the countdown; other rows hide it explicitly because a
        // recycled view may still have it visible.
        if (currentGame.game_section == ScheduleFragment.GAME_SECTION.NEXT_GAME) {
            View countdownView = convertView.findViewById(R.id.view_countdown);
            countdownView.setVisibility(View.VISIBLE);
            nextGameDate = currentGame.gamedate;
            // setupCounter starts the shared thread once, and the immediate update fills the
            // digits so the row is not blank until the first tick.
            setupCounter(countdownView);
            updateCounterData(countdownView);
        } else {
            convertView.findViewById(R.id.view_countdown).setVisibility(View.GONE);
        }

        String selfTeamName = TheApplication.global.root_config.get("scheduleOptions.teamName").data;
        SchedulesTeamNameLabel selfName = (SchedulesTeamNameLabel) convertView.findViewById(R.id.selfName);
        selfName.setText(selfTeamName);

        SchedulesLocationNameLabel locationName = (SchedulesLocationNameLabel) convertView.findViewById(R.id.locationName);
        locationName.setText(currentGame.mloc);

        SchedulesTeamNameLabel oppName = ((SchedulesTeamNameLabel) convertView.findViewById(R.id.oppName));
        oppName.setText(currentGame.mopponent);

        //Set Score & color.
        int color_of_score = getScoreColor();
        SchedulesScoreLabel selfScore = (SchedulesScoreLabel) convertView.findViewById(R.id.selfScore);
        selfScore.setText(currentGame.teamScore);

        SchedulesTeamNameLabel oppScore = (SchedulesTeamNameLabel) convertView.findViewById(R.id.oppScore);
        oppScore.setText(currentGame.oppScore);

        SchedulesTimeLabel gameDate = (SchedulesTimeLabel) convertView.findViewById(R.id.gameDate);
        String date_str = currentGame.originalDate;

        if (!TextUtils.isEmpty(date_str)) {
            // Needs a period in originalDate; for example "SAT. 09/05/15" becomes "SAT", then
            // "Sat", then "Sat 09/05/15".
            String time = date_str.substring(0, date_str.indexOf("."));
            time = time.substring(0, 1).toUpperCase().concat(time.substring(1).toLowerCase());
            time = time.concat("" + date_str.substring(date_str.indexOf(".") + 1));
            gameDate.setText(time);
        }


        SchedulesTimeLabel gameTime = (SchedulesTimeLabel) convertView.findViewById(R.id.gameTime);
        String str_time = currentGame.originalTime;
        if (!TextUtils.isEmpty(str_time)) {
            // A leading zero is dropped, so "07:00 PM" shows as "7:00 PM" followed by the time
            // zone.
            String firstCharOfString = str_time.substring(0, 1);
            if (firstCharOfString.equalsIgnoreCase("0")) { //TO ignore 0 as first char in time.
                str_time = str_time.substring(1);
            }
            // Placeholder times such as TBA and all day are shown without a time zone.
            if ("TBA".equalsIgnoreCase(str_time) || "all day".equalsIgnoreCase(str_time)) {
                gameTime.setText(str_time);
            } else {
                gameTime.setText(str_time + " " + plistTimeZone);
            }
        }

        SchedulesTimeLabel broadcastInfo = (SchedulesTimeLabel) convertView.findViewById(R.id.broadcastInfo);
        broadcastInfo.setText(currentGame.broadcastInfo);

        Button statBtn = (Button) convertView.findViewById(R.id.statButton);
        statBtn.setTextColor(color_of_score);
        statBtn.setTypeface(titleTypefaceBold);

        // Logo file names come from lower-cased names with spaces turned into underscores, e.g.
        // "Notre Dame" becomes "notre_dame", then URL-encoded.
        String teamSelf = selfTeamName.toLowerCase().replace(" ", "_");
        String teamOpp = currentGame.mopponent.toLowerCase().replace(" ", "_");

        // UTF-8 support is required on every Java platform, so the catch does not run in practice.
        try {
            teamSelf = URLEncoder.encode(teamSelf, "utf-8");
            teamOpp = URLEncoder.encode(teamOpp, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Logos load only when an image base URL was given.
        if (!TextUtils.isEmpty(urlforimages)) {
            String url_selfImage = urlforimages + "/" + teamSelf + "." + imageExtension;
            String url_oppImage = urlforimages + "/" + teamOpp + "." + imageExtension;
            ImageLoader.getInstance().displayImage(url_selfImage, ((ImageView) convertView.findViewById(R.id.selfLogo)), options);
            ImageLoader.getInstance().displayImage(url_oppImage, ((ImageView) convertView.findViewById(R.id.oppLogo)), options);
        }


        // Upcoming games get a ticket button and finished games a stats button; the button hides
        // when no URL can be found.
        if (currentGame.game_section != ScheduleFragment.GAME_SECTION.FINISHED_GAME) {
            statBtn.setText("BUY TICKETS");
            String url = currentGame.ticket_url;
            // A blank URL in the game record falls back to the date lookup in matchTickets.
            if (url == null || url.trim().length() == 0) {
                url = getMatchTicketURL(currentGame.originalDate);
            }
            if (url == null) {
                statBtn.setVisibility(View.GONE);
            } else {
                // The URL travels in a view tag so that the single shared click listener can find
                // it for this row.
                statBtn.setTag(R.id.ticket_url, url);
                statBtn.setVisibility(View.VISIBLE);
            }
        } else if (currentGame.game_section == ScheduleFragment.GAME_SECTION.FINISHED_GAME) {
            // A blank stats URL in the record falls back to the date lookup in matchStats.
            String statsUrl = currentGame.stats_url;
            if (statsUrl == null || statsUrl.trim().length() == 0) {
                statsUrl = getMatchStatURL(currentGame.originalDate);
            }
            if (statsUrl == null) {
                statBtn.setVisibility(View.GONE);
            } else {
                statBtn.setText("VIEW STATS");
                statBtn.setTag(R.id.stats_url, statsUrl);
                // The image base URL is passed along so the stats screen can load team logos.
                statBtn.setTag(R.id.url_for_images, urlforimages);
                statBtn.setVisibility(View.VISIBLE);
            }
        } else {
            statBtn.setVisibility(View.GONE);
        }
        // The adapter itself handles every row's button, telling ticket from stats taps by the
        // button text.
        statBtn.setOnClickListener(this);


        return convertView;
    }

    private void setLocationName(TextView locatioName) {
        locatioName.setTextColor(Color.BLACK);
        locatioName.setTextSize(13);
        locatioName.setPadding(4, 4, 4, 4);
    }

    /**
     * Colors the countdown background from the contrast color, with a fallback, and starts the
     * tick thread on first use only.
     */
    private void setupCounter(View counterView) {
        SchedulesCountdownValueLabel daysCounter = (SchedulesCountdownValueLabel) counterView.findViewById(R.id.daysCounter);
        SchedulesCountdownTitleLabel daysCounterFooter = (SchedulesCountdownTitleLabel) counterView.findViewById(R.id.daysCounterFooter);
        SchedulesCountdownValueLabel hoursCounter = (SchedulesCountdownValueLabel) counterView.findViewById(R.id.hoursCounter);
        SchedulesCountdownTitleLabel hoursCounterFooter = (SchedulesCountdownTitleLabel) counterView.findViewById(R.id.hoursCounterFooter);
        SchedulesCountdownValueLabel minsCounter = (SchedulesCountdownValueLabel) counterView.findViewById(R.id.minsCounter);
        SchedulesCountdownTitleLabel minsCounterFooter = (SchedulesCountdownTitleLabel) counterView.findViewById(R.id.minsCounterFooter);
        SchedulesCountdownValueLabel secondsCounter = (SchedulesCountdownValueLabel) counterView.findViewById(R.id.secondsCounter);
        SchedulesCountdownTitleLabel secondsCounterFooter = (SchedulesCountdownTitleLabel) counterView.findViewById(R.id.secondsCounterFooter);

        final int color = PListParser.stringToColor((APPCOLORMAIN != null ? APPCOLORMAIN : "255,255,255"));

        String bannerBackColor = TheApplication.global.root_config.getData("colors.app_color_contrast");
        if (bannerBackColor == null) {
            bannerBackColor = "141,14,23";
        }

        final int color2 = PListParser.stringToColor(bannerBackColor);
        counterView.setBackgroundColor(color2);
        // A single background thread refreshes the countdown once per second until stopCounter ends it
        tickingCounterView = counterView;
        if (handler == null) {
            handler = new Handler();
            counterThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Loops until interrupted; each pass posts an update to the Handler's thread
                    // and sleeps one second, and any exception other than an interrupt is ignored
                    // so ticking continues.
                    while (true) {
                        try {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (tickingCounterView != null) {
                                        updateCounterData(tickingCounterView);
                                    }
                                }
                            });

                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt, as sent by stopCounter, ends the thread.
                            return;
                        } catch (Exception e) {

                        }
                    }
                }
            });
            counterThread.start();
        }
    }

    /** Ends the countdown thread; the list's screen calls it when its view goes. */
    public void stopCounter() {
        // handler stays non-null after this, so setupCounter does not start a new thread for this
        // adapter.
        if (counterThread != null) {
            counterThread.interrupt();
        }
    }

    /**
     * Splits the time left until nextGameDate into two-digit days, hours, minutes and seconds;
     * once the game has started the difference is clamped to zero and shows all zeros.
     */
    private void updateCounterData(View countdownView) {
        Date todayDate = new Date();
        long diff = nextGameDate.getTime() - todayDate.getTime();
        if (diff < 0) {
            diff = 0;
        }
        diff = TimeUnit.MILLISECONDS.toSeconds(diff);

        // Example: 90061 seconds gives days 1, seconds 90061 % 60 = 1, minutes 1501 % 60 = 1,
        // hours 25 - 24 = 1, shown as 01 01 01 01.
        final long elapsedDays = diff / 86400;
        final long elapsedSeconds = diff % 60;
        final long elapsedMinutes = (diff / 60) % 60;
        final long elapsedHours = diff / 3600 - elapsedDays * 24;


        TextView daysCounter = (TextView) countdownView.findViewById(R.id.daysCounter);
        TextView daysCounterFooter = (TextView) countdownView.findViewById(R.id.daysCounterFooter);

        TextView hoursCounter = (TextView) countdownView.findViewById(R.id.hoursCounter);
        TextView hoursCounterFooter = (TextView) countdownView.findViewById(R.id.hoursCounterFooter);

        TextView minsCounter = (TextView) countdownView.findViewById(R.id.minsCounter);
        TextView minsCounterFooter = (TextView) countdownView.findViewById(R.id.minsCounterFooter);

        TextView secondsCounter = (TextView) countdownView.findViewById(R.id.secondsCounter);
        TextView secondsCounterFooter = (TextView) countdownView.findViewById(R.id.secondsCounterFooter);


        // Values below 10 get a leading zero; 100 or more days show three digits.
        daysCounter.setText((elapsedDays < 10) ? "0" + elapsedDays : "" + elapsedDays);
        hoursCounter.setText((elapsedHours < 10) ? "0" + elapsedHours : "" + elapsedHours);
        minsCounter.setText((elapsedMinutes < 10) ? "0" + elapsedMinutes : "" + elapsedMinutes);
        secondsCounter.setText((elapsedSeconds < 10) ? "0" + elapsedSeconds : "" + elapsedSeconds);

        if (APPCOLORMAIN != null) {
            final int color = PListParser.stringToColor(APPCOLORMAIN);
            daysCounter.setTextColor(color);
            daysCounterFooter.setTextColor(color);
            minsCounter.setTextColor(color);
            minsCounterFooter.setTextColor(color);
            hoursCounter.setTextColor(color);
            hoursCounterFooter.setTextColor(color);
            secondsCounter.setTextColor(color);
            secondsCounterFooter.setTextColor(color);
        }

    }


    @Override
    public ScheduleFragment.GameDTO getRowItem(int section, int row) {
        // Returns the game at the given section and row.
        return gameArr.get(section).get(row);
    }

    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
        ScheduleFragment.GameDTO dto = gameArr.get(section).get(row);
        if (dto.game_section == ScheduleFragment.GAME_SECTION.FINISHED_GAME) {
            Toast.makeText(ctx, "Event Passed", Toast.LENGTH_SHORT).show();
        } else {
            calenderActivity(dto.mdate, dto.mtime, dto.mopponent, dto.mloc);
        }
    }

    /**
     * Acts only when date and time are non-blank; the date keeps the text after its first space,
     * e.g. "Sat. 09/05/15" becomes "09/05/15".
     */
    private void calenderActivity(String date, String time, String title, String location) {
        if (date != null && time != null && time.trim().length() > 0 && date.trim().length() > 0) {
            String dateText = date.substring(date.indexOf(" ") + 1).trim();
            // A location containing Won or Lost is blanked before it goes into the calendar event.
            location = location.contains("Won") || location.contains("Lost") ? "" : location;
            setCalender(dateText, time, title, location);
        }
    }


    /**
     * Builds an ACTION_EDIT intent for a calendar event; the time is parsed into start and end,
     * and anything unparsable makes an all-day event on the date alone.
     */
    private void setCalender(String date, String timeText, String title, String location) {
        Calendar cal = Calendar.getInstance();


        try {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");

            timeText = timeText.toUpperCase();
            String hour = null, min = null;

            boolean isAllDayEvent = false;
            DateFormat df = null;
            try {
                // "7:00 PM" splits into hour "7" and min "00 PM"; a time without a colon such as
                // "TBA" throws on tmp[1] and makes the event all-day.
                String tmp[] = timeText.split(":");
                hour = tmp[0];
                min = tmp[1].toUpperCase();
                // Since timeText is upper-cased, "12:00 NOON" gives min "00 NOON", which becomes
                // "00 pm" and selects the 12-hour format.
                if (min.contains("NOON")) {
                    min = min.replace("NOON", "pm");
                }
                if (min.contains("am") || min.contains("AM") || min.contains("pm") || min.contains("PM")) {
                    df = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US);
                } else {
                    df = new SimpleDateFormat("MM/dd/yy HH:mm");
                }

            } catch (ArrayIndexOutOfBoundsException e) {
                isAllDayEvent = true;
                if (Constants.DEBUG) {
                    Logger.logE("ScheduleFragment", "Exception e = " + e);
                }
            } catch (Exception e) {
                isAllDayEvent = true;
                if (Constants.DEBUG) {
                    Logger.logE("ScheduleFragment", "Exception e = " + e);
                }
            }
            if (isAllDayEvent) {
                df = new SimpleDateFormat("MM/dd/yy");
            }
            // Strict parsing makes out-of-range fields throw ParseException instead of rolling
            // over.
            df.setLenient(false);

            Date fromDate = new Date();
            Date toDate = new Date();

            if (!isAllDayEvent) {
                int _hour = Integer.parseInt(hour);
                StringBuilder sb = new StringBuilder();
                sb.append(date).append(" ");
                // Rebuilds "date hour:min": "00 PM" gives "09/05/15 7:00 PM", "00 PM ET" drops the
                // trailing word, and a min with no space falls back to the whole time text.
                String min_arr[] = min.split(" ");
                if (min_arr.length == 2) {
                    if (min_arr[1].equals("am") || min_arr[1].equals("AM") || min_arr[1].equals("pm") || min_arr[1].equals("PM")) {
                        sb.append(hour).append(":").append(min);
                    } else {
                        sb.append(hour).append(":").append(min_arr[0]);
                    }
                } else if (min_arr.length > 2) {
                    if (min_arr[1].equals("am") || min_arr[1].equals("AM") || min_arr[1].equals("pm") || min_arr[1].equals("PM")) {
                        sb.append(hour).append(":").append(min_arr[0]).append(" ").append(min_arr[1]);
                    } else {
                        sb.append(hour).append(":").append(min_arr[0]);
                    }
                } else {
                    sb.append(timeText);
                }

                try {
                    // The rebuilt string is lower-cased before parsing, e.g. "09/05/15 7:00 pm".
                    fromDate = df.parse(sb.toString().toLowerCase());
                    cal.setTime(fromDate);
                    // The end time is the start plus the configured match_duration, added as
                    // hours, defaulting to 3; a non-numeric setting keeps the default.
                    int timeMins = 3;
                    String mins = TheApplication.global.root_config.getData("scheduleOptions.match_duration");
                    if (mins != null)
                        try {
                            timeMins = Integer.parseInt(mins);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    cal.add(Calendar.HOUR_OF_DAY, timeMins);
                    toDate = cal.getTime();
                } catch (ParseException e) {
                    isAllDayEvent = true;
                    if (Constants.DEBUG) {
                        Logger.logE("ScheduleFragment", "Exception e = " + e);
                    }
                    df = new SimpleDateFormat("MM/dd/yy");
                    fromDate = df.parse(date);
                    toDate = df.parse(date);
                }
            } else {
                fromDate = df.parse(date);
                toDate = df.parse(date);
            }
            // Start and end go in as epoch milliseconds; for all-day events both are midnight of
            // the date.
            intent.putExtra(CalendarContract.Events.ALL_DAY, isAllDayEvent);
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
            intent.putExtra(CalendarContract.Events.TITLE, title);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, fromDate.getTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, toDate.getTime());

            ctx.startActivity(intent);

        } catch (ParseException e) {
            if (Constants.DEBUG) {
                Logger.logE("ScheduleFragment", "Exception e = " + e);
            }
        } catch (Exception e) {
            if (Constants.DEBUG) {
                Logger.logE("ScheduleFragment", "Exception e = " + e);
            }
        }
    }

    /**
     * Turns "Sat. 09/05/15" into the key "2015-09-05" and returns the stats URL stored under it,
     * or null when the date does not parse or no entry exists.
     */
    private String getMatchStatURL(String origDate) {
        DateFormat dateFormat = new SimpleDateFormat("EEE. MM/dd/yy", Locale.US);
        DateFormat resultDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(origDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (date != null) {
            String currentDate = resultDateFormat.format(date);
            if (matchStats != null && currentDate != null) {
                PList currentMatchStats = matchStats.get(currentDate);
                if (currentMatchStats != null) {
                    if (currentMatchStats.data != null) {
                        return currentMatchStats.data;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getMatchStatURL, but against matchTickets.
     */
    private String getMatchTicketURL(String origDate) {
        DateFormat dateFormat = new SimpleDateFormat("EEE. MM/dd/yy", Locale.US);
        DateFormat resultDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(origDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            String currentDate = resultDateFormat.format(date);
            if (matchTickets != null && currentDate != null) {
                PList currentMatchTickets = matchTickets.get(currentDate);
                if (currentMatchTickets != null) {
                    if (currentMatchTickets.data != null) {
                        return currentMatchTickets.data;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Relies on the button text set in getRowView, so text and tags must stay in step.
     */
    @Override
    public void onClick(View v) {
        Button btn = (Button) v;
        if (btn.getText().equals("BUY TICKETS") && v.getTag(R.id.ticket_url) != null) {
            String url = (String) v.getTag(R.id.ticket_url);
            // Prefixes "nobar|" unless the URL already starts with "nobar".
            if (!url.startsWith("nobar"))
                url = "nobar|" + url;
            Fragment fragment = TheApplication.global.openWebView("", null, ctx, false, false, 0, "", false, url);
            // The context is cast to Activity, so the adapter must be built with an Activity.
            TheApplication.global.changeFragment(fragment, (Activity) ctx, false, 0);
        }

        if (btn.getText().equals("VIEW STATS") && v.getTag(R.id.stats_url) != null) {
            String statsUrl = (String) v.getTag(R.id.stats_url);
            String selfUrlForImages = (String) v.getTag(R.id.url_for_images);
            statsUrl = statsUrl.substring(statsUrl.indexOf("|") + 1);
            Intent intent = new Intent(ctx, ViewStatsActivty.class);
            intent.putExtra("statsUrl", statsUrl);
            // ViewStatsActivty refuses a missing imageUrl; without an image base the stats show
            // without logos.
            intent.putExtra("imageUrl", selfUrlForImages == null ? "" : selfUrlForImages);
            intent.putExtra("isFromHome", true);
            intent.putExtra("titleName", titleName);
            ctx.startActivity(intent);
        }
    }
}

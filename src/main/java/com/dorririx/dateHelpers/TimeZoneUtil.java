/*
 * Turns schedule date and time strings into display text and Date values, resolving the time zone
 * each is meant in. getTimes parses a month/day/two-digit-year date and a clock time, attaches a
 * zone and returns formatted date and time strings; input it cannot parse comes back unchanged.
 * gameDate reads the same kind of values from a PList entry and builds a Date. Both use
 * getTimeZone, which takes an explicit zone name, otherwise the "timezone" entry of the
 * application's root config, otherwise the device default, and maps US abbreviations that resolve
 * to GMT onto region IDs.
 */
package com.dorririx.dateHelpers;

import android.app.Activity;
import android.text.TextUtils;

import com.evnolin.uscgameday.TheApplication;
import com.parsers.PList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeZoneUtil {

    // @param mdate = date in mdy format; anything before the first whitespace (e.g. the dayofweek part) is dropped
    //                You can leave out the dayofweek part as this method will give you that in the results
    // @param mtime = time in format ##:## AM/PM
    // @param scheduleDictTimezone = timezone
    public static String[] getTimes(Activity activity, String mdate, String mtime, String scheduleDictTimezone) {
        // Slot 0 receives the display date and slot 1 the display time; every branch below fills
        // both before returning.
        String s[] = new String[2];
        // If either input is null or empty, the final else returns both unchanged, blanking the
        // time only when it is exactly lowercase "none".
        if (mtime != null && !mtime.equals("") && mdate != null && !mdate.equals("")) {
            mtime = mtime.toUpperCase();
            // k > 0 drops a leading word, so "Sat. 10/05/24" becomes "10/05/24"; a date with no
            // space, or one starting with a space, is kept whole.
            int k = mdate.indexOf(" ");
            if (k > 0) {
                mdate = mdate.substring(k + 1).trim();
            }
            // mtime is already upper-case here, so "12 NOON" matches and becomes "12 pm".
            if (mtime.contains("NOON")) {
                mtime = mtime.replace("NOON", "pm");
            }
            if (mtime.contains("NOT BEFORE")) {
                mtime = mtime.replace("NOT BEFORE", "").trim();
            }
            // The character classes also split on a literal '|': "10/05/24" gives ["10","05","24"]
            // and "7:30 PM ET" gives ["7","30","PM","ET"].
            String dateParts[] = mdate.split("[ |/]");
            String timeParts[] = mtime.split("[ |:]");
            // Fewer than three date parts cannot be turned into a calendar date, so both values
            // are returned as given, with "none" in any case blanked.
            if (dateParts.length < 3) {
                s[0] = mdate;
                if (mtime.equalsIgnoreCase("none")) {
                    s[1] = "";
                } else {
                    s[1] = mtime;
                }
            } else if (timeParts.length < 3) {
                if (dateParts.length >= 3) {
                    Calendar cal = Calendar.getInstance();
                    TimeZone timeZone = getTimeZone(activity, scheduleDictTimezone);
                    if (timeZone != null) {
                        cal.setTimeZone(timeZone);
                    }
                    // The year is read as two digits: "24" becomes 2024.
                    cal.set(Calendar.YEAR, Integer.parseInt(dateParts[2]) + 2000);
                    cal.set(Calendar.MONTH, Integer.parseInt(dateParts[0]) - 1);
                    cal.set(Calendar.DATE, Integer.parseInt(dateParts[1]));
                    // The date is formatted in the resource locale and the schedule's zone, for
                    // example "Sat. 10/05/24".
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE. MM/dd/yy", activity.getResources().getConfiguration().locale);
                    if (timeZone != null) {
                        sdf.setTimeZone(timeZone);
                    }
                    // Two parts come from input such as "7:30PM", giving ["7","30PM"], or "7 PM",
                    // giving ["7","PM"].
                    if (timeParts.length == 2) {
                        timeParts[1] = timeParts[1].toLowerCase();
                        if (timeParts[1].contains("am") || timeParts[1].contains("pm")) {
                            int morning = 0;
                            if (timeParts[1].contains("am")) {
                                morning = Calendar.AM;
                            } else if (timeParts[1].contains("pm")) {
                                morning = Calendar.PM;
                            }
                            cal.set(Calendar.AM_PM, morning);
                            // HOUR runs 0 to 11 within the AM_PM half, so "12" becomes 0 and "12
                            // pm" means noon.
                            cal.set(Calendar.HOUR, Integer.parseInt(timeParts[0]) % 12);
                            // The minute comes from the first two characters when they start with
                            // a digit, so "30pm" gives 30 and a bare "pm" gives 0.
                            cal.set(Calendar.MINUTE, Character.isDigit(timeParts[1].charAt(0)) ? Integer.parseInt(timeParts[1].substring(0, 2)) : 0);
                            cal.set(Calendar.SECOND, 0);
                            // This formatter has no zone set, so the time is rendered in the
                            // device's default zone with its abbreviation, for example "07:30 PM
                            // PDT".
                            SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a z");
                            s[0] = sdf.format(cal.getTime());
                            s[1] = timeformat.format(cal.getTime());
                        } else {
                            // The suffix carries no am/pm, so only the date is reformatted and the
                            // upper-cased time is returned as is.
                            s[0] = sdf.format(cal.getTime());
                            s[1] = mtime;
                        }
                    } else {
                        // A single token such as "TBA" is returned in its upper-cased form next to
                        // the formatted date.
                        s[0] = sdf.format(cal.getTime());
                        s[1] = mtime;
                    }
                } else {
                    s[0] = mdate;
                    if (mtime.equalsIgnoreCase("none")) {
                        s[1] = "";
                    } else {
                        s[1] = mtime;
                    }
                }
            } else {
                // Three or more time parts mean hour, minute, am/pm and possibly a zone name.
                Calendar cal = Calendar.getInstance();

                TimeZone timeZone = null;
                // Three parts use the schedule's zone; a fourth part names the zone directly, so
                // "7:30 PM ET" is read in New York time.
                if (timeParts.length == 3) {
                    timeZone = getTimeZone(activity, scheduleDictTimezone);
                } else if (timeParts.length == 4) {
                    timeZone = getTimeZone(activity, timeParts[3]);
                }
                cal.setTimeZone(timeZone);

                cal.set(Calendar.YEAR, Integer.parseInt(dateParts[2]) + 2000);
                cal.set(Calendar.MONTH, Integer.parseInt(dateParts[0]) - 1);
                cal.set(Calendar.DATE, Integer.parseInt(dateParts[1]));
                // Any marker other than "am" is treated as PM.
                cal.set(Calendar.AM_PM, (timeParts[2].equalsIgnoreCase("am") ? Calendar.AM : Calendar.PM));
                cal.set(Calendar.HOUR, Integer.parseInt(timeParts[0]) % 12);
                cal.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
                cal.set(Calendar.SECOND, 0);

                // Both formatters use the default zone, so the instant is shown converted to
                // device time: "10/05/24" at "7:30 PM ET" on a Pacific-time device prints "04:30
                // PM PDT".
                SimpleDateFormat dateformat = new SimpleDateFormat("EEE. MM/dd/yy");
                SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm a z");

                s[0] = dateformat.format(cal.getTime());
                s[1] = timeformat.format(cal.getTime());
            }
        } else {
            // Unlike the other passthroughs, this one matches "none" case-sensitively.
            s[0] = mdate;
            if ("none".equals(mtime)) {
                s[1] = "";
            } else {
                s[1] = mtime;
            }
        }
        return s;
    }

    // Builds the game Date from the "date" (m/d/y) and "time" entries of the dict.
    public static Date gameDate(Activity activity, PList d) {
        // Any exception, such as a null time entry or a non-numeric part, is printed and turned
        // into a null result.
        try {
            String mdate = d.getData("date");
            if (mdate != null) {
                // Leading non-digits are skipped, so "Sat. 10/5/2024" becomes "10/5/2024"; a
                // string with no digit is kept whole.
                for (int i = 0; i < mdate.length(); i++) {
                    if (Character.isDigit(mdate.charAt(i))) {
                        mdate = mdate.substring(i);
                        break;
                    }
                }

                String mtime = d.getData("time");
                String dateParts[] = mdate.split("/");

                // insert a space between the digits and a following am/pm or zone suffix
                StringBuilder sb = new StringBuilder();
                // A digit followed by a letter gets a space, so "7:30PM" becomes "7:30 PM" and
                // splits into three parts like the spaced form.
                Character prev_c = mtime.charAt(0);
                sb.append(prev_c);
                for (int i = 1; i < mtime.length(); i++) {
                    Character c = mtime.charAt(i);
                    if (Character.isDigit(prev_c) && Character.isJavaIdentifierStart(c)) {
                        sb.append(" ");
                    }
                    sb.append(c);
                    prev_c = c;
                }
                String timeParts[] = sb.toString().split("[ |:]");

                if (dateParts.length < 3) {
                    return null;
                }

                // Times with fewer than three parts, such as "TBA", fall back to midnight.
                if (timeParts.length < 3) {
                    timeParts = new String[]{"12", "00", "am"};
                }

                Calendar cal = null;
                if (timeParts.length == 3) {
                    // Passing null makes getTimeZone use the configured zone or the device
                    // default.
                    cal = Calendar.getInstance(getTimeZone(activity, null));
                } else if (timeParts.length == 4) {
                    cal = Calendar.getInstance(getTimeZone(activity, timeParts[3]));
                }

                dateParts[2] = dateParts[2].trim();
                // A year longer than two characters is used as is ("2024"); a shorter one gets
                // 2000 added ("24" gives 2024).
                if (dateParts[2].length() > 2) {
                    cal.set(Calendar.YEAR, Integer.parseInt(dateParts[2]));
                } else {
                    cal.set(Calendar.YEAR, Integer.parseInt(dateParts[2]) + 2000);
                }
                cal.set(Calendar.MONTH, Integer.parseInt(dateParts[0]) - 1);
                cal.set(Calendar.DATE, Integer.parseInt(dateParts[1]));
                cal.set(Calendar.AM_PM, (timeParts[2].equalsIgnoreCase("am") ? Calendar.AM : Calendar.PM));
                cal.set(Calendar.HOUR, Integer.parseInt(timeParts[0]));
                // The 24-hour value is computed and set after HOUR, so Calendar resolves the time
                // from HOUR_OF_DAY: "7 PM" gives 19, "12 PM" gives 12 and "12 AM" gives 0.
                int hour = (timeParts[2].equalsIgnoreCase("am") ?
                        Integer.parseInt(timeParts[0]) % 12 :
                        (Integer.parseInt(timeParts[0]) == 12 ? 12 : Integer.parseInt(timeParts[0]) + 12));
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
                cal.set(Calendar.SECOND, 0);
                return cal.getTime();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return null;
            } catch (Exception e2) {
                e.printStackTrace();
                return null;
            }
        }
    }


    /**
     * Resolves a zone name to a TimeZone, falling back to the root config's "timezone" entry and
     * then to the device default.
     */
    public static TimeZone getTimeZone(Activity activity, String timeZone) {
        // An empty or null name is replaced by the configured zone's data when the root config has
        // a "timezone" entry.
        if (TextUtils.isEmpty(timeZone) && TheApplication.global.getRoot_config(activity).get("timezone") != null) {
            PList timeZoneObj = TheApplication.global.getRoot_config(activity).get("timezone");
            timeZone = timeZoneObj.data;
        }

        if (!TextUtils.isEmpty(timeZone)) {
            String zoneId = timeZone;
            // The upper-cased copy is used to match abbreviations, and zoneId keeps the original
            // spelling for a retry.
            timeZone = timeZone.toUpperCase();

            // names that resolve to GMT are mapped to US region IDs where they are US zone abbreviations
            TimeZone tmz = TimeZone.getTimeZone(timeZone);
            // TimeZone.getTimeZone returns GMT for IDs it does not know, so a GMT result marks the
            // name as unrecognised, including region IDs broken by upper-casing.
            if (tmz == null || tmz.getID().equals("GMT") || timeZone.equals("GMT")) {
                if (timeZone.equals("PT") || timeZone.equals("PST") || timeZone.equals("PDT")) {
                    return TimeZone.getTimeZone("America/Los_Angeles");
                } else if (timeZone.equals("ET") || timeZone.equals("EST") || timeZone.equals("EDT")) {
                    return TimeZone.getTimeZone("America/New_York");
                } else if (timeZone.equals("CT") || timeZone.equals("CST") || timeZone.equals("CDT")) {
                    return TimeZone.getTimeZone("America/Chicago");
                } else if (timeZone.equals("MT") || timeZone.equals("MST") || timeZone.equals("MDT")) {
                    return TimeZone.getTimeZone("America/Denver");
                } else if (timeZone.equals("HT") || timeZone.equals("HST") || timeZone.equals("HDT")) {
                    return TimeZone.getTimeZone("Pacific/Honolulu");
                } else {
                    // Case-sensitive region IDs such as "America/Chicago" only resolve in their
                    // original spelling.
                    return TimeZone.getTimeZone(zoneId);
                }
            }
            return TimeZone.getTimeZone(timeZone);
        } else {
            // No name was given and none is configured, so the device's current zone is used.
            return Calendar.getInstance().getTimeZone();
        }
    }
}

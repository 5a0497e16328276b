/*
 * Shows a list of live-video events loaded from a feed and, when one is tapped, asks the
 * live-streaming manager for a stream and opens MyMediaPlayer with it. onActivityCreated reads the
 * fragment arguments, picks the feed URL (argument first, then app config), builds the adapter and
 * click listener, then starts the XmlParserController request. Feed results passed to
 * setScreenData are posted to a Handler, whose updateUI turns the "events" array into
 * FeedLiveVideoDto rows or shows an error. The adapter, sort order, text-replacement pair and mute
 * flag are fields shared between the setup code, updateUI, getView and the stream callback.
 */
package com.evnolin.uscgameday.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telbelia.model.MyError;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.css.CellMenuLabel;
import com.evnolin.uscgameday.feed_live_video.MyMediaPlayer;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.parsers.PList;
import com.sydatia.lib.livestreaming.api.models.LiveStreamErrorResponse;
import com.sydatia.lib.livestreaming.api.models.LiveStreamResponseListener;
import com.sydatia.lib.livestreaming.comms.errors.LiveStreamingInitializationException;
import com.sydatia.lib.livestreaming.core.PGLiveStreamManager;
import com.sydatia.lib.livestreaming.models.MediaQuality;
import com.sydatia.lib.livestreaming.models.VideoLinks;
import com.jalrotec.bnp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class FeedLiveVideoFragment extends BaseFragment implements IActionController, IScreen {

    ListView lv;
    public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[0-9\\/0-9\\/0-9]");
    String TabURL = null;
    boolean isUrl;
    /**
     * fa is created in onActivityCreated before the feed request starts, so updateUI can always
     * add rows to it.
     */
    boolean hasNONE = false, hasDATE = false, hasImage = false;FeedAdapter fa;
    String Detailurl;
    Boolean isDone = false;
    private View parentView;
    /**
     * Empty by default, so the adapter is only re-sorted when the config supplies "asc" or "des".
     */
    private String sortOrder = "";
    /**
     * getView applies the replacement only when both values are non-null; one without the other
     * has no effect.
     */
    private String replaceOld = null, replaceNew = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        parentView = inflater.inflate(R.layout.listscreen21, container, false);
        NativeHelper.getInstance().setTitleBar();
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so the fragment must always be created with
        // arguments.
        titleName = getArguments().getString("titleimage");
        lv = (ListView) parentView.findViewById(R.id.listView);
        // Runs before the click listener exists, so the manager is initialised before any tap can
        // request a stream.
        initializeVideoStreamingLib();
        // With a carousel menu the shared title bar is hidden, so no title is set on it.
        if (getArguments().getBoolean("hasCarouselMenu")) {
            NativeHelper.getTitleBarView().setVisibility(View.GONE);
        } else {
            ((TitleBarBaseActivity) getActivity()).setTitleName(titleName);
        }
        ((TitleBarBaseActivity) getActivity()).className = this.getClass().getName();
        NativeHelper.setHomeBackBtnVisibility(null, null, bundle);
        // The home and back buttons are shared views; this rebinds their listeners to this
        // fragment.
        handleClick();
        // Forwarded unchanged to the player intent in the stream success callback.
        isMute = bundle.getBoolean("isMute");
        String url = bundle.getString("url");
        // Must run before the TabURL check further down, since it is the only place TabURL is
        // assigned.
        setupFeedData(url);
        fa = new FeedAdapter(getActivity(), R.layout.panels_textlist_row);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap requests HIGH quality, so the MID, LOW and default branches of
                // loadEventMediaFormats are not reached from here.
                FeedLiveVideoDto itemData = fa.getItem(position);
                loadEventMediaFormats(itemData.getEventId(), null, MediaQuality.HIGH);
            }
        });

        // When neither the arguments nor the config gave a URL, no request is made and the list
        // stays empty.
        if (TabURL != null)
            FeedLiveVideoDataHit();

    }

    private void handleClick() {
        NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
            }
        });
        NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeHelper.handleBackClick(getActivity());
            }
        });

    }

    /**
     * An explicit url argument wins, and the config is read only when it is null, so sortOrder and
     * the replace pair come only from the config path. With a url argument, sortOrder stays "" and
     * the rows keep the ascending description order set in updateUI.
     */
    private void setupFeedData(String url) {

        if (url != null) {
            TabURL = url;
        } else {   /*check in config*/
            // The "videostream" node only gates the lookup; the URL itself is the data of
            // "videostream.android".
            if (TheApplication.global.getRoot_config(getActivity()).get("videostream") != null) {
                TabURL = TheApplication.global.getRoot_config(getActivity()).get("videostream.android").data;
                if (TheApplication.global.getRoot_config(getActivity()).get("videostream.sort") != null)
                    sortOrder = TheApplication.global.getRoot_config(getActivity()).get("videostream.sort").data;
                // "old" and "new" are read independently, but both must be present for getView to
                // rewrite descriptions.
                if (TheApplication.global.getRoot_config(getActivity()).get("videostream.replace") != null) {
                    if (TheApplication.global.getRoot_config(getActivity()).get("videostream.replace").get("old") != null)
                        replaceOld = TheApplication.global.getRoot_config(getActivity()).get("videostream.replace").get("old").data;
                    if (TheApplication.global.getRoot_config(getActivity()).get("videostream.replace").get("new") != null)
                        replaceNew = TheApplication.global.getRoot_config(getActivity()).get("videostream.replace").get("new").data;
                }
            }

        }
    }

    /**
     * Starts the spinner, sends one of four PGLiveStreamManager requests chosen by quality, and
     * leaves the listener to stop the spinner and either launch the player or show an error.
     */
    private void loadEventMediaFormats(String event, String viewingMode, MediaQuality videoQuality) {


        LiveStreamResponseListener<VideoLinks> videoLinksListener =
                new LiveStreamResponseListener<VideoLinks>() {
                    @Override
                    public void onSuccess(final VideoLinks videoLinks) {
                        // The callback can arrive after the fragment has left its activity;
                        // without one there is no context for the Intent or resources, so it
                        // returns early.
                        if (getActivity() == null)
                            return;
                        if (!getActivity().isFinishing())
                            ((TitleBarBaseActivity) getActivity()).stopSppiner();
                        // The player receives the default stream URL from the returned links and
                        // the mute flag from the arguments.
                        Intent in = new Intent(getActivity().getApplicationContext(), MyMediaPlayer.class);

                        in.putExtra("video", videoLinks.getDefaultStreamUrl());
                        in.putExtra("isMute", isMute);
                        startActivity(in);

                    }

                    @Override
                    public void onFailure(final LiveStreamErrorResponse error) {
                        if (getActivity() == null)
                            return;
                        if (!getActivity().isFinishing())
                            ((TitleBarBaseActivity) getActivity()).stopSppiner();
                        // Maps the error message to a code: "eventover" is 1, "geoblocked" 2,
                        // "eventnotstarted" 3; any other message and a null error keep 0.
                        int errorCode = 0;
                        if (error == null) {
                            getResources().getString(R.string.problem_error_msg);
                        } else if (error.getMessage().equals("eventover")) {
                            errorCode = 1;

                        } else if (error.getMessage().equals("geoblocked")) {
                            errorCode = 2;
                        } else if (error.getMessage().equals("eventnotstarted")) {
                            errorCode = 3;
                        } else {
                            errorCode = 0;
                        }
                        String msg;
                        // Example: message "geoblocked" gives code 2 and the LIVESTREAM_MESSAGE
                        // text. Code 0 shows the generic problem text for a null error, otherwise
                        // LIVESTREAM_MESSAGE3 followed by the message, ": " and the feed error.
                        switch (errorCode) {

                            case 1:
                                msg = getResources().getString(R.string.LIVESTREAM_MESSAGE2);
                                break;
                            case 2:
                                msg = getResources().getString(R.string.LIVESTREAM_MESSAGE);
                                break;
                            case 3:
                                msg = getResources().getString(R.string.LIVESTREAM_MESSAGE1);
                                break;

                            default:
                                if (error == null)
                                    msg = getResources().getString(R.string.problem_error_msg);
                                else
                                    msg = getResources().getString(R.string.LIVESTREAM_MESSAGE3) + error.getMessage() + ": " + error.getFeedError();
                                break;
                        }
                        NativeHelper.showError(msg, 1, getActivity());
                    }
                };

        // A null quality takes the same getDefaultStream path as the default case; every branch
        // starts the spinner before its request.
        if (videoQuality != null) {
            switch (videoQuality) {
                case HIGH:
                    ((TitleBarBaseActivity) getActivity()).startSppiner();
                    PGLiveStreamManager.getInstance().getLiveEventHighStream(event, null, videoLinksListener, null);
                    break;
                case MID:
                    ((TitleBarBaseActivity) getActivity()).startSppiner();
                    PGLiveStreamManager.getInstance().getLiveEventMidStream(event, null, videoLinksListener, null);
                    break;
                case LOW:
                    ((TitleBarBaseActivity) getActivity()).startSppiner();
                    PGLiveStreamManager.getInstance().getLiveEventLowSteam(event, null, videoLinksListener, null);
                    break;
                default:
                    ((TitleBarBaseActivity) getActivity()).startSppiner();
                    PGLiveStreamManager.getInstance().getDefaultStream(event, null, videoLinksListener, null);
                    break;
            }
        } else {
            ((TitleBarBaseActivity) getActivity()).startSppiner();
            PGLiveStreamManager.getInstance().getDefaultStream(event, null, videoLinksListener, null);
        }
    }

    /**
     * An initialisation failure is only printed, so the fragment still loads its list.
     */
    private void initializeVideoStreamingLib() {
        try {
            PGLiveStreamManager.getInstance().initialize(getActivity().getApplicationContext(), "YOUR_LIVESTREAM_API_KEY");
        } catch (LiveStreamingInitializationException e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder {
        public TextView txtDescrip;
    }

    private boolean isMute;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * updateUI runs there instead of on the thread that calls setScreenData.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            updateUI(msg);
        }
    };

    /**
     * Only the data and screenId are passed on; screenDataId and isError are dropped, and updateUI
     * tells success from failure by the object's type.
     */
    @Override
    public void setScreenData(Object screenData, int screenId, long screenDataId, boolean isError) {
        android.os.Message msg = new android.os.Message();
        msg.obj = screenData;
        msg.arg1 = screenId;
        handler.sendMessage(msg);
    }

    /**
     * Stops the spinner and clears the progress dialog before branching, so the busy state ends
     * whether data or an error arrived.
     */
    @Override
    public void updateUI(android.os.Message msg) {
        ((TitleBarBaseActivity) getActivity()).stopSppiner();
        ((TitleBarBaseActivity) getActivity())._progressDialog = null;
        if (msg.obj instanceof PList) {
            PList result = (PList) msg.obj;
            if (result != null) {
                PList listEvents = result.get("events");
                if (listEvents != null && listEvents.array != null) {
                    // Pre-sorts events by their "description" attribute in ascending order, so
                    // rows enter the adapter in that order.
                    Collections.sort(listEvents.array, new Comparator<PList>() {
                        @Override
                        public int compare(PList arg0, PList arg1) {
                            return arg0.attrs.get("description").compareTo(arg1.attrs.get("description"));
                        }
                    });
                    Calendar cal = getTime(true);
                    cal.getTime();
                    // Each event's attribute map is copied into a DTO using the keys id, endDate,
                    // startDateTime, startDay, endDay, location and description.
                    for (PList curItem : listEvents.array) { // cycle through
                        // results
                        HashMap<String, String> hMapEventDetails = curItem.attrs;
                        FeedLiveVideoDto objItem = new FeedLiveVideoDto();
                        objItem.setEventId(hMapEventDetails.get("id"));
                        objItem.setEndDate(hMapEventDetails.get("endDate"));
                        objItem.setStartDate(hMapEventDetails.get("startDateTime"));
                        objItem.setStartDay(hMapEventDetails.get("startDay"));
                        objItem.setEndDay(hMapEventDetails.get("endDay"));
                        objItem.setLocation(hMapEventDetails.get("location"));
                        objItem.setDescription(hMapEventDetails.get("description"));
                        // fa is not cleared here, so a second delivery appends its rows after the
                        // existing ones.
                        fa.add(objItem);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    }

                }
                // The adapter is attached only when it holds rows; otherwise the config's
                // "videostream.no-matches" text is shown, or the generic problem message if that
                // node is absent.
                if (fa.getCount() > 0) {
                    lv.setAdapter(fa);
                    // "asc" or "des", in any case, re-sorts by Description; "des" swaps the
                    // operands. Example: rows "A","B" with "des" become "B","A". Any other value
                    // keeps the earlier ascending order.
                    if (sortOrder != null) {
                        if (sortOrder.equalsIgnoreCase("asc") || sortOrder.equalsIgnoreCase("des"))
                            fa.sort(new Comparator<FeedLiveVideoDto>() {
                                        @Override
                                        public int compare(FeedLiveVideoDto lhs, FeedLiveVideoDto rhs) {
                                            if (sortOrder.equalsIgnoreCase("des"))
                                                return rhs.Description.compareTo(lhs.Description);
                                            else
                                                return lhs.Description.compareTo(rhs.Description);
                                        }
                                    }
                            );
                    }
                } else if (TheApplication.global.root_config.get("videostream.no-matches") != null) {
                    NativeHelper.showError(TheApplication.global.root_config.get("videostream.no-matches").data, 2, getActivity());
                } else
                    NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 2, getActivity());

            }
        }
        else if (msg.obj instanceof MyError) {
            // Code 0 shows the network error, 1 the config's no-matches text (null if the node is
            // absent), 99999 the server-response error; any other code shows nothing.
            switch (((MyError) msg.obj).getErrorcode()) {
                case 0:
                    NativeHelper.showError(getResources().getString(R.string.network_error), 0, getActivity());

                    break;
                case 1:
                    String msgText = null;
                    if (TheApplication.global.root_config.get("videostream.no-matches") != null)
                        msgText = TheApplication.global.root_config.get("videostream.no-matches").data;
                    NativeHelper.showError(msgText, 2, getActivity());
                    break;
                case 99999:
                    NativeHelper.showError(getResources().getString(R.string.server_response_error_msg), 0, getActivity());
                    break;
                default:

                    break;
            }

        }

    }

    @Override
    public Activity getMyActivityReference() {
        return null;
    }

    /**
     * Renders each DTO's description into the CellMenuLabel of the row layout, with the optional
     * text replacement.
     */
    class FeedAdapter extends ArrayAdapter<FeedLiveVideoDto> implements Filterable {

        int resource;
        LayoutInflater lf = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        FeedAdapter(Context context, int resource) {
            super(context, resource);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout LLEvents;
            // A new row wraps the inflated resource in a LinearLayout; a recycled view is cast
            // back to LinearLayout, which holds because this adapter only hands out those
            // wrappers.
            if (convertView == null) {
                LLEvents = new LinearLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
                vi.inflate(resource, LLEvents, true);
            } else {
                LLEvents = (LinearLayout) convertView;
            }

            FeedLiveVideoDto event = getItem(position);
            // The row layout must contain a CellMenuLabel with id textView, or the cast and
            // setText fail.
            CellMenuLabel row = (CellMenuLabel) LLEvents.findViewById(R.id.textView);
            // String.replace swaps every literal occurrence. Example: old "Men's", new "M" turns
            // "Men's Soccer" into "M Soccer".
            if (replaceOld != null && replaceNew != null) {
                row.setText(event.getDescription().replace(replaceOld, replaceNew));
            } else {
                row.setText(event.getDescription());
            }
            return LLEvents;
        }
    }
    /**
     * Starts the spinner and hands this fragment and TabURL to XmlParserController; updateUI is
     * where the spinner is stopped again.
     */
    private void FeedLiveVideoDataHit() {
        ((TitleBarBaseActivity) getActivity()).startSppiner();
        XmlParserController rss_controller = new XmlParserController(this, 1, getActivity(), "", TabURL, false, "");
        rss_controller.requestService(null);
    }

    /**
     * Shifts the current instant's fields to US Pacific wall-clock time while the Calendar keeps
     * the device zone, then optionally adds one day. Example: device at UTC+2 without DST, Pacific
     * in daylight time (raw -8h, DST +1h): -2h, then -8h, then +1h, a net -9h.
     */
    private Calendar getTime(boolean isAddOneDay) {
//		Current Time
        Calendar cal = Calendar.getInstance();

//		Device time zone and Pacific time zone
        TimeZone tzFrom = cal.getTimeZone();
        TimeZone tzTo = TimeZone.getTimeZone("US/Pacific");

//		Shift the device time back to UTC
        cal.setTimeZone(tzFrom);
        cal.add(Calendar.MILLISECOND, tzFrom.getRawOffset() * -1);

        // The device offset is removed in two steps: the raw offset first, then the DST savings if
        // the device zone is in daylight time.
        if (tzFrom.inDaylightTime(cal.getTime())) {
            cal.add(Calendar.MILLISECOND, cal.getTimeZone().getDSTSavings() * -1);
        }

//		Shift from UTC to Pacific time
        cal.add(Calendar.MILLISECOND, tzTo.getRawOffset());

        // The Pacific daylight check runs on the already shifted time, so the added DST depends on
        // the Pacific-adjusted date.
        if (tzTo.inDaylightTime(cal.getTime())) {
            cal.add(Calendar.MILLISECOND, tzTo.getDSTSavings());
        }

        if (isAddOneDay) {
            cal.add(Calendar.DATE, 1);
        }

        return cal;
    }

    /**
     * Stores each null argument as "", so readers get empty strings instead of nulls; the
     * four-argument constructor leaves link null. toString returns the title.
     */
    static class FeedItem {
        public String title;
        public String desc;
        public String pub_date;
        public String content;
        public String link;

        FeedItem(String title, String desc, String dt, String content) {
            //CHECK FOR NULL BEFORE SENDING BACK
            this.title = (title == null) ? "" : title;
            this.desc = (desc == null) ? "" : desc;
            this.pub_date = (dt == null) ? "" : dt;
            this.content = (content == null) ? "" : content;
        }

        FeedItem(String title, String desc, String dt, String content, String link) {
            //CHECK FOR NULL BEFORE SENDING BACK
            this.title = (title == null) ? "" : title;
            this.desc = (desc == null) ? "" : desc;
            this.pub_date = (dt == null) ? "" : dt;
            this.content = (content == null) ? "" : content;
            this.link = (link == null) ? "" : link;
        }

        public String toString() {
            super.toString();
            return this.title;
        }
    }

}

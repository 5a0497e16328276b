/*
 * Shows the notification channels from the root configuration as a sectioned list of switches and
 * keeps each switch in step with the user's topic subscriptions. setupviews gathers the channel
 * groups, sorted by their order value, and the inner adapter turns each group into a section and
 * each channel into a row. Each switch carries its channel key and type as view tags, so
 * onCheckedChanged can subscribe or unsubscribe the topic and store the flag that isSubscribed
 * reads when rows are drawn. The title bar and the back or home button are configured from the
 * fragment arguments once the activity is created.
 */
package com.evnolin.uscgameday;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dorririx.sharedpref.UserPref;
import com.evnolin.CustomSwitch;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.DefaultCellSeparatorLabel;
import com.evnolin.uscgameday.css.NotificationsCellOptionalMessageTextLabel;
import com.evnolin.uscgameday.css.NotificationsCellTextLabel;
import com.evnolin.uscgameday.css.NotificationsSectionHeaderLabel;
import com.evnolin.uscgameday.css.SchedulesSectionLabel;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class NotificationFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = NotificationFragment.class.getSimpleName();
    private View parentView;
    private NotificationSectionAdapter adapter;
    /**
     * The adapter reads this outer field each time it is called, so when setupviews replaces the
     * list the adapter sees it without being recreated.
     */
    private ArrayList<PList> channelList = new ArrayList<>();

    /**
     * Whether every section gets a header; it stays false when the root configuration is missing.
     */
    private boolean showHeaderInNotification;
    private static final String CHANNEL_TYPE_PARSE = "parse";
    private static final String CHANNET_TYPE_FIREBASE = "firebase";
    private static final String CHANNEL_TYPE_GIMBAL = "gimbal";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Run in onCreate so the header flag is known before the list view and its adapter are
        // created.
        showHeaderInNotification();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle b = getArguments();

        // The title image argument is used as the title text and is also stored in the inherited
        // titleName field.
        String titlename =   getArguments().getString("titleimage");

        titleName = titlename;
        String notificationtab =   getArguments().getString("notification_tab_name");


        int ord = getArguments().getInt("order");
        // An order of -2 makes the back button visible, but setupBackButton below still sets both
        // buttons from the isHome flag.
        if (ord == -2) {
            NativeHelper.getBackButton().setVisibility(View.VISIBLE);
        }


        boolean hasCarousel = getArguments().getBoolean("hasCarouselMenu");
        // With a carousel menu the title bar is hidden. Otherwise the activity shows the title,
        // and it must be a TitleBarBaseActivity for the cast to work.
        if (hasCarousel)
        {
            NativeHelper.getTitleBarView().setVisibility(View.GONE);
        }
        else {
            ((TitleBarBaseActivity) getActivity()).setTitleName(titlename);
        }

        setupBackButton(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        parentView = inflater.inflate(R.layout.notification_screen, container, false);

        NativeHelper.getInstance().setTitleBar();

        // Needs parentView to be assigned first, since setupviews looks up the list view inside
        // it.
        setupviews();

        return parentView;
    }

    /**
     * Exactly one of the two buttons ends up visible: home when isHome is true, back otherwise,
     * with isHome defaulting to false.
     */
    private void setupBackButton(Bundle b) {
        if (b.getBoolean("isHome",false)) {

            NativeHelper.getBackButton().setVisibility(View.GONE);
            NativeHelper.getHomeButton().setVisibility(View.VISIBLE);
            NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleHomeClick(getArguments(),getActivity(),parentView);
                }
            });
        } else {
            NativeHelper.getHomeButton().setVisibility(View.GONE);
            NativeHelper.getBackButton().setVisibility(View.VISIBLE);
            NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeHelper.handleBackClick(getActivity());
                }
            });
        }
    }
/**
 * Fills channelList and attaches the adapter to the list view. Without a root configuration the
 * list gets no adapter. Without a notifications entry the adapter shows the earlier list, which
 * starts out empty.
 */
private void setupviews()
{
    adapter = new NotificationSectionAdapter();
    if (TheApplication.global.root_config != null) {

        PList notificationPList = TheApplication.global.root_config.get("notifications");
        if(notificationPList != null) {
            boolean isShowAllSports = TheApplication.global.isShowAllSports();
            channelList = new ArrayList<>();

            // Showing all sports makes every group under notifications.options a section.
            // Otherwise only the group named after the current game is used, so there is at most
            // one section.
            if(isShowAllSports) {

                PList optionsPList = notificationPList.get("options");
                for (Map.Entry<String,PList> entry : optionsPList.getMap().entrySet()) {
                    channelList.add(entry.getValue());
                }

            } else {

                PList channelsPList = notificationPList.get("options." + TheApplication.global.game_name);
                if(channelsPList != null) {
                    channelList.add(channelsPList);
                }

            }

            // Sections are ordered by each group's integer order value, lowest first, so orders 3,
            // 1, 2 are shown as 1, 2, 3; every group needs a numeric order.
            Collections.sort(channelList, new Comparator<PList>() {
                @Override
                public int compare(PList lhs, PList rhs) {
                    int lhsOrder = Integer.parseInt(lhs.get("order").data);
                    int rhsOrder = Integer.parseInt(rhs.get("order").data);
                    return (lhsOrder - rhsOrder);
                }
            });
        }

        ListView lv = (ListView) parentView.findViewById(R.id.notificationList);
        lv.setAdapter(adapter);
    }

}

    /**
     * YES or true, in any letter case, turns headers on; any other value turns them off, and a
     * missing key turns them on.
     */
    private void showHeaderInNotification() {
        if (TheApplication.global.root_config != null) {
            PList showTableSectionHeadersPlist = TheApplication.global.root_config.get("notifications.showTableSectionHeaders");
            if(showTableSectionHeadersPlist != null) {

                if(showTableSectionHeadersPlist.data.equalsIgnoreCase("YES") || showTableSectionHeadersPlist.data.equalsIgnoreCase("true")) {
                    showHeaderInNotification = true;
                } else {
                    showHeaderInNotification = false;
                }
            } else {
                showHeaderInNotification = true;
            }
        }
    }
    /**
     * Adapts channelList to the section list: each group is a section headed by its displayName,
     * and each entry in its channels array is a row.
     */
    private class NotificationSectionAdapter extends SectionAdapter {


        @Override
        public int numberOfSections() {
            return channelList.size();
        }

        @Override
        public int numberOfRows(int section) {
            // A group without a channels array has zero rows.
            PList channelPList = channelList.get(section).get("channels");
            if (channelPList != null && channelPList.array != null) {
                return channelPList.array.size();
            } else {
                return 0;
            }

        }

        @Override
        public View getRowView(int section, int row, View convertView, ViewGroup parent) {

            // A fresh row view is inflated on every call, so the switch has no listener attached
            // yet when setChecked runs below.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.notification_list_row, null);
            String name = "";
            String subText = "";
            String channelName = "";
            String type = "";

            // An out-of-range row yields null, and the row is then drawn with empty text and its
            // switch left off.
            PList plist = getRowItem(section, row);
            if (plist != null) {
                name = plist.get("name").data;
                subText =  plist.getData("optional_message");
                // Spaces in the key become underscores to form the topic name, so Game Alerts
                // becomes Game_Alerts.
                channelName = plist.get("key").data.replace(" ", "_");
                type = plist.get("type").data;

            }

            NotificationsCellTextLabel tv = (NotificationsCellTextLabel) convertView.findViewById(R.id.text);
            tv.setText(name);

            NotificationsCellOptionalMessageTextLabel tv_sub = (NotificationsCellOptionalMessageTextLabel)convertView.findViewById(R.id.subText);
            NativeHelper nativeHelper =  NativeHelper.getInstance();
            nativeHelper.setDefaultSeparatorHeight((DefaultCellSeparatorLabel) convertView.findViewById(R.id.separator_line), getContext());
            // The optional message line is hidden when the channel has none.
            if(!TextUtils.isEmpty(subText)) {
                tv_sub.setText(subText);
                tv_sub.setVisibility(View.VISIBLE);
            } else {
                tv_sub.setVisibility(View.GONE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                CustomSwitch sw = (CustomSwitch) convertView.findViewById(R.id.checkBox);
                // The checked state is set before the listener is attached, so drawing a row does
                // not itself subscribe or unsubscribe the channel.
                sw.setChecked(isSubscribed(type, channelName));
                // The tags carry the key and type to onCheckedChanged, which receives only the
                // switch.
                sw.setTag(R.id.channel_name, channelName);
                sw.setTag(R.id.comm_type, type);
                sw.setOnCheckedChangeListener(NotificationFragment.this);
            }
            else
            {
                CustomSwitch cb = (CustomSwitch) convertView.findViewById(R.id.checkBox);
                cb.setChecked(isSubscribed(type, channelName));
                cb.setTag(R.id.channel_name, channelName);
                cb.setTag(R.id.comm_type, type);
                cb.setOnCheckedChangeListener(NotificationFragment.this);
            }
            return convertView;
        }

        @Override
        public PList getRowItem(int section, int row) {

            // Returns null for a group without channels or for a row at or beyond the array size.
            PList channelArrayPList = channelList.get(section).get("channels");
            if(channelArrayPList != null && channelArrayPList.array != null && channelArrayPList.size() > row) {

                return channelArrayPList.array.get(row);

            }

            return null;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

            // Header views are reused when one is offered.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.notification_list_header, parent, false);
            }

            NotificationsSectionHeaderLabel tv = (NotificationsSectionHeaderLabel) convertView.findViewById(R.id.text);

            SchedulesSectionLabel sectionLabel = (SchedulesSectionLabel) convertView.findViewById(R.id.scheduleHeaderText);
            // The layout's schedule header label is hidden, leaving only the notification title.
            sectionLabel.setVisibility(View.GONE);

            if(TheApplication.global.root_config != null) {

            }

            // Each group needs a displayName entry for its header.
            tv.setText(channelList.get(section).get("displayName").data);
            tv.setVisibility(View.VISIBLE);
            return convertView;
        }

        @Override
        public boolean hasSectionHeaderView(int section) {
            return showHeaderInNotification;
        }
    }

    /**
     * Returns whether the switch for a channel should be on; only firebase channels keep a stored subscription state.
     */
    private boolean isSubscribed(String type, String channelName)
    {
        boolean subcription = false;


        if (type.equalsIgnoreCase(CHANNET_TYPE_FIREBASE))//  firebase
        {
            subcription = UserPref.getInstance().getSubcription(channelName);
        }
        else if (type.equalsIgnoreCase(CHANNEL_TYPE_GIMBAL))// gimbal
        {
        }



        return subcription;
    }

    /**
     * Runs whenever a tagged switch changes state; the switch's tags say which topic to change and
     * through which service.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String channelName = (String)buttonView.getTag(R.id.channel_name);
        String type = (String)buttonView.getTag(R.id.comm_type);
        // A switch without a channel tag is ignored.
        if (channelName != null) {

            // topic names use underscores instead of spaces
            channelName =  channelName.replace(" ","_");

            // The topic change and the stored flag are updated together so isSubscribed shows the new
            // state when the row is redrawn.
            if (isChecked) {
                // Only the firebase type acts here; any other type leaves both the topic and the
                // stored flag untouched.
                if (type.equalsIgnoreCase(CHANNET_TYPE_FIREBASE)) {
                    FirebaseMessaging.getInstance().subscribeToTopic(channelName);
                    UserPref.getInstance().setSubscrube(channelName, true);

                } else if (type.equalsIgnoreCase(CHANNEL_TYPE_GIMBAL)) {

                }
            } else {
                if (type.equalsIgnoreCase(CHANNET_TYPE_FIREBASE)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(channelName);
                    UserPref.getInstance().setSubscrube(channelName, false);

                } else if (type.equalsIgnoreCase(CHANNEL_TYPE_GIMBAL))
                {
                }
            }
        }
    }

    private ArrayList<String> channelsInPlist()
    {
        ArrayList<String> channelLists = new ArrayList<>();
        ArrayList<PList> channelList = TheApplication.global.root_config.get
                ("notifications.options." + TheApplication.global.game_name + ".channels").array;

        for(PList list : channelList)
        {
            String ChannelName = list.get("key").data;
            channelLists.add(ChannelName);
        }

        return channelLists;
    }
}

/*
 * Shows per-player passing, rushing and receiving stats for two teams in two list views. Two
 * buttons switch which list is visible, and a swipe-to-refresh gesture asks for new data. The
 * constructor receives a map of raw stats, and onCreateView inflates the views. onActivityCreated
 * then flattens the "team" entries into six lists, wraps each list in a one-key map and hands them
 * to one adapter per team. The list shown first comes from the constructor's currentList and
 * isFromHome values, and a swipe reports the list shown at that moment to the refresh listener.
 */
package com.evnolin.uscgameday.Schedule.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evnolin.uscgameday.Schedule.Adapter.PlayerAdapter;
import com.evnolin.uscgameday.Schedule.Adapter.PlayerAdapterT2;
import com.evnolin.uscgameday.Schedule.Iterface.PlayerRefreshListner;
import com.evnolin.uscgameday.Schedule.STMostInnerDto;
import com.evnolin.uscgameday.Schedule.StatTeamDto;
import com.evnolin.uscgameday.Schedule.StatsConstant;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayersFragment extends Fragment implements StatsConstant, View.OnClickListener {

    private View parentView;
    private ListView playerList, playerList2;
    private Button btnTeam1, btnTeam2;
    /**
     * Raw stats keyed by "team", whose entries are cast to StatTeamDto (the first is team 1, any
     * later ones team 2), and "venue", whose first entry supplies team 1's button text.
     */
    private HashMap<String, ArrayList<Object>> map;
    private SwipeRefreshLayout refreshLayout;
    private PlayerRefreshListner listner;
    /**
     * Passed as the section argument on every swipe refresh.
     */
    private static final int CURRENT_ITEM = 2;
    /**
     * List to show first: 1 for team 1, 2 for team 2; it is ignored when isFromHome is true or
     * when it is zero.
     */
    private int currentList;
    private boolean isFromHome;


    /**
     * Only stores the arguments; no views exist until onCreateView runs.
     */
    public PlayersFragment(HashMap<String, ArrayList<Object>> map, PlayerRefreshListner listner,
                           int currentList,
                           boolean isFromHome) {
        this.map = map;
        this.listner = listner;
        this.currentList = currentList;
        this.isFromHome = isFromHome;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.box_score_layout, container, false);
        // Views must be looked up before handleClick, which reads refreshLayout and the two lists.
        findViews();
        handleClick();
        return parentView;
    }

    private void findViews() {
        playerList = (ListView) parentView.findViewById(R.id.lstTeam1);
        playerList2 = (ListView) parentView.findViewById(R.id.lstTeam2);
        btnTeam1 = (Button) parentView.findViewById(R.id.btn_team1);
        btnTeam2 = (Button) parentView.findViewById(R.id.btn_team2);
        refreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.ply_sw_view);
    }

    private void handleClick() {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.stats_title_bar_bg));
        }
        // The refresh listener is attached whenever the refresh layout is present. onRefresh
        // works out which list is shown at the time of the swipe.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // This local shadows the field, so a swipe never changes the initial choice;
                    // with team 2 shown it sends 2, and 0 if neither list is visible, always with
                    // isCurrent false.
                    int currentList = 0;
                    if (playerList.getVisibility() == View.VISIBLE) {
                        currentList = 1;
                    } else if (playerList2.getVisibility() == View.VISIBLE) {
                        currentList = 2;
                    }
                    listner.refreshPlayerList(CURRENT_ITEM, false, currentList, refreshLayout);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the lists and buttons found there are already set.
        super.onActivityCreated(savedInstanceState);
        ArrayList<STMostInnerDto> passListT1 = new ArrayList<>();
        ArrayList<STMostInnerDto> rushListT1 = new ArrayList<>();
        ArrayList<STMostInnerDto> rcvListT1 = new ArrayList<>();

        ArrayList<STMostInnerDto> passListT2 = new ArrayList<>();
        ArrayList<STMostInnerDto> rushListT2 = new ArrayList<>();
        ArrayList<STMostInnerDto> rcvListT2 = new ArrayList<>();

        HashMap<String, ArrayList<STMostInnerDto>> passMapT1 = new HashMap<>();
        HashMap<String, ArrayList<STMostInnerDto>> rushMapT1 = new HashMap<>();
        HashMap<String, ArrayList<STMostInnerDto>> rcvMapT1 = new HashMap<>();

        HashMap<String, ArrayList<STMostInnerDto>> passMapT2 = new HashMap<>();
        HashMap<String, ArrayList<STMostInnerDto>> rushMapT2 = new HashMap<>();
        HashMap<String, ArrayList<STMostInnerDto>> rcvMapT2 = new HashMap<>();

        // Entry 0 of "team" fills the T1 lists and every later entry fills the T2 lists, so with
        // three entries the second and third both land in T2. Null or empty pass, rush or
        // receiving arrays are skipped, but "team", each outer array and every cast must succeed
        // or this throws.
        for (int i = 0; i < map.get("team").size(); i++) {
            for (int j = 0; j < ((StatTeamDto) map.get("team").get(i)).getOuterArray().size(); j++) {
                if (((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).
                        getPassArray() != null && ((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getPassArray().size() > 0)
                    for (int k = 0; k < ((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getPassArray().size(); k++) {
                        if (i == 0)
                            passListT1.add(((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getPassArray().get(k));
                        if (i > 0)
                            passListT2.add(((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getPassArray().get(k));
                    }

                if (((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).
                        getRushArray() != null && ((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getRushArray().size() > 0)
                    for (int k = 0; k < ((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getRushArray().size(); k++) {
                        if (i == 0)
                            rushListT1.add(((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getRushArray().get(k));
                        if (i > 0)
                            rushListT2.add(((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getRushArray().get(k));
                    }

                if (((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).
                        getRcvArray() != null && ((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getRcvArray().size() > 0)
                    for (int k = 0; k < ((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getRcvArray().size(); k++) {
                        if (i == 0)
                            rcvListT1.add(((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getRcvArray().get(k));
                        if (i > 0)
                            rcvListT2.add(((StatTeamDto) map.get("team").get(i)).getOuterArray().get(j).getRcvArray().get(k));
                    }
            }
        }

        // Each adapter input is a map with one key naming its category; an empty list is still
        // stored under that key.
        passMapT1.put("pass", passListT1);
        passMapT2.put("pass", passListT2);
        rcvMapT1.put("rcv", rcvListT1);
        rcvMapT2.put("rcv", rcvListT2);
        rushMapT1.put("rush", rushListT1);
        rushMapT2.put("rush", rushListT2);

        // Adapters go in before setListVisibility, so whichever list is made visible already has
        // rows.
        setAdapter(passMapT1, rcvMapT1, rushMapT1, passMapT2, rcvMapT2, rushMapT2);
        btnTeam1.setOnClickListener(this);
        btnTeam2.setOnClickListener(this);
        // Team 1's label is the getVisId value of the first "venue" entry; team 2's label is not
        // set here.
        btnTeam1.setText(((StatTeamDto) map.get("venue").get(0)).getVisId());
        setListVisibility();
    }

    private void setListVisibility() {
        // Only a non-home launch uses currentList: 1 shows team 1 and 2 shows team 2, while any
        // other non-zero value calls neither method. A home launch or a zero value shows team 1.
        if (isFromHome == false && currentList != 0) {
            if (currentList == 1) {
                setPlayerListView();
            } else if (currentList == 2) {
                setPlayerList2View();
            }
        } else {
            setPlayerListView();
        }
    }

    private void setAdapter(HashMap<String, ArrayList<STMostInnerDto>> passMapT1, HashMap<String, ArrayList<STMostInnerDto>> rcvMapT1, HashMap<String, ArrayList<STMostInnerDto>> rushMapT1,
                            HashMap<String, ArrayList<STMostInnerDto>> passMapT2, HashMap<String, ArrayList<STMostInnerDto>> rcvMapT2, HashMap<String, ArrayList<STMostInnerDto>> rushMapT2) {
        // Team 1 gets PlayerAdapter and team 2 gets PlayerAdapterT2, each with its own three
        // category maps.
        PlayerAdapter mAdapter = new PlayerAdapter(getActivity(), passMapT1, rcvMapT1, rushMapT1);
        playerList.setAdapter(mAdapter);
        PlayerAdapterT2 adapterT2 = new PlayerAdapterT2(getActivity(), passMapT2, rcvMapT2, rushMapT2);
        playerList2.setAdapter(adapterT2);

    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.btn_team1:
                setPlayerListView();
                break;

            case R.id.btn_team2:
                setPlayerList2View();
                break;
        }
    }

    /**
     * Styles button 2 as selected and button 1 as unselected, then hides the first list so only
     * team 2's stats show.
     */
    private void setPlayerList2View() {
        btnTeam2.setBackgroundColor(Color.GRAY);
        btnTeam1.setBackgroundColor(Color.WHITE);
        btnTeam1.setTextColor(Color.BLACK);
        btnTeam2.setTextColor(Color.WHITE);
        btnTeam2.setBackground(getResources().getDrawable(R.drawable.qtr_selected));
        btnTeam1.setBackground(getResources().getDrawable(R.drawable.qtr_unselected));
        playerList.setVisibility(View.GONE);
        playerList2.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of setPlayerList2View: button 1 is styled as selected and only team 1's list stays
     * visible.
     */
    private void setPlayerListView() {
        btnTeam1.setBackgroundColor(Color.GRAY);
        btnTeam2.setBackgroundColor(Color.WHITE);
        btnTeam1.setBackground(getResources().getDrawable(R.drawable.qtr_selected));
        btnTeam2.setBackground(getResources().getDrawable(R.drawable.qtr_unselected));
        btnTeam2.setTextColor(Color.BLACK);
        btnTeam1.setTextColor(Color.WHITE);
        playerList.setVisibility(View.VISIBLE);
        playerList2.setVisibility(View.GONE);
    }

    public enum PLAYER_SECTION {PASSSING, RECEIVING, RUSHING;}
}

/*
 * Shows a game's plays split into four quarter lists, one visible at a time, chosen with four
 * buttons. onCreateView inflates the layout and finds the views. onActivityCreated then fills the
 * quarter lists from the "plays" entries of the shared map, takes team names from "venue",
 * attaches one adapter per quarter, picks the starting quarter and wires the clicks and
 * swipe-to-refresh. A refresh reports this page's pager position and the visible quarter to the
 * RefreshListner. Each setQtrNView method marks one button selected and the other three
 * unselected, then shows its list and hides the other three.
 */
package com.evnolin.uscgameday.Schedule.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evnolin.uscgameday.Schedule.Adapter.QtrFourAdapter;
import com.evnolin.uscgameday.Schedule.Adapter.QtrOneAdapter;
import com.evnolin.uscgameday.Schedule.Adapter.QtrThreeAdapter;
import com.evnolin.uscgameday.Schedule.Adapter.QtrTwoAdapter;
import com.evnolin.uscgameday.Schedule.Iterface.RefreshListner;
import com.evnolin.uscgameday.Schedule.StatTeamDto;
import com.evnolin.uscgameday.Schedule.StatsConstant;
import com.evnolin.uscgameday.Schedule.StatsInnerPlayDto;
import com.evnolin.uscgameday.Schedule.StatsPlaysDto;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DriveFragment extends Fragment implements StatsConstant, View.OnClickListener {

    /**
     * Matches position 1, where ViewStatsAdapter creates this fragment.
     */
    private static final int CURRENT_ITEM = 1;

    private HashMap<String, ArrayList<Object>> map;

    private View parentView;

    private Button btnQtr1, btnQtr2, btnQtr3, btnQtr4;

    private ListView lstQtr1, lstQtr2, lstQtr3, lstQtr4;
    /**
     * The lists start empty, so a quarter with no entry in the plays map still gets an adapter
     * with zero rows rather than a null list.
     */
    private ArrayList<StatsInnerPlayDto> qtr1 = new ArrayList<>(), qtr2 = new ArrayList<>(), qtr3 = new ArrayList<>(), qtr4 = new ArrayList<>();

    private RefreshListner listner;

    private SwipeRefreshLayout refreshLayout;
    private int currentList;
    private boolean isFromHome;


    /**
     * The arguments are only stored here. They are read in onActivityCreated, where currentList
     * values 1 to 4 pick the starting quarter.
     */
    public DriveFragment(HashMap<String, ArrayList<Object>> map, RefreshListner listner, int currentList, boolean isFromHome) {
        this.listner = listner;
        this.map = map;
        this.currentList = currentList;
        this.isFromHome = isFromHome;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the views are set up here. Adapters and clicks are attached later in
        // onActivityCreated, after the plays map is read.
        parentView = inflater.inflate(R.layout.drive_layout, container, false);
        findViews();
        return parentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each plays entry is checked for the quarter keys in order, so an entry with several keys
        // fills only the first it has. A later entry with the same key replaces an earlier one. A
        // quarter never found stays empty.
        for (int i = 0; i < map.get("plays").size(); i++) {
            if (((StatsPlaysDto) map.get("plays").get(i)).getOuterHashMap().get("1st") != null) {
                qtr1 = (ArrayList) ((StatsPlaysDto) map.get("plays").get(i)).getOuterHashMap().get("1st");
            } else if (((StatsPlaysDto) map.get("plays").get(i)).getOuterHashMap().get("2nd") != null) {

                qtr2 = (ArrayList) ((StatsPlaysDto) map.get("plays").get(i)).getOuterHashMap().get("2nd");
            } else if (((StatsPlaysDto) map.get("plays").get(i)).getOuterHashMap().get("3rd") != null) {

                qtr3 = (ArrayList) ((StatsPlaysDto) map.get("plays").get(i)).getOuterHashMap().get("3rd");
            } else if (((StatsPlaysDto) map.get("plays").get(i)).getOuterHashMap().get("4th") != null) {

                qtr4 = (ArrayList) ((StatsPlaysDto) map.get("plays").get(i)).getOuterHashMap().get("4th");
            }
        }

        // The first venue entry supplies both team names, which all four adapters use for score
        // rows.
        String visName = ((StatTeamDto) map.get("venue").get(0)).getVisname();
        String homeName = ((StatTeamDto) map.get("venue").get(0)).getHomeName();

        // This order is required. handleClicks checks each list's visibility and row count to
        // decide whether to attach the refresh listener, so the adapters and visibility must be
        // set first.
        setAdapter(visName, homeName);
        setListVisibility();
        handleClicks();

    }

    /**
     * When isFromHome is true, or currentList is 0, quarter 1 is shown. Otherwise 1 to 4 pick that
     * quarter. For example, isFromHome true with currentList 3 still shows quarter 1. Any other
     * value, such as 5, changes nothing and leaves the visibilities as inflated.
     */
    private void setListVisibility() {

        if (isFromHome || currentList == 0) {
            setQtr1View();
        } else if (currentList != 0) {
            if (currentList == 1) {
                setQtr1View();
            } else if (currentList == 2) {
                setQtr2View();
            } else if (currentList == 3) {
                setQtr3View();
            } else if (currentList == 4) {
                setQtr4View();
            }
        }


    }

    /**
     * Each adapter receives the host activity as its context, which QtrTwoAdapter casts to
     * Activity.
     */
    private void setAdapter(String visName, String homeName) {

        QtrOneAdapter q1Adapter = new QtrOneAdapter(getActivity(), qtr1, visName, homeName);
        lstQtr1.setAdapter(q1Adapter);

        QtrTwoAdapter q2Adapter = new QtrTwoAdapter(getActivity(), qtr2, visName, homeName);
        lstQtr2.setAdapter(q2Adapter);

        QtrThreeAdapter q3AAdapter = new QtrThreeAdapter(getActivity(), qtr3, visName, homeName);
        lstQtr3.setAdapter(q3AAdapter);

        QtrFourAdapter q4Adapter = new QtrFourAdapter(getActivity(), qtr4, visName, homeName);
        lstQtr4.setAdapter(q4Adapter);
    }

    private void handleClicks() {

        btnQtr1.setOnClickListener(this);
        btnQtr2.setOnClickListener(this);
        btnQtr3.setOnClickListener(this);
        btnQtr4.setOnClickListener(this);

        // Sets the spinner colour of the refresh indicator.
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(
                R.color.stats_title_bar_bg));

        // The refresh listener is attached only when the visible list has rows. Otherwise swiping
        // never reaches the listener.
        if ((lstQtr1.getVisibility() == View.VISIBLE && lstQtr1.getCount() > 0)
                || (lstQtr2.getVisibility() == View.VISIBLE && lstQtr2.getCount() > 0)
                || (lstQtr3.getVisibility() == View.VISIBLE && lstQtr3.getCount() > 0) ||
                (lstQtr4.getVisibility() == View.VISIBLE && lstQtr4.getCount() > 0)) {

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {

                    // Report which quarter list is showing so it can be restored after refresh
                    int currentList = 0;
                    if (lstQtr1.getVisibility() == View.VISIBLE) {
                        currentList = 1;
                    } else if (lstQtr2.getVisibility() == View.VISIBLE) {
                        currentList = 2;
                    } else if (lstQtr3.getVisibility() == View.VISIBLE) {
                        currentList = 3;
                    } else if (lstQtr4.getVisibility() == View.VISIBLE) {
                        currentList = 4;
                    }

                    // Sends the page position, false, the visible quarter numbered 1 to 4 (the
                    // same numbering setListVisibility reads from currentList) and the refresh
                    // layout itself. The value stays 0 if no list is visible.
                    listner.setRefresh(CURRENT_ITEM, false, currentList, refreshLayout);
                }
            });
        }

    }

    /**
     * Must run before any method that touches the buttons, lists or refresh layout. onCreateView
     * calls it right after inflating.
     */
    private void findViews() {
        btnQtr1 = (Button) parentView.findViewById(R.id.btn_qtr1);
        btnQtr2 = (Button) parentView.findViewById(R.id.btn_qtr2);
        btnQtr3 = (Button) parentView.findViewById(R.id.btn_qtr3);
        btnQtr4 = (Button) parentView.findViewById(R.id.btn_qtr4);
        lstQtr1 = (ListView) parentView.findViewById(R.id.lstQtr1);
        lstQtr2 = (ListView) parentView.findViewById(R.id.lstQtr2);
        lstQtr3 = (ListView) parentView.findViewById(R.id.lstQtr3);
        lstQtr4 = (ListView) parentView.findViewById(R.id.lstQtr4);
        refreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.dr_sw_view);
    }


    @Override
    public void onClick(View v) {
        // Clicks from any view other than the four quarter buttons are ignored.
        switch (v.getId()) {

            case R.id.btn_qtr1:

                setQtr1View();
                break;

            case R.id.btn_qtr2:

                setQtr2View();
                break;

            case R.id.btn_qtr3:
                setQtr3View();
                break;

            case R.id.btn_qtr4:
                setQtr4View();

                break;
        }
    }

    /**
     * Shows quarter 4 only. This and the other setQtrNView methods read drawables through
     * getActivity(), so they need the fragment to be attached.
     */
    private void setQtr4View() {
        btnQtr4.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_selected));
        btnQtr1.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));
        btnQtr2.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));
        btnQtr3.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));


        lstQtr4.setVisibility(View.VISIBLE);
        lstQtr2.setVisibility(View.GONE);
        lstQtr3.setVisibility(View.GONE);
        lstQtr1.setVisibility(View.GONE);
    }

    private void setQtr3View() {
        btnQtr3.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_selected));
        btnQtr1.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));
        btnQtr2.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));
        btnQtr4.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));

        lstQtr3.setVisibility(View.VISIBLE);
        lstQtr2.setVisibility(View.GONE);
        lstQtr4.setVisibility(View.GONE);
        lstQtr1.setVisibility(View.GONE);
    }

    private void setQtr2View() {

        btnQtr2.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_selected));
        btnQtr1.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));
        btnQtr4.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));
        btnQtr3.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));

        lstQtr2.setVisibility(View.VISIBLE);
        lstQtr4.setVisibility(View.GONE);
        lstQtr3.setVisibility(View.GONE);
        lstQtr1.setVisibility(View.GONE);
    }

    /**
     * Shows quarter 1 only. This is the view used when the fragment is opened from home or with no
     * saved quarter.
     */
    private void setQtr1View() {

        btnQtr1.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_selected));
        btnQtr4.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));
        btnQtr2.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));
        btnQtr3.setBackground(getActivity().getResources().getDrawable(R.drawable.qtr_unselected));

        lstQtr1.setVisibility(View.VISIBLE);
        lstQtr2.setVisibility(View.GONE);
        lstQtr3.setVisibility(View.GONE);
        lstQtr4.setVisibility(View.GONE);
    }


}

/*
 * Supplies three pager pages, box score, drives and players, at positions 0, 1 and 2. Every page
 * receives the same stats map, and each gets its own refresh listener. FragmentStatePagerAdapter
 * calls getItem whenever a page must be created, and each call builds a new fragment from the
 * values stored by the constructor.
 */
package com.evnolin.uscgameday.Schedule.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorririx.Logs.Logger;
import com.evnolin.uscgameday.Schedule.Fragments.BoxScoreFragment;
import com.evnolin.uscgameday.Schedule.Fragments.DriveFragment;
import com.evnolin.uscgameday.Schedule.Fragments.PlayersFragment;
import com.evnolin.uscgameday.Schedule.Iterface.BoxRefreshListner;
import com.evnolin.uscgameday.Schedule.Iterface.PlayerRefreshListner;
import com.evnolin.uscgameday.Schedule.Iterface.RefreshListner;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewStatsAdapter extends FragmentStatePagerAdapter {

    private HashMap<String, ArrayList<Object>> map;

    private static final String TAG = ViewStatsAdapter.class.getSimpleName();
    private String imageUrl;
    private RefreshListner listner;
    private PlayerRefreshListner plyrLst;
    private BoxRefreshListner scrLstn;

    /**
     * currentList goes only to the drives page and playerList only to the players page, while
     * isFromHome goes to both.
     */
    private int currentList;
    private boolean isFromHome;
    private int playerList;


    public ViewStatsAdapter(FragmentManager fm, HashMap<String,
            ArrayList<Object>> stringArrayListHashMap, String imageUrl
            , RefreshListner listner, PlayerRefreshListner plyrLtnr
            , BoxRefreshListner boxLstn, int currentList
            , boolean isFromHome, int playerList) {
        super(fm);
        this.map = stringArrayListHashMap;
        this.imageUrl = imageUrl;
        this.listner = listner;
        this.currentList = currentList;
        this.isFromHome = isFromHome;
        this.playerList = playerList;
        this.scrLstn = boxLstn;
        this.plyrLst = plyrLtnr;

    }


    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // Any position outside 0 to 2 leaves the fragment null. getCount keeps the pager inside
        // that range.
        switch (position) {

            case 0:
                // Box score page
                Logger.logE(TAG, "object is create");
                fragment = new BoxScoreFragment(map, imageUrl, scrLstn);
                break;

            case 1:

                // Drives page
                fragment = new DriveFragment(map, listner, currentList, isFromHome);
                break;

            case 2:

                // Players page
                fragment = new PlayersFragment(map, plyrLst, playerList, isFromHome);
                break;

        }

        return fragment;
    }

    @Override
    public int getCount() {
        // This count must match the number of cases in getItem.
        return 3;
    }


}

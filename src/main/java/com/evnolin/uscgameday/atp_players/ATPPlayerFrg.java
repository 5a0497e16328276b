/*
 * Fragment that shows one AtpPlayerDraws object as a list, using AtpPlayerAdp. The data, host
 * activity and argument Bundle arrive through the three-argument constructor and are kept in
 * fields. The list view is found in onCreateView, and the adapter is attached only in
 * onActivityCreated, which runs after it.
 */
package com.evnolin.uscgameday.atp_players;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnolin.uscgameday.dto.AtpPlayerDraws;
import com.jalrotec.bnp.R;

public class ATPPlayerFrg extends Fragment {

    private Activity activity;
    private View parentView;
    private ListView lv;
    private AtpPlayerAdp mAdapter;
    private AtpPlayerDraws playData;
    private Bundle arg;


    /**
     * With this constructor the activity, data and argument fields stay null.
     */
    public ATPPlayerFrg() {
    }

    public ATPPlayerFrg(FragmentActivity activity, AtpPlayerDraws atpPlayersData, Bundle arg) {
        this.activity = activity;
        playData = atpPlayersData;
        this.arg = arg;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.order_layout, container, false);


        findViews();
        return parentView;
    }

    private void findViews() {
        lv = (ListView) parentView.findViewById(R.id.listView);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here because lv was already assigned in onCreateView, which runs
        // before this callback.
        mAdapter = new AtpPlayerAdp(activity, playData, arg);
        lv.setAdapter(mAdapter);
    }
}

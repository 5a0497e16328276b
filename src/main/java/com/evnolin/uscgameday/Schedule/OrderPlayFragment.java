/*
 * Shows a list of CustomOrderOfPlay entries in a ListView. The constructor stores the entries.
 * onCreateView inflates the layout and finds the list view. onActivityCreated then binds an
 * OrderPlayAdapter over the entries. The view lookup must run before the adapter is set, because
 * lv is null until then.
 */
package com.evnolin.uscgameday.Schedule;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnolin.uscgameday.Schedule.Adapter.OrderPlayAdapter;
import com.jalrotec.bnp.R;

import java.util.ArrayList;

public class OrderPlayFragment extends Fragment { 
	private Activity activity;
	private View parentView;
	private ListView lv;
	private OrderPlayAdapter mAdapter;
	private ArrayList<CustomOrderOfPlay> playData;

public OrderPlayFragment(Activity activity,ArrayList<CustomOrderOfPlay> playData) {
	this.activity=activity;
	this.playData=playData;
	}

@Nullable
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	parentView = inflater.inflate(R.layout.order_layout, container, false);
	findViews();
	return parentView;
}

/**
 * This constructor leaves playData null, so the adapter is later given null entries.
 */
public OrderPlayFragment() {
	
	
}

private void findViews() {
	lv=(ListView)parentView.findViewById(R.id.listView);
}


@Override
public void onActivityCreated(@Nullable Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// Builds the adapter with getActivity() rather than the activity field set by the constructor.
	mAdapter = new OrderPlayAdapter(getActivity(), playData);

	lv.setAdapter(mAdapter);
}

}

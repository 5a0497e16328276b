/*
 * Shows a countdown to the next scheduled game and a button that opens the full schedule. The
 * fragment reads its feed URL and labels from its arguments and requests the schedule feed on each
 * resume. It receives the parsed result through setScreenData, which hands it to a Handler that
 * calls updateUI. updateUI picks the earliest game not yet started and gives its date, opponent
 * and location to the CountdownView. A background ticker invalidates that view once a second so
 * the remaining time keeps changing.
 */
package com.evnolin.uscgameday.Countdown;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorririx.Logs.Logger;
import com.dorririx.dateHelpers.TimeZoneUtil;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.Schedule.ScheduleFragment;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.WidthImageView;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.css.HomeButton;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.Date;

public class CountdownActivity2 extends Fragment implements IActionController, IScreen {
	private static final String TAG = CountdownActivity2.class.getSimpleName();
	String schedules_url;
	private View parentView;
    private HomeButton btnBack, btnHome;
	private boolean starttimer;
	/**
	 * Identifies the only ticker allowed to keep running; when onResume starts a new thread, any
	 * older one sees the changed reference and ends its loop.
	 */
	private volatile Thread timerThread;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		parentView = inflater.inflate(R.layout.countdownview2, container,

		false);
		return parentView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		final Bundle extras = getArguments();
		final int order = extras.getInt("order");
		((TitleBarBaseActivity) getActivity()).setTitleName(extras.getString("titleimage"));
   		((TitleBarBaseActivity)getActivity()).className = getClass().getName();

		NativeHelper.lockUnlockDrawer(getActivity(), extras);
		WidthImageView view1 = (WidthImageView) parentView.findViewById(R.id.view_schedule);
		parentView.findViewById(R.id.button_schedule).setOnClickListener(new View.OnClickListener() { 
						@Override
						public void onClick(View arg0) {
							Fragment schedule = new ScheduleFragment();
							Bundle arg = new Bundle();
							arg.putString("titleimage", extras.getString("titleimage"));
							// the schedule reads its feed and tickets from a dict, as a menu entry's value gives them
							PList dict = new PList();
							dict.array = new ArrayList<PList>();
							// schedules_url is read when the button is clicked, so it is the value
							// assigned further down in this method.
							for (String[] entry : new String[][]{{"schedule_location", schedules_url}, {"tickets", extras.getString("ticketsurl")}}) {
								PList item = new PList();
								item.qname = entry[0];
								item.data = entry[1];
								dict.array.add(item);
							}
							arg.putSerializable("schedule_dict", dict);
							arg.putBoolean("isHome", false);
							arg.putBoolean("hasSlideMenu", false);
							arg.putInt("order", order);
							schedule.setArguments(arg);
							TheApplication.global.changeFragment(schedule,getActivity(), false,order);


						}

					});
		// Must be set before onResume, whose feed request is built from this URL.
		schedules_url =  extras.getString("scheduleurl");

		btnBack = (HomeButton)parentView.findViewById(R.id.button_back);
		btnHome = (HomeButton)parentView.findViewById(R.id.button_home);
		if (extras.getBoolean("isHome",false)) {

			btnBack.setVisibility(View.INVISIBLE);
			btnHome.setVisibility(View.VISIBLE);
			parentView.findViewById(R.id.button_home).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
				}
			});
		} else {
			btnHome.setVisibility(View.INVISIBLE);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NativeHelper.handleBackClick(getActivity());
				}
			});
		}
		NativeHelper.setHomeBackBtnVisibility(btnBack, btnHome, extras);

	}

	
	@Override
	public void onResume() {
		super.onResume();
		// The feed is fetched only once the root configuration exists; otherwise the view keeps
		// its current date.
		if (TheApplication.global.root_config != null ) {
			CountDownDataHit();
		}
		starttimer = true;
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Runs while the fragment is resumed and this is still the current ticker; onPause
				// clearing starttimer ends it within about one sleep.
				while (starttimer && timerThread == Thread.currentThread()) {
					try {
						((TitleBarBaseActivity) getActivity()).handler.post(new Runnable() {
							public void run() {
							parentView.findViewById(R.id.view_countdown).invalidate();}
						});
						Thread.sleep(1000);
					} catch (Exception e) {}
				}
			}
		});
		timerThread = t;
		t.start();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		starttimer = false;
	}
	/**
	 * Built without a Looper argument, so it delivers on the thread that constructs the fragment,
	 * where updateUI then runs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateUI(msg);
		}
	};
	
	private void CountDownDataHit() {
		((TitleBarBaseActivity)getActivity()).startSppiner();
		// The request type is the file name between the last slash and the last dot: a URL ending
		// in /feeds/schedule.xml gives schedule. The URL must contain a dot after its last slash.
		String type=schedules_url.substring(schedules_url.lastIndexOf("/")+1, schedules_url.lastIndexOf("."));
		// Passing this makes the fragment the controller that receives the parsed result through
		// setScreenData.
		XmlParserController ac = new  XmlParserController(this, 1,
				getActivity(), "", schedules_url, true, type);
		ac.requestService(null);
	}
	
	@Override
	public void updateUI(Message message) {

		// Results can arrive after the fragment has left its activity, and they are dropped in
		// that case.
		if ((TitleBarBaseActivity)getActivity() == null || ((TitleBarBaseActivity)getActivity()).isFinishing()) {
			Logger.logE(TAG, "getactivity is null");
			return;
		}
		
		((TitleBarBaseActivity)getActivity()).stopSppiner();
		((TitleBarBaseActivity)getActivity())._progressDialog = null;
		if (message.obj instanceof PList) {
            PList result = (PList) message.obj;
			if (result != null) {
				Date date =null;
				Date ct = new Date();
				String team = null;
				String place = null;
				result = result.get("games.game");
				for (int i = 0; i < result.size();i++) {
					PList dict = result.getAt(i);
					Date d = TimeZoneUtil.gameDate(getActivity(), dict);
					// Keeps the earliest game dated now or later. With games yesterday, in three
					// days and tomorrow, only the last two qualify and tomorrow wins. Games for
					// which gameDate gives null are skipped.
					if (d != null && d.getTime() >= ct.getTime() && (date == null || d.getTime() < date.getTime())) {
						date = d;
						place = dict.getData("location");
						team = dict.getData("opponent");
					}
				}
				// date stays null when no game is upcoming, and the view then draws its
				// placeholder.
				CountdownView cv = (CountdownView)parentView.findViewById(R.id.view_countdown);
				cv.date = date;
				cv.team = team;
				cv.place = place;
				cv.invalidate();
			}

		} else if (message.obj instanceof MyError) {
			NativeHelper.showError(((MyError)message.obj).getErrorcode(),getActivity());
		}
	}
	
	@Override
	public void setScreenData(Object screenData, int event, long time, boolean isFromCache) {
		Message msg = new Message();
		msg.obj = screenData;
		msg.arg1 = event;
		handler.sendMessage(msg);

	}

	@Override
	public Activity getMyActivityReference() {
		return null;
	}
}

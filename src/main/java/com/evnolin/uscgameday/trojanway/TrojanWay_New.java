/*
 * Shows a three-tab pager whose pages are built from a property list fetched from the "url"
 * argument. onActivityCreated binds the views and then calls plistHit, which starts the host's
 * spinner and asks PlistParserController to load the list, passing this fragment as the callback.
 * The result comes back through setScreenData, is posted to handler, and reaches updateUI, which
 * stops the spinner and installs a FragmentAdapter that builds one child fragment per entry of the
 * "Tabs" array. The three buttons and the pager are kept in step from both sides: taps move the
 * pager in onClick, and swipes restyle the buttons in onPageSelected.
 */
package com.evnolin.uscgameday.trojanway;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorririx.Logs.Logger;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.PlistParserController;
import com.evnolin.uscgameday.css.HomeButton;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import org.welrivel.tabs.fragment.AcademicScreenFragment_New;
import org.welrivel.tabs.fragment.TheProgramFragment_New;
import org.welrivel.tabs.fragment.USCExperienceScreenFragment_New;

public class TrojanWay_New extends Fragment implements IActionController,IScreen, DialogInterface.OnKeyListener, ViewPager.OnPageChangeListener,View.OnClickListener {
	/**
	 * Log tag, used when updateUI runs without a live host activity.
	 */
	private static final String TAG=TrojanWay_New.class.getSimpleName();

	 ViewPager mviewpager;
	RelativeLayout topLayout;
	String tabTag;
	Button program,acadmics,usc_Experience;
	Boolean isProgramTabClicked = false, isAcadmicTabClicked = false, isUsc_ExperienceTabClicked = false;
	HomeButton  home_button;
	/**
	 * Last PList delivered to updateUI; FragmentAdapter.getItem reads the tab entries from it, so
	 * it must be set before the adapter is attached.
	 */
	PList res;
	/**
	 * Source of the list, read from the "url" argument; plistHit also derives the request title
	 * from it.
	 */
	private String url;
	private View parentView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		parentView = inflater.inflate(R.layout.activity_trojan_way_new, container, false);

		return parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The host activity must be a TitleBarBaseActivity, or these casts throw
		// ClassCastException.
		super.onActivityCreated(savedInstanceState);
		((TitleBarBaseActivity)getActivity()).setTitleName("TROJAN WAY");
		// Views must be bound before plistHit, because the response path in updateUI touches the
		// pager and the buttons.
		initView();
		((TitleBarBaseActivity)getActivity()).className = getClass().getName();
		NativeHelper.lockUnlockDrawer(getActivity(), getArguments());
		// getArguments() must not be null here. A missing key yields "", and plistHit then needs a
		// "." after the last "/" to cut the title.
		url=getArguments().getString("url", "");
        plistHit();
	}

	/**
	 * Every listener is this fragment; onClick tells the sources apart by view id.
	 */
	private void initView() {
		topLayout = (RelativeLayout)parentView  .findViewById(R.id.top_layout);

		mviewpager=(ViewPager) parentView.findViewById(R.id.trojan_view_pager);
		program=(Button) parentView.findViewById(R.id.progrm_btn);
		acadmics=(Button) parentView.findViewById(R.id.acadmic_btn);
		usc_Experience=(Button) parentView.findViewById(R.id.usc_experience_btn);
		home_button = (HomeButton)parentView.findViewById(R.id.trojan_home);
		home_button.setOnClickListener(this);
		program.setOnClickListener(this);
		acadmics.setOnClickListener(this);
		usc_Experience.setOnClickListener(this);
		// Without this listener, swiping would change the page but leave the old button
		// highlighted.
		mviewpager.setOnPageChangeListener(this);
	}

	public int getDisplayWidth() {

		return this.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public void setScreenData(Object screenData, int event, long time, boolean isFromCache) {
		// Only the data and the event code travel on; time and isFromCache are dropped.
		Message msg = new Message();
		msg.obj = screenData;
		msg.arg1 = event;
		// Posting the message means updateUI runs on handler's looper, whatever thread the
		// controller calls from.
		handler.sendMessage(msg);
	}

	@Override
	public Activity getMyActivityReference() {
		return null;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Created with no Looper argument, so it uses the looper of the thread that constructs the
	 * fragment.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			updateUI(msg);
		}
	};

	@Override
	public void updateUI(Message msg) {
		// Skips all UI work once the host is detached or finishing, since getActivity() would be
		// null or the views stale.
		if((TitleBarBaseActivity)getActivity()!=null&&!((TitleBarBaseActivity)getActivity()).isFinishing()) {
			((TitleBarBaseActivity) getActivity()).stopSppiner();
			((TitleBarBaseActivity) getActivity())._progressDialog = null;

			// Only PList and MyError payloads are handled; anything else is dropped with the
			// spinner already stopped.
			if (msg.obj instanceof PList) {
				res = (PList) msg.obj;
                if (!getActivity().isFinishing()) {
                    // Only a root of "dict" builds the pages; the other names listed here do
                    // nothing.
                    if (res.qname.equals("dict")) {
                        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), res);
                        mviewpager.setAdapter(fragmentAdapter);
                        // Keeping all three pages alive, the limit equals getCount(), stops the
                        // pager from rebuilding a page's fragment on each swipe.
                        mviewpager.setOffscreenPageLimit(fragmentAdapter.getCount());
                        mviewpager.setCurrentItem(0);
                        // Resets the highlight to match page 0, which setCurrentItem(0) above
                        // selected.
                        program.setBackgroundResource(R.drawable.pressed_theprogram);
                        acadmics.setBackgroundResource(R.drawable.but_academics);
                        usc_Experience.setBackgroundResource(R.drawable.but_uscexperience);

                    }else if(res.qname.equals("playerstab")){
                    }else if (res.qname.equals("historictab")) {
                    }else if (res.qname.equals("awardstab")) {
                    }
                }
			} else if(msg.obj instanceof MyError) {
				// Only the error code is passed on; NativeHelper shows the error against the host
				// activity.
				NativeHelper.showError(((MyError)msg.obj).getErrorcode(), getActivity());
			}

		}else {
			Logger.logE(TAG,"getactivity is null");
		}
	}
	/**
	 * Builds pages 0, 1 and 2 from the matching entries of the list's "Tabs" array.
	 * FragmentStatePagerAdapter can destroy and recreate these fragments, so getItem may run more
	 * than once per position.
	 */
	public class FragmentAdapter extends FragmentStatePagerAdapter {
		PList mPlist;
		public FragmentAdapter(FragmentManager fm,PList mPlist) {
			super(fm);
			this.mPlist=mPlist;
		}
		@Override
		public Fragment getItem(int position) {
			// Stays null when "Tabs" or its array is missing, or when the entry at that index is
			// null.
			Fragment fragment = null;

			switch(position){
			case 0:
			    if (mPlist != null && mPlist.get("Tabs")!=null && mPlist.get("Tabs").array!=null) {
                  	// The entry comes from the enclosing fragment's res, which updateUI set to the
                  	// same PList it passed to this adapter.
                  	PList plist=res.get("Tabs").array.get(position);
                    if (plist!=null)
					fragment = new TheProgramFragment_New(plist);
                }

				break;
			case 1:
                if (mPlist != null&&mPlist.get("Tabs")!=null&&mPlist.get("Tabs").array!=null) {

                    PList plist=res.get("Tabs").array.get(position);
                    if (plist!=null)
                        fragment = new AcademicScreenFragment_New(plist);
                }
				break;
			case 2:
                if (mPlist != null && mPlist.get("Tabs")!=null&&mPlist.get("Tabs").array!=null) {

                    PList plist=res.get("Tabs").array.get(position);
                    if (plist!=null)
                        (fragment = new USCExperienceScreenFragment_New(plist)).setArguments(getArguments());
                }
				break;	
			}
			return fragment;
		}
		@Override
		public int getCount() {
			// Fixed at three to match the three buttons, whatever the length of the "Tabs" array.
			return 3;
		}
	}
	/**
	 * The spinner started here is stopped in updateUI. The title is the last path segment without
	 * its extension, for example ".../data/trojan.plist" gives "trojan".
	 */
	void  plistHit(){
		((TitleBarBaseActivity) getActivity()).startSppiner();

		String title=url.substring(url.lastIndexOf("/")+1, url
				.lastIndexOf("."));

		// Passing this as the controller routes the parsed result back through setScreenData.
		new PlistParserController(this, 0, getActivity(), "",
				url, true, title, 0)
				.requestService(null);
	}
	 @Override
		public void onStop() {
		 // Needs the host activity still attached, because it reads the host's controller.
		 super.onPause();
		 ((TitleBarBaseActivity) getActivity()).controller.refreshImageUrlQueue();
		}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int page) {
		// Exactly one button shows its pressed drawable: the one for the selected page. This
		// mirrors onClick, so taps and swipes look the same.
		switch (page){
		case 0:
            program.setBackgroundResource(R.drawable.pressed_theprogram);
            acadmics.setBackgroundResource(R.drawable.but_academics);
         	usc_Experience.setBackgroundResource(R.drawable.but_uscexperience);
         	break;
		case 1:
            program.setBackgroundResource(R.drawable.but_theprogram);
            acadmics.setBackgroundResource(R.drawable.pressed_academics);
         	usc_Experience.setBackgroundResource(R.drawable.but_uscexperience);
         	break;
		case 2:
            program.setBackgroundResource(R.drawable.but_theprogram);
            acadmics.setBackgroundResource(R.drawable.but_academics);
         	usc_Experience.setBackgroundResource(R.drawable.pressed_uscexperience);
         	break;
		}
	}
	@Override
	public void onClick(View v) {
		// Tap cases restyle the buttons first. setCurrentItem then fires onPageSelected, which
		// sets the same backgrounds again when the page actually changes.
		switch (v.getId()) {
		case R.id.progrm_btn:
            program.setBackgroundResource(R.drawable.pressed_theprogram);
            acadmics.setBackgroundResource(R.drawable.but_academics);
			usc_Experience.setBackgroundResource(R.drawable.but_uscexperience);
			if(mviewpager!=null)
            mviewpager.setCurrentItem(0);
			break;
		case R.id.acadmic_btn:
            program.setBackgroundResource(R.drawable.but_theprogram);
            acadmics.setBackgroundResource(R.drawable.pressed_academics);
			usc_Experience.setBackgroundResource(R.drawable.but_uscexperience);
            if(mviewpager!=null)
			mviewpager.setCurrentItem(1);
			break;
		case R.id.usc_experience_btn:
            program.setBackgroundResource(R.drawable.but_theprogram);
			acadmics.setBackgroundResource(R.drawable.but_academics);
            usc_Experience.setBackgroundResource(R.drawable.pressed_uscexperience);
            if(mviewpager!=null)
			mviewpager.setCurrentItem(2);
			break;
		case R.id.trojan_home:
            // Home handling is delegated, with the arguments and root view, to NativeHelper.
            NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
			break;
		}
	}

}

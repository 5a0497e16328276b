/*
 * Feeds a ViewPager with one TestFragment per element of the "images" child of a PList, and each
 * fragment gets a full image URL. getCount, getItem and getPageTitle all read the same list, so
 * their positions line up.
 */
package com.evnolin.uscgameday.trojanway;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evnolin.uscgameday.TheApplication;
import com.jalrotec.bnp.R;
import com.parsers.PList;
import com.viewpagerindicator.IconPagerAdapter;

class TestFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	PList pList;
	PList pListImages;
	public TestFragmentAdapter(FragmentManager fm, PList pList) {
		super(fm);
		this.pList = pList;
		// If the PList has no "images" child this stays null, and getCount will throw when the
		// pager first asks for it.
		this.pListImages = pList.get("images");
	}

	@Override
	public Fragment getItem(int position) {
		// With media base "M" and element data "a.jpg", the fragment gets "M/PT/images/a.jpg".
		return TestFragment.newInstance(TheApplication.global.getString(R.string.trojanway_media_url) + "/PT/images/" + pListImages.array.get(position).data);
	}

	@Override
	public int getCount() {
		return pListImages.array.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pListImages.array.get(position).data;
	}
	
	@Override
	public int getIconResId(int index) {
	  // Every page reports the same stock star icon.
	  return android.R.drawable.btn_star;
	}

	/**
	 * The count is not stored; a value from 1 to 10 only triggers notifyDataSetChanged, and the
	 * page count still comes from the list.
	 */
	public void setCount(int count) {
		if (count > 0 && count <= 10) {
			notifyDataSetChanged();
		}
	}
}

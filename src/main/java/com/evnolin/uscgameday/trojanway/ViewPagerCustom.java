/*
 * ViewPager subclass with only the XML-inflation constructor, so layouts can name it.
 */
package com.evnolin.uscgameday.trojanway;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPagerCustom extends ViewPager {

	public ViewPagerCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


}

/*
 * Builds a full-size image page whose URL travels in the fragment's arguments, so a page the
 * system re-creates still knows what to load.
 */
package com.evnolin.uscgameday.trojanway;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One gallery page: shows the image downloaded from the URL it is created with.
 */
public final class TestFragment extends Fragment {

	private static final String KEY_IMAGE_URL = "TestFragment:ImageUrl";

	public static Fragment newInstance(String imageUrl) {
		TestFragment fragment = new TestFragment();
		Bundle args = new Bundle();
		args.putString(KEY_IMAGE_URL, imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Requires creation through newInstance, since the arguments are otherwise null;
		// Glide.with(this) ties the load to this fragment's lifecycle.
		Glide.with(this).load(getArguments().getString(KEY_IMAGE_URL)).into(image);
		return image;
	}
}

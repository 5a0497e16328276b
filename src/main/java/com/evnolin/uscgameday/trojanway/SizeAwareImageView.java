package com.evnolin.uscgameday.trojanway;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for the panning (Ken Burns) screen: once the device size is set it measures itself to
 * the image's own size, scaled up where needed so that it covers the whole screen, keeping the
 * aspect ratio. The view can then be larger than the screen and be moved across it. Without a
 * drawable or a device size it measures like a plain ImageView.
 */
public class SizeAwareImageView extends ImageView {

	private int deviceHeight;
	private int deviceWidth;

	public SizeAwareImageView(Context context) {
		super(context);
	}

	public SizeAwareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SizeAwareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDeviceHeight(int deviceHeight) {
		this.deviceHeight = deviceHeight;
	}

	public void setDeviceWidth(int deviceWidth) {
		this.deviceWidth = deviceWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d == null || deviceWidth <= 0 || deviceHeight <= 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float scale = Math.max(1f, Math.max((float) deviceWidth / d.getIntrinsicWidth(),
				(float) deviceHeight / d.getIntrinsicHeight()));
		setMeasuredDimension(Math.round(d.getIntrinsicWidth() * scale),
				Math.round(d.getIntrinsicHeight() * scale));
	}
}

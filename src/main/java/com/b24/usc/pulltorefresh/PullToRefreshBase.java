package com.b24.usc.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that is refreshed by pulling it down from its top. While the refreshable view is
 * scrolled to the top, a downward drag opens the header; let go past the threshold it stays open
 * showing "Loading..." and the OnRefreshListener is called, until onRefreshComplete closes it.
 * Subclasses make the refreshable view, place the header in it and tell when it is at the top.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;

	private static final float FRICTION = 2.0f;

	protected T refreshableView;
	protected final TextView headerView;
	private final int headerThreshold;
	private final int touchSlop;

	private int state = PULL_TO_REFRESH;
	private float initialY;
	private boolean isBeingDragged;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerThreshold = Math.round(48 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setHeaderHeight(0);
	}

	/**
	 * Makes the view that is refreshed, with headerView placed in it.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Whether the refreshable view is scrolled to its top, so that a downward drag pulls.
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		state = PULL_TO_REFRESH;
		isBeingDragged = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		android.view.ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		if (lp != null) {
			lp.height = height;
			headerView.setLayoutParams(lp);
		}
		switch (state) {
		case RELEASE_TO_REFRESH:
			headerView.setText("Release to refresh...");
			break;
		case REFRESHING:
			headerView.setText("Loading...");
			break;
		default:
			headerView.setText("Pull to refresh...");
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged && isReadyForPull() && event.getY() - initialY > touchSlop) {
				isBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isBeingDragged) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int height = Math.max(0, Math.round((event.getY() - initialY) / FRICTION));
			state = height >= headerThreshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			setHeaderHeight(height);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				setHeaderHeight(headerThreshold);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return true;
	}
}

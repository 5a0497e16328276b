/*
 * Pairs a public empty-view setter with an internal variant.
 */
package com.b24.usc.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {
	void setEmptyView(View emptyView);
	void setEmptyViewInternal(View emptyView);
}

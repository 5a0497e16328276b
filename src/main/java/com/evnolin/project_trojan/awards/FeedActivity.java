/*
 * Abstract activity base that joins the title-bar activity with a click listener and adds no
 * members of its own.
 */
package com.evnolin.project_trojan.awards;

import android.view.View;

import com.evnolin.uscgameday.TitleBarBaseActivity;

public abstract class FeedActivity extends TitleBarBaseActivity implements
		View.OnClickListener {

}

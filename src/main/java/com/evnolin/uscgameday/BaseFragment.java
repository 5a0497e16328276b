package com.evnolin.uscgameday;

import android.support.v4.app.Fragment;

/**
 * Common parent of the content fragments shown in the home screen's fragment container.
 * Subclasses keep the title they were opened with in titleName.
 */
public abstract class BaseFragment extends Fragment {

	protected String titleName;
}

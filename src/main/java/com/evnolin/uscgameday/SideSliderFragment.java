/*
 * Empty support-library Fragment subclass with no members of its own.
 */
package com.evnolin.uscgameday;

import android.support.v4.app.Fragment;

public class SideSliderFragment extends Fragment {

}

/*
 * Fragment whose whole view is the base layout, inflated on each view creation and kept in a
 * field.
 */
package com.evnolin.uscgameday;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrotec.bnp.R;

public class MenuFragment extends Fragment {
    private View parentView;
    private int layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Passing false leaves attaching to the container to the fragment manager, which adds the
        // returned view itself.
        parentView = inflater.inflate(R.layout.base_layout, container, false);

        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

}

/*
 * Shows the awards list in a tab by binding an AwardsAwardsadapter to the shared awardsAwardsList.
 * Each entry's photo is requested through the host HomeScreenActivity2's controller. Finished
 * drawables go into a cache map owned here and shared with the adapter, which is then refreshed on
 * the UI thread. Tapping a row opens AwardsDetail with the row index. tabPressed repeats the image
 * requests, so a list that arrived after the view was built can still get its images.
 */
package org.welrivel.tabs.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnolin.project_trojan.awards.AwardsData;
import com.evnolin.project_trojan.awards.AwardsDetail;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class CTabFirstScreenFragment_New extends Fragment
{

    AwardsAwardsadapter adapter;
    private HomeScreenActivity2 awards;
    private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
    ListView listView;
    PList pList;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.a_tab_first_screen, container, false);
        // Kept so listUpdated can reach the controller and post to the UI thread. The cast
        // requires the host to be a HomeScreenActivity2.
        awards = (HomeScreenActivity2) getActivity();

        listView = (ListView) view.findViewById(R.id.listViewAwards);
        adapter = new AwardsAwardsadapter(getActivity(), image_cache);
        listView.setAdapter(adapter);
        // This runs after setAdapter because the download callbacks call notifyList on the
        // adapter.
        listUpdated();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {

                Intent i = new Intent(getActivity(), AwardsDetail.class);
                // The index passed matches awardsAwardsList, since the adapter shows that list in
                // order.
                i.putExtra("position", arg2);
                startActivity(i);

            }

        });

        return view;
    }

    public void listUpdated(PList plist)
    {

    }

    private void listUpdated()
    {
        // A null list skips all requests; tabPressed can call this again once data exists.
        if (TheApplication.global.awardsAwardsList != null)
        {
            for (int i = 0; i < TheApplication.global.awardsAwardsList.size(); i++)
            {
                AwardsData pLayer = TheApplication.global.awardsAwardsList.get(i);
                final String imgPath = pLayer.photo;
                awards.controller.requestImage(imgPath, false, new OnDrawableReadyListenerNew()
                {
                    @Override
                    public void onDrawableReady(final Drawable dr)
                    {
                        awards.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Only non-null paths with a loaded drawable are cached, so other
                                // rows keep no photo.
                                if (imgPath != null && dr != null)
                                {
                                    image_cache.put(imgPath, dr);

                                    adapter.notifyList(image_cache);
                                }
                            }
                        });
                    }
                }, new StopSpinnerListener()
                {
                    // Clears the host activity's spinner when the controller signals it.
                    @Override
                    public void stopSpinner()
                    {
                        ((HomeScreenActivity2) getActivity()).stopSppiner();
                    }
                });
            }

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Requests every photo again. Each delivered drawable overwrites its cache entry and refreshes
     * the list.
     */
    public void tabPressed()
    {
        listUpdated();
    }
}

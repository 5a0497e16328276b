/*
 * Shows the historic awards list in a tab by binding an AwardsHistoryAdapter to the shared
 * awardsHistoryList. It then asks the host activity's controller for every entry's photo. Each
 * finished download goes into an image cache map that this fragment owns and shares with the
 * adapter, and the adapter is refreshed so that row picks up its image. Tapping a row opens
 * HistoricDetail with the row's index. The host must be a HomeScreenActivity2, since onCreateView
 * casts it before listUpdated uses its controller.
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

import com.evnolin.project_trojan.awards.HistoricData;
import com.evnolin.project_trojan.awards.HistoricDetail;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class BTabFirstScreenFragment_New extends Fragment
{
    AwardsHistoryAdapter adapter;
    private HomeScreenActivity2 awards;
    /**
     * Keyed by photo path. This same map instance is passed to the adapter and passed again
     * through notifyList.
     */
    private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

    }

    private void listUpdated()
    {
        // listUpdated is called only from onCreateView, so a list that is still null at that
        // moment gets no image requests from this fragment.
        if (TheApplication.global.awardsHistoryList != null)
        {
            for (int i = 0; i < TheApplication.global.awardsHistoryList.size(); i++)
            {
                HistoricData pLayer = TheApplication.global.awardsHistoryList.get(i);
                final String imgPath = pLayer.photo;
                awards.controller.requestImage(imgPath, false, new OnDrawableReadyListenerNew()
                {
                    @Override
                    public void onDrawableReady(final Drawable dr)
                    {
                        // The callback may arrive off the main thread, so the cache write and the
                        // adapter refresh are posted to the UI thread, where notifyDataSetChanged
                        // must run.
                        awards.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Null paths and failed loads stay out of the cache, so their rows
                                // keep no photo.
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
                    @Override
                    public void stopSpinner()
                    {
                        ((TitleBarBaseActivity) getActivity()).stopSppiner();
                    }
                });
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.a_tab_first_screen, container, false);
        awards = (HomeScreenActivity2) getActivity();

        listView = (ListView) view.findViewById(R.id.listViewAwards);
        adapter = new AwardsHistoryAdapter(getActivity(), image_cache);
        listView.setAdapter(adapter);
        // This runs after setAdapter so the adapter exists when the first download callback uses
        // it.
        listUpdated();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {

                Intent i = new Intent(getActivity(), HistoricDetail.class);
                // The clicked row index is passed as "position". It equals the index into
                // awardsHistoryList because the adapter maps positions one to one.
                i.putExtra("position", arg2);
                startActivity(i);

            }

        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }
}

/*
 * Lists award players from the application-wide awardsPlayersList through AwardsAdapterNew and
 * loads each player's photo in the background. onCreateView finds the list view, calls listUpdated
 * and makes a row tap open PlayerDetail_old with the tapped position. listUpdated installs a fresh
 * adapter sharing image_cache, then asks the host activity's controller for every photo; each
 * delivered drawable is cached on the UI thread and the adapter redrawn. The host activity must be
 * a HomeScreenActivity2, and the spinner is stopped through TitleBarBaseActivity.
 */
package org.welrivel.tabs.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnolin.project_trojan.awards.PlayerDetail_old;
import com.evnolin.project_trojan.awards.PlayersData;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class ATabFirstScreenFragment_New extends Fragment{

    AwardsAdapterNew adapter;
    ListView listView;
    PList pList;
    private HomeScreenActivity2 awards;

    /**
     * Photo drawables keyed by photo path, handed by reference to the adapter, which looks photos
     * up in it per row.
     */
    private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.a_tab_first_screen, container, false);

        // Cast before listUpdated runs, since that method reaches the controller through awards;
        // any other host class throws ClassCastException.
        awards = (HomeScreenActivity2)getActivity();

        listView = (ListView)view.findViewById(R.id.listViewAwards);

        Log.v("ATabFirstScreenFragment","onCreateView");
        // pList is null here unless set earlier; listUpdated stores it but builds rows only from
        // the global list.
        listUpdated(pList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    Intent intent= new Intent(getActivity(), PlayerDetail_old.class);
                    Bundle bundle=new Bundle();
                    // Only the row index is passed on; the detail screen gets no player object.
                    bundle.putSerializable("position", arg2);
                    intent.putExtras(bundle);
                    startActivity(intent);
            }
        }
        );

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    public void listUpdated(PList pList) {

        this.pList = pList;

        // Each call makes a new adapter over the same cache map, so photos already cached stay
        // visible.
        adapter = new AwardsAdapterNew(getActivity(), image_cache);

        listView.setAdapter(adapter);

        if (TheApplication.global.awardsPlayersList != null)
        {
            for (int i = 0;i<TheApplication.global.awardsPlayersList.size();i++){

                PlayersData pLayer = TheApplication.global.awardsPlayersList.get(i);
                final String imgPath = pLayer.photo;
                awards.controller.requestImage(imgPath, false, new OnDrawableReadyListenerNew() {

                    @Override
                    public void onDrawableReady(final Drawable dr) {
                        awards.runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                                // A null path or drawable is not cached, so the map never gains
                                // null entries.
                                if(imgPath!=null && dr!=null)
                                {
                                    image_cache.put(imgPath, dr);
                                    adapter.notifyList(image_cache);
                                }
                            }
                        });
                    }
                }, new StopSpinnerListener(){

                    @Override
                    public void stopSpinner() {
                        ((TitleBarBaseActivity)getActivity()).stopSppiner();
                    }
                });
            }
        }
    }
}

/*
 * Shows a list of program panels from a PList and opens the matching screen on tap. Each child of
 * pList has a qname of the form "...::Title" or "...::Title||imageRef"; the title part names both
 * the panel image and the screen opened, and the part after "||" is an image URL. onCreateView
 * builds TrojanWayProgramsAdapter over pList with the shared image_cache and the screen width,
 * then listUpdate requests every panel image from the host activity's controller and, as each
 * arrives, stores it on the UI thread and redraws the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.trojanway.AnimatedImageView;
import com.evnolin.uscgameday.trojanway.SampleLinesStyledLayout;
import com.evnolin.uscgameday.trojanway.TrojanWayList_New;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class AcademicScreenFragment_New extends Fragment {

    TrojanWayProgramsAdapter adapter;
    ListView listView;
    PList pList;

    private HomeScreenActivity2 trojan;

    private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();

    /**
     * Leaves pList null, in which case listUpdate requests no images.
     */
    public AcademicScreenFragment_New() {
    }

    public AcademicScreenFragment_New(PList pList) {
        this.pList = pList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.a_tab_first_screen, container, false);

        listView = (ListView) view.findViewById(R.id.listViewAwards);

        // The host must be a HomeScreenActivity2, and trojan must be set before listUpdate, which
        // uses its controller.
        trojan=(HomeScreenActivity2)getActivity();

        adapter = new TrojanWayProgramsAdapter(getActivity(), pList,image_cache,TheApplication.global.imageLoader);
        adapter.setwidth(getResources().getDisplayMetrics().widthPixels);

        listView.setAdapter(adapter);

        listUpdate(pList,adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                LinearLayout imgLayout = (LinearLayout) arg1;
                ImageView imgView=(ImageView)imgLayout.findViewById(R.id.imageView1);

                // Taps act only when the row's imageView1 has a background; otherwise the tap is
                // ignored.
                if (imgView.getBackground() != null) {

                    // The title is the text between "::" and "||", or after "::" when there is no
                    // "||": for "a::Marching Band||kenburns-band.jpg" it is "Marching Band".
                    // Without "::" indexOf gives -1, so the title starts at index 1.
                    String title = pList.array.get(arg2).qname;
                    if (title.contains("||")) {
                        title = title.substring(title.indexOf("::") + 2, title.indexOf("||"));
                    } else {
                        title = title.substring(title.indexOf("::") + 2);
                    }

                    // A child whose "value" data is "iconport" opens an image screen with its
                    // "iconport" entry; any other value opens a nested list with the "value" PList
                    // and the title.
                    if (pList.array.get(arg2).get("value").data.equals("iconport")) {

                        if (pList.array.get(arg2).qname.contains("||")) {

                            // The image URL is everything after "||", and a "kenburns-" prefix is
                            // cut at its first hyphen, so "kenburns-band.jpg" becomes "band.jpg".
                            // Such rows open AnimatedImageView; rows without "||" open
                            // SampleLinesStyledLayout.
                            String imageURL = pList.array.get(arg2).qname.substring(pList.array.get(arg2).qname.indexOf("||") + 2);
                            if (imageURL.startsWith("kenburns-")) {
                                imageURL = imageURL.substring(imageURL.indexOf("-") + 1);
                            }

                            Intent i = new Intent(getActivity(), AnimatedImageView.class);

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Images", pList.array.get(arg2).get("iconport"));
                            bundle.putString("ImageUrl", imageURL);
                            bundle.putString("Title", title);
                            i.putExtras(bundle);
                            startActivity(i);

                        } else {

                            Intent intent = new Intent(getActivity(), SampleLinesStyledLayout.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Images", pList.array.get(arg2).get("iconport"));
                            bundle.putString("Title", title);

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {

                        Intent i = new Intent(getActivity(), TrojanWayList_New.class);
                        i.putExtra("PList", pList.array.get(arg2).get("value"));
                        i.putExtra("Title", title);
                        startActivity(i);
                    }
                }
            }
        });


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Calls refreshImageUrlQueue on the controller before queuing this list's requests. Image
     * names follow the click handler's title rule: title "Marching Band" requests
     * trojanway_media_url + "/PT/panels_65/Marching_Band.png", spaces becoming underscores.
     */
    private void listUpdate(PList pList,final TrojanWayProgramsAdapter adapter)
    {
        trojan.controller.refreshImageUrlQueue();

        if (pList != null && pList.array != null && pList.array.size() > 0) {

            String imgURL = getString(R.string.trojanway_media_url) + "/PT/panels_65/";

            for (int i = 0; i < pList.array.size(); i++) {

                String imgPath;
                PList pLayer = pList.array.get(i);

                if (pLayer.qname.contains("||")) {
                    imgPath = pLayer.qname.substring(pLayer.qname.indexOf("::") + 2, pLayer.qname.indexOf("||"));
                } else {
                    imgPath = pLayer.qname.substring(pLayer.qname.indexOf("::") + 2, pLayer.qname.length());
                }
                imgPath = imgPath.replaceAll(" ", "_");
                final String imgPath1 = imgURL + imgPath + ".png";

                trojan.controller.requestImage(imgPath1,true, new OnDrawableReadyListenerNew() {

                    @Override
                    public void onDrawableReady(final Drawable dr) {

                        trojan.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Keyed by the full request URL, and the drawable is stored as
                                // delivered.
                                image_cache.put(imgPath1, dr);
                                adapter.notifyList(image_cache);
                            }
                        });
                    }
                }, new StopSpinnerListener() {

                    // This screen stops no spinner when a load ends.
                    @Override
                    public void stopSpinner() {
                    }
                });
            }
        }

    }
}

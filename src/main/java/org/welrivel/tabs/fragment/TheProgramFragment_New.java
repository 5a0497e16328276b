/*
 * Shows a list of program panels parsed from a PList, where each row is an image named from the
 * entry's qname. onCreateView builds a TrojanWayProgramsAdapter over the list and the shared image
 * cache, and gives it the screen width. listUpdate then requests one PNG per entry through the
 * host HomeScreenActivity2's controller and stores each result under its full URL, so the adapter
 * can find it. A tap on a row whose image has loaded opens one of three screens, chosen from the
 * entry's "value" child and its qname: an animated image view, a circle-styled gallery, or a
 * nested TrojanWayList_New.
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
import com.evnolin.uscgameday.trojanway.SampleCirclesStyledLayout;
import com.evnolin.uscgameday.trojanway.TrojanWayList_New;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class TheProgramFragment_New extends Fragment
{

    private HomeScreenActivity2 trojan;
    /**
     * Keyed by the full image URL. The adapter builds the same key, so both sides must keep the
     * URL format in step.
     */
    private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
    ListView listView;
    TrojanWayProgramsAdapter adapter;
    PList pList;

    /**
     * Leaves pList null, so the adapter reports zero rows and listUpdate requests nothing.
     */
    public TheProgramFragment_New()
    {
    }

    public TheProgramFragment_New(PList _pList)
    {
        this.pList = _pList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.a_tab_first_screen, container, false);
        listView = (ListView) view.findViewById(R.id.listViewAwards);
        trojan = (HomeScreenActivity2) getActivity();
        adapter = new TrojanWayProgramsAdapter(getActivity(), pList, image_cache, TheApplication.global.imageLoader);
        // The screen width in pixels sets the adapter's row height once an image's aspect ratio is
        // known.
        adapter.setwidth(getResources().getDisplayMetrics().widthPixels);

        listView.setAdapter(adapter);

        // This runs after the adapter exists because each download callback refreshes it.
        listUpdate(pList, adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                LinearLayout linear = (LinearLayout) arg1;
                ImageView imgView = (ImageView) linear.findViewById(R.id.imageView1);
                // Clicks on rows whose image has not loaded yet are ignored, since the adapter
                // clears the background until then.
                if (imgView.getBackground() != null)
                {
                    // The title is the text after "::" and, if present, before "||". For example,
                    // "a::Team Photos||kenburns-pic.jpg" gives "Team Photos". If "::" is missing,
                    // indexOf gives -1 and the cut starts at index 1.
                    String title = pList.array.get(arg2).qname;

                    if (title.contains("||"))
                    {
                        title = title.substring(title.indexOf("::") + 2, title.indexOf("||"));
                    }
                    else
                    {
                        title = title.substring(title.indexOf("::") + 2);
                    }

                    // An entry whose "value" child holds the text "iconport" is opened as an image
                    // set; any other value child is opened as a nested list.
                    if (pList.array.get(arg2).get("value").data.equals("iconport"))
                    {
                        if (pList.array.get(arg2).qname.contains("||"))
                        {

                            // Everything after "||" is the image address, for example
                            // "kenburns-pic.jpg" from the qname above.
                            String imageURL = pList.array.get(arg2).qname.substring(pList.array.get(arg2).qname.indexOf("||") + 2);

                            if (imageURL.startsWith("kenburns-"))
                            {
                                // Drops everything up to the first hyphen, so "kenburns-pic.jpg"
                                // becomes "pic.jpg".
                                imageURL = imageURL.substring(imageURL.indexOf("-") + 1);
                            }

                            Intent i = new Intent(getActivity(), AnimatedImageView.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Images", pList.array.get(arg2).get("iconport"));
                            pList.array.get(arg2).get("iconport");

                            bundle.putString("ImageUrl", imageURL);
                            bundle.putString("Title", title);
                            i.putExtras(bundle);
                            startActivity(i);
                        }
                        else
                        {
                            // Without "||" there is no lead image, so only the title and the image
                            // set are passed.
                            Intent intent = new Intent(getActivity(), SampleCirclesStyledLayout.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("Title", title);
                            bundle.putSerializable("Images", pList.array.get(arg2).get("iconport"));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        Intent i = new Intent(getActivity(), TrojanWayList_New.class);
                        // Hands the "value" child PList and the title to the nested list screen.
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
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    }

    private void listUpdate(PList plist, final TrojanWayProgramsAdapter adapter)
    {
        // The controller's queue is refreshed before this list's requests are added, even when the
        // list turns out to be empty.
        trojan.controller.refreshImageUrlQueue();

        if (plist != null && plist.array != null && plist.array.size() > 0)
        {
            // This base URL matches the adapter's, which builds the same prefix from the same
            // string resource.
            final String imgURL = getString(R.string.trojanway_media_url) + "/PT/panels_65/";

            for (int i = 0; i < plist.array.size(); i++)
            {
                PList pLayer = plist.array.get(i);
                // The image name sits after "::" and, when present, before "||".
                String imgPath;
                if (pLayer.qname.contains("||"))
                {
                    imgPath = pLayer.qname.substring(pLayer.qname.indexOf("::") + 2, pLayer.qname.indexOf("||"));
                }
                else
                {
                    imgPath = pLayer.qname.substring(pLayer.qname.indexOf("::") + 2, pLayer.qname.length());
                }

                final String imgPath1 = imgPath.replaceAll(" ", "_");
                // For example, qname "a::Band Camp" gives ".../PT/panels_65/Band_Camp.png", since
                // spaces become underscores.
                final String urlPath = imgURL + imgPath1 + ".png";
                trojan.controller.requestImage(urlPath, true, new OnDrawableReadyListenerNew()
                {
                    @Override
                    public void onDrawableReady(final Drawable dr)
                    {
                        trojan.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The drawable is stored without a null check; a null entry reads
                                // as not loaded in the adapter.
                                image_cache.put(urlPath, dr);

                                adapter.notifyList(image_cache);
                            }
                        });
                    }
                }, new StopSpinnerListener()
                {

                    // No spinner handling is done for these requests.
                    @Override
                    public void stopSpinner()
                    {

                    }
                });
            }
        }
    }
}

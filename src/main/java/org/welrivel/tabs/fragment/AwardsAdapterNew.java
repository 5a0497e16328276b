/*
 * Adapts the application-wide awardsPlayersList into list rows that show each player's name,
 * position and, once cached, photo. getCount reports 0 when that list is null, so an unset list
 * draws nothing. notifyList swaps the image map and triggers a redraw; getItem returns null and
 * getItemId returns 0 for every row.
 */
package org.welrivel.tabs.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.project_trojan.awards.PlayersData;
import com.evnolin.uscgameday.TheApplication;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class AwardsAdapterNew extends BaseAdapter{

    Context context;
    private HashMap<String, Drawable> image_cache;

    /**
     * The int argument is not used; both constructors only store the context and the image map.
     */
    public AwardsAdapterNew(Context applicationContext, HashMap<String, Drawable> _image_cache,int textViewResourceId) {

        context = applicationContext;
        image_cache=_image_cache;

    }
    public AwardsAdapterNew(Context applicationContext, HashMap<String, Drawable> _image_cache) {


        context = applicationContext;
        image_cache=_image_cache;

    }

    @Override
    public int getCount() {
        return  TheApplication.global.awardsPlayersList!=null?TheApplication.global.awardsPlayersList.size():0;
    }

    public void notifyList(HashMap<String, Drawable> _image_cache)
    {
        image_cache=_image_cache;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reads the global list by position directly; getCount bounds position by that same list's
        // size.
        PlayersData pLayer = TheApplication.global.awardsPlayersList.get(position);


        View gridView;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        gridView = inflater.inflate(R.layout.panels_list_row, null);


        TextView textView = (TextView) gridView
                .findViewById(R.id.textView);
        TextView textViewPosition = (TextView) gridView.findViewById(R.id.textViewPosition);
        ImageView imageView = (ImageView) gridView.findViewById(R.id.imageView);
        textViewPosition.setVisibility(View.VISIBLE);
        // The name is first and last name joined by two spaces.
        textView.setText(pLayer.first_name+"  "+pLayer.last_name);
        textViewPosition.setText(pLayer.position);
        String imgPath = pLayer.photo;
        // The photo path is the cache key; a player whose photo has not arrived gets no background
        // set on the image view.
        if (image_cache.get(imgPath) != null) {
            imageView.setBackgroundDrawable(image_cache.get(imgPath));
        }

        return gridView;

    }
}

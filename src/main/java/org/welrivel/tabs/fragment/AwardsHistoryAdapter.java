/*
 * Shows the application-wide historic list in TheApplication.global.awardsHistoryList as rows
 * giving each person's full name, position and photo. The owning fragment fills the shared image
 * cache, keyed by photo path. It then calls notifyList so the rows are rebuilt with whatever
 * images have arrived.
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

import com.evnolin.project_trojan.awards.HistoricData;
import com.evnolin.uscgameday.TheApplication;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class AwardsHistoryAdapter extends BaseAdapter
{

    Context context;
    private HashMap<String, Drawable> image_cache;

    /**
     * The int argument is not kept, so this matches the two-argument constructor.
     */
    public AwardsHistoryAdapter(Context context, HashMap<String, Drawable> _image_cache, int textViewResourceId)
    {

        this.context = context;
        this.image_cache = _image_cache;

    }

    public AwardsHistoryAdapter(Context context, HashMap<String, Drawable> _image_cache)
    {

        this.context = context;
        this.image_cache = _image_cache;
    }

    /**
     * Swaps in the given image cache and refreshes the list.
     *
     */
    public void notifyList(HashMap<String, Drawable> _image_cache)
    {
        this.image_cache = _image_cache;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {

        // A null list yields zero rows.
        return TheApplication.global.awardsHistoryList != null ? TheApplication.global.awardsHistoryList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {

        return null;
    }

    @Override
    public long getItemId(int position)
    {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HistoricData pLayer = TheApplication.global.awardsHistoryList.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row rather than reusing convertView.
        convertView = inflater.inflate(R.layout.panels_list_row, null);

        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        TextView textViewPosition = (TextView) convertView.findViewById(R.id.textViewPosition);

        // First and last name are joined with two spaces, so "Ann" and "Lee" give "Ann  Lee".
        textView.setText(pLayer.first_name + "  " + pLayer.last_name);
        textViewPosition.setText(pLayer.position);
        // The same row layout serves the awards adapter, which never touches this field; only here
        // is it set visible.
        textViewPosition.setVisibility(TextView.VISIBLE);

        String imgPath = pLayer.photo;
        // Rows whose photo has not loaded yet get no background drawable.
        if (image_cache.get(imgPath) != null)
        {
            imageView.setBackgroundDrawable(image_cache.get(imgPath));
        }

        return convertView;

    }
}

/*
 * Shows the application-wide awards list held in TheApplication.global.awardsAwardsList as list
 * rows. Each row has the award's name and, once it is available, its photo. The photo comes from
 * an image cache map keyed by the record's photo path. The owning fragment fills that map as
 * downloads finish and hands it back through notifyList, which redraws the rows.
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

import com.evnolin.project_trojan.awards.AwardsData;
import com.evnolin.uscgameday.TheApplication;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class AwardsAwardsadapter extends BaseAdapter
{

    Context context;
    private HashMap<String, Drawable> image_cache;

    /**
     * The int argument is not kept, so this builds the same adapter as the two-argument
     * constructor.
     */
    public AwardsAwardsadapter(Context context, HashMap<String, Drawable> _image_cache, int textViewResourceId)
    {

        this.context = context;
        this.image_cache = _image_cache;

    }

    public AwardsAwardsadapter(Context context, HashMap<String, Drawable> _image_cache)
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

        // A null list counts as empty, so the list shows no rows until the data has been set.
        return TheApplication.global.awardsAwardsList != null ? TheApplication.global.awardsAwardsList.size() : 0;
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
        // The position indexes the global list directly, so each row matches the entry at the same
        // index.
        AwardsData pLayer = TheApplication.global.awardsAwardsList.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call, and any recycled view passed in is replaced.
        convertView = inflater.inflate(R.layout.panels_list_row, null);

        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);

        textView.setText("" + pLayer.award_name);

        String imgPath = pLayer.photo;
        // Until the cache holds a drawable for this path, no background is set on the image view.
        if (image_cache.get(imgPath) != null)
        {
            imageView.setBackgroundDrawable(image_cache.get(imgPath));
        }

        return convertView;

    }
}

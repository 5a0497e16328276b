/*
 * Binds a PList's child entries to rows that each show one panel image, with a progress spinner
 * until that image is in the shared cache. Rows look images up by the URL built from the entry's
 * qname. That is the same key the owning fragment uses when it stores downloads and calls
 * notifyList. The first image with usable intrinsic dimensions fixes an aspect ratio. Together
 * with the width from setwidth, that ratio sets the row height, which starts at 64 pixels.
 */
package org.welrivel.tabs.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evnolin.uscgameday.TheApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.HashMap;

public class TrojanWayProgramsAdapter extends BaseAdapter
{

    ImageLoader imageLoader;
    /**
     * Prefix of every image URL. It must match the one the fragment builds, or cache lookups miss.
     */
    String imgURL = TheApplication.global.getString(R.string.trojanway_media_url) + "/PT/panels_65/";
    Context context;
    PList pList;
    /**
     * Row height in pixels, starting at 64 and replaced once an aspect ratio is known.
     */
    int height = 64;
    private int width;
    /**
     * -1 means no ratio has been measured yet. Once set, later rows reuse it and never measure
     * again.
     */
    private float heightAspectRatio = -1.0F;
    private HashMap<String, Drawable> image_cache;

    public TrojanWayProgramsAdapter(Context context, PList plist, HashMap<String, Drawable> _image_cache, ImageLoader imageLoader)
    {

        this.context = context;
        this.pList = plist;
        this.imageLoader = imageLoader;
        this.image_cache = _image_cache;

        if (this.context != null)
        {
        }
    }

    /**
     * Leaves pList null, so getCount returns 0.
     */
    public TrojanWayProgramsAdapter(Context context, HashMap<String, Drawable> _image_cache, int textViewResourceId)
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

    public void setwidth(int w)
    {
        this.width = w;
    }

    @Override
    public int getCount()
    {

        return pList != null ? pList.array.size() : 0;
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
        PList pLayer = pList.array.get(position);
        View rowView = convertView;

        // Recycled rows are reused. The image, spinner and row height are all reset below, so no
        // state from the old row carries over.
        if (rowView == null)
        {
            rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.trojan_way_row,
                    null);
        }
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);
        LinearLayout linearRow = (LinearLayout) rowView.findViewById(R.id.linearRow);
        ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar1);

        final String imgPath = pLayer.qname.contains("||") ? pLayer.qname.substring(pLayer.qname.indexOf("::") + 2,
                pLayer.qname.indexOf("||")) : pLayer.qname
                .substring(pLayer.qname.indexOf("::") + 2, pLayer.qname.length());

        final String imgPath1 = imgPath.replaceAll(" ", "_");
        final String urlPath = imgURL + imgPath1 + ".png";

        // The height applied here is the value from an earlier call. A height computed below first
        // shows on the next row bound.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linearRow.getLayoutParams();
        param.height = height;
        linearRow.setLayoutParams(param);

        // Row height follows the first loaded image's aspect ratio, scaled to the screen width.
        if ((heightAspectRatio != -1) && (heightAspectRatio != 0))
        {
            // For example, a width of 1080 with ratio 0.1875 gives 202.5, which is truncated to
            // 202 pixels.
            float _heightPanel = width * heightAspectRatio;
            height = (int) _heightPanel;
        }
        else
        {
            Drawable drawable = image_cache.get(urlPath);
            int _width;
            int _height;
            if (drawable != null)
            {
                _width = drawable.getIntrinsicWidth();
                _height = drawable.getIntrinsicHeight();

                // Drawables that report 0 or -1 (no intrinsic size) for either dimension are
                // skipped, leaving the next loaded image to set the ratio.
                if ((_width == 0 || _width == -1) || (_height == 0 || _height == -1))
                {
                }
                else
                {
                    // For example, a 640 by 120 image gives 120/640 = 0.1875.
                    heightAspectRatio = ((float) _height / (float) _width);
                    float _heightPanel = width * heightAspectRatio;
                    height = (int) _heightPanel;
                }
            }
        }



        if (image_cache.get(urlPath) != null)
        {
            imageView.setBackgroundDrawable(image_cache.get(urlPath));
            progressBar.setVisibility(ProgressBar.GONE);
            imageView.setVisibility(ImageView.VISIBLE);

        }
        else
        {
            // Until the image is cached, the row hides the image view and shows the spinner.
            // Clearing the background also keeps a recycled row from showing an old image.
            imageView.setBackgroundDrawable(null);
            imageView.setVisibility(ImageView.GONE);
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }

        return rowView;
    }
}

/*
 * List adapter backed by two parallel lists, stream addresses and their encoder types, which
 * setMediaFormats supplies together with an inflater taken from the given context. The count comes
 * from the format list and getItem reads the address list at the same position, so both lists need
 * the same length.
 */
package com.evnolin.uscgameday.feed_live_video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydatia.lib.livestreaming.models.EncoderType;

import java.util.ArrayList;

public class VideoLinksAdapter extends BaseAdapter {
    private class ViewHolder {
        TextView mTvTitle;
        TextView mTvDesc;
    }

    private ArrayList<String> mMediaUrls = new ArrayList<String>();
    private ArrayList<EncoderType> mMediaFormats = new ArrayList<EncoderType>();
    private LayoutInflater mInflater;

    /**
     * A null address list resets both lists to empty, giving a count of 0; otherwise both
     * arguments are stored as passed.
     */
    public void setMediaFormats(Context aContext, ArrayList<String> aMediaUrls, ArrayList<EncoderType> aMediaFormats) {
        if (aMediaUrls != null) {
            mMediaUrls = aMediaUrls;
            mMediaFormats = aMediaFormats;
        } else {
            mMediaUrls = new ArrayList<String>();
            mMediaFormats = new ArrayList<EncoderType>();
        }
        mInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMediaFormats.size();
    }

    @Override
    public String getItem(int position) {
        return mMediaUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}

/*
 * Feeds a list view with the players of one draw, one row per player, and filters them by name.
 * getView fills each recycled row from the draw in playerData. The Bundle flags decide whether the
 * rank, the image and the subscription switch show, and Glide loads the thumbnail as a bordered
 * circle. Tapping a row opens ATPPlayerDetailActivity with the player id and the list on screen.
 * The switch joins or leaves a Firebase topic named from the channel prefix and the player id, and
 * records the choice in UserPref. playerData and allData start as the same draw; filtering
 * replaces only playerData, while notifyUpdate resets both.
 */
package com.evnolin.uscgameday.atp_players;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dorririx.Logs.Logger;
import com.dorririx.sharedpref.UserPref;
import com.evnolin.uscgameday.css.ATPPlayerRowThumb;
import com.evnolin.uscgameday.css.CellMenuLabel;
import com.evnolin.uscgameday.dto.AtpPlayerDraws;
import com.evnolin.uscgameday.dto.AtpPlayersData;
import com.evnolin.uscgameday.transform.CircleTransformWdBorder;
import com.jalrotec.bnp.R;

import java.util.ArrayList;

public class AtpPlayerAdp extends BaseAdapter implements Filterable {

    private static final String TAG = AtpPlayerAdp.class.getSimpleName();
    /**
     * Must be an Activity, because getView casts it to one to inflate rows and to start the detail
     * screen.
     */
    private Context context;
    /**
     * String flags read for every row ("showranks", "allowsubscription", "showimages") and values
     * passed on to the detail screen.
     */
    private Bundle arg;
    /**
     * The draw on screen: getCount, getItem and getView read it, and it is a filtered copy once a
     * search has run.
     */
    private AtpPlayerDraws playerData;
    /**
     * The unfiltered draw. The filter reads it and never changes its list, which the screen shares.
     */
    private AtpPlayerDraws allData;

    public AtpPlayerAdp(final Context context, final AtpPlayerDraws playData, final Bundle arg) {
        this.context = context;
        this.arg = arg;
        // Both fields point at one draw, so until a filter runs the list shows every player.
        playerData = allData = playData;
    }

    @Override
    public int getCount() {
        return playerData.getPlayerData().size();
    }

    @Override
    public Object getItem(final int position) {
        return playerData.getPlayerData().get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position in the list on screen, so the same player gets a different id
        // once the list is filtered.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from((Activity) this.context).inflate(R.layout.list2, parent, false);
            holder = new ViewHolder();
            holder.ll = (LinearLayout) rowView.findViewById(R.id.ll);
            holder.arrow = (ImageView) rowView.findViewById(R.id.arrow);
            holder.name = rowView.findViewById(R.id.listitem);
            holder.imageView = (ATPPlayerRowThumb) rowView.findViewById(R.id.image);
            holder.mSwitch = (Switch) rowView.findViewById(R.id.checkBox);
            holder.rank = rowView.findViewById(R.id.rank);
            holder.divider = rowView.findViewById(R.id.dividing_line);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Resets a recycled row to the default icon first, so it does not briefly show the
        // previous player's picture while the new one loads.
        holder.imageView.setImageResource(R.drawable.default_icon);
        final AtpPlayersData atpPlayersData = playerData.getPlayerData().get(position);
        // The player id rides on the row as its tag, and the click listener reads it back with a
        // String cast.
        holder.ll.setTag(atpPlayersData.getPlayerId());
        if (atpPlayersData != null) {
            // The value is dereferenced directly, so the "showranks" key must be present in arg;
            // the other flags compare against a constant and tolerate a missing key.
            if (arg.getString("showranks").equalsIgnoreCase("true")) {
                holder.rank.setVisibility(View.VISIBLE);
                holder.rank.setText(atpPlayersData.getRankRoll());
            } else {
                holder.rank.setVisibility(View.GONE);
            }
            // A missing "allowsubscription" counts as not "true", so such rows show the arrow
            // instead of the switch.
            if ("true".equalsIgnoreCase(arg.getString("allowsubscription"))) {
                holder.mSwitch.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.GONE);
            } else {
                holder.mSwitch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
            }
            // Only hides the image; arg is the same for every row, so no row ever needs it made
            // visible again.
            if ("false".equalsIgnoreCase(arg.getString("showimages"))) {
                holder.imageView.setVisibility(View.GONE);
            }

            // Drops the old listener before setChecked below, so that restoring a recycled row's
            // state does not fire the previous player's listener and change that player's
            // subscription.
            holder.mSwitch.setOnCheckedChangeListener(null);
            holder.name.setText(atpPlayersData.getName());
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pos = (String) v.getTag();
                    Logger.logE(TAG, ": item clicked " + pos);
                    Intent intent = new Intent(context, ATPPlayerDetailActivity.class);
                    intent.putExtra("position", pos);
                    intent.putExtra("titleimage", arg.getString("titleimage"));
                    intent.putExtra("navigation", arg.getString("ranknav"));
                    intent.putExtra("subscriptiontext", arg.getString("subscriptiontext"));
                    intent.putExtra("channelprefix", arg.getString("channelprefix"));
                    // Sends playerData, so after a search the detail screen receives only the
                    // matching players.
                    intent.putParcelableArrayListExtra("data", playerData.getPlayerData());
                    ((Activity) context).startActivity(intent);
                }
            });
            if (!TextUtils.isEmpty(atpPlayersData.getImageUrl())) {
                Logger.logE(TAG, "image " + atpPlayersData.getImageUrl());
                Glide.with(context).load(atpPlayersData.getImageUrl())
                        .placeholder(R.drawable.default_icon).centerCrop()
                        .transform(new CircleTransformWdBorder(context, holder.imageView.getBorderWidth(), holder.imageView.getBorderColor(), holder.imageView.getIsRounded()))
                        .into(holder.imageView);
            } else {
                // Loading null into the view replaces any earlier Glide request on this recycled
                // row and leaves the placeholder showing.
                Glide.with(context).load((String) null)
                        .placeholder(R.drawable.default_icon)
                        .into(holder.imageView);
            }

            final String name = atpPlayersData.getPlayerId().toLowerCase();
            String channelPrefix = arg.getString("channelprefix");
            if (!TextUtils.isEmpty(channelPrefix)) {
                channelPrefix = channelPrefix.toLowerCase();
            }
            // For prefix "ATP" and id "Abc12" this gives "atp_abc12"; a null prefix gives
            // "null_abc12" through string concatenation.
            final String channelName = (channelPrefix + "_" + name).toLowerCase();
            // The switch shows the saved state for this channel, the same key the listener below
            // writes.
            holder.mSwitch.setChecked(UserPref.getInstance().getPlayerSubcription(channelName));
            holder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        FirebaseMessaging.getInstance().subscribeToTopic(channelName);
                        UserPref.getInstance().setPlayerSubscrube(channelName, true);
                        atpPlayersData.setSwitchOn(true);
                        Logger.logE("onCheckedChanged", " true");
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(channelName);
                        UserPref.getInstance().setPlayerSubscrube(channelName, false);
                        atpPlayersData.setSwitchOn(false);
                    }
                }
            });
        }
        return rowView;
    }

    @Override
    public Filter getFilter() {
        Filter result = new SearchPlayername();
        return result;
    }

    /**
     * Replaces both the source and the shown draw, so any active search result is dropped and the
     * full new list is shown.
     */
    protected void notifyUpdate(AtpPlayerDraws data) {
        playerData = allData = data;
        notifyDataSetChanged();
    }

    private class SearchPlayername extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence searchData) {

            // Matching is a case-insensitive substring test, so the query "fed" matches the name
            // "Roger Federer".
            searchData = searchData.toString().toLowerCase();
            FilterResults newFilterResults = new Filter.FilterResults();

            // An empty query returns a copy of the full list, with count left at its default of
            // zero.
            if (searchData != null && searchData.length() > 0) {

                // The matches are collected as AtpPlayersData, the type publishResults casts
                // values back to.
                ArrayList<AtpPlayersData> auxData = new ArrayList<>();
                // Always searches allData rather than the shown list, so a new query that is
                // shorter than the last one can find players the last one left out.
                for (int i = 0; i < allData.getPlayerData().size(); i++) {
                    // match the player name against the constraint
                    if (allData.getPlayerData().get(i).getName().toLowerCase().contains(searchData)) {
                        auxData.add(allData.getPlayerData().get(i));
                    }
                }

                newFilterResults.count = auxData.size();
                newFilterResults.values = auxData;
            } else {
                // no constraint: send the same data back
                newFilterResults.values = new ArrayList<AtpPlayersData>(allData.getPlayerData());
            }
            return newFilterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence searchData, FilterResults results) {
            Runtime.getRuntime().gc();
            ArrayList<AtpPlayersData> newHero = new ArrayList<>();

            // performFiltering stores an ArrayList of AtpPlayersData in values in both branches,
            // so this unchecked cast holds.
            newHero = (ArrayList<AtpPlayersData>) results.values;

            // The matching players are shown from a draw of their own, so the shared draw keeps
            // all its players, and the list is redrawn afterwards.
            playerData = new AtpPlayerDraws();
            // The filtered draw copies the draw type from the full draw.
            playerData.setDrawType(allData.getDrawType());
            playerData.setPlayerData(newHero);
            notifyDataSetChanged();

        }

    }

    /**
     * Caches a row's child views, found once when the row is inflated and kept as the row's tag.
     */
    public static class ViewHolder {
        LinearLayout ll;
        CellMenuLabel name;
        ATPPlayerRowThumb imageView;
        Switch mSwitch;
        TextView rank;
        ImageView arrow;
        View divider;
    }
}

/*
 * Turns a list of play entries into list rows built from drive_layout_item, choosing each row's
 * content by which fields of the entry are non-null. An entry with both score fields becomes a
 * score line, one with time, plays and yards becomes a drive summary, and one with text, team,
 * down and distance becomes a play detail. Any other entry hides both parts of the row. Rows
 * alternate light gray and white by position. Score and drive text take the colour from
 * getMainAppColor, which reads the app config on every bind.
 */
package com.evnolin.uscgameday.Schedule.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnolin.uscgameday.Schedule.StatsInnerPlayDto;
import com.evnolin.uscgameday.TheApplication;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.ArrayList;

public class QtrTwoAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<StatsInnerPlayDto> arrList;
    private String homeName;
    private String visName;


    /**
     * The context must be an Activity, because getView casts it to get a layout inflater. The
     * visiting name comes before the home name here, the reverse of the field order.
     */
    public QtrTwoAdapter(Context context, ArrayList<StatsInnerPlayDto> qtr2
            , String visName, String homeName) {
        this.context = context;
        this.arrList = qtr2;
        this.visName = visName;
        this.homeName = homeName;
    }


    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public Object getItem(final int position) {
        return arrList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id follows the row's place in the list and not a
        // particular play.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder as a tag, set at the end of each earlier
        // bind, so views are looked up only when a row is first inflated.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.drive_layout_item, null);
            holder = new ViewHolder();
            holder.tvDrive = (TextView) convertView.findViewById(R.id.tv_drive);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_details);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_tm_name);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            holder.ll_details = (LinearLayout) convertView.findViewById(R.id.ll_detail);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A score row needs both H and V. For example, visName "Visitors", V "7", homeName "Home"
        // and H "3" give "Visitors 7, Home 3".
        if (arrList.get(position).getH() != null &&
                arrList.get(position).getV() != null) {
            holder.tvDrive.setVisibility(View.VISIBLE);
            holder.ll_details.setVisibility(View.GONE);

            // Even positions are gray and odd ones white, so position 0 is gray and position 1 is
            // white.
            if (position % 2 == 0) {
                holder.tvDrive.setBackgroundColor(context.getResources()
                        .getColor(R.color.light_gray));
            } else
                holder.tvDrive.setBackgroundColor(Color.WHITE);

            String finaltxt = visName + " " + arrList.get(position).getV() + ", " +
                    homeName + " " + arrList.get(position).getH();
            holder.tvDrive.setText(finaltxt);
            // Uses the same app colour as the drive summary line.
            holder.tvDrive.setTextColor(getMainAppColor());

        } else if (arrList.get(position).getTop() != null &&
                arrList.get(position).getPlays() != null
                && arrList.get(position).getYards() != null) {
            // This branch is reached only when H or V is missing and top, plays and yards are all
            // set. For example, plays "8", yards "75" and top "4:12" give "Drive: 8 plays, 75
            // yards, TOP 4:12".
            holder.tvDrive.setVisibility(View.VISIBLE);
            holder.ll_details.setVisibility(View.GONE);

            if (position % 2 == 0) {
                holder.tvDrive.setBackgroundColor(context.getResources()
                        .getColor(R.color.light_gray));
            } else
                holder.tvDrive.setBackgroundColor(Color.WHITE);

            String text = "Drive: " + arrList.get(position).getPlays() + " plays, " +
                    arrList.get(position).getYards() +
                    " yards, " + "TOP " + arrList.get(position).getTop();
            holder.tvDrive.setText(text);
            int color = getMainAppColor();
            holder.tvDrive.setTextColor(color);


        } else if (arrList.get(position).getText() != null
                && arrList.get(position).getHasball() != null
                && arrList.get(position).getDown() != null
                && arrList.get(position).getTogo() != null) {
            // A play detail row shows the details panel instead of tvDrive, so the alternating
            // background goes on the panel.
            holder.tvDrive.setVisibility(View.GONE);
            holder.ll_details.setVisibility(View.VISIBLE);

            if (position % 2 == 0) {
                holder.ll_details.setBackgroundColor(context.getResources()
                        .getColor(R.color.light_gray));

            } else {
                holder.ll_details.setBackgroundColor(Color.WHITE);

            }

            holder.tvDetail.setText(arrList.get(position).getText());
            holder.tvDetail.setTextColor(Color.BLACK);

            holder.tvName.setText(arrList.get(position).getHasball());

            // Only "1" to "4" have an ordinal. Any other value, such as "5", leaves downTxt empty,
            // so a distance of "10" shows as " & 10".
            String downTxt = "";
            if (arrList.get(position).getDown().equalsIgnoreCase("1")) {
                downTxt = "1st";
            } else if (arrList.get(position).getDown().equalsIgnoreCase("2")) {
                downTxt = "2nd";
            } else if (arrList.get(position).getDown().equalsIgnoreCase("3")) {
                downTxt = "3rd";
            } else if (arrList.get(position).getDown().equalsIgnoreCase("4")) {
                downTxt = "4th";
            }

            String text = downTxt + " & " + arrList.get(position).getTogo();
            holder.tvScore.setText(text);
            int color = getMainAppColor();
            holder.tvScore.setTextColor(color);

        } else {
            // An entry that matches no branch hides both parts and shows as an empty row.
            holder.tvDrive.setVisibility(View.GONE);
            holder.ll_details.setVisibility(View.GONE);
        }

        // The tag is set on every bind, for new and recycled views alike, so the next recycle
        // always finds the holder.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Reads the "colors.app_color_main" entry from the global root config and parses its data with
     * PListParser.stringToColor. If the entry or its data is null, a fixed colour string is parsed
     * instead.
     */
    private int getMainAppColor() {

        String textColor;

        if (TheApplication.global.root_config.get("colors.app_color_main") != null) {
            textColor = TheApplication.global.root_config.get("colors.app_color_main").data;
            if (textColor != null) {
                return PListParser.stringToColor(textColor);
            }
        }

        return PListParser.stringToColor("141,14,23");

    }


    /**
     * Holds the row's child views so getView looks them up once per inflated row.
     */
    private static class ViewHolder {

        private TextView tvDrive;
        private TextView tvDetail;
        private TextView tvName;
        private TextView tvScore;
        private LinearLayout ll_details;
        private ImageView imTeam;
    }

}

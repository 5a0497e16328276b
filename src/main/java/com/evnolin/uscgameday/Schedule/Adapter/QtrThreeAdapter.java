/*
 * Turns the play entries it receives into list rows, each drawn as a score line, a drive summary
 * or a play detail, according to which of the entry's fields are non-null. getView inflates
 * drive_layout_item only when no view is offered for reuse, keeps the found views in a ViewHolder
 * set as the view's tag, and reads that tag back on reuse. Team names from the constructor head
 * score lines, and highlighted text takes the main app colour from the global config.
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

public class QtrThreeAdapter extends BaseAdapter {

	private ArrayList<StatsInnerPlayDto> arrList;
	private Context context;
	private String visName, homeName;

	/**
	 * An Activity is required here, because getView casts the context to one to inflate rows.
	 */
	public QtrThreeAdapter(Context context, ArrayList<StatsInnerPlayDto> qtr3, String visName, String homeName) {
		this.context = context;
		this.arrList = qtr3;
		this.visName = visName;
		this.homeName = homeName;
	}

	@Override
	public int getCount() {
		return arrList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.drive_layout_item, null);

			viewHolder = new ViewHolder();
			viewHolder.tvDrive = (TextView) convertView.findViewById(R.id.tv_drive);
			viewHolder.tvDetail = (TextView) convertView.findViewById(R.id.tv_details);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_tm_name);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			viewHolder.ll_details = (LinearLayout) convertView.findViewById(R.id.ll_detail);

		} else {
			// This tag was set by the call that first filled the reused view.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Tested in order: h and v first, then top, plays and yards, then text, hasball, down and
		// togo; an entry that fits none has both parts hidden.
		if (arrList.get(position).getH() != null && arrList.get(position).getV() != null) {
			// Each branch sets the visibility of both parts, because a reused view may come from a
			// row of another kind.
			viewHolder.tvDrive.setVisibility(View.VISIBLE);
			viewHolder.ll_details.setVisibility(View.GONE);
			// Light gray goes on even positions and white on odd ones.
			if (position % 2 == 0) {
				viewHolder.tvDrive.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
			} else {
				viewHolder.tvDrive.setBackgroundColor(Color.WHITE);
			}
			// The visitor name and score are shown first, then the home name and score.
			String finaltxt = visName + " " + arrList.get(position).getV() + ", " + homeName + " "
					+ arrList.get(position).getH();
			viewHolder.tvDrive.setText(finaltxt);
			viewHolder.tvDrive.setTextColor(getMainAppColor());
		} else if (arrList.get(position).getTop() != null && arrList.get(position).getPlays() != null
				&& arrList.get(position).getYards() != null) {
			viewHolder.tvDrive.setVisibility(View.VISIBLE);
			viewHolder.ll_details.setVisibility(View.GONE);
			if (position % 2 == 0) {
				viewHolder.tvDrive.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
			} else {
				viewHolder.tvDrive.setBackgroundColor(Color.WHITE);
			}
			// For plays "8", yards "75" and top "3:12", the text is "Drive: 8 plays, 75 yards, TOP
			// 3:12".
			String finaltxt = "Drive: " + arrList.get(position).getPlays() + " plays, " + arrList.get(position).getYards()
					+ " yards, " + "TOP " + arrList.get(position).getTop();
			viewHolder.tvDrive.setText(finaltxt);

			int color = getMainAppColor();

			viewHolder.tvDrive.setTextColor(color);
		} else if (arrList.get(position).getText() != null && arrList.get(position).getHasball() != null
				&& arrList.get(position).getDown() != null && arrList.get(position).getTogo() != null) {
			viewHolder.tvDrive.setVisibility(View.GONE);
			viewHolder.ll_details.setVisibility(View.VISIBLE);
			if (position % 2 == 0) {
				viewHolder.ll_details.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
			} else {
				viewHolder.ll_details.setBackgroundColor(Color.WHITE);
			}
			viewHolder.tvDetail.setText(arrList.get(position).getText());
			viewHolder.tvDetail.setTextColor(Color.BLACK);
			viewHolder.tvName.setText(arrList.get(position).getHasball());
			String downTxt = "";
			// Downs "1" to "4" get an ordinal; any other value gives none, so down "4" with togo
			// "1" shows "4th & 1" and down "5" shows " & 1".
			if (arrList.get(position).getDown().equalsIgnoreCase("1")) {
				downTxt = "1st";
			} else if (arrList.get(position).getDown().equalsIgnoreCase("2")) {
				downTxt = "2nd";
			} else if (arrList.get(position).getDown().equalsIgnoreCase("3")) {
				downTxt = "3rd";
			} else if (arrList.get(position).getDown().equalsIgnoreCase("4")) {
				downTxt = "4th";
			}
			String finaltxt = downTxt + " & " + arrList.get(position).getTogo();
			viewHolder.tvScore.setText(finaltxt);

			int color = getMainAppColor();

			viewHolder.tvScore.setTextColor(color);
		} else {
			viewHolder.tvDrive.setVisibility(View.GONE);
			viewHolder.ll_details.setVisibility(View.GONE);
		}

		// The holder is stored on every call so that a newly inflated view can be reused with it.
		convertView.setTag(viewHolder);

		return convertView;
	}

	/**
	 * Parses the data of "colors.app_color_main" from the global config with
	 * PListParser.stringToColor, or a fixed fallback string if the entry or its data is null; it
	 * is read again for every row.
	 */
	private int getMainAppColor() {
		int temp = 0;
		String colorData = null;
		if (TheApplication.global.root_config.get("colors.app_color_main") != null) {
			colorData = TheApplication.global.root_config.get("colors.app_color_main").data;
			if (colorData != null)
				temp = PListParser.stringToColor(colorData);
			else
				temp = PListParser.stringToColor("141,14,23");

		} else {
			temp = PListParser.stringToColor("141,14,23");
		}
		return temp;
	}

	/**
	 * Keeps the views found in drive_layout_item for reuse across getView calls.
	 */
	private static class ViewHolder {
		private TextView tvDrive, tvDetail, tvName, tvScore;
		private LinearLayout ll_details;
		private ImageView imTeam;
	}
}

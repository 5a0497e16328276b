/*
 * Feeds a sectioned list of player statistics in three sections, ordered passing, rushing,
 * receiving. The three maps come from the caller and are read again on every call, and each keeps
 * its list under one fixed key: "pass", "rush" or "rcv". numberOfRows sizes each section from
 * those lists. getSectionHeaderView writes a title and column labels for a section, and getRowView
 * fills one row from the matching list entry. Section titles are tinted with the main app colour
 * from the global config.
 */
package com.evnolin.uscgameday.Schedule.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolin.uscgameday.Schedule.STMostInnerDto;
import com.evnolin.uscgameday.SectionAdapter;
import com.evnolin.uscgameday.TheApplication;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerAdapterT2 extends SectionAdapter {

	/**
	 * Each map is read only through its single key; a row index is a position in that key's list.
	 */
	private HashMap<String, ArrayList<STMostInnerDto>> passMapT2, rushMapT2,
			rcvMapT2;
	private Context context;

	/**
	 * Parameter order is passing, then receiving, then rushing, which differs from the order the
	 * fields are declared in, so callers must pass the receiving map second.
	 */
	public PlayerAdapterT2(Context context,
			HashMap<String, ArrayList<STMostInnerDto>> passMapT2,
			HashMap<String, ArrayList<STMostInnerDto>> rcvMapT2,
			HashMap<String, ArrayList<STMostInnerDto>> rushMapT2) {
		this.context = context;
		this.passMapT2 = passMapT2;
		this.rushMapT2 = rushMapT2;
		this.rcvMapT2 = rcvMapT2;
	}

	@Override
	public int numberOfSections() {
		return 3;
	}

	@Override
	public int numberOfRows(int section) {
		// These section numbers must match those in getSectionHeaderView and getRowView; any other
		// section reports zero rows.
		switch (section) {
		case 0:
			return passMapT2.get("pass").size();
		case 1:
			return rushMapT2.get("rush").size();
		case 2:
			return rcvMapT2.get("rcv").size();
		}
		return 0;
	}

	@Override
	public Object getRowItem(int section, int row) {
		// Returns 0 for every row; rows are filled from the maps directly in getRowView instead.
		return 0;
	}

	@Override
	public boolean hasSectionHeaderView(int section) {
		return true;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflator = LayoutInflater.from(context);
			convertView = inflator.inflate(R.layout.player_section_header,
					null);
		}
		TextView tvScrArea = (TextView) convertView
				.findViewById(R.id.score_area);
		TextView tvSce1 = (TextView) convertView.findViewById(R.id.tv_sec1);
		TextView tvSce2 = (TextView) convertView.findViewById(R.id.tv_sec2);
		TextView tvSce3 = (TextView) convertView.findViewById(R.id.tv_sec3);
		TextView tvSce4 = (TextView) convertView.findViewById(R.id.tv_sec4);
		TextView tvSce5 = (TextView) convertView.findViewById(R.id.tv_sec5);
		String headerTxt = "";

		switch (section) {
		case 0:
			headerTxt = "PASSING";
			break;
		case 1:
			headerTxt = "RUSHING";
			break;
		case 2:
			headerTxt = "RECEIVING";
			break;

		}
		// A section outside 0 to 2 leaves the title empty.
		tvScrArea.setText(headerTxt);

		int color = getScoreColor();
		tvScrArea.setTextColor(color);
		
		// The fifth label is hidden for passing and made visible again for the other sections,
		// because a reused header view may come from the passing section with that label still
		// gone.
		if (section == 0) {
			tvSce5.setVisibility(View.GONE);
			tvSce1.setText("C-A-I");
			tvSce2.setText("Yards");
			tvSce3.setText("TD");
			tvSce4.setText("Long");
		} else if (section == 1) {
			tvSce5.setVisibility(View.VISIBLE);
			tvSce1.setText("Att");
			tvSce2.setText("Yards");
			tvSce3.setText("TD");
			tvSce4.setText("Long");
			tvSce5.setText("Avg");
		} else if (section == 2) {
			tvSce5.setVisibility(View.VISIBLE);
			tvSce1.setText("Rec");
			tvSce2.setText("Yards");
			tvSce3.setText("TD");
			tvSce4.setText("Long");
			tvSce5.setText("Avg");
		}

		return convertView;
	}

	@Override
	public View getRowView(int section, int row, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflator = LayoutInflater.from(context);
			convertView = inflator.inflate(R.layout.player_row_section, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvrow1 = (TextView) convertView.findViewById(R.id.tv_row1);
		TextView tvrow2 = (TextView) convertView.findViewById(R.id.tv_row2);
		TextView tvrow3 = (TextView) convertView.findViewById(R.id.tv_row3);
		TextView tvrow4 = (TextView) convertView.findViewById(R.id.tv_row4);
		TextView tvrow5 = (TextView) convertView.findViewById(R.id.tv_row5);
		switch (section) {
		case 0:
			// Rows are striped only when the section has more than one row: even rows white, odd
			// rows light gray, so rows 0, 1, 2 show white, gray, white, and a lone row stays
			// white.
			if (passMapT2.get("pass").size() > 1) {
				if (row % 2 == 0) {
					convertView.findViewById(R.id.main_ll)
							.setBackgroundColor(Color.WHITE);
				} else {
					convertView.findViewById(R.id.main_ll).setBackgroundColor(
							context.getResources()
									.getColor(R.color.light_gray));
				}
			} else {
				convertView.findViewById(R.id.main_ll).setBackgroundColor(Color.WHITE);
			}
			// The fifth column is hidden here and set visible in the other sections, because a
			// reused row view keeps whatever visibility it last had.
			tvrow5.setVisibility(View.GONE);
			// Completions, attempts and interceptions are joined with hyphens to match the "C-A-I"
			// label, so "12", "20" and "1" give "12-20-1".
			tvrow1.setText(passMapT2.get("pass").get(row).getComp() + "-"
					+ passMapT2.get("pass").get(row).getAtt() + "-"
					+ passMapT2.get("pass").get(row).getPassInt());
			tvName.setText(passMapT2.get("pass").get(row).getName());
			tvrow2.setText(passMapT2.get("pass").get(row).getYds());
			tvrow3.setText(passMapT2.get("pass").get(row).getTd());
			tvrow4.setText(passMapT2.get("pass").get(row).getLlong());

			break;
		case 1:
			if (rushMapT2.get("rush").size() > 1) {
				if (row % 2 == 0) {
					convertView.findViewById(R.id.main_ll)
							.setBackgroundColor(Color.WHITE);
				} else {
					convertView.findViewById(R.id.main_ll).setBackgroundColor(
							context.getResources()
									.getColor(R.color.light_gray));
				}
			} else {
				convertView.findViewById(R.id.main_ll).setBackgroundColor(Color.WHITE);
			}
			tvrow5.setVisibility(View.VISIBLE);
			tvrow1.setText(rushMapT2.get("rush").get(row).getAtt());
			tvName.setText(rushMapT2.get("rush").get(row).getName());
			tvrow2.setText(rushMapT2.get("rush").get(row).getYds());
			tvrow3.setText(rushMapT2.get("rush").get(row).getTd());
			tvrow4.setText(rushMapT2.get("rush").get(row).getLlong());
			// The "Avg" column gets only a dash; no average is computed from the other values.
			tvrow5.setText("-");
			break;
		case 2:
			if (rcvMapT2.get("rcv").size() > 1) {
				if (row % 2 == 0) {
					convertView.findViewById(R.id.main_ll)
							.setBackgroundColor(Color.WHITE);
				} else {
					convertView.findViewById(R.id.main_ll).setBackgroundColor(
							context.getResources()
									.getColor(R.color.light_gray));
				}
			} else {
				convertView.findViewById(R.id.main_ll).setBackgroundColor(Color.WHITE);
			}
			tvrow5.setVisibility(View.VISIBLE);
			// Receiving rows fill the first column from getNo, under the "Rec" label.
			tvrow1.setText(rcvMapT2.get("rcv").get(row).getNo());
			tvName.setText(rcvMapT2.get("rcv").get(row).getName());
			tvrow2.setText(rcvMapT2.get("rcv").get(row).getYds());
			tvrow3.setText(rcvMapT2.get("rcv").get(row).getTd());
			tvrow4.setText(rcvMapT2.get("rcv").get(row).getLlong());
			tvrow5.setText("-");
			break;
		}

		return convertView;
	}

	/**
	 * Looks up "colors.app_color_main" in the global config and parses its data with
	 * PListParser.stringToColor; when the entry or its data is null, a fixed fallback string is
	 * parsed instead.
	 */
	private int getScoreColor() {
		int temp = 0;
		String colorData = null;
		if (TheApplication.global.root_config.get("colors.app_color_main") != null) {
			colorData = TheApplication.global.root_config
					.get("colors.app_color_main").data;
			if (colorData != null)
				temp = PListParser.stringToColor(colorData);
			else
				temp = PListParser.stringToColor("141,14,23");

		} else {
			temp = PListParser.stringToColor("141,14,23");
		}
		return temp;
	}

}

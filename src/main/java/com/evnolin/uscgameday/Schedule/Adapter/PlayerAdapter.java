/*
 * Presents player statistics as a sectioned list in three sections: pass, rush and rcv. The base
 * class calls back for the section count, row counts, headers and rows. Each section reads its
 * rows from its own map under a fixed key ("pass", "rush" or "rcv"), and each map must hold that
 * key. Headers show a section title in the configured main colour over white column titles. Rows
 * alternate white and light gray when a section has more than one row.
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

public class PlayerAdapter extends SectionAdapter  {
	private HashMap<String, ArrayList<STMostInnerDto>> passMapT1;
	private HashMap<String, ArrayList<STMostInnerDto>> rushMapT1;
	private HashMap<String, ArrayList<STMostInnerDto>> rcvMapT1;
	
	
	 
	 private Context context;
	 
	 /**
	  * The parameter order is pass, rcv, rush, which differs from the section order pass, rush,
	  * rcv, so callers must follow the parameter order.
	  */
	 public PlayerAdapter(Context context, HashMap<String, ArrayList<STMostInnerDto>> passMapT1, HashMap<String, ArrayList<STMostInnerDto>> rcvMapT1, HashMap<String, ArrayList<STMostInnerDto>> rushMapT1) {
	
		 
		 this.context = context;
		 this.passMapT1=passMapT1;
		 this.rushMapT1=rushMapT1;
		 this.rcvMapT1=rcvMapT1;

	 }

	@Override
	public int numberOfSections() {
		// Fixed at three, matching the cases handled in numberOfRows, getSectionHeaderView and
		// getRowView.
		return 3;
	}

	@Override
	public int numberOfRows(int section) {
		
		int NumRows = 0;
		
		// Section 0 reads the pass list, 1 the rush list and 2 the rcv list. Any other index
		// yields zero rows.
		switch (section) {
		case 0:
			 NumRows = passMapT1.get("pass").size();
			break;

		case 1:
			 NumRows = rushMapT1.get("rush").size();
			break;

		case 2:
			NumRows = rcvMapT1.get("rcv").size();
			break;
		}
		return NumRows;
	}

	@Override
	public Object getRowItem(int section, int row) {
		
		// Returns the boxed value 0 for every position. getRowView reads its data from the maps,
		// not from this item.
		return 0;
	}

	
	@Override
	public boolean hasSectionHeaderView(int section) {
		return true;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		

		// Inflated with no parent, so the layout params declared on the header's root element are
		// not applied. A recycled header is fully rewritten below.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.player_section_header, null);
		}

		TextView tvScrArea = (TextView) convertView.findViewById(R.id.score_area);

		TextView tvSce1 = (TextView) convertView.findViewById(R.id.tv_sec1);
		TextView tvSce2 = (TextView) convertView.findViewById(R.id.tv_sec2);
		TextView tvSce3 = (TextView) convertView.findViewById(R.id.tv_sec3);
		TextView tvSce4 = (TextView) convertView.findViewById(R.id.tv_sec4);
		TextView tvSce5 = (TextView) convertView.findViewById(R.id.tv_sec5);
		// Colours are reset on every bind because header views are reused across sections.
		setColorText(tvSce1, tvSce2, tvSce3, tvSce4, tvSce5);
		String sectionName = "";

		switch (section) {
		case 0:
			sectionName = "PASSING";
			
			break;

		case 1:
			 sectionName = "RUSHING";
		
			break;

		case 2:
			sectionName = "RECEIVING";
			break;
		}
		tvScrArea.setText(sectionName);
		tvScrArea.setTextColor(getScoreColor());
		
		// The fifth column is hidden for passing and made visible again for the other sections,
		// because a recycled header may come from the passing section.
		if(section==0){
			tvSce5.setVisibility(View.GONE);
			tvSce1.setText("C-A-I");
			tvSce2.setText("Yards");
			tvSce3.setText("TD");
			tvSce4.setText("Long");
		}else if(section==1){
			tvSce5.setVisibility(View.VISIBLE);
			tvSce1.setText("Att");
			tvSce2.setText("Yards");
			tvSce3.setText("TD");
			tvSce4.setText("Long");
			tvSce5.setText("Avg");
		}else if(section==2){
			tvSce5.setVisibility(View.VISIBLE);
			tvSce1.setText("Rec");
			tvSce2.setText("Yards");
			tvSce3.setText("TD");
			tvSce4.setText("Long");
			tvSce5.setText("Avg");
		}
		
		
		return convertView;

	}
	
	/**
	 * SetColor Text is used to set color of TextView.
	 * @param tvSce1
	 * @param tvSce2
	 * @param tvSce3
	 * @param tvSce4
	 * @param tvSce5
	 */

	private void setColorText(TextView tvSce1, TextView tvSce2, TextView tvSce3, TextView tvSce4, TextView tvSce5) {
		tvSce1.setTextColor(Color.WHITE);
		tvSce2.setTextColor(Color.WHITE);
		tvSce3.setTextColor(Color.WHITE);
		tvSce4.setTextColor(Color.WHITE);
		tvSce5.setTextColor(Color.WHITE);
		
	}

	@Override
	public View getRowView(int section, int row, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.player_row_section, null);
		}

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		
		TextView tvrow1 = (TextView) convertView.findViewById(R.id.tv_row1);
		TextView tvrow2 = (TextView) convertView.findViewById(R.id.tv_row2);
		TextView tvrow3= (TextView) convertView.findViewById(R.id.tv_row3);
		TextView tvrow4 = (TextView) convertView.findViewById(R.id.tv_row4);
		TextView tvrow5 = (TextView) convertView.findViewById(R.id.tv_row5);

		switch (section) {
		case 0:
			
			
			// Striping applies only when the section has more than one row. Even rows are white
			// and odd rows light gray, so rows 0, 1 and 2 are white, gray and white, while a
			// single row stays white.
			if (passMapT1.get("pass").size() > 1) {
				if(row % 2 == 0){
					convertView.findViewById(R.id.main_ll).setBackgroundColor(Color.WHITE);	
				}
				else{
					convertView.findViewById(R.id.main_ll).setBackgroundColor(context.getResources().getColor(R.color.light_gray));
				}
			
			} else {
				convertView.findViewById(R.id.main_ll).setBackgroundColor(Color.WHITE);
			}
			
			// Hidden here and made visible in the other sections, for the same reuse reason as in
			// the header.
			tvrow5.setVisibility(View.GONE);
			
			// Joins comp, att and int with dashes, so values 12, 20 and 1 show as "12-20-1".
			tvrow1.setText(passMapT1.get("pass").get(row).getComp() + "-"+passMapT1.get("pass").get(row).getAtt() + "-"+passMapT1.get("pass").get(row).getPassInt());
			
			
			tvName.setText(passMapT1.get("pass").get(row).getName());
			tvrow2.setText(passMapT1.get("pass").get(row).getYds());
			tvrow3.setText(passMapT1.get("pass").get(row).getTd());
			tvrow4.setText(passMapT1.get("pass").get(row).getLlong());
			break;

		case 1:
			
			if (rushMapT1.get("rush").size() > 1) {
				if(row % 2 == 0){
					convertView.findViewById(R.id.main_ll).setBackgroundColor(Color.WHITE);	
				}
				else{
					convertView.findViewById(R.id.main_ll).setBackgroundColor(context.getResources().getColor(R.color.light_gray));
				}
			
			} else {
				convertView.findViewById(R.id.main_ll).setBackgroundColor(Color.WHITE);
			}
			
			tvrow5.setVisibility(View.VISIBLE);
			
			tvrow1.setText(rushMapT1.get("rush").get(row).getAtt());
			
			
			tvName.setText(rushMapT1.get("rush").get(row).getName());
			tvrow2.setText(rushMapT1.get("rush").get(row).getYds());
			tvrow3.setText(rushMapT1.get("rush").get(row).getTd());
			tvrow4.setText(rushMapT1.get("rush").get(row).getLlong());
			// The last column always shows a dash; nothing is computed for it.
			tvrow5.setText("-");
			break;

		case 2:
	
			if (rcvMapT1.get("rcv").size() > 1) {
				if(row % 2 == 0){
					convertView.findViewById(R.id.main_ll).setBackgroundColor(Color.WHITE);	
				}
				else{
					convertView.findViewById(R.id.main_ll).setBackgroundColor(context.getResources().getColor(R.color.light_gray));
				}
			
			} else {
				convertView.findViewById(R.id.main_ll).setBackgroundColor(Color.WHITE);
			}
			
			tvrow5.setVisibility(View.VISIBLE);
			
			tvrow1.setText(rcvMapT1.get("rcv").get(row).getNo());
			
			
			tvName.setText(rcvMapT1.get("rcv").get(row).getName());
			tvrow2.setText(rcvMapT1.get("rcv").get(row).getYds());
			tvrow3.setText(rcvMapT1.get("rcv").get(row).getTd());
			tvrow4.setText(rcvMapT1.get("rcv").get(row).getLlong());
			tvrow5.setText("-");
			break;
		}
		
		
		return convertView;
	
	}
	
	/**
	 * Uses the colors.app_color_main config entry when both the entry and its data exist.
	 * Otherwise it uses a fixed colour string. Both paths go through PListParser.stringToColor.
	 */
	private int getScoreColor() {
		
		// The entry is checked for null before its data field is read.
		if (TheApplication.global.root_config.get("colors.app_color_main") != null) {

			String sColor = TheApplication.global.root_config.get(
					"colors.app_color_main").data;
			if (sColor != null)
				
				return PListParser.stringToColor(sColor);
				
			

		}
		
		return PListParser.stringToColor("141,14,23");
		
		
		

	}
	
}
